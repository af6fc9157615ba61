/*
 * Wires a fixed set of sinks and listeners, each created once in the static initializer, into a
 * shared SceneDispatcher and the Harvest listener list, and feeds network and exception events
 * into two of those sinks. register starts PingUtils before registering everything, and unregister
 * stops it and reverses the dispatcher registrations. recordTransaction stores the event and,
 * while enabled, flushes the dispatcher at once. recordException only stores the event, which
 * waits for the next harvest call.
 */
package com.networkbench.agent.impl.events;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.e.transaction.ExceptionEvent;
import com.networkbench.agent.impl.e.transaction.NetworkEvent;
import com.networkbench.agent.impl.events.action.ActionListener;
import com.networkbench.agent.impl.events.action.HttpErrorListener;
import com.networkbench.agent.impl.events.action.SceneListener;
import com.networkbench.agent.impl.events.sink.ExceptionSink;
import com.networkbench.agent.impl.events.sink.SceneSink;
import com.networkbench.agent.impl.events.sink.TransactionSink;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.util.NetworkUtils;
import com.networkbench.agent.impl.util.PingUtils;

/**
 * Registers the event sinks and listeners with the dispatcher and the harvester,
 * records network and exception events and triggers their dispatching.
 */
public class EventManager {
    private static final AgentLogger LOG = LoggerFactory.getLogger();
    public static final SceneDispatcher dispatcher;
    private static final TransactionSink sceneTracker;
    private static final ExceptionSink requestTracker;
    private static final HttpErrorListener httpErrorListener;
    private static final ActionListener actionListener;
    private static final SceneSink exceptionTracker;
    private static final SceneListener sceneListener;
    /**
     * Defaults to true, so every accepted network event triggers an immediate flush until
     * setEnabled(false); exception recording never reads it.
     */
    private static boolean enabled = true;

    public EventManager() {
    }

    /**
     * All six components go to the dispatcher, but only the three listeners, not the sinks, are
     * also added to Harvest as harvest listeners.
     */
    public static void register() {
        LOG.info(PairDecoder.decodePair("", ""));
        PingUtils.start();
        dispatcher.register(sceneTracker);
        dispatcher.register(requestTracker);
        dispatcher.register(httpErrorListener);
        dispatcher.register(actionListener);
        dispatcher.register(exceptionTracker);
        dispatcher.register(sceneListener);
        Harvest.addHarvestListener(actionListener);
        Harvest.addHarvestListener(httpErrorListener);
        Harvest.addHarvestListener(sceneListener);
    }

    public static void unregister() {
        PingUtils.stop();
        LOG.info(PairDecoder.decodePair("", ""));
        dispatcher.unregister(sceneTracker);
        dispatcher.unregister(requestTracker);
        dispatcher.unregister(httpErrorListener);
        dispatcher.unregister(actionListener);
        dispatcher.unregister(exceptionTracker);
        dispatcher.unregister(sceneListener);
    }

    private static void harvestIfEnabled() {
        if (enabled) harvest();
    }

    /**
     * A null event or one whose URL NetworkUtils.isBlank rejects is logged as a warning and
     * dropped before it can reach requestTracker or cause a flush.
     */
    public static void recordTransaction(NetworkEvent event) {
        if (event == null || NetworkUtils.isBlank(event.getUrl())) {
            LOG.warn(PairDecoder.decodePair("", ""));
            return;
        }
        requestTracker.add(event);
        harvestIfEnabled();
    }

    public static void recordException(ExceptionEvent event) {
        if (event == null) {
            LOG.warn(PairDecoder.decodePair("", ""));
            return;
        }
        // Ignored exceptions are dropped quietly, without the warning a null event gets.
        if (event.isIgnored()) return;
        exceptionTracker.add(event);
    }


    public static void setEnabled(boolean enabled) {
        EventManager.enabled = enabled;
    }

    /**
     * Flushes regardless of the enabled flag; the flag only gates the automatic flush in
     * recordTransaction.
     */
    public static void harvest() {
        dispatcher.flush();
    }


    static {
        dispatcher = new SceneDispatcher();
        sceneTracker = new TransactionSink();
        requestTracker = new ExceptionSink();
        httpErrorListener = new HttpErrorListener();
        actionListener = new ActionListener();
        exceptionTracker = new SceneSink();
        // Built last because it takes the actionListener and httpErrorListener created just above,
        // so it forwards scene data to the same instances that register puts on the dispatcher and
        // in Harvest.
        sceneListener = new SceneListener(actionListener, httpErrorListener);
    }
}
