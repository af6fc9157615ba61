package com.networkbench.agent.impl.crash;

/**
 * Kinds of error events.
 */
public enum NBSErrorEventType {
    anr,
    customError
}
