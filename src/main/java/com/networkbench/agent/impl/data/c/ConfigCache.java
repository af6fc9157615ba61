/*
 * Keeps one process-wide map of ConfigEntry objects keyed by entry name, plus a polling interval
 * in seconds, rebuilt from a server JSON object by parseConfig. parseConfig first drops entries
 * that are disabled and already consumed. It then reads the interval, falling back to 60, and if
 * the entry list is present it clears the map and refills it from the parsed entries.
 * getSortedEntries returns an ordered snapshot of the map, and resetEntryFlags marks consumed
 * entries that are still enabled as unconsumed again.
 */
package com.networkbench.agent.impl.data.c;

import android.text.TextUtils;

import com.networkbench.agent.impl.util.AgentConfig2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.PairDecoder;

public class ConfigCache {

    /**
     * The holder class is initialized only when getInstance first reads it, and JVM class
     * initialization ensures exactly one instance is built, even with concurrent first calls.
     */
    public static class Holder {
        public final static ConfigCache instance = new ConfigCache();

        private Holder() {
        }
    }

    public static ConfigCache getInstance() {
        return Holder.instance;
    }

    /**
     * Starts at 60, and parseConfig puts it back to 60 whenever the server value is missing,
     * non-numeric or not positive.
     */
    public int intervalSeconds = 60;

    /**
     * Drops entries that are null or both disabled and consumed, while enabled entries and
     * unconsumed disabled ones stay. Keys are collected first and removed in a second pass.
     */
    private void removeInvalidEntries() {
        List<String> invalidName = new ArrayList<String>();
        for (Map.Entry<String, ConfigEntry> entry : entries.entrySet()) {
            ConfigEntry cf = entry.getValue();
            if (cf == null) {
                invalidName.add(entry.getKey());
                continue;
            }
            if (!cf.isEnabled() && cf.isConsumed()) {
                invalidName.add(entry.getKey());
                continue;
            }
        }

        for (String iname : invalidName) {
            entries.remove(iname);
        }

    }

    /**
     * Keyed by ConfigEntry.name, which for entries with a path already has the suffix appended in
     * parseFrom.
     */
    public Map<String, ConfigEntry> entries = new ConcurrentHashMap<String, ConfigEntry>();

    public List<ConfigEntry> getSortedEntries() {
        List<ConfigEntry> list = new ArrayList<ConfigEntry>(entries.values());

        // Names containing the marker string sort before all others, and two marked names compare
        // equal. Other names compare as integers, so "9" comes before "10", unlike string order. A
        // non-numeric unmarked name throws inside the comparator; the catch logs it and returns 0,
        // treating the pair as equal.
        Collections.sort(list, new Comparator<ConfigEntry>() {// key升序排序
            public int compare(ConfigEntry o1, ConfigEntry o2) {
                try {

                    boolean marked1 = o1.name.contains(PairDecoder.decode("", ""));
                    boolean marked2 = o2.name.contains(PairDecoder.decode("", ""));
                    if (marked1 || marked2) {
                        return marked1 == marked2 ? 0 : (marked1 ? -1 : 1);
                    }

                    if (Integer.valueOf(o1.name) > Integer.valueOf(o2.name)) {
                        return 1;
                    }
                    if (Integer.valueOf(o1.name).equals(Integer.valueOf(o2.name))) {
                        return 0;
                    }
                } catch (Throwable e) {
                    AgentConfig2.LOG.logError(PairDecoder.decode("", "") + o1.name
                            + PairDecoder.decode("", "") + o2.name, e);
                    return 0;
                }

                // Reached only when o1's numeric name is smaller than o2's.
                return -1;

            }
        });
        return list;
    }

    /**
     * Only entries that are consumed and enabled are reset. Disabled consumed entries keep their
     * flag, so the next parseConfig prunes them through removeInvalidEntries.
     */
    public void resetEntryFlags() {

        for (Map.Entry<String, ConfigEntry> entry : entries.entrySet()) {
            ConfigEntry cf = entry.getValue();
            if (cf == null) {
                continue;
            }
            if (cf.isConsumed() && cf.isEnabled()) {
                cf.setConsumed(false);
            }
        }
    }

    private ConfigCache() {

    }

    /**
     * Returns this for chaining; every failure is caught and logged, so callers never see an
     * exception.
     */
    public ConfigCache parseConfig(JSONObject json) {
        try {
            removeInvalidEntries();
            try {
                // getInt throws if the key is missing or not numeric, and the catch below sets 60;
                // a value of 0 or -5 also ends up as 60.
                intervalSeconds = json.getInt(PairDecoder.decode("", ""));
                AgentConfig2.LOG.log(PairDecoder.decode("", "") + intervalSeconds);
                if (intervalSeconds <= 0) {
                    intervalSeconds = 60;
                }
            } catch (Throwable e) {
                intervalSeconds = 60;
            }

            try {
                JSONArray entryList = json.getJSONArray(PairDecoder.decode("", ""));
                if (entryList == null) {
                    return this;
                }

                // The map is cleared only after the array was retrieved, so a payload without the
                // list keeps the current entries, minus those pruned above.
                entries.clear();
                for (int i = 0; i < entryList.length(); i++) {
                    // A non-object element makes the cast throw, and the catch below abandons the
                    // rest of the list; entries already added stay in the map.
                    JSONObject item = (JSONObject) entryList.get(i);
                    ConfigEntry entry = new ConfigEntry();
                    if (entry.parseFrom(item)) {
                        putEntry(entry);
                    }
                }

            } catch (Throwable e) {
                AgentConfig2.LOG.logError(PairDecoder.decode("", ""), e);
            }


        } catch (Throwable e) {
            AgentConfig2.LOG.logError(PairDecoder.decode("", ""), e);
        }

        return this;
    }

    private void putEntry(ConfigEntry entry) {

        // Entries with a null or empty name are skipped, and among duplicate names the first one
        // parsed wins.
        if (TextUtils.isEmpty(entry.name) || entries.containsKey(entry.name)) {
            return;
        }
        entries.put(entry.name, entry);
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public void clearEntries() {
        entries.clear();
    }

}
