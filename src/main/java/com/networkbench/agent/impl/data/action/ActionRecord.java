/*
 * Represents one named action and serializes it as a positional JSON array for harvest upload. The
 * constructor records creation time, names and a fresh event list; ActionManager later sets params
 * and the result name. asJsonArray first serializes the event list, because that call fills the
 * counters it then copies, and then writes fixed positions, adding extra fields only in full-data
 * mode.
 */
package com.networkbench.agent.impl.data.action;

import android.text.TextUtils;

import com.networkbench.agent.impl.data.ActionDetail;
import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.AgentUtils;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

import java.util.Map;

import app.crypto.PairDecoder;

public class ActionRecord extends HarvestableArray {
    private String baseName;
    private String fullName;
    private String actionName;
    private Map<String, Object> params;
    /**
     * Written at index 0 of the array.
     */
    private int version = 2;      //action版本

    private long timestamp;
    /**
     * Private and never reassigned, so index 3 of the array is always -1.
     */
    private long elapsedTime = -1;
    private int unusedCount = 0;

    private int totalEvents;    //events联网的数目
    private int eventCount;

    private int slowCount = 0;
    private int errorCount = 0;

    public ActionEventList eventList;
    public JsonObject actionsJson;

    /**
     * Captured once when the record is created, not when it is serialized.
     */
    private String agentId = AgentConfig2.getInstance().getAgentId();

    private long createTime;
    /**
     * Set by ActionManager.endAction; while false, a new start with the same name is refused.
     */
    public boolean collected = false;

    public ActionRecord(String actionName, String activityName) {
        this.createTime = System.currentTimeMillis();
        this.baseName = actionName;
        // The event window starts at construction, so only events reported after this point fall
        // inside it.
        eventList = new ActionEventList(System.currentTimeMillis());

        // Without an activity name the full name is only the decoded prefix joined to the action
        // name.
        if (TextUtils.isEmpty(activityName)) {
            this.fullName = PairDecoder.decodePair("", "") + actionName;
        } else {

            this.fullName = activityName + PairDecoder.decodePair("", "") + actionName;
        }
    }

    private JsonObject buildDetailJson() {
        JsonObject jsonObject = new JsonObject();

        jsonObject.add(PairDecoder.decodePair("", ""), new JsonPrimitive(baseName));
        jsonObject.add(PairDecoder.decodePair("", ""), new JsonPrimitive(actionName));

        // Params are embedded as a JSON string rather than a nested object.
        jsonObject.add(PairDecoder.decodePair("", ""), new JsonPrimitive(AgentUtils.mapToJson(params).toString()));
        return jsonObject;
    }

    public void setActionName(String actionName) {
        // A null result is stored as an empty string.
        if (actionName == null)
            actionName = "";
        this.actionName = actionName;
    }

    @Override
    public JsonArray asJsonArray() {

        JsonArray jsonArray = new JsonArray();

        if (eventList != null) {
            actionsJson = eventList.toJsonObject();
            // Index 5 gets every serialized event, while index 6 gets only those counted by the
            // error or isErrorStatus branches.
            totalEvents = eventList.eventCount;
            eventCount = eventList.totalCount;
            slowCount = eventList.slowCount;
            errorCount = eventList.errorCount;

        }


        // End minus start of the event list; started at 10,000 and ended at 12,500 gives 2,500.
        long duration = getDuration();

        jsonArray.add(new JsonPrimitive(version)); // 0
        jsonArray.add(new JsonPrimitive(fullName)); // 1
        jsonArray.add(new JsonPrimitive(duration));
        jsonArray.add(new JsonPrimitive(elapsedTime));
        jsonArray.add(new JsonPrimitive(0)); // unused
        jsonArray.add(new JsonPrimitive(totalEvents)); // 5
        jsonArray.add(new JsonPrimitive(eventCount)); // 6
        jsonArray.add(new JsonPrimitive(getNetworkName())); // 7
        jsonArray.add(new JsonPrimitive("")); // 8

        // Full-data mode extends the array with indices 9 to 14; otherwise it stops at index 8.
        if (AgentConfig2.getInstance().isFullDataEnabled()) {
            jsonArray.add(new JsonPrimitive(slowCount));
            jsonArray.add(new JsonPrimitive(errorCount)); // 10
            jsonArray.add(new JsonPrimitive(actionsJson.toString())); // 11
            jsonArray.add(new JsonPrimitive(buildDetailJson().toString())); //12
            jsonArray.add(new JsonPrimitive("")); // 13
        }

        if (AgentConfig2.getInstance().isFullDataEnabled()) {
            // The detail is stamped with the event list's end time, falling back to the current
            // time when there is no list.
            ActionDetail detailJson = new ActionDetail(AgentConfig2.getInstance(), this.agentId, eventList != null ? eventList.getEndTime() : System.currentTimeMillis());
            jsonArray.add(new JsonPrimitive(detailJson.asJsonObject().toString()));

        }

        return jsonArray;
    }


    public void setParams(Map params) {
        this.params = params;
    }

    public long getCreateTime() {
        return createTime;
    }

    private String getNetworkName() {
        return AgentUtils.describeNetwork(AgentConfig2.getInstance().getNetworkInfo(), false);
    }

    private long getDuration() {
        return (eventList.getEndTime() - eventList.getStartTime());
    }

}
