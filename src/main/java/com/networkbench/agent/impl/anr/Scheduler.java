package com.networkbench.agent.impl.anr;

/**
 * Schedules the check of the main thread after a message starts, and cancels it when the message ends.
 */
public interface Scheduler {

    void schedule(long startTime);

    void cancel();

    void stop();
}
