/*
 * Keeps chart settings in one lazily created instance and stores them in a SharedPreferences file
 * per user, named chart_settings_ plus the user. loadPrefs fills every stored field from that
 * file, and ensurePrefs calls it only when nothing is loaded or the user has changed. Setters
 * change memory only; the save methods each write one key with apply, and saveEnabled and
 * saveSwitch set and write together. mode and usePrimary are held in memory only.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import account.ui.ChartConfig;
import app.MainApplication;
import indicator.IndicatorConfig;
import mode.ChartMode;

/**
 * 图表设置: K线周期、周期页签、主图/副图指标、K线样式、副图开关、夜间模式和横竖屏, 按用户存在各自的偏好文件里
 */
public class AppSettings {

    /**
     * Created by the first getInstance call.
     */
    public static AppSettings instance = null;

    // 图表页的方向 (Configuration.ORIENTATION_PORTRAIT / ORIENTATION_LANDSCAPE)
    public int mode = Configuration.ORIENTATION_PORTRAIT;
    // 周期从主图页签选的 (true) 还是从副图设置选的 (false)
    public boolean usePrimary = true;

    public SharedPreferences prefs = null;
    public String prefsUser = null;

    public IndicatorConfig period = null;
    public int count = 1;
    public String name = null;
    public String url = null;
    public ChartMode type = ChartMode.CANDLE;
    public boolean enabled = true;
    public boolean nightMode = false;

    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    /**
     * 读出该用户的设置
     */
    public void loadPrefs(MainApplication app, String user) {
        // A null user is treated like an empty name, so both use the same file.
        prefsUser = user == null ? "" : user;
        prefs = app.getSharedPreferences("chart_settings_" + prefsUser, Context.MODE_PRIVATE);
        int periodIndex = prefs.getInt("period", 0);
        // period is stored as an index into IndicatorConfig.VALUES; a stored index outside the
        // array falls back to the first entry.
        period = periodIndex >= 0 && periodIndex < IndicatorConfig.VALUES.length ? IndicatorConfig.VALUES[periodIndex] : IndicatorConfig.VALUES[0];
        count = prefs.getInt("count", 1);
        name = prefs.getString("name", null);
        url = prefs.getString("url", null);
        // The stored int is clamped to a valid index into ChartMode.values(), e.g. with 4 modes a
        // stored 7 gives index 3 and -1 gives 0.
        type = ChartMode.values()[Math.max(0, Math.min(ChartMode.values().length - 1, prefs.getInt("type", ChartMode.CANDLE.getMode())))];
        enabled = prefs.getBoolean("enabled", true);
        nightMode = prefs.getBoolean("night", false);
    }

    /**
     * 还没读过该用户的设置时读出来
     */
    public void ensurePrefs(MainApplication app, String user) {
        // Reloads only when nothing was loaded or the user differs, with null and empty compared
        // as equal.
        if (prefs == null || prefsUser == null || !prefsUser.equals(user == null ? "" : user)) {
            loadPrefs(app, user);
        }
    }

    private SharedPreferences.Editor edit() {
        if (prefs == null) {
            // Before any load, edits go to the file for prefsUser, or to the file for an empty
            // name when no user is set.
            return MainApplication.getApp().getSharedPreferences("chart_settings_" + (prefsUser == null ? "" : prefsUser), Context.MODE_PRIVATE).edit();
        }
        return prefs.edit();
    }

    public boolean isDefaultMode() {
        return mode == Configuration.ORIENTATION_PORTRAIT;
    }

    public IndicatorConfig getMode() {
        if (period == null) {
            period = IndicatorConfig.VALUES[0];
        }
        return period;
    }

    public IndicatorConfig getChartType() {
        return getMode();
    }

    public void setMode(IndicatorConfig config) {
        period = config;
    }

    public void saveMode() {
        int index = 0;
        for (int i = 0; i < IndicatorConfig.VALUES.length; i++) {
            // There is no break, so the last entry with a matching type wins; with no match, the
            // index saved is 0.
            if (IndicatorConfig.VALUES[i].getType() == getMode().getType()) {
                index = i;
            }
        }
        edit().putInt("period", index).apply();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void save_count(int count) {
        // Memory only; saveCount writes it.
        setCount(count);
    }

    public void saveCount() {
        edit().putInt("count", count).apply();
    }

    public String getName() {
        if (name == null) {
            // Defaults to ChartConfig's first main name and keeps it, so saveName stores that
            // default when nothing was chosen.
            name = ChartConfig.getInstance().getMainKName(0);
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void saveName() {
        edit().putString("name", getName()).apply();
    }

    public String getUrl() {
        if (url == null) {
            // The same lazy default, taken from ChartConfig's first second name.
            url = ChartConfig.getInstance().getSecondKName(0);
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void saveUrl() {
        edit().putString("url", getUrl()).apply();
    }

    public ChartMode getType() {
        return type;
    }

    public void setType(ChartMode type) {
        this.type = type;
    }

    public void saveType() {
        edit().putInt("type", type.getMode()).apply();
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void saveEnabled(boolean enabled) {
        this.enabled = enabled;
        edit().putBoolean("enabled", enabled).apply();
    }

    public boolean getSwitch() {
        return nightMode;
    }

    public void saveSwitch(boolean nightMode) {
        this.nightMode = nightMode;
        edit().putBoolean("night", nightMode).apply();
    }
}
