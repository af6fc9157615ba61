package com.networkbench.agent.impl.data.type;

/**
 * The kind of report being made; while one kind is being made no second of it starts.
 */
public final class DataType {

    public enum Kind {
        NONE(0), ANR(1);

        private final int code;

        Kind(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /** The kind being made now. */
    public static final Registry registry = new Registry();

    public static final class Registry {
        private volatile int current = Kind.NONE.getCode();

        public int getCurrent() {
            return current;
        }

        public void setCurrent(Kind kind) {
            current = kind.getCode();
        }
    }

    private DataType() {
    }
}
