/*
 * Plugin that serializes a count and a JSON array for harvest, keeps its task payload's data as
 * config from construction, and gates sends through a throttle shared by every instance of the
 * class.
 */
package com.networkbench.agent.impl.plugin;

import com.networkbench.agent.impl.harvest.type.HarvestableType;
import com.networkbench.agent.impl.plugin.scene.PluginScheduler;
import com.networkbench.agent.impl.plugin.scene.RateLimiter;
import com.networkbench.agent.impl.data.c.ConfigEntry;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

import java.util.Map;

import org.json.JSONObject;

public class ArrayPlugin extends BasePlugin {
    public int count;
    public JsonArray items;
    public JSONObject config;
    /**
     * Static, so all ArrayPlugin instances draw on one send budget.
     */
    private static RateLimiter throttle = new RateLimiter();

    public ArrayPlugin(PluginScheduler scheduler, ConfigEntry plugin) {
        super(HarvestableType.OBJECT, scheduler, plugin);
        parseConfig(scheduler.getAttributes());
    }

    @Override
    public JsonObject asJsonObject() {
        // The count object is built but not part of the result.
        new JsonObject().add(w7.a_2.a("", ""), new JsonPrimitive(count));
        // The result nests the items array one level deep: an outer key holds an object whose
        // single key holds items.
        JsonObject itemsObj = new JsonObject();
        itemsObj.add(w7.a_2.a("", ""), items);
        JsonObject jsonObject = new JsonObject();
        jsonObject.add(w7.a_2.a("", ""), itemsObj);
        return jsonObject;
    }

    @Override
    public boolean checkRateLimit() {
        // With rate limiting on, a call passes only if the shared throttle allows the current
        // time, and each pass is recorded so later calls see it; refusals are not recorded, and
        // with limiting off every call passes.
        if (rateLimited) {
            if (throttle.allow(System.currentTimeMillis())) {
                throttle.record(System.currentTimeMillis());
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public void parseConfig(Map<String, Object> map) {
        this.config = payload.data;
    }

    @Override
    public boolean isAllowed() {
        return true;
    }
}
