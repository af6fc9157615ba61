package com.networkbench.agent.impl.crash;

import com.networkbench.agent.impl.util.AgentUtils;
import com.networkbench.com.google.gson.JsonElement;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stacks of all threads for a report, and the reports already handed to a sender (so none goes twice).
 */
public final class ThreadStackCollector {

    /** Attributes of an action: text by name. */
    public static class AttributeMap extends ConcurrentHashMap<String, String> {
    }

    private static final Set<String> recorded = ConcurrentHashMap.newKeySet();

    private ThreadStackCollector() {
    }

    public static JsonElement collect() {
        return AgentUtils.toJsonArray(Thread.getAllStackTraces());
    }

    public static void record(String key) {
        recorded.add(key);
    }

    public static boolean isRecorded(String key) {
        return recorded.contains(key);
    }
}
