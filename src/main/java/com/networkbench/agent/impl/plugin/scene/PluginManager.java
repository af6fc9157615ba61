/*
 * Holds the static state that turns configured scene entries into running plugins. registerScenes
 * runs only when the agent config is enabled; it records which entry types appear and seeds a
 * rate-limit record for each entry name. runPlugins walks the cached entries for a scheduler's
 * config and builds the plugin class named by each entry's value. It rate limits entries that are
 * not enabled and drops repeated host probes before adding the plugin to the scheduler.
 * handledRecords and rateLimits are shared across calls, while reset and clearUnblockedRateLimits
 * each clear different parts of that state.
 */
package com.networkbench.agent.impl.plugin.scene;

import android.text.TextUtils;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.data.c.ConfigCache;
import com.networkbench.agent.impl.data.c.ConfigEntry;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.plugin.ArrayPlugin;
import com.networkbench.agent.impl.plugin.BasePlugin;
import com.networkbench.agent.impl.plugin.KeyedTextPlugin;
import com.networkbench.agent.impl.plugin.PingPlugin;
import com.networkbench.agent.impl.plugin.TextPlugin;
import com.networkbench.agent.impl.plugin.dns.DnsProbe;
import com.networkbench.agent.impl.plugin.http.ProbeHarvest;
import com.networkbench.agent.impl.plugin.logs.LogHarvestable;
import com.networkbench.agent.impl.plugin.probe.NetworkProbePlugin;
import com.networkbench.agent.impl.plugin.records.RecordListPlugin;
import com.networkbench.agent.impl.util.AgentConfig2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginManager {
    /**
     * Keys are entry value, entry type and plugin host joined with no separator; a key is added
     * only when the host is not empty, and isNotDuplicate reads it.
     */
    public static final Map<String, Boolean> handledRecords = new ConcurrentHashMap();
    /**
     * Holds one record per entry name, created by registerScenes with time 0 and not blocked, so
     * the first interval check for a name passes; reset leaves this map alone.
     */
    public static final Map<String, RateLimitEntry> rateLimits = new ConcurrentHashMap();
    /** Whether the start option turned the plugins on. */
    public static boolean enabled = false;
    /**
     * recordType only ever sets these flags to true, and reset does not clear them.
     */
    public static boolean sawTypeA = false;
    public static boolean sawTypeB = false;
    public static boolean sawTypeC = false;
    public static boolean sawTypeD = false;
    public static boolean sawTypeE = false;
    public static boolean sawTypeF = false;
    public static boolean sawTypeG = false;

    public static void registerScenes(ConfigCache cache) {
        // When the config is off, nothing is registered and only the flag value is logged.
        if (AgentConfig2.getInstance().isEnabled()) {
            for (ConfigEntry entry : cache.getSortedEntries()) {
                recordType(entry);
                AgentLog.debug(PairDecoder.decodePair("", "") + entry.name);
                // An existing record keeps its last time and blocked state, so registering again
                // does not reopen a rate window.
                if (!rateLimits.containsKey(entry.name)) {
                    rateLimits.put(entry.name, new RateLimitEntry(0, false));
                    AgentLog.debug(PairDecoder.decodePair("", "") + entry.name);
                }
            }
            return;
        }
        AgentLog.debug(PairDecoder.decodePair("", "") + AgentConfig2.getInstance().isEnabled());
    }

    /**
     * Clears the cache entries' flags and the duplicate keys, so the same host can be probed
     * again; rate-limit records and type flags are kept.
     */
    public static void reset() {
        ConfigCache.getInstance().resetEntryFlags();
        handledRecords.clear();
    }

    public static synchronized void recordType(ConfigEntry entry) {
        char kind;
        String type = entry.type;
        // This is a two-step string switch. The hash picks a case and equals confirms the name,
        // since different strings can share a hash. A hash match with a different string falls to
        // 65535, the char value used here for no match.
        switch (type.hashCode()) {
            case -1432646770:
                if (type.equals(PairDecoder.decodePair("", ""))) {
                    kind = 2;
                    break;
                }
                kind = 65535;
                break;
            case -1325812763:
                if (type.equals(PairDecoder.decodePair("", ""))) {
                    kind = 6;
                    break;
                }
                kind = 65535;
                break;
            case 554628996:
                if (type.equals(PairDecoder.decodePair("", ""))) {
                    kind = 5;
                    break;
                }
                kind = 65535;
                break;
            case 556492261:
                if (type.equals(PairDecoder.decodePair("", ""))) {
                    kind = 1;
                    break;
                }
                kind = 65535;
                break;
            case 1019568386:
                if (type.equals(PairDecoder.decodePair("", ""))) {
                    kind = 4;
                    break;
                }
                kind = 65535;
                break;
            case 1019580602:
                if (type.equals(PairDecoder.decodePair("", ""))) {
                    kind = 0;
                    break;
                }
                kind = 65535;
                break;
            case 1884004259:
                if (type.equals(PairDecoder.decodePair("", ""))) {
                    kind = 3;
                    break;
                }
                kind = 65535;
                break;
            default:
                kind = 65535;
                break;
        }
        // Each of the seven names sets one flag; an unknown type sets none and is otherwise
        // ignored.
        switch (kind) {
            case 0:
                sawTypeA = true;
                return;
            case 1:
                sawTypeB = true;
                return;
            case 2:
                sawTypeC = true;
                return;
            case 3:
                sawTypeD = true;
                return;
            case 4:
                sawTypeE = true;
                return;
            case 5:
                sawTypeF = true;
                return;
            case 6:
                sawTypeG = true;
                return;
            default:
                return;
        }
    }

    private static boolean isNotDuplicate(ConfigEntry entry, BasePlugin plugin) {
        // Only ping, network probe and probe harvest plugins of enabled entries are checked. The
        // ping class here is the imported one, not the ping-package class built for kind 7.
        // Example: value v, type t and host h already handled give key vth present, so the plugin
        // is dropped.
        if (!(!(plugin instanceof PingPlugin) && !(plugin instanceof NetworkProbePlugin) && !(plugin instanceof ProbeHarvest)) && entry.isEnabled() && handledRecords.containsKey(entry.value + entry.type + plugin.host)) {
            AgentLog.debug(PairDecoder.decodePair("", ""));
            return false;
        }
        return true;
    }

    public static synchronized void runPlugins(PluginScheduler service) {
        // Each call scans the same sorted list from the cache and uses only entries whose type
        // equals the scheduler config's name.
        for (ConfigEntry entry : ConfigCache.getInstance().getSortedEntries()) {
            if (entry.type.equals(service.config.name())) {
                AgentLog.debug(PairDecoder.decodePair("", "") + entry.toString());
                BasePlugin plugin = null;
                String value = entry.value;
                int kind = -1;
                // Uses the same hash-then-equals pattern as recordType: twelve decoded value names
                // map to a kind, and any other value leaves kind at -1 and builds no plugin.
                switch (value.hashCode()) {
                    case -1546464044:
                        if (value.equals(PairDecoder.decodePair("", ""))) {
                            kind = 2;
                        }
                        break;
                    case -1483547405:
                        if (value.equals(PairDecoder.decodePair("", ""))) {
                            kind = 1;
                        }
                        break;
                    case -744059407:
                        if (value.equals(PairDecoder.decodePair("", ""))) {
                            kind = 6;
                        }
                        break;
                    case -9845937:
                        if (value.equals(PairDecoder.decodePair("", ""))) {
                            kind = 7;
                        }
                        break;
                    case 76580:
                        if (value.equals(PairDecoder.decodePair("", ""))) {
                            kind = 11;
                        }
                        break;
                    case 76683:
                        if (value.equals(PairDecoder.decodePair("", ""))) {
                            kind = 9;
                        }
                        break;
                    case 99625:
                        if (value.equals(PairDecoder.decodePair("", ""))) {
                            kind = 0;
                        }
                        break;
                    case 107332:
                        if (value.equals(PairDecoder.decodePair("", ""))) {
                            kind = 10;
                        }
                        break;
                    case 108459:
                        if (value.equals(PairDecoder.decodePair("", ""))) {
                            kind = 8;
                        }
                        break;
                    case 1149719823:
                        if (value.equals(PairDecoder.decodePair("", ""))) {
                            kind = 4;
                        }
                        break;
                    case 1427818632:
                        if (value.equals(PairDecoder.decodePair("", ""))) {
                            kind = 3;
                        }
                        break;
                    case 1438862785:
                        if (value.equals(PairDecoder.decodePair("", ""))) {
                            kind = 5;
                        }
                        break;
                    default:
                        break;
                }
                // Kinds 8 and 9 both build a DNS probe and kinds 10 and 11 both build a log
                // harvester, so two value names lead to each of these classes.
                switch (kind) {
                    case 0:
                        plugin = new PingPlugin(service, entry);
                        break;
                    case 1:
                        plugin = new NetworkProbePlugin(service, entry);
                        break;
                    case 2:
                        plugin = new ArrayPlugin(service, entry);
                        break;
                    case 3:
                        plugin = new ProbeHarvest(service, entry);
                        break;
                    case 4:
                        plugin = new KeyedTextPlugin(service, entry);
                        break;
                    case 5:
                        plugin = new TextPlugin(service, entry);
                        break;
                    case 6:
                        plugin = new RecordListPlugin(service, entry);
                        // Building a record list plugin also switches records on in the agent
                        // config, even when later checks skip the plugin.
                        AgentConfig2.getInstance().setRecordsEnabled(true);
                        break;
                    case 7:
                        plugin = new com.networkbench.agent.impl.plugin.ping.PingPlugin(service, entry);
                        break;
                    case 8:
                    case 9:
                        plugin = new DnsProbe(service, entry);
                        break;
                    case 10:
                    case 11:
                        plugin = new LogHarvestable(service, entry);
                        break;
                    default:
                        break;
                }
                if (plugin != null) {
                    AgentLog.debug(PairDecoder.decodePair("", "") + plugin.isAllowed() + PairDecoder.decodePair("", "") + entry.isConsumed());
                    // Plugins that are not allowed are dropped without marking the entry consumed.
                    if (plugin.isAllowed()) {
                        if (!plugin.accepts(service)) {
                            AgentLog.debug(PairDecoder.decodePair("", ""));
                            // This returns from the whole method, so entries after this one are
                            // not looked at in this call.
                            return;
                        }
                        // Entries that are not enabled are rate limited per scene
                        if (!entry.isEnabled()) {
                            // A nonzero sampling rate skips every entry that is not enabled,
                            // before any rate-limit lookup.
                            if (AgentConfig2.samplingRate != 0) {
                                continue;
                            }
                            AgentLog.debug(PairDecoder.decodePair("", "") + rateLimits.size());
                            // A not-enabled entry with no rate-limit record, such as one removed
                            // by clearUnblockedRateLimits, goes on without an interval check.
                            if (rateLimits.containsKey(entry.name)) {
                                AgentLog.debug(PairDecoder.decodePair("", "") + rateLimits.size());
                                RateLimitEntry rateLimit = rateLimits.get(entry.name);
                                AgentLog.debug(PairDecoder.decodePair("", ""));
                                if (rateLimit.blocked) {
                                    AgentLog.debug(PairDecoder.decodePair("", ""));
                                    continue;
                                }
                                // Example: with a 60 second interval and the last run stamped at
                                // T, a call at T plus 30 s gives 30000 below 60000 and is skipped,
                                // while a call at T plus 61 s passes.
                                if (rateLimit.isWithinInterval(plugin)) {
                                    AgentLog.debug(PairDecoder.decodePair("", ""));
                                    continue;
                                }
                                // The time is stamped before the duplicate check, so a plugin
                                // dropped as a duplicate still starts a new interval.
                                rateLimit.lastTime = System.currentTimeMillis();
                            }
                        }
                        if (isNotDuplicate(entry, plugin)) {
                            if (!TextUtils.isEmpty(plugin.host)) {
                                // The key is stored before the plugin is added, so a second
                                // matching entry in the same scan is caught by isNotDuplicate.
                                handledRecords.put(entry.value + entry.type + plugin.host, true);
                            }
                            AgentLog.debug(PairDecoder.decodePair("", "") + plugin.getClass().getName());
                            service.addPlugin(plugin, Boolean.valueOf(entry.isEnabled()));
                        }
                        // The entry is marked consumed whether it was added or dropped as a
                        // duplicate, but not when a rate-limit check skipped it.
                        entry.setConsumed(true);
                    }
                }
            }
        }
    }

    public static void clearUnblockedRateLimits() {
        // Keys are gathered first and removed in a second pass, so the map is not changed while
        // its key set is being walked.
        ArrayList<String> removeArray = new ArrayList<>();
        for (String remKey : rateLimits.keySet()) {
            // Blocked records are kept so the block survives; unblocked ones are removed and come
            // back with time 0 on the next registerScenes.
            if (!rateLimits.get(remKey).blocked) {
                removeArray.add(remKey);
            }
        }
        Iterator it = removeArray.iterator();
        while (it.hasNext()) {
            rateLimits.remove((String) it.next());
        }
    }
}
