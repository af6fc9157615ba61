/*
 * Tracks named actions from start to end and hands finished ones to the harvest data. startAction
 * stores an ActionRecord under its name; addEvent fans each network event out to every active
 * record's event list; endAction stamps the end time, params and result once and queues the
 * record; flushFinished moves queued records into the harvest array and clears the queue. Ended
 * records stay in activeActions and keep receiving events, but their event lists drop events after
 * the end time. Every public method is synchronized on the class, so these steps never interleave.
 */
package com.networkbench.agent.impl.data.action;

import com.networkbench.agent.impl.e.transaction.NetworkEvent;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.util.AgentConfig2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.crypto.PairDecoder;

public class ActionManager {
    private static final AgentLogger LOGGER = LoggerFactory.getLogger();

    public static ConcurrentHashMap<String, ActionRecord> activeActions = new ConcurrentHashMap<>();
    public static List<ActionRecord> finishedActions = new CopyOnWriteArrayList<>();

    public static synchronized void addEvent(NetworkEvent networkEvent) {
        if (!AgentConfig2.getInstance().isActionEnabled())
            return;

        // With no active action there is nothing to attach the event to, so it is discarded.
        if (activeActions.size() == 0)
            return;
        for (ActionRecord record : activeActions.values()) {
            record.eventList.addEvent(networkEvent);
        }
    }

    public static synchronized void startAction(String actionName) {
        // A running action that has not been ended makes a repeated start a no-op; only an ended
        // one is replaced by a fresh record.
        if (activeActions.get(actionName) != null) {
            ActionRecord actionRecord = activeActions.get(actionName);
            if (!actionRecord.collected) {
                return;
            }
            activeActions.remove(actionRecord);
        }
        ActionRecord actionRecord = new ActionRecord(actionName, Harvest.currentActivityOrFragmentName);
        activeActions.put(actionName, actionRecord);
    }

    public static synchronized void endAction(String actionName, String resultValue, Map<String, Object> params) {
        ActionRecord actionRecord = activeActions.get(actionName);
        if (actionRecord == null) {
            return;
        }

        long haveRun = System.currentTimeMillis() - actionRecord.getCreateTime();
        // Ends arriving more than 60,000 ms after creation are logged and ignored; the record then
        // stays active and uncollected, so later starts with that name are also ignored.
        if (haveRun > (long) 60 * 1000) {
            LOGGER.log(PairDecoder.decodePair("", ""));
            return;
        }

        // The collected flag makes a second endAction call for the same record do nothing, so it
        // is never queued twice.
        if (!actionRecord.collected) {
            actionRecord.eventList.setEndTime(System.currentTimeMillis());
            actionRecord.setParams(params);
            actionRecord.setActionName(resultValue);
            finishedActions.add(actionRecord);
            actionRecord.collected = true;
        }
    }

    public static synchronized void flushFinished() {
        // The list is copy-on-write, so this loop walks a snapshot even if endAction queues more
        // before the clear.
        for (ActionRecord action : finishedActions) {
            Harvest.getInstance().getHarvestData().getNbsEventActions().addArray(action);
        }
        finishedActions.clear();
    }

}
