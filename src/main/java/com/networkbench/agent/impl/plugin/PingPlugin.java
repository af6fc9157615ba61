/*
 * Runs a DNS-resolution probe for one host as a plugin task. The constructor installs a
 * `RuleFilter` and reads the host from the entry's extra JSON, and `execute` hands a `PingTask` to
 * `FloatButtonManager`. The task resolves the host through `HostLookup`, recording the first A
 * record, the last CNAME, the lookup duration and a message, and reports back to the scheduler in
 * its `finally` block. `asJsonObject` serializes these fields, and `checkRateLimit` throttles runs
 * through one limiter shared by all instances.
 */
package com.networkbench.agent.impl.plugin;

import android.text.TextUtils;

import com.networkbench.agent.impl.data.c.ConfigEntry;
import com.networkbench.agent.impl.floatbtnmanager.FloatButtonManager;
import com.networkbench.agent.impl.harvest.type.HarvestableType;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.plugin.dns.lookup.HostLookup;
import com.networkbench.agent.impl.plugin.dns.lookup.LookupOptions;
import com.networkbench.agent.impl.plugin.dns.lookup.record.DnsRecord;
import com.networkbench.agent.impl.plugin.scene.PluginScheduler;
import com.networkbench.agent.impl.plugin.scene.RateLimiter;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.AgentUtils;
import com.networkbench.agent.impl.util.NetworkUtils;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

import app.crypto.PairDecoder;

import java.util.Map;

import org.json.JSONObject;

public class PingPlugin extends BasePlugin {
    /**
     * Static, so throttling applies across every `PingPlugin` instance, not per task.
     */
    private static RateLimiter limiter = new RateLimiter();
    public JSONObject json;
    public String serverIp;
    public String targetIp;
    public long duration;
    public String message;

    /**
     * Any `Throwable` is swallowed. If the failure happens before the filter is set, the base
     * class's accept-all rule stays in place, and `host` keeps the `""` set by the base
     * constructor.
     */
    public PingPlugin(PluginScheduler callback, ConfigEntry payload) {
        super(HarvestableType.OBJECT, callback, payload);
        try {
            this.serverIp = "";
            this.targetIp = "";
            this.message = "";
            this.filter = new RuleFilter(payload.extra, (String) callback.getAttributes().get(PairDecoder.decodePair("", "")));
            this.parseConfig(callback.getAttributes());
        } catch (Throwable e) {
        }

    }

    @Override
    public void execute() {
        // Does not call the base `execute`; `PingTask` sets `done` and calls `onTaskFinished`
        // itself.
        FloatButtonManager.getInstance().execute(new PingTask());
    }

    @Override
    public JsonObject asJsonObject() {
        new JsonObject().add(PairDecoder.decodePair("", ""), new JsonPrimitive(this.host == null ? "" : this.host));
        // Each string field falls back to `""` when null, and all five fields are nested under a
        // single key of the returned object.
        JsonObject fields = new JsonObject();
        JsonPrimitive value = new JsonPrimitive(this.host == null ? "" : this.host);
        fields.add(PairDecoder.decodePair("", ""), value);
        value = new JsonPrimitive(this.targetIp == null ? "" : this.targetIp);
        fields.add(PairDecoder.decodePair("", ""), value);
        value = new JsonPrimitive(this.serverIp == null ? "" : this.serverIp);
        fields.add(PairDecoder.decodePair("", ""), value);
        value = new JsonPrimitive(this.duration);
        fields.add(PairDecoder.decodePair("", ""), value);
        value = new JsonPrimitive(this.message == null ? "" : this.message);
        fields.add(PairDecoder.decodePair("", ""), value);
        JsonObject result = new JsonObject();
        result.add(PairDecoder.decodePair("", ""), fields);
        return result;
    }

    @Override
    public boolean checkRateLimit() {
        // When limited, a run is allowed only if the shared limiter permits it now, and an allowed
        // run is recorded at once so the next call sees it; unlimited plugins always pass.
        if (this.rateLimited) {
            if (limiter.canRun(System.currentTimeMillis())) {
                limiter.markRun(System.currentTimeMillis());
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void parseConfig(Map<String, Object> config) {
        try {
            this.json = this.payload.extra;
            this.host = this.json.optString(PairDecoder.decodePair("", ""));
            if (this.host.equals(PairDecoder.decodePair("", ""))) {
                this.host = (String) this.callback.getAttributes().get(PairDecoder.decodePair("", ""));
            }
        } catch (Throwable e) {
        }

    }

    public class PingTask implements Runnable {
        @Override
        public void run() {
            try {
                // With no network, the lookup is skipped, and the message and `done` record the
                // reason.
                if (!NetworkUtils.isNetworkAvailable(AgentConfig2.getInstance().getContext())) {
                    PingPlugin.this.message = PairDecoder.decodePair("", "");
                    PingPlugin.this.done = true;
                    AgentLog.debug(PairDecoder.decodePair("", ""));
                } else {
                    // A lookup runs only for a non-empty host that is not already an IP address;
                    // otherwise nothing is recorded and `done` keeps its earlier value.
                    if (!TextUtils.isEmpty(PingPlugin.this.host) && !AgentUtils.isIpAddress(PingPlugin.this.host)) {
                        HostLookup.lookup(PingPlugin.this.host,
                                new LookupOptions(), new HostLookup.LookupCallback() {
                                    @Override
                                    public void onResult(HostLookup.HttpResult result) {
                                        // The message is taken even when there are no records, in
                                        // which case both IP fields stay as they were.
                                        PingPlugin.this.message = result.message;
                                        DnsRecord[] records = result.records;
                                        if (records == null) {
                                            return;
                                        }
                                        for (DnsRecord record : records) {
                                            // record type 1: first address record
                                            if (record.type == DnsRecord.TYPE_A && TextUtils.isEmpty(PingPlugin.this.targetIp)) {
                                                PingPlugin.this.targetIp = record.value;
                                                PingPlugin.this.duration = result.duration;
                                            }
                                            // record type 5: alias record
                                            if (record.type == DnsRecord.TYPE_CNAME) {
                                                PingPlugin.this.serverIp = record.value;
                                            }
                                        }
                                    }
                                }
                        );
                        PingPlugin.LOG.info(PairDecoder.decodePair("", "") + PingPlugin.this.host + PairDecoder.decodePair("", "") + PingPlugin.this.serverIp + PairDecoder.decodePair("", "") + PingPlugin.this.targetIp + PairDecoder.decodePair("", "") + PingPlugin.this.duration + PairDecoder.decodePair("", "") + PingPlugin.this.message);
                        PingPlugin.this.done = true;
                    }

                }
            } catch (Throwable e) {
                // An interruption leaves the task not done; any other error is recorded as a
                // completed run carrying the error message.
                if (e instanceof InterruptedException) {
                    PingPlugin.this.done = false;
                } else {
                    PingPlugin.this.message = e.getMessage();
                    PingPlugin.this.done = true;
                    AgentLog.error(PairDecoder.decodePair("", "") + e.getMessage());
                }
            } finally {
                // Cancellation clears `done` even after a successful lookup.
                if (FloatButtonManager.isCancelled()) {
                    PingPlugin.this.done = false;
                }

                // Runs on every path, so the scheduler is always notified once per task run.
                PingPlugin.this.callback.onTaskFinished(PingPlugin.this.payload.name);
            }

        }

    }
}
