/*
 * Holds the chart screens' display lists: localized name arrays loaded from app resources when the
 * object is built, a fixed list of period entries, and a list of setting entries built on demand.
 * One shared object is created lazily by getInstance, and clearInstance drops it so the next call
 * reloads everything. periodTypeOf and getPeriodName convert between localized period names and
 * integer period types 1..12, and the two are meant to be inverses. Position lookups return ""
 * instead of throwing when the position is out of range or the backing list is null, and
 * getSettingName stays "" until buildSettingItems has run.
 */
package account.ui;

import com.base.common.GTConfig;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.queue.MediaQueue;
import app.settings.AppSettings;

import hyh.ph.bn.R;

import ui.theme.chart.icons.ChartIcons;

public class ChartConfig {
    public static ChartConfig instance = null;
    public String[] mainKNames = null;
    public String[] secondKNames = null;
    public String[] landPeriodNames = null;
    public String[] portPeriodNames = null;
    public String[] orderPeriodNames = null;
    public MediaQueue periodItems = null;
    public MediaQueue settingItems = null;

    /**
     * Static and shared by every instance. ChartAnalysisFragment copies it in initView, so a later
     * change does not restyle a fragment whose views already exist.
     */
    public static boolean nightMode = false;

    public ChartConfig() {
        landPeriodNames = MainApplication.getAppArrayString(R.array.chart_land_period_names);
        portPeriodNames = MainApplication.getAppArrayString(R.array.chart_port_period_names);
        mainKNames = MainApplication.getAppArrayString(R.array.chart_main_k_names);
        secondKNames = MainApplication.getAppArrayString(R.array.chart_second_k_names);

        orderPeriodNames = MainApplication.getAppArrayString(R.array.chart_order_period_names);
        // Called last so periodItems is non-null once construction finishes; settingItems stays
        // null until buildSettingItems is called.
        buildPeriodItems();
    }

    /**
     * Lazy creation: the first call reads all resource arrays, and later calls return the same
     * object until clearInstance runs.
     */
    public static ChartConfig getInstance() {
        if (instance == null)
            instance = new ChartConfig();
        return instance;
    }

    /**
     * The next getInstance call builds a fresh object, which reloads every resource array and the
     * period list and starts with settingItems null again.
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * Returns the instance's own array, not a copy, so changes by the caller are visible to every
     * user of the shared instance.
     */
    public String[] getSecondKNames() {
        return secondKNames;
    }

    // Returns 0 when the name is not found
    public int indexOfSecondK(String sname) {
        // Index 0 is also a valid match, so a caller cannot tell a missing name from the first
        // entry.
        if (secondKNames == null)
            return 0;
        for (int i = 0; i < secondKNames.length; i++) {
            if (secondKNames[i].equals(sname))
                return i;
        }
        return 0;
    }

    public String getSecondKName(int index) {
        if (secondKNames == null)
            return "";
        // Bounds check: with four names, index 4 or -1 gives "".
        if (index >= 0 && index < secondKNames.length)
            return secondKNames[index];
        return "";
    }

    public String[] getMainKNames() {
        return mainKNames;
    }

    public String getMainKName(int nposition) {
        if (mainKNames == null)
            return "";

        if (nposition >= 0 && nposition < mainKNames.length)
            return mainKNames[nposition];
        return "";
    }

    // Maps a localized period name to its period type (1..12); unknown names map to 1
    public int periodTypeOf(String name) {
        // name must be non-null because equals is called on it. Each branch fetches the localized
        // string again, and the first match wins.
        if (name.equals(MainApplication.getAppString(R.string.chart_type_time))) {
            return 1;
        } else if (name.equals(MainApplication.getAppString(R.string.chart_period_1_mins))) {
            return 2;
        } else if (name.equals(MainApplication.getAppString(R.string.chart_period_5_mins))) {
            return 3;
        } else if (name.equals(MainApplication.getAppString(R.string.chart_period_15_mins))) {
            return 4;
        } else if (name.equals(MainApplication.getAppString(R.string.chart_period_30_mins))) {
            return 5;
        } else if (name.equals(MainApplication.getAppString(R.string.chart_period_60_mins))) {
            return 6;
        } else if (name.equals(MainApplication.getAppString(R.string.chart_period_2_hours))) {
            return 7;
        } else if (name.equals(MainApplication.getAppString(R.string.chart_period_4_hours)) ||
                name.equals(MainApplication.getAppString(R.string.chart_period_4_hours_port))) {
            return 8;
        } else if (name.equals(MainApplication.getAppString(R.string.chart_period_day))) {
            return 9;
        } else if (name.equals(MainApplication.getAppString(R.string.chart_period_week))) {
            return 10;
        } else if (name.equals(MainApplication.getAppString(R.string.chart_period_month))) {
            return 11;
        } else if (name.equals(MainApplication.getAppString(R.string.chart_type_detail))) {
            return 12;
        } else
            return 1;
    }

    /**
     * Replaces settingItems with seven new entries and returns that same queue. Each entry holds a
     * string resource id and an icon, and an enabled toggle also gets an extra int 1. Entries 1
     * and 7 have no toggle at all.
     */
    public MediaQueue buildSettingItems() {
        settingItems = new MediaQueue();
        ParamMap item1 = new ParamMap();
        item1.putInt(PairDecoder.decode("", ""), R.string.chart_switch_type);
        item1.putString(PairDecoder.decode("", ""), ChartIcons.a_icon_chart_type);
        settingItems.add(item1);

        ParamMap item2 = new ParamMap();
        item2.putInt(PairDecoder.decode("", ""), R.string.chart_set_high_price);
        // When the stored flag is true, or absent because the default is true, the "_p" icon and
        // the marker 1 are stored. Otherwise only the plain icon is stored and no marker is
        // written.
        if (GTConfig.instance().getBooleanValue(PairDecoder.decode("", ""), true)) {
            item2.putString(PairDecoder.decode("", ""), ChartIcons.theme_chart_high_p);
            item2.putInt(PairDecoder.decode("", ""), 1);
        } else {
            item2.putString(PairDecoder.decode("", ""), ChartIcons.theme_chart_high);
        }
        settingItems.add(item2);

        ParamMap item3 = new ParamMap();
        item3.putInt(PairDecoder.decode("", ""), R.string.chart_set_new_price);
        if (GTConfig.instance().getBooleanValue(PairDecoder.decode("", ""), true)) {
            item3.putString(PairDecoder.decode("", ""), ChartIcons.theme_chart_price_p);
            item3.putInt(PairDecoder.decode("", ""), 1);
        } else {
            item3.putString(PairDecoder.decode("", ""), ChartIcons.theme_chart_price);
        }
        settingItems.add(item3);

        ParamMap item4 = new ParamMap();
        item4.putInt(PairDecoder.decode("", ""), R.string.chart_set_hollow_line);
        // Unlike the other toggles this one defaults to false, so with nothing stored the
        // hollow-line entry starts off.
        if (GTConfig.instance().getBooleanValue(PairDecoder.decode("", ""), false)) {
            item4.putString(PairDecoder.decode("", ""), ChartIcons.theme_chart_redline_p);
            item4.putInt(PairDecoder.decode("", ""), 1);
        } else {
            item4.putString(PairDecoder.decode("", ""), ChartIcons.theme_chart_redline);
        }
        settingItems.add(item4);

        ParamMap item5 = new ParamMap();
        item5.putInt(PairDecoder.decode("", ""), R.string.chart_set_open_line);
        if (GTConfig.instance().getBooleanValue(PairDecoder.decode("", ""), true)) {
            item5.putString(PairDecoder.decode("", ""), ChartIcons.theme_chart_open_p);
            item5.putInt(PairDecoder.decode("", ""), 1);
        } else {
            item5.putString(PairDecoder.decode("", ""), ChartIcons.theme_chart_open);
        }
        settingItems.add(item5);

        ParamMap item6 = new ParamMap();
        item6.putInt(PairDecoder.decode("", ""), R.string.chart_set_loss_and_profit_line);
        if (GTConfig.instance().getBooleanValue(PairDecoder.decode("", ""), true)) {
            item6.putString(PairDecoder.decode("", ""), ChartIcons.theme_chart_loss_profit_p);
            item6.putInt(PairDecoder.decode("", ""), 1);
        } else {
            item6.putString(PairDecoder.decode("", ""), ChartIcons.theme_chart_loss_profit);
        }
        settingItems.add(item6);

        ParamMap item7 = new ParamMap();
        item7.putInt(PairDecoder.decode("", ""), R.string.main_vice_scale);
        item7.putString(PairDecoder.decode("", ""), ChartIcons.theme_chart_main_vice);
        settingItems.add(item7);

        return settingItems;
    }

    /**
     * Builds six entries in a fixed order: 1 min, 15 min, 4 h (port spelling), week, month,
     * detail. Positions 0..5 are what getPeriodItemName reads. The method is final, so a subclass
     * cannot override it while the constructor calls it.
     */
    public final void buildPeriodItems() {
        periodItems = new MediaQueue();
        ParamMap item1 = new ParamMap();
        item1.putInt(PairDecoder.decode("", ""), R.string.chart_period_1_mins);
        periodItems.add(item1);

        ParamMap item2 = new ParamMap();
        item2.putInt(PairDecoder.decode("", ""), R.string.chart_period_15_mins);
        periodItems.add(item2);

        ParamMap item3 = new ParamMap();
        item3.putInt(PairDecoder.decode("", ""), R.string.chart_period_4_hours_port);
        periodItems.add(item3);

        ParamMap item4 = new ParamMap();
        item4.putInt(PairDecoder.decode("", ""), R.string.chart_period_week);
        periodItems.add(item4);

        ParamMap item5 = new ParamMap();
        item5.putInt(PairDecoder.decode("", ""), R.string.chart_period_month);
        periodItems.add(item5);

        ParamMap item6 = new ParamMap();
        item6.putInt(PairDecoder.decode("", ""), R.string.chart_type_detail);
        periodItems.add(item6);
    }

    /**
     * Resolves the string resource id stored in the entry at nposition into its localized text.
     * Returns "" until buildSettingItems has filled settingItems.
     */
    public String getSettingName(int nposition) {
        if (settingItems == null)
            return "";

        if (nposition >= 0 && nposition < settingItems.size()) {
            ParamMap bundle = settingItems.getItem(nposition);
            return MainApplication.getAppString(bundle.getInt(PairDecoder.decode("", "")));
        }
        return "";
    }

    public String getPeriodName(int nposition) {
        // Inverse of periodTypeOf. For example, getPeriodName(4) returns the 15-minute text, and
        // periodTypeOf of that text gives 4 again.
        if (nposition == 1) {
            return MainApplication.getAppString(R.string.chart_type_time);
        } else if (nposition == 2) {
            return MainApplication.getAppString(R.string.chart_period_1_mins);
        } else if (nposition == 3) {
            return MainApplication.getAppString(R.string.chart_period_5_mins);
        } else if (nposition == 4) {
            return MainApplication.getAppString(R.string.chart_period_15_mins);
        } else if (nposition == 5) {
            return MainApplication.getAppString(R.string.chart_period_30_mins);
        } else if (nposition == 6) {
            return MainApplication.getAppString(R.string.chart_period_60_mins);
        } else if (nposition == 7) {
            return MainApplication.getAppString(R.string.chart_period_2_hours);
        } else if (nposition == 8) {
            // Type 8 picks the 4-hour spelling from the current AppSettings mode. periodTypeOf
            // accepts both spellings, so either one maps back to 8.
            if (AppSettings.getInstance().isDefaultMode())
                return MainApplication.getAppString(R.string.chart_period_4_hours_port);
            else
                return MainApplication.getAppString(R.string.chart_period_4_hours);
        } else if (nposition == 9) {
            return MainApplication.getAppString(R.string.chart_period_day);
        } else if (nposition == 10) {
            return MainApplication.getAppString(R.string.chart_period_week);
        } else if (nposition == 11) {
            return MainApplication.getAppString(R.string.chart_period_month);
        } else if (nposition == 12) {
            return MainApplication.getAppString(R.string.chart_type_detail);
        }

        // Any type outside 1..12, including 0 and negatives, falls back to the time-chart name,
        // the same result as type 1.
        return MainApplication.getAppString(R.string.chart_type_time);
    }

    public String[] getLandPeriodNames() {
        return landPeriodNames;
    }

    public String[] getPortPeriodNames() {
        return portPeriodNames;
    }

    /**
     * Example: position 2 holds the port 4-hour string id, so this returns that text, and
     * periodTypeOf of it gives 8.
     */
    public String getPeriodItemName(int nposition) {
        if (periodItems == null)
            return "";

        if (nposition >= 0 && nposition < periodItems.size()) {
            ParamMap bundle = periodItems.getItem(nposition);
            return MainApplication.getAppString(bundle.getInt(PairDecoder.decode("", "")));
        }
        return "";
    }

    public MediaQueue getPeriodItems() {
        return periodItems;
    }

    public MediaQueue getSettingItems() {
        return settingItems;
    }

    public String[] getOrderPeriodNames() {
        return orderPeriodNames;
    }
}
