/*
 * Holds the network events collected for one action and turns them into payload rows and request
 * statistics. Only events whose timestamp lies in the inclusive window [startTime, endTime] count,
 * and setEndTime moves the window's end. buildPayload calls buildEventJson for each event, which
 * both returns a summary and increments the counters and detail rows, so reset must come before
 * each full rebuild. computeMaxEnd and getSpan supply the timing used to stretch an action over
 * its slowest request.
 */
package com.networkbench.agent.impl.data.action;

import com.networkbench.agent.impl.data.type.SlowStartState;
import com.networkbench.agent.impl.e.transaction.NetworkEvent;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.NetworkUtils;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import app.crypto.PairDecoder;

public class ActionStats {
    public List<NetworkEvent> events = new Vector();
    /**
     * Filled by buildEventJson; requestCount grows by one for each event serialized.
     */
    public int requestCount;
    public int totalCount;
    public int successCount;
    public int errorCount;
    public JsonArray detailRows = new JsonArray();
    /**
     * Running maximum of effective request ends. It starts at 0 and is never lowered, not even by
     * reset.
     */
    public  long maxEndTime;


    private long startTime;
    private long endTime;

    public ActionStats(long startT, long endT, String actionName) {
        startTime = startT;
        endTime = endT;

    }
    public long getDuration() {
        return endTime - startTime;
    }
    /**
     * Example: start 1000 and end 1500 with a last request ending at 1800 give 800. If the
     * requests ended by 1400, the result is 500.
     */
    public long getSpan() {           //若END 时间比最大网络结束事件小，就用最大网络结束。所以span最小为操作时间
        long span=computeMaxEnd() - startTime;
        return  span<getDuration()?getDuration():span;
    }
    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endT) {
        endTime = endT;
    }

    public void addEvent(NetworkEvent event) {
        events.add(event);
    }

    public JsonArray buildPair(long value, String text) {
        JsonArray pair;
        (pair = new JsonArray()).add(new JsonPrimitive(value));
        if (text == null) {
            text = "";
        }

        pair.add(new JsonPrimitive(text));
        return pair;

    }


    /**
     * The first row is the given child action's own row, which nests its descendants. One row per
     * event inside the window follows; events outside are left out of both the payload and the
     * counters.
     */
    public JsonArray buildPayload(ActionEvent action) {
        JsonArray payload = new JsonArray();
        if (action != null) {
            JsonArray actionRow;
            if ((actionRow = action.buildPayload(action)) != null) {
                payload.add(actionRow);
            }
        }

        Iterator iterator = this.events.iterator();

        while (iterator.hasNext()) {
            NetworkEvent event = (NetworkEvent) iterator.next();
            if (event.getTimestamp() >= this.startTime && event.getTimestamp() <= this.endTime) {

                JsonArray row = this.buildRow(event);
                payload.add(row);
            }
        }

        return payload;


    }

    /**
     * Columns: relative start twice, relative effective end, the url field (the thread name set by
     * ActionManager2), network and async type codes, a [thread id, thread name] pair, the request
     * summary, an empty array, and 0.
     */
    private JsonArray buildRow(NetworkEvent event) {
        JsonArray row;
        (row = new JsonArray()).add(new JsonPrimitive(this.toRelativeValue(event.getTimestamp())));
        row.add(new JsonPrimitive(this.toRelativeValue(event.getTimestamp())));
        row.add(new JsonPrimitive(this.toRelativeTime(this.effectiveEnd(event))));
        row.add(new JsonPrimitive(event.url));
        row.add(new JsonPrimitive(SlowStartState.SegmentType.NETWORK.getValue()));
        row.add(new JsonPrimitive(SlowStartState.CallType.ASYNC.getValue()));
        row.add(this.buildPair(event.time, event.url));
        row.add(this.buildEventJson(event));
        row.add(new JsonArray());
        row.add(new JsonPrimitive(0));
        return row;
    }

    /**
     * Example: timestamp 1200 with a duration of 300 and no end time gives 1500.
     */
    private long effectiveEnd(NetworkEvent event) {
        //如果end time未设置，使用create time加上 duration
        return event.getTransactionData().getEndTime() == 0 ? event.getTimestamp() + event.getTransactionData().getDuration() : event.getTransactionData().getEndTime();
    }
    //求网络事件最大的那个end
    public long computeMaxEnd() {
        Iterator iterator = this.events.iterator();

        while (iterator.hasNext()) {
            NetworkEvent event = (NetworkEvent) iterator.next();

            if(event.getTimestamp() >= this.startTime && event.getTimestamp() <= this.endTime) {
                long eventEnd = this.effectiveEnd(event);
                if (eventEnd > maxEndTime) {
                    maxEndTime = eventEnd;
                }
            }
        }

        AgentConfig2.logger.info(PairDecoder.decodePair("", "")+maxEndTime);
    return maxEndTime;
}
    /**
     * A value of -1 passes through unchanged as a marker; any other time becomes an offset from
     * startTime, so 1200 with a start of 1000 gives 200.
     */
    private long toRelativeTime(long time) {
        return time == -1L ? time : time - startTime;
    }


    /**
     * Has side effects: it may rewrite status codes, increments counters and appends a detail row.
     * Calling it twice for the same event counts that event twice.
     */
    public JsonObject buildEventJson(NetworkEvent event) {
        JsonObject summary = new JsonObject();
        if (event == null) {
            return summary;
        } else {
            // Errors that NetworkUtils ignores for this url are rewritten to status 200 on the
            // transaction and 0 on the event before being classified.
            if (NetworkUtils.isIgnoredError(event.getTransactionData().getStatusCode(), event.getUrl())) {
                event.getTransactionData().setStatusCode(200);
                event.setStatusCode(0);
            }
            // A status above 600, a status of -1, or an error code of -1 is counted in errorCount
            // and totalCount. Other events change those counters only when isHttpError returns
            // true.
            if (event.getTransactionData().getStatusCode() <= 600 && event.getTransactionData().getStatusCode() != -1 && event.getTransactionData().getErrorCode() != -1) {
                if (NetworkUtils.isHttpError(event.getTransactionData().getStatusCode())) {
                    this.successCount++;
                    this.totalCount++;
                }
            } else {
                this.errorCount++;
                this.totalCount++;
            }

            // requestCount rises for every event, whichever branch was taken.
            ++this.requestCount;
            summary.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getRequestId()));
            summary.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getUrl()));
            summary.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getStatusCode()));
            summary.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getErrorCode()));
            summary.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getBytesSent()));
            summary.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getBytesReceived()));
            summary.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getDnsTime()));
            summary.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getConnectTime()));
            summary.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getSslTime()));
            summary.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getFirstPacketTime()));
            // Gson stores a null value as JSON null, so the key is present either way.
            summary.add(PairDecoder.decodePair("", ""), event.getTransactionData().getAppData() == null ? null : new JsonPrimitive(event.getTransactionData().getAppData()));

            // Any Throwable thrown while building the detail is logged and drops this detail row,
            // but the summary is still returned.
            try {
                JsonObject detail;
                detail = new JsonObject();
                // The start is relative to this stats' start time.
                detail.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getStartTime() - this.startTime));
                detail.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getUrl() == null ? "" : event.getUrl()));
                detail.add(PairDecoder.decodePair("", ""), event.getTransactionData().getIpAddress() == null ? new JsonPrimitive("") : new JsonPrimitive(event.getTransactionData().getIpAddress()));
                detail.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getRequestMethod().ordinal()));
                detail.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getStatusCode()));
                detail.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getErrorCode()));
                detail.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getDuration()));
                detail.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getDnsTime()));
                detail.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getConnectTime()));
                detail.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getFirstPacketTime()));
                detail.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getSslTime()));
                detail.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getSendTime()));
                detail.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getReceiveTime()));
                detail.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getBytesSent()));
                detail.add(PairDecoder.decodePair("", ""), new JsonPrimitive(event.getTransactionData().getBytesReceived()));
                detail.add(PairDecoder.decodePair("", ""), event.getTransactionData().getAppData() == null ? null : new JsonPrimitive(event.getTransactionData().getAppData()));
                // With extended data on, trace data goes into both the summary and the detail.
                if(AgentConfig2.getInstance().isExtendedDataEnabled()){
                    summary.add(PairDecoder.decodePair("", ""), event.getTransactionData().getTraceData() == null ? null : new JsonPrimitive(event.getTransactionData().getTraceData()));
                    detail.add(PairDecoder.decodePair("", ""), event.getTransactionData().getTraceData() == null ? null : new JsonPrimitive(event.getTransactionData().getTraceData()));
                }
                this.detailRows.add(detail);
            } catch (Throwable e) {
                AgentConfig2.logger.info(PairDecoder.decodePair("", ""), e);
            }

            return summary;
        }
    }

    /**
     * Clears only the counters and detail rows. The events list and maxEndTime are kept, so the
     * next rebuild sees the same events.
     */
    public void reset() {
        this.requestCount = 0;
        this.totalCount = 0;
        this.successCount = 0;
        this.errorCount = 0;
        this.detailRows = new JsonArray();
    }

    /**
     * Same rule as toRelativeTime: -1 is kept as is, and any other value becomes an offset from
     * startTime.
     */
    private long toRelativeValue(long time) {
        return time == -1L ? time : time - this.startTime;
    }
}
