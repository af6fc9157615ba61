/*
 * Collects timing records for one part of a page and serializes them as a JSON array holding one
 * inner array per record, in insertion order.
 */
package com.networkbench.agent.impl.webview.data;

import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.com.google.gson.JsonArray;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The timing records of one part of a web page (the page itself or its resources).
 */
public class TimingSegment {

    /**
     * A copy-on-write list lets add and clear run on other threads while asJsonArray iterates over
     * a snapshot without a ConcurrentModificationException.
     */
    private final List<HarvestableArray> records = new CopyOnWriteArrayList<HarvestableArray>();

    public void add(HarvestableArray record) {
        records.add(record);
    }

    public void clear() {
        records.clear();
    }

    public JsonArray asJsonArray() {
        JsonArray array = new JsonArray();
        for (HarvestableArray record : records) {
            array.add(record.asJsonArray());
        }
        return array;
    }

    @Override
    public String toString() {
        // Builds a fresh JSON array on every call, so the text reflects the records at that
        // moment.
        return asJsonArray().toString();
    }
}
