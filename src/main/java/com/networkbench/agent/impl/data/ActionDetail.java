package com.networkbench.agent.impl.data;

import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

import app.crypto.PairDecoder;

/**
 * The detail a report carries about where it happened: the id it belongs to (session, action or agent), the time,
 * the session and the device, and data the report adds.
 */
public class ActionDetail {

    private final AgentConfig2 config;
    private final String id;
    private final long time;
    private final JsonObject data = new JsonObject();

    public ActionDetail(AgentConfig2 config, String id) {
        this(config, id, System.currentTimeMillis());
    }

    public ActionDetail(AgentConfig2 config, String id, long time) {
        this.config = config;
        this.id = id == null ? "" : id;
        this.time = time;
    }

    /** Data the report adds to the detail. */
    public JsonObject getDataObject() {
        return data;
    }

    public JsonObject asJsonObject() {
        JsonObject detail = new JsonObject();
        detail.add(PairDecoder.decodePair("", ""), new JsonPrimitive(id));
        detail.add(PairDecoder.decodePair("", ""), new JsonPrimitive(config.toServerTime(time)));
        detail.add(PairDecoder.decodePair("", ""), new JsonPrimitive(config.getSessionId()));
        detail.add(PairDecoder.decodePair("", ""), config.getDeviceInfo().asJsonArray());
        detail.add(PairDecoder.decodePair("", ""), data);
        return detail;
    }
}
