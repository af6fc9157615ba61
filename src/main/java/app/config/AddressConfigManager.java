/*
 * Holds one process-wide set of base addresses, one per address category, read from a JSON config
 * that comes either from an on-disk cache or from the bundled copy, and decides which entry of
 * each category's list is in use. loadConfig parses the text into config, and loadArrays pulls
 * each category's JSONArray out of it. refreshIndices then reads each category's chosen index from
 * GTConfig, resets any index that is out of range to 0 and rebuilds the matching url field.
 * applyConfig accepts a newer versioned config, persists it and reloads it. fetchAll then probes
 * every entry of each list in parallel and stores the index of the first one that answers, so the
 * next refreshIndices uses it. The url fields, indices and arrays are plain shared fields, and
 * only instance creation is locked.
 */
package app.config;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.base.common.BuildConfig_;
import com.base.common.GTConfig;

import app.MainApplication;
import app.account2.AccountApi;
import app.address.AddressConstants;
import bus.RxBus;
import app.config2.AppConfig;
import app.crypto.PairDecoder;
import app.history.loss.AssetReader;
import app.json.JsonUtils;
import app.log2.Logger;
import tracking.EventTracker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressConfigManager {
    /**
     * Log tag for config loading and url resolution; cacheTag below is used by the probing code in
     * fetchUrls, fetchAll and createFetchSource.
     */
    public String tag = PairDecoder.decodePair("", "");
    public String cacheTag = PairDecoder.decodePair("", "");
    /**
     * GTConfig keys under which the chosen index of each category is stored; fetchByType writes
     * them and refreshIndices reads them back.
     */
    public static final String videoKey = PairDecoder.decodePair("", "");
    public static final String hostKey = PairDecoder.decodePair("", "");
    public static final String cdnKey = PairDecoder.decodePair("", "");
    public static final String imageKey = PairDecoder.decodePair("", "");
    public static final String assetKey = PairDecoder.decodePair("", "");
    public static final String apiKey = PairDecoder.decodePair("", "");
    public static final String pageKey = PairDecoder.decodePair("", "");
    public static final String baseKey = PairDecoder.decodePair("", "");
    public static final String mediaKey = PairDecoder.decodePair("", "");
    public static final String staticKey = PairDecoder.decodePair("", "");
    public static final String dataKey = PairDecoder.decodePair("", "");
    public static final String fontKey = PairDecoder.decodePair("", "");
    public static final String fallbackKey = PairDecoder.decodePair("", "");
    /**
     * Volatile so that the unlocked first check in getInstance sees either null or a reference
     * that was assigned after loading finished.
     */
    public static volatile AddressConfigManager instance = null;
    /**
     * Set by loadConfig from resolveEnvAddress; it is joined with the app version code to form the
     * cache key, so a cache written by another app version is not read.
     */
    public String cacheKeyPrefix = "";
    public String configJson = "";
    /**
     * Null until loadConfig runs, and an empty JSONObject if the last load threw; applyConfig
     * reads and mutates it.
     */
    public JSONObject config;

    /**
     * Resolved address per category, rebuilt by refreshIndices from the matching array and index,
     * with the decoded trailing suffix ensured.
     */
    public String baseUrl = "";
    public String videoUrl = "";
    public String hostUrl = "";
    public String cdnUrl = "";
    public String assetUrl = "";
    public String apiUrl = "";
    public String imageUrl = "";
    public String pageUrl = "";
    public String mediaUrl = "";
    public String staticUrl = "";
    public String dataUrl = "";
    public String fontUrl = "";

    public String fallbackUrl = "";

    /**
     * Position within each category's array currently in use; always 0 or a valid position after
     * refreshIndices, except fallbackIndex, which is taken as stored.
     */
    public int baseIndex = 0;
    public int hostIndex = 0;
    public int cdnIndex = 0;
    public int assetIndex = 0;
    public int apiIndex = 0;
    public int imageIndex = 0;
    public int videoIndex = 0;
    public int pageIndex = 0;
    public int mediaIndex = 0;
    public int staticIndex = 0;
    public int dataIndex = 0;
    public int fontIndex = 0;
    public int fallbackIndex = 0;

    /**
     * Per-category address lists from config; an entry is null when config lacks the key or its
     * value is not an array.
     */
    public JSONArray hostUrls;
    public JSONArray cdnUrls;
    public JSONArray assetUrls;
    public JSONArray apiUrls;
    public JSONArray imageUrls;
    public JSONArray videoUrls;
    public JSONArray pageUrls;
    public JSONArray baseUrls;
    public JSONArray mediaUrls;
    public JSONArray staticUrls;
    public JSONArray dataUrls;
    public JSONArray fontUrls;
    public JSONArray fallbackUrls;

    /**
     * First call builds the manager and loads its config while holding the class lock; later calls
     * return the stored instance without locking.
     */
    public static AddressConfigManager getInstance() {
        if (instance == null) {// 第一次判断，若instance不为null，直接跳过synchronized里面的代码
            synchronized (AddressConfigManager.class) {//进行加锁（锁的是类）

                // Re-reads instance inside the lock so a thread that waited on the lock reuses the
                // manager another thread already built.
                AddressConfigManager manager = instance;
                if (manager == null) {
                    manager = new AddressConfigManager();
                }
                // Loading happens before instance is assigned, so a thread passing the outer null
                // check never gets a manager whose arrays are not yet filled.
                if (manager.config == null) {
                    long startTime = System.currentTimeMillis();
                    manager.loadConfig();
                    // Logs how many milliseconds the initial load took.
                    Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + (System.currentTimeMillis() - startTime));
                }
                instance = manager;
            }
        }
        return instance;
    }

    /**
     * Re-reads every category array from the current config; finishing with refreshIndices keeps
     * the url fields in step with the new arrays.
     */
    public final void loadArrays() {
        hostUrls = loadArray(PairDecoder.decodePair("", ""));
        cdnUrls = loadArray(PairDecoder.decodePair("", ""));
        assetUrls = loadArray(PairDecoder.decodePair("", ""));
        apiUrls = loadArray(PairDecoder.decodePair("", ""));
        imageUrls = loadArray(PairDecoder.decodePair("", ""));
        videoUrls = loadArray(PairDecoder.decodePair("", ""));
        pageUrls = loadArray(PairDecoder.decodePair("", ""));
        baseUrls = loadArray(PairDecoder.decodePair("", ""));
        mediaUrls = loadArray(PairDecoder.decodePair("", ""));
        staticUrls = loadArray(PairDecoder.decodePair("", ""));
        dataUrls = loadArray(PairDecoder.decodePair("", ""));
        fontUrls = loadArray(PairDecoder.decodePair("", ""));
        fallbackUrls = loadArray(PairDecoder.decodePair("", ""));
        refreshIndices();
    }

    /**
     * Sends one request per entry of the array at once rather than one after another; the first
     * entry whose request succeeds becomes the stored index. For example, with three hosts where
     * the second answers first, index 1 is written under key.
     */
    public final void fetchUrls(JSONArray array, String urlSuffix, String key, ObservableEmitter<Void> emitter) {
        // Shared by all callbacks of this probe, which may run on different threads, so only one
        // success is recorded.
        final AtomicBoolean reported = new AtomicBoolean(false);
        for (int i = 0; i < array.length(); i++) {
            try {
                final int index = i;
                // Each probed address is the list entry with the category's suffix from
                // fetchByType appended.
                final String urlString = array.getString(i) + urlSuffix;

                ApiClient.getInstance(MainApplication.getApp()).getWithParams(urlString, new HashMap<>(), AccountApi.currentToken(), new ReportCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // Later successes are ignored so the stored index stays that of the first
                        // responder.
                        if (reported.get()) {
                            return;
                        }
                        Log.d(cacheTag, PairDecoder.decodePair("", "") + key + PairDecoder.decodePair("", "") + index + PairDecoder.decodePair("", "") + urlString);
                        // Persisted so refreshIndices, both at the end of fetchAll and on later
                        // loads, picks this entry.
                        GTConfig.instance().setIntValue(key, index);
                        reported.set(true);
                        // Completing this category's source is what lets the merged stream in
                        // fetchAll finish.
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        Log.d(cacheTag, PairDecoder.decodePair("", "") + urlString);
                        emitter.onComplete();
                    }
                });
            } catch (JSONException e) {
                // A non-string entry stops the loop: the RuntimeException leaves fetchUrls, so
                // entries after it are not probed.
                Log.d(cacheTag, PairDecoder.decodePair("", "") + key);
                emitter.onComplete();
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Takes a versioned config body and applies it only when the version is non-empty and differs
     * from the stored one, and when both configs carry the same value for the decoded domain
     * field. With isForce the whole body replaces the cached config, provided hasRequiredKeys
     * passes. Without it, only keys already present in the current config and whose new value is a
     * JSONArray are overwritten. Example: a body with keys A (an array) and B (a string) that
     * config already has replaces only A.
     */
    public void applyConfig(String version, String body, boolean isForce) {
        String currentVersion = GTConfig.instance().getConfigAddressVersion();
        EventTracker.getInstance().track(PairDecoder.decodePair("", "") + version + PairDecoder.decodePair("", "") + currentVersion, false, true);
        Logger.logDebug(tag, PairDecoder.decodePair("", "") + version + PairDecoder.decodePair("", "") + currentVersion);
        Logger.logDebug(tag, PairDecoder.decodePair("", "") + body);
        // An empty version or the already stored version ends here with nothing written.
        if (TextUtils.isEmpty(version) || currentVersion.equals(version)) {
            return;
        }

        boolean shouldUpdate = false;
        try {
            JSONObject newConfig = new JSONObject(body);
            // Relies on config having been set by loadConfig, which getInstance does before
            // returning the manager.
            String domain = config.optString(PairDecoder.decodePair("", ""));
            String business = newConfig.optString(PairDecoder.decodePair("", ""));
            // A domain mismatch returns before the version is saved, so the same version is
            // checked again on the next call.
            if (!domain.equals(business)) {
                return;
            }
            if (isForce) {
                // If any required key is missing, shouldUpdate stays false and neither the cache
                // nor the version changes.
                if (hasRequiredKeys(newConfig)) {
                    shouldUpdate = true;
                    AssetReader.write(cacheKeyPrefix + BuildConfig_.getVersionCode(), body);
                }
            } else {
                Iterator<String> keys2 = newConfig.keys();
                while (keys2.hasNext()) {
                    String key = keys2.next();
                    Logger.logDebug(tag, PairDecoder.decodePair("", "") + key);
                    // Keys unknown to the current config are dropped, so a merge never adds new
                    // categories.
                    if (config.has(key)) {
                        JSONArray array = newConfig.optJSONArray(key);
                        if (array != null) {
                            Logger.logDebug(tag, PairDecoder.decodePair("", "") + array.optString(0));
                            // Changes the live config in place before it is written out and
                            // reloaded.
                            config.put(key, array);
                        }
                    }
                }
                // The merged config is cached under the same prefix-plus-version-code key that
                // loadConfigText reads.
                AssetReader.write(cacheKeyPrefix + BuildConfig_.getVersionCode(), config.toString());
                shouldUpdate = true;
            }
            if (shouldUpdate) {
                // The version is saved only after the cache write. loadConfig then re-reads the
                // config, which comes from the cache when remote config updates are enabled and
                // local config is not in use, rebuilds arrays and urls, and fetchAll starts the
                // probes.
                GTConfig.instance().saveConfigAddressVersion(version);
                loadConfig();
                fetchAll();
                // One second later an RxBus event with an empty Bundle is posted from the Timer
                // thread; this does not wait for the probes from fetchAll to finish.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Logger.logDebug(tag, PairDecoder.decodePair("", ""));
                        Bundle bundle = new Bundle();
                        RxBus.getInstance().post(PairDecoder.decodePair("", ""), bundle);
                    }
                }, 1000);
            }
        } catch (JSONException e) {
            // A body that does not parse leaves config, cache and stored version unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Chooses the probe suffix for one category and hands the list to fetchUrls; the emitter is
     * the one from createFetchSource.
     */
    private void fetchByType(JSONArray array, String key, String type, ObservableEmitter<Void> emitter) throws Exception {
        // With no list or a single entry there is nothing to choose between, so index 0 is stored
        // and the source completes at once.
        if (array == null || array.length() == 1) {
            GTConfig.instance().setIntValue(key, 0);
            emitter.onComplete();
            return;
        }
        // Each address type picks the path that is appended to its hosts when probing them
        String urlSuffix;
        if (type.equals(PairDecoder.decodePair("", ""))) {
            urlSuffix = PairDecoder.decodePair("", "");
        } else if (type.equals(PairDecoder.decodePair("", ""))) {
            urlSuffix = PairDecoder.decodePair("", "");
        } else if (type.equals(PairDecoder.decodePair("", ""))
                || type.equals(PairDecoder.decodePair("", ""))
                || type.equals(PairDecoder.decodePair("", ""))
                || type.equals(PairDecoder.decodePair("", ""))) {
            urlSuffix = PairDecoder.decodePair("", "");
        } else if (type.equals(PairDecoder.decodePair("", ""))
                || type.equals(PairDecoder.decodePair("", ""))
                || type.equals(PairDecoder.decodePair("", ""))
                || type.equals(PairDecoder.decodePair("", ""))
                || type.equals(PairDecoder.decodePair("", ""))) {
            urlSuffix = PairDecoder.decodePair("", "");
        } else if (type.equals(PairDecoder.decodePair("", ""))) {
            urlSuffix = PairDecoder.decodePair("", "");
        } else {
            // Types that match none of the cases are probed with no suffix.
            urlSuffix = "";
        }
        fetchUrls(array, urlSuffix, key, emitter);
    }

    /**
     * Observable.create defers fetchByType until subscription, so no request is sent until
     * fetchAll subscribes to the merged sources.
     */
    public final ObservableSource<Void> createFetchSource(JSONArray array, String type, String key) {
        Log.d(cacheTag, PairDecoder.decodePair("", "") + array.length() + PairDecoder.decodePair("", "") + type);
        return Observable.create(emitter -> fetchByType(array, key, type, emitter));
    }

    /**
     * Probes twelve of the thirteen categories; fallbackUrls is not probed, so fallbackIndex only
     * changes through what GTConfig already holds.
     */
    public void fetchAll() {
        Log.d(cacheTag, PairDecoder.decodePair("", ""));
        List<ObservableSource<Void>> observables = new ArrayList<>();

        observables.add(createFetchSource(baseUrls, PairDecoder.decodePair("", ""), baseKey));
        observables.add(createFetchSource(hostUrls, PairDecoder.decodePair("", ""), hostKey));
        observables.add(createFetchSource(cdnUrls, PairDecoder.decodePair("", ""), cdnKey));
        observables.add(createFetchSource(assetUrls, PairDecoder.decodePair("", ""), assetKey));
        observables.add(createFetchSource(apiUrls, PairDecoder.decodePair("", ""), apiKey));
        observables.add(createFetchSource(imageUrls, PairDecoder.decodePair("", ""), imageKey));
        observables.add(createFetchSource(videoUrls, PairDecoder.decodePair("", ""), videoKey));
        observables.add(createFetchSource(pageUrls, PairDecoder.decodePair("", ""), pageKey));
        observables.add(createFetchSource(mediaUrls, PairDecoder.decodePair("", ""), mediaKey));
        observables.add(createFetchSource(staticUrls, PairDecoder.decodePair("", ""), staticKey));
        observables.add(createFetchSource(dataUrls, PairDecoder.decodePair("", ""), dataKey));
        observables.add(createFetchSource(fontUrls, PairDecoder.decodePair("", ""), fontKey));

        // merge subscribes to every source at once on the io scheduler. onComplete runs only after
        // all twelve have completed, and then refreshIndices applies the newly stored indices. An
        // error from any source ends the stream in onError, which does nothing, so refreshIndices
        // is not called in that case.
        Observable.merge(observables)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Void aVoid) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        Log.d(cacheTag, PairDecoder.decodePair("", ""));
                        refreshIndices();
                    }
                });
    }

    /**
     * Returns entry i of arr, using entry 0 when i is outside the array and "" when arr is null or
     * has no entries. Example: length 3 and i = 5 gives entry 0.
     */
    public final String getUrlAt(JSONArray arr, int i) {
        String u = "";
        if (arr != null && arr.length() > 0) {
            int n = arr.length();
            if (i < 0 || i >= n) i = 0;
            u = arr.optString(i);
        }
        return u;
    }

    /**
     * One decoded environment name selects the UAT assets address; every other environment gets
     * the production one.
     */
    public String resolveEnvAddress() {
        String env = BuildConfig_.getENV();
        return env.equals(PairDecoder.decodePair("", ""))
                ? AddressConstants.ASSETS_ADDRESS_UAT : AddressConstants.ASSETS_ADDRESS_PRD;
    }

    /**
     * Returns the config text from the cache or from the bundled copy, using cacheKeyPrefix, which
     * must be set first.
     */
    public final String loadConfigText() {
        String address;
        // The cache is read only when remote config updates are enabled and the app is not set to
        // use its local config; otherwise the bundled copy is always used.
        if (AppConfig.isUpdateConfigEnabled() && !MainApplication.getApp().isUseLocalConfig()) {
            // Prefer the cached config; fall back to the bundled one when it is missing or not valid JSON
            Logger.logError(tag, PairDecoder.decodePair("", ""));
            // Cache key is the environment prefix plus the version code, matching what applyConfig
            // writes.
            address = AssetReader.readCache(cacheKeyPrefix + BuildConfig_.getVersionCode()).trim();
            if (address.length() < 1 || !JsonUtils.isValidJson(address)) {
                Logger.logError(tag, PairDecoder.decodePair("", ""));
                address = AssetReader.readConfig(cacheKeyPrefix);
            }
        } else {
            Logger.logError(tag, PairDecoder.decodePair("", ""));
            address = AssetReader.readConfig(cacheKeyPrefix);
        }
        return address;
    }

    /**
     * Returns null when config is null, when the key is absent, or when its value is not a
     * JSONArray.
     */
    public final JSONArray loadArray(String key) {
        if (config != null && config.has(key)) {
            return config.optJSONArray(key);
        }
        return null;
    }

    /**
     * Looks up entry i through getUrlAt and appends the decoded suffix when it is missing; it does
     * not change fallbackIndex or fallbackUrl.
     */
    public String fallbackUrlAt(int i) {
        String u = getUrlAt(fallbackUrls, i);
        if (!u.endsWith(PairDecoder.decodePair("", ""))) u += PairDecoder.decodePair("", "");
        Log.d(tag, PairDecoder.decodePair("", "") + u + PairDecoder.decodePair("", "") + i);
        return u;
    }

    /**
     * Same lookup and suffix rule as fallbackUrlAt, over pageUrls.
     */
    public String pageUrlAt(int i) {
        String u = getUrlAt(pageUrls, i);
        if (!u.endsWith(PairDecoder.decodePair("", ""))) u += PairDecoder.decodePair("", "");
        Log.d(tag, PairDecoder.decodePair("", "") + u + PairDecoder.decodePair("", "") + i);
        return u;
    }

    /**
     * Same lookup and suffix rule, over baseUrls; an index out of range gives entry 0.
     */
    public String baseUrlAt(int i) {
        String u = getUrlAt(baseUrls, i);
        if (!u.endsWith(PairDecoder.decodePair("", ""))) u += PairDecoder.decodePair("", "");
        Log.d(tag, PairDecoder.decodePair("", "") + u + PairDecoder.decodePair("", "") + i);
        return u;
    }

    public String imageUrlAt(int i) {
        String u = getUrlAt(imageUrls, i);
        if (!u.endsWith(PairDecoder.decodePair("", ""))) u += PairDecoder.decodePair("", "");
        Log.d(tag, PairDecoder.decodePair("", "") + u + PairDecoder.decodePair("", "") + i);
        return u;
    }

    public String videoUrlAt(int i) {
        String u = getUrlAt(videoUrls, i);
        if (!u.endsWith(PairDecoder.decodePair("", ""))) u += PairDecoder.decodePair("", "");
        Log.d(tag, PairDecoder.decodePair("", "") + u + PairDecoder.decodePair("", "") + i);
        return u;
    }

    public String fontUrlAt(int i) {
        String u = getUrlAt(fontUrls, i);
        if (!u.endsWith(PairDecoder.decodePair("", ""))) u += PairDecoder.decodePair("", "");
        Log.d(tag, PairDecoder.decodePair("", "") + u + PairDecoder.decodePair("", "") + i);
        return u;
    }

    public String hostUrlAt(int i) {
        String u = getUrlAt(hostUrls, i);
        if (!u.endsWith(PairDecoder.decodePair("", ""))) u += PairDecoder.decodePair("", "");
        Log.d(tag, PairDecoder.decodePair("", "") + u + PairDecoder.decodePair("", "") + i);
        return u;
    }

    public String cdnUrlAt(int i) {
        String u = getUrlAt(cdnUrls, i);
        if (!u.endsWith(PairDecoder.decodePair("", ""))) u += PairDecoder.decodePair("", "");
        Log.d(tag, PairDecoder.decodePair("", "") + u + PairDecoder.decodePair("", "") + i);
        return u;
    }

    public String mediaUrlAt(int i) {
        String u = getUrlAt(mediaUrls, i);
        if (!u.endsWith(PairDecoder.decodePair("", ""))) u += PairDecoder.decodePair("", "");
        Log.d(tag, PairDecoder.decodePair("", "") + u + PairDecoder.decodePair("", "") + i);
        return u;
    }

    /**
     * Same lookup and suffix rule, over apiUrls; a null list gives just the suffix.
     */
    public String apiUrlAt(int i) {
        String u = getUrlAt(apiUrls, i);
        if (!u.endsWith(PairDecoder.decodePair("", ""))) u += PairDecoder.decodePair("", "");
        Log.d(tag, PairDecoder.decodePair("", "") + u + PairDecoder.decodePair("", "") + i);
        return u;
    }

    public String assetUrlAt(int i) {
        String u = getUrlAt(assetUrls, i);
        if (!u.endsWith(PairDecoder.decodePair("", ""))) u += PairDecoder.decodePair("", "");
        Log.d(tag, PairDecoder.decodePair("", "") + u + PairDecoder.decodePair("", "") + i);
        return u;
    }

    /**
     * Order matters: the prefix must be set before loadConfigText builds its cache key, and
     * loadArrays must run after config is parsed.
     */
    public void loadConfig() {
        try {
            cacheKeyPrefix = resolveEnvAddress();
            configJson = loadConfigText();
            long startTime = System.currentTimeMillis();
            long endTime = System.currentTimeMillis();

            Logger.logInfo(tag, PairDecoder.decodePair("", "") + configJson);
            // If parsing fails, the catch sets config to an empty object and skips loadArrays, so
            // the arrays and url fields keep the values they held before.
            config = new JSONObject(configJson);
            loadArrays();
        } catch (Exception e) {
            config = new JSONObject();
        }
    }

    /**
     * Copies each stored index from GTConfig, defaulting to 0, resets any index outside its array
     * to 0, and rebuilds every url field. Example: a stored host index of 4 with a host list of
     * two entries becomes 0.
     */
    public void refreshIndices() {
        videoIndex = GTConfig.instance().getIntValue(videoKey, 0);
        hostIndex = GTConfig.instance().getIntValue(hostKey, 0);
        cdnIndex = GTConfig.instance().getIntValue(cdnKey, 0);
        imageIndex = GTConfig.instance().getIntValue(imageKey, 0);
        assetIndex = GTConfig.instance().getIntValue(assetKey, 0);
        apiIndex = GTConfig.instance().getIntValue(apiKey, 0);
        pageIndex = GTConfig.instance().getIntValue(pageKey, 0);
        baseIndex = GTConfig.instance().getIntValue(baseKey, 0);
        mediaIndex = GTConfig.instance().getIntValue(mediaKey, 0);
        staticIndex = GTConfig.instance().getIntValue(staticKey, 0);
        dataIndex = GTConfig.instance().getIntValue(dataKey, 0);
        fontIndex = GTConfig.instance().getIntValue(fontKey, 0);
        fallbackIndex = GTConfig.instance().getIntValue(fallbackKey, 0);
        Log.d(tag, PairDecoder.decodePair("", "") + videoIndex + PairDecoder.decodePair("", "") + hostIndex + PairDecoder.decodePair("", "") + cdnIndex + PairDecoder.decodePair("", "") + imageIndex + PairDecoder.decodePair("", "") + assetIndex + PairDecoder.decodePair("", "") + apiIndex + PairDecoder.decodePair("", "") + pageIndex + PairDecoder.decodePair("", "") + baseIndex + PairDecoder.decodePair("", "") + mediaIndex + PairDecoder.decodePair("", "") + staticIndex + PairDecoder.decodePair("", "") + dataIndex + PairDecoder.decodePair("", "") + fontIndex);

        // The range checks call length() on each array, so these lists must be loaded before this
        // runs; fallbackIndex is not range-checked here, but getUrlAt falls back to entry 0 for
        // it.
        if (videoIndex < 0 || videoIndex >= videoUrls.length()) videoIndex = 0;
        if (hostIndex < 0 || hostIndex >= hostUrls.length()) hostIndex = 0;
        if (cdnIndex < 0 || cdnIndex >= cdnUrls.length()) cdnIndex = 0;
        if (imageIndex < 0 || imageIndex >= imageUrls.length()) imageIndex = 0;
        if (assetIndex < 0 || assetIndex >= assetUrls.length()) assetIndex = 0;
        if (apiIndex < 0 || apiIndex >= apiUrls.length()) apiIndex = 0;
        if (pageIndex < 0 || pageIndex >= pageUrls.length()) pageIndex = 0;
        if (baseIndex < 0 || baseIndex >= baseUrls.length()) baseIndex = 0;
        if (mediaIndex < 0 || mediaIndex >= mediaUrls.length()) mediaIndex = 0;
        if (staticIndex < 0 || staticIndex >= staticUrls.length()) staticIndex = 0;
        if (dataIndex < 0 || dataIndex >= dataUrls.length()) dataIndex = 0;
        if (fontIndex < 0 || fontIndex >= fontUrls.length()) fontIndex = 0;

        Log.d(tag, PairDecoder.decodePair("", "") + videoIndex + PairDecoder.decodePair("", "") + hostIndex + PairDecoder.decodePair("", "") + cdnIndex + PairDecoder.decodePair("", "") + imageIndex + PairDecoder.decodePair("", "") + assetIndex + PairDecoder.decodePair("", "") + apiIndex + PairDecoder.decodePair("", "") + pageIndex + PairDecoder.decodePair("", "") + baseIndex + PairDecoder.decodePair("", "") + mediaIndex + PairDecoder.decodePair("", "") + staticIndex + PairDecoder.decodePair("", "") + dataIndex + PairDecoder.decodePair("", "") + fontIndex);

        // Each url field gets the decoded suffix appended once when missing, the same rule the
        // *UrlAt lookups use.
        videoUrl = getUrlAt(videoUrls, videoIndex);
        if (!videoUrl.endsWith(PairDecoder.decodePair("", ""))) videoUrl += PairDecoder.decodePair("", "");
        Log.d(tag, PairDecoder.decodePair("", "") + videoUrl);

        hostUrl = getUrlAt(hostUrls, hostIndex);
        if (!hostUrl.endsWith(PairDecoder.decodePair("", ""))) hostUrl += PairDecoder.decodePair("", "");
        Log.d(tag, PairDecoder.decodePair("", "") + hostUrl);

        cdnUrl = getUrlAt(cdnUrls, cdnIndex);
        if (!cdnUrl.endsWith(PairDecoder.decodePair("", ""))) cdnUrl += PairDecoder.decodePair("", "");
        Log.d(tag, PairDecoder.decodePair("", "") + cdnUrl);

        imageUrl = getUrlAt(imageUrls, imageIndex);
        if (!imageUrl.endsWith(PairDecoder.decodePair("", ""))) imageUrl += PairDecoder.decodePair("", "");
        Log.d(tag, PairDecoder.decodePair("", "") + imageUrl);

        assetUrl = getUrlAt(assetUrls, assetIndex);
        if (!assetUrl.endsWith(PairDecoder.decodePair("", ""))) assetUrl += PairDecoder.decodePair("", "");
        Log.d(tag, PairDecoder.decodePair("", "") + assetUrl);

        apiUrl = getUrlAt(apiUrls, apiIndex);
        if (!apiUrl.endsWith(PairDecoder.decodePair("", ""))) apiUrl += PairDecoder.decodePair("", "");
        Log.d(tag, PairDecoder.decodePair("", "") + apiUrl);

        pageUrl = getUrlAt(pageUrls, pageIndex);
        if (!pageUrl.endsWith(PairDecoder.decodePair("", ""))) pageUrl += PairDecoder.decodePair("", "");
        Log.d(tag, PairDecoder.decodePair("", "") + pageUrl);

        baseUrl = getUrlAt(baseUrls, baseIndex);
        if (!baseUrl.endsWith(PairDecoder.decodePair("", ""))) baseUrl += PairDecoder.decodePair("", "");
        Log.d(tag, PairDecoder.decodePair("", "") + baseUrl);

        mediaUrl = getUrlAt(mediaUrls, mediaIndex);
        if (!mediaUrl.endsWith(PairDecoder.decodePair("", ""))) mediaUrl += PairDecoder.decodePair("", "");
        Log.d(tag, PairDecoder.decodePair("", "") + mediaUrl);

        staticUrl = getUrlAt(staticUrls, staticIndex);
        if (!staticUrl.endsWith(PairDecoder.decodePair("", ""))) staticUrl += PairDecoder.decodePair("", "");
        Log.d(tag, PairDecoder.decodePair("", "") + staticUrl);

        dataUrl = getUrlAt(dataUrls, dataIndex);
        if (!dataUrl.endsWith(PairDecoder.decodePair("", ""))) dataUrl += PairDecoder.decodePair("", "");
        Log.d(tag, PairDecoder.decodePair("", "") + dataUrl);

        fontUrl = getUrlAt(fontUrls, fontIndex);
        if (!fontUrl.endsWith(PairDecoder.decodePair("", ""))) fontUrl += PairDecoder.decodePair("", "");
        Log.d(tag, PairDecoder.decodePair("", "") + fontUrl);

        fallbackUrl = getUrlAt(fallbackUrls, fallbackIndex);
        if (!fallbackUrl.endsWith(PairDecoder.decodePair("", ""))) fallbackUrl += PairDecoder.decodePair("", "");
        Log.d(tag, PairDecoder.decodePair("", "") + fallbackUrl);

    }

    /**
     * True only when all thirteen decoded keys are present; applyConfig uses it to accept a forced
     * config.
     */
    public final boolean hasRequiredKeys(JSONObject obj) {
        return obj.has(PairDecoder.decodePair("", ""))
                && obj.has(PairDecoder.decodePair("", ""))
                && obj.has(PairDecoder.decodePair("", ""))
                && obj.has(PairDecoder.decodePair("", ""))
                && obj.has(PairDecoder.decodePair("", ""))
                && obj.has(PairDecoder.decodePair("", ""))
                && obj.has(PairDecoder.decodePair("", ""))
                && obj.has(PairDecoder.decodePair("", ""))
                && obj.has(PairDecoder.decodePair("", ""))
                && obj.has(PairDecoder.decodePair("", ""))
                && obj.has(PairDecoder.decodePair("", ""))
                && obj.has(PairDecoder.decodePair("", ""))
                && obj.has(PairDecoder.decodePair("", ""));
    }

    /**
     * Getters return the values set by the last refreshIndices; they stay "" until a config with
     * that category has loaded.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    public String getFontUrl() {
        return fontUrl;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public String getStaticUrl() {
        return staticUrl;
    }
}
