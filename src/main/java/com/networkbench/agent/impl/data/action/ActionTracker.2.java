package com.networkbench.agent.impl.data.action;

import android.text.TextUtils;

import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.e.transaction.NetworkEvent;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import app.crypto.PairDecoder;

public class ActionTracker {
    private static final AgentLogger logger = LoggerFactory.getLogger();
    public static ConcurrentHashMap<String, PendingAction> actions = new ConcurrentHashMap();

    public static synchronized void recordEvent(NetworkEvent event) {
        event.time = Thread.currentThread().getId();
        event.url = Thread.currentThread().getName();

        Iterator iterator = actions.values().iterator();

        while (iterator.hasNext()) {
            PendingAction action = (PendingAction) iterator.next();
            action.stats.events.add(event);
        }

    }

    public static synchronized PendingAction finishAction(String name) {
        try {
            if (TextUtils.isEmpty(name)) {
                return null;
            }

            if (!name.contains(PairDecoder.decodePair("", ""))) {
                name = PairDecoder.decodePair("", "") + name;
            }

            PendingAction action;
            if ((action = actions.get(name)) != null) {
                long now = System.currentTimeMillis();
                action.setEndTime(now);
                if (action.getDuration() <= 18000L) {
                    logger.d(PairDecoder.decodePair("", ""));
                    Harvest.getInstance().getHarvestData().getNbsEventActions().add(action);
                }

                actions.remove(name);
            }

            return action;
        } catch (Throwable e) {
            return null;
        }
    }

    public static synchronized void startAction(String name) {
        try {
            if (TextUtils.isEmpty(name)) {
                return;
            }

            if (!name.contains(PairDecoder.decodePair("", ""))) {
                name = PairDecoder.decodePair("", "") + name;
            }

            if (actions.get(name) != null) {
                finishAction(name);
            }
            long now = System.currentTimeMillis();
            PendingAction action = new PendingAction(now, -1, name);
            actions.put(name, action);

        } catch (Throwable e) {
        }
    }

}
