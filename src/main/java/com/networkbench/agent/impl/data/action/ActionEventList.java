/*
 * Collects the network events seen while one action runs and serializes them into a JSON object.
 * Events are appended through addEvent. setEndTime must run before toJsonObject, because only
 * events whose timestamp lies between the start and end times are written. Each written event also
 * updates the public counters, which ActionRecord reads after serializing.
 */
package com.networkbench.agent.impl.data.action;

import com.networkbench.agent.impl.e.transaction.NetworkEvent;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.NetworkUtils;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Vector;

import app.crypto.PairDecoder;

public class ActionEventList {


    /**
     * Events counted by the error branch plus those counted by the isErrorStatus branch; an event
     * matching neither branch is not counted.
     */
    public int totalCount;

    /**
     * Counts events whose status passes NetworkUtils.isErrorStatus but that did not meet the error
     * branch first.
     */
    public int slowCount;

    /**
     * Counts every non-null event serialized, whatever its status.
     */
    public int eventCount;

    public int errorCount;

    private long startTime;

    /**
     * Stays 0 until setEndTime runs, so before that any event with a positive timestamp falls
     * outside the window and is skipped.
     */
    private long endTime;

    /**
     * A Vector, so appends from several reporting threads are synchronized per call.
     */
    public List<NetworkEvent> events = new Vector<NetworkEvent>();


    public ActionEventList(long timestamp) {
        this.startTime = timestamp;
    }

    private JsonArray getEventsArray() {
        return buildEventsArray() ;
    }

    private JsonArray buildEventsArray() {
        JsonArray list = new JsonArray();
        // Inclusive window: with start 1,000 and end 5,000, events at 1,000 and 5,000 are kept and
        // one at 5,001 is dropped.
        for (NetworkEvent event : events) {
            //有效期
            if (event.getTimestamp() < startTime || event.getTimestamp() > endTime) {
                continue;
            }

            JsonObject eventJsonObject = eventToJson(event);
            list.add(eventJsonObject);
        }
        return list;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return this.endTime;
    }


    public JsonObject toJsonObject() {
        JsonObject jsonObject = new JsonObject();
        // Each call serializes the events again, and the counters are only ever incremented, so a
        // second call adds the same events to them again.
        jsonObject.add(PairDecoder.decodePair("", ""), getEventsArray());
        return jsonObject;
    }

    /**
     * 从event获取绝对结束时间戳
     */
    private long getEventEnd(NetworkEvent event) {
            // For example, timestamp 2,000 with duration 300 gives an end of 2,300.
            return event.getTimestamp() + event.getTransactionData().getDuration();
    }

    public long getStartTime() {
        return this.startTime;
    }

    public JsonObject buildEventJson(NetworkEvent event) {

        JsonObject jsonObject = new JsonObject();

        // A null event gives an empty object and touches no counter.
        if (event == null) {
            return jsonObject;
        }

        // A status above 600, a status of -1 or an error code of -1 counts as an error; e.g.
        // status 700 raises errorCount and totalCount but not slowCount.
        if (event.getTransactionData().getStatusCode() > 600 || event.getTransactionData().getStatusCode() == -1 || event.getTransactionData().getErrorCode() == -1) {
            errorCount++;
            totalCount++;
        } else if (NetworkUtils.isErrorStatus(event.getTransactionData().getStatusCode())) {
            slowCount++;
            totalCount++;
        }

        eventCount++;


        // Start is written relative to the list's start time; an event starting at 1,250 with list
        // start 1,000 gives 250.
        jsonObject.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getStartTimestamp() - startTime));
        jsonObject.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getUrl()));
        // A null IP address is written as an empty string so the member is always a string.
        jsonObject.add(PairDecoder.decodePair("", ""), event.getTransactionData().getIpAddress() == null ? new JsonPrimitive("") : new JsonPrimitive(event.getTransactionData().getIpAddress()));
        // The request method is sent as its enum ordinal, so reordering that enum changes the
        // numbers sent.
        jsonObject.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getRequestMethod().ordinal()));
        jsonObject.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getStatusCode()));
        jsonObject.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getErrorCode()));
        jsonObject.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getDuration()));
        jsonObject.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getDnsTime()));
        jsonObject.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getConnectTime()));
        jsonObject.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getSslTime()));
        jsonObject.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getFirstPacketTime()));
        jsonObject.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getBytesSent()));
        jsonObject.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getBytesReceived()));
        jsonObject.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getRequestTimestamp()));
        jsonObject.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getResponseTimestamp()));
        // Null app data adds the member as a JSON null rather than omitting it.
        jsonObject.add(PairDecoder.decodePair("", ""), event.getTransactionData().getAppData() == null ? null : new JsonPrimitive(event.getTransactionData().getAppData()));

        // Trace data is included only when full-data collection is enabled.
        if (AgentConfig2.getInstance().isFullDataEnabled()) {
            jsonObject.add(PairDecoder.decodePair("", ""), event.getTransactionData().getTraceData() == null ? null : new JsonPrimitive(event.getTransactionData().getTraceData()));
        }
        return jsonObject;
    }

    private JsonObject eventToJson(NetworkEvent event) {
        return buildEventJson(event);
    }

    public void addEvent(NetworkEvent event) {
        events.add(event);
    }


    /**
     * -1 is passed through unchanged as a "not set" marker; otherwise 1,500 with start 1,000 gives
     * 500.
     */
    private long relativeStart(long startTime) {   //转为相对时间
        if (startTime == -1) {
            return startTime;
        } else {
            return startTime - this.startTime;
        }
    }

    public JsonArray buildPair(long x, String y) {
        JsonArray pair = new JsonArray();
        pair.add(new JsonPrimitive(x));
        // A null string becomes "" so the pair always holds a number and a string.
        pair.add(new JsonPrimitive(y == null ? "" : y));
        return pair;
    }


    private long relativeEnd(long endTime) {  //转为相对时间
        // Same rule as relativeStart: -1 stays -1, any other value is shifted by the list's start
        // time.
        if (endTime == -1) {
            return endTime;
        } else {
            return endTime - this.startTime;
        }
    }

}
