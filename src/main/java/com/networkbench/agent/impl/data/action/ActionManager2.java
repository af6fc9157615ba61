/*
 * Tracks the user actions in flight through shared static state: the root active action, a pending
 * fallback, and a map from caller ids to actions. startAction makes the first action the root and
 * chains later ones beneath it. Network events are attached to the root's stats. Ending the root
 * queues it for harvest if it is short enough and clears all tracking, after which ending any
 * other id returns null.
 */
package com.networkbench.agent.impl.data.action;

import com.networkbench.agent.impl.data.type.SlowStartState;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.e.transaction.NetworkEvent;
import com.networkbench.agent.impl.a.a.TraceContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.crypto.PairDecoder;

public class ActionManager2 {
    private static final AgentLogger logger = LoggerFactory.getLogger();
    /**
     * Cleared when the root action ends, so the ids of any still-open child actions are forgotten
     * at that point.
     */
    public static ConcurrentHashMap<Integer, ActionEvent> actionsById = new ConcurrentHashMap();
    public static ActionEvent activeAction;
    public static ActionEvent pendingAction;

    /**
     * Not synchronized, unlike start and end. It overwrites the event's time and url fields with
     * the current thread's id and name, which ActionStats later writes into each row. Events go
     * only to the root or pending action's stats, never to chained children.
     */
    public static void onNetworkEvent(NetworkEvent event) {
        if (activeAction != null || pendingAction != null) {
            event.time = Thread.currentThread().getId();
            event.url = Thread.currentThread().getName();
            TraceContext transactionData = event.getTransactionData();
            // The active action is preferred over the pending one; the outer check guarantees at
            // least one of them is non-null.
            String vc = null==activeAction?pendingAction.actionName:activeAction.actionName;
            transactionData.setActionName(vc);
            if (activeAction != null && activeAction.segments != null) {
                activeAction.segments.addEvent(event);
            } else if (pendingAction != null && pendingAction.segments != null) {
                pendingAction.segments.addEvent(event);
            }
        }
    }

    /**
     * Does nothing when enabled is false. When Harvest is disabled, the action is still reported
     * to Harvest but is not tracked.
     */
    public static synchronized void startAction(SlowStartState.ListenerActionType actionType, String actionName, boolean
            enabled, int actionCode, long startTime, int actionId) {
        if (enabled) {
            Harvest.addActionAndInteraction(PairDecoder.decodePair("", "") + actionType.name(), actionName, actionName);
            if (Harvest.isDisabled()) {
                return;
            }

            ResponseCallback.currentAction = actionName;
            ResponseCallback.onAction(actionType.name(), actionName, actionName, actionCode);

            ActionEvent action = new ActionEvent(startTime, -1, actionName);
            if (null == activeAction) {
                activeAction = action;
            } else {
                activeAction.appendChild(activeAction, action);
            }

            // resolvedTime is set to the root's start, so payload offsets for every chained action
            // are measured from the root.
            action.setResolvedTime(activeAction.startTime);
            // A repeated id replaces the earlier mapping.
            actionsById.put(actionId, action);
        }
    }

    public static synchronized ActionEvent endActionWithAttributes(int actionId, long endTime, String label, Map<String, Object>
            attributes) {
        ActionEvent curAction = actionsById.get(actionId);
        if (curAction == null) {
            return null;
        } else {
            if (attributes != null && attributes.size() > 0) {
                curAction.attributes.putAll(attributes);
            }

            curAction.setLabel(label);
            return endAction(actionId, endTime);
        }
    }

    /**
     * Returns null for an unknown id, and also when no root is active, though in that case the end
     * time has already been set.
     */
    public static synchronized ActionEvent endAction(int actionId, long endTime) {
        ActionEvent curAction = actionsById.get(actionId);
        if (curAction == null) {
            return null;
        } else {
            curAction.setEndTime(endTime);
            if (null == activeAction) {
                return null;
            } else {
                if (curAction.equals(activeAction)) {
                    // Only roots whose duration is at most 18000, in the units of the supplied
                    // times, are queued for harvest.
                    if (curAction.getDuration() <= 18000L) {
                        logger.d(PairDecoder.decodePair("", ""));
                        Harvest.getInstance().getHarvestData().getNbsEventActions().addArray(curAction);
                    }

                    // The string concatenation calls asJsonArray whatever the log level. That call
                    // recounts the counters and ORs in flags; a later serialization resets the
                    // counters first.
                    logger.d(PairDecoder.decodePair("", "") + curAction.asJsonArray());
                    activeAction = null;

                    actionsById.clear();
                }

                // Cleared for any known action that ends, child or root.
                ResponseCallback.currentAction = "";
                return curAction;
            }
        }
    }
}
