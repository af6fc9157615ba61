/*
 * Represents one page-load sample built around a PageTrace and serializes it into a harvest row.
 * The row holds type, page name, load and response time, state, page info JSON, network info,
 * trace detail and optional action detail. The class also acts as an async queue item: it reports
 * itself into the page data store and submits its trace to the async action queue, and it records
 * one asynchronous event when a matching name arrives. Type 3 marks a merged record from
 * PageCacheManager, whose detail uses the merged JSON form.
 */
package com.networkbench.agent.impl.data.page;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.asyncaction.AsyncActionQueue;
import com.networkbench.agent.impl.asyncaction.queue.QueueItem;
import com.networkbench.agent.impl.data.ActionDetail;
import com.networkbench.agent.impl.data.action.PageContext;
import com.networkbench.agent.impl.data.type.PageTrace;
import com.networkbench.agent.impl.data.type.SlowStartState;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.HarvestData;
import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.AgentUtils;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

public class PageLoadData extends HarvestableArray implements QueueItem {
    private int type;
    private String pageName;
    private BasePageData pageInfo;
    private PageTrace pageData;

    private int state;

    public static BasePageData currentPage;
    /**
     * Load time in milliseconds above which a page counts as slow or abnormal (10 seconds).
     */
    private static final long slowThreshold = 10000;
    private static final String pageKey = PairDecoder.decodePair("", "");
    /**
     * Guards onEvent so the asynchronous event is added at most once per instance.
     */
    private boolean reported = false;
    private static final AgentLogger logger = LoggerFactory.getLogger();

    public PageLoadData(int type, String pageName, PageTrace pageData) {
        super();
        this.type = type;
        this.pageName = pageName;
        this.pageData = pageData;
        // Captures whatever page PageContext.current holds at this moment. Later reassignment of
        // the context does not affect this record, but changes made to the shared object do.
        this.pageInfo = PageContext.current;
    }

    /**
     * PageCacheManager uses this constructor for merged records, passing type 3 and the earliest
     * sample's page info.
     */
    public PageLoadData(int type, long pageActivityEntryTime, long elapsed, BasePageData pageInfo, PageTrace pageData) {
        super();
        this.type = type;
        this.pageName = PairDecoder.decodePair("", "");
        this.pageInfo = pageInfo;
        this.pageData = pageData;
    }

    public PageLoadData(PageLoadData pageData) {
        super();
        this.type = 3;
        this.pageName = PairDecoder.decodePair("", "");
        // Copies the current context page, so later applyPageName calls on this record leave the
        // shared context object alone. The copy keeps the same UUID, and the argument contributes
        // only its trace.
        this.pageInfo = new BasePageData(PageContext.current);
        this.pageData = pageData.pageData;
    }

    private int updateState() {
        // The state is recomputed on each serialization from the trace's load and response times.
        state = Harvest.getInstance().getConfiguration().calcState(pageData.getLoadTime(), pageData.getResponseTime());
        return state;
    }

    private String getNetworkInfo() {

        return shouldReport() ? AgentUtils.toNetworkString(AgentConfig2.getInstance().getNetworkInfo(), false) : "";
    }

    private boolean shouldReport() {
        if (pageData == null) {
            return false;
        }
        // A row is reported when full reporting is enabled or the last computed state is positive;
        // without a trace nothing is reported.
        return AgentConfig2.getInstance().isFullReportEnabled() || hasState();
    }


    @Override
    public boolean isTimeout() {
        // For example, a trace started at 1000 with a current time of 8001 gives 7001 > 7000, so
        // the item has timed out.
        return System.currentTimeMillis() - pageData.getStartTime() > 7000;
    }

    @Override
    public JsonArray asJsonArray() {
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(new JsonPrimitive(type));
        jsonArray.add(new JsonPrimitive(pageName));
        if (pageData != null) {
            jsonArray.add(new JsonPrimitive(pageData.getLoadTime()));
            jsonArray.add(new JsonPrimitive(pageData.getResponseTime()));
        } else {
            jsonArray.add(new JsonPrimitive(0));
            jsonArray.add(new JsonPrimitive(0));
        }
        // Without a trace the state field is not refreshed, so shouldReport below sees its
        // previous value.
        jsonArray.add(new JsonPrimitive(pageData != null ? updateState() : 0));

        jsonArray.add(new JsonPrimitive(getInfoJson()));
        jsonArray.add(new JsonPrimitive(getNetworkInfo()));
        boolean fetchData = shouldReport();
        if (fetchData) {
            if (type == 3) {
                jsonArray.add(new JsonPrimitive(pageData.asMergedJson().toString()));
            } else
                jsonArray.add(new JsonPrimitive(pageData.asJson().toString()));
        } else {
            jsonArray.add(new JsonPrimitive(""));
        }

        if (AgentConfig2.getInstance().isExtraInfoEnabled()) {
            jsonArray.add(new JsonPrimitive(""));
            // The action detail is built from the trace's actions relative to its start time;
            // without a trace it is built with null actions.
            ActionDetail actionDetail = pageData != null ? new ActionDetail(AgentConfig2.getInstance(), pageData.getActions(), getStartTime())
                    : new ActionDetail(AgentConfig2.getInstance(), null);
            JsonObject jsonObject = actionDetail.asJsonObject();
            jsonArray.add(new JsonPrimitive(jsonObject.toString()));
        }

        return jsonArray;
    }

    @Override
    public void report() {

        // Adds this row to the shared page queue, which may evict the oldest row when full, then
        // hands the trace to the async queue if one exists.
        HarvestData.getPageDatas().addArray(this);
        AsyncActionQueue asyncRequestQueue = AsyncActionQueue.getInstance();
        if (asyncRequestQueue != null) {
            asyncRequestQueue.submit(pageData);
        }
    }

    @Override
    public boolean isAbnormal() {
        long loadTime = this.pageData.getLoadTime();
        // A non-positive load time also counts as abnormal, so 0 or -5 give true, 10001 gives true
        // and 10000 gives false.
        if (loadTime <= 0) {
            return true;
        }
        return this.pageData.getLoadTime() > slowThreshold;
    }

    public String getInfoJson() {
        if ((this.pageInfo == null)) {
            return "";
        }
        return this.pageInfo.toJsonString();
    }

    private boolean hasState() {
        return state > 0;
    }

    public PageTrace getPageData() {
        return pageData;
    }

    public int getState() {
        return state;
    }

    public BasePageData getPageInfo() {
        return pageInfo;
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * Returns the trace's entry time; PageCacheManager treats the smallest value as the earliest
     * sample.
     */
    public long getElapsed() {
        return pageData.getEntryTime();
    }

    public long getStartTime() {
        return pageData.getStartTime();
    }

    public long getEndTime() {
        return pageData.getEndTime();
    }

    public boolean isSlow() {
        return this.pageData.getLoadTime() > slowThreshold;
    }

    /**
     * With a custom name, the referrer takes that name and the title is replaced by a fixed
     * decoded value; otherwise the referrer becomes the page name. This mutates pageInfo, which
     * may be the shared context object captured by the first constructor.
     */
    public void applyPageName() {
        String pageName = this.pageData.customName;
        if (pageName != null) {
            pageInfo.setReferrer(pageName);
            pageInfo.title = PairDecoder.decodePair("", "");
        } else {
            pageInfo.setReferrer(this.pageName);
        }
    }

    /**
     * A custom name set on the trace takes precedence over the stored page name.
     */
    public String resolveName() {
        String name = this.pageData.customName;
        if (name != null) {
            return name;
        }
        return this.pageName;
    }

    @Override
    public void onEvent(long ts, String data) {
        // data must be non-null; a match with the page name adds one ASYNC event at ts, and later
        // matches are ignored.
        if (data.equals(pageName) && !reported) {
            pageData.addEvent(ts, PairDecoder.decodePair("", ""), SlowStartState.CallType.ASYNC);
            reported = true;
        }
    }
}
