package com.networkbench.agent.impl.data.type;

/**
 * The kind of work a trace unit stands for.
 */
public enum UnitType {
    USER_ACTION,
    PAGE
}
