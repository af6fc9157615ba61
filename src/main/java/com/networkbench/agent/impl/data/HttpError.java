package com.networkbench.agent.impl.data;

import com.networkbench.agent.impl.e.transaction.TransactionRequestData;
import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

import app.crypto.PairDecoder;

/**
 * A failed HTTP transaction: an error status from the server, or a network error code when none came.
 */
public class HttpError extends HarvestableArray {

    /** Type of an error the server answered with a status. */
    public static final int TYPE_HTTP = 0;
    /** Type of a transaction that failed on the network. */
    public static final int TYPE_NETWORK = 1;

    private final TransactionRequestData data;
    private final Map<String, JsonObject> unknown = new HashMap<String, JsonObject>();

    public HttpError(TransactionRequestData data) {
        this.data = data;
    }

    public String getUrl() {
        return data.getUrl() == null ? "" : data.getUrl();
    }

    public int getStatusCode() {
        return data.getStatusCode();
    }

    /** The code the error is known by: the network error code, else the status. */
    public int getType() {
        return data.getErrorCode() != 0 ? data.getErrorCode() : data.getStatusCode();
    }

    public int getCategory() {
        return data.getErrorCode() != 0 ? TYPE_NETWORK : TYPE_HTTP;
    }

    /** What plugins added to the error, by their key. */
    public Map<String, JsonObject> getUnknown() {
        return unknown;
    }

    @Override
    public JsonArray asJsonArray() {
        JsonArray array = new JsonArray();
        array.add(new JsonPrimitive(getUrl()));
        array.add(new JsonPrimitive(getStatusCode()));
        array.add(new JsonPrimitive(data.getErrorCode()));
        array.add(new JsonPrimitive(data.getMethod() == null ? 0 : data.getMethod().ordinal()));
        array.add(new JsonPrimitive(data.getStatusText() == null ? "" : data.getStatusText()));
        array.add(new JsonPrimitive(data.getStackTrace() == null ? "" : data.getStackTrace()));
        array.add(new JsonPrimitive(data.getAppData() == null ? "" : data.getAppData()));
        JsonObject plugins = new JsonObject();
        for (Map.Entry<String, JsonObject> entry : unknown.entrySet()) {
            plugins.add(entry.getKey(), entry.getValue());
        }
        array.add(plugins);
        return array;
    }

    @Override
    public String toString() {
        return getUrl() + PairDecoder.decodePair("", "") + getStatusCode() + PairDecoder.decodePair("", "") + getType();
    }
}
