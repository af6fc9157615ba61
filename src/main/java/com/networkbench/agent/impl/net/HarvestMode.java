package com.networkbench.agent.impl.net;

/**
 * The channel a stored report goes out on; the value is the socket action byte.
 */
public enum HarvestMode {
    ANR(1),
    SECONDARY(2),
    FORGE(3);

    private final int value;

    HarvestMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
