package com.networkbench.agent.impl.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs a task once per period (in seconds) on a thread of its own, and single tasks in between.
 */
public class TaskTimer {

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;

    public synchronized void schedule(Runnable task, int periodSeconds, int delaySeconds) {
        cancel();
        future = executor.scheduleWithFixedDelay(task, delaySeconds, periodSeconds, TimeUnit.SECONDS);
    }

    public synchronized void cancel() {
        if (future != null) {
            future.cancel(false);
            future = null;
        }
    }

    public synchronized boolean isActive() {
        return future != null && !future.isDone();
    }

    public void post(Runnable task) {
        executor.execute(task);
    }
}
