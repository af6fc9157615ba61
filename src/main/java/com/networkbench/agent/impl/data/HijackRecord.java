package com.networkbench.agent.impl.data;

import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonPrimitive;

/**
 * A host whose DNS answer was not on its white list: the host, the address it got and the network it was on.
 */
public class HijackRecord extends HarvestableArray {

    private String host = "";
    private String ip = "";
    private String networkType = "";

    public void setHost(String host) {
        this.host = host;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setNetworkType(int networkType) {
        this.networkType = String.valueOf(networkType);
    }

    @Override
    public JsonArray asJsonArray() {
        JsonArray array = new JsonArray();
        array.add(new JsonPrimitive(host));
        array.add(new JsonPrimitive(ip));
        array.add(new JsonPrimitive(networkType));
        return array;
    }
}
