/*
 * Stamps a message with the time the report was built and writes both as a two-element array for
 * the harvest queue.
 */
package com.networkbench.agent.impl.crash.queue;

import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonPrimitive;

/**
 * One line of the crash log queue: when and what.
 */
public class CrashReport extends HarvestableArray {

    /**
     * Read when the object is built, not at upload, so it marks when the line joined the queue.
     */
    private final long timestamp = System.currentTimeMillis();
    private final String message;

    public CrashReport(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public JsonArray asJsonArray() {
        JsonArray array = new JsonArray();
        array.add(new JsonPrimitive(timestamp));
        // A null message goes out as an empty string, so the array always has two elements.
        array.add(new JsonPrimitive(message == null ? "" : message));
        return array;
    }
}
