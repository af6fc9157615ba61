package com.networkbench.agent.impl.crash;

import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;

import app.crypto.PairDecoder;

/**
 * Notes the error events of the run (kind and id) in the agent's log.
 */
public final class ErrorEventReporter {

    private static final ErrorEventReporter INSTANCE = new ErrorEventReporter();
    private static final AgentLogger LOG = LoggerFactory.getLogger();

    private ErrorEventReporter() {
    }

    public static ErrorEventReporter getInstance() {
        return INSTANCE;
    }

    /** An event that is reported as it happens. */
    public void recordEvent(NBSErrorEventType type, String id) {
        report(type, id);
    }

    public void report(NBSErrorEventType type, String id) {
        LOG.info(PairDecoder.decodePair("", "") + type + PairDecoder.decodePair("", "") + id);
    }
}
