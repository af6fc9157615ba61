/*
 * Plugin that reports one configured text attribute as {key: value} under an outer key. The
 * constructor builds a rule filter, then parseConfig reads the key from the payload's data and
 * finds its value in the scheduler's attributes by lowercased key. execute marks done by whether a
 * value was found, and sends are throttled by a limiter shared across all instances.
 */
package com.networkbench.agent.impl.plugin;

import android.text.TextUtils;

import com.networkbench.agent.impl.harvest.type.HarvestableType;
import com.networkbench.agent.impl.plugin.scene.PluginScheduler;
import com.networkbench.agent.impl.plugin.scene.RateLimiter;
import com.networkbench.agent.impl.data.c.ConfigEntry;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TextPlugin extends BasePlugin {
    public String value;
    public String key;
    public JSONObject config;
    private static RateLimiter throttle = new RateLimiter();

    public TextPlugin(PluginScheduler scheduler, ConfigEntry plugin) {
        super(HarvestableType.OBJECT, scheduler, plugin);
        filter = new RuleFilter(plugin.extra, (String) callback.getAttributes().get(w7.a_2.a("", "")));
        parseConfig(scheduler.getAttributes());
    }

    @Override
    public void execute() {
        // TextUtils.isEmpty treats null and "" alike, so either one leaves done false before the
        // callback is told the task finished.
        if (TextUtils.isEmpty(value)) {
            done = false;
        } else {
            done = true;
        }
        callback.onTaskFinished(payload.result);
    }

    @Override
    public JsonObject asJsonObject() {
        if (TextUtils.isEmpty(value)) {
            done = false;
        }
        JsonObject object = new JsonObject();
        // A null value is written as "", so the pair is present even when nothing was found.
        object.add(this.key, new JsonPrimitive(this.value != null ? value : ""));
        JsonObject jobj = new JsonObject();
        jobj.add(w7.a_2.a("", ""), object);
        return jobj;
    }

    @Override
    public boolean checkRateLimit() {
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
        try {
            this.config = payload.data;
            this.key = config.optString(w7.a_2.a("", ""), "");
            HashMap<String, String> targets = (HashMap<String, String>) map.get(w7.a_2.a("", ""));
            if (targets != null) {
                // For example, key "Channel" is looked up as "channel", and a null key becomes the
                // string "null".
                this.value = targets.get(String.valueOf(key).toLowerCase());
            }
        } catch (Throwable e) {
            done = false;
        }
    }
}
