/*
 * Holds a set of plugins, starts them together and tracks when all have finished. Plugins are
 * added, optionally rejecting one whose digest matches an existing entry, then execute calls start
 * on each, or onComplete at once when there are none. Each plugin reports back through
 * onTaskFinished, which counts completions, fires onComplete when the count reaches the list size,
 * reports done plugins and unblocks the plugin's rate-limit entry. The attributes map is shared
 * configuration that plugins read while being constructed.
 */
package com.networkbench.agent.impl.plugin.scene;

import android.text.TextUtils;

import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.plugin.BasePlugin;
import com.networkbench.agent.impl.plugin.PluginConfig;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.PingUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.PairDecoder;

public abstract class PluginScheduler {
    /**
     * Copy-on-write, so the loops in execute, isDuplicate and reportFinished are not broken by
     * adds or removes happening at the same time.
     */
    public List<BasePlugin> plugins = new CopyOnWriteArrayList<>();
    public Map<String, Object> attributes = new HashMap<>();
    public PluginConfig config;
    public static AgentLogger logger = LoggerFactory.getLogger();
    /**
     * Not reset anywhere in this class, so onComplete fires only when the count equals
     * plugins.size() exactly.
     */
    public AtomicInteger finishedCount;

    public PluginScheduler(PluginConfig config) {
        this.config = config;
        this.finishedCount = new AtomicInteger(0);
    }

    private boolean isDuplicate(BasePlugin basePlugin) {
        for (BasePlugin i : this.plugins) {
            if (i.getDigest().equals(basePlugin.getDigest())) {
                AgentLog.e(PairDecoder.decodePair("", "") + basePlugin.toString());
                return true;
            }
        }
        return false;
    }

    public void addPlugin(BasePlugin plugin, Boolean duplicateCheck) {
        if (plugin != null) {
            // Locking makes the duplicate check and the add one step among addPlugin callers, so
            // two threads cannot both add plugins with the same digest.
            synchronized (this.plugins) {
                // duplicateCheck is unboxed here, so passing null throws a NullPointerException.
                if (!duplicateCheck || !isDuplicate(plugin)) {
                    this.plugins.add(plugin);
                }
            }
        }
    }

    public List<BasePlugin> getPlugins() {
        return plugins;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public void execute() {
        AgentLog.e(PairDecoder.decodePair("", "") + plugins.size());
        if (plugins.size() > 0) {
            for (BasePlugin i : this.plugins) {
                AgentLog.e(PairDecoder.decodePair("", "") + i.getClass().getSimpleName());
                i.start();
            }
        } else {
            onComplete();
        }
    }

    public synchronized void reportFinished() {
        for (BasePlugin i : this.plugins) {
            // Only done, uncancelled plugins whose payload is not enabled are handled; cancelled
            // is then set, so each plugin is reported at most once across calls.
            if (i.done) {
                if (!i.cancelled && !i.payload.isEnabled()) {
                    if (!AgentConfig2.disabled) {
                        PingUtils.report(i);
                    }
                    i.cancelled = true;
                }
            }
        }
    }

    // 全部任务完成时会回调
    public abstract void onComplete();

    public void removePlugin(BasePlugin plugin) {
        if (plugin != null) {
            this.plugins.remove(plugin);
        }
    }

    public void putAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    public void onTaskFinished(String str) {
        // With three plugins, the third call makes the count 3 and triggers onComplete; removing a
        // plugin mid-run changes the size the count must reach.
        if (this.finishedCount.incrementAndGet() == this.plugins.size()) {
            onComplete();
        }
        reportFinished();
        AgentLog.e(PairDecoder.decodePair("", "") + str);
        if (!TextUtils.isEmpty(str)) {
            RateLimitEntry intervalEntry = PluginManager.rateLimits.get(str);
            if (intervalEntry != null) {
                // The named task's rate-limit entry is unblocked once that task reports back.
                intervalEntry.blocked = false;
                AgentLog.e(PairDecoder.decodePair("", ""));
            }
        }
    }
}
