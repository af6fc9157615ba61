package com.networkbench.agent.impl.harvest.type;

import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonElement;
import com.networkbench.com.google.gson.JsonObject;

/**
 * Something the agent collects and uploads: it gives its JSON as an object or as an array, by its type.
 */
public abstract class BaseHarvestable {

    private final HarvestableType type;

    public BaseHarvestable(HarvestableType type) {
        this.type = type;
    }

    public JsonElement asJson() {
        return type == HarvestableType.OBJECT ? asJsonObject() : asJsonArray();
    }

    public JsonObject asJsonObject() {
        return null;
    }

    public JsonArray asJsonArray() {
        return null;
    }

    public String toJsonString() {
        JsonElement json = asJson();
        return json == null ? "" : json.toString();
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
