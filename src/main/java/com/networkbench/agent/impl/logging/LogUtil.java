package com.networkbench.agent.impl.logging;

/**
 * Error log of the agent's helpers, with or without a tag.
 */
public final class LogUtil {

    private static final AgentLogger LOG = LoggerFactory.getLogger();

    private LogUtil() {
    }

    public static void error(String msg) {
        LOG.error(msg);
    }

    public static void error(String msg, Throwable throwable) {
        LOG.error(msg, throwable);
    }

    public static void error(String tag, String msg) {
        LOG.error(tag + msg);
    }
}
