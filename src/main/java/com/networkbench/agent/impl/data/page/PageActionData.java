/*
 * Turns one action event into a harvestable JSON array row holding its type, name, start and end
 * times, a computed state, the current page's JSON, network info, an optional detail object and
 * optional extra info. The page is captured from PageContext.current at construction, so the row
 * reflects the page active when the action was created. Inside asJsonArray, calcState must run
 * first, because getNetworkInfo and the detail check both read the state field it sets.
 */
package com.networkbench.agent.impl.data.page;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.data.action.ActionEvent;
import com.networkbench.agent.impl.data.action.PageContext;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.AgentUtils;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

public class PageActionData extends HarvestableArray {
    private int type;
    private String name;
    private BasePageData pageInfo;
    private ActionEvent pageData;
    private int state;
    private long startTime;
    public static BasePageData currentPage;
    /**
     * Expiry window in milliseconds (10 seconds), compared by isExpired against the time elapsed
     * since startTime.
     */
    public long threshold = 10 * 1000;

    public PageActionData(int type, String name, ActionEvent pageData) {
        super();
        this.type = type;
        this.name = name;
        this.pageData = pageData;
        // pageData must be non-null here, because the start time is read from its segments
        // immediately.
        this.startTime = pageData.segments.getStartTime();
        this.pageInfo = PageContext.current;
    }

    private String getNetworkInfo() {
        // Network info is included only when the last computed state is positive; otherwise an
        // empty string keeps the slot.
        return isStateActive() ? AgentUtils.toNetworkString(AgentConfig2.getInstance().getNetworkInfo(), false) : "";
    }

    @Override
    public JsonArray asJsonArray() {
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(new JsonPrimitive(type));
        jsonArray.add(new JsonPrimitive(name));
        jsonArray.add(new JsonPrimitive(startTime));
        // Without an event, the end time repeats the start time so every element stays at the same
        // position.
        if (pageData != null) {
            jsonArray.add(new JsonPrimitive(pageData.segments.getEndTime()));
        } else {
            jsonArray.add(new JsonPrimitive(startTime));
        }
        // Order matters: calcState stores the state that getNetworkInfo and isStateActive read
        // just below.
        jsonArray.add(new JsonPrimitive(calcState()));
        jsonArray.add(new JsonPrimitive(getInfoJson()));
        jsonArray.add(new JsonPrimitive(getNetworkInfo()));
        boolean fetchData = isStateActive();
        if (pageData != null && fetchData) {
            jsonArray.add(new JsonPrimitive(buildDetail().toString()));
        } else {
            jsonArray.add(new JsonPrimitive(""));
        }

        // The extra-info element is appended only when enabled, so readers see either eight or
        // nine elements.
        if (AgentConfig2.getInstance().isExtraInfoEnabled()) {
            JsonObject jsonObject;
            jsonObject = new JsonObject();
            jsonObject.add(PairDecoder.decodePair("", ""), new JsonPrimitive(AgentConfig2.getInstance().formatTime(System.currentTimeMillis())));
            jsonObject.add(PairDecoder.decodePair("", ""), new JsonPrimitive(AgentConfig2.getInstance().getSessionId()));
            jsonObject.add(PairDecoder.decodePair("", ""), new JsonPrimitive(AgentConfig2.getInstance().getSequenceNumber()));
            jsonArray.add(new JsonPrimitive(jsonObject.toString()));
        }
        return jsonArray;
    }

    /**
     * Adds two empty arrays and then the event's JSON, each under its own decoded key.
     */
    public JsonObject buildDetail() {
        JsonObject createDetail = new JsonObject();
        createDetail.add(PairDecoder.decodePair("", ""), new JsonArray());
        createDetail.add(PairDecoder.decodePair("", ""), new JsonArray());
        createDetail.add(PairDecoder.decodePair("", ""), pageData.asJson());
        return createDetail;
    }

    public String getInfoJson() {
        if ((this.pageInfo == null)) {
            return "";
        }
        return this.pageInfo.toJsonString();
    }

    public boolean isExpired() {
        AgentConfig2.LOG.debug(PairDecoder.decodePair("", "") + this.startTime + PairDecoder.decodePair("", "") + this.threshold);
        // For example, startTime 1000 and a current time of 11001 give 10001 > 10000, so the
        // action is expired; at exactly 10000 it is not.
        return System.currentTimeMillis() - startTime > threshold;
    }

    private int calcState() {
        // The state is derived by the harvest configuration from the event's start and end times,
        // and is kept for the later checks.
        state = Harvest.getInstance().getConfiguration().calcState(startTime, pageData.segments.getEndTime());
        return state;
    }

    private boolean isStateActive() {
        return state > 0;
    }

    public ActionEvent getPageData() {
        return pageData;
    }

    public int getState() {
        return state;
    }

    public String getName() {
        return name;
    }
}
