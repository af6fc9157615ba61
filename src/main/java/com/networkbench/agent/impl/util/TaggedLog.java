package com.networkbench.agent.impl.util;

import com.networkbench.agent.impl.logging.AgentLog;

/**
 * Log lines that carry the caller's tag.
 */
public final class TaggedLog {

    private TaggedLog() {
    }

    public static void log(String tag, String msg) {
        AgentLog.log(tag, msg);
    }
}
