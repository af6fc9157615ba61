package com.networkbench.agent.impl.data.action;

/**
 * The state of a user action, as bit flags.
 */
public final class ActionStatus {

    public enum Flag {
        NORMAL(0), SLOW(1), FAILURE(2), ERROR(4);

        private final int value;

        Flag(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private ActionStatus() {
    }
}
