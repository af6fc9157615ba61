/*
 * Plugin that collects a list of counter records for harvest. The constructor reads an entries
 * array and a maximum count from the payload's data. When record collection is enabled in
 * AgentConfig2, execute fetches records from AppSession with those two values and marks done if
 * any came back. asJsonObject wraps each record's JSON in an array under two nested keys, and
 * sends are throttled by a limiter shared across all instances.
 */
package com.networkbench.agent.impl.plugin.records;

import com.networkbench.agent.impl.data.c.ConfigEntry;
import com.networkbench.agent.impl.harvest.type.HarvestableType;
import com.networkbench.agent.impl.plugin.BasePlugin;
import com.networkbench.agent.impl.plugin.scene.PluginScheduler;
import com.networkbench.agent.impl.plugin.scene.RateLimiter;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordListPlugin extends BasePlugin {
    private JSONArray entries;
    /**
     * Starts empty, so asJsonObject yields an empty array if execute never replaced the list.
     */
    private List<CounterRecord> records = new ArrayList<CounterRecord>();
    public JSONObject response;
    private int maxCount;
    private static RateLimiter throttle = new RateLimiter();

    public RecordListPlugin(PluginScheduler scheduler, ConfigEntry plugin) {
        super(HarvestableType.OBJECT, scheduler, plugin);
        parseConfig(scheduler.getAttributes());
    }

    @Override
    public void execute() {
        try {
            if (AgentConfig2.getInstance().isRecordCollectionEnabled()) {
                // With collection disabled the list keeps its previous contents, and those can
                // still set done.
                records = AppSession.getInstance().getRecords(entries, maxCount);
            }
            if (records != null && records.size() > 0) {
                done = true;
            }
        } catch (Throwable e) {
            LOG.error(w7.a_2.a("", ""), e);
        } finally {
            callback.onTaskFinished(payload.result);
        }
    }

    @Override
    public JsonObject asJsonObject() {
        JsonArray records = new JsonArray();
        // The field is named explicitly because the local array reuses the name records.
        for (CounterRecord record : this.records) {
            records.add(record.asJson());
        }
        JsonObject recordList = new JsonObject();
        recordList.add(w7.a_2.a("", ""), records);
        JsonObject jobj = new JsonObject();
        jobj.add(w7.a_2.a("", ""), recordList);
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
            this.response = payload.data;
            // Null data stops parsing here, leaving entries null and maxCount 0.
            if (this.response == null) {
                done = false;
                return;
            }
            this.entries = this.response.optJSONArray(w7.a_2.a("", ""));
            // optInt yields 0 when the key is missing or not numeric; any other failure is
            // swallowed silently.
            this.maxCount = this.response.optInt(w7.a_2.a("", ""));
        } catch (Throwable e) {
        }
    }

    @Override
    public boolean isAllowed() {
        return true;
    }
}
