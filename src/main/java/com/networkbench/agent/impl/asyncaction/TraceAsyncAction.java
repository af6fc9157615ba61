package com.networkbench.agent.impl.asyncaction;

import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.com.google.gson.JsonObject;

/**
 * An action whose trace is reported as a user action when it ends.
 */
public class TraceAsyncAction extends AsyncAction {

    public TraceAsyncAction(NBSTraceUnit unit, JsonObject page) {
        super(unit, page);
    }
}
