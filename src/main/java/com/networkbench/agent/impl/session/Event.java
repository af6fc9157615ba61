/*
 * A session event harvested as a four-element JSON array of name, numeric type, local creation
 * time in milliseconds, and an object of attributes. Attribute values are converted recursively:
 * JSON elements pass through, lists become arrays of converted items, and anything else goes
 * through Gson's default tree conversion.
 */
package com.networkbench.agent.impl.session;

import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.com.google.gson.Gson;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonElement;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A named event of the session (a gesture, say) with its type and attributes.
 */
public class Event extends HarvestableArray {

    private final String name;
    private final int type;
    /**
     * Set when the object is built and kept in local time, unlike UserActionItem, which shifts its
     * time to server time.
     */
    private final long timestamp = System.currentTimeMillis();
    private final Map<String, Object> attributes;

    public Event(String name, int type, Map<String, Object> attributes) {
        this.name = name;
        this.type = type;
        // A null map becomes an empty one, so an attributes object is always written. A given map
        // is kept as is, so the caller's later changes show up in the output.
        this.attributes = attributes == null ? new HashMap<String, Object>() : attributes;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    /**
     * Nested lists recurse, so [1, [2]] becomes an array holding 1 and an array holding 2; maps
     * and other values are left to Gson.
     */
    private static JsonElement toJson(Object value) {
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof List) {
            JsonArray list = new JsonArray();
            for (Object item : (List<?>) value) {
                list.add(toJson(item));
            }
            return list;
        }
        return new Gson().toJsonTree(value);
    }

    @Override
    public JsonArray asJsonArray() {
        JsonArray array = new JsonArray();
        array.add(new JsonPrimitive(name));
        array.add(new JsonPrimitive(type));
        array.add(new JsonPrimitive(timestamp));
        JsonObject attrs = new JsonObject();
        for (Map.Entry<String, Object> entry : attributes.entrySet()) {
            attrs.add(entry.getKey(), toJson(entry.getValue()));
        }
        array.add(attrs);
        return array;
    }
}
