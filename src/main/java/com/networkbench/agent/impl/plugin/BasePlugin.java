/*
 * Base for harvestable plugin tasks. A subclass is built with a scheduler and a config entry and
 * reads its own settings; `start` then marks the entry's rate-limit record as blocked, stamps the
 * run time and calls `execute`. The default `execute` marks the task done and reports the entry
 * name back to the scheduler through `onTaskFinished`. The sampling rule in `filter` answers
 * `isAllowed` and `accepts`, and a digest of the entry's extra JSON and value is computed once, in
 * the constructor.
 */
package com.networkbench.agent.impl.plugin;

import android.content.Context;

import com.networkbench.agent.impl.data.c.ConfigEntry;
import com.networkbench.agent.impl.harvest.type.BaseHarvestable;
import com.networkbench.agent.impl.harvest.type.HarvestableType;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.plugin.scene.PluginScheduler;
import com.networkbench.agent.impl.plugin.scene.RateLimitEntry;
import com.networkbench.agent.impl.plugin.scene.PluginManager;

import app.crypto.PairDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.json.JSONObject;

public abstract class BasePlugin extends BaseHarvestable {
    public static AgentLogger LOG;
    public static final int DEFAULT_INTERVAL = 60;
    public long lastRunTime;
    public String host;
    public int intervalSeconds;
    public boolean rateLimited;
    public int errorCode;
    public PluginScheduler callback;
    public ConfigEntry payload;
    public boolean done;
    public boolean cancelled;
    public SamplingRule filter;
    public String digest;

    static {
        LOG = LoggerFactory.getLogger();
    }

    public BasePlugin(HarvestableType type, PluginScheduler scheduler, ConfigEntry payload) {
        super(type);
        this.host = "";
        // Until a subclass says otherwise, the run interval is 60 seconds.
        this.intervalSeconds = DEFAULT_INTERVAL;
        // Rate limiting starts on and is cleared only below, when the entry is enabled; subclasses
        // such as `PingPlugin` read this flag in `checkRateLimit`.
        this.rateLimited = true;
        this.errorCode = -1;

        this.callback = scheduler;
        this.payload = payload;
        this.done = false;
        this.cancelled = false;
        // The default rule accepts everything until a subclass constructor installs its own
        // filter.
        this.filter = new AcceptAllRule();
        // This must come after `payload` is assigned, since the digest hashes the payload's
        // fields.
        this.digest = this.computeDigest();
        if (payload.isEnabled()) {
            this.rateLimited = false;
        }
    }

    public void execute() {
        this.done = true;
        this.callback.onTaskFinished(this.payload.name);
    }

    public void start() {
        // The rate-limit record is looked up by entry name; when there is no record for this name,
        // blocking is skipped and the task still runs.
        RateLimitEntry rateLimitEntry = PluginManager.rateLimits.get(this.payload.name);
        if (rateLimitEntry != null) {
            rateLimitEntry.blocked = true;
        }
        this.lastRunTime = System.currentTimeMillis();
        this.execute();
    }

    public abstract void parseConfig(Map<String, Object> config);

    public abstract boolean checkRateLimit();

    /**
     * Feeds the extra JSON's text and then the value string into one digest, skipping either when
     * null, so their order changes the hash. Returns null when the algorithm is unavailable. The
     * raw hash bytes are turned into a `String` with the default charset, not hex-encoded.
     */
    public String computeDigest() {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(PairDecoder.decodePair("", ""));
        } catch (NoSuchAlgorithmException e) {
            LOG.error(PairDecoder.decodePair("", ""));
            return null;
        }

        JSONObject extra = this.payload.extra;
        if (extra != null) {
            messageDigest.update(extra.toString().getBytes());
        }

        if (this.payload.value != null) {
            messageDigest.update(this.payload.value.getBytes());
        }

        byte[] hash = messageDigest.digest();
        return new String(hash);
    }

    public String getDigest() {
        return this.digest;
    }

    public boolean isAllowed() {
        return this.filter.matches();
    }

    @Override
    public String toString() {
        return PairDecoder.decodePair("", "") + this.payload.toString() + PairDecoder.decodePair("", "");
    }

    public boolean accepts(PluginScheduler scheduler) {
        return this.filter.matchesType(scheduler);
    }

    /**
     * Returns the first server from `DnsServerProvider`, or `""` when the list is empty or lookup
     * throws.
     */
    public String getPrimaryDns(Context context) {
        try {
            DnsServerProvider provider = new DnsServerProvider(context);
            String[] dnsList = provider.getDnsServers();
            if (dnsList != null && dnsList.length > 0) {
                return dnsList[0];
            }
        } catch (Exception e) {
            LOG.info(PairDecoder.decodePair("", "") + e.getMessage());
        }
        return "";
    }
}
