/*
 * Loads one JSON configuration per process and answers typed lookups from it. The asset path
 * depends on the build environment. When updates are enabled and local config is not forced, a
 * versioned or channel-specific copy is read, and the bundled asset is used instead if that copy
 * is blank or not valid JSON. getInstance creates the shared object and loads it once. loadConfig
 * fills configJson, switchJson and assetsJson, and the getters read these with defaults for
 * missing objects or keys.
 */
package app.config;

import android.content.Context;
import android.util.Log;

import com.base.common.BuildConfig_;
import com.base.common.GTConfig;

import injury.mountain.board.lung.MilkStraight;

import org.json.JSONObject;

import app.MainApplication;
import app.history.loss.AssetReader;
import app.channel2.ChannelInfo;
import app.crypto.PairDecoder;
import app.json.JsonUtils;
import app.log2.Logger;

public class AppConfig {

    /**
     * Parsed main configuration; null until loadConfig runs, then non-null because failures leave
     * an empty object.
     */
    public JSONObject configJson;
    /**
     * Written only after loading inside the lock, so a thread that sees it non-null outside the
     * lock gets a loaded object.
     */
    public static volatile AppConfig instance = null;
    public JSONObject assetsJson;
    /**
     * Sub-object of configJson; stays null when the config has no such key, which every switch
     * getter treats as enabled.
     */
    public JSONObject switchJson;
    public String baseKey = PairDecoder.decodePair("", "");
    public String configPath = "";
    public String timePath = "";
    public String rawConfig = "";
    public String timeData = "";
    /**
     * Read into assetsJson by both loadAssetConfig and loadConfig.
     */
    public String assetsErrorPath = MilkStraight.ASSETS_ERROR_TXT;
    public Context context = MainApplication.getApp();


    public static AppConfig getInstance() {
        if (null == instance) {
            synchronized (AppConfig.class) {
                AppConfig config = instance;
                if (null == config) {
                    config = new AppConfig();
                }
                // Loading happens only here, so a second pass through the lock does not reload.
                if (config.configJson == null) {
                    long startTime = System.currentTimeMillis();
                    config.loadConfig();
                    Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + (System.currentTimeMillis() - startTime));
                }
                // Assigned after loadConfig so the unsynchronized outer check never hands out an
                // unloaded instance.
                instance = config;
            }
        }
        return instance;
    }

    /**
     * Reloads assetsJson alone; a missing or malformed file leaves an empty object rather than
     * null.
     */
    public void loadAssetConfig() {
        try {
            assetsJson = new JSONObject(AssetReader.readText(assetsErrorPath));
        } catch (Exception ex) {
            assetsJson = new JSONObject();
        }
    }

    public String getBaseValue() {
        // Falls back to a fixed decoded default when nothing is loaded or the key is absent or
        // JSON null.
        if (configJson == null || configJson.isNull(PairDecoder.decodePair("", ""))) {
            return PairDecoder.decodePair("", "");
        }
        return configJson.optString(PairDecoder.decodePair("", ""));
    }

    /**
     * Returns an empty string when config is null, the key is absent, or any exception is thrown.
     */
    public String getSafeValue() {
        try {
            if (configJson != null) {
                if (configJson.has(PairDecoder.decodePair("", ""))) {
                    return configJson.optString(PairDecoder.decodePair("", ""));
                }
            } else {
                return "";
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public String getTimePath() {
        String env = BuildConfig_.getENV();
        // Any environment other than the one decoded name selects the production asset.
        if (env.equals(PairDecoder.decodePair("", ""))) {
            return MilkStraight.ASSETS_TIME_UAT;
        }
        return MilkStraight.ASSETS_TIME_PRD;
    }

    public String getConfigPath() {
        String env = BuildConfig_.getENV();
        if (env.equals(PairDecoder.decodePair("", ""))) {
            return MilkStraight.ASSETS_CONFIGS_UAT;
        }
        return MilkStraight.ASSETS_CONFIGS_PRD;
    }

    /**
     * Expects configPath to be set already, as loadConfig does before calling this.
     */
    public final String readConfigText() {
        String cfgText;
        if (app.config2.AppConfig.isUpdateConfigEnabled() && !MainApplication.getApp().isUseLocalConfig()) {
            Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            // With an empty channel extra, the version code is appended, so configPath "cfg" and
            // version code 12 read "cfg12"; otherwise the extra is appended.
            if (ChannelInfo.extra.equals("")) {
                cfgText = AssetReader.readVersioned(configPath + BuildConfig_.getVersionCode()).trim();
            } else {
                cfgText = AssetReader.readVersioned(configPath + ChannelInfo.extra).trim();
            }
            // 确保配置文件可用，否则一律采用默认配置文件
            if (cfgText.length() < 1 || !JsonUtils.isValidJson(cfgText)) {
                Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                cfgText = AssetReader.readAsset(configPath);
            }
        } else {
            Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            // The bundled asset is returned untrimmed and without a JSON check, unlike the
            // versioned copy.
            cfgText = AssetReader.readAsset(configPath);
        }
        return cfgText;
    }

    // 按当前语言取文本，找不到时退回默认文本
    public String getLocalizedString(String key) {

        // Assumes configJson is loaded, which getInstance ensures; only one decoded language gets
        // a language-specific lookup first.
        if (PairDecoder.decodePair("", "").equals(GTConfig.instance().getLanguage())) {
            JSONObject localizedJson = configJson.optJSONObject(PairDecoder.decodePair("", ""));
            if (localizedJson != null && localizedJson.has(key)) {
                return localizedJson.optString(key);
            }
        }

        // Keys missing from the language object also fall through to this default object.
        JSONObject defaultJson = configJson.optJSONObject(PairDecoder.decodePair("", ""));

        if (defaultJson == null) {
            return "";
        }

        return defaultJson.optString(key);
    }

    /**
     * True when switch data is absent or the field equals 1; 0, any other number or a missing
     * field (optInt gives 0) disables it.
     */
    public boolean isLogEnabled() {
        return switchJson == null
                || switchJson.optJSONObject(PairDecoder.decodePair("", "")) == null
                || switchJson.optJSONObject(PairDecoder.decodePair("", "")).optInt(PairDecoder.decodePair("", "")) == 1;
    }

    /**
     * Same default-on rule as isLogEnabled, applied to its own decoded object and field.
     */
    public boolean isCrashReportEnabled() {

        return switchJson == null
                || switchJson.optJSONObject(PairDecoder.decodePair("", "")) == null
                || switchJson.optJSONObject(PairDecoder.decodePair("", "")).optInt(PairDecoder.decodePair("", "")) == 1;
    }

    public boolean isPushEnabled() {

        return switchJson == null
                || switchJson.optJSONObject(PairDecoder.decodePair("", "")) == null
                || switchJson.optJSONObject(PairDecoder.decodePair("", "")).optInt(PairDecoder.decodePair("", "")) == 1;
    }

    public boolean isAdEnabled() {

        return switchJson == null
                || switchJson.optJSONObject(PairDecoder.decodePair("", "")) == null
                || switchJson.optJSONObject(PairDecoder.decodePair("", "")).optInt(PairDecoder.decodePair("", "")) == 1;
    }

    public boolean isStatEnabled() {

        return switchJson == null
                || switchJson.optJSONObject(PairDecoder.decodePair("", "")) == null
                || switchJson.optJSONObject(PairDecoder.decodePair("", "")).optInt(PairDecoder.decodePair("", "")) == 1;
    }


    /**
     * Default-on rule again: only an explicit value other than 1 turns this off.
     */
    public boolean isUpdateEnabled() {

        return switchJson == null
                || switchJson.optJSONObject(PairDecoder.decodePair("", "")) == null
                || switchJson.optJSONObject(PairDecoder.decodePair("", "")).optInt(PairDecoder.decodePair("", "")) == 1;
    }

    public boolean isPayEnabled() {

        return switchJson == null
                || switchJson.optJSONObject(PairDecoder.decodePair("", "")) == null
                || switchJson.optJSONObject(PairDecoder.decodePair("", "")).optInt(PairDecoder.decodePair("", "")) == 1;
    }

    public boolean isShareEnabled() {

        return switchJson == null
                || switchJson.optJSONObject(PairDecoder.decodePair("", "")) == null
                || switchJson.optJSONObject(PairDecoder.decodePair("", "")).optInt(PairDecoder.decodePair("", "")) == 1;
    }

    public boolean isUploadEnabled() {

        return switchJson == null
                || switchJson.optJSONObject(PairDecoder.decodePair("", "")) == null
                || switchJson.optJSONObject(PairDecoder.decodePair("", "")).optInt(PairDecoder.decodePair("", "")) == 1;
    }

    /**
     * Returns 1 when switch data is absent; otherwise the field's int, so a field of 3 gives 3 and
     * a missing field gives 0.
     */
    public int getSwitchLevel() {

        return switchJson == null
                || switchJson.optJSONObject(PairDecoder.decodePair("", "")) == null ? 1
                : switchJson.optJSONObject(PairDecoder.decodePair("", "")).optInt(PairDecoder.decodePair("", ""));
    }

    public void loadConfig() {
        try {
            // Paths must be set before readConfigText, which reads configPath.
            configPath = getConfigPath();
            timePath = getTimePath();
            rawConfig = readConfigText();
            // Times only the time-asset read, and logs the elapsed milliseconds.
            long startTime = System.currentTimeMillis();
            timeData = AssetReader.readAsset(timePath);
            long endTime = System.currentTimeMillis();
            Log.i(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + (endTime - startTime));
            configJson = new JSONObject(rawConfig);
            // switchJson is derived from the freshly parsed config, so it can be null when that
            // key is missing.
            switchJson = configJson.optJSONObject(PairDecoder.decodePair("", ""));
            assetsJson = new JSONObject(AssetReader.readText(assetsErrorPath));
        } catch (Exception ex) {
            configJson = new JSONObject();
            switchJson = new JSONObject();
            assetsJson = new JSONObject();
        }

    }

    /**
     * False when config is null or the key is missing; optBoolean also accepts the string "true".
     */
    public boolean isAutoCheckEnabled() {
        try {
            if (configJson == null) {
                return false;
            }
            return configJson.optBoolean(PairDecoder.decodePair("", ""));
        } catch (Exception ignored) {
        }
        return false;
    }

    public boolean isShowTipEnabled() {
        try {
            if (configJson == null) {
                return false;
            }
            return configJson.optBoolean(PairDecoder.decodePair("", ""));
        } catch (Exception ignored) {
        }
        return false;
    }

    public boolean isCacheEnabled() {
        try {
            if (configJson == null) {
                return false;
            }
            return configJson.optBoolean(PairDecoder.decodePair("", ""));
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Can be null if neither loading method has run yet.
     */
    public JSONObject getAssetsJson() {
        return assetsJson;
    }
}
