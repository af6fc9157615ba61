/*
 * Runs a configurable ping against a target host on a background task and turns the outcome into a
 * JSON report for the harvester. The constructor sets defaults and then lets parseConfig override
 * them from the payload's extra object, so the host, packet count and packet size are fixed before
 * execute is called. PingTask checks connectivity, records the address from getPrimaryDns, runs
 * the shared PingResult and copies its error message and host IP into plugin fields, then always
 * notifies the scheduler. asJsonObject later reads those fields and the PingResult through guarded
 * getters, so it can be called even if no run has finished.
 */
package com.networkbench.agent.impl.plugin.ping;

import android.content.Context;

import com.networkbench.agent.impl.data.c.ConfigEntry;
import com.networkbench.agent.impl.floatbtnmanager.FloatButtonManager;
import com.networkbench.agent.impl.harvest.type.HarvestableType;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.plugin.BasePlugin;
import com.networkbench.agent.impl.plugin.RuleFilter;
import com.networkbench.agent.impl.plugin.scene.PluginScheduler;
import com.networkbench.agent.impl.plugin.scene.RateLimiter;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.NetworkUtils;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PingPlugin extends BasePlugin {

    /**
     * Writes its outcome into the enclosing plugin's fields and sets done. Because those fields
     * are shared, a second task running at the same time would overwrite the first one's results.
     */
    public class PingTask implements Runnable {

        @Override
        public void run() {
            try {
                AgentLog.trace(w7.a_2.a("", ""));
                // With no network, the task records a fixed networkType, marks done as true and
                // skips the ping.
                if (NetworkUtils.isNetworkAvailable(AgentConfig2.getInstance().getContext())) {
                    // An unknown host throws UnknownHostException, which is an IOException, so
                    // control goes to the IOException branch below: done becomes true and the
                    // exception message is stored as networkType.
                    InetAddress.getByName(PingPlugin.this.host);
                    PingPlugin.getStartLogger().info(w7.a_2.a("", ""));
                    PingPlugin.setResolvedIp(PingPlugin.this, PingPlugin.resolveAddress(PingPlugin.this, AgentConfig2.getInstance().getContext()));
                    PingPlugin.getResultLogger().info(w7.a_2.a("", "") + PingPlugin.getResolvedIp(PingPlugin.this));
                    // An empty host leaves done false and sends no packets, but the finally block
                    // still notifies the scheduler.
                    if (PingPlugin.this.host == null || PingPlugin.this.host.equals("")) {
                        PingPlugin.this.done = false;
                    } else {
                        // Both values are passed as decimal strings, for example packetCount 3
                        // becomes "3" and packetSize 56 becomes "56".
                        Map args = new HashMap();
                        args.put(w7.a_2.a("", ""), "" + PingPlugin.getPacketCount(PingPlugin.this));
                        args.put(w7.a_2.a("", ""), "" + PingPlugin.getPacketSize(PingPlugin.this));
                        PingPlugin.getStats(PingPlugin.this).execute(PingPlugin.this.host, args, PingPlugin.getPacketCount(PingPlugin.this));
                        // The field named networkType holds the ping result's error message.
                        // normalizeNetworkType later maps it for the report.
                        PingPlugin.setNetworkType(PingPlugin.this, PingPlugin.getStats(PingPlugin.this).getErrorMessage());
                        PingPlugin.setSourceIp(PingPlugin.this, PingPlugin.getStats(PingPlugin.this).getHostIp());
                        PingPlugin.getCompleteLogger().info(w7.a_2.a("", "") + PingPlugin.getNetworkType(PingPlugin.this));
                        PingPlugin.this.done = true;
                    }
                } else {
                    PingPlugin.setNetworkType(PingPlugin.this, w7.a_2.a("", ""));
                    PingPlugin.this.done = true;
                    AgentLog.info(w7.a_2.a("", ""));
                }
            } catch (Throwable th) {
                // Only InterruptedException and IOException change done. Any other Throwable is
                // just logged and leaves done at whatever value it already had.
                if (th instanceof InterruptedException) {
                    PingPlugin.this.done = false;
                }
                if (th instanceof IOException) {
                    PingPlugin.setNetworkType(PingPlugin.this, th.getMessage());
                    PingPlugin.this.done = true;
                    PingPlugin.getNetErrorLogger().error(w7.a_2.a("", "") + PingPlugin.getNetworkType(PingPlugin.this) + w7.a_2.a("", "") + PingPlugin.this.done);
                }
                PingPlugin.getErrorLogger().error(w7.a_2.a("", "") + th);
            } finally {
                // Always report the task as finished to the scheduler
                if (FloatButtonManager.isCancelled()) {
                    PingPlugin.this.done = false;
                    PingPlugin.getFailureLogger().error(w7.a_2.a("", ""));
                }
                AgentLog.trace(w7.a_2.a("", ""));
                PingPlugin.getScheduler(PingPlugin.this).onTaskFinished(PingPlugin.this.payload.name);
            }
        }
    }

    /**
     * Used when the configured packet count is missing, zero or negative.
     */
    private static final int DEFAULT_PACKET_COUNT = 3;
    /**
     * Static, so every PingPlugin instance in the process shares one rate-limit history.
     */
    private static RateLimiter rateLimiter = new RateLimiter();
    public JSONObject config;
    private String networkType;
    private String resolvedIp;
    private String sourceIp;
    /**
     * Created once in the constructor and reused by every run. Each execute call therefore
     * replaces the previous run's values rather than adding to them.
     */
    private PingResult stats;
    /**
     * parseConfig keeps this in 16..65507 and falls back to 56 when the value is too small.
     */
    private int packetSize;
    /**
     * parseConfig keeps this in 1..100.
     */
    private int packetCount;

    public PingPlugin(PluginScheduler callback, ConfigEntry payload) {
        super(HarvestableType.OBJECT, callback, payload);
        AgentLog.info(w7.a_2.a("", ""));
        // Defaults are assigned before parseConfig, so they are kept when payload.extra is null or
        // a key is absent.
        this.stats = new PingResult();
        this.resolvedIp = "";
        this.sourceIp = "";
        this.packetSize = 56;
        this.packetCount = DEFAULT_PACKET_COUNT;
        // The filter is built from the raw payload.extra before parseConfig runs, so it does not
        // see the values parseConfig clamps.
        this.filter = new RuleFilter(payload.extra, (String) this.callback.getAttributes().get(w7.a_2.a("", "")));
        parseConfig(callback.getAttributes());
    }

    @Override
    public void execute() {
        // Each call creates a new PingTask. Nothing here prevents a second submission while an
        // earlier one is still running.
        FloatButtonManager.getInstance().submit(new PingTask());
    }

    /**
     * Returns an empty array when stats is null or getHops throws, so the report always carries an
     * array.
     */
    private JsonArray getResults() {
        try {
            if (this.stats != null) {
                return this.stats.getHops();
            }
        } catch (Throwable e) {
            LOG.error(w7.a_2.a("", "") + e.getMessage());
        }
        return new JsonArray();
    }

    private int getReceivedCount() {
        try {
            if (this.stats != null) {
                return this.stats.getPacketsReceived();
            }
        } catch (Throwable th) {
        }
        return 0;
    }

    private int getTotalCount() {
        try {
            if (this.stats != null) {
                return this.stats.getHopCount();
            }
        } catch (Throwable th) {
        }
        return 0;
    }

    /**
     * The latency getters share one pattern: a null stats field, or any Throwable from reading or
     * converting the value, yields 0.0.
     */
    private float getAvgLatency() {
        try {
            if (this.stats != null) {
                return Float.valueOf(this.stats.getAvgLatency()).floatValue();
            }
        } catch (Throwable th) {
        }
        return 0.0f;
    }

    private float getMaxLatency() {
        try {
            if (this.stats != null) {
                return Float.valueOf(this.stats.getMaxLatency()).floatValue();
            }
        } catch (Throwable th) {
        }
        return 0.0f;
    }

    private float getMinLatency() {
        try {
            if (this.stats != null) {
                return Float.valueOf(this.stats.getMinLatency()).floatValue();
            }
        } catch (Throwable th) {
        }
        return 0.0f;
    }

    private double getStdDev() {
        try {
            if (this.stats != null) {
                // Example: 1.23456 becomes 1234.56 after multiplying by 1000, Math.round gives
                // 1235, and dividing by 1000 gives 1.235.
                String stdDev = this.stats.getStdDev();
                // A null or empty value is replaced by a fixed string before parsing. If parsing
                // still fails, the catch returns 0.0.
                if (stdDev == null || stdDev.equals("")) {
                    stdDev = w7.a_2.a("", "");
                }
                // Rounded to three decimal places
                return ((double) Math.round(Double.valueOf(stdDev).doubleValue() * 1000.0d)) / 1000.0d;
            }
        } catch (Throwable th) {
        }
        return 0.0d;
    }

    private float getTotalLatency() {
        try {
            if (this.stats != null) {
                return Float.valueOf(this.stats.getTotalLatency()).floatValue();
            }
        } catch (Throwable th) {
        }
        return 0.0f;
    }

    @Override
    public JsonObject asJsonObject() {
        JsonObject json = new JsonObject();
        // Null strings become "" so JsonPrimitive never receives null.
        json.add(w7.a_2.a("", ""), new JsonPrimitive(this.host == null ? "" : this.host));
        json.add(w7.a_2.a("", ""), new JsonPrimitive(this.sourceIp == null ? "" : this.sourceIp));
        json.add(w7.a_2.a("", ""), new JsonPrimitive(this.resolvedIp == null ? "" : this.resolvedIp));
        json.add(w7.a_2.a("", ""), new JsonPrimitive(Integer.valueOf(getReceivedCount())));
        // The lost count is the total minus the received count, for example 3 sent and 2 received
        // gives 1. Both getters return 0 on failure, so the count is 0 rather than negative in
        // that case.
        json.add(w7.a_2.a("", ""), new JsonPrimitive(Integer.valueOf(getTotalCount() - getReceivedCount())));
        json.add(w7.a_2.a("", ""), new JsonPrimitive(Float.valueOf(getTotalLatency())));
        json.add(w7.a_2.a("", ""), new JsonPrimitive(Float.valueOf(getMinLatency())));
        json.add(w7.a_2.a("", ""), new JsonPrimitive(Float.valueOf(getAvgLatency())));
        json.add(w7.a_2.a("", ""), new JsonPrimitive(Float.valueOf(getMaxLatency())));
        json.add(w7.a_2.a("", ""), new JsonPrimitive(Double.valueOf(getStdDev())));
        json.add(w7.a_2.a("", ""), new JsonPrimitive(normalizeNetworkType(this.networkType)));
        json.add(w7.a_2.a("", ""), getResults());
        JsonObject ex = new JsonObject();
        // The metrics object is nested under a single key of an outer object, and only the outer
        // object is returned.
        ex.add(w7.a_2.a("", ""), json);
        return ex;
    }

    /**
     * Static helpers like this one take the plugin explicitly and let PingTask read and write
     * private state. Each setter returns the value it stored.
     */
    public static String resolveAddress(PingPlugin pingPlugin, Context ctx) {
        return pingPlugin.getPrimaryDns(ctx);
    }

    public static String setResolvedIp(PingPlugin pingPlugin, String str) {
        pingPlugin.resolvedIp = str;
        return str;
    }

    public static String setSourceIp(PingPlugin pingPlugin, String str) {
        pingPlugin.sourceIp = str;
        return str;
    }

    public static String setNetworkType(PingPlugin pingPlugin, String str) {
        pingPlugin.networkType = str;
        return str;
    }

    // Rate-limited plugins only run when the shared limiter allows it
    @Override
    public boolean checkRateLimit() {
        if (!this.rateLimited) {
            return true;
        }
        // isAllowed and record read the clock separately, so the recorded time can be slightly
        // later than the time that was checked.
        if (rateLimiter.isAllowed(System.currentTimeMillis())) {
            rateLimiter.record(System.currentTimeMillis());
            return true;
        }
        return false;
    }

    @Override
    public void parseConfig(Map<String, Object> attributes) {
        LOG.info(w7.a_2.a("", "") + this.payload.extra);
        // When extra is null nothing is parsed and config stays unassigned, so host keeps its
        // inherited value.
        if (this.payload.extra != null) {
            try {
                this.config = this.payload.extra;
                this.host = this.config.optString(w7.a_2.a("", ""), "");
            } catch (Throwable th) {
                this.host = "";
            }
            try {
                // Examples: 150 is clamped to 100, while 0 or -5 fall back to 3.
                this.packetCount = this.config.optInt(w7.a_2.a("", ""), DEFAULT_PACKET_COUNT);
                if (this.packetCount > 100) {
                    this.packetCount = 100;
                }
                if (this.packetCount <= 0) {
                    this.packetCount = DEFAULT_PACKET_COUNT;
                }
            } catch (Throwable th2) {
                this.packetCount = DEFAULT_PACKET_COUNT;
            }
            try {
                // Examples: 8 falls back to 56 rather than 16, while 70000 is clamped to 65507.
                this.packetSize = this.config.optInt(w7.a_2.a("", ""), 56);
                if (this.packetSize < 16) {
                    this.packetSize = 56;
                }
                if (this.packetSize > 65507) {
                    this.packetSize = 65507;
                }
            } catch (Throwable th3) {
                this.packetSize = 56;
            }
            try {
                // errorCode defaults to 60 when the key is missing or reading it fails.
                this.errorCode = this.config.optInt(w7.a_2.a("", ""), 60);
            } catch (Throwable th4) {
                this.errorCode = 60;
            }
            // host is never null here, because both branches above give it a string. When it
            // matches a marker value it is replaced from the scheduler attributes, which may
            // return null.
            if (this.host.equals(w7.a_2.a("", ""))) {
                this.host = (String) attributes.get(w7.a_2.a("", ""));
            }
        }
    }

    /**
     * Matching is case-insensitive and checks substrings. A null type gives "", and a value that
     * matches none of the checks is returned unchanged.
     */
    public static String normalizeNetworkType(String type) {
        if (type == null) {
            return "";
        }
        if (type.toLowerCase().contains(w7.a_2.a("", "")) || type.toLowerCase().contains(w7.a_2.a("", ""))) {
            return w7.a_2.a("", "");
        }
        if (type.toLowerCase().contains(w7.a_2.a("", ""))) {
            return w7.a_2.a("", "");
        }
        type.equals(w7.a_2.a("", ""));
        return type;
    }

    public static PingResult getStats(PingPlugin pingPlugin) {
        return pingPlugin.stats;
    }

    public static String getResolvedIp(PingPlugin pingPlugin) {
        return pingPlugin.resolvedIp;
    }

    public static int getPacketCount(PingPlugin pingPlugin) {
        return pingPlugin.packetCount;
    }

    public static int getPacketSize(PingPlugin pingPlugin) {
        return pingPlugin.packetSize;
    }

    public static String getNetworkType(PingPlugin pingPlugin) {
        return pingPlugin.networkType;
    }

    public static PluginScheduler getScheduler(PingPlugin pingPlugin) {
        return pingPlugin.callback;
    }

    /**
     * Every logger accessor returns the same LOG instance. The separate names only label the call
     * sites.
     */
    public static AgentLogger getStartLogger() {
        return LOG;
    }

    public static AgentLogger getResultLogger() {
        return LOG;
    }

    public static AgentLogger getCompleteLogger() {
        return LOG;
    }

    public static AgentLogger getNetErrorLogger() {
        return LOG;
    }

    public static AgentLogger getErrorLogger() {
        return LOG;
    }

    public static AgentLogger getFailureLogger() {
        return LOG;
    }
}
