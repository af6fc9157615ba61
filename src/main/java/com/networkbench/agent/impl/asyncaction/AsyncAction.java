package com.networkbench.agent.impl.asyncaction;

import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.com.google.gson.JsonObject;

/**
 * A user action whose work may go on after the listener returns: its trace unit, the page it started on, and
 * when it started and ended.
 */
public class AsyncAction {

    public final NBSTraceUnit unit;
    public final JsonObject page;
    public long startTime;
    public long endTime;

    public AsyncAction(NBSTraceUnit unit, JsonObject page) {
        this.unit = unit;
        this.page = page;
    }
}
