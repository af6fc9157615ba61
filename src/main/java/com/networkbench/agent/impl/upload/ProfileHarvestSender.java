/*
 * Holds one app profile in a static field and uploads it to the PROFILE endpoint. setProfileData
 * checks the values and stores a new AppConfig, and asJsonObject turns it into a JSON object.
 * harvestData first replays profiles saved in the profile FileCache, then sends the current one
 * through tryHarvest. saveProfile writes the current profile to that same cache and clears it, so
 * a later loadStoredProfiles call sends it. The single instance is made on the first getInstance
 * call; without a Context, the constructor returns early and setProfileData ignores every call.
 */
package com.networkbench.agent.impl.upload;

import android.text.TextUtils;

import com.networkbench.agent.impl.cache.FileCache;
import com.networkbench.agent.impl.harvest.ConfigurationName;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.agent.impl.harvest.request.HarvestEndpointConfig;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.AgentUtils;
import com.networkbench.agent.impl.util.Codec;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

import app.crypto.PairDecoder;

import java.util.Iterator;
import java.util.Map;

public final class ProfileHarvestSender extends AbstractHarvestSender {
    private static ProfileHarvestSender instance;
    /**
     * Static, so it is shared with every caller of the singleton; null means nothing to send,
     * which makes isEmpty true.
     */
    private static AppConfig profile;

    /**
     * If no Context is available yet, the constructor returns before setting sessionId and
     * storeType, and context stays null.
     */
    private ProfileHarvestSender() {
        context = AgentConfig2.getInstance().getContext();
        if (context == null) return;
        sessionId = PairDecoder.decodePair("", "");
        storeType = HarvestEndpointConfig.PROFILE;
    }

    @Override
    public JsonObject asJsonObject() {

        JsonObject result = new JsonObject();
        // Without a profile the result is an empty object; harvest only gets here when isEmpty is
        // false.
        if (profile == null)
            return result;
        result.add(PairDecoder.decodePair("", ""), new JsonPrimitive(profile.getVersion()));
        result.add(PairDecoder.decodePair("", ""), new JsonPrimitive(profile.getBundleId()));
        result.add(PairDecoder.decodePair("", ""), new JsonPrimitive(profile.getBuildNumber()));
        result.add(PairDecoder.decodePair("", ""), new JsonPrimitive(profile.getBuildId()));
        result.add(PairDecoder.decodePair("", ""), new JsonPrimitive(profile.getBid()));

        // customerData may be null here, because setProfileData accepts a null map.
        Map<String, Object> map = profile.getCustomerData();

        result.add(PairDecoder.decodePair("", ""), AgentUtils.toJson(map));
        return result;
    }

    @Override
    public void harvestData() {
        // Stored profiles are sent first, so older data goes out before the current profile.
        loadStoredProfiles();
        tryHarvest();

    }

    /**
     * Synchronized like setProfileData, so clearing and replacing the profile cannot interleave.
     */
    @Override
    public synchronized void clearData() {
        profile = null;
    }

    /**
     * Each cached value is decoded with Codec and sent. An entry is removed when the send is OK or
     * its code is -1, 460 or 462. Any other failure stops the loop, so that entry and every later
     * one stay cached for the next call.
     */
    public void loadStoredProfiles() {
        FileCache fileCache = new FileCache(AgentConfig2.getInstance().getContext(), ConfigurationName.PROFILE_DATA_STORE_PATH);
        Map<String, ?> keyVal = fileCache.getAll();
        if (keyVal.size() <= 0) return;

        AgentLog.logDetail(PairDecoder.decodePair("", ""));
        for (String key : keyVal.keySet()) {
            String data = (String) keyVal.get(key);
            data = Codec.decode(data);

            // Values that are empty or shorter than 5 characters after decoding are skipped but
            // left in the cache.
            if (TextUtils.isEmpty(data) || data.length() < 5) continue;
            HarvestResponse response = Harvest.getInstance().getHarvestConnection().getResponse(data, storeType);
            if (response.isOK()) {
                fileCache.remove(Codec.decode(key));
            } else if (response.getErrorCode().statusCode != -1
                    && response.getErrorCode().statusCode != 460
                    && response.getErrorCode().statusCode != 462) {
                return;
            } else {
                fileCache.remove(Codec.decode(key));
            }
        }
    }

    /**
     * Persists the current profile with the current time and then clears it, so tryHarvest will
     * not also send it now; does nothing when there is no profile.
     */
    public void saveProfile() {
        if (profile != null) {
            String data = asJsonObject().toString();
            long time = System.currentTimeMillis();
            FileCache fileCach = new FileCache(AgentConfig2.getInstance().getContext(), ConfigurationName.PROFILE_DATA_STORE_PATH);
            fileCach.put(data, time);
            clearData();
        }
    }

    public static ProfileHarvestSender getInstance() {
        if (instance == null) {
            instance = new ProfileHarvestSender();
        }
        return instance;
    }


    /**
     * Rejects the call if the version is empty, or if any key fails isValidKey, or if any value
     * fails isValidValue. A rejected call logs an error and leaves the previous profile unchanged;
     * only a call that passes every check replaces it.
     */
    public synchronized void setProfileData(String verion, String bundleId, Long buildNumber, String buildId, String bid, Map<String, Object> customerData) {
        if (context == null) return;

        if (TextUtils.isEmpty(verion)) {
            log.e(PairDecoder.decodePair("", ""));
            if (AgentConfig2.getInstance().isLogEnabled())
                AgentLog.logFormat(PairDecoder.decodePair("", ""));
            return;
        }

        // A null map skips both checks and is stored as null.
        if (customerData != null) {
            Iterator<String> it = customerData.keySet().iterator();
            while (it.hasNext()) {
                if (!AgentUtils.isValidKey(it.next())) {
                    log.e(PairDecoder.decodePair("", ""));
                    if (AgentConfig2.getInstance().isLogEnabled()) AgentLog.logFormat(PairDecoder.decodePair("", ""));
                    return;
                }
            }

            Iterator it2 = customerData.values().iterator();
            while (it2.hasNext()) {
                if (!AgentUtils.isValidValue(it2.next())) {
                    log.e(PairDecoder.decodePair("", ""));
                    if (AgentConfig2.getInstance().isLogEnabled()) AgentLog.logFormat(PairDecoder.decodePair("", ""));
                    return;
                }
            }
        }

        profile = new AppConfig(verion, bundleId, buildNumber, buildId, bid, customerData);
    }

    @Override
    public boolean isEmpty() {
        if (profile == null) return true;

        return false;
    }
}
