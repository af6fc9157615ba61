/*
 * Keeps the app's process-wide settings and session state in one shared GTConfig object and stores
 * them in Android SharedPreferences. instance() creates the object when needed and loads the main
 * preference file through readPreference. Every method that reads mSysPreferences depends on that
 * load having happened first. Login handling keeps all remembered names in one separator-joined
 * string, stores a value under each name's own key, and trims the list when a new name is saved.
 * Many accessors add mCurLoginPhone or mCurName to their keys so that one file holds separate
 * values for each account.
 */
package com.base.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import app.MainApplication;
import app.config2.AppConfig;
import app.log2.Logger;
import util.StringUtils;
import cn.jpush.android.api.TagAliasCallback;
import push.TagAliasHelper;
import app.crypto.PairDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Callers normally reach this class through instance(). Its public fields are session state that
 * callers read and write directly, and only the preference-backed values outlive the process.
 */
public class GTConfig {

    /**
     * loginanmeArrayToConcateString uses this to work out how many of the oldest stored names to
     * drop before it appends a new one.
     */
    public static final int MAX_LOGIN_LIST_SIZE = 10;

    public static final int VERIFIED_INFO = 10;

    public static final String GETUUID = PairDecoder.decodePair(""
            , "");

    public static final String WAITDEAL = PairDecoder.decodePair(""
            , "");

    public static final String SYSTEM_ERROR = PairDecoder.decodePair(""
            , "");

    public static final String GETQUOTETYPE = PairDecoder.decodePair(""
            , "");

    public static final int ACC_TYPE_GUEST = 0;
    public static final int ACC_TYPE_REAL = 1;
    public static final int ACC_TYPE_DEMO = 2;
    /**
     * ACC_TYPE_PHONE and ACC_TYPE_INFO_SUCCESS both equal 3, so any comparison against one of them
     * also matches the other.
     */
    public static final int ACC_TYPE_PHONE = 3;
    public static final int ACC_TYPE_INFO_SUCCESS = 3;

    // LanguageDef Keys
    public static final String LANG_ZH_TW = PairDecoder.decodePair(""
            , "");

    /**
     * readPreference assigns either LANG_ZH_TW or LANG_ZH_CN to DEFAULT_LANGUAGE, depending on the
     * device locale.
     */
    public static final String LANG_ZH_CN = PairDecoder.decodePair(""
            , "");

    public static final String LANG_EN = PairDecoder.decodePair(""
            , "");

    //颜色设置
    public static final String COLOR_GREEN_RISE = PairDecoder.decodePair(""
            , "");

    /**
     * This is the colour default used when nothing or an empty value has been saved.
     * getConfigVersion and getConfigAddressVersion also return it while mSysPreferences is still
     * null.
     */
    public static final String COLOR_RED_RISE = PairDecoder.decodePair(""
            , "");
    // Intent Keys
    public static final String INTENT_QQ = PairDecoder.decodePair("",
            "");

    // Preference Keys
    public static final String PREFERENCE_NAME = PairDecoder.decodePair(""
            , "");

    public static final String PREF_LANGUAGE = PairDecoder.decodePair(""
            , "");

    /**
     * This key holds every remembered login name in one separator-joined string. saveLoginInfo,
     * updateLoginList and setLoginList write it, and getLoginList splits it back into a list.
     */
    public static final String PREF_LOGIN_NAME_LIST = PairDecoder.decodePair(""
            , "");

    /**
     * getLoginName reads this key first and falls back to other keys only when the stored value is
     * empty.
     */
    public static final String PREF_LAST_LOGIN_NAME = PairDecoder.decodePair(""
            , "");

    /**
     * Together with PREF_PHONE_DEMO_ACCOUNT, this is appended to a login name, so one phone login
     * keeps separate values for real and demo accounts.
     */
    public static final String PREF_PHONE_REAL_ACCOUNT = PairDecoder.decodePair(""
            , "");

    public static final String PREF_PHONE_DEMO_ACCOUNT = PairDecoder.decodePair(""
            , "");

    public final static String PREF_REMEMBER_PASSWORD = PairDecoder.decodePair(""
            , "");

    /**
     * saveLoginType uses this key on its own for non-phone logins and as a suffix after the login
     * name for phone logins.
     */
    public static final String PREF_LAST_LOGIN_TYPE = PairDecoder.decodePair(""
            , "");

    public static final String PREF_COLOR_CONFIG = PairDecoder.decodePair(""
            , "");   //标红或标绿

    public static final String PREF_KEEP_SCREEN = PairDecoder.decodePair(""
            , "");

    public static final String PREF_ORDER_NOTICE_SOUND = PairDecoder.decodePair(""
            , "");

    public static final String PREF_ORDER_NOTICE_SHAKE = PairDecoder.decodePair(""
            , "");

    public static final String PREF_USER_HELP = PairDecoder.decodePair(""
            , "");

    public static final String PREF_USER_FIRSTPRIVATE = PairDecoder.decodePair(""
            , "");

    public static final String PREF_USER_FIRST_START = PairDecoder.decodePair(""
            , "");

    public static final String PREF_USER_FIRST_APP_ACTIVE = PairDecoder.decodePair(""
            , "");

    public static final String USER_ADD_SELF = PairDecoder.decodePair(""
            , "");

    public static final String USER_HAS_LOGIN = PairDecoder.decodePair(""
            , "");

    public static final String USER_CLOSE_OUT_TRADE_DIALOG = PairDecoder.decodePair(""
            , "");

    public static final String USER_HAS_REQUEST_READ_PHONE_STATE = PairDecoder.decodePair(""
            , "");

    /**
     * readPreference combines this flag with USER_EXIT_LOGIN to choose the starting account type.
     */
    public static final String PREF_AUTO_LOGIN = PairDecoder.decodePair(""
            , "");    //自动登录

    public static final String USER_EXIT_LOGIN = PairDecoder.decodePair(""
            , "");   //主动退出来

    public static final String LOAD_FORMULAR_DB = PairDecoder.decodePair(""
            , "");

    public static final String PREF_ASSET_SHOW = PairDecoder.decodePair(""
            , "");
    //行情参数设置
    public static final String PREF_HIGH_PRICE = PairDecoder.decodePair(""
            , "");

    public static final String PREF_NEW_PRICE = PairDecoder.decodePair(""
            , "");

    public static final String PREF_HOLLOW_LINE = PairDecoder.decodePair(""
            , "");

    public static final String PREF_OPEN_LINE = PairDecoder.decodePair(""
            , "");

    public static final String PREF_LOSS_AND_PROFIT_LINE = PairDecoder.decodePair(""
            , "");

    public static final String PREF_MAIN_VICE_SCALE = PairDecoder.decodePair(""
            , "");

    public static final String PREF_RISE_QUOTE = PairDecoder.decodePair(""
            , "");

    public static final String PREF_BIG_QUOTE = PairDecoder.decodePair(""
            , "");

    public static final String PREF_STOP_WIN = PairDecoder.decodePair(""
            , "");


    public static final String PREF_CONFIG_VERSION = PairDecoder.decodePair(""
            , "");

    public static final String PREF_CONFIG_ADDRESS_VERSION = PairDecoder.decodePair(""
            , "");

    //引导设置
    public static final String PREF_POSITION_GUIDE = PairDecoder.decodePair(""
            , "");     //点击平仓初次
    public static final String PREF_OENKEY_CLOSE_GUIDE = PairDecoder.decodePair(""
            , "");     //一键平仓初次
    public static final String PREF_OENKEY_CLOSE_CONFIRM = PairDecoder.decodePair(""
            , "");     //一键平仓确认
    public static final String PREF_POSITION_PRODUCT_TYPE = PairDecoder.decodePair(""
            , "");        //筛选持仓产品
    public static final String PREF_POSITION_EASY_TYPE = PairDecoder.decodePair(""
            , "");//简洁和专业切换
    public static final String PREF_POSITION_ASSET_HIDE = PairDecoder.decodePair(""
            , "");  //资产暴露档位提示必
    public static final String PREF_HOME_MENU_GUIDE = PairDecoder.decodePair(""
            , "");        //首次进入主界面引导
    public static final String PREF_CHART_MENU_GUIDE = PairDecoder.decodePair(""
            , "");       //首次进入k线界面引导
    public static final String PREF_CHART_TRADE_GUIDE = PairDecoder.decodePair(""
            , "");      //首次看盘引导到交易界面
    public static final String PREF_MORE_MENU_GUIDE = PairDecoder.decodePair(""
            , "");        //首次进入我的引导
    public static final String PREF_QUOTE_GUIDE1 = PairDecoder.decodePair(""
            , "");
    public static final String PREF_QUOTE_GUIDE2 = PairDecoder.decodePair(""
            , "");
    public static final String PREF_QUOTE_GUIDE3 = PairDecoder.decodePair(""
            , "");
    public static final String PREF_QUOTE_GUIDE4 = PairDecoder.decodePair(""
            , "");
    public static final String PREF_TO_FLOAT_GUIDE = PairDecoder.decodePair(""
            , "");  //手动展开自选引导
    public static final String PREF_POINT_GUIDE = PairDecoder.decodePair(""
            , "");        //点击进入轻松委托首次
    public static final String PREF_MORE_POINT_GUIDE = PairDecoder.decodePair(""
            , "");   //轻松调整首次
    public static final String PREF_TO_LEARN_GUIDE = PairDecoder.decodePair(""
            , "");       //充币教程首次
    public static final String PREF_TO_TRADE_GUIDE = PairDecoder.decodePair(""
            , "");      //交易界面引导
    public static final String PREF_DEVICE_LOGIN_FINISH = PairDecoder.decodePair(""
            , "");      //设备登录完成
    public static final String PREF_TO_REAL_GUIDE = PairDecoder.decodePair(""
            , "");        //跳转到实盘账户提示
    public static final String PREF_TO_DEMO_GUIDE = PairDecoder.decodePair(""
            , "");        //跳转到体验账户提示
    public static final String PREF_TO_WARN_DIALOG = PairDecoder.decodePair(""
            , "");       //提示是否提醒
    public static final String PREF_ACTIVITY_TIME_GUIDE = PairDecoder.decodePair(""
            , "");    //开锁时间选择
    public static final String PREF_CHAT_TIME_GUIDE = PairDecoder.decodePair(""
            , "");      //聊天时间选择
    public static final String PREF_CHAT_LIST_GUIDE = PairDecoder.decodePair(""
            , "");       //聊天列表
    public static final String PREF_ORDER_TRADE = PairDecoder.decodePair(""
            , "");         //开锁提醒交易
    public static final String PREF_ORDER_QUOTE = PairDecoder.decodePair(""
            , "");         //开锁提醒行情
    public static final String PREF_ORDER_ONLIVE = PairDecoder.decodePair(""
            , "");       //开锁提醒live
    public static final String PREF_ORDER_NEWS = PairDecoder.decodePair(""
            , "");          //开锁提醒新闻
    public static final String PREF_FINISH_ADD_WARN = PairDecoder.decodePair(""
            , "");      //完成添加醒示
    public static final String PREF_FINISH_ADD_SELF = PairDecoder.decodePair(""
            , "");      //完成添加自选
    public static final String PREF_FINISH_NEW_USER = PairDecoder.decodePair(""
            , "");      //完成新手任务
    public static final String PREF_FINISH_OLD_USER = PairDecoder.decodePair(""
            , "");
    public static final String PREF_FINISH_DEMO_TRADE = PairDecoder.decodePair(""
            , ""); //完成体验单交易
    public static final String PREF_FINISH_QQ_TRADE = PairDecoder.decodePair(""
            , "");     //完成轻松委托
    public static final String PREF_FINISH_TRY_TRADE = PairDecoder.decodePair(""
            , "");     //完成体验单交易
    public static final String PREF_DEPOSIT_CRYPTO_GUIDE = PairDecoder.decodePair(""
            , "");
    public static final String PREF_AFTER_KYC_GUIDE = PairDecoder.decodePair(""
            , "");

    public static final String COLLECTION_TYPE = PairDecoder.decodePair(""
            , "");  //保存列表状态
    public static final String COLLECTION_TIME = PairDecoder.decodePair(""
            , "");//保存行情数据的时间

    public static final String DEVICES_ID_TYPE = PairDecoder.decodePair(""
            , "");//保存设备的id
    public static final String HAS_CLOSE_TRANSFER = PairDecoder.decodePair(""
            , "");     //是否已关闭转账

    public static final String QUOTE_FRAGMENT_POSITION = PairDecoder.decodePair(""
            , "");//保存默认是哪一个fragment界面
    public static final String DEFAULT_TRADE_CODEID = PairDecoder.decodePair(""
            , "");//默认的交易id
    public static final String DEFAULT_TRADE_LOT_MARKER = PairDecoder.decodePair(""
            , "");//默认交易手数
    public static final String DEFAULT_TRADE_LOT_LIMIT = PairDecoder.decodePair(""
            , "");//默认可输入的手数范围
    public static final String DEFAULT_TRADE_LOSS_POINT = PairDecoder.decodePair(""
            , "");//默认亏损点
    public static final String DEFAULT_TRADE_WIN_POINT = PairDecoder.decodePair(""
            , "");//默认盈利点
    public static final String DEFAULT_TRADE_LOSS_STR = PairDecoder.decodePair(""
            , "");//亏损文字配置
    public static final String DEFAULT_TRADE_WIN_STR = PairDecoder.decodePair(""
            , "");//盈利文字配置

    public static final String POSITION_SORT_TYPE = PairDecoder.decodePair(""
            , "");//持仓排序类型
    public static final String GET_MOBI_TOKEN = PairDecoder.decodePair(""
            , "");//保存登录令牌
    public static final String GET_SAVE_LOGIN_PHONE = PairDecoder.decodePair(""
            , "");//登录电话
    public static final String GET_HAS_DEMO_STAUTS = PairDecoder.decodePair(""
            , "");

    public static final String IS_SHOW_TIMER_TRADE_COUPON = PairDecoder.decodePair(""
            , "");//是否显示定时交易优惠卷弹框
    public static final String IS_SHOW_DIALOG_GO_DEPOSIT = PairDecoder.decodePair(""
            , "");//是否显示前往入金界面弹框
    public static final String IS_SHOW_DIALOG_HOME = PairDecoder.decodePair(""
            , "");//是否显示首页弹框

    public static final String SAVE_RISK_PRODUCT = PairDecoder.decodePair(""
            , "");//产品风险弹框

    public static final String SAVE_RISK_QUOTE = PairDecoder.decodePair(""
            , "");//品种风险弹框

    /**
     * This key holds the keys of one-time prompts as a separator-joined string with the newest
     * first. saveOnceKey writes it and getOnceList reads it.
     */
    public static final String PREF_ONCE_LIST = PairDecoder.decodePair(""
            , "");//一次性弹框

    //优惠卷
    public static final String COUPON_UNUSED = PairDecoder.decodePair(""
            , "");  //未使用优惠卷
    public static final String COUPON_USED = PairDecoder.decodePair(""
            , "");  //已使用优惠卷
    public static final String COUPON_EXPIRED = PairDecoder.decodePair(""
            , ""); //已过期优惠卷

    public static final String COUPON_CAN_USE = PairDecoder.decodePair(""
            , "");  //可使用优惠卷
    public static final String COUPON_CANNOT_USE = PairDecoder.decodePair(""
            , ""); //不能使用优惠卷

    //优惠卷类型
    public static final String COUPON_TYPE_DEPOSIT = PairDecoder.decodePair(""
            , "");   //入金
    public static final String COUPON_TYPE_TRADE = PairDecoder.decodePair(""
            , "");     //委托

    //优惠类型
    public static final String COUPON_DISCOUNT_TYPE_ADD = PairDecoder.decodePair(""
            , "");    //加法
    public static final String COUPON_DISCOUNT_TYPE_DEDUCT = PairDecoder.decodePair(""
            , "");     //减法

    //优惠计算方式
    public static final String COUPON_DISCOUNT_METHOD_PERCENT = PairDecoder.decodePair(""
            , "");  //百分比
    public static final String COUPON_DISCOUNT_METHOD_FIX = PairDecoder.decodePair(""
            , "");    //固定
    public static final String TOTALCOUNT = PairDecoder.decodePair(""
            , "");    //未读总数
    public static final String KF5COUNT = PairDecoder.decodePair(""
            , "");   //客服未读总数
    // Preference values
    public static String DEFAULT_LANGUAGE = PairDecoder.decodePair(""
            , ""); // default language

    /**
     * These two flags are plain static fields that are never written to preferences, so every new
     * process starts them at false.
     */
    public static boolean USER_CLICK_SUSPENSION = false;     //用户点击过悬浮框
    public static boolean USER_CLICK_ACTIVITY_SUSPENSION = false;     //用户点击过活动悬浮框

    /**
     * The object is created when the class loads. The null branch in instance() therefore runs
     * only if something has set this public, non-final field back to null.
     */
    public static GTConfig mOwnConfig = new GTConfig();
    public String TAG = PairDecoder.decodePair(""
            , "");

    public boolean isLoadingAccountStatu = false;
    public int accountStatus = 0;//帐户认证状态
    public boolean isHasAuth = false; //是否已经认证

    public boolean mHasTrade = false;  //是否发生过交易
    public boolean mHasDeposit = false;  //是否发生过充值

    /**
     * Account-scoped keys add this value as a prefix or suffix. While it is empty, those keys
     * reduce to the bare key, and every account shares the same value.
     */
    public String mCurLoginPhone = "";//当前帐号;
    public String mCurGroupName = "";
    /**
     * This selects the per-user preference file in readUserPreference. It also becomes the push
     * alias and tag in setJpushAliasAndTags, and prefixes the key used by the donate-count
     * accessors.
     */
    public String mCurName = "";//帐号;
    public String mUserPwd = "";
    public String mCurRealName = "";
    public String mActivityTaskData = "";
    public int mLastAccountType = 0;// 账户类型,1=实盘,2=模拟
    public boolean mHasKickOut = false;

    public boolean hasNotify = false;    //消息提醒开关

    public int mSortType = 0;
    public boolean hasShowMain = false;
    public boolean hasNewVersion = false;
    public boolean hasPositionNoticeClose = false;
    public boolean isSubscribed = false;
    public String mRootDirectory = "";
    public boolean mHasCloseDeposit = false;  //是否取消过充值
    public boolean mHasTryOrder = false;  //满足条件时提示过体验单
    public String popMsgId = "";
    public String popTitle = "";
    public String popContent = "";
    public String popUrl = "";

    public android.graphics.Typeface typefaceBold = null;

    public android.graphics.Typeface typefaceMedium = null;

    public int quoteChildZone = -1;   //行情子分类id
    public boolean hasTimeTask = false; //存在定时交易任务
    public boolean hasChatNew = false; //in聊天
    public boolean hasChatRed = false; //in红包

    /**
     * This is null until readPreference opens the main file, and instance() uses that null as its
     * signal to load.
     */
    public SharedPreferences mSysPreferences = null;
    /**
     * Only readUserPreference sets this field. saveProductOrderRange does nothing and
     * getProductRange returns the caller's default until it has been set.
     */
    public SharedPreferences mUsrPreferences = null;

    /**
     * Creating the object and loading its preferences are checked separately. As a result, an
     * object that exists but has no loaded preferences still gets them loaded on the first call.
     */
    public static GTConfig instance() {
        if (mOwnConfig == null) {
            mOwnConfig = new GTConfig();
            Logger.info(PairDecoder.decodePair(""
                    , ""));
        }
        // A null mSysPreferences means readPreference has not run yet. It is given the application
        // object as its Context.
        if (mOwnConfig.mSysPreferences == null) {
            mOwnConfig.readPreference(MainApplication.getApp());
        }
        return mOwnConfig;
    }

    /**
     * This resolves the path once and caches it in mRootDirectory. When the external storage state
     * equals a constant from PairDecoder.decodePair, it uses the app's external files directory
     * named BuildConfig_.FILENAME. Otherwise, or when that directory is null, it uses the internal
     * cache directory.
     */
    public String getRootDirectory() {

        if (mRootDirectory == null || "".equals(mRootDirectory)) {
            String state = Environment.getExternalStorageState();
            Logger.logInfo(TAG, PairDecoder.decodePair(""
                    , "") + state);
            if (PairDecoder.decodePair("", "").equals(state)) {
                File file = MainApplication.getApp().getExternalFilesDir(BuildConfig_.FILENAME);
                if (file != null) {
                    if (!file.exists()) {
                        // 如果路径不存在
                        file.mkdir();
                    }

                    mRootDirectory = file.getAbsolutePath();
                } else {
                    // getExternalFilesDir returned null, so the internal cache directory is used
                    // even though the state check passed.
                    mRootDirectory = MainApplication.getApp().getCacheDir().getAbsolutePath();
                }
            } else {
                mRootDirectory = MainApplication.getApp().getCacheDir().getAbsolutePath();
            }
        }

        // The existence check runs on every call, not just the first. A cached directory that has
        // since been deleted, for example by deleteExternalDirectory, is therefore created again
        // with mkdirs.
        File tempFile = new File(mRootDirectory);

        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }

        Logger.info(PairDecoder.decodePair(""
                , "") + mRootDirectory + PairDecoder.decodePair(""
                , "") + tempFile.exists());

        return mRootDirectory;
    }

    /**
     * This only builds the path string under the root. The root is created by getRootDirectory,
     * but the log subdirectory itself is not created here.
     */
    public String getRootLogDirectory() {
        return getRootDirectory() + File.separator + PairDecoder.decodePair(""
                , "");
    }

    /**
     * Deletion is recursive and depth-first. Files are deleted and subdirectories emptied before
     * the directory itself, because File.delete removes only empty directories.
     */
    public static boolean deleteExternalDirectory(File dir) {
        if (dir.exists()) {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteExternalDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        // The return value reflects only the deletion of dir itself. A child that failed to delete
        // leaves dir non-empty, so this then returns false.
        return (dir.delete());
    }


    /**
     * Loading happens in a fixed order. First the file is opened. Then setLoginList merges other
     * stored name lists into PREF_LOGIN_NAME_LIST before anything reads that list. Then the
     * default language and the starting account type are set. The list returned by getLoginList
     * here is discarded.
     */
    public SharedPreferences readPreference(Context context) {
        mSysPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);

        setLoginList();
        getLoginList();

        // The device locale's language is compared with a constant from PairDecoder.decodePair. A
        // match selects LANG_ZH_TW and anything else selects LANG_ZH_CN. This sets only the
        // fallback, so a language saved under PREF_LANGUAGE still takes precedence in getLanguage.
        boolean languageMatches = context.getResources().getConfiguration().locale.getLanguage().equals(PairDecoder.decodePair("", ""));

        if (languageMatches) {
            DEFAULT_LANGUAGE = LANG_ZH_TW;
        } else {
            DEFAULT_LANGUAGE = LANG_ZH_CN;
        }

        // The session starts as a real account only when auto-login (default true) is on and
        // USER_EXIT_LOGIN (default false) is true. Every other combination starts as a guest.
        if (getBooleanValue(PREF_AUTO_LOGIN, true) && getBooleanValue(USER_EXIT_LOGIN, false)) {
            setAccountType(ACC_TYPE_REAL);
        } else {
            setAccountType(ACC_TYPE_GUEST);
        }
        return mSysPreferences;
    }

    /**
     * Call this again after mCurName changes to switch files. With an empty name it opens
     * PREFERENCE_NAME, the same file as mSysPreferences. With a name such as alice it opens
     * PREFERENCE_NAME followed by alice.
     */
    public SharedPreferences readUserPreference() {
        if (mCurName == null || mCurName.isEmpty()) {
            mUsrPreferences = MainApplication.getApp().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        } else {
            mUsrPreferences = MainApplication.getApp().getSharedPreferences(PREFERENCE_NAME + mCurName, Context.MODE_PRIVATE);
        }

        return mUsrPreferences;
    }

    public void clearSharedPreferences() {
        // Per-user files are cleared first because their names come from the login list stored in
        // mSysPreferences. Clearing the main file first would lose those names.
        ArrayList<String> loginList = getLoginList();
        if (loginList != null) {
            for (String loginName : loginList) {
                clearUserSharedPreferences(loginName);
            }
        }

        Editor editor = mSysPreferences.edit();
        editor.clear();
        editor.apply();
    }

    private void clearUserSharedPreferences(String userName) {
        // The file name is built the same way as in readUserPreference. apply() empties the
        // in-memory copy immediately and writes to disk in the background.
        SharedPreferences prefer = MainApplication.getApp().getSharedPreferences(PREFERENCE_NAME + userName, Context.MODE_PRIVATE);
        Editor editor = prefer.edit();
        editor.clear();
        editor.apply();
    }

    public ArrayList<String> getLoginList() {
        // An empty or missing stored string passes a null array to StringUtils.toNonEmptyList.
        // Callers in this class test the result for null before using it.
        String temp = mSysPreferences.getString(PREF_LOGIN_NAME_LIST, null);
        String[] arrLoginNamesForTemp = temp != null && !"".equals(temp) ? temp.split(PairDecoder.decodePair("", "")) : null;
        return StringUtils.toNonEmptyList(arrLoginNamesForTemp);
    }

    /**
     * This builds the new joined name string and clears the per-user file of every name it drops.
     * For example, with a..j stored (10 names) and new name k, nRemoveStart = 11 - 10 = 1. Name a
     * is dropped and its file cleared, b..j are copied each followed by the separator, and k is
     * appended. With a,b,c stored and name b, nRemoveStart is -6, so nothing drops and b stays in
     * its old place.
     */
    private String loginanmeArrayToConcateString(String loginName) {
        String ret = "";
        String separator = PairDecoder.decodePair(""
                , "");

        ArrayList<String> loginList = getLoginList();
        if (loginList == null) {
            ret = loginName;
        } else {
            // entries before this index are dropped so the list keeps at most MAX_LOGIN_LIST_SIZE names
            int nRemoveStart = (loginList.size() + 1) - MAX_LOGIN_LIST_SIZE;
            int i = 0;
            boolean bFind = false;
            for (String item : loginList) {
                // An old entry that matches loginName is kept. The removal window then grows by
                // one, so the next older name is dropped in its place.
                if (i < nRemoveStart) {
                    if (item.equals(loginName)) {
                        ret = ret + item + separator;
                        nRemoveStart++;
                    } else {
                        clearUserSharedPreferences(item);
                    }
                } else {
                    if (item.equals(loginName)) {
                        bFind = true;
                    }
                    ret = ret + item + separator;
                }
                i++;
            }

            // A name that was already found among the kept entries keeps its position and is not
            // added again. A new name is appended last with no trailing separator.
            if (!bFind)
                ret = ret + loginName;
        }

        return ret;
    }

    /**
     * When no last name is saved, the fallback key depends on the current account type: real
     * accounts read one key and every other type reads another. Both default to "".
     */
    public String getLoginName() {
        String ret = mSysPreferences.getString(PREF_LAST_LOGIN_NAME, "");
        if ("".equals(ret)) {
            if (getAccountType() == ACC_TYPE_REAL) {
                return mSysPreferences.getString(PairDecoder.decodePair(""
                        , ""), "");
            }
            ret = mSysPreferences.getString(PairDecoder.decodePair(""
                    , ""), "");
        }
        return ret;
    }

    public String getLoginPass(int loginType, String loginName) {
        // The lookup tries three keys in order: the name itself, where saveLoginName writes, then
        // the name followed by each of two suffixes. The first non-empty value wins, and "" is
        // returned when all three are empty.
        String pass = mSysPreferences.getString(loginName, "");
        if ("".equals(pass)) {
            pass = mSysPreferences.getString(loginName + PairDecoder.decodePair(""
                    , ""), "");
        }
        return "".equals(pass) ? mSysPreferences.getString(loginName + PairDecoder.decodePair(""
                , ""), "") : pass;
    }

    public String getLoginPass(String loginName) {
        // This uses the same three-key lookup as the overload that also takes a login type.
        String pass = mSysPreferences.getString(loginName, "");
        if ("".equals(pass)) {
            pass = mSysPreferences.getString(loginName + PairDecoder.decodePair(""
                    , ""), "");
        }
        return "".equals(pass) ? mSysPreferences.getString(loginName + PairDecoder.decodePair(""
                , ""), "") : pass;
    }

    /**
     * The last name and the value under the name's own key are written in one apply. The login
     * type is then saved in a separate edit. Passing empty strings, as updateLoginList does,
     * clears the last name and stores "" under the empty key.
     */
    public void saveLoginName(String loginName, String loginPwd) {
        Editor editor = mSysPreferences.edit();
        editor.putString(PREF_LAST_LOGIN_NAME, loginName);
        editor.putString(loginName, loginPwd);

        editor.apply();
        saveLoginType(loginName);
    }

    /**
     * The current mAccountType is what gets saved, so setAccountType must run before this. Phone
     * logins keep a type per name, which getLastPhoneLoginType reads back. All other logins share
     * one global key.
     */
    public void saveLoginType(String loginName) {
        Editor editor = mSysPreferences.edit();
        if (isPhoneLogin) {
            editor.putInt(loginName + PREF_LAST_LOGIN_TYPE, mAccountType);
        } else {
            editor.putInt(PREF_LAST_LOGIN_TYPE, mAccountType);

        }
        editor.apply();
    }

    /**
     * The new key is placed first and each existing entry follows it after a separator. For
     * example, a stored list x,y plus key z becomes z,x,y. Null, empty and already-present keys
     * leave the list unchanged.
     */
    public void saveOnceKey(String key) {
        if (key == null || key.isEmpty()) {
            return;
        }
        ArrayList<String> list = getOnceList();
        if (list.contains(key)) {
            return;
        }
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                key += PairDecoder.decodePair(""
                        , "") + list.get(i);
            }
        }
        Editor editor = mSysPreferences.edit();
        Logger.error(PairDecoder.decodePair(""
                , "") + key);
        editor.putString(PREF_ONCE_LIST, key);
        editor.apply();
    }

    public void saveLoginName(String loginName) {
        Editor editor = mSysPreferences.edit();
        editor.putString(PREF_LAST_LOGIN_NAME, loginName);
        editor.apply();

        saveLoginType(loginName);
    }

    public void saveLoginInfo(String loginName, String loginPwd) {
        // Empty names are ignored. Saving the name comes first, and then the trimmed list is
        // rebuilt and stored. The final getLoginList result is discarded.
        if (loginName == null || loginName.isEmpty()) return;

        saveLoginName(loginName, loginPwd);
        String loginNames = loginanmeArrayToConcateString(loginName);
        // 登录列表清理账号
        Editor edit = mSysPreferences.edit();
        Logger.error(PairDecoder.decodePair(""
                , "") + getAccountType() + PairDecoder.decodePair(""
                , "") + loginNames);
        edit.putString(PREF_LOGIN_NAME_LIST, loginNames);
        edit.apply();
        getLoginList();
    }

    /**
     * This only replaces the stored value for a name that is already in the list. For phone logins
     * it matches mCurLoginPhone instead of loginName. An empty entry ends the scan without saving
     * anything.
     */
    public void updateLoginInfo(String loginName, String loginPwd, int accountType) {
        ArrayList<String> loginList = getLoginList();
        if (loginList != null) {
            for (int i = 0; i < loginList.size(); i++) {
                String item = loginList.get(i);
                if (item == null || "".equals(item)) {
                    return;
                }
                if (isPhoneLogin) {
                    if (!"".equals(mCurLoginPhone) && item.equals(mCurLoginPhone)) {
                        saveLoginName(mCurLoginPhone, loginPwd);
                        return;
                    }
                } else if (item.equals(loginName)) {
                    saveLoginName(loginName, loginPwd);
                    return;
                }
            }
        }
    }

    /**
     * The stored list is rebuilt from the caller's list. For example, a,b becomes a followed by
     * the separator and b, and an empty list stores "". If the removed name was the last login,
     * the last login is cleared. An empty entry returns before the list or the name's value is
     * written.
     */
    public void updateLoginList(String loginName, ArrayList<String> list) {
        if (list == null) return;

        if (loginName.equals(getLoginName())) {
            saveLoginName("", "");
        }
        String loginNames = "";
        for (int i = 0; i < list.size(); i++) {
            String item = list.get(i);
            if (item == null || "".equals(item)) {
                return;
            }
            if (i == 0) {
                loginNames = item;
            } else {
                loginNames += PairDecoder.decodePair(""
                        , "") + item;
            }
        }
        Editor edit = mSysPreferences.edit();
        edit.putString(PREF_LOGIN_NAME_LIST, loginNames);
        edit.putString(loginName, "");
        edit.apply();
    }


    /**
     * Every other remembered name gets an empty stored value, while loginName keeps its own. Each
     * name is written in its own edit.
     */
    public void clearPassword(String loginName) {
        ArrayList<String> loginList = getLoginList();
        if (loginList != null && loginList.size() >= 1) {
            for (int i = 0; i < loginList.size(); i++) {
                if (!loginName.equals(loginList.get(i))) {
                    Editor edit = mSysPreferences.edit();
                    edit.putString(loginList.get(i), "");
                    edit.apply();
                }

            }
        }
    }

    /**
     * This reads one of two keys from PairDecoder.decodePair: one for real accounts and one for
     * every other type. It splits the result the same way as getLoginList().
     */
    public ArrayList<String> getLoginList(int type) {
        String temp;
        if (type == ACC_TYPE_REAL) {
            temp = mSysPreferences.getString(PairDecoder.decodePair("", ""), null);
        } else {
            temp = mSysPreferences.getString(PairDecoder.decodePair("", ""), null);
        }
        String[] arrLoginNamesForTemp = temp != null && !"".equals(temp) ? temp.split(PairDecoder.decodePair("", "")) : null;
        return StringUtils.toNonEmptyList(arrLoginNamesForTemp);
    }

    /**
     * This joins two other stored name strings, first otherNames, then a separator, then names,
     * and appends the current PREF_LOGIN_NAME_LIST. When the result is non-empty, it writes empty
     * strings to two keys and stores the combined string as the list. readPreference runs this on
     * every load.
     */
    public void setLoginList() {
        StringBuilder sb = new StringBuilder();
        String names = mSysPreferences.getString(PairDecoder.decodePair("", ""), null);
        String otherNames = mSysPreferences.getString(PairDecoder.decodePair("", ""), null);
        if (otherNames != null && !"".equals(otherNames)) {
            sb.append(otherNames);
            sb.append(PairDecoder.decodePair("", ""));
        }
        if (names != null && !"".equals(names)) {
            sb.append(names);
        }
        names = mSysPreferences.getString(PREF_LOGIN_NAME_LIST, null);
        if (names != null && !"".equals(names)) {
            sb.append(names);
        }
        names = sb.toString();
        if (names != null && !"".equals(names)) {
            Editor edit = mSysPreferences.edit();
            edit.putString(PairDecoder.decodePair("", ""), "");
            edit.putString(PairDecoder.decodePair("", ""), "");
            edit.putString(PREF_LOGIN_NAME_LIST, names);
            edit.apply();

        }
    }

    public ArrayList<String> getOnceList() {
        String temp = mSysPreferences.getString(PREF_ONCE_LIST, null);
        String[] arrLoginNamesForTemp = temp != null && !"".equals(temp) ? temp.split(PairDecoder.decodePair(""
                , "")) : null;
        return StringUtils.toNonEmptyList(arrLoginNamesForTemp);
    }

    /**
     * The suffix is chosen from the current account type. Real accounts use
     * PREF_PHONE_REAL_ACCOUNT, and every other type, including guest and phone, uses the demo
     * suffix. getPhoneLoginInfo instead takes the type as an argument and maps it the same way.
     */
    public void savePhoneLoginInfo(String loginName, String loginPwd) {
        Editor edit = mSysPreferences.edit();

        if (getAccountType() == ACC_TYPE_REAL) {
            edit.putString(loginName + PREF_PHONE_REAL_ACCOUNT, loginPwd);
        } else {
            edit.putString(loginName + PREF_PHONE_DEMO_ACCOUNT, loginPwd);
        }
        edit.apply();
    }

    public String getPhoneLoginInfo(String loginName, int loginType) {
        if (loginType == ACC_TYPE_REAL) {
            return mSysPreferences.getString(loginName + PREF_PHONE_REAL_ACCOUNT, "");
        } else {
            return mSysPreferences.getString(loginName + PREF_PHONE_DEMO_ACCOUNT, "");
        }
    }

    /**
     * 保存上一次登录失败的交易帐号信息
     */
    public void savaloginUploadErrinfo(String loginID) {
        // The ID is stored under a single fixed key, so each call overwrites the previous one.
        Editor edit = mSysPreferences.edit();
        edit.putString(PairDecoder.decodePair(""
                , ""), loginID);
        edit.apply();
    }

    public void removeloginInfo() {
        Editor edit = mSysPreferences.edit();
        edit.remove(PairDecoder.decodePair(""
                , ""));
        edit.apply();
    }

    public String getHistoryData() {
        return mSysPreferences.getString(PairDecoder.decodePair(""
                , ""), "");
    }

    public void saveHistoryData(String histroyData) {
        Editor edit = mSysPreferences.edit();
        edit.putString(PairDecoder.decodePair(""
                , ""), histroyData);
        edit.apply();
    }

    public void saveDevicesIdFlag(String id) {
        Editor edit = mSysPreferences.edit();
        edit.putString(DEVICES_ID_TYPE, id);
        edit.apply();
    }

    public String getDevicesIdFlag() {
        return mSysPreferences.getString(DEVICES_ID_TYPE, "");
    }

    /**
     * 保存qq快捷交易的配置
     */
    public void saveProductOrderRange(int loginID, String config) {
        // The key is the login ID's decimal digits followed by a suffix, so ID 123 gives "123"
        // plus the suffix. The write is skipped when readUserPreference has not run.
        if (mUsrPreferences == null) return;
        Editor edit = mUsrPreferences.edit();
        edit.putString(loginID + PairDecoder.decodePair(""
                , ""), config);
        edit.apply();
    }

    public String getProductRange(int loginID, String config) {
        if (mUsrPreferences == null) return config;
        String range = mUsrPreferences.getString(loginID + PairDecoder.decodePair(""
                , ""), config);
        // A stored empty string counts as absent, so the caller's default is returned instead.
        if (range.length() < 1) return config;
        return range;
    }

    public void savePasswordFlag(boolean rememberPassword) {
        Editor edit = mSysPreferences.edit();
        edit.putBoolean(PREF_REMEMBER_PASSWORD, rememberPassword);
        edit.apply();
    }

    public boolean isRememberPassword() {
        // This defaults to true when the flag has never been saved.
        return mSysPreferences.getBoolean(PREF_REMEMBER_PASSWORD, true);
    }

    /**
     * This behaves exactly like saveNotifiCount: the caller names the key, the value is an int,
     * and a missing key reads back as 0.
     */
    public void saveMyMessage(String key, int myCount) {
        Editor edit = mSysPreferences.edit();
        edit.putInt(key, myCount);
        edit.apply();
    }

    public int getMyMessage(String key) {
        return mSysPreferences.getInt(key, 0);
    }

    public void saveNotifiCount(String key, int totalCount) {
        Editor edit = mSysPreferences.edit();
        edit.putInt(key, totalCount);
        edit.apply();
    }

    public int getNotifiCount(String key) {
        return mSysPreferences.getInt(key, 0);
    }

    public int getAccountType() {
        return mAccountType;
    }

    /**
     * Only this setter and the direct field write change the type. saveLoginType,
     * savePhoneLoginInfo, getLoginName and the push alias logic all read it.
     */
    public void setAccountType(int accountType) {
        Logger.logInfo(TAG, PairDecoder.decodePair(""
                , "") + accountType);
        mAccountType = accountType;
    }

    /**
     * readPreference overwrites this starting value with either REAL or GUEST.
     */
    public int mAccountType = ACC_TYPE_GUEST;// 账户类型,0=游客 1=实盘,2=模拟,3=手机号登录

    public boolean isFromLogin = false;
    public boolean isChangeAccountLogin = false;


    /**
     * This switches saveLoginType and updateLoginInfo between per-name (phone) behaviour and
     * global behaviour.
     */
    public boolean isPhoneLogin = false;

    public int getLastPhoneLoginType(String loginName) {
        // A name with no saved type reads as ACC_TYPE_REAL.
        return mSysPreferences.getInt(loginName + PREF_LAST_LOGIN_TYPE, ACC_TYPE_REAL);
    }

    public void saveLoginPhone(String phone) {
        Editor edit = mSysPreferences.edit();
        edit.putString(GET_SAVE_LOGIN_PHONE, phone);
        edit.apply();
    }

    public String getLoginPhone() {
        return mSysPreferences.getString(GET_SAVE_LOGIN_PHONE, "");
    }

    public void setMobiLoginToken(String token) {
        Editor edit = mSysPreferences.edit();
        edit.putString(GET_MOBI_TOKEN, token);
        edit.apply();
    }

    public String getMobiLoginToken() {
        return mSysPreferences.getString(GET_MOBI_TOKEN, "");
    }

    /**
     * The stored language is split on a separator. Two or more parts become a language and
     * country, so parts en and US give en_US, and any further parts are ignored. A single part
     * gives a language-only Locale. Null or empty values change nothing.
     */
    public void configureLanguage(Context ctx) {
        String lang = getLanguage();
        Logger.error(PairDecoder.decodePair(""
                , "") + lang);
        if (lang != null && !lang.isEmpty()) {
            Locale myLocale;
            String[] langs = lang.split(PairDecoder.decodePair(""
                    , ""));
            if (langs.length >= 2)
                myLocale = new Locale(langs[0], langs[1]);
            else
                myLocale = new Locale(langs[0]);

            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            // Both the JVM default Locale and ctx's resource configuration are replaced. Other
            // contexts keep their current resources until they are updated too.
            ctx.getResources().updateConfiguration(config, null);
        }
    }

    public String getLanguage() {
        // This works before readPreference has run, returning DEFAULT_LANGUAGE. readPreference
        // itself may already have changed that value.
        if (mSysPreferences != null)
            return mSysPreferences.getString(PREF_LANGUAGE, DEFAULT_LANGUAGE);
        else
            return DEFAULT_LANGUAGE;
    }

    public void saveLanguage(String languageConfig) {
        String langConfig = languageConfig;
        // A null or empty argument stores whatever DEFAULT_LANGUAGE holds at the moment of the
        // call.
        if (langConfig == null || langConfig.isEmpty())
            langConfig = DEFAULT_LANGUAGE;

        Editor editor = mSysPreferences.edit();

        editor.putString(PREF_LANGUAGE, langConfig);
        editor.apply();
    }

    /**
     * 配置的版本号
     */
    public String getConfigVersion() {
        // Once preferences are loaded, a version that was never saved reads as "".
        if (mSysPreferences != null)
            return mSysPreferences.getString(PREF_CONFIG_VERSION, "");
        else
            return COLOR_RED_RISE;
    }

    public void saveConfigVersion(String versionConfig) {
        // Null is normalized to "" so that the getter's empty default and a cleared value look the
        // same.
        String tempVersionConfig = (versionConfig == null || versionConfig.isEmpty()) ? "" : versionConfig;

        Editor editor = mSysPreferences.edit();

        editor.putString(PREF_CONFIG_VERSION, tempVersionConfig);
        editor.apply();
    }

    public String getConfigAddressVersion() {
        if (mSysPreferences != null)
            return mSysPreferences.getString(PREF_CONFIG_ADDRESS_VERSION, "");
        else
            return COLOR_RED_RISE;
    }

    public void saveConfigAddressVersion(String versionConfig) {
        String tempVersionConfig = (versionConfig == null || versionConfig.isEmpty()) ? "" : versionConfig;

        Editor editor = mSysPreferences.edit();

        editor.putString(PREF_CONFIG_ADDRESS_VERSION, tempVersionConfig);
        editor.apply();
    }

    public String getPrefColorConfig() {
        if (mSysPreferences != null)
            return mSysPreferences.getString(PREF_COLOR_CONFIG, COLOR_RED_RISE);
        else
            return COLOR_RED_RISE;
    }

    public void savePrefColorConfig(String colorConfig) {
        String config = colorConfig;
        // Null or empty input stores COLOR_RED_RISE, which matches the getter's default.
        if (config == null || config.isEmpty())
            config = COLOR_RED_RISE;
        Editor editor = mSysPreferences.edit();

        editor.putString(PREF_COLOR_CONFIG, config);
        editor.apply();
    }

    public String getDonateDateCount() {
        // The key starts with mCurName, so each user gets a separate value inside the shared file.
        // A missing key returns null, not "".
        String flag = mCurName + PairDecoder.decodePair(""
                , "");
        return mSysPreferences.getString(flag, null);
    }

    public void setDonateDateCount(String value) {
        String flag = mCurName + PairDecoder.decodePair(""
                , "");

        mSysPreferences.edit().putString(flag, value).apply();
    }

    public void setJpushAliasAndTags(TagAliasCallback callback) {
        TagAliasHelper.TagAliasBean tagAliasBean = new TagAliasHelper.TagAliasBean();
        // TagAliasHelper.sequence is a shared counter, and each call increments it so every
        // request carries a new sequence number.
        tagAliasBean.action = 2;
        TagAliasHelper.sequence++;
        tagAliasBean.tags = getJpushTagSet();

        tagAliasBean.aliasAction = true;

        // An alias is set only for a named, non-guest session. Otherwise the bean's alias is left
        // untouched.
        if (!mCurName.equals("") && mAccountType != ACC_TYPE_GUEST) {
            tagAliasBean.alias = mCurName;
        }
        TagAliasHelper.getInstance().handleAction(MainApplication.getApp(), TagAliasHelper.sequence, tagAliasBean);
    }

    public Set<String> getJpushTagSet() {
        // LinkedHashSet keeps insertion order and drops duplicates. The set holds the version
        // code, then the user name for named non-guest sessions, then a tag built from
        // AppConfig.getPortNumber(), then one fixed tag.
        Set<String> tag = new LinkedHashSet<>();
        tag.add("" + BuildConfig_.getVersionCode());
        if (!mCurName.equals("") && mAccountType != ACC_TYPE_GUEST)
            tag.add("" + mCurName);

        tag.add(PairDecoder.decodePair(""
                , "") + AppConfig.getPortNumber());
        tag.add(PairDecoder.decodePair(""
                , ""));
        Log.i(PairDecoder.decodePair(""
                , ""), TagAliasHelper.sequence + PairDecoder.decodePair(""
                , "") + tag.toString());
        return tag;
    }

    /**
     * 获取行情模块子分类id
     */
    public int getQuoteFragmentPosition() {
        // A position that was never saved reads as 0.
        return mSysPreferences.getInt(QUOTE_FRAGMENT_POSITION, 0);
    }

    /**
     * 设置默认的行情模块子分类id
     */
    public void setQuoteFragmentPosition(int quoteId) {
        Editor editor = mSysPreferences.edit();
        editor.putInt(QUOTE_FRAGMENT_POSITION, quoteId);
        editor.apply();
    }

    //获取默认交易
    public int getDefualtTradeId() {
        // The key is the current phone followed by DEFAULT_TRADE_CODEID, so each phone login keeps
        // its own default. A missing value reads as 0.
        return mSysPreferences.getInt(mCurLoginPhone + DEFAULT_TRADE_CODEID, 0);
    }

    //设置默认交易
    public void setDefualtTradeId(int tradeId) {
        Editor edit = mSysPreferences.edit();
        edit.putInt(mCurLoginPhone + DEFAULT_TRADE_CODEID, tradeId);
        edit.apply();
    }

    /**
     * 获取可输入的手数范围
     */
    public String getDefualtTradeLotLimit(int tradeId, String lotMarkerLimit) {

        // The key is phone, then constant, then trade ID. For example, phone p1 and ID 7 give "p1"
        // + DEFAULT_TRADE_LOT_LIMIT + "7". With no phone set, all accounts share the key.
        return mSysPreferences.getString(mCurLoginPhone + DEFAULT_TRADE_LOT_LIMIT + tradeId, lotMarkerLimit);
    }

    /**
     * 设置可输入的手数范围
     */
    public void setDefualtTradeLotLimit(int tradeId, String lotMarkerLimit) {
        Editor edit = mSysPreferences.edit();
        edit.putString(mCurLoginPhone + DEFAULT_TRADE_LOT_LIMIT + tradeId, lotMarkerLimit);
        edit.apply();
    }

    /**
     * 获取默认交易手数
     */
    public String getDefualtTradeLotMarket(int tradeId, String lotMarker) {

        // The key layout matches the lot-limit accessors but uses DEFAULT_TRADE_LOT_MARKER. The
        // caller's lotMarker is returned when nothing is stored.
        return mSysPreferences.getString(mCurLoginPhone + DEFAULT_TRADE_LOT_MARKER + tradeId, lotMarker);
    }

    /**
     * 设置默认交易手数
     */
    public void setDefualtTradeLotMarket(int tradeId, String lotMarker) {
        Editor edit = mSysPreferences.edit();
        edit.putString(mCurLoginPhone + DEFAULT_TRADE_LOT_MARKER + tradeId, lotMarker);
        edit.apply();
    }

    /**
     * 获取通用接口数值
     */
    public String getTradeConfig(int tradeId, String key, String def) {
        // The key is phone, then the caller's key, then the trade ID, the same layout
        // setTradeConfig writes.
        return mSysPreferences.getString(mCurLoginPhone + key + tradeId, def);
    }

    /**
     * 设置通用接口数值
     */
    public void setTradeConfig(int tradeId, String key, String listKey, String strValue) {
        // This runs in two steps. First it stores the value under phone + key + tradeId. Then it
        // records tradeId in the per-phone ID list under listKey, which clearTradeCofig later
        // walks.
        Editor edit = mSysPreferences.edit();
        edit.putString(mCurLoginPhone + key + tradeId, strValue);
        edit.apply();

        edit = mSysPreferences.edit();
        String strTemp = mSysPreferences.getString(mCurLoginPhone + listKey, "");
        // A contains check on the joined string skips IDs that are already recorded. A new ID
        // follows a separator, or stands alone when the list is empty, so list "3" plus ID 8 gives
        // "3", a separator and "8".
        if (!strTemp.contains("" + tradeId)) {
            if (TextUtils.isEmpty(strTemp)) {
                strTemp = "" + tradeId;
            } else {
                strTemp += PairDecoder.decodePair(""
                        , "") + tradeId;
            }
        }

        edit.putString(mCurLoginPhone + listKey, strTemp);
        edit.apply();
    }

    /**
     * Each recorded ID's value is set to "" rather than removed, and the ID list itself is left in
     * place. An empty list returns at once.
     */
    public void clearTradeCofig(String key, String listKey) {
        Editor edit = mSysPreferences.edit();
        String strTemp = mSysPreferences.getString(mCurLoginPhone + listKey, "");
        if (TextUtils.isEmpty(strTemp)) return;
        // A list with no separator holds a single ID, so that ID is used as it is without
        // splitting.
        if (strTemp.contains(PairDecoder.decodePair(""
                , ""))) {
            String[] strs = strTemp.split(PairDecoder.decodePair(""
                    , ""));
            for (int i = 0; i < strs.length; i++) {
                String id = strs[i];
                Editor editor = mSysPreferences.edit();
                editor.putString(mCurLoginPhone + key + id, "");
                editor.apply();
            }
        } else {
            Editor editor = mSysPreferences.edit();
            editor.putString(mCurLoginPhone + key + strTemp, "");
            editor.apply();
        }

    }

    /**
     * This reads the caller's key as it is, without adding the phone, and returns "" when the key
     * is missing.
     */
    public String getStringIsToday(String key) {
        return mSysPreferences.getString(key, "");
    }

    public String getStringByPhoneValue(String key) {
        // The phone is appended after the key here, whereas the trade-config accessors put it
        // before. Key k and phone p give "kp".
        return mSysPreferences.getString(key + mCurLoginPhone, "");
    }

    public void setStringIsToday(String key, String strValue) {
        Editor edit = mSysPreferences.edit();
        edit.putString(key, strValue);
        edit.apply();
    }

    public void setStringByPhoneValue(String key, String strValue) {
        Editor edit = mSysPreferences.edit();
        edit.putString(key + mCurLoginPhone, strValue);
        edit.apply();
    }

    public int getIntByPhoneValue(String key, int def) {
        // Like the other ByPhone accessors, this adds mCurLoginPhone after the key, and def is
        // returned when nothing is stored.
        return mSysPreferences.getInt(key + mCurLoginPhone, def);
    }

    public void setIntByPhoneValue(String key, int value) {
        Editor edit = mSysPreferences.edit();
        edit.putInt(key + mCurLoginPhone, value);
        edit.apply();
    }

    public boolean getBooleanByPhoneValue(String key, boolean isTrue) {
        return mSysPreferences.getBoolean(key + mCurLoginPhone, isTrue);
    }

    public void setBooleanByPhoneValue(String key, boolean isTrue) {
        Editor edit = mSysPreferences.edit();
        edit.putBoolean(key + mCurLoginPhone, isTrue);
        edit.apply();
    }

    public String getStringValue(String key) {
        // Unlike the other string getters in this class, this returns null rather than "" for a
        // missing key.
        return mSysPreferences.getString(key, null);
    }

    public void setStringValue(String key, String value) {
        Editor edit = mSysPreferences.edit();
        edit.putString(key, value);
        edit.apply();
    }

    //long
    public long getLongValue(String key, long value) {
        // The untyped accessors from here down use the caller's key unchanged. Reading a key that
        // was stored with a different type makes SharedPreferences throw ClassCastException.
        return mSysPreferences.getLong(key, value);
    }

    public void setLongValue(String key, long value) {
        Editor edit = mSysPreferences.edit();
        edit.putLong(key, value);
        edit.apply();
    }

    //int
    public int getIntValue(String key, int value) {
        return mSysPreferences.getInt(key, value);
    }

    public void setIntValue(String key, int value) {
        Editor edit = mSysPreferences.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    //Boolean
    public boolean getBooleanValue(String key, boolean isTrue) {
        return mSysPreferences.getBoolean(key, isTrue);
    }

    public boolean getBooleanValue(String key) {
        // This is the same lookup as the two-argument form, with a default of false.
        return mSysPreferences.getBoolean(key, false);
    }

    public void setBooleanValue(String key, boolean isTrue) {
        // Like every setter here, this uses apply(). The in-memory value changes at once and the
        // disk write happens later.
        Editor edit = mSysPreferences.edit();
        edit.putBoolean(key, isTrue);
        edit.apply();
    }
}
