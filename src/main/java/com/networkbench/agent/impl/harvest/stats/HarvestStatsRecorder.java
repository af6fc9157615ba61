package com.networkbench.agent.impl.harvest.stats;

import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;

import app.crypto.PairDecoder;

/**
 * Notes how the agent's stores fared: a write that failed goes to the agent's log with its kind.
 */
public final class HarvestStatsRecorder {

    /** Writes of the user action cache. */
    public static final int USER_ACTION_CACHE = 1;
    /** Writes of the crash store. */
    public static final int storeError = 2;

    private static final HarvestStatsRecorder INSTANCE = new HarvestStatsRecorder();
    private static final AgentLogger LOG = LoggerFactory.getLogger();

    private HarvestStatsRecorder() {
    }

    public static HarvestStatsRecorder getInstance() {
        return INSTANCE;
    }

    /** One write of a kind: {@code ok} 1 when it worked, 0 when not; {@code store} whether it went to a store. */
    public void record(int kind, int ok, boolean store) {
        if (ok == 0) {
            LOG.warn(PairDecoder.decodePair("", "") + kind + PairDecoder.decodePair("", "") + store);
        }
    }
}
