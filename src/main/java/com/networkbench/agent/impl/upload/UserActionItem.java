/*
 * A user action harvested as a four-element JSON array of name, category, creation time shifted to
 * server time, and the attributes converted by AgentUtils.toJson.
 */
package com.networkbench.agent.impl.upload;

import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.AgentUtils;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * One user action the app or a tracked view named: name, category, time and attributes.
 */
public class UserActionItem extends HarvestableArray {

    private final String name;
    private final String category;
    /**
     * Kept in local time, and the server offset is applied only when the array is built, so the
     * offset used is the one current at harvest.
     */
    private final long timestamp = System.currentTimeMillis();
    private final Map<String, Object> attributes;

    public UserActionItem(String name, String category, Map<String, Object> attributes) {
        this.name = name;
        this.category = category;
        // The map is kept as given, so the caller's later changes reach the harvested attributes.
        this.attributes = attributes;
    }

    @Override
    public JsonArray asJsonArray() {
        JsonArray array = new JsonArray();
        array.add(new JsonPrimitive(name));
        // A null category is written as an empty string.
        array.add(new JsonPrimitive(category == null ? "" : category));
        array.add(new JsonPrimitive(AgentConfig2.getInstance().toServerTime(timestamp)));
        array.add(AgentUtils.toJson(attributes));
        return array;
    }
}
