/*
 * Uploads user actions through AbstractHarvestSender, with dataType 7 and the USER_ACTION store
 * type. Before a harvest it refreshes UserActionArray's cache, then sends the entries persisted in
 * a FileCache one at a time through the harvest connection. Entries that are sent or rejected with
 * certain codes are deleted. asJsonObject combines UserActionArray's cached JSON with the
 * in-memory ActionDataSerializer list, so the cache must be loaded before the payload is built;
 * clearData empties both sources.
 */
package com.networkbench.agent.impl.upload;

import android.content.Context;
import android.text.TextUtils;

import com.networkbench.agent.impl.cache.FileCache;
import com.networkbench.agent.impl.data.action.ActionDataSerializer;
import com.networkbench.agent.impl.harvest.ConfigurationName;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.HarvestConnection;
import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.agent.impl.harvest.request.HarvestEndpointConfig;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.Codec;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonObject;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public final class UserActionReporter extends AbstractHarvestSender {

    /**
     * Static, so it is shared by every reporter; CopyOnWriteArrayList lets asJsonObject iterate
     * over a snapshot while addAction appends.
     */
    private final static Collection<ActionDataSerializer> actions = new CopyOnWriteArrayList<>();

    private boolean started = false;

    public UserActionReporter(Context context) {
        this.context = context;
        this.sessionId = app.crypto.PairDecoder.decodePair("",
                "");
        this.dataType = 7;
        // storeType is also passed to getResponse when persisted entries are sent.
        this.storeType = HarvestEndpointConfig.USER_ACTION;
    }

    public static Collection<ActionDataSerializer> getActions() {
        return actions;
    }

    @Override
    public JsonObject asJsonObject() {
        JsonObject result = new JsonObject();
        result.add(app.crypto.PairDecoder.decodePair("",
                ""), UserActionArray.getInstance().asJsonArray());
        JsonArray actionsData = new JsonArray();

        // Each serializer adds one nested array, and nulls are skipped.
        for (ActionDataSerializer action : actions) {
            if (action != null)
                actionsData.add(action.asJsonArray());
        }
        result.add(app.crypto.PairDecoder.decodePair("",
                ""), actionsData);
        return result;
    }

    @Override
    public void harvestData() {
        log.debug(app.crypto.PairDecoder.decodePair("",
                ""));
        tryHarvest();
    }

    @Override
    public void clearData() {
        // Removes from the store only the keys loadCache brought into memory, and drops every
        // in-memory serializer.
        UserActionArray.getInstance().clearCache();
        actions.clear();
    }

    @Override
    public void tryHarvest() {
        // Order matters: load UserActionArray's cache, send persisted entries, then let the parent
        // harvest build the payload from what was loaded.
        UserActionArray.getInstance().loadCache();
        loadPersistedActions();
        super.tryHarvest();
    }

    /**
     * Sends each persisted entry in the order the map from getAll iterates, one request per entry.
     */
    public void loadPersistedActions() {
        FileCache cacheStore = new FileCache(AgentConfig2.getInstance().getContext(),
                ConfigurationName.USERACTION_DATA_STORE_PATH);
        Map cacheFilesMap = cacheStore.getAll();
        if (cacheFilesMap.size() <= 0) {
            return;
        }

        for (Object o : cacheFilesMap.keySet()) {
            String key = (String) o;
            String oldFileContent = (String) cacheFilesMap.get(key);
            // Values are Codec-decoded before sending; entries shorter than 5 characters after
            // decoding are skipped and left in the store.
            String fileContent = Codec.decode(oldFileContent);
            if (TextUtils.isEmpty(fileContent) || fileContent.length() < 5)
                continue;

            HarvestResponse response = Harvest.getInstance().getHarvestConnection()
                    .getResponse(fileContent, storeType);
            AgentLog.verbose(app.crypto.PairDecoder.decodePair("",
                    "") + response.toString());
            // Success removes the entry by its decoded key, the form FileCache.remove is given
            // elsewhere too.
            if (response.isOK())
                cacheStore.remove(Codec.decode(key));
            else {
                // these codes drop the entry; any other error stops the upload
                if (response.getErrorCode().statusCode == -1
                        || response.getErrorCode().statusCode == 460
                        || response.getErrorCode().statusCode == 462) {
                    cacheStore.remove(Codec.decode(key));
                } else {
                    // Example: codes 460 and -1 remove their entries, but any other code, such as
                    // 500, on the third entry leaves it and every later entry for the next
                    // harvest.
                    return;
                }
            }
        }

    }

    public static void addAction(ActionDataSerializer action) {
        if (action != null) {
            // Null actions are ignored; each call adds a new ActionDataSerializer built from the
            // given one.
            ActionDataSerializer new_action = new ActionDataSerializer(action);
            actions.add(new_action);
        }
    }

    @Override
    public void scheduleHarvest(final HarvestConnection connection) {
        log.debug(app.crypto.PairDecoder.decodePair("",
                ""));
        this.connection = connection;
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    log.debug(app.crypto.PairDecoder.decodePair("",
                            ""));
                    UserActionArray.getInstance().loadCache();
                    loadPersistedActions();
                    doHarvest();
                } catch (Throwable e) {
                    // Errors are logged, not rethrown, so the scheduled task ends without
                    // propagating them.
                    AgentLog.info(app.crypto.PairDecoder.decodePair("",
                            "") + e.getMessage());
                }
            }
        }, 0, TimeUnit.SECONDS);
    }

    @Override
    public boolean isEmpty() {
        // True only when no serializers are held and UserActionArray's store has no entries;
        // entries persisted in the FileCache are not counted.
        return actions.isEmpty() && UserActionArray.getInstance().isCacheEmpty();
    }


}
