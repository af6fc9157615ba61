/*
 * One entry of per-hop ping statistics, serialized as a four-element JSON array in the order
 * lowerHop, upperHop, count, latency. Fields left at -1 mark values that were not parsed;
 * placeholder hops built by PingResult fill in only upperHop.
 */
package com.networkbench.agent.impl.plugin.ping;

import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonPrimitive;

import app.crypto.PairDecoder;

public class PingHop extends HarvestableArray {
    public int lowerHop = -1;
    public int upperHop = -1;
    public int count = -1;
    public float latency = -1;

    @Override
    public JsonArray asJsonArray() {
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(new JsonPrimitive(lowerHop));
        jsonArray.add(new JsonPrimitive(upperHop));
        jsonArray.add(new JsonPrimitive(count));
        jsonArray.add(new JsonPrimitive(latency));

        return jsonArray;
    }

    public void roundLatency() {
        // Rounds to three decimals by scaling, rounding to an integer, and scaling back: 12.34567
        // becomes 12346 and then 12.346.
        this.latency = Math.round(latency * 1000) / (float) 1000;
    }

    @Override
    public String toString() {
        return PairDecoder.decodePair("", "")
                + lowerHop
                + PairDecoder.decodePair("", "")
                + upperHop
                + PairDecoder.decodePair("", "")
                + count
                + PairDecoder.decodePair("", "")
                + latency + "}";
    }
}
