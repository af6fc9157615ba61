/*
 * Maps ordinals of WorkerScheduler.ThreadState to fixed case numbers 1 through 5 for switch
 * statements. The table is sized to all of the enum's constants, so any state not assigned here
 * keeps 0.
 */
package app.thread.state;

public final class ThreadStateMapping {
    // Ordinal lookup table for switch statements over WorkerScheduler.ThreadState
    public static final int[] THREAD_STATE_SWITCH_MAP = new int[WorkerScheduler.ThreadState.values().length];

    static {
        THREAD_STATE_SWITCH_MAP[WorkerScheduler.ThreadState.PARKING.ordinal()] = 1;
        THREAD_STATE_SWITCH_MAP[WorkerScheduler.ThreadState.BLOCKING.ordinal()] = 2;
        THREAD_STATE_SWITCH_MAP[WorkerScheduler.ThreadState.CPU_ACQUIRED.ordinal()] = 3;
        THREAD_STATE_SWITCH_MAP[WorkerScheduler.ThreadState.RETIRING.ordinal()] = 4;
        THREAD_STATE_SWITCH_MAP[WorkerScheduler.ThreadState.TERMINATED.ordinal()] = 5;
    }
}
