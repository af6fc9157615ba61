/*
 * A plain transaction value holding a SceneType, a timestamp and a map of named JSON objects,
 * exposed through Transaction so dispatchers can route it by type. The timestamp stays zero until
 * setTimestamp is called. The constructor starts an empty parameter map, which setJsonParams
 * replaces outright rather than merging.
 */
package com.networkbench.agent.impl.events;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.com.google.gson.JsonObject;

import java.util.HashMap;

public class TransactionEvent implements Transaction {

    private SceneType type;
    private long timestamp;
    public HashMap<String, JsonObject> jsonParams;
    public static final AgentLogger LOG = LoggerFactory.getLogger();

    public TransactionEvent(SceneType type) {
        this.setType(type);
        jsonParams = new HashMap<String, JsonObject>();
    }

    public void setType(SceneType eventInfo) {
        this.type = eventInfo;
    }

    public void setTimestamp(long time) {
        this.timestamp = time;
    }

    @Override
    public SceneType getType() {
        return type;
    }

    public void setJsonParams(HashMap<String, JsonObject> jsonParams) {
        this.jsonParams = jsonParams;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // Joins the type and timestamp with literal separators and a closing brace.
        return PairDecoder.decodePair("", "") + type + "''" + PairDecoder.decodePair("", "") + timestamp + "}";
    }
}
