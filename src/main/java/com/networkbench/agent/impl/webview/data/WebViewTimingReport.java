/*
 * Carries the page and resource timing segments for one web-view report and serialises them into a
 * JSON object. The object also holds AgentConfig2's timestamp, the current time converted by
 * AgentConfig2.toServerTime, and NBSAgent's device data. Callers fill the segments through the
 * getters, call asJsonObject, and then call reset to clear both segments on the same instances.
 */
package com.networkbench.agent.impl.webview.data;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.harvest.type.HarvestableObject;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

public class WebViewTimingReport extends HarvestableObject {
    private String appKey;
    private int sequence;

    private TimingSegment pageSegment = new TimingSegment();
    private TimingSegment resourceSegment = new TimingSegment();

    /**
     * Asks both segments to clear but keeps the same segment objects, so references obtained
     * earlier from the getters stay valid.
     */
    public void reset() {
        resourceSegment.clear();
        pageSegment.clear();
    }

    @Override
    public JsonObject asJsonObject() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.add(PairDecoder.decodePair("", ""), new JsonPrimitive(PairDecoder.decodePair("", "")));
        jsonObject.add(PairDecoder.decodePair("", ""), new JsonPrimitive(AgentConfig2.getInstance().getTimestamp()));
        // Read fresh on every call, so two serialisations of the same report carry different
        // times.
        long svrTime = AgentConfig2.getInstance().toServerTime(System.currentTimeMillis());
        jsonObject.add(PairDecoder.decodePair("", ""), new JsonPrimitive(svrTime));
        jsonObject.add(PairDecoder.decodePair("", ""), NBSAgent.getDeviceData().asJson());
        jsonObject.add(PairDecoder.decodePair("", ""), pageSegment.asJsonArray());
        jsonObject.add(PairDecoder.decodePair("", ""), resourceSegment.asJsonArray());
        return jsonObject;
    }


    @Override
    public String toString() {
        String ret = PairDecoder.decodePair("", "");
        String page = PairDecoder.decodePair("", "") + pageSegment.toString();
        String resource = PairDecoder.decodePair("", "") + resourceSegment.toString();
        return ret + page + resource;
    }

    public TimingSegment getPageSegment() {
        return pageSegment;
    }

    public TimingSegment getResourceSegment() {
        return resourceSegment;
    }
}
