/*
 * Records a named interval as start and end timestamps in milliseconds and serializes it as [name,
 * whole seconds]. The copy constructor and reset let a caller snapshot an entry and then reuse it.
 */
package com.networkbench.agent.impl.upload;

import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonPrimitive;

import app.crypto.PairDecoder;

import java.util.concurrent.TimeUnit;

public class TimedEntry extends HarvestableArray {
    private long startTime;
    private long endTime = 0;
    private String name = "";

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public JsonArray asJsonArray() {

        JsonArray array = new JsonArray();
        array.add(new JsonPrimitive(name));
        // Milliseconds are converted to seconds with truncation, for example start 1000 and end
        // 5500 give 4500 ms, written as 4.
        array.add(new JsonPrimitive((int) TimeUnit.SECONDS.convert(getDuration(), TimeUnit.MILLISECONDS)));
        return array;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void reset() {
        startTime = 0;
        endTime = 0;
        name = "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStartTime() {
        return startTime;
    }


    public String getName() {
        return name;
    }

    /**
     * With a null source the copy keeps the defaults: start 0, end 0 and an empty name.
     */
    public TimedEntry(TimedEntry second) {

        if (second == null)
            return;
        this.startTime = second.getStartTime();
        this.endTime = second.getEndTime();
        this.name = second.getName();

    }

    public TimedEntry() {
    }

    /**
     * A negative duration or one over 1,000,000 ms becomes 0. For example, an end before the
     * start, or a gap of 1,200,000 ms, is written as 0 seconds.
     */
    private long getDuration() {
        long duration = this.endTime - this.startTime;
        return duration >= 0 && duration <= 1000000 ? duration : 0;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public String toString() {
        return PairDecoder.decodePair("", "") + name +
                PairDecoder.decodePair("", "") + startTime +
                PairDecoder.decodePair("", "") + endTime;
    }
}
