package com.networkbench.agent.impl.floatbtnmanager;

import com.networkbench.agent.impl.anr.FloatButtonTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the agent's diagnostic tasks (probes, pings, blocked-thread reports) on a pool of its own. The float
 * button's stop cancels them: once stopped, a running task marks itself not done; the tasks ask for that state
 * under several names.
 */
public final class FloatButtonManager {

    private static final FloatButtonManager INSTANCE = new FloatButtonManager();
    private static volatile boolean stopped;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private FloatButtonManager() {
    }

    public static FloatButtonManager getInstance() {
        return INSTANCE;
    }

    public void submit(Runnable task) {
        if (!stopped) {
            executor.submit(task);
        }
    }

    public void execute(Runnable task) {
        if (!stopped) {
            executor.execute(task);
        }
    }

    public void addTask(FloatButtonTask task) {
        execute(task);
    }

    public void stop() {
        stopped = true;
    }

    public static boolean isStopped() {
        return stopped;
    }

    public static boolean isCancelled() {
        return stopped;
    }

    public static boolean isActive() {
        return stopped;
    }

    public static boolean isShowing() {
        return stopped;
    }

    public static boolean isEnabled() {
        return stopped;
    }
}
