/*
 * Holds build and branding settings in public static fields shared across the process. The static
 * block seeds defaults, several of them decoded by PairDecoder. initConfig_ later overwrites the
 * version, id, environment, keys, flavor and debug values and logs them. initBuildConfig fills the
 * app name, apk name, file name and account prefixes from manifest metadata. Getters and setFLAVOR
 * read or change the same fields directly, so whichever write happens last wins.
 */
package com.base.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import app.crypto.PairDecoder;

public class BuildConfig_ {
    public static int VERSION_CODE;
    public static String VERSION_NAME;
    public static int APP_ID;
    public static String APPLICATION_ID;
    public static String APPNAME;
    public static String APKNAME;
    public static String FILENAME;
    /**
     * Stored as text even though the manifest holds them as integers; see initBuildConfig.
     */
    public static String prefix_real_account;
    public static String prefix_demo_account;
    public static String ENV;
    public static String company;
    public static String GET_JPUSH_KEY;
    public static boolean UPDATE_CONFIG_SWITCH;
    public static boolean LOG_DEBUG;
    public static String umeng_appkey;
    public static String FLAVOR;

    static {
        // These defaults hold until initConfig_ or initBuildConfig runs; the name and prefix
        // fields start as empty strings.
        VERSION_CODE = 100;
        VERSION_NAME = PairDecoder.decodePair("", "");
        APP_ID = 10;
        APPLICATION_ID = PairDecoder.decodePair("", "");
        ENV = PairDecoder.decodePair("", "");
        company = PairDecoder.decodePair("", "");
        GET_JPUSH_KEY = PairDecoder.decodePair("", "");
        UPDATE_CONFIG_SWITCH = true;
        umeng_appkey = "";
        FLAVOR = "";
        LOG_DEBUG = false;
        APPNAME = "";
        APKNAME = "";
        FILENAME = "";
        prefix_real_account = "";
        prefix_demo_account = "";
    }

    public static String getCompany() {
        return company;
    }

    public static int getVersionCode() {
        return VERSION_CODE;
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }

    public static String getApplicationId() {
        return APPLICATION_ID;
    }

    public static String getENV() {
        return ENV;
    }

    public static String getGetJpushKey() {
        return GET_JPUSH_KEY;
    }

    public static boolean isUpdateConfigSwitch() {
        return UPDATE_CONFIG_SWITCH;
    }

    public static String getUmeng_appkey() {
        return umeng_appkey;
    }

    public static String getFLAVOR() {
        return FLAVOR;
    }

    public static boolean getLOG_DEBUG() {
        return LOG_DEBUG;
    }

    /**
     * FLAVOR is the only field with its own setter. The others change through initConfig_,
     * initBuildConfig or direct writes to the public fields.
     */
    public static void setFLAVOR(String str) {
        FLAVOR = str;
    }

    /**
     * Replaces every value seeded in the static block except the metadata-derived names and
     * prefixes. No argument is checked, so a null string is stored as null.
     */
    public static void initConfig_(int versionCode, String versionName, String applicationId,
            int appId, String env, String companyName, String getJpushKey, boolean updateConfigSwitch,
            String umengAppkey, String flavor, boolean logDebug) {
        VERSION_CODE = versionCode;
        VERSION_NAME = versionName;
        APP_ID = appId;
        APPLICATION_ID = applicationId;
        ENV = env;
        company = companyName;
        GET_JPUSH_KEY = getJpushKey;
        UPDATE_CONFIG_SWITCH = updateConfigSwitch;
        umeng_appkey = umengAppkey;
        FLAVOR = flavor;
        LOG_DEBUG = logDebug;
        // Writes all updated values in one debug log line, each after a decoded label;
        // concatenation prints a null field as "null".
        Log.d(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + VERSION_CODE + (PairDecoder.decodePair("", "") + VERSION_NAME) + (PairDecoder.decodePair("", "") + APP_ID) + (PairDecoder.decodePair("", "") + APPLICATION_ID) + (PairDecoder.decodePair("", "") + ENV) + (PairDecoder.decodePair("", "") + company) + (PairDecoder.decodePair("", "") + GET_JPUSH_KEY) + (PairDecoder.decodePair("", "") + UPDATE_CONFIG_SWITCH) + (PairDecoder.decodePair("", "") + umeng_appkey) + (PairDecoder.decodePair("", "") + LOG_DEBUG));
    }

    /**
     * Looks up this package's own metadata. If the lookup throws NameNotFoundException, it is
     * swallowed and the five fields keep their earlier values.
     */
    public static void initBuildConfig(Context context) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (applicationInfo != null) {
            // Bundle.getString returns null for an absent key, so these name fields can become
            // null.
            APPNAME = applicationInfo.metaData.getString(PairDecoder.decodePair("", ""));
            APKNAME = applicationInfo.metaData.getString(PairDecoder.decodePair("", ""));
            FILENAME = applicationInfo.metaData.getString(PairDecoder.decodePair("", ""));
            // Bundle.getInt returns 0 for an absent key, so a missing prefix becomes "0". The
            // empty-string concatenation turns the integer into text, for example 42 becomes "42".
            prefix_real_account = "" + applicationInfo.metaData.getInt(PairDecoder.decodePair("", ""));
            prefix_demo_account = "" + applicationInfo.metaData.getInt(PairDecoder.decodePair("", ""));
        }
    }
}
