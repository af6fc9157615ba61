/*
 * Groups a start time, an end time and an integer limit, all assigned once through the
 * constructor, which overwrites their zero initializers.
 */
package com.networkbench.agent.impl.plugin.logs;

import app.crypto.PairDecoder;

public class LogSpan {
    private static final String TAG = PairDecoder.decodePair("", "");
    private long startTime = 0;
    private long endTime = 0;
    private int limit = 0;

    public LogSpan(long startTime, long endTime, int limit) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.limit = limit;
    }
}
