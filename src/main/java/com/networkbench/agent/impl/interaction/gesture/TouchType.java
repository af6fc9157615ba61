package com.networkbench.agent.impl.interaction.gesture;

/**
 * The kind of a touch a gesture is made of.
 */
public enum TouchType {
    DOWN,
    SCROLL,
    DOUBLE_TAP,
    DOUBLE_TAP_EVENT,
    RESET
}
