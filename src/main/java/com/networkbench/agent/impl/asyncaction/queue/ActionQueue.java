/*
 * Holds pending AsyncActions in a copy-on-write list: enqueue admits each action that is neither a
 * duplicate nor invalid, dispatchEvent hands every timestamped message to all queued actions, and
 * removeExpired cancels and drops the ones that have expired.
 */
package com.networkbench.agent.impl.asyncaction.queue;

import androidx.annotation.VisibleForTesting;

import app.crypto.PairDecoder;

import com.networkbench.agent.impl.logging.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActionQueue {
    public static final ActionQueue instance = new ActionQueue();
    private static final String logTag = PairDecoder.decodePair("", "");
    /**
     * Copy-on-write lets dispatchEvent and removeExpired iterate over a snapshot while other
     * threads add or remove actions.
     */
    public List<AsyncAction> actions = new CopyOnWriteArrayList<>();

    @VisibleForTesting
    public ActionQueue() {
    }

    @VisibleForTesting
    public List<AsyncAction> getActions() {
        return actions;
    }

    public void removeExpired() {
        //移除过期的
        List<AsyncAction> removeList = new ArrayList<>();
        for (AsyncAction action : actions) {
            if (action.isExpired()) {
                removeList.add(action);
            }
        }
        for (AsyncAction action : removeList) {
            action.cancel();
        }

        // Each expired action is cancelled before removal, and the single removeAll copies the
        // list once instead of once per action.
        actions.removeAll(removeList);
    }

    public void enqueue(AsyncAction action) {
        // Duplicates are judged by equals through contains.
        if (actions.contains(action)) {
            LogUtil.error(logTag, PairDecoder.decodePair("", ""));
            return;
        }
        if (action.isInvalid()) {
            //不合法
            LogUtil.error(logTag, PairDecoder.decodePair("", "") + action.hashCode());
            return;
        }
        actions.add(action);
    }

    public void dispatchEvent(long timestamp, String message) {
        for (AsyncAction action : actions) {
            action.dispatch(timestamp, message);
        }
    }

}
