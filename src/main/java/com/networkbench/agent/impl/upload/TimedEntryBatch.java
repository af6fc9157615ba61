/*
 * Collects TimedEntry items with three counters and serializes them as [baseline, excess, total,
 * [entry arrays]]. recordElapsed sets excess from a new value measured against the stored
 * baseline, and addTotal adds to the running total. The copy constructor takes a snapshot of the
 * counters and of the entry list.
 */
package com.networkbench.agent.impl.upload;

import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonPrimitive;

import app.crypto.PairDecoder;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public class TimedEntryBatch extends HarvestableArray {

    private static final AgentLogger log = LoggerFactory.getLogger();
    /**
     * A CopyOnWriteArrayList, so the loop in asJsonArray works on a snapshot and entries added at
     * the same time do not break it.
     */
    public final Collection<TimedEntry> entries = new CopyOnWriteArrayList<TimedEntry>();
    private int baseline;
    private int excess;
    private int total;

    public void setBaseline(int baseline) {
        this.baseline = baseline;
    }

    public TimedEntryBatch() {
        total = 0;
        baseline = 0;
        excess = 0;
    }

    @Override
    public JsonArray asJsonArray() {

        JsonArray array = new JsonArray();
        array.add(new JsonPrimitive(baseline));
        array.add(new JsonPrimitive(excess));
        array.add(new JsonPrimitive(total));
        JsonArray a2 = new JsonArray();
        for (TimedEntry timedEntry : entries) {
            // entries is public, so nulls added to it directly are skipped here as well.
            if (timedEntry != null) {
                a2.add(timedEntry.asJsonArray());
            }
        }
        array.add(a2);
        return array;
    }

    /**
     * Sets excess from the parameter minus the stored baseline. A difference below 0 or above
     * 1,000,000 becomes 0; from 30 up, 30 is subtracted; below 30 it is kept. For example, a
     * stored 100 with 145 passed gives 45 and excess 15, while 120 passed gives excess 20. The
     * stored baseline is not changed.
     */
    public void recordElapsed(final int baseline) {
        int elapsed = baseline - this.baseline;
        if (elapsed > 1000000 || elapsed < 0) {
            elapsed = 0;
        }

        if  (elapsed >= 30) {
            excess = elapsed - 30;
        } else {
            excess = elapsed;
        }
    }

    public void addTotal(int val) {
        total = total + val;
    }

    public void reset() {
        baseline = 0;
        excess = 0;
        total = 0;
        entries.clear();
    }

    public int getBaseline() {
        return baseline;
    }

    public int getTotal() {
        return total;
    }

    public void addEntry(TimedEntry e) {
        if (e != null) {
            try {
                entries.add(e);
            } catch (Exception ex) {
                log.d(PairDecoder.decodePair("", "") + ex);
            }
        }
    }

    public int getExcess() {
        return excess;
    }

    /**
     * Entries are added by reference, so the copy shares the same TimedEntry objects; a null
     * source leaves zeros and an empty list.
     */
    public TimedEntryBatch(TimedEntryBatch second) {
        if (second == null)
            return;
        this.total = second.getTotal();
        this.baseline = second.getBaseline();
        this.excess = second.getExcess();
        if (second.entries != null) {
            this.entries.addAll(second.entries);
        }
    }
}
