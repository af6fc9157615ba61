/*
 * A singleton that collects user actions and persists each one as JSON in a HarvestFileCache,
 * under a key made of the current time plus a random long. addAction validates the name, attribute
 * keys and attribute values. It then writes straight to the store, or, while there is no context
 * to build the store, holds the action in pendingActions until a later store-backed addAction
 * flushes it. loadCache copies up to 100 decoded entries into cachedJson, and asJsonArray turns
 * them into the payload. clearCache deletes exactly those keys from the store and empties
 * cachedJson.
 */
package com.networkbench.agent.impl.upload;

import android.text.TextUtils;

import com.networkbench.agent.impl.cache.HarvestFileCache;
import com.networkbench.agent.impl.harvest.stats.HarvestStatsRecorder;
import com.networkbench.agent.impl.harvest.stats.HarvestSwitch;
import com.networkbench.agent.impl.harvest.type.BaseHarvestable;
import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.AgentUtils;
import com.networkbench.agent.impl.util.Codec;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UserActionArray extends HarvestableArray {

    /**
     * Actions created before the store exists, keyed by their generated time-plus-random key.
     */
    private Map<Long, UserActionItem> pendingActions = new ConcurrentHashMap<>();
    /**
     * Maps a decoded store key to its decoded JSON string; filled by loadCache and capped at 100
     * entries, and its keys are what clearCache removes.
     */
    private Map<String, String> cachedJson = new ConcurrentHashMap<>();
    private HarvestFileCache cacheStore;
    private static UserActionArray instance;
    private AgentLogger LOG = LoggerFactory.getLogger();

    /**
     * The holder class creates the instance on first use, and JVM class initialization makes that
     * creation happen once.
     */
    public static UserActionArray getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final String storeName = app.crypto.PairDecoder.decodePair("",
            "");

    /**
     * Needs AgentConfig2's context; while that is null, cacheStore stays null, addAction takes the
     * pending path, and this method is retried on each such call.
     */
    private void initCacheStore() {
        if (cacheStore == null && AgentConfig2.getInstance().getContext() != null) {
            cacheStore = new HarvestFileCache(AgentConfig2.getInstance().getContext(),
                    storeName);
        }
    }

    private UserActionArray() {
        initCacheStore();
    }

    @Override
    public JsonArray asJsonArray() {
        JsonArray result = new JsonArray();

        // Each cached value must parse as a JSON array; Gson's getAsJsonArray throws on any other
        // JSON element, and the exception leaves this method.
        if (cachedJson != null && cachedJson.size() > 0) {
            for (Map.Entry<String, String> entry : cachedJson.entrySet()) {
                String jsonString = entry.getValue();
                // Each entry is added as one nested array, so the result is an array of arrays.
                result.add(new JsonParser().parse(jsonString).getAsJsonArray());
            }
        }

        return result;
    }


    /**
     * Needs a non-null cacheStore; addAction calls it only after checking that.
     */
    public void flushPending() {
        for (Map.Entry<Long, UserActionItem> actionEntry : pendingActions.entrySet()) {
            BaseHarvestable activity = actionEntry.getValue();
            long timestamp = actionEntry.getKey();
            cacheStore.put(activity.asJson().toString(), timestamp);
            // ConcurrentHashMap allows removal while iterating, so each action is written to the
            // store and then dropped from memory.
            pendingActions.remove(timestamp);
        }
    }

    public void loadCache() {
        if (cacheStore != null) {
            Map cacheFilesMap = cacheStore.getAll();

            if (cacheFilesMap != null && cacheFilesMap.size() > 0) {
                Set<Map.Entry<String, String>> filesSet = cacheFilesMap.entrySet();
                for (Map.Entry<String, String> fileName : filesSet) {
                    String fileContent = fileName.getValue();
                    String fileContentKey = fileName.getKey();
                    if (TextUtils.isEmpty(fileContent))
                        continue;
                    // Stops at 100 entries, and a key already present is overwritten rather than
                    // counted twice. Example: with 150 stored entries, 100 are loaded now and the
                    // rest stay on disk until clearCache frees room.
                    if (cachedJson.size() < 100) {
                        // Key and value are both Codec-decoded; clearCache later passes this
                        // decoded key to remove.
                        cachedJson.put(Codec.decode(fileContentKey), Codec.decode(fileContent));
                    } else {
                        return;
                    }
                }
            }
        } else {
            LOG.warn(app.crypto.PairDecoder.decodePair("",
                    ""));
        }
    }

    public void clearCache() {
        // Only keys loaded into cachedJson are removed, so entries written to the store after
        // loadCache survive.
        if (cacheStore != null && cachedJson != null && cachedJson.size() > 0) {
            for (Map.Entry<String, String> stringStringEntry : cachedJson.entrySet()) {
                cacheStore.remove(stringStringEntry.getKey());
            }
            cachedJson.clear();
        }
    }

    /**
     * Checks the store, not pendingActions, so it returns true when no store exists even if
     * actions wait in memory.
     */
    public boolean isCacheEmpty() {

        if (cacheStore != null) {
            Map cacheFilesMap = cacheStore.getAll();

            if (cacheFilesMap != null && cacheFilesMap.size() > 0)
                return false;
        }
        return true;
    }


    public void addAction(String spanName, String category, Map<String, Object> attributes) {
        try {
            if (!HarvestSwitch.getInstance().isUserActionEnabled()) {
                return;
            }

            AgentLog.info(app.crypto.PairDecoder.decodePair("",
                    "") + spanName);

            // An invalid name, attribute key or attribute value drops the whole action, and no
            // stat is recorded.
            if (!AgentUtils.isValidName(spanName)) {
                LOG.error(app.crypto.PairDecoder.decodePair("",
                        "") + spanName);
                if (AgentConfig2.getInstance().isConsoleLogEnabled()) {
                    AgentLog.console(app.crypto.PairDecoder.decodePair("",
                            "") + spanName);
                }
                return;
            }

            if (attributes != null) {
                for (String key : attributes.keySet()) {
                    if (!AgentUtils.isValidName(key)) {
                        LOG.error(app.crypto.PairDecoder.decodePair("",
                                "") + key
                                + app.crypto.PairDecoder.decodePair("",
                                ""));
                        if (AgentConfig2.getInstance().isConsoleLogEnabled()) {
                            AgentLog.console(app.crypto.PairDecoder.decodePair("",
                                    "") + key
                                    + app.crypto.PairDecoder.decodePair("",
                                    ""));
                        }
                        return;
                    }
                }

                // Values are checked only after every key has passed.
                for (Object value : attributes.values()) {
                    if (!AgentUtils.isValidValue(value)) {
                        if (AgentConfig2.getInstance().isConsoleLogEnabled()) {
                            AgentLog.console(app.crypto.PairDecoder.decodePair("",
                                    ""));
                        }
                        LOG.error(app.crypto.PairDecoder.decodePair("",
                                ""));
                        return;
                    }
                }
            }

            UserActionItem action = new UserActionItem(spanName, category, attributes);

            if (cacheStore != null) {
                // The random addend spreads keys over the whole long range, so two actions in the
                // same millisecond rarely share a key; the sum may be negative or wrap around.
                long currentMills = System.currentTimeMillis() + new SecureRandom().nextLong();
                cacheStore.put(action.asJson().toString(), currentMills);
                // Flushing after each direct write moves any actions queued before the store
                // existed into it.
                flushPending();
            } else {
                // no context yet: keep the action in memory until the store exists
                initCacheStore();
                // Even if initCacheStore has just created the store, this action still goes to
                // pendingActions and is written on the next addAction that finds the store.
                long currentMills = System.currentTimeMillis() + new SecureRandom().nextLong();
                pendingActions.put(currentMills, action);
            }

        } catch (Throwable e) {
            // Errors are counted under USER_ACTION_CACHE with value 0, the same stat
            // HarvestFileCache uses for failed writes.
            HarvestStatsRecorder.getInstance().record(HarvestStatsRecorder.USER_ACTION_CACHE, 0, true);
        }

    }

    /**
     * Holder idiom: INSTANCE is built when this class is first loaded, which happens in
     * getInstance.
     */
    private static class SingletonHolder {
        public static UserActionArray INSTANCE = new UserActionArray();
    }

}
