package com.networkbench.agent.impl.data.type;

/**
 * Kinds a trace records: the listener that started a user action, the segment of work and how it was called.
 */
public final class SlowStartState {

    /** The listener callbacks a user action starts from. */
    public enum ListenerActionType {
        onClick,
        onLongClick,
        onItemClick,
        onItemSelected,
        onMenuItemClick,
        onOptionsItemSelected,
        onCheckedChanged,
        onPageSelected
    }

    public enum SegmentType {
        CODE(0), NETWORK(1);

        private final int value;

        SegmentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum CallType {
        SYNC(0), ASYNC(1);

        private final int value;

        CallType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private SlowStartState() {
    }
}
