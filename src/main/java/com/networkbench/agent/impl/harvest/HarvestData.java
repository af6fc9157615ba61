package com.networkbench.agent.impl.harvest;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.anr.AnrHarvestData;
import com.networkbench.agent.impl.data.HijackRecord;
import com.networkbench.agent.impl.data.HttpErrors;
import com.networkbench.agent.impl.data.action.ActionDataSerializer;
import com.networkbench.agent.impl.data.c.DataBatch;
import com.networkbench.agent.impl.data.page.PageDataQueue;
import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.agent.impl.session.Event;
import com.networkbench.agent.impl.webview.data.WebViewTimingReport;
import com.networkbench.com.google.gson.JsonArray;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the agent collected since the last upload: HTTP transactions and errors, user actions, pages, blocked main
 * thread reports, DNS hijacks, session events, web-view timing and plugin results.
 */
public class HarvestData extends HarvestableArray {

    private final ActionDatas actionDatas = new ActionDatas();
    private final HttpErrors httpErrors = new HttpErrors();
    private final ActionDataSerializer nbsEventActions = new ActionDataSerializer();
    private final PageDataQueue pageDatas = new PageDataQueue();
    public final Collection<AnrHarvestData> blockInfos = new CopyOnWriteArrayList<AnrHarvestData>();
    /** Web-view timing reports, each uploaded on its own. */
    public final Collection<WebViewTimingReport> webViewTimings = new CopyOnWriteArrayList<WebViewTimingReport>();
    private final NetworkPerfMetrics networkPerfMetrics = new NetworkPerfMetrics();
    private final SpanDatas spanDatas = new SpanDatas();
    private final DataBatch pluginData = new DataBatch();

    public ActionDatas getActionDatas() {
        return actionDatas;
    }

    public HttpErrors getHttpErrors() {
        return httpErrors;
    }

    public ActionDataSerializer getNbsEventActions() {
        return nbsEventActions;
    }

    public NetworkPerfMetrics getNetworkPerfMetrics() {
        return networkPerfMetrics;
    }

    public DataBatch getPluginData() {
        return pluginData;
    }

    public static PageDataQueue getPageDatas() {
        return Harvest.getInstance().getHarvestData().pageDatas;
    }

    public static SpanDatas getSpanDatas() {
        return Harvest.getInstance().getHarvestData().spanDatas;
    }

    /** Whether there is HTTP, action, page or block data to upload. */
    public boolean isEmpty() {
        return actionDatas.count() == 0 && httpErrors.count() == 0 && nbsEventActions.getArrayCount() == 0
                && pageDatas.getArrayCount() == 0 && blockInfos.isEmpty();
    }

    /** Forgets the HTTP, action, page and block data once it is sent or saved. */
    public void clear() {
        actionDatas.clear();
        httpErrors.clear();
        nbsEventActions.clearArrays();
        pageDatas.clearArrays();
        blockInfos.clear();
    }

    /** The HTTP upload: the device, then the transactions, errors, user actions, pages and blocks. */
    @Override
    public JsonArray asJsonArray() {
        JsonArray array = new JsonArray();
        array.add(NBSAgent.getDeviceData().asJsonArray());
        array.add(actionDatas.asJsonArray());
        array.add(httpErrors.asJsonArray());
        array.add(nbsEventActions.toJsonArray());
        array.add(pageDatas.toJsonArray());
        JsonArray blocks = new JsonArray();
        for (AnrHarvestData block : blockInfos) {
            blocks.add(block.asJsonArray());
        }
        array.add(blocks);
        return array;
    }

    /** DNS hijacks seen since the last upload. */
    public static class NetworkPerfMetrics extends HarvestableArray {
        private final List<HijackRecord> hijackData = new CopyOnWriteArrayList<HijackRecord>();

        public List<HijackRecord> getHijackData() {
            return hijackData;
        }

        @Override
        public JsonArray asJsonArray() {
            JsonArray array = new JsonArray();
            for (HijackRecord record : hijackData) {
                array.add(record.asJsonArray());
            }
            return array;
        }
    }

    /** Session events (gestures) seen since the last upload. */
    public static class SpanDatas extends HarvestableArray {
        private final List<Event> events = new CopyOnWriteArrayList<Event>();

        public void addEvent(Event event) {
            events.add(event);
        }

        public List<Event> getEvents() {
            return events;
        }

        @Override
        public JsonArray asJsonArray() {
            JsonArray array = new JsonArray();
            for (Event event : events) {
                array.add(event.asJsonArray());
            }
            return array;
        }
    }
}
