/*
 * Builds the entry lists behind the home and "more" menus and routes taps on those entries to
 * screens. Each entry is a ParamMap whose keys and many values come from PairDecoder.decode. Some
 * lists are fixed and filled from string resources and MilkStraight theme fields. Others are
 * parsed by parseMenuItems from arrays in AppConfig.getInstance().configJson. Which entries appear
 * depends on GTConfig account type, mHasDeposit, a login flag and AppConfig feature flags.
 * onMenuItemClick reads an entry's type and value and hands it to handleAction for native screens
 * or to handleWebAction; guests are mostly sent to the login result screen.
 */
package app.home.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import app.MainApplication;
import app.account.AccountActionHandler;
import app.account2.AccountApi;
import cache.ActivityCache;
import app.config.AppConfig;
import app.config.ReportCallback;
import dialog3.ConfirmDialog;
import app.crypto.PairDecoder;
import dialog.DialogUtil;
import app.params.ParamMap;
import app.product.ProductManager;
import dialog2.ActionDialog;
import app.queue.MediaQueue;
import app.session.BaseApiClient;
import app.settings3.SettingsController;
import app.ui.DialogClickListener;
import app.ui.LoadingDialog;
import app.order6.DateUtils;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.mountain.board.lung.MilkStraight;
import injury.partly.couch.lung.ServeDeath;
import injury.transform.advocate.DocumentMeterActivity;
import injury.transform.instrument.mass.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import very.gear.examine.extremely.AsPhoneActivity;

/**
 * Holds two kinds of state. The static weekend cache and loginPending are shared by every
 * instance. The activity and loadingDialog fields belong to one helper, so the risk-assessment
 * flow must show and dismiss its dialog on the same instance.
 */
public class HomeMenuHelper {

    /**
     * Overwritten on every click that passes the refresh check in onMenuItemClick, so it refers to
     * the most recent one. handleAction and handleWebAction use their own activity parameter,
     * which shadows this field inside them.
     */
    public FragmentActivity activity;
    /**
     * Set to true by gotoLogin and gotoRegister before the account action starts. Nothing in this
     * class resets it to false, so once set it stays set for the process unless other code clears
     * it.
     */
    public static boolean loginPending = false;
    /**
     * Created by showLoading and set back to null by dismissLoading. Because it is an instance
     * field, the dialog must be dismissed through the same helper that showed it.
     */
    public LoadingDialog loadingDialog;

    /**
     * Latch for the weekend cache. It becomes true on the first getWeekendMenu call and stays true
     * for the life of the process, because no code here resets it.
     */
    public static boolean weekendChecked = false;
    /**
     * Holds the result of isWeekendToday from the first getWeekendMenu call. It is only meaningful
     * once weekendChecked is true. Because it is never refreshed, a process that runs from Sunday
     * into Monday keeps the Sunday value.
     */
    public static boolean isWeekend = false;

    /**
     * Reads the current time into a default Calendar, so the day is judged in the device's time
     * zone. Returns true only for Calendar.SATURDAY (7) or Calendar.SUNDAY (1). For example,
     * DAY_OF_WEEK 7 gives true and 2 (Monday) gives false.
     */
    public static boolean isWeekendToday() {
        long time = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Logs the raw DAY_OF_WEEK number, which runs from 1 for Sunday to 7 for Saturday.
        Log.i(PairDecoder.decode("", ""), PairDecoder.decode("", "") + calendar.get(Calendar.DAY_OF_WEEK));
        // DAY_OF_WEEK is read once for each comparison. Both reads use the same Calendar snapshot,
        // so they always agree.
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the recommend strip. The first entry, with the recommend text and int 16, is always
     * present. A second entry, with the self text and int 14, is added only for non-guest accounts
     * that have at least one ordered product id. Example: a demo account with three ordered ids
     * gets two entries; a guest gets one.
     */
    public static MediaQueue buildRecommendMenu() {
        MediaQueue list = new MediaQueue();
        ParamMap map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.home_recommend_text));
        map.putInt(PairDecoder.decode("", ""), 16);
        list.add(map);
        // The guest check runs first, so for a guest account orderedIds is never read.
        if (GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_GUEST && ProductManager.getInstance().orderedIds.size() > 0) {
            map = new ParamMap();
            map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.home_self_text));
            map.putInt(PairDecoder.decode("", ""), 14);
            list.add(map);
        }
        return list;
    }

    /**
     * optJSONArray returns null when the decoded key is missing or does not hold an array. Both
     * that case and an empty array give a new empty MediaQueue, so callers never receive null.
     */
    public static MediaQueue loadExtraMenu() {
        JSONArray array = null;
        array = AppConfig.getInstance().configJson.optJSONArray(PairDecoder.decode("", ""));
        if (array != null && array.length() > 0) {
            return parseMenuItems(array);
        } else {
            return new MediaQueue();
        }
    }

    /**
     * Same pattern as loadExtraMenu, but it reads its own decoded config key. getMenuOrDefault
     * calls it when AppConfig.isCacheEnabled() is true.
     */
    public static MediaQueue loadUserMenu() {
        JSONArray array = null;
        array = AppConfig.getInstance().configJson.optJSONArray(PairDecoder.decode("", ""));
        if (array != null && array.length() > 0) {
            return parseMenuItems(array);
        } else {
            return new MediaQueue();
        }
    }


    /*
    Parses the menu configuration JSON array into a list of ParamMap entries.
    Entries that pass neither the boolean flag nor the value check are skipped.
     */
    public static MediaQueue parseMenuItems(JSONArray list) {
        // The result keeps the order of the JSON array. Elements that are not JSON objects are
        // skipped silently, because optJSONObject returns null for them.
        MediaQueue paramMaps = new MediaQueue();
        for (int i = 0; i < list.length(); i++) {
            JSONObject obj = list.optJSONObject(i);
            if (obj != null) {
                // Read before the filter runs. It is only stored in the map if the entry passes
                // the check below.
                String language = obj.optString(PairDecoder.decode("", ""));
                // optBoolean gives false and optString gives "" when a key is missing. So an
                // object lacking both fields is dropped unless the decoded constant happens to
                // equal "".
                if (obj.optBoolean(PairDecoder.decode("", "")) || PairDecoder.decode("", "").equals(obj.optString(PairDecoder.decode("", "")))) {
                    ParamMap map = new ParamMap();
                    map.putString(PairDecoder.decode("", ""), language);
                    String images = obj.optString(PairDecoder.decode("", ""));
                    map.putString(PairDecoder.decode("", ""), images);
                    // Both booleans are copied even when absent, so every kept entry has them,
                    // with false as the default.
                    boolean webImage = obj.optBoolean(PairDecoder.decode("", ""));
                    map.putBoolean(PairDecoder.decode("", ""), webImage);
                    boolean appLink = obj.optBoolean(PairDecoder.decode("", ""));
                    map.putBoolean(PairDecoder.decode("", ""), appLink);
                    // Picks one of two source fields according to whether the current GTConfig
                    // language equals a decoded constant. Both branches write a value, so this
                    // slot is filled for every kept entry.
                    if (GTConfig.instance().getLanguage().equals(PairDecoder.decode("", ""))) {
                        map.putString(PairDecoder.decode("", ""), obj.optString(PairDecoder.decode("", "")));
                    } else {
                        map.putString(PairDecoder.decode("", ""), obj.optString(PairDecoder.decode("", "")));
                    }
                    // When the decoded field is non-empty, a language-dependent value and one
                    // extra field are written. Otherwise a single alternative field is written
                    // instead.
                    if (obj.optString(PairDecoder.decode("", "")).length() > 0) {
                        if (GTConfig.instance().getLanguage().equals(PairDecoder.decode("", ""))) {
                            map.putString(PairDecoder.decode("", ""), obj.optString(PairDecoder.decode("", "")));
                        } else {
                            // In the non-matching language case, a second field is used only if it
                            // is non-empty. Otherwise it falls back to a third field, which may
                            // itself be "".
                            if (obj.optString(PairDecoder.decode("", "")).length() > 0) {
                                map.putString(PairDecoder.decode("", ""), obj.optString(PairDecoder.decode("", "")));
                            } else {
                                map.putString(PairDecoder.decode("", ""), obj.optString(PairDecoder.decode("", "")));
                            }
                        }
                        map.putString(PairDecoder.decode("", ""), obj.optString(PairDecoder.decode("", "")));
                    } else {
                        map.putString(PairDecoder.decode("", ""), obj.optString(PairDecoder.decode("", "")));
                    }
                    // These two fields are copied without checks. A missing key becomes "", not an
                    // absent entry.
                    map.putString(PairDecoder.decode("", ""), obj.optString(PairDecoder.decode("", "")));
                    map.putString(PairDecoder.decode("", ""), obj.optString(PairDecoder.decode("", "")));
                    paramMaps.add(map);
                }
            }
        }
        return paramMaps;
    }
    /*
    Chooses menu list based on configuration and return it.

     Condition:
     If the config flag is set, the menu depends on whether today is a weekend. Else, use default menu.
     */
    public static MediaQueue getMenuForAccount() {
        // This method has no cache of its own. It forwards to getWeekendMenu or getDefaultMenu,
        // which each read configJson again on every call.
        if (AppConfig.getInstance().isCacheEnabled()) {
            return getWeekendMenu();
        } else {
            return getDefaultMenu();
        }
    }



        /**
         * Selects one of two config arrays by day type and parses it. Only the first call in the
         * process evaluates the date.
         */
        public static MediaQueue getWeekendMenu() {
            JSONArray tmpList = null;
            // the weekend check is done only once per process
            if (!weekendChecked) {
                weekendChecked = true;
                isWeekend = isWeekendToday();
            }
            // Example: if the first call happens on a Saturday, isWeekend stays true, and a later
            // call on a Tuesday in the same process still reads the weekend array.
            if (isWeekend) {
                tmpList = AppConfig.getInstance().configJson.optJSONArray(PairDecoder.decode("", ""));
            } else {
                tmpList = AppConfig.getInstance().configJson.optJSONArray(PairDecoder.decode("", ""));
            }
            // A missing or empty array gives an empty queue rather than null, the same as the
            // other config-backed menus.
            if (tmpList != null && tmpList.length() > 0) {
                return parseMenuItems(tmpList);
            } else {
                return new MediaQueue();
            }
        }

    /**
     * The non-weekend path of getMenuForAccount. It reads a single decoded config array and
     * returns an empty queue when it is absent or empty.
     */
    public static MediaQueue getDefaultMenu() {
        JSONArray tmpList = null;
        tmpList = AppConfig.getInstance().configJson.optJSONArray(PairDecoder.decode("", ""));
        if (tmpList != null && tmpList.length() > 0) {
            return parseMenuItems(tmpList);
        } else {
            return new MediaQueue();
        }
    }

        /**
         * The same config-array pattern under another decoded key. It is reached directly or
         * through getMenuAlias.
         */
        public static MediaQueue getFallbackMenu() {
            JSONArray tmpList = null;
            tmpList = AppConfig.getInstance().configJson.optJSONArray(PairDecoder.decode("", ""));
            if (tmpList != null && tmpList.length() > 0) {
                return parseMenuItems(tmpList);
            } else {
                return new MediaQueue();
            }
        }

    /**
     * Returns five fixed tabs in the order of their resource titles: kline, analysis, data, des,
     * question. Each entry holds three strings: a decoded key/value pair, the localized title and
     * another decoded pair. A new queue is built on every call, and no instance state is read.
     */
    public MediaQueue getChartTabs() {
        MediaQueue list = new MediaQueue();

        ParamMap map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.chart_tab_kline));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.chart_tab_analysis));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.chart_tab_data));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.chart_tab_des));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.chart_tab_question));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        list.add(map);

        return list;
    }

    /**
     * Returns eighteen fixed entries in a fixed order. getTradeMenu returns this list when the
     * user is not logged in. Each entry has two decoded pairs, a localized title and a
     * MilkStraight theme field. No entry depends on account type or flags.
     */
    public List<ParamMap> getUserPropertyMenu() {
        List<ParamMap> list = new ArrayList<ParamMap>();
        ParamMap map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.user_property));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_property);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.verified));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_kyc);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.risk_assessment));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_risk);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.warning_title_type1));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_warn);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.funding_details_2));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_deposit);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.funding_details_5));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_draw);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.account_update));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_account_update);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.calculator));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_calculator);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.title_activity_history));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_history);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.pendingDeal));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_history_pending);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.profitDeal));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_history_profit);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.moneyDeal));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_asset);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.my_pending));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_pending);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.deal_on_the_day));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_deal);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.profit_on_the_day));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_profit);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.position_my_title1));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_position);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.invite_rebate));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_forward);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.ut_depos));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        // optString returns "" when the config key is absent. The entry is still added, with an
        // empty URL value.
        String url = AppConfig.getInstance().configJson.optString(PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), url);
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_ut);
        list.add(map);

        return list;
    }

    /**
     * Six fixed entries, plus a real-time tracking entry when AppConfig.isUpdateEnabled() is true,
     * giving six or seven. getMainMenu returns this list whenever GTConfig.mHasDeposit is set,
     * whatever the login state.
     */
    public List<ParamMap> getDepositMenu() {
        List<ParamMap> list = new ArrayList<>();
        ParamMap map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.position_my_title1));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_position);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.invite_rebate));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_forward);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.account_update));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_account_update);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.ut_depos));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        // The URL comes from configJson and becomes "" if missing. An extra decoded pair follows
        // it, as in the other web-backed entries.
        String url = AppConfig.getInstance().configJson.optString(PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), url);
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_ut);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.activity_index_app_title));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_integral);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.warning_title_type1));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_warn);
        list.add(map);

        // The tracking entry is always last when present, so item positions before it do not shift
        // with this flag.
        if (AppConfig.getInstance().isUpdateEnabled()) {
            map = new ParamMap();
            map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
            map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.real_time_tracking));
            map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
            map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_tick);
            list.add(map);
        }
        return list;
    }

    /**
     * mHasDeposit is checked first and makes the logged argument irrelevant. Otherwise the list
     * starts with the trade entry. Logged-in users get an account-type-dependent entry, integral,
     * invite, and then position and warn. Logged-out users get about, integral, help, calendar and
     * news. Tracking is added in both cases when the update flag is on. Example: logged out with
     * updates disabled gives six entries; with updates enabled it gives seven.
     */
    public List<ParamMap> getMainMenu(boolean logged) {
        if (GTConfig.instance().mHasDeposit) {
            return getDepositMenu();
        }
        List<ParamMap> list = new ArrayList<ParamMap>();
        ParamMap map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.main_trade_demo_title));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_real);
        list.add(map);

        if (logged) {
            // ACC_TYPE_DEMO accounts get the calculator here, and every other account type gets
            // account update. This entry is always second in the logged-in list.
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                map = new ParamMap();
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.calculator));
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_calculator);
                list.add(map);
            } else {
                map = new ParamMap();
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.account_update));
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_account_update);
                list.add(map);
            }
            map = new ParamMap();
            map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
            map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.activity_index_app_title));
            map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
            map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_integral);
            list.add(map);

            map = new ParamMap();
            map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
            map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.invite_rebate));
            map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
            map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_forward);
            list.add(map);
            if (GTConfig.instance().mHasDeposit) {
                map = new ParamMap();
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.warning_title_type1));
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_warn);
                list.add(map);
                if (AppConfig.getInstance().isUpdateEnabled()) {
                    map = new ParamMap();
                    map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                    map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.real_time_tracking));
                    map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                    map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_tick);
                    list.add(map);
                }
                if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                    map = new ParamMap();
                    map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                    map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.account_update));
                    map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                    map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_account_update);
                    list.add(map);
                } else {
                    map = new ParamMap();
                    map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                    map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.calculator));
                    map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                    map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_calculator);
                    list.add(map);
                }
            } else {
                // Example: a logged-in demo account without deposit and with updates enabled gets
                // trade, calculator, integral, invite, position, warn and tracking, which is seven
                // entries.
                map = new ParamMap();
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.position_my_title1));
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_position);
                list.add(map);

                map = new ParamMap();
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.warning_title_type1));
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_warn);
                list.add(map);

                if (AppConfig.getInstance().isUpdateEnabled()) {
                    map = new ParamMap();
                    map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                    map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.real_time_tracking));
                    map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                    map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_tick);
                    list.add(map);
                }
            }
        } else {
            // The logged-out list has no account-specific entries, so guests and signed-out users
            // see the same items.
            map = new ParamMap();
            map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
            map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.about_our));
            map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
            map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_about_us);
            list.add(map);

            map = new ParamMap();
            map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
            map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.activity_index_app_title));
            map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
            map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_integral);
            list.add(map);

            map = new ParamMap();
            map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
            map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.help_center));
            map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
            // The help-center URL here comes from a decoded constant, not from configJson, unlike
            // the entries built from the config.
            String url = PairDecoder.decode("", "");
            map.putString(PairDecoder.decode("", ""), url);
            map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
            map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_help);
            list.add(map);

            map = new ParamMap();
            map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
            map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.calendar_1));
            map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
            map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_cal);
            list.add(map);

            map = new ParamMap();
            map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
            map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.industry_news));
            map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
            map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_flash);
            list.add(map);

            if (AppConfig.getInstance().isUpdateEnabled()) {
                map = new ParamMap();
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.real_time_tracking));
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_tick);
                list.add(map);
            }
        }

        return list;
    }

    /**
     * When not logged in, it returns getUserPropertyMenu unchanged. When logged in, it builds
     * three trade entries, then two entries chosen by account type and deposit, then thirteen
     * common entries. Every branch adds exactly two entries in the middle, so the logged-in list
     * always has eighteen entries.
     */
    public List<ParamMap> getTradeMenu(boolean hasLogin) {
        if (!hasLogin) {
            return getUserPropertyMenu();
        }

        ParamMap map;

        List<ParamMap> list = new ArrayList<>();

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.my_pending));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_pending);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.deal_on_the_day));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_deal);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.profit_on_the_day));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_profit);
        list.add(map);

        // Only ACC_TYPE_REAL is tested. Demo, guest and any other types share the else branch.
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
            // With a deposit, real and non-real accounts get the same pair: trade and calculator.
            if (GTConfig.instance().mHasDeposit) {
                map = new ParamMap();
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.main_trade_demo_title));
                map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_real);
                list.add(map);

                map = new ParamMap();
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.calculator));
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_calculator);
                list.add(map);
            } else {
                // A real account without a deposit gets calculator plus the config URL entry. The
                // non-real branch below swaps calculator for account update.
                map = new ParamMap();
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.calculator));
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_calculator);
                list.add(map);

                map = new ParamMap();
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.ut_depos));
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                // The URL is read from configJson on each call. An absent key gives "" but the
                // entry is still shown.
                String url = AppConfig.getInstance().configJson.optString(PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), url);
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_ut);
                list.add(map);
            }
        } else {
            if (GTConfig.instance().mHasDeposit) {
                map = new ParamMap();
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.main_trade_demo_title));
                map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_real);
                list.add(map);

                map = new ParamMap();
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.calculator));
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_calculator);
                list.add(map);
            } else {
                map = new ParamMap();
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.account_update));
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_account_update);
                list.add(map);

                map = new ParamMap();
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.ut_depos));
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                String url = AppConfig.getInstance().configJson.optString(PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), url);
                map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_ut);
                list.add(map);
            }

        }

        // From here on the entries are the same for every logged-in account. Their order matters
        // to any code that uses positions in this list.
        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.title_activity_history));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_history);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.pendingDeal));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_history_pending);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.profitDeal));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_history_profit);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.moneyDeal));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_asset);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.funding_details_2));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_deposit);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.funding_details_5));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_draw);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.about_our));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_about_us);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.help_center));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        // Uses the same decoded constant URL as the help entry in getMainMenu, so the two menus
        // link to the same page.
        String url = PairDecoder.decode("", "");
        map.putString(PairDecoder.decode("", ""), url);
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_help);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.calendar_1));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_cal);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.flash));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_flash);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.verified));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_kyc);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.risk_assessment));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_risk);
        list.add(map);

        map = new ParamMap();
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MainApplication.getAppString(R.string.user_property));
        map.putString(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        map.putString(PairDecoder.decode("", ""), MilkStraight.theme_home_more_property);
        list.add(map);

        return list;
    }


    /**
     * An instance method that uses no instance state. It reads one decoded config array and parses
     * it, or returns an empty queue when the array is absent or empty.
     */
    public MediaQueue getJsonMenu() {
        JSONArray array = null;
        array = AppConfig.getInstance().configJson.optJSONArray(PairDecoder.decode("", ""));
        if (array != null && array.length() > 0) {
            return parseMenuItems(array);
        } else {
            return new MediaQueue();
        }
    }

    /**
     * When the cache flag is on, it delegates to loadUserMenu. Otherwise it parses another decoded
     * config array directly. Both paths return an empty queue rather than null when their array is
     * missing or empty.
     */
    public MediaQueue getMenuOrDefault() {
        if (AppConfig.getInstance().isCacheEnabled()) {
            return loadUserMenu();
        } else {
            JSONArray array = null;
            array = AppConfig.getInstance().configJson.optJSONArray(PairDecoder.decode("", ""));
            if (array != null && array.length() > 0) {
                return parseMenuItems(array);
            } else {
                return new MediaQueue();
            }
        }
    }

    /**
     * Pure delegate. It has the same behavior and config key as getFallbackMenu.
     */
    public static MediaQueue getMenuAlias() {
        return getFallbackMenu();
    }



    /**
     * The null check makes a second call a no-op. Clearing the field lets the next showLoading
     * create a fresh dialog instead of reusing a dismissed one.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Handles menu click routing.
     * Does nothing while DateUtils.checkRefreshInterval() reports true.
     * Routes the menu action based on the item's type and value.
     * 根据Param的参数做对应操作
     */
    public void onMenuItemClick(FragmentActivity activity, ParamMap param, boolean pressGoBack) {
        // The check runs before the activity field is assigned. A suppressed click therefore
        // leaves the field pointing at the previous activity.
        if (DateUtils.checkRefreshInterval()) return;

        this.activity = activity;
        String type = param.getString(PairDecoder.decode("", ""));
        String value = param.getString(PairDecoder.decode("", ""));
        // Only four decoded type constants are recognized. The first forwards just the value
        // string to handleAction. The other three forward the whole map to handleWebAction, and
        // any other type is ignored.
        if (type.equals(PairDecoder.decode("", ""))) {
            handleAction(activity, value, pressGoBack);
        } else if (type.equals(PairDecoder.decode("", "")) || type.equals(PairDecoder.decode("", "")) || type.equals(PairDecoder.decode("", ""))) {
            handleWebAction(activity, param, pressGoBack);
        }
    }

    //处理需要判断是否登陆的动作
    public void handleAction(FragmentActivity activity, String value, boolean pressGoBack) {

        // The account type is read once per click. These flags are captured by the dialog listener
        // and the network callback, so they keep the type as it was at click time even if it
        // changes before the callback runs.
        boolean isGuest = GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST;
        boolean isFormalAccount = GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO;

        // A single if-else chain over decoded values: the first match wins, and a value with no
        // match does nothing. Most branches send guests to ActivityManager.toLoginResult with the
        // same two arguments before any other check.
        if (value.equals(PairDecoder.decode("", ""))) {
            if (isGuest) {
                ActivityManager.toLoginResult(activity, 202, 2);
            } else {
                // Here isFormalAccount means ACC_TYPE_DEMO. Demo users are sent to login with a
                // decoded slug, and other non-guest accounts open the warn list.
                if (isFormalAccount) {
                    gotoLogin(activity, PairDecoder.decode("", ""));
                } else {
                    ActivityManager.gotoWarnListActivity(activity);
                }
            }
        } else if (value.equals(PairDecoder.decode("", ""))) {
            if (isGuest) {
                ActivityManager.toLoginResult(activity, 202, 2);
            } else {
                // Opens the calculator with a null second argument. Only guests are redirected.
                ActivityManager.gotoCalculatorActivity(activity, null);
            }
        } else if (value.equals(PairDecoder.decode("", ""))) {
            // No account check, so guests can open this screen too.
            ActivityManager.showHomeMoreActivity(activity);
        } else if (value.equals(PairDecoder.decode("", ""))) {
            if (isGuest) {
                ActivityManager.toLoginResult(activity, 202, 2);
            } else {
                // The host screen is looked up in ActivityCache by its simple class name joined
                // with HeMexican.mainNum. If it is not cached, the tab switch is skipped, but
                // pressGoBack still finishes the current activity.
                DocumentMeterActivity hostActivity = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                if (hostActivity != null) {
                    hostActivity.switchTab(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                }
                // Finishing the calling activity brings the host back to the front with its newly
                // selected tab.
                if (pressGoBack)
                    activity.finish();
            }
        } else if (value.equals(PairDecoder.decode("", ""))) {
            if (isGuest) {
                ActivityManager.toLoginResult(activity, 202, 2);
            } else {
                // Same host lookup and finish logic as the branch above. Only the decoded tab
                // arguments differ.
                DocumentMeterActivity hostActivity = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                if (hostActivity != null) {
                    hostActivity.switchTab(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                }
                if (pressGoBack)
                    activity.finish();
            }
        } else if (value.equals(PairDecoder.decode("", ""))) {
            if (isGuest) {
                ActivityManager.toLoginResult(activity, 202, 2);
            } else {
                // Same host-tab pattern with different decoded arguments. A missing host again
                // only skips the switch.
                DocumentMeterActivity hostActivity = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                if (hostActivity != null) {
                    hostActivity.switchTab(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                }
                if (pressGoBack)
                    activity.finish();
            }
        } else if (value.equals(PairDecoder.decode("", ""))) {
            if (isGuest) {
                ActivityManager.toLoginResult(activity, 202, 2);
            } else {
                // Same host-tab pattern. Each of these branches needs a host registered in
                // ActivityCache under the same key for the switch to happen.
                DocumentMeterActivity hostActivity = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                if (hostActivity != null) {
                    hostActivity.switchTab(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                }
                if (pressGoBack)
                    activity.finish();
            }
        } else if (value.equals(PairDecoder.decode("", ""))) {
            if (isGuest) {
                ActivityManager.toLoginResult(activity, 202, 2);
            } else {
                // The history screen is opened with an index that picks its view. The following
                // branches pass 2, 3, 4 and 8.
                ActivityManager.toHistoryActivity(activity, 1);
            }
        } else if (value.equals(PairDecoder.decode("", ""))) {
            if (isGuest) {
                ActivityManager.toLoginResult(activity, 202, 2);
            } else {
                ActivityManager.toHistoryActivity(activity, 2);
            }
        } else if (value.equals(PairDecoder.decode("", ""))) {
            if (isGuest) {
                ActivityManager.toLoginResult(activity, 202, 2);
            } else {
                ActivityManager.toHistoryActivity(activity, 3);
            }
        } else if (value.equals(PairDecoder.decode("", ""))) {
            if (isGuest) {
                ActivityManager.toLoginResult(activity, 202, 2);
            } else {
                ActivityManager.toHistoryActivity(activity, 4);
            }
        } else if (value.equals(PairDecoder.decode("", ""))) {
            if (isGuest) {
                ActivityManager.toLoginResult(activity, 202, 2);
            } else {
                ActivityManager.toHistoryActivity(activity, 8);
            }
        } else if (value.equals(PairDecoder.decode("", ""))) {
            // A new SettingsController is created for each click and called with false. No account
            // check applies.
            SettingsController clearCacheController = new SettingsController();
            clearCacheController.checkStorageAndProceed(activity, false);
        } else if (value.equals(PairDecoder.decode("", ""))) {
            if (isGuest) {
                ActivityManager.toLoginResult(activity, 202, 2);
            } else {
                // The tip and button text both depend on isFormalAccount. In the listener, the
                // same flag decides between login and registration. The listener does not look at
                // which, so any reported click starts the flow.
                String tips = MainApplication.getAppString(isFormalAccount ? R.string.change_real_account : R.string.change_demo_account);
                int btnRes = isFormalAccount ? R.string.btn_change_trade_real : R.string.btn_change_trade_demo;
                String btnText = MainApplication.getAppString(btnRes);
                DialogUtil.showConfirmDialog(activity, tips, btnText, new DialogClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (isFormalAccount) {
                            gotoLogin(activity, PairDecoder.decode("", ""));
                        } else {
                            gotoRegister(activity);
                        }
                    }
                });
            }
        } else if (value.equals(PairDecoder.decode("", ""))) {
            // From this branch on, guests return early instead of falling through to the demo and
            // real logic.
            if (isGuest) {
                ActivityManager.toLoginResult(activity, 202, 2);
                return;
            }
            if (isFormalAccount) {
                gotoLogin(activity, PairDecoder.decode("", ""));
            } else {
                ActivityManager.toKycActivity(activity);
            }
        } else if (value.equals(PairDecoder.decode("", ""))) {
            if (isGuest) {
                ActivityManager.toLoginResult(activity, 202, 2);
                return;
            }
            if (isFormalAccount) {
                gotoLogin(activity, PairDecoder.decode("", ""));
            } else {
                // Opens deposit with an amount of 0.0. Demo accounts go to login instead.
                ActivityManager.showDeposit(activity, 0.0);
            }
        } else if (value.equals(PairDecoder.decode("", ""))) {
            if (isGuest) {
                ActivityManager.toLoginResult(activity, 202, 2);
                return;
            }
            if (isFormalAccount) {
                gotoLogin(activity, PairDecoder.decode("", ""));
            } else {
                // Opens withdrawal with two null arguments, only for non-guest, non-demo accounts.
                ActivityManager.showToDraw(activity, null, null);
            }
        } else if (value.equals(PairDecoder.decode("", ""))) {
            if (isGuest) {
                ActivityManager.toLoginResult(activity, 202, 2);
                return;
            }
            if (isFormalAccount) {
                gotoLogin(activity, PairDecoder.decode("", ""));
            } else {
                ActivityManager.ShowAccountGradeActivity(activity);
            }
        } else if (value.equals(PairDecoder.decode("", ""))) {
            // No account check applies to this branch or the two AsPhoneActivity branches below.
            ActivityManager.showAboutActivity(activity);
        } else if (value.equals(PairDecoder.decode("", ""))) {
            // Both branches start AsPhoneActivity with the same decoded extra key and differ only
            // in its int value, 2 here and 1 below.
            activity.startActivity(new Intent(activity, AsPhoneActivity.class).putExtra(PairDecoder.decode("", ""), 2));
        } else if (value.equals(PairDecoder.decode("", ""))) {
            activity.startActivity(new Intent(activity, AsPhoneActivity.class).putExtra(PairDecoder.decode("", ""), 1));
        } else if (value.equals(PairDecoder.decode("", ""))) {
            if (isGuest) {
                ActivityManager.toLoginResult(activity, 202, 2);
                return;
            }
            if (isFormalAccount) {
                gotoLogin(activity, PairDecoder.decode("", ""));
            } else {
                // The loading dialog is created before the request. Both callbacks call
                // dismissLoading on this same helper, which is why the dialog lives in an instance
                // field.
                showLoading(activity);
                AccountApi api = new AccountApi(activity);
                api.fetchConfig(0, new ReportCallback() {
                    @Override
                    public void onSuccess(final Object object) {

                        try {
                            // The response is turned back into JSON text and parsed with the
                            // shared gson. Any exception here, including missing data, is handled
                            // by the catch as a network error.
                            ServeDeath result = BaseApiClient.gson.fromJson(object.toString(), ServeDeath.class);
                            // An assessed user sees the stored result. Anyone else is sent to the
                            // assessment guide with false.
                            if (result.getData().isAssessed()) {
                                //已评估
                                ActivityManager.showRiskResult(activity, result.getData().getResult());
                            } else {
                                //未评估 去评估
                                ActivityManager.showRiskAssessmentGuide(activity, false);
                            }
                        } catch (Exception e) {
                            // The error dialog needs a BaseActivity. Other hosts get no message,
                            // and the loading dialog is still dismissed.
                            if (activity instanceof BaseActivity) {
                                ActionDialog.showNetworkDialog((BaseActivity) activity, MainApplication.getAppString(R.string.no_network_error3));
                            }
                        }
                        // Runs after both the success and the exception path, so the dialog closes
                        // in either case. HomeMenuHelper.this is needed because this code is
                        // inside the anonymous callback.
                        HomeMenuHelper.this.dismissLoading();
                    }

                    @Override
                    public void onFailure(final String error_code, final String error) {
                        if (activity instanceof BaseActivity) {
                            ActionDialog.showNetworkDialog((BaseActivity) activity, MainApplication.getAppString(R.string.no_network_error3));
                        }
                        HomeMenuHelper.this.dismissLoading();
                    }
                });
            }
        } else if (value.equals(PairDecoder.decode("", ""))) {
            // This branch has no guest check. Only ACC_TYPE_DEMO is sent to login, and guests and
            // real accounts open the activity index.
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                gotoLogin(activity, PairDecoder.decode("", ""));
            } else {
                ActivityManager.showActivityIndex(activity);
            }
        } else if (value.equals(PairDecoder.decode("", ""))) {
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                gotoLogin(activity, PairDecoder.decode("", ""));
            } else {
                // Non-demo accounts still need DateUtils.isAccountLoggedIn() to be true. Otherwise
                // they take the same login-result redirect that guests get elsewhere.
                if (DateUtils.isAccountLoggedIn()) {
                    ActivityManager.showCouponManagementActivity(activity);
                } else {
                    ActivityManager.toLoginResult(activity, 202, 2);
                }
            }
        } else if (value.equals(PairDecoder.decode("", ""))) {
            ActivityManager.gotoFloatSettingActivity(activity);
        } else if (value.equals(PairDecoder.decode("", ""))) {
            if (isGuest) {
                ActivityManager.toLoginResult(activity, 202, 2);
                return;
            }
            // Uses the first available product. Two ints and a string are read from its map under
            // decoded keys, and ProductManager supplies the display name.
            ParamMap productParams = ProductManager.getInstance().getFirstAvailableItem();
            if (productParams != null) {
                ActivityManager.showPropertyActivity(activity,
                        productParams.getInt(PairDecoder.decode("", "")),
                        productParams.getInt(PairDecoder.decode("", "")),
                        ProductManager.getInstance().getDisplayName(productParams),
                        productParams.getString(PairDecoder.decode("", "")));
            } else {
                // When there is no product, a message from the assets JSON is shown in a confirm
                // dialog with an empty title. The message is "" if the key is absent.
                String contentTips = AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decode("", ""));
                ConfirmDialog confirmDialog = ConfirmDialog.createWithMessage(activity, "", contentTips);
                confirmDialog.show();
            }
        }
    }

    // Handles web-page menu items
    public void handleWebAction(FragmentActivity activity, ParamMap param, boolean pressGoBack) {
        // Only the click value is checked here. The whole map is passed on to the web page screen
        // for every other value.
        String clickValue = param.getString(PairDecoder.decode("", ""));
        if (clickValue.equals(PairDecoder.decode("", ""))) {
            // For the matched value, REAL accounts and any non-demo type, guests included, open
            // the friends screen with false. Only ACC_TYPE_DEMO is sent to login first.
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
                ActivityManager.goToActiveFriends(activity, false);
            } else {
                if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                    gotoLogin(activity, PairDecoder.decode("", ""));
                } else {
                    ActivityManager.goToActiveFriends(activity, false);
                }
            }
        } else {
            ActivityManager.showWebPageActivity(activity, param);
        }
    }


    /**
     * A new dialog is created only when none exists or the current one is not showing, so repeated
     * calls while it is visible keep the same instance. It is made non-cancelable so the user
     * cannot dismiss it before a callback calls dismissLoading.
     */
    public void showLoading(Context context) {
        if (this.loadingDialog == null || !this.loadingDialog.isShowing()) {
            this.loadingDialog = LoadingDialog.createWithTitle(context, "","");
            this.loadingDialog.setCancelable(false);
        }
    }

    /**
     * Sets loginPending before handing off, then starts account action 2 with a decoded slug. A
     * new AccountActionHandler is created for each call.
     */
    public final void gotoRegister(Activity activity) {
        loginPending = true;

        new AccountActionHandler(activity).startAction(2, PairDecoder.decode("", ""));
    }

    /**
     * Same as gotoRegister, but it starts action 1 and passes the slug supplied by the caller. The
     * branches in handleAction pass decoded constants.
     */
    public final void gotoLogin(Activity activity, String slug) {
        loginPending = true;

        new AccountActionHandler(activity).startAction(1, slug);
    }

}
