/*
 * A singleton list of running actions. startAction stamps the action and its trace unit with the
 * current wall-clock time and adds it; endAction stamps the given end time on both and removes it.
 */
package com.networkbench.agent.impl.asyncaction;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The actions running: started with their listener, ended when their work ends.
 */
public final class AsyncActionManager {

    private static final AsyncActionManager INSTANCE = new AsyncActionManager();
    /**
     * Copy-on-write, so starting or ending an action never disturbs another thread iterating the
     * list.
     */
    private final List<AsyncAction> running = new CopyOnWriteArrayList<AsyncAction>();

    private AsyncActionManager() {
    }

    public static AsyncActionManager getInstance() {
        return INSTANCE;
    }

    public void startAction(AsyncAction action) {
        action.startTime = System.currentTimeMillis();
        action.unit.entryTimestamp = action.startTime;
        running.add(action);
    }

    public void endAction(AsyncAction action, long endTime) {
        action.endTime = endTime;
        action.unit.exitTimestamp = endTime;
        // remove finds the action by equals; an action that was never started, or is ended twice,
        // simply is not found.
        running.remove(action);
    }
}
