/*
 * Builds the rows of a settings list and handles taps on them. Rows come either from fixed code
 * (the build...Groups methods) or from the app's JSON config (loadSettingGroups, then
 * parseSettingsArray, then parseSettingGroup). In both cases each header ParamMap is appended to a
 * caller-supplied MediaQueue, and the matching group of row ParamMaps goes into the returned list.
 * Current switch states and display texts are filled in from GTConfig by applyBooleanSwitch and
 * applyDisplayValue. A tap enters through onItemSelected, which stores the activity and dispatches
 * to handlers that save a setting, open a screen, start the Udesk chat, check for upgrades or log
 * out. Instance state is shared across these calls: activity must be set by onItemSelected before
 * logout reads it, and loadingDialog is shared by showLoading and dismissLoading.
 */
package app.settings3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import blue.analysis.factor.TeamPreparationActivity;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;
import cn.udesk.model.MsgNotice;

import com.base.common.ActivityManager;
import com.base.common.BuildConfig_;
import com.base.common.GTConfig;
import com.libs.base.AppActivities;
import com.libs.base.PermissionUtil;

import app.account.AccountActionHandler;
import app.MainApplication;
import bus.RxBus;
import cache.ActivityCache;
import app.callback.ItemSelectListener;
import app.channel2.ChannelInfo;
import account.ui.ChartConfig;
import app.config.AppConfig;
import app.crash.CrashHandler;
import app.crypto.PairDecoder;
import app.util.DeviceUtils;
import dialog2.ActionDialog;
import app.log2.Logger;
import app.logger.AppLogger;
import app.login2.LoginPresenter;
import account.NetworkUtils;
import app.params.ParamMap;
import app.permission.PermissionSettingDialog;
import app.queue.MediaQueue;
import sdk.bridge.SdkBridge;
import service.ServiceLauncher;
import upgrade.UpgradeChecker;
import app.sync.FileSyncTask;
import theme.SelectListener;
import theme.ThemeColorManager;
import timeutil.TimeFormatter;
import app.ui.LoadingDialog;
import app.upgrade.UpgradeNotifier;
import app.order6.DateUtils;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.inside.adopt.elect.LeaveDemandActivity;
import injury.mountain.board.lung.MilkStraight;
import injury.transform.advocate.DocumentMeterActivity;
import injury.transform.instrument.mass.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The static members only read config and GTConfig, so they can run without an instance. The
 * instance members keep the activity, loading dialog and login presenter between a tap and its
 * later callbacks.
 */
public class SettingsController {
    /**
     * Overwritten by onItemSelected on every tap. logout casts it to BaseActivity, and its onValue
     * callback finishes it, so the field must already hold a BaseActivity when logout runs.
     */
    public FragmentActivity activity;
    /**
     * Held so that dismissLoading can close the dialog opened by showLoading. It is null whenever
     * no dialog is held.
     */
    public LoadingDialog loadingDialog; // 加载框
    /**
     * Holds the presenter for the login dialog that logout opens. Both of its callbacks release it
     * and set it back to null. While a started presenter is held, a second logout call returns
     * early.
     */
    public LoginPresenter loginPresenter = null;

    /**
     * Tag passed to Logger by logout and checkStoragePermission. Every instance initialises it the
     * same way, including the fresh controllers created in handleLoginAction and handleNavigation.
     */
    public String logTag = PairDecoder.decodePair("", "");
    /**
     * Assigned in logout from the activity field, so the login callbacks can hide loading on that
     * screen after logout has returned.
     */
    public BaseActivity baseActivity;

    public boolean enabled = false;
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Walks a config array and turns each enabled entry into one header plus, when it has
     * children, one group. Headers go into headerModel and groups are appended to groupModels, so
     * the caller's collections are mutated in place.
     */
    public static void parseSettingsArray(JSONArray array, MediaQueue headerModel, ArrayList<MediaQueue> groupModels) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // optJSONObject gives null for an entry that is not an object, and optBoolean gives
            // false when the flag is absent. In either case the entry is skipped without adding a
            // header.
            if (item != null && item.optBoolean(PairDecoder.decodePair("", ""))) {
                ParamMap headerValue = new ParamMap();
                String key = item.optString(PairDecoder.decodePair("", ""));

                // The header row carries only one string: the entry's own key read just above.
                headerValue.putString(PairDecoder.decodePair("", ""), key);
                headerModel.add(headerValue);
                JSONArray subArray1 = item.optJSONArray(PairDecoder.decodePair("", ""));
                // Only a non-empty child array adds a group. For example, if three entries are
                // enabled and only the last has children, headerModel gains three rows but
                // groupModels gains one, so the two lists need not stay the same length.
                if (subArray1 != null && subArray1.length() > 0)
                    groupModels.add(parseSettingGroup(subArray1));
            }
        }
    }

    /**
     * Turns one child array into a group. Every element whose flag is true becomes a row; its
     * fields are copied in, and its type decides whether a live value is attached.
     */
    public static MediaQueue parseSettingGroup(JSONArray array) {
        MediaQueue group = new MediaQueue();
        for (int i = 0; i < array.length(); i++) {
            JSONObject settingItem = array.optJSONObject(i);
            // The subtitle is read before the flag test because it serves twice: as a stored
            // field, and as the lookup key passed to applyBooleanSwitch or applyDisplayValue
            // below.
            String subtitle = settingItem.optString(PairDecoder.decodePair("", ""));
            if (settingItem.optBoolean(PairDecoder.decodePair("", ""))) {
                ParamMap subValue = new ParamMap();
                subValue.putString(PairDecoder.decodePair("", ""), subtitle);
                // 按当前语言取标题
                String textKey = "";
                // The JSON field used for the title depends on the current language. One language
                // value selects the first field and every other language selects the second, so a
                // config must provide both for titles to appear in every language.
                if (GTConfig.instance().getLanguage().equals(PairDecoder.decodePair("", "")))
                    textKey = PairDecoder.decodePair("", "");
                else
                    textKey = PairDecoder.decodePair("", "");

                // Whichever field was chosen, the text is stored under a single key, so later
                // readers of the row do not need to know the language.
                subValue.putString(PairDecoder.decodePair("", ""), settingItem.optString(textKey));
                // The type is kept in a local as well as in the row because it also selects,
                // further down, which live value to attach.
                String sub1Type = settingItem.optString(PairDecoder.decodePair("", ""));
                subValue.putString(PairDecoder.decodePair("", ""), sub1Type);

                // These fields are copied verbatim from the JSON element with optString. Nothing
                // here checks their content.
                subValue.putString(PairDecoder.decodePair("", ""), settingItem.optString(PairDecoder.decodePair("", "")));
                subValue.putString(PairDecoder.decodePair("", ""), settingItem.optString(PairDecoder.decodePair("", "")));

                subValue.putString(PairDecoder.decodePair("", ""), settingItem.optString(PairDecoder.decodePair("", "")));

                subValue.putString(PairDecoder.decodePair("", ""), settingItem.optString(PairDecoder.decodePair("", "")));
                // Only two type values get a live value: one gets a boolean from
                // applyBooleanSwitch, the other gets a text from applyDisplayValue. Rows of any
                // other type keep only the copied fields.
                if (sub1Type.equals(PairDecoder.decodePair("", ""))) {
                    applyBooleanSwitch(subtitle, subValue);
                } else if (sub1Type.equals(PairDecoder.decodePair("", ""))) {
                    applyDisplayValue(subtitle, subValue);
                }
                // Rows are added in array order and disabled elements are skipped. A row's
                // position in the group can therefore be smaller than its index in the JSON array.
                group.add(subValue);
            }
        }
        // The group may be empty if no element is enabled. parseSettingsArray still adds it,
        // because that method checks only the child array's length.
        return group;
    }

    /**
     * Writes the current value, as display text, into a row. Three subtitle keys are recognised:
     * language, up-colour scheme and SDK status. For any other key the row is left unchanged. The
     * parameter named headerValue actually receives a row.
     */
    public static void applyDisplayValue(String subtitleKey, ParamMap headerValue) {
        if (subtitleKey.equals(PairDecoder.decodePair("", ""))) {
            // Two language values get their own text. Every other language, including an unset
            // one, falls through to the third text.
            if (GTConfig.instance().getLanguage().equals(PairDecoder.decodePair("", ""))) {
                headerValue.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.zh_CN));
            } else if (GTConfig.instance().getLanguage().equals(PairDecoder.decodePair("", ""))) {
                headerValue.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.zh_TW));
            } else {
                headerValue.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.en));
            }
        } else if (subtitleKey.equals(PairDecoder.decodePair("", ""))) {
            // Only one stored colour-config value shows the greenUp text. Any other value,
            // including none, shows redUp.
            if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
                headerValue.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.greenUp));
            } else {
                headerValue.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.redUp));
            }
        } else if (subtitleKey.equals(PairDecoder.decodePair("", ""))) {
            // The two branches differ only in the prefix placed before the status number. For
            // example, status 5 gives the first prefix followed by "5", and status -2 gives the
            // second prefix followed by "-2".
            if (SdkBridge.getInstance().getStatus() >= 0) {
                headerValue.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + SdkBridge.getInstance().getStatus());
            } else {
                headerValue.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + SdkBridge.getInstance().getStatus());
            }
        }
    }

    /**
     * Attaches a switch's current state to a row. Each recognised subtitle key maps to one
     * GTConfig boolean with its own default, and an unrecognised key leaves the row without a
     * boolean. A default only matters until a value has been stored.
     */
    public static void applyBooleanSwitch(String subtitleKey, ParamMap headerValue) {
        if (subtitleKey.equals(PairDecoder.decodePair("", ""))) {
            // This branch calls the one-argument getter, so its fallback when nothing is stored
            // comes from GTConfig rather than from this class.
            headerValue.putBoolean(PairDecoder.decodePair("", ""), GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", "")));
        } else if (subtitleKey.equals(PairDecoder.decodePair("", ""))) {
            // With a false default, this switch shows as off until the user turns it on.
            headerValue.putBoolean(PairDecoder.decodePair("", ""), GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false));
        } else if (subtitleKey.equals(PairDecoder.decodePair("", ""))) {
            headerValue.putBoolean(PairDecoder.decodePair("", ""), GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false));
        } else if (subtitleKey.equals(PairDecoder.decodePair("", ""))) {
            // The branches from here on mostly default to true, so those switches show as on
            // before the user has ever touched them.
            headerValue.putBoolean(PairDecoder.decodePair("", ""), GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), true));
        } else if (subtitleKey.equals(PairDecoder.decodePair("", ""))) {
            headerValue.putBoolean(PairDecoder.decodePair("", ""), GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), true));
        } else if (subtitleKey.equals(PairDecoder.decodePair("", ""))) {
            headerValue.putBoolean(PairDecoder.decodePair("", ""), GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), true));
        } else if (subtitleKey.equals(PairDecoder.decodePair("", ""))) {
            headerValue.putBoolean(PairDecoder.decodePair("", ""), GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), true));
        } else if (subtitleKey.equals(PairDecoder.decodePair("", ""))) {
            headerValue.putBoolean(PairDecoder.decodePair("", ""), GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), true));
        } else if (subtitleKey.equals(PairDecoder.decodePair("", ""))) {
            // The last key defaults to false again. Changing any of these defaults changes what a
            // fresh install displays.
            headerValue.putBoolean(PairDecoder.decodePair("", ""), GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false));
        }
    }

    /**
     * Handles the button picked in the permission dialog. Only the agree button builds an Intent
     * whose data is a Uri made from a scheme and this app's package name, then starts it.
     */
    private void onPermissionDialogResult(Activity activity, int which) {
        if (which == R.id.tv_agree) {
            Intent intent = new Intent(PairDecoder.decodePair("", ""));
            intent.setData(Uri.fromParts(PairDecoder.decodePair("", ""), activity.getPackageName(), null));
            activity.startActivity(intent);
        } else {
            // Any other button still continues to the Udesk chat, so refusing to open settings
            // does not block support.
            openUdeskChat(activity);
        }
    }

    /**
     * Convenience entry that always passes true, which makes the permission check depend on
     * DateUtils.checkRefreshInterval.
     */
    public void proceedWithStorageCheck(Context context) {
        checkStorageAndProceed(context, true);
    }

    public void checkStorageAndProceed(Context context, boolean haltOnPermissionDenied) {
        AppLogger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        // Truth table: with false, checkStoragePermission always runs. With true, it runs only
        // when checkRefreshInterval returns false. The context must be an Activity, or the cast
        // throws ClassCastException.
        if (!haltOnPermissionDenied || !DateUtils.checkRefreshInterval())
            checkStoragePermission(((Activity) context));
    }

    /**
     * Registered as the Udesk new-message listener in openUdeskChat. A non-null notice stores 1
     * through saveMyMessage and posts true on RxBus; a null notice changes nothing.
     */
    public static void onUdeskNotice(MsgNotice msgNotice) {
        if (msgNotice!=null){
            GTConfig.instance().saveMyMessage(PairDecoder.decodePair("", ""), 1);
            RxBus.getInstance().post(PairDecoder.decodePair("", ""), true);
        }
    }

    /**
     * Opens the Udesk chat. It first clears the message marker, then picks a client id, builds the
     * default user info, registers the message listener and enters the chat.
     */
    public final void openUdeskChat(Activity context) {
        // openUdeskChat writes 0 and posts false through the same two calls that onUdeskNotice
        // uses with 1 and true, so opening the chat resets what a notice set.
        GTConfig.instance().saveMyMessage(PairDecoder.decodePair("", ""), 0);
        RxBus.getInstance().post(PairDecoder.decodePair("", ""), false);

        String clientId;
        Map<String, String> info = new HashMap<>();
        // Guest accounts always use the device id and get an empty phone entry. Other accounts use
        // mCurLoginPhone when it is non-empty. A logged-in user with no stored phone gets the
        // device id as client id, but the phone entry still holds that empty mCurLoginPhone.
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
            clientId = DeviceUtils.getDeviceId2(context);
            info.put(PairDecoder.decodePair("", ""), "");
        } else {
            if (GTConfig.instance().mCurLoginPhone.isEmpty())
                clientId = DeviceUtils.getDeviceId2(context);
            else
                clientId = GTConfig.instance().mCurLoginPhone;
            info.put(PairDecoder.decodePair("", ""), GTConfig.instance().mCurLoginPhone);
        }
        info.put(PairDecoder.decodePair("", ""), clientId);
        // The language value comes from AppConfig's localized strings and is only used inside the
        // formatted entry below.
        String language = AppConfig.getInstance().getLocalizedString(PairDecoder.decodePair("", ""));

        // The format string receives five values in this order: language, channel, version,
        // application id and device id. Changing the order here changes the text the chat
        // receives.
        info.put(PairDecoder.decodePair("", ""), String.format(PairDecoder.decodePair("", ""), language,
                ChannelInfo.channel,
                ChannelInfo.version,
                BuildConfig_.getApplicationId(), ChannelInfo.deviceId));

        UdeskConfig.Builder builder =new UdeskConfig.Builder();

        builder.setUserForm(true);
        // The listener is registered before entering the chat, so notices that arrive during the
        // session reach onUdeskNotice. Because the lambda calls only a static method, it does not
        // capture this controller.
        UdeskSDKManager.getInstance().setNewMessage(msg -> onUdeskNotice(msg));

        builder.setDefaultUserInfo(info);
        // entryChat is given the application context and clientId. The activity parameter is used
        // only to read the device id.
        UdeskSDKManager.getInstance().entryChat(context.getApplicationContext(), builder.build(), clientId);
    }

    /**
     * Static wrapper that lets the anonymous permission callback in checkStoragePermission reach
     * openUdeskChat on a given controller.
     */
    public static void launchUdeskChat(SettingsController controller, Activity activity) {
        controller.openUdeskChat(activity);
    }

    /**
     * Builds a single row from an item id, a subtitle type and an icon name. Besides these three,
     * it puts one PairDecoder value and one literal empty string under two other keys.
     */
    public ParamMap createSettingItem(String itemId, String subTitleType, String iconName) {
        ParamMap hv = new ParamMap();

        hv.putString(PairDecoder.decodePair("", ""), itemId);
        hv.putString(PairDecoder.decodePair("", ""), subTitleType);
        hv.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        hv.putString(PairDecoder.decodePair("", ""), "");

        hv.putString(PairDecoder.decodePair("", ""), iconName);
        return hv;
    }

    /**
     * Applies a chosen option and closes the option screen. The key selects one of four paths: two
     * theme keys, three language keys, or anything else, which is treated as a time-zone number.
     */
    public final void applySettingValue(FragmentActivity activity, String key, String value) {
        if(key.equals(PairDecoder.decodePair("", ""))) {
            // The theme manager is switched first, then the matching colour config is saved.
            // Finishing the activity returns from the option screen once both are done.
            ThemeColorManager.getInstance().applyDarkTheme();
            GTConfig.instance().savePrefColorConfig(PairDecoder.decodePair("", ""));
            activity.finish();
        }else if(key.equals(PairDecoder.decodePair("", ""))){
            ThemeColorManager.getInstance().applyLightTheme();
            GTConfig.instance().savePrefColorConfig(PairDecoder.decodePair("", ""));
            activity.finish();
        }else if(key.equals(PairDecoder.decodePair("", "")) || key.equals(PairDecoder.decodePair("", ""))
                || key.equals(PairDecoder.decodePair("", ""))){
            // The inner tests repeat the outer three, so exactly one saveLanguage call runs for
            // each language key.
            if(key.equals(PairDecoder.decodePair("", ""))){
                GTConfig.instance().saveLanguage(PairDecoder.decodePair("", ""));
            }else if(key.equals(PairDecoder.decodePair("", ""))){
                GTConfig.instance().saveLanguage(PairDecoder.decodePair("", ""));
            }else if(key.equals(PairDecoder.decodePair("", ""))){
                GTConfig.instance().saveLanguage(PairDecoder.decodePair("", ""));
            }
            // Everything after the save reads the new language. cancelRequest receives the value
            // GTConfig has just stored, and configureLanguage runs before loadAssetConfig, so
            // assets are reloaded under the new locale.
            SdkBridge.getInstance().cancelRequest(GTConfig.instance().getLanguage());
            GTConfig.instance().configureLanguage(activity);
            AppConfig.getInstance().loadAssetConfig();

            // The ChartConfig instance is cleared and the push alias and tags are reset with null,
            // so later code picks them up again under the new language.
            ChartConfig.clearInstance();
            GTConfig.instance().setJpushAliasAndTags(null);

            // The main activity is looked up in ActivityCache by its simple class name plus
            // HeMexican.mainNum. It may not be cached, hence the null check before finishing it.
            DocumentMeterActivity activityMain = (DocumentMeterActivity)
                    ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
            if (activityMain != null)
                activityMain.finish();

            // The LeaveDemandActivity static instance is finished as well when present, then the
            // main tab is shown and this screen is finished last. The values 16 and the
            // PairDecoder string are passed through as they stand.
            if (LeaveDemandActivity.instance != null)
                LeaveDemandActivity.instance.finish();

            ActivityManager.showMainTab(activity,
                    PairDecoder.decodePair("", ""), 16);
            activity.finish();
        }else {
            // Any other key must be an integer string. For example, "8" becomes 8, and "-5"
            // becomes -5, for logging, SdkBridge.setTimeZone and TimeFormatter.reapplyTimeZone. A
            // non-numeric key throws NumberFormatException here, before anything is set or the
            // activity finishes.
            Logger.error(PairDecoder.decodePair("", "")+Integer.valueOf(key));
            SdkBridge.getInstance().setTimeZone(Integer.valueOf(key));
            TimeFormatter.getInstance().reapplyTimeZone(Integer.valueOf(key));
            activity.finish();
        }
    }

    /**
     * Handles item actions that do not open a new screen: clear-cache dialog, version check, quit
     * dialog, logout and config refresh. An action matching none of these does nothing.
     */
    public final void handleItemAction(FragmentActivity activity,String action) {
        if (action.equals(PairDecoder.decodePair("", ""))) {
            // The activity is cast to BaseActivity for the cache dialog, so this action requires a
            // BaseActivity.
            ActionDialog.showCacheClearDialog((BaseActivity) activity).show();
        } else if (action.equals(PairDecoder.decodePair("", ""))) {
            // When checkNetworkOrShowTip returns false, the method returns before any checker or
            // notifier is created.
            if (!NetworkUtils.checkNetworkOrShowTip())
                return;
            UpgradeChecker updateChecker = new UpgradeChecker();
            UpgradeNotifier upgradeNotifier = new UpgradeNotifier();
            // The callback keeps GTConfig.hasNewVersion in step with the result. OPTIONAL and
            // MANDATORY both set it true but open different dialogs, and any other status sets it
            // false.
            updateChecker.setCallback(new UpgradeChecker.UpgradeCallback() {
                @Override
                public void onResult(UpgradeChecker.UpgradeStatus state, String version, String baseVersion) {
                    if (state == UpgradeChecker.UpgradeStatus.OPTIONAL) {
                        GTConfig.instance().hasNewVersion = true;
                        upgradeNotifier.showOptionalUpgradeDialog(version,baseVersion);
                    } else if (state == UpgradeChecker.UpgradeStatus.MANDATORY) {
                        GTConfig.instance().hasNewVersion = true;
                        upgradeNotifier.showUpgradeDialog(version,baseVersion);
                    } else {
                        GTConfig.instance().hasNewVersion = false;
                    }
                }
            });
        } else if (action.equals(PairDecoder.decodePair("", ""))) {
            ActionDialog.showQuitDialog(activity).show();
        } else if (action.equals(PairDecoder.decodePair("", ""))) {
            // Logout relies on the activity field, which onItemSelected has set before dispatching
            // here.
            logout(activity);
        } else if (!action.equals(PairDecoder.decodePair("", ""))
                && action.equals(PairDecoder.decodePair("", ""))) {
            // The refresh also needs the network. Loading is shown before the request, and each
            // callback below dismisses it.
            if (!NetworkUtils.checkNetworkOrShowTip())
                return;
            showLoading(activity);
            // 刷新配置
            MainApplication.getApp().setConfigPresenter(activity, true, new ItemSelectListener() {
                @Override
                public void onItemSelected(int code, String errMsg) {
                    // Toasts go to whatever activity is current when the callback fires, not to
                    // the one that started the refresh, and are skipped when there is none.
                    BaseActivity shown = (BaseActivity) AppActivities.getSingleton().currentActivity();
                    if (shown != null) {
                        // Code 2 is the only failure result: it shows new_config_fail. Any other
                        // code, for example 0, shows new_config.
                        if (code == 2) {
                            shown.showToastPopWindow(MainApplication.getAppString(R.string.new_config_fail));
                        } else {
                            shown.showToastPopWindow(MainApplication.getAppString(R.string.new_config));
                        }
                    }
                    // Loading is dismissed whatever the result. The shared mcPresenter is then
                    // detached and set to null, so it no longer references a view after the
                    // refresh ends.
                    dismissLoading();
                    if (MainApplication.getApp().mcPresenter != null) {
                        MainApplication.getApp().mcPresenter.attachView(null);
                        MainApplication.getApp().mcPresenter = null;
                    }
                }

                @Override
                public void onIndexChanged(int index) {
                    BaseActivity shown = (BaseActivity) AppActivities.getSingleton().currentActivity();
                    if (shown != null)
                        shown.showToastPopWindow(MainApplication.getAppString(R.string.new_config));

                    dismissLoading();
                    if (MainApplication.getApp().mcPresenter != null) {
                        MainApplication.getApp().mcPresenter.attachView(null);
                        MainApplication.getApp().mcPresenter = null;
                    }
                }
            });
        }
    }

    /**
     * Saves a toggled switch. The item id chooses which GTConfig boolean receives checked, and ids
     * matching no branch are ignored.
     */
    public void onSwitchChanged(FragmentActivity activity, ParamMap item, boolean checked) {
        String itemId = item.getString(PairDecoder.decodePair("", ""));
        if (itemId.equals(PairDecoder.decodePair("", ""))) {
            GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), checked);
            // 保持屏幕常亮
            if (GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false)) {
                activity.getWindow().addFlags(128);
            } else {
                activity.getWindow().clearFlags(128);
            }
        } else if (itemId.equals(PairDecoder.decodePair("", ""))) {
            GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), checked);
        } else if (itemId.equals(PairDecoder.decodePair("", ""))) {
            GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), checked);
        } else if (itemId.equals(PairDecoder.decodePair("", ""))) {
            GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), checked);
        } else if (itemId.equals(PairDecoder.decodePair("", ""))) {
            GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), checked);
        } else if (itemId.equals(PairDecoder.decodePair("", ""))) {
            GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), checked);
        } else if (itemId.equals(PairDecoder.decodePair("", ""))) {
            GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), checked);
        } else if (itemId.equals(PairDecoder.decodePair("", ""))) {
            GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), checked);
        } else if (itemId.equals(PairDecoder.decodePair("", ""))) {
            GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), checked);
        }
    }

    /**
     * Builds the colour option list: one header with an empty title and one group holding two
     * rows, labelled greenUp and redUp. Each row gets three strings, the middle one being the
     * localized label.
     */
    public ArrayList<MediaQueue> buildThemeColorGroups(MediaQueue headerModel) {
        ArrayList<MediaQueue> optionsArray = new ArrayList<>();
        MediaQueue settingGroup2 = new MediaQueue();
        ParamMap headerValue2 = new ParamMap();
        headerValue2.putString(PairDecoder.decodePair("", ""), "");
        headerModel.add(headerValue2);

        ParamMap subValue21 = new ParamMap();
        subValue21.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue21.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.greenUp));
        subValue21.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));

        settingGroup2.add(subValue21);
        ParamMap subValue22 = new ParamMap();
        subValue22.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue22.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.redUp));
        subValue22.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup2.add(subValue22);
        optionsArray.add(settingGroup2);
        return optionsArray;
    }

    /**
     * Logs out. Guests are switched to the real account type and sent to the login screen
     * directly; other accounts go through a login dialog whose callbacks clean up the presenter.
     */
    public final void logout(Activity activity) {
        // Cast from the activity field, not from the parameter. It throws if onItemSelected has
        // not stored a BaseActivity first.
        baseActivity = (BaseActivity) this.activity;
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
            // The account type is changed before backLogin, and the analytics login page is set,
            // so the login screen opens for a real account. false is passed to backLogin on this
            // path, while the dialog path passes true.
            GTConfig.instance().setAccountType(GTConfig.ACC_TYPE_REAL);
            MilkStraight.ANALYTICS_LOGIN_PAGE = PairDecoder.decodePair("", "");
            ActivityManager.backLogin(activity,false);
        } else {
            // If a presenter already exists and its login has started, the call logs and returns,
            // so a second tap cannot open a second dialog.
            if (loginPresenter != null) {
                if (loginPresenter.loginStarted) {
                    Logger.logError(logTag, PairDecoder.decodePair("", ""));
                    return;
                }
            }
            // A new presenter is created for each dialog. Both callbacks hide loading, release it,
            // detach the view and set the field to null, which lets the next logout start fresh.
            loginPresenter = new LoginPresenter(activity);
            loginPresenter.showLoginDialog(activity, new SelectListener() {
                @Override
                public void onSelected(int i, String errMsg) {
                    baseActivity.hideLoading();
                    Logger.logInfo(logTag, PairDecoder.decodePair("", "") + i);
                    GTConfig.instance().hasShowMain = true;
                    ActivityManager.backLogin(activity,true);
                    if (loginPresenter != null) {
                        loginPresenter.release2();
                        loginPresenter.attachView(null);
                        loginPresenter = null;
                    }
                }

                @Override
                public void onValue(Object o) {
                    Logger.logInfo(logTag, PairDecoder.decodePair("", "") + o);
                    SettingsController.this.activity.finish();
                    baseActivity.hideLoading();
                    if (loginPresenter != null) {
                        loginPresenter.release2();
                        loginPresenter.attachView(null);
                        loginPresenter = null;
                    }
                }
            });
        }
    }

    /**
     * Uploads the crash log for the logged-in user. Nothing happens when getLoginName is an empty
     * string. The remote URL and header come from ServiceLauncher, the file path from
     * CrashHandler.logPath, and the collection name from the app config.
     */
    public final void syncAccountData(Context context) {
        if (!GTConfig.instance().getLoginName().equals("")) {
            String fileRemoteUrl = ServiceLauncher.getInstance().getFileRemoteUrl();
            String file_header = ServiceLauncher.getInstance().getFileHeader();
            String file_url = CrashHandler.logPath;
            String collection_name = AppConfig.getInstance().configJson.optString(PairDecoder.decodePair("", ""));
            FileSyncTask collector = new FileSyncTask(fileRemoteUrl, file_header,
                    file_url, collection_name);
            // This dialog is local and separate from the loadingDialog field, so dismissLoading
            // does not affect it. Each callback dismisses it itself.
            LoadingDialog loadingDialog = LoadingDialog.createWithTitle(context, "", "");
            collector.fetchUpdate(GTConfig.instance().getLoginName(), new FileSyncTask.UpdateCallback() {
                @Override
                public void onSuccess() {
                    loadingDialog.dismiss();
                    // On both success and failure, the toast goes to the current activity if there
                    // is one, after the dialog has been dismissed.
                    BaseActivity shown = (BaseActivity) AppActivities.getSingleton().currentActivity();
                    if (shown != null)
                        shown.showToastPopWindow(PairDecoder.decodePair("", ""));
                }

                @Override
                public void onFailure() {
                    loadingDialog.dismiss();
                    BaseActivity shown = (BaseActivity) AppActivities.getSingleton().currentActivity();
                    if (shown != null)
                        shown.showToastPopWindow(PairDecoder.decodePair("", ""));
                }
            });
        }
    }

    /**
     * Builds the main settings list as three groups, adding one header per group so that header
     * and group positions match. With the base rows plus those added by account type, the first
     * group has 2 rows for guests, 5 for real accounts and 4 for any other type.
     */
    public ArrayList<MediaQueue> buildMainSettingGroups(MediaQueue headerModel) {
        ArrayList<MediaQueue> optionsArray = new ArrayList<>();
        MediaQueue settingGroup1 = new MediaQueue();
        ParamMap headerValue1 = new ParamMap();
        headerValue1.putString(PairDecoder.decodePair("", ""), "");
        headerModel.add(headerValue1);

        ParamMap subValue11 = new ParamMap();
        subValue11.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue11.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.system_network_title));
        subValue11.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        // Switch rows get their current state from applyBooleanSwitch, the same helper used by the
        // config-driven path in parseSettingGroup.
        applyBooleanSwitch(PairDecoder.decodePair("", ""), subValue11);
        settingGroup1.add(subValue11);

        // The outer test admits every non-guest type, and the inner test narrows to real accounts
        // for the password row. The auto-login and upload rows therefore also appear for other
        // non-guest types.
        if (GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_GUEST) {
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
                ParamMap subValue13 = new ParamMap();
                subValue13.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                subValue13.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.system_update_password_title));
                subValue13.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                settingGroup1.add(subValue13);
            }

            ParamMap subValue14 = new ParamMap();
            subValue14.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            subValue14.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.system_auto_login_title));
            subValue14.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            applyBooleanSwitch(PairDecoder.decodePair("", ""), subValue14);
            settingGroup1.add(subValue14);

            ParamMap subValue15 = new ParamMap();
            subValue15.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            subValue15.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.system_upload_title));
            subValue15.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            settingGroup1.add(subValue15);
        }
        ParamMap subValue16 = new ParamMap();
        subValue16.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue16.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.system_upload_config_title));
        subValue16.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup1.add(subValue16);
        optionsArray.add(settingGroup1);

        MediaQueue settingGroup2 = new MediaQueue();
        ParamMap headerValue2 = new ParamMap();
        headerValue2.putString(PairDecoder.decodePair("", ""), "");
        headerModel.add(headerValue2);

        ParamMap subValue21 = new ParamMap();
        subValue21.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue21.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.system_color_set_title));
        subValue21.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        // The colour row gets its display text from applyDisplayValue, so it shows the stored
        // scheme when the list is built.
        applyDisplayValue(PairDecoder.decodePair("", ""), subValue21);
        settingGroup2.add(subValue21);

        ParamMap subValue22 = new ParamMap();
        subValue22.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue22.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.system_sound_set_title));
        subValue22.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup2.add(subValue22);
        optionsArray.add(settingGroup2);

        // The third group always starts with five rows: clear cache, screen switch, version
        // update, version and about. It then adds rows by account type.
        MediaQueue settingGroup3 = new MediaQueue();
        ParamMap headerValue3 = new ParamMap();
        headerValue3.putString(PairDecoder.decodePair("", ""), "");
        headerModel.add(headerValue3);
        ParamMap subValue31 = new ParamMap();
        subValue31.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue31.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.system_clear_cache_title));
        subValue31.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup3.add(subValue31);

        ParamMap subValue32 = new ParamMap();
        subValue32.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue32.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.system_screen_bright_title));
        subValue32.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        applyBooleanSwitch(PairDecoder.decodePair("", ""), subValue32);
        settingGroup3.add(subValue32);
        ParamMap subValue33 = new ParamMap();
        subValue33.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue33.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.system_version_update_title));
        subValue33.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup3.add(subValue33);

        ParamMap subValue34 = new ParamMap();
        subValue34.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue34.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.system_version_title));
        subValue34.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup3.add(subValue34);

        ParamMap subValue35 = new ParamMap();
        subValue35.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue35.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.system_about_us_title));
        subValue35.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup3.add(subValue35);
        // Real accounts get the device row, and get the account-cancel row only when
        // isCrashReportEnabled is true. A real account therefore ends with 8 or 9 rows here.
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
            if (AppConfig.getInstance().isCrashReportEnabled()) {
                ParamMap subValue36 = new ParamMap();
                subValue36.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                subValue36.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.system_account_cancel));
                subValue36.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                settingGroup3.add(subValue36);
            }

            ParamMap subValue38 = new ParamMap();
            subValue38.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            subValue38.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.system_my_device_title));
            subValue38.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            settingGroup3.add(subValue38);
        }

        // Change-login and exit-login are added for every non-guest type. Guests keep 5 rows in
        // this group and other non-real types get 7.
        if (GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_GUEST) {
            ParamMap subValue39 = new ParamMap();
            subValue39.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            subValue39.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.system_change_login_title));
            subValue39.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            settingGroup3.add(subValue39);

            ParamMap subValue310 = new ParamMap();
            subValue310.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            subValue310.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.system_exit_login_title));
            subValue310.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            settingGroup3.add(subValue310);
        }
        optionsArray.add(settingGroup3);
        return optionsArray;
    }

    /**
     * Public alias that delegates straight to loadSettingGroups.
     */
    public static ArrayList<MediaQueue> getSettingGroups(MediaQueue headerModel, String key) {
        return loadSettingGroups(headerModel, key);
    }

    /**
     * Reads a settings list from the app config. For the first two keys, or for the third, the
     * value under the key is an object holding three arrays, one per account type. For any other
     * key, the value is the array itself.
     */
    public static ArrayList<MediaQueue> loadSettingGroups(MediaQueue headerModel, String key) {
        JSONArray removeArray;
        ArrayList<MediaQueue> groupModels = new ArrayList<>();
        if (key.equals(PairDecoder.decodePair("", "")) ||
                PairDecoder.decodePair("", "").equals(key)) {
            JSONObject server_config = AppConfig.getInstance().configJson.optJSONObject(key);
            // A missing object ends the call with an empty list, and headerModel is left
            // untouched.
            if (server_config == null)
                return groupModels;
            // Guest, demo and any other account type each select their own array. A type without a
            // matching array gets null and therefore an empty result.
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                // 未登录
                removeArray = server_config.optJSONArray(PairDecoder.decodePair("", ""));
            } else if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                // 游客
                removeArray = server_config.optJSONArray(PairDecoder.decodePair("", ""));
            } else {
                // 普通用户
                removeArray = server_config.optJSONArray(PairDecoder.decodePair("", ""));
            }
        } else if (PairDecoder.decodePair("", "").equals(key)) {
            // This branch selects arrays exactly as the first one does. Only the set of keys
            // leading here differs.
            JSONObject server_config = AppConfig.getInstance().configJson.optJSONObject(key);
            if (server_config == null)
                return groupModels;
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                // 未登录
                removeArray = server_config.optJSONArray(PairDecoder.decodePair("", ""));
            } else if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                // 游客
                removeArray = server_config.optJSONArray(PairDecoder.decodePair("", ""));
            } else {
                // 普通用户
                removeArray = server_config.optJSONArray(PairDecoder.decodePair("", ""));
            }
        } else {
            // For plain keys the array is read directly, and a missing key gives null.
            removeArray = AppConfig.getInstance().configJson.optJSONArray(key);
        }
        // Parsing runs only for a non-empty array. Otherwise both the returned list and
        // headerModel stay as they were.
        if (removeArray != null && removeArray.length() > 0) {
            parseSettingsArray(removeArray, headerModel, groupModels);
        }
        return groupModels;
    }

    /**
     * Builds the sound options: one header and one group with the sound and shake switches, each
     * filled in by applyBooleanSwitch.
     */
    public ArrayList<MediaQueue> buildSoundGroups(MediaQueue headerModel) {
        ArrayList<MediaQueue> optionsArray = new ArrayList<>();
        MediaQueue settingGroup2 = new MediaQueue();
        ParamMap headerValue2 = new ParamMap();
        headerValue2.putString(PairDecoder.decodePair("", ""), "");
        headerModel.add(headerValue2);
        ParamMap subValue21 = new ParamMap();
        subValue21.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue21.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.system_sound_title));
        subValue21.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        applyBooleanSwitch(PairDecoder.decodePair("", ""), subValue21);
        settingGroup2.add(subValue21);

        ParamMap subValue22 = new ParamMap();
        subValue22.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue22.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.system_shake_title));
        subValue22.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        applyBooleanSwitch(PairDecoder.decodePair("", ""), subValue22);
        settingGroup2.add(subValue22);
        optionsArray.add(settingGroup2);
        return optionsArray;
    }

    /**
     * Builds the language options: one header with an empty title and one group of three rows,
     * labelled zh_CN, zh_TW and en.
     */
    public ArrayList<MediaQueue> buildLanguageGroups(MediaQueue headerModel) {
        ArrayList<MediaQueue> optionsArray = new ArrayList<>();
        MediaQueue settingGroup2 = new MediaQueue();
        ParamMap headerValue2 = new ParamMap();
        headerValue2.putString(PairDecoder.decodePair("", ""), "");
        headerModel.add(headerValue2);

        ParamMap subValue21 = new ParamMap();
        subValue21.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue21.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.zh_CN));
        subValue21.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup2.add(subValue21);

        ParamMap subValue22 = new ParamMap();
        subValue22.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue22.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.zh_TW));
        subValue22.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup2.add(subValue22);

        ParamMap subValue23 = new ParamMap();
        subValue23.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue23.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.en));
        subValue23.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup2.add(subValue23);
        optionsArray.add(settingGroup2);

        return optionsArray;
    }

    /**
     * Builds one header and one group of two rows, labelled with the two stop-title texts.
     */
    public ArrayList<MediaQueue> buildStopGroups(MediaQueue headerModel) {
        ArrayList<MediaQueue> optionsArray = new ArrayList<>();

        MediaQueue settingGroup1 = new MediaQueue();
        ParamMap headerValue1 = new ParamMap();
        headerValue1.putString(PairDecoder.decodePair("", ""), "");
        headerModel.add(headerValue1);

        ParamMap subValue11 = new ParamMap();
        subValue11.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue11.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.system_stop_title1));
        subValue11.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup1.add(subValue11);

        ParamMap subValue12 = new ParamMap();
        subValue12.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue12.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.system_stop_title2));
        subValue12.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));

        settingGroup1.add(subValue12);
        optionsArray.add(settingGroup1);


        return optionsArray;
    }

    /**
     * Builds the app-info list: one group with a description row and a privacy row. Unlike the
     * other fixed lists, its header title comes from PairDecoder rather than an empty literal.
     */
    public ArrayList<MediaQueue> buildAppInfoGroups(MediaQueue headerModel) {
        ArrayList<MediaQueue> optionsArray = new ArrayList<>();
        MediaQueue settingGroup1 = new MediaQueue();
        ParamMap headerValue1 = new ParamMap();
        headerValue1.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        headerModel.add(headerValue1);

        ParamMap subValue13 = new ParamMap();
        subValue13.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue13.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.system_app_des_title));
        subValue13.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup1.add(subValue13);

        ParamMap subValue14 = new ParamMap();
        subValue14.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue14.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.system_privacy_clause_title));
        subValue14.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup1.add(subValue14);
        optionsArray.add(settingGroup1);

        return optionsArray;
    }

    /**
     * Builds the time-zone options as two headers and two groups, 25 rows in total. The first
     * group holds the GMT_0 and GMT_8 rows.
     */
    public ArrayList<MediaQueue> buildTimeZoneGroups(MediaQueue headerModel) {
        ArrayList<MediaQueue> optionsArray = new ArrayList<>();
        MediaQueue settingGroup1 = new MediaQueue();
        ParamMap headerValue1 = new ParamMap();
        headerValue1.putString(PairDecoder.decodePair("", ""), "");
        headerModel.add(headerValue1);

        ParamMap subValue11 = new ParamMap();
        subValue11.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue11.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.GMT_0));
        subValue11.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup1.add(subValue11);

        ParamMap subValue12 = new ParamMap();
        subValue12.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue12.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.GMT_8));
        subValue12.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));

        settingGroup1.add(subValue12);
        optionsArray.add(settingGroup1);

        // The second header is added before the second group is built, keeping header order
        // aligned with optionsArray.
        ParamMap headerValue2 = new ParamMap();
        headerValue2.putString(PairDecoder.decodePair("", ""), "");
        headerModel.add(headerValue2);

        // The second group holds 23 rows, from GMT_1_12 up through GMT_12. It has no GMT_8 row,
        // since that label appears only in the first group.
        MediaQueue settingGroup2 = new MediaQueue();
        ParamMap subValue21 = new ParamMap();
        subValue21.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue21.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.GMT_1_12));
        subValue21.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup2.add(subValue21);

        ParamMap subValue22 = new ParamMap();
        subValue22.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue22.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.GMT_1_11));
        subValue22.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup2.add(subValue22);

        ParamMap subValue23 = new ParamMap();
        subValue23.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue23.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.GMT_1_10));
        subValue23.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup2.add(subValue23);

        ParamMap subValue24 = new ParamMap();
        subValue24.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue24.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.GMT_1_9));
        subValue24.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup2.add(subValue24);

        ParamMap subValue25 = new ParamMap();
        subValue25.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue25.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.GMT_1_8));
        subValue25.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup2.add(subValue25);

        ParamMap subValue26 = new ParamMap();
        subValue26.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue26.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.GMT_1_7));
        subValue26.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup2.add(subValue26);

        ParamMap subValue27 = new ParamMap();
        subValue27.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue27.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.GMT_1_6));
        subValue27.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup2.add(subValue27);

        ParamMap subValue28 = new ParamMap();
        subValue28.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue28.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.GMT_1_5));
        subValue28.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup2.add(subValue28);

        ParamMap subValue29 = new ParamMap();
        subValue29.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue29.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.GMT_1_4));
        subValue29.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup2.add(subValue29);

        ParamMap subValue210 = new ParamMap();
        subValue210.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue210.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.GMT_1_3));
        subValue210.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup2.add(subValue210);

        ParamMap subValue211 = new ParamMap();
        subValue211.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue211.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.GMT_1_2));
        subValue211.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup2.add(subValue211);

        ParamMap subValue212 = new ParamMap();
        subValue212.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue212.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.GMT_1_1));
        subValue212.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup2.add(subValue212);

        ParamMap subValue213 = new ParamMap();
        subValue213.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue213.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.GMT_1));
        subValue213.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup2.add(subValue213);

        ParamMap subValue214 = new ParamMap();
        subValue214.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue214.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.GMT_2));
        subValue214.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup2.add(subValue214);

        ParamMap subValue215 = new ParamMap();
        subValue215.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue215.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.GMT_3));
        subValue215.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup2.add(subValue215);

        ParamMap subValue216 = new ParamMap();
        subValue216.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue216.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.GMT_4));
        subValue216.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup2.add(subValue216);

        ParamMap subValue217 = new ParamMap();
        subValue217.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue217.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.GMT_5));
        subValue217.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup2.add(subValue217);

        ParamMap subValue218 = new ParamMap();
        subValue218.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue218.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.GMT_6));
        subValue218.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup2.add(subValue218);

        ParamMap subValue219 = new ParamMap();
        subValue219.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue219.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.GMT_7));
        subValue219.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup2.add(subValue219);

        ParamMap subValue220 = new ParamMap();
        subValue220.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue220.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.GMT_9));
        subValue220.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup2.add(subValue220);

        ParamMap subValue221 = new ParamMap();
        subValue221.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue221.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.GMT_10));
        subValue221.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup2.add(subValue221);

        ParamMap subValue222 = new ParamMap();
        subValue222.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue222.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.GMT_11));
        subValue222.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup2.add(subValue222);

        ParamMap subValue223 = new ParamMap();
        subValue223.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        subValue223.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.GMT_12));
        subValue223.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        settingGroup2.add(subValue223);
        optionsArray.add(settingGroup2);

        return optionsArray;
    }

    /**
     * Opens the Udesk chat once storage permission is held. Otherwise it requests permission with
     * request code 1: on grant it opens the chat, and on denial it shows the settings dialog.
     */
    public final void checkStoragePermission(final Activity activity) {
        try {
            PermissionUtil check;
            // The PermissionUtil is kept on the current activity, not on the parameter, and is
            // created only once, so repeated checks reuse it.
            if (((BaseActivity) AppActivities.getSingleton().currentActivity()).mAccessStoragePermission == null)
                ((BaseActivity) AppActivities.getSingleton().currentActivity()).mAccessStoragePermission = new PermissionUtil();
            check = ((BaseActivity) AppActivities.getSingleton().currentActivity()).mAccessStoragePermission;
            if (check.hasPermission(activity, PairDecoder.decodePair("", ""))) {
                openUdeskChat(activity);
            } else {
                check.requestPermission(activity, PairDecoder.decodePair("", ""),
                        1, new PermissionUtil.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // Granting permission leads to the same openUdeskChat call as the
                                // already-granted path, through the static wrapper.
                                SettingsController.launchUdeskChat(SettingsController.this, activity);
                            }

                            @Override
                            public void onDenied() {
                                showPermissionDialog(activity, MainApplication.getAppString(R.string.userhelp_start_tip1));
                            }
                        });
            }
        } catch (Exception e) {
            // Any exception, such as a current activity that is not a BaseActivity, is only logged
            // with its message. No chat and no dialog appear in that case.
            Logger.logInfo(logTag, PairDecoder.decodePair("", "") + e.getMessage());
        }
    }

    /**
     * Runs the storage-then-chat path, without the refresh-interval gate, but only when one field
     * of the tapped row equals a given PairDecoder value.
     */
    public void handleLoginAction(FragmentActivity ctx, ParamMap clickData) {
        String loginType = clickData.getString(PairDecoder.decodePair("", ""));
        AppConfig.getInstance().configJson.optString(loginType);
        if (clickData.getString(PairDecoder.decodePair("", ""))
                .equals(PairDecoder.decodePair("", ""))) {
            // The fresh controller needs no state from this one: the permission and chat path
            // reads only logTag, which every instance sets the same way.
            new SettingsController().checkStorageAndProceed(ctx, false);
        }
    }

    /**
     * Entry point for a tapped row. The stored activity is replaced first. Two action values open
     * a nested settings screen and two others go to handleItemAction; every other action is
     * dispatched below, and unmatched actions are ignored.
     */
    public void onItemSelected(FragmentActivity ctx, ParamMap clickData, String groupId) {
        activity = ctx;
        String action = clickData.getString(PairDecoder.decodePair("", ""));
        String subType = clickData.getString(PairDecoder.decodePair("", ""));
        if (!action.equals(PairDecoder.decodePair("", ""))
                && !action.equals(PairDecoder.decodePair("", ""))) {
            if (!action.equals(PairDecoder.decodePair("", ""))
                    && !action.equals(PairDecoder.decodePair("", ""))) {
                if (action.equals(PairDecoder.decodePair("", ""))) {
                    // This action goes through syncAccountOnStart, which simply calls
                    // syncAccountData.
                    syncAccountOnStart(ctx);
                } else if (action.equals(PairDecoder.decodePair("", ""))) {
                    // handleNavigation receives subType as its action and groupId as its
                    // fullAction.
                    handleNavigation(ctx, subType, groupId, clickData);
                } else if (action.equals(PairDecoder.decodePair("", ""))) {
                    // applySettingValue receives subType as the key and, as the value, whatever
                    // the row stores under that same subType key.
                    applySettingValue(ctx, subType, clickData.getString(subType));
                } else if (action.equals(PairDecoder.decodePair("", ""))) {
                    handleLoginAction(ctx, clickData);
                } else if (action.equals(PairDecoder.decodePair("", "")) ||
                        action.equals(PairDecoder.decodePair("", "")) ||
                        action.equals(PairDecoder.decodePair("", ""))) {
                    // Three action values share handleCommonAction, which takes groupId in its
                    // third parameter.
                    handleCommonAction(ctx, clickData, groupId);
                }
            } else {
                // For these two actions, subType, not action, names the operation handleItemAction
                // performs.
                handleItemAction(ctx,subType);
            }
        } else {
            // A nested screen is opened with subType, groupId and one more field read from the
            // row.
            ActivityManager.showSettingActivity(ctx, subType, groupId,clickData.getString(PairDecoder.decodePair("", "")));
        }
    }

    public final void syncAccountOnStart(Activity activity) {
        syncAccountData(activity);
    }

    /**
     * Opens the screen that action names. route is read from the payload, and fullAction carries
     * the group id. Some targets require login or a non-demo account, and the branches below route
     * those cases elsewhere.
     */
    public final void handleNavigation(FragmentActivity activity,String action,String fullAction,ParamMap payload) {
        String route = payload.getString(PairDecoder.decodePair("", ""));
        if(action.equals(PairDecoder.decodePair("", ""))){
            ActivityManager.showDesActivity(activity,fullAction,route);
        }else if(action.equals(PairDecoder.decodePair("", ""))){
            ActivityManager.showHelpActivity(activity,false,fullAction,route);
        }else if(action.equals(PairDecoder.decodePair("", ""))){
            ActivityManager.showModifyActivity(activity,fullAction);
        }
        else if(action.equals(PairDecoder.decodePair("", ""))){
            ActivityManager.showPrivacyActivity(activity,fullAction,route,1);
        }
        else if(action.equals(PairDecoder.decodePair("", ""))){
            ActivityManager.showPrivacyActivity(activity,fullAction,route,2);
        }
        else if(action.equals(PairDecoder.decodePair("", ""))){
            ActivityManager.gotoBulletinListActivity(activity);
        }
        else if(action.equals(PairDecoder.decodePair("", ""))){
            Intent intent = new Intent(activity, TeamPreparationActivity.class);
            activity.startActivity(intent);
        }
        else if(action.equals(PairDecoder.decodePair("", ""))){
            // Like handleLoginAction, this uses a fresh controller and passes false, so the
            // permission check always runs.
            new SettingsController().checkStorageAndProceed(activity,false);
        }
        else if (action.equals( PairDecoder.decodePair("", ""))){
            // Logged-out users are sent to login with code 204 instead of the push manager. Other
            // gated branches use 202, and both pass 2 as given.
            if (DateUtils.isAccountLoggedIn()) {
                ActivityManager.gotoPushManagerActivity(activity);
            } else {
                ActivityManager.toLoginResult(activity, 204, 2);
            }
        }
        else if(action.equals(PairDecoder.decodePair("", ""))){
            // Real accounts open the list, demo accounts get the upgrade dialog, and any other
            // type, such as a guest, is sent to login with 202.
            if (GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_REAL) {
                if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                    // 游客
                    showUpgradeDialog(activity,PairDecoder.decodePair("", ""));
                } else {
                    ActivityManager.toLoginResult(activity, 202, 2);
                }
            } else {
                ActivityManager.gotoWarnListActivity(activity);
            }
        }
        else if(action.equals(PairDecoder.decodePair("", ""))){
            // 计算器
            if (DateUtils.isAccountLoggedIn()) {
                ActivityManager.gotoCalculatorActivity(activity, null);
            } else {
                ActivityManager.toLoginResult(activity, 202, 2);
            }
        }
        else if(action.equals(PairDecoder.decodePair("", ""))){
            // Only demo accounts are stopped here. Guests and real accounts both reach
            // showActivityIndex.
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                // 跳转到升级账号界面
                showUpgradeDialog(activity,PairDecoder.decodePair("", ""));
            } else {
                ActivityManager.showActivityIndex((activity));

            }
        }
        else if(action.equals(PairDecoder.decodePair("", ""))){
            ActivityManager.showMyDeviceActivity(activity);
        }
        else if(action.equals(PairDecoder.decodePair("", ""))){
            // Demo accounts are stopped first, and every other type must also pass
            // isAccountLoggedIn before the coupon screen opens.
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                // 跳转到升级账号界面
                showUpgradeDialog(activity,PairDecoder.decodePair("", ""));
            } else {
                if (DateUtils.isAccountLoggedIn()) {
                    ActivityManager.showCouponManagementActivity(activity);
                } else {
                    ActivityManager.toLoginResult(activity, 202, 2);
                }
            }
        }
        else if(action.equals(PairDecoder.decodePair("", ""))){
            ActivityManager.showAccountCancelActivity(activity);
        }
        else if(action.equals(PairDecoder.decodePair("", ""))){
            ActivityManager.showAboutActivity(activity);
        }
        else if(action.equals(PairDecoder.decodePair("", ""))){
            ActivityManager.showEventCenterActivity(activity);
        }
        else if(action.equals(PairDecoder.decodePair("", ""))){
            ActivityManager.showNetworkActivity(activity);
        }
    }

    /**
     * Chooses between the about screen, the friends screen, and a web page for every other sub id.
     */
    public final void handleCommonAction(FragmentActivity activity, ParamMap payload, String action) {
        String subId = payload.getString(PairDecoder.decodePair("", ""));
        if(subId.equals(PairDecoder.decodePair("", ""))){
            ActivityManager.showAboutActivity(activity);
        }
        else if(subId.equals(PairDecoder.decodePair("", ""))) {
            Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            // The nested test gives the same result for real accounts and any non-demo type:
            // goToActiveFriends with false. Only demo accounts see the upgrade dialog.
            if (GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_REAL) {
                if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                    // 游客，跳转到升级界面
                    showUpgradeDialog(activity,PairDecoder.decodePair("", ""));
                } else {
                    ActivityManager.goToActiveFriends(activity, false);
                }
            } else {
                ActivityManager.goToActiveFriends(activity, false);
            }
        }
        else{
            // For one sub id, the caller's payload is changed in place, gaining a URL and one more
            // field before the web page opens. Any other sub id passes the payload through
            // unchanged.
            if(subId.equals(PairDecoder.decodePair("", ""))) {
                String url = PairDecoder.decodePair("", "");
                payload.putString(PairDecoder.decodePair("", ""), url);
                payload.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            }
            ActivityManager.showWebPageActivity(activity, payload);
        }
    }

    /**
     * Hands off to AccountActionHandler with action 1 and the given title.
     */
    public final void showUpgradeDialog(Activity activity,String title){
        new AccountActionHandler(activity).startAction(1,title);
    }

    /**
     * A new dialog is created only when none is held or the held one is not showing, so a dialog
     * already on screen is reused. The new one cannot be cancelled by the user.
     */
    public void showLoading(Context context) {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = LoadingDialog.createWithTitle(context,"","");
            loadingDialog.setCancelable(false);
        }
    }

    /**
     * Setting the field to null makes the next showLoading create a fresh dialog, and a second
     * dismissLoading call does nothing.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Collects the title and both button texts, then routes the pressed button id to
     * onPermissionDialogResult, where only the agree id opens settings.
     */
    public void showPermissionDialog(final Activity activity, String content) {
        String title = MainApplication.getAppString(R.string.dialog_title_tips1);
        String confirm = MainApplication.getAppString(R.string.dialog_btn_setting);
        String cancel = MainApplication.getAppString(R.string.dialog_btn_setting_reject);
        new PermissionSettingDialog(activity, title, content, confirm, cancel,
                which -> onPermissionDialogResult(activity, which)).show();
    }
}
