package com.networkbench.agent.impl.util;

/**
 * A step of the agent that cannot go on (no data to send, no state to read).
 */
public class AgentException extends Exception {

    public AgentException(String message) {
        super(message);
    }
}
