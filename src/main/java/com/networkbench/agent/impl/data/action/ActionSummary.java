/*
 * Writes a session id and start and end indexes as a JSON string; the indexes are turned into
 * strings, so an unset index appears as "-1".
 */
package com.networkbench.agent.impl.data.action;

import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

import app.crypto.PairDecoder;

public class ActionSummary {

    private String sessionId = "";
    /**
     * -1 marks an index that has not been set.
     */
    private int startIndex = -1;
    private int endIndex = -1;

    public String toJsonString() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.add(PairDecoder.decodePair("", ""), new JsonPrimitive(sessionId));
        jsonObject.add(PairDecoder.decodePair("", ""), new JsonPrimitive(String.valueOf(startIndex)));
        jsonObject.add(PairDecoder.decodePair("", ""), new JsonPrimitive(String.valueOf(endIndex)));
        return jsonObject.toString();
    }


}
