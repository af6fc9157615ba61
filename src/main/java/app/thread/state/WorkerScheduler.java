/*
 * Groups the five worker-thread states as a nested enum, holding no logic.
 */
package app.thread.state;

/**
 * 工作线程调度
 */
public class WorkerScheduler {

    /** 工作线程的状态 */
    public enum ThreadState {
        CPU_ACQUIRED,
        BLOCKING,
        PARKING,
        RETIRING,
        TERMINATED
    }
}
