package com.networkbench.agent.impl.data;

import com.networkbench.agent.impl.util.AgentUtils;
import com.networkbench.com.google.gson.JsonArray;

/**
 * An anomaly seen on a thread: its kind, the throwable, the thread and the stacks of all threads.
 */
public class AnomalousData {

    public final String type;
    private final Throwable throwable;
    private final Thread thread;
    private final JsonArray imageUuid = new JsonArray();

    public AnomalousData(String type, Throwable throwable, Thread thread) {
        this.type = type;
        this.throwable = throwable;
        this.thread = thread;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public long getThreadId() {
        return thread.getId();
    }

    public String getThreadName() {
        return thread.getName();
    }

    /** Ids of screenshots taken with the anomaly. */
    public JsonArray getImageUuid() {
        return imageUuid;
    }

    public JsonArray getAllStacktrace() {
        return AgentUtils.toJsonArray(Thread.getAllStackTraces());
    }
}
