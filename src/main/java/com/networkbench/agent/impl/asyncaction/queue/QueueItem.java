package com.networkbench.agent.impl.asyncaction.queue;

import com.networkbench.com.google.gson.JsonArray;

/**
 * Something queued until it is reported: it takes events, times out, and may be abnormal.
 */
public interface QueueItem {

    boolean isTimeout();

    boolean isAbnormal();

    void report();

    void onEvent(long timestamp, String data);

    JsonArray asJsonArray();
}
