package com.networkbench.agent.impl.logging;

/**
 * Hands out the agent's logger: one logcat logger for the whole agent.
 */
public class LoggerFactory {

    private static final AgentLogger LOGGER = new LogcatLogger();

    public static AgentLogger getLogger() {
        return LOGGER;
    }

    public static AgentLogger getAgentLog() {
        return LOGGER;
    }
}
