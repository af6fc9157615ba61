package com.networkbench.agent.impl.util;

import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonParser;

import org.json.JSONObject;

import app.crypto.PairDecoder;

/**
 * The agent part of the collector's task data: the CDN header to read, the headers that carry trace ids, a custom
 * request header, and the parameter of the web-view script.
 */
public class AgentConfig {

    private String cdnHeaderName = "";
    private String customHeaderValue = "";
    private String injectParam = "";
    private JsonArray apmsHeaderNames = new JsonArray();

    public AgentConfig(String taskDataJson) {
        if (taskDataJson == null || taskDataJson.isEmpty()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(taskDataJson);
            cdnHeaderName = json.optString(PairDecoder.decodePair("", ""), cdnHeaderName);
            customHeaderValue = json.optString(PairDecoder.decodePair("", ""), customHeaderValue);
            injectParam = json.optString(PairDecoder.decodePair("", ""), injectParam);
            String names = json.optString(PairDecoder.decodePair("", ""));
            if (names.startsWith("[")) {
                apmsHeaderNames = new JsonParser().parse(names).getAsJsonArray();
            }
        } catch (Throwable e) {
            // task data that cannot be read leaves the defaults
        }
    }

    public String getCdnHeaderName() {
        return cdnHeaderName;
    }

    public String getCustomHeaderValue() {
        return customHeaderValue;
    }

    public String getInjectParam() {
        return injectParam;
    }

    public JsonArray getApmsHeaderNames() {
        return apmsHeaderNames;
    }
}
