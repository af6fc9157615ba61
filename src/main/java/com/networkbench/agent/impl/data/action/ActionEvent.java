/*
 * Models one user action as a node in a parent/child chain and serializes it into the positional
 * array that harvest collects. Network events gather in the node's ActionStats. asJsonArray resets
 * those stats and rebuilds the nested payload, which recounts the requests as it goes. It then
 * derives failure and slow flags from those counts and from the longer of the action time and the
 * last network end. setEndTime must run before serializing, because it fixes both the duration and
 * the time window that ActionStats uses to select events.
 */
package com.networkbench.agent.impl.data.action;

import android.text.TextUtils;

import com.networkbench.agent.impl.data.ActionDetail;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.AgentUtils;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.crypto.PairDecoder;

public class ActionEvent extends HarvestableArray {
    public long startTime;
    public long endTime;
    /**
     * Zero means unset. When nonzero, buildPayload subtracts it from start and end times, so
     * offsets are measured from the root action's start, which is what ActionManager2 stores here.
     */
    public long resolvedTime;
    private long duration;
    private int type;
    /**
     * Bit set of ActionStatus flags. checkFailureRate and markSlowIfOver OR bits into it, and
     * resolveFlag later collapses it to a single bit.
     */
    private int flags;
    private int requestCount;
    private int successCount;
    private int failedCount;
    private int errorCount;
    private String sessionId;
    private String detailJson;
    public String actionName;
    public Map<String, Object> attributes;
    private String label;
    public ActionStats segments;
    /**
     * child and parent form a singly linked chain rather than a tree, because appendChild always
     * attaches below the last descendant.
     */
    public ActionEvent child;
    public ActionEvent parent;

    /**
     * ActionManager2 passes -1 as endTime, so until setEndTime runs, the ActionStats window
     * [startTime, -1] admits no event. The session id is captured here, not when the action is
     * serialized.
     */
    public ActionEvent(long startTime, int endTime, String actionName) {
        child = null;
        parent = null;
        attributes = new ConcurrentHashMap();
        label = "";
        successCount = 0;
        errorCount = 0;
        sessionId = AgentConfig2.getInstance().getSessionId();
        this.startTime = startTime;
        this.endTime = endTime;
        this.actionName = actionName;
        segments = new ActionStats(startTime, this.endTime, actionName);
        type = 0;
    }

    public void setParent(ActionEvent parent) {
        this.parent = parent;
    }

    @Override
    public JsonArray asJsonArray() {
        JsonArray result = new JsonArray();

        if (segments != null) {
            // Counters are zeroed first because building the payload below increments them once
            // per event. Without the reset, each serialization would add onto the previous totals.
            segments.reset();
            detailJson = buildJsonObject().toString();
            // Counts are copied only after buildJsonObject has walked the events and filled them
            // in.
            this.requestCount = this.segments.requestCount;
            this.failedCount = this.segments.totalCount;
            this.successCount = this.segments.successCount;
            this.errorCount = this.segments.errorCount;
        }

        AgentConfig2.logger.d(PairDecoder.decodePair("", "") + requestCount + PairDecoder.decodePair("", "") + detailJson);
        //获取操作的错误率，判断是否应该添加为操作错误
        this.checkFailureRate();

        //取网络请求最晚结束时间与操作时长中的较大者
        long calcuDur = computeDuration();

        //如果操作时间，超过了配置，那么加上操作慢的标志
        this.markSlowIfOver(calcuDur);

        // Fixed positional layout: type, name, computed duration, raw duration, a single flag, and
        // the request and failed counts. Device info and detail JSON follow; both are empty
        // strings unless a failure, error or slow bit is set.
        result.add(new JsonPrimitive(this.type));
        result.add(new JsonPrimitive(this.actionName));
        result.add(new JsonPrimitive(calcuDur));
        result.add(new JsonPrimitive(this.duration));
        // resolveFlag runs before getPhoneInfo and getDetailJson. The collapsed flag still carries
        // one of the checked bits, so hasErrorFlag gives the same answer afterwards.
        result.add(new JsonPrimitive(this.resolveFlag()));
        result.add(new JsonPrimitive(this.requestCount));
        result.add(new JsonPrimitive(this.failedCount));
        result.add(new JsonPrimitive(this.getPhoneInfo()));
        result.add(new JsonPrimitive(this.getDetailJson()));
        // With extended data on, the array also gets success and error counts, the per-request
        // detail rows, an object holding the name, label and attributes, an empty string, and an
        // ActionDetail snapshot for this session.
        if (AgentConfig2.getInstance().isExtendedDataEnabled()) {
            result.add(new JsonPrimitive(this.successCount));
            result.add(new JsonPrimitive(this.errorCount));
            JsonObject details;
            if (this.segments != null) {

                details = new JsonObject();
                details.add(PairDecoder.decodePair("", ""), segments.detailRows);
                result.add(new JsonPrimitive(details.toString()));
            } else {
                result.add(new JsonPrimitive(""));
            }

            details = new JsonObject();
            // The name is written with its prefix stripped, and the attribute map is embedded as a
            // JSON string rather than as a nested object.
            details.add(PairDecoder.decodePair("", ""), new JsonPrimitive(this.stripPrefix(this.actionName)));
            details.add(PairDecoder.decodePair("", ""), new JsonPrimitive(this.label));
            details.add(PairDecoder.decodePair("", ""), new JsonPrimitive(AgentUtils.toJsonObject(this.attributes).toString()));
            result.add(new JsonPrimitive(details.toString()));
            result.add(new JsonPrimitive(""));
            if (AgentConfig2.getInstance().isExtendedDataEnabled()) {
                ActionDetail actionDetail = new ActionDetail(AgentConfig2.getInstance(), this.sessionId, endTime);
                result.add(new JsonPrimitive(actionDetail.asJsonObject().toString()));
            }
        }

        return result;
    }


    private String getPhoneInfo() {
        return this.hasErrorFlag() ? AgentUtils.toJsonString(AgentConfig2.getInstance().getDeviceInfo(), false) : "";
    }

    private String getDetailJson() {
        return this.hasErrorFlag() ? this.detailJson : "";
    }

    private boolean hasErrorFlag() {
        return (this.flags & ActionStatus.Flag.FAILURE.getValue()) != 0 || (this.flags & ActionStatus.Flag.ERROR.getValue()) != 0 || (this.flags & ActionStatus.Flag.SLOW.getValue()) != 0;
    }

    /**
     * Keeps only the highest-priority bit, in the order FAILURE, then ERROR, then SLOW, and writes
     * it back to flags. For example, FAILURE|SLOW becomes FAILURE. A value equal to NORMAL, or one
     * holding none of these bits, is returned unchanged.
     */
    private int resolveFlag() {
        int flag = ActionStatus.Flag.NORMAL.getValue();

        if (flags == flag) {
            return flags;
        } else if ((flags & ActionStatus.Flag.FAILURE.getValue()) != 0) {
            flags = ActionStatus.Flag.FAILURE.getValue();
            return flags;
        } else if ((flags & ActionStatus.Flag.ERROR.getValue()) != 0) {
            flags = ActionStatus.Flag.ERROR.getValue();
            return flags;
        } else if ((flags & ActionStatus.Flag.SLOW.getValue()) != 0) {
            flags = ActionStatus.Flag.SLOW.getValue();
            return flags;
        } else {
            return flags;
        }
    }

    /**
     * Also moves the end of the ActionStats window, so events up to endT become eligible. duration
     * is the raw span endT minus startTime and does not include network time.
     */
    public void setEndTime(long endT) {
        endTime = endT;
        segments.setEndTime(endT);
        this.duration = endT - this.startTime;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getDuration() {
        return this.duration;
    }

    public long getStartOfParent(ActionEvent action) {
        if (action.parent == null) {
            return action.startTime;
        } else {
            getStartOfParent(action.parent);
            return action.startTime;
        }
    }

    /**
     * Recurses down the child links and attaches newChild to the last node, setting its parent.
     * Each new action therefore becomes the deepest descendant.
     */
    public void appendChild(ActionEvent action, ActionEvent newChild) {
        if (action.child == null) {
            action.child = newChild;
            newChild.setParent(action);
        } else {
            action.child.appendChild(action.child, newChild);
        }
    }

    public void setResolvedTime(long resolvedTime) {
        this.resolvedTime = resolvedTime;
    }

    /**
     * Null or empty labels are ignored, so the previous value (initially empty) is kept.
     */
    public void setLabel(String label) {
        if (!TextUtils.isEmpty(label)) {
            this.label = label;
        }
    }

    /**
     * Returns the two-element array [value, text]. A null text becomes an empty string, so the
     * second element is never JSON null.
     */
    public JsonArray buildPair(long value, String text) {
        JsonArray pair;
        (pair = new JsonArray()).add(new JsonPrimitive(value));
        if (text == null) {
            text = "";
        }

        pair.add(new JsonPrimitive(text));
        return pair;

    }

    private long resolvedStartTime() {
        return resolvedTime != 0 ? resolvedTime : startTime;
    }

    /**
     * Builds the row for one action. A root gets a start offset of 0, and a child gets its start
     * minus this node's resolved start; the end is relative in the same way. Example: with a
     * resolved start of 1000, a child running from 1200 to 1400 gives start 200 and end 400. The
     * nested rows come from ActionStats.buildPayload, which increments counters, so this should
     * run only after a reset.
     */
    public JsonArray buildPayload(ActionEvent action) {
        JsonArray payload = new JsonArray();
        if (action == null) {
            return payload;
        } else {
            if (action.parent != null) {
                payload.add(new JsonPrimitive(0));
                payload.add(new JsonPrimitive(action.getStartTime() - resolvedStartTime()));
            } else {
                payload.add(new JsonPrimitive(0));
                payload.add(new JsonPrimitive(0));
            }

            payload.add(new JsonPrimitive(action.endTime - resolvedStartTime()));
            payload.add(new JsonPrimitive(action.actionName));
            payload.add(new JsonPrimitive(0));
            payload.add(new JsonPrimitive(1));
            payload.add(buildPair(2L, PairDecoder.decodePair("", "")));
            payload.add(new JsonObject());
            payload.add(segments.buildPayload(child));
            payload.add(new JsonArray());
            payload.add(new JsonPrimitive(0));
            return payload;
        }
    }

    /**
     * Splits at most once on the decoded separator, which String.split treats as a regular
     * expression, and returns the text after it. Text with no separator, and null or empty text,
     * is returned unchanged.
     */
    public String stripPrefix(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        } else {
            String[] parts = text.split(PairDecoder.decodePair("", ""), 2);
            return parts != null && parts.length == 2 ? parts[1] : text;
        }
    }



    /**
     * Detail object holding two empty arrays and the nested payload rooted at this action, each
     * under a decoded key.
     */
    private JsonObject buildJsonObject() {
        JsonObject json = new JsonObject();
        json.add(PairDecoder.decodePair("", ""), new JsonArray());
        json.add(PairDecoder.decodePair("", ""), new JsonArray());
        json.add(PairDecoder.decodePair("", ""), buildPayload(this));
        return json;
    }

    /**
     * 判断是否操作错误
     */
    private void checkFailureRate() {
            // Skipped when there are no requests, which avoids dividing by zero. The rate uses
            // integer division: failedCount 1 with requestCount 3 gives 33, so a threshold of 34
            // does not set FAILURE.
            if (this.requestCount > 0) {
                AgentConfig2.logger.info(PairDecoder.decodePair("", "") + Harvest.getActionFailureThreshold());
                if (this.failedCount * 100 / this.requestCount >= Harvest.getActionFailureThreshold()) {
                    this.flags |= ActionStatus.Flag.FAILURE.getValue();
                }
            }
    }

    private void markSlowIfOver(long duration) {
        AgentConfig2.logger.info(PairDecoder.decodePair("", "") + Harvest.getInstance().getConfiguration().getSlowUserActionThreshold());
        // The comparison is strictly greater than the threshold, so a duration equal to it is not
        // marked slow.
        if (duration > Harvest.getInstance().getConfiguration().getSlowUserActionThreshold()) {
            this.flags |= ActionStatus.Flag.SLOW.getValue();
        }

    }


    /**
     * Returns the later of the action end and the last network end, measured from the start.
     * Example: start 1000 and end 1500 give a duration of 500; a latest request end of 1800 makes
     * the result 800. If no event is in the window, the max end stays 0, dur is negative, and
     * duration is returned.
     */
    private long computeDuration() {
        long max = this.segments.computeMaxEnd();
        long dur = max - this.startTime;

        AgentLogger logger = AgentConfig2.logger;
        logger.info(PairDecoder.decodePair("", "")+dur+PairDecoder.decodePair("", "")+ endTime + PairDecoder.decodePair("", "")+duration+PairDecoder.decodePair("", "")+startTime);

        if (dur >= 0 && dur >= this.duration) {
            return dur;
        }

        return this.duration;
    }


    private long toRelativeTime(long time) {
        return time == -1L ? time : time - startTime;
    }
}
