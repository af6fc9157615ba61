package com.networkbench.agent.impl.crash;

import com.networkbench.com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plugin results that go with a crash report, by plugin key.
 */
public class CrashDataStore {

    private final Map<String, JsonObject> entries = new ConcurrentHashMap<String, JsonObject>();

    public Map<String, JsonObject> getEntries() {
        return entries;
    }
}
