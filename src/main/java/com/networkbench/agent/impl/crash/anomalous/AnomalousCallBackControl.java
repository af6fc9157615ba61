/*
 * A single shared instance writes each anomaly as one info line in the agent log, holding the
 * type, the main-thread stack and the message with separators from PairDecoder.
 */
package com.networkbench.agent.impl.crash.anomalous;

import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.com.google.gson.JsonArray;

import app.crypto.PairDecoder;

/**
 * Answers an anomaly (type 2: the main thread blocked) with its stacks in the agent's log.
 */
public final class AnomalousCallBackControl {

    private static final AnomalousCallBackControl INSTANCE = new AnomalousCallBackControl();
    private static final AgentLogger LOG = LoggerFactory.getLogger();

    private AnomalousCallBackControl() {
    }

    public static AnomalousCallBackControl getInstance() {
        return INSTANCE;
    }

    public void answerAnomalousCallBack(int type, JsonArray mainStack, JsonArray allStacks, String message) {
        // The stack array is added through its JSON text, so the whole stack sits on that one log
        // line.
        LOG.info(PairDecoder.decodePair("", "") + type + PairDecoder.decodePair("", "") + mainStack
                + PairDecoder.decodePair("", "") + message);
    }
}
