/*
 * Application subclass that serves as the process-wide hub. The constructor publishes the instance
 * through a static field, so static helpers can reach it. attachBaseContext gives WebView its own
 * data directory in non-main processes. onCreate, in the main process only, schedules a periodic
 * network-bound job and counts activities to detect moves between foreground and background. Those
 * moves toggle UpgradeManager's reminder flag and SdkBridge logging, and drive an update check
 * through a lazily created UpdateChecker. initParam and initAppTerminal set up the SDKs and the
 * native bridge, but nothing in this class calls them, so their timing is up to the caller.
 */
package app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.update.UpdateChecker;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;
import cn.udesk.UdeskSDKManager;

import com.galmelia.NativeAssetReaderA;
import com.base.common.BuildConfig_;
import com.base.common.GTConfig;
import com.base.common.SystemSettingConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.libs.base.AppActivities;
import com.networkbench.agent.impl.NBSAppAgent;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.config.AppConfig;
import static app.config2.AppConfig.isPreEnv;
import static app.config2.AppConfig.isReleaseLog;
import static app.log3.Logger.disable;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.mountain.board.lung.MilkStraight;
import injury.on.grave.anywhere.MajorityButton;

import io.reactivex.annotations.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.ratelimit.RateLimiter;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.user.LoginActivity;
import visit.shortly.sensitive.ally.GenderRepresentationService;

import app.crypto.PairDecoder;
import app.log2.Logger;
import app.crash.CrashHandler;
import app.channel2.ChannelInfo;
import app.trade.main.ValueHolder;
import app.callback.ItemSelectListener;
import account.NetworkUtils;
import sdk.bridge.SdkBridge;
import app.update2.UpgradeManager;
import app.launch.cache.LaunchCacheManager;
import service.ServiceLauncher;
import strings.StringHelper;
import timeutil.TimeFormatter;

/**
 * Implementing Configuration.Provider lets WorkManager.getInstance(this) take its settings from
 * getWorkManagerConfiguration below instead of the defaults.
 */
public class MainApplication extends Application  implements Configuration.Provider {


    /**
     * Log tag shared by most log calls in this class; it is static and not final, so any code can
     * reassign it.
     */
    public static String TAG = PairDecoder.decodePair("", "");

    public Handler mHandler;
    public boolean startFlag = true;
    /**
     * Read by setThemeMode and set only by changedThemeMode, so it holds the last theme chosen
     * through that method.
     */
    public  boolean isNight=false;
    /**
     * Assigned in the constructor, which the framework runs before attachBaseContext, so getApp
     * and the static helpers see a non-null instance once the process has started.
     */
    public static MainApplication app ;
    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped; going from 0 to 1
     * marks a return to the foreground, and falling to 0 marks going to the background.
     */
    public int foreActivities = 0;
    /**
     * Counts activities that are created and not yet destroyed; when it falls to 0, the periodic
     * work is cancelled.
     */
    public int liveActivities = 0;
    public Gson gson = new GsonBuilder().create();
    public boolean useLocalConfig = false;
    /**
     * Stays null if WorkManager.getInstance throws in registerConfigWork, and both
     * registerConfigWork and unregisterConfigWork check for that.
     */
    public WorkManager workManager = null;
    public MainApplication() {
        app = this;
    }

    public static MainApplication getApp() {
        return app;
    }

    public SystemSettingConfig mSystemSettingConfig;

    public Gson getGson() {
        return gson;
    }

    /**
     * Any style other than DayTheme counts as night, so passing NightTheme sets isNight to true.
     * The style applies to the given context at once, and later contexts pick it up through
     * setThemeMode.
     */
    public void changedThemeMode(Context c, int resid) {
        isNight=resid!= R.style.DayTheme;
        c.setTheme(resid);
    }

    /**
     * Call this before the context inflates its views, because setTheme only affects views created
     * after it.
     */
    public void setThemeMode(Context c) {
        if (isNight)
          c.setTheme(R.style.NightTheme);//这是夜间模式
        else
            c.setTheme(R.style.DayTheme);
    }

    /**
     * Removes every key in GTConfig's once-list from RateLimiter; the size check only skips the
     * loop when the list is empty.
     */
    private void clearOnceList() {
        ArrayList<String> onceList = GTConfig.instance().getOnceList();
        if (onceList.size() > 0) {
            for (int i = 0; i < onceList.size(); i++) {
                RateLimiter.removeKey(onceList.get(i));
            }
        }
    }

    /**
     * Builds a JSON object from ten MilkStraight constants and passes it as a string to
     * SdkBridge.initDatabase, together with the raw config, root directory and assets. Then it
     * attaches the host, sets the time data and passes the current language. initDatabase runs
     * before the other bridge calls.
     */
    public void initAppTerminal() {
        HeMexican.instance().subscribe();
        JSONObject tempParam = new JSONObject();
        try {
            tempParam.put(PairDecoder.decodePair("", ""), MilkStraight.k_data_listener);
            tempParam.put(PairDecoder.decodePair("", ""), MilkStraight.k_data_time_model);
            tempParam.put(PairDecoder.decodePair("", ""), MilkStraight.k_data_model);
            tempParam.put(PairDecoder.decodePair("", ""), MilkStraight.k_data_indic_model);
            tempParam.put(PairDecoder.decodePair("", ""), MilkStraight.k_data_line_model);
            tempParam.put(PairDecoder.decodePair("", ""), MilkStraight.k_data_linedata_model);
            tempParam.put(PairDecoder.decodePair("", ""), MilkStraight.k_data_formular_content);
            tempParam.put(PairDecoder.decodePair("", ""), MilkStraight.k_data_formular_param);
            tempParam.put(PairDecoder.decodePair("", ""), MilkStraight.k_data_request);
            tempParam.put(PairDecoder.decodePair("", ""), MilkStraight.k_data_notify_model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.logDebug(TAG, PairDecoder.decodePair("", "") + tempParam.toString());
        SdkBridge.getInstance().initDatabase(AppConfig.getInstance().rawConfig, GTConfig.instance().getRootDirectory(), getAssets(), tempParam.toString());
        SdkBridge.getInstance().attachHost();

        SdkBridge.getInstance().readIntSetting(AppConfig.getInstance().timeData);

        SdkBridge.getInstance().cancelRequest(GTConfig.instance().getLanguage());

    }

    public void initParam() {
        // The time zone offset comes from SdkBridge status, so the bridge has to be usable before
        // this runs.
        TimeFormatter.getInstance().applyTimeZoneOffset(SdkBridge.getInstance().getStatus());
        RateLimiter.init(this);
        // Preferences are read before CrashHandler.initialize, which takes its log directory from
        // GTConfig.
        GTConfig.instance().readPreference(this);
        initUMConfig();
        CrashHandler.initialize(GTConfig.instance().getRootLogDirectory());
        // The cache flag gates the Udesk, NBSAppAgent and JPush setup; initUMConfig above runs
        // whether or not it is set.
        if (AppConfig.getInstance().isCacheEnabled()) {

            UdeskSDKManager.getInstance().initApiKey(getApplicationContext(), getAppString(R.string.udesk_domain),
                    getAppString(R.string.udesk_key), getAppString(R.string.udesk_appid));
            // Production monitoring keys are used only when release logging and the
            // pre-environment flag are both true; every other combination uses the UAT key and
            // host.
            if (isReleaseLog()&&isPreEnv()) {
                NBSAppAgent.setLicenseKey(getAppString(R.string.tingyun_key_prd))
                        .setStartOption(16383)
                        .setRedirectHost(getAppString(R.string.tingyun_host_prd))
                        .start(getApplicationContext());
            } else {
                NBSAppAgent.setLicenseKey(getAppString(R.string.tingyun_key_uat))
                        .setStartOption(16383)
                        .setRedirectHost(getAppString(R.string.tingyun_host_uat))
                        .start(getApplicationContext());
            }
            // The value from ValueHolder is given to the agent after it has started.
            NBSAppAgent.setOaidData(ValueHolder.getValue());
            if (!isReleaseLog()) {
                JPushInterface.setDebugMode(true);
            }
            Logger.logInfo(TAG, PairDecoder.decodePair("", ""));
            // Collection authorization is turned on here, with auto wakeup off, before
            // JPushInterface.init; onCreate set it to false earlier.
            JCollectionAuth.setAuth(getApp(),true);
            JCollectionAuth.enableAutoWakeup(getApplicationContext(), false);
            JPushInterface.init(this);
        }
        // Both loggers are disabled only after the SDK setup above, so messages logged earlier in
        // this method are still written.
        if (isReleaseLog())
        {
            Logger.disableLogging();
            disable();
        }
        ServiceLauncher.getInstance().init(getApplicationContext());
        // When a test monkey is driving the UI, the whole QbSdk setup, including its callbacks, is
        // skipped.
        if (!isMonkeyRunning()) {

            // This callback only logs the result of view initialization; core-finished does
            // nothing.
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean arg0) {
                    Log.e(PairDecoder.decodePair("", ""),
                            PairDecoder.decodePair("", "") + arg0);
                }

                @Override
                public void onCoreInitFinished() {
                }
            };
            // The listener only logs download completion, install completion and download
            // progress.
            QbSdk.setTbsListener(new TbsListener() {
                @Override
                public void onDownloadFinish(int i) {
                    Log.d(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                }

                @Override
                public void onInstallFinish(int i) {
                    Log.d(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));

                }

                @Override
                public void onDownloadProgress(int i) {
                    Log.d(PairDecoder.decodePair("", ""),
                            PairDecoder.decodePair("", "") + i);
                }
            });
            // Only the manufacturer decides the QbSdk path; the ROM property is read only for the
            // debug line below.
            String manufacturer = Build.MANUFACTURER;
            String rom = getSystemProperty(PairDecoder.decodePair("", ""));
            Logger.debug(PairDecoder.decodePair("", "") + rom + PairDecoder.decodePair("", "") + manufacturer);

            // A manufacturer equal to the decoded constant gets QbSdk.preInit; every other
            // manufacturer gets initX5Environment. Both use the same callback.
            if (manufacturer.equals(PairDecoder.decodePair("", ""))) {
                QbSdk.preInit(getApplicationContext(), cb);
            } else {
                QbSdk.initX5Environment(getApplicationContext(), cb);
            }
        }
    }

    /**
     * Finds this process's name by matching myPid against the running app processes. It returns
     * null for a null context or when no entry matches.
     */
    public String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(PairDecoder.decodePair("", ""));
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * From Android P, WebView does not allow one data directory to be shared by several processes,
     * so a non-main process gets a suffix. The suffix is the process name, or the decoded default
     * through getString when the name is null or blank. Any exception, such as the
     * IllegalStateException thrown once WebView is in use, is ignored.
     */
    public void initPieWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            if (!getApp().getPackageName().equals(processName)) {//判断是否是主进程
                try {
                    WebView.setDataDirectorySuffix(getString(processName, PairDecoder.decodePair("", "")));
                }catch (Exception e)
                {

                }

            }
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // The base context must be attached first, because getProcessName and getPackageName in
        // initPieWebView need it; running here also puts the suffix call ahead of any WebView use
        // in onCreate.
        super.attachBaseContext(base);
        initPieWebView();


    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Pins fontScale to 1.0 so the system font size never changes text size. For example, a
        // user scale of 1.3 is reset to 1.0 and written back on the first call, and later calls
        // find 1.0 and skip the update.
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
            android.content.res.Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f; // 设置正常字体大小的倍数
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Prefers the current activity's resources and falls back to the application's; each entry
     * goes through StringHelper.convert into a new array of the same length.
     */
    public static String[] getAppArrayString(int id)
    {
        String temp[]=null;
        if(AppActivities.getSingleton().currentActivity() != null)
            temp= AppActivities.getSingleton().currentActivity().getResources().getStringArray(id);
        else
            temp= MainApplication.getApp().getResources().getStringArray(id);
        String result[]=new String[temp.length];
        for(int i=0;i<temp.length;i++)
        {
            result[i]= StringHelper.convert(temp[i]);
        }
        return result;
    }

    /**
     * Same resource choice as getAppArrayString, but the ints are returned without conversion.
     */
    public static int[] getAppIntString(int id) {
        int temp[] = AppActivities.getSingleton().currentActivity() != null ? AppActivities.getSingleton().currentActivity().getResources().getIntArray(id) : MainApplication.getApp().getResources().getIntArray(id);
        return temp;
    }


    public static String getAppString(int id) {

        // Resolves through the current activity when there is one, otherwise through the
        // application, and converts the result.
        return  StringHelper.convert(AppActivities.getSingleton().currentActivity() != null ? AppActivities.getSingleton().currentActivity().getString(id) : MainApplication.getApp().getString(id));

    }

    /**
     * The looked-up string is converted first and then formatted with args by String.format, so
     * the format specifiers have to survive StringHelper.convert.
     */
    public static String getAppString(int id, Object... args) {
        String info= AppActivities.getSingleton().currentActivity() != null ? AppActivities.getSingleton().currentActivity().getString(id) : MainApplication.getApp().getString(id, args);
        info=StringHelper.convert(info);
        return String.format(info, args);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logInfo(TAG, PairDecoder.decodePair("", ""));
        // A secondary process stops after the log line, so the handler, periodic work, lifecycle
        // tracking and analytics pre-init exist only in the main process.
        if (!isMainAppRun())
            return;
        // Collection authorization starts off here; initParam switches it on when the cache flag
        // allows.
        JCollectionAuth.setAuth(getApp(),false);
        // The no-argument Handler binds to the current looper; onCreate runs on the main thread,
        // so this is the main looper.
        mHandler = new Handler();
        registerConfigWork();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
                liveActivities++;
            }

            @Override
            public void onActivityStarted(final Activity activity) {


                foreActivities++;
                Logger.debug(PairDecoder.decodePair("", "") + foreActivities);
                // Lifecycle callbacks arrive on the main thread, so runOnUiThread runs the update
                // check at once, while reminderEnabled is still true. The block below clears that
                // flag right after, and without this order the check would be skipped.
                if (foreActivities == 1&&isAppOnForeground()) {
                    if (UpgradeManager.getInstance().reminderEnabled)
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (AppConfig.getInstance().isCacheEnabled()) {
                                    Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                                    setConfigPresenter(activity,true, null);
                                }

                            }
                        });
                }

                // Consumes the flag set when the app went to the background, so this runs once per
                // return. It cancels the reminder, turns SdkBridge logging off, and tracks status
                // only when the network is ready, the user was not kicked out, the activity is not
                // LoginActivity and the main screen has been shown. It then shows cached launch
                // content.
                if (isAppOnForeground()) {
                    if (UpgradeManager.getInstance().reminderEnabled) {
                        UpgradeManager.getInstance().reminderEnabled = false;
                        UpgradeManager.getInstance().cancelReminder();
                        SdkBridge.getInstance().setLogEnabled(false);
                        Logger.debug(PairDecoder.decodePair("", "")
                                + NetworkUtils.isCurrentNetworkReady() + !GTConfig.instance().mHasKickOut + !(activity instanceof LoginActivity) + GTConfig.instance().hasShowMain);
                        if (NetworkUtils.isCurrentNetworkReady() && !GTConfig.instance().mHasKickOut && !(activity instanceof LoginActivity) && GTConfig.instance().hasShowMain) {
                            Logger.debug(PairDecoder.decodePair("", ""));
                            UpgradeManager.getInstance().trackStatus();
                        }
                        Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + activity);
                        LaunchCacheManager.getInstance().showIfReady(activity);
                    }
                }
            }

            @Override
            public void onActivityResumed(final Activity activity) {
                Log.d(PairDecoder.decodePair("", ""),
                        PairDecoder.decodePair("", "") + activity.toString());

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

                foreActivities--;
                Logger.debug(PairDecoder.decodePair("", "") + foreActivities);
                // Reaching zero while the process no longer has foreground importance marks the
                // app as backgrounded. It sets the reminder flag, turns bridge logging on and
                // schedules the reminder, which the next start cancels.
                if (foreActivities == 0 && !isAppOnForeground()) {
                    UpgradeManager.getInstance().reminderEnabled = true;
                    SdkBridge.getInstance().setLogEnabled(true);
                    UpgradeManager.getInstance().scheduleReminder();
                    Logger.debug(PairDecoder.decodePair("", ""));
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                liveActivities--;
                // When the last created activity is destroyed, the periodic work is cancelled and
                // the service is stopped, using the activity being destroyed as context.
                if (liveActivities == 0) {
                    unregisterConfigWork();
                    GenderRepresentationService.stop(activity);
                }
            }
        });

        ChannelInfo c = new ChannelInfo();
        // Channel info is parsed on every main-process launch; the analytics pre-init below runs
        // only when the cache flag is set, ahead of the full init in initUMConfig.
        c.parseChannelInfo(c.getChannel(getApp()));
        if (AppConfig.getInstance().isCacheEnabled()) {
            Logger.logInfo(TAG, PairDecoder.decodePair("", ""));
            UMConfigure.preInit(this, BuildConfig_.getUmeng_appkey(), c.getChannel(this));
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.info(PairDecoder.decodePair("", ""));
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.info(PairDecoder.decodePair("", "") + level);
    }

    /**
     * Does the same teardown as onActivityDestroyed, but while exactly one activity is still live,
     * so the caller's activity is the only one left.
     */
    public void shotDownBackground(Activity activity) {
        if (liveActivities == 1) {
            unregisterConfigWork();
            GenderRepresentationService.stop(activity);
        }
    }

    public boolean isMonkeyRunning() {

        // isUserAMonkey is true while the UI is driven by the monkey test tool; initParam uses
        // this to skip QbSdk setup.
        if (ActivityManager.isUserAMonkey()) {

            //is running

            return true;

        }

        return false;
    }

    private void initUMConfig() {
        ChannelInfo c = new ChannelInfo();
        // Full analytics init with the ChannelInfo channel and phone device type; the null is the
        // push secret. SDK logging is switched off afterwards.
        UMConfigure.init(this, BuildConfig_.getUmeng_appkey(), c.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, null);
        Logger.logInfo(TAG, PairDecoder.decodePair("", ""));
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        UMConfigure.setLogEnabled(false);
    }

    /**
     * Copies the bundled formula asset into the root directory only when the local file is missing
     * or empty (length < 1), so a non-empty file is never overwritten. For example, a 0-byte file
     * left by createNewFile is filled by this same call. Every exception is ignored.
     */
    public void copyFormular() {

        String rawFormular = MilkStraight.ASSETS_DB;
        String localDbPath = GTConfig.instance().getRootDirectory();
        try {
            File localFolder = new File(localDbPath);
            File localFile = new File(localDbPath + PairDecoder.decodePair("", "") + rawFormular);
            Logger.debug(PairDecoder.decodePair("", "") + localFile.getPath());
            if (!localFolder.exists()) {
                localFolder.mkdirs();
            }
            if (!localFile.exists()) {
                Logger.debug(PairDecoder.decodePair("", ""));
                localFile.createNewFile();
            }

            if (localFile.length() < 1) {

                InputStream is = NativeAssetReaderA.openAsset(getAssets(), rawFormular);
                Logger.debug(PairDecoder.decodePair("", "") + localFile.getPath() + localFile.exists());
                FileOutputStream fos = new FileOutputStream(localFile);
                // Reads in 1 KB chunks and writes only len bytes each time, so a short last chunk,
                // such as 300 bytes, is not padded.
                byte[] buf = new byte[1024];
                int len = -1;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
                is.close();
                fos.close();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The main process is the one whose name equals the package name. A null ActivityManager, a
     * null process list, no pid match (process stays empty) or any exception all give false.
     */
    public static boolean isMainAppRun() {
        boolean isMainRun = false;
        try {
            int pid = android.os.Process.myPid();
            String process = "";
            ActivityManager mActivityManager = (ActivityManager) getApp().getApplicationContext().getSystemService(PairDecoder.decodePair("", ""));
            if (null == mActivityManager) {
                return false;
            }
            List<ActivityManager.RunningAppProcessInfo> listProcessInfo = mActivityManager.getRunningAppProcesses();
            if (null == listProcessInfo) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo info : listProcessInfo) {
                if (info.pid == pid) {
                    process = info.processName;
                    break;
                }
            }
            if (process.equals(getApp().getPackageName()))
                isMainRun = true;
        } catch (Exception e) {

        }
        return isMainRun;
    }

    /**
     * True only when a process named exactly like the package has IMPORTANCE_FOREGROUND; a
     * secondary process with another name never counts, whatever its importance.
     */
    public static boolean isAppOnForeground() {
        String packageName = "";
        try {
            ActivityManager am = (ActivityManager) getApp().getApplicationContext()
                    .getSystemService(PairDecoder.decodePair("", ""));
            packageName = getApp().getPackageName();
            /**
             * 获取Android设备中所有正在运行的App
             */
            if (am == null) {
                return false;
            }
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am
                    .getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // The name of the process that this object is associated with.
                if (appProcess.processName.equals(packageName)
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }

        } catch (Exception e) {
            Logger.info(PairDecoder.decodePair("", "") + e.getMessage());
        }
        return false;
    }

    /**
     * Delegates with delay set to false, which leads to postUpdateCheck.
     */
    public void setConfigPresenter(Activity c, boolean loading, ItemSelectListener std) {
        setConfigPresenter(c,loading,false,std);
    }

    /**
     * Builds the UpdateChecker once and reuses it until a listener clears mcPresenter. With no
     * caller listener, the default listener detaches and nulls it on either callback, so the next
     * call builds a fresh checker; a caller's listener is passed through as given. A delay of true
     * calls checkUpdate, and false calls postUpdateCheck.
     */
    public void setConfigPresenter(Activity c, boolean loading,boolean delay, ItemSelectListener std) {
        if (mcPresenter == null) {
            Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            if (std == null) {
                Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                mcPresenter = new UpdateChecker(new ItemSelectListener() {
                    @Override
                    public void onItemSelected(int target, String text) {
                        if (mcPresenter != null) {
                            mcPresenter.attachView(null);
                            mcPresenter = null;
                        }

                    }

                    @Override
                    public void onIndexChanged(int currentIndex) {
                        if (mcPresenter != null) {
                            mcPresenter.attachView(null);
                            mcPresenter = null;
                        }

                    }

                });
            } else {
                Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                mcPresenter = new UpdateChecker(std);

            }

        }
        if (delay)
            mcPresenter.checkUpdate(c,loading);
        else
            mcPresenter.postUpdateCheck(c,loading);
    }

    /**
     * Schedules MajorityButton every 15 minutes (15 * 60 * 1000 = 900000 ms, WorkManager's minimum
     * periodic interval), and only while a network is connected. REPLACE cancels any job with the
     * same unique name, so each main-process start restarts the schedule instead of adding a copy.
     */
    public void registerConfigWork() {

        try {
            workManager = WorkManager.getInstance(this);

            NBSAppAgent.infoLog(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        } catch (Exception e) {
            // The failure is reported to NBSAppAgent with two flags; workManager stays null, and
            // the check below then skips scheduling.
            Map<String, Object> params = new HashMap<>();
            params.put(PairDecoder.decodePair("", ""), true);
            params.put(PairDecoder.decodePair("", ""), false);
            NBSAppAgent.reportError(e.getMessage(), e, params);
        }

        if (workManager == null)
            return;
        String uniqueWorkName = PairDecoder.decodePair("", "");

        Constraints constraints =  new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        PeriodicWorkRequest periodicWork = new PeriodicWorkRequest.Builder(MajorityButton.class, 15 * 60 * 1000, TimeUnit.MILLISECONDS)
                .setConstraints(constraints).addTag(uniqueWorkName).build();
        workManager.enqueueUniquePeriodicWork(uniqueWorkName, ExistingPeriodicWorkPolicy.REPLACE, periodicWork);

        Log.d(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
    }

    public void unregisterConfigWork() {
        if (workManager == null)
            return;
        // cancelAllWork cancels every WorkManager job of the app, not only the periodic job tagged
        // above.
        workManager.cancelAllWork();
        Log.d(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Falls back to def when dest is null or only whitespace; for example, "  " returns def.
     */
    public String getString(String dest, String def) {
        return isEmpty(dest) ? def : dest;
    }

    /**
     * Runs a shell command made of a decoded prefix plus propName and returns the first line of
     * its output. It returns null on IOException or when there is no output.
     */
    public String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec(PairDecoder.decodePair("", "") + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return line;
    }

    /**
     * Whitespace-only strings count as empty, for example " \t".
     */
    public boolean isEmpty(String stricg) {
        return stricg == null || stricg.trim().length() == 0;
    }
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Only the minimum logging level changes, to INFO; WorkManager reads this when it
        // initializes, because the class is its Configuration.Provider.
        return new Configuration.Builder()
                .setMinimumLoggingLevel(android.util.Log.INFO)
                .build();
    }
    public boolean isUseLocalConfig() {
        return useLocalConfig;
    }

    public void setUseLocalConfig(boolean useLocalConfig) {
        this.useLocalConfig = useLocalConfig;
    }

    public void setSystemSettingConfig(SystemSettingConfig systemSettingConfig) {
        mSystemSettingConfig = systemSettingConfig;
    }
    /**
     * Shared with the default listener in setConfigPresenter, which nulls it. While it is
     * non-null, later checks reuse the same checker.
     */
    public UpdateChecker mcPresenter = null;

}
