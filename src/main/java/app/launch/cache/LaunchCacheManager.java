/*
 * Holds launch-cache settings read from the app config JSON and decides whether a cached launch
 * screen may be opened. The constructor reads the config section, then clears allowed when the
 * switch is off or when the last stored time in GTConfig is within limitMinutes. showIfReady
 * repeats the rate-limit check and requires forceShow, a DocumentMeterActivity caller, the ready
 * flag and an existing cacheFile before it starts RaiseCellActivity. recordLaunchTime stores the
 * current time as a long in GTConfig, the same store isRateLimited reads its last time from.
 * getCacheFile builds the file lazily under getCacheDirectory.
 */
package app.launch.cache;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.base.common.GTConfig;

import app.config.AppConfig;
import app.crypto.PairDecoder;
import app.log2.Logger;
import app.MainApplication;

import injury.roof.teaspoon.different.RaiseCellActivity;
import injury.transform.advocate.DocumentMeterActivity;

import java.io.File;

import org.json.JSONObject;

public class LaunchCacheManager {
    public static final String TAG = PairDecoder.decodePair("","");

    public boolean allowed = true;
    //是否支持强制显示
    public boolean forceShow = false;
    public String url;
    public String sourceName;
    //缓存文件名称
    public String fileName;

    public File cacheFile;
    //配置开关，默认打开
    public boolean configEnabled = true;
    //本地上次请求时间限制（分钟）
    public long limitMinutes = 0;
    //间隔
    public long intervalMillis = 3000;

    //是否准备好
    public boolean ready = false;

    public interface Listener {}
    public Listener listener;

    public static LaunchCacheManager instance;

    /**
     * Creates the single instance on the first call; the second null check, made under the class
     * lock, stops two threads that both passed the first check from each building one.
     */
    public static LaunchCacheManager getInstance() {
        if (instance == null) {
            synchronized(LaunchCacheManager.class) {
                if (instance == null) {
                    instance = new LaunchCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * When the config section is absent, every field keeps its initializer; when a key is missing,
     * the opt default is used, which matches that initializer.
     */
    public LaunchCacheManager() {
        JSONObject hem = AppConfig.getInstance().configJson
                .optJSONObject(PairDecoder.decodePair("",""));
        if (hem != null) {
            //配置开关
            this.configEnabled = hem.optBoolean(PairDecoder.decodePair("",""), true);
            //是否支持强制显示
            this.forceShow = hem.optBoolean(PairDecoder.decodePair("",""), false);
            //间隔
            this.intervalMillis = hem.optLong(PairDecoder.decodePair("",""), 3000L);
            //本地上次请求时间限制
            this.limitMinutes = hem.optLong(PairDecoder.decodePair("",""), 0L);
        }
        if (!configEnabled) {
            this.allowed = false;
            Logger.logInfo(PairDecoder.decodePair("",""), PairDecoder.decodePair("",""));
        }
        // Runs after the config is read because the check depends on limitMinutes; with
        // limitMinutes 0 it never limits.
        if (isRateLimited()) {
            this.allowed = false;
        }
    }

    /**
     * 是否被限制
     */
    public final boolean isRateLimited() {
        // The window is limitMinutes converted to milliseconds as a long. Example: limitMinutes 30
        // gives 1,800,000 ms, and a last time 10 minutes ago gives 600,000 < 1,800,000, so it
        // returns true. Math.abs makes a stored time in the future count by its distance too. A
        // missing value (-1) or any value of 0 or less never limits.
        long now = System.currentTimeMillis();
        //上次请求时间
        long lastTime = GTConfig.instance()
                .getLongValue(PairDecoder.decodePair("",""), -1L);
        if (lastTime > 0
                && limitMinutes > 0
                && Math.abs(now - lastTime) < limitMinutes * 60 * 1000) {
            Logger.logInfo(TAG, PairDecoder.decodePair("","")
                    + limitMinutes + PairDecoder.decodePair("",""));
            return true;
        }
        return false;
    }

    /**
     * Built once and then reused. The name is the part of fileName from the last occurrence of the
     * decoded marker onward, used only when that marker sits after index 0; otherwise a fixed
     * decoded name is used. The result of mkdirs is not checked.
     */
    public File getCacheFile() {
        if (cacheFile == null) {
            File dir = getCacheDirectory();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            int end;
            if (!TextUtils.isEmpty(fileName)
                    && (end = fileName.lastIndexOf(PairDecoder.decodePair("",""))) > 0) {
                String type = fileName.substring(end);
                cacheFile = new File(dir, type);
            } else {
                cacheFile = new File(dir, PairDecoder.decodePair("",""));
            }
        }
        return cacheFile;
    }

    /**
     * Reads the cacheFile field directly rather than calling getCacheFile, so nothing starts
     * unless getCacheFile has already built the file and it exists on disk.
     */
    public void showIfReady(Activity act) {
        if (!forceShow) {
            Logger.logInfo(TAG, PairDecoder.decodePair("",""));
            return;
        }
        if (isRateLimited()) {
            return;
        }
        if (act instanceof DocumentMeterActivity) {
            if (this.isReady()) {
                File cacheFile = this.cacheFile;
                if (cacheFile != null && cacheFile.exists()) {
                    act.startActivity(new Intent(act, RaiseCellActivity.class).putExtra(PairDecoder.decodePair("",""), true));
                }
            }
        }
    }

    public long getIntervalMillis() {
        return this.intervalMillis;
    }

    /**
     * Returns a fresh File under the application's cache directory on each call and does not
     * create the directory; getCacheFile does that.
     */
    public final File getCacheDirectory() {
        return new File(MainApplication.getApp().getCacheDir(), PairDecoder.decodePair("",""));
    }

    public boolean isReady() {
        return ready;
    }

    public void recordLaunchTime() {
        long now = System.currentTimeMillis();
        GTConfig.instance().setLongValue(PairDecoder.decodePair("",""), now);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
