/*
 * Collects HarvestableArray items in a thread-safe list and serializes them into one JSON object.
 * The object also carries the header string, the agent base time, the current time converted to
 * server time and the device data, with the items' array stored under arrayName. asJsonObject
 * builds the envelope and calls toJsonArray, which walks the list in insertion order and calls
 * asJson on each element. Callers add, remove or clear arrays between serializations.
 */
package com.networkbench.agent.impl.data.b;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.agent.impl.harvest.type.HarvestableObject;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.crypto.PairDecoder;

public class HarvestArrayData extends HarvestableObject {
    /**
     * The copy-on-write list lets toJsonArray iterate a snapshot, so an addArray or removeArray on
     * another thread during serialization does not throw ConcurrentModificationException.
     */
    public final List<HarvestableArray> arrays = new CopyOnWriteArrayList<HarvestableArray>();
    public String header = "";
    public String arrayName = "";

    public JsonArray toJsonArray() {
        JsonArray jsonArray = new JsonArray();
        for (HarvestableArray a : arrays) {
            jsonArray.add(a.asJson());
        }
        return jsonArray;
    }

    @Override
    public JsonObject asJsonObject() {
        JsonObject ret = new JsonObject();
        ret.add(PairDecoder.decode("", ""), new JsonPrimitive(getHeader()));
        ret.add(PairDecoder.decode("", ""), new JsonPrimitive(AgentConfig2.getInstance().getBaseTime()));
        // The current wall-clock time goes through toServerTime, so the payload carries both the
        // agent base time and the converted time of this call.
        ret.add(PairDecoder.decode("", ""),
                new JsonPrimitive(AgentConfig2.getInstance().toServerTime(System.currentTimeMillis())));
        ret.add(PairDecoder.decode("", ""), NBSAgent.getDeviceData().asJson());
        // The element array is keyed by arrayName, so that field has to be set before
        // serialization.
        ret.add(arrayName, toJsonArray());
        return ret;
    }

    public void removeArray(HarvestableArray array) {
        arrays.remove(array);
    }

    public void clearArrays() {
        arrays.clear();
    }

    public void addArray(HarvestableArray array) {
        try {
            arrays.add(array);
        } catch (Exception e) {
            AgentLog.error(PairDecoder.decode("", "") + e);
        }
    }

    private String getHeader() {
        return header;
    }

    public int getArrayCount() {
        return arrays.size();
    }

    /**
     * Returns the live list rather than a copy, so changes a caller makes through it show up in
     * the next serialization.
     */
    public List<HarvestableArray> getArrays() {
        return arrays;
    }
}
