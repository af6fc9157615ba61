package com.networkbench.agent.impl.sampling.stack;

/**
 * One sample of a thread's stack and when it was taken.
 */
public class MonitorRecord {

    private final long timestamp;
    private final StackTraceElement[] stackTrace;

    public MonitorRecord(long timestamp, StackTraceElement[] stackTrace) {
        this.timestamp = timestamp;
        this.stackTrace = stackTrace == null ? new StackTraceElement[0] : stackTrace;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public StackTraceElement[] getStackTrace() {
        return stackTrace;
    }
}
