/*
 * Runs the login flow for a screen. Saved or chosen credentials go to SdkBridge.uploadReport, and
 * the outcome comes back later as a Bundle event that attachView observes on RxBus. On success the
 * presenter writes account state into the shared GTConfig singleton, saves credentials, registers
 * push alias and tags, binds the account and uploads user info. On failure it clears flags and
 * passes the error code to the view. handleExit decides what happens when the screen is left,
 * usually dropping to guest mode. attachView must be called before a login starts, or the result
 * event has no subscriber here.
 */
package app.login2;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.TagAliasCallback;

import com.base.common.ActivityManager;
import com.base.common.BuildConfig_;
import com.base.common.GTConfig;
import com.libs.base.AppActivities;
import com.networkbench.agent.impl.NBSAppAgent;

import app.config.AppConfig;
import app.config.PageLoader;
import app.config.ReportCallback;

import incorporate.kaboodle.HeMexican;

import injury.mountain.board.lung.MilkStraight;
import injury.on.style.name.HellCertain;
import injury.transform.advocate.DocumentMeterActivity;
import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Set;

import theme.SelectListener;

import account.NetworkUtils;
import account.status.AccountStatusChecker;
import app.MainApplication;
import app.account2.AccountApi;
import app.accountchange.AccountChangeDialog;
import app.activity.ActivityTaskUtils;
import app.api.ApiClient;
import app.callback.ItemSelectListener;
import app.crypto.PairDecoder;
import app.util.DeviceUtils;
import app.network.ApiService;
import app.params.ParamMap;
import app.session.BaseApiClient;
import app.settings.AppSettings;
import app.trade.main.ValueHolder;
import app.update2.UpgradeManager;
import dialog2.ActionDialog;
import bus.RxBus;
import screen.ScreenUtil;
import sdk.bridge.SdkBridge;
import ui.listener.AccountSelectListener;
import ui.presenter.BasePresenter;
import app.log2.Logger;
import app.product.ProductManager;
import app.json.JsonUtils;
import tracking.EventTracker;
import json.JsonConfigBuilder;
import timeutil.TimeFormatter;
import channel.ChannelConfig;

/**
 * Both ItemSelectListener callbacks ignore their arguments and replay onLoginResult with the
 * bundle stored from the last successful non-guest login.
 */
public class LoginPresenter extends BasePresenter implements ItemSelectListener {
    /**
     * Replaced with a new AccountApi by initAuthHelper on every successful non-guest login.
     */
    public AccountApi authHelper;
    /**
     * Holds the result bundle of the last successful non-guest login, set in attachView. It stays
     * null until that happens.
     */
    public Bundle bundle;
    /**
     * Created lazily by showAccountUi or showAccountBinding, then reused by both.
     */
    public ApiClient helper;
    /**
     * Set true when an account is picked in the login dialog. handleExit treats it like flag 9 and
     * falls back to guest.
     */
    public boolean loginInProgress = false;
    /**
     * Takes the value of HeMexican.curSeq before the post-increment, once per successful non-guest
     * login.
     */
    public int loginSeq = 0;
    public final String tag = PairDecoder.decode("", "");
    /**
     * Passed to setJpushAliasAndTags. A 0 code is logged as success, and 6002 schedules a retry
     * that reuses this same callback.
     */
    public final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int responseCode, String alias, Set<String> tags) {
            Logger.logInfo(PairDecoder.decode("", ""), PairDecoder.decode("", "") + responseCode);
            if (responseCode == 0) {
                Logger.logInfo(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
            } else if (responseCode != 6002) {
                Logger.logError(PairDecoder.decode("", ""), PairDecoder.decode("", "") + responseCode);
            } else {
                Logger.logInfo(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                // Retry setting the alias and tags after a delay
                if (NetworkUtils.isCurrentNetworkReady() && LoginPresenter.this.handler != null) {
                    LoginPresenter.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GTConfig.instance().setJpushAliasAndTags(LoginPresenter.this.aliasCallback);
                        }
                    }, 60000);
                }
            }
        }
    };
    /**
     * Starts as the saved login name. After a phone login it may be replaced by the real name read
     * from ProductManager or from the phone mapping.
     */
    public String userName = "";
    /**
     * The password read for the saved name in the constructor, or taken from the dialog selection.
     */
    public String userPass = "";
    /**
     * Filled only when userName looks like a phone number, in autoLogin or the dialog.
     */
    public String loginPhone = "";
    /**
     * Guards the dialog so a second account selection is ignored once a login has begun.
     */
    public boolean loginStarted = false;
    /**
     * The default of 10 is always overwritten in the constructor with
     * ChannelConfig.getPortNumber().
     */
    public int registkey = 10;

    /**
     * Calls init() before storing the activity. It then loads the saved login name and the
     * password stored for that name.
     */
    public LoginPresenter(Activity activity) {
        init();
        this.activity = activity;
        this.userName = GTConfig.instance().getLoginName();
        this.userPass = GTConfig.instance().getLoginPass(this.userName);
        this.registkey = ChannelConfig.getPortNumber();
    }

    /**
     * Subscribes to the login-result event for each non-null view. release2 disposes the
     * subscription kept in this.disposable.
     */
    @Override
    public void attachView(SelectListener view) {
        super.attachView(view);
        if (view != null) {
            // observeOn moves delivery to the main thread, so GTConfig writes and view callbacks
            // below run on the UI thread.
            this.disposable = RxBus.getInstance().observeEvent(PairDecoder.decode("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
                @Override
                public void accept(@NonNull Bundle dataBundle) {
                    try {
                        int errCode = dataBundle.getInt(PairDecoder.decode("", ""));
                        Logger.logInfo(PairDecoder.decode("", ""), GTConfig.instance().getAccountType() + PairDecoder.decode("", "") + errCode);
                        // Code 0 takes the success path and returns early. Any other code goes
                        // straight to onLoginResult.
                        if (errCode == 0) {
                            String deviceId = SdkBridge.getInstance().getDeviceId();
                            // The device id becomes the current product item only when
                            // JsonUtils.isValid accepts it. Otherwise the previous current item is
                            // used to read userName.
                            if (JsonUtils.isValid(deviceId)) {
                                ProductManager.getInstance().setCurrentItem(deviceId);
                            }
                            LoginPresenter.this.userName = ProductManager.getInstance().currentItem.getString(PairDecoder.decode("", ""));
                            // Only real accounts record mCurRealName and get ensureDatabase
                            // called.
                            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
                                GTConfig.instance().mCurRealName = LoginPresenter.this.userName;
                                new ApiClient().ensureDatabase(LoginPresenter.this.activity);
                            }
                            EventTracker.getInstance().track(PairDecoder.decode("", "") + GTConfig.instance().getAccountType() + PairDecoder.decode("", "") + LoginPresenter.this.userName, false, true);
                            Logger.logInfo(PairDecoder.decode("", ""), PairDecoder.decode("", "") + LoginPresenter.this.userName);
                            GTConfig.instance().setJpushAliasAndTags(LoginPresenter.this.aliasCallback);
                            // For non-guest accounts the order matters. isPhoneLogin is set true
                            // before saveLoginState, so persistLoginInfo takes its phone branch
                            // and saves under the mCurLoginPhone just written. The session is
                            // cleared before a new auth helper is made, and onLoginResult runs
                            // last.
                            if (GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_GUEST) {
                                LoginPresenter.this.bundle = dataBundle;
                                GTConfig.instance().mCurLoginPhone = SdkBridge.getInstance().getVersionName();
                                GTConfig.instance().saveLoginPhone(GTConfig.instance().mCurLoginPhone);
                                NBSAppAgent.setUserIdentifier(GTConfig.instance().mCurRealName);
                                GTConfig.instance().isPhoneLogin = true;
                                LoginPresenter.saveLoginState(LoginPresenter.this);
                                AccountApi.clearSession();
                                LoginPresenter.this.initAuthHelper();
                                ActivityTaskUtils.clearTasks();
                                LoginPresenter.this.loginSeq = HeMexican.curSeq++;
                                LoginPresenter.bindAccount(LoginPresenter.this);
                                LoginPresenter.this.onLoginResult(dataBundle);
                            } else {
                                // Guests are identified by the ValueHolder value, or by the device
                                // id when that value is empty.
                                String personId = ValueHolder.getValue();
                                NBSAppAgent.setUserIdentifier(TextUtils.isEmpty(personId) ? DeviceUtils.getDeviceId2(MainApplication.getApp()) : personId);
                                LoginPresenter.this.onLoginResult(dataBundle);
                            }
                            // Runs for both guest and non-guest success. The return keeps the
                            // failure call below from also firing.
                            LoginPresenter.this.uploadUserInfo();
                            return;
                        }
                        LoginPresenter.this.onLoginResult(dataBundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Logs in automatically only when both GTConfig flags are true, the first defaulting to true
     * and the second to false. With the second flag never saved, the default false sends the user
     * to showLoginPage.
     */
    public void autoLogin(Activity activity) {
        MilkStraight.ANALYTICS_LOGIN_PAGE = PairDecoder.decode("", "");
        Logger.logInfo(this.tag, PairDecoder.decode("", "") + this.userName);
        if (GTConfig.instance().getBooleanValue(PairDecoder.decode("", ""), true) && GTConfig.instance().getBooleanValue(PairDecoder.decode("", ""), false)) {
            // Both branches set a real account type. A phone-number name also marks phone login
            // and copies the name into loginPhone and mCurLoginPhone.
            if (ScreenUtil.getInstance().isPhoneNumber(this.userName)) {
                GTConfig.instance().isPhoneLogin = true;
                this.loginPhone = GTConfig.instance().mCurLoginPhone = this.userName;
                GTConfig.instance().setAccountType(GTConfig.ACC_TYPE_REAL);
            } else {
                GTConfig.instance().setAccountType(GTConfig.ACC_TYPE_REAL);
            }
            // An empty name or empty password shows the login page instead of trying a login.
            if (this.userName.length() <= 0 || this.userPass.length() <= 0) {
                showLoginPage();
            } else {
                Logger.logInfo(this.tag, PairDecoder.decode("", "") + this.userName);
                // Phone numbers go through the server pre-check in loginWithServer. Other names go
                // through loginWithCredentials, which leads to loginWithPassword(true).
                if (ScreenUtil.getInstance().isPhoneNumber(this.userName)) {
                    loginWithServer(activity, true);
                } else {
                    loginWithCredentials();
                }
            }
        } else {
            showLoginPage();
        }
    }

    /**
     * When AppConfig has logging disabled, the pre-check is skipped and loginWithPhone runs
     * directly. Otherwise requestUserInfo is called for loginPhone. Success, or any error code
     * other than the two matched below, continues to loginWithPhone.
     */
    public void loginWithServer(final Activity activity, final boolean isPhone) {
        if (!AppConfig.getInstance().isLogEnabled()) {
            loginWithPhone(isPhone);
            return;
        }
        new ApiService().requestUserInfo(activity, this.loginPhone, PairDecoder.decode("", ""), new ReportCallback() {
            @Override
            public void onSuccess(Object data) {
                LoginPresenter.this.loginWithPhone(isPhone);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // The two matched error codes show the server message in a login dialog and clear
                // the session without logging in. Both branches do the same thing.
                if (errorCode.equals(PairDecoder.decode("", ""))) {
                    ActionDialog.showLoginDialog(activity, errorMsg);
                    BaseApiClient.clearSession(activity, false, false);
                } else if (errorCode.equals(PairDecoder.decode("", ""))) {
                    ActionDialog.showLoginDialog(activity, errorMsg);
                    BaseApiClient.clearSession(activity, false, false);
                } else {
                    LoginPresenter.this.loginWithPhone(isPhone);
                }
            }
        });
    }

    /**
     * Flag 8 drops to guest, detaches the view, shows the login page, opens the main screen
     * through showMainTaSign, finishes the activity and returns before the common tail.
     */
    public void handleExit(Activity activity, int flag) {
        if (flag == 8) {
            Logger.logError(this.tag, PairDecoder.decode("", ""));
            GTConfig.instance().mLastAccountType = GTConfig.ACC_TYPE_GUEST;
            GTConfig.instance().setAccountType(GTConfig.ACC_TYPE_GUEST);
            ProductManager.getInstance().release();
            this.view = null;
            showLoginPage();
            ActivityManager.showMainTaSign(activity, PairDecoder.decode("", ""), 17);
            activity.finish();
            return;
        }
        // An in-progress dialog login or flag 9 also drops to guest and releases the product, then
        // falls through to the common tail.
        if (this.loginInProgress || flag == 9) {
            Logger.logError(this.tag, PairDecoder.decode("", ""));
            GTConfig.instance().mLastAccountType = GTConfig.ACC_TYPE_GUEST;
            GTConfig.instance().setAccountType(GTConfig.ACC_TYPE_GUEST);
            ProductManager.getInstance().release();
            showLoginPage();
        } else if (GTConfig.instance().mLastAccountType != GTConfig.ACC_TYPE_GUEST) {
            GTConfig.instance().setAccountType(GTConfig.instance().mLastAccountType);
            if (GTConfig.instance().mUserPwd == null || GTConfig.instance().mUserPwd.length() < 1) {
                ProductManager.getInstance().release();
                showLoginPage();
            } else {
                NetworkUtils.checkNetworkOrShowTip();
                UpgradeManager.getInstance().trackStatus();
            }
        } else {
            // With a guest previous account, the type stays guest and trackDenied is recorded
            // instead.
            Logger.logError(this.tag, PairDecoder.decode("", ""));
            GTConfig.instance().mLastAccountType = GTConfig.ACC_TYPE_GUEST;
            GTConfig.instance().setAccountType(GTConfig.ACC_TYPE_GUEST);
            NetworkUtils.checkNetworkOrShowTip();
            UpgradeManager.getInstance().trackDenied();
        }
        // The main tab opens only when the cache is enabled and no DocumentMeterActivity is
        // registered. The activity is finished in every non-flag-8 case.
        if (AppConfig.getInstance().isCacheEnabled() && ((DocumentMeterActivity) AppActivities.getSingleton().getActivity(DocumentMeterActivity.class)) == null) {
            ActivityManager.showMainTab(activity, PairDecoder.decode("", ""), 17);
        }
        activity.finish();
    }

    /**
     * Registers a listener whose callbacks do nothing. The sticky post lets subscribers that
     * attach later still receive TRUE, but only when the per-phone flag is set.
     */
    public void initAuthHelper() {
        this.authHelper = new AccountApi(this.activity);
        this.authHelper.enqueueListener(new ItemSelectListener() {
            @Override
            public void onItemSelected(int idx, String id) {
            }

            @Override
            public void onIndexChanged(int index) {
            }
        });
        if (GTConfig.instance().getBooleanByPhoneValue(PairDecoder.decode("", ""), false)) {
            RxBus.getInstance().postSticky(PairDecoder.decode("", ""), Boolean.TRUE);
        }
    }

    /**
     * Collects push tags, push key, a JSON config, a constant and the device id into params,
     * serializes them with gson and sends them through PageLoader.
     */
    public void uploadUserInfo() {
        PairDecoder.decode("", "");
        AccountApi.RequestParams requestParams = AccountApi.RequestParams.create();
        Set<String> tags = GTConfig.instance().getJpushTagSet();
        StringBuilder tagsString = new StringBuilder();
        // The separator is appended after every tag, including the last. For tags a and b the
        // result is "a", separator, "b", separator. An empty set gives an empty string.
        for (String t : tags) {
            tagsString.append(t + PairDecoder.decode("", ""));
        }
        requestParams.addParam(PairDecoder.decode("", ""), tagsString.toString());
        requestParams.addParam(PairDecoder.decode("", ""), BuildConfig_.getGetJpushKey());
        requestParams.addParam(PairDecoder.decode("", ""), new JsonConfigBuilder().build());
        requestParams.addParam(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
        requestParams.addParam(PairDecoder.decode("", ""), DeviceUtils.getDeviceId2(MainApplication.getApp()));
        String json = this.gson.toJson(requestParams.getParams());
        new PageLoader(PairDecoder.decode("", "")).requestWithBody(this.activity, PairDecoder.decode("", ""), json, "", new ReportCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    Logger.logInfo(PairDecoder.decode("", ""), PairDecoder.decode("", "") + data.toString());
                    HellCertain meBean = LoginPresenter.this.gson.fromJson(data.toString(), HellCertain.class);
                    // Popup title, content, URL and message id are copied into GTConfig only when
                    // the title is non-empty.
                    if (!meBean.getData().getPopTitle().equals("")) {
                        GTConfig.instance().popMsgId = meBean.getData().getPushMessageId();
                        GTConfig.instance().popTitle = meBean.getData().getPopTitle();
                        GTConfig.instance().popContent = meBean.getData().getPopContent();
                        GTConfig.instance().popUrl = meBean.getData().getPopUrl();
                    }
                    // When the code matches, the badge is the sum of counts over the detail list.
                    // For counts 2, 0 and 5 the saved value is 7, and a TRUE event follows.
                    if (meBean.getCode().equals(PairDecoder.decode("", ""))) {
                        int badge = 0;
                        for (int i = 0; i < meBean.getData().getDetailList().size(); i++) {
                            badge += meBean.getData().getDetailList().get(i).getCount();
                        }
                        GTConfig.instance().saveMyMessage(PairDecoder.decode("", ""), badge);
                        RxBus.getInstance().post(PairDecoder.decode("", ""), Boolean.TRUE);
                    }
                } catch (Exception exception) {
                    Logger.logDebug(PairDecoder.decode("", ""), PairDecoder.decode("", "") + exception.getMessage());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Logger.logDebug(PairDecoder.decode("", ""), PairDecoder.decode("", "") + errorMsg);
            }
        });
    }

    /**
     * Copies the asset databases, then resets to guest with the tracking flag off.
     */
    public void showLoginPage() {
        SdkBridge.getInstance().copyAssetDatabases(true);
        resetAccount(false);
    }

    /**
     * Sets both current and last account type to guest. It then reports with first argument 0 and
     * empty credentials, and marks the main upgrade check as done.
     */
    public final void resetAccount(boolean showLoading) {
        Logger.logInfo(this.tag, PairDecoder.decode("", "") + GTConfig.instance().getAccountType());
        MilkStraight.ANALYTICS_LOGIN_NEED_TRACK = showLoading;
        UpgradeManager.getInstance().mainChecked = true;
        GTConfig.instance().setAccountType(GTConfig.ACC_TYPE_GUEST);
        GTConfig.instance().mLastAccountType = GTConfig.ACC_TYPE_GUEST;
        SdkBridge.getInstance().uploadReport(0, GTConfig.instance().getAccountType(), "", "");
    }

    public void loginWithCredentials() {
        Logger.logInfo(this.tag, PairDecoder.decode("", ""));
        loginWithPassword(true);
    }

    /**
     * Copies the name and password into GTConfig and records the current type as the last type,
     * which handleExit later restores. It then reports with first argument 0.
     */
    public void loginWithPassword(boolean showLoading) {
        Logger.logInfo(this.tag, PairDecoder.decode("", "") + GTConfig.instance().getAccountType());
        GTConfig instance = GTConfig.instance();
        instance.mCurName = this.userName;
        GTConfig.instance().mUserPwd = this.userPass;
        GTConfig.instance().mLastAccountType = GTConfig.instance().getAccountType();
        SdkBridge.getInstance().uploadReport(0, GTConfig.instance().getAccountType(), this.userName, this.userPass);
        MilkStraight.ANALYTICS_LOGIN_NEED_TRACK = showLoading;
    }

    /**
     * Success resets the BaseActivity message count, sets flags, reloads user preferences and
     * per-user settings, reapplies the time zone, posts a sticky TRUE and calls view.onValue.
     * Failure clears the flag and isChangeAccountLogin and passes the bundle's code to
     * view.onSelected.
     */
    public void onLoginResult(Bundle bundle2) {
        int errCode = bundle2.getInt(PairDecoder.decode("", ""));
        Logger.logInfo(this.tag, PairDecoder.decode("", "") + errCode);
        if (errCode == 0) {
            Activity activity2 = this.activity;
            if (activity2 != null && (activity2 instanceof BaseActivity)) {
                ((BaseActivity) activity2).resetMessageCount();
            }
            if (GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_GUEST) {
                GTConfig.instance().setBooleanValue(PairDecoder.decode("", ""), true);
            }
            GTConfig.instance().readUserPreference();
            AppSettings.getInstance().loadPrefs(MainApplication.getApp(), this.userName);
            // An empty userName skips this flag, even on success.
            if (this.userName.length() > 0) {
                GTConfig.instance().setBooleanValue(PairDecoder.decode("", ""), true);
            }
            TimeFormatter.getInstance().reapplyTimeZone(SdkBridge.getInstance().getStatus());
            RxBus.getInstance().postSticky(PairDecoder.decode("", ""), Boolean.TRUE);
            Logger.logInfo(this.tag, PairDecoder.decode("", "") + GTConfig.instance().getAccountType());
            SelectListener selectListener = this.view;
            if (selectListener != null) {
                selectListener.onValue("");
            }
        } else {
            GTConfig.instance().setBooleanValue(PairDecoder.decode("", ""), false);
            GTConfig.instance().isChangeAccountLogin = false;
            if (this.view != null) {
                bundle2.getInt(PairDecoder.decode("", ""));
                this.view.onSelected(bundle2.getInt(PairDecoder.decode("", "")), "");
            }
        }
        // The account status check and setConfigPresenter run after both success and failure.
        new AccountStatusChecker(this.activity).checkAccountStatus(true);
        MainApplication.getApp().setConfigPresenter(this.activity, true, null);
    }

    /**
     * Works like loginWithPassword but for phone login. It clears mCurName, stores loginPhone as
     * the current phone and reports with first argument 2.
     */
    public void loginWithPhone(boolean showLoading) {
        Logger.logInfo(this.tag, PairDecoder.decode("", "") + GTConfig.instance().getAccountType());
        GTConfig instance = GTConfig.instance();
        instance.mCurName = "";
        instance.mCurLoginPhone = this.loginPhone;
        GTConfig.instance().mUserPwd = this.userPass;
        GTConfig.instance().mLastAccountType = GTConfig.instance().getAccountType();
        SdkBridge.getInstance().uploadReport(2, GTConfig.instance().getAccountType(), this.loginPhone, this.userPass);
        MilkStraight.ANALYTICS_LOGIN_NEED_TRACK = showLoading;
    }

    /**
     * Reports the device through the shared helper.
     */
    public void showAccountUi() {
        if (this.helper == null) {
            this.helper = new ApiClient();
        }
        this.helper.reportDevice(this.activity);
    }

    /**
     * Logs the device together with the current userName. It is reached through bindAccount after
     * a non-guest success.
     */
    public final void showAccountBinding() {
        if (this.helper == null) {
            this.helper = new ApiClient();
        }
        this.helper.logDevice(this.activity, this.userName);
    }

    /**
     * Disposes the result subscription and clears the reference, so a second call does nothing.
     */
    public void release2() {
        Disposable disposable = this.disposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.disposable.dispose();
            this.disposable = null;
        }
    }

    /**
     * Does nothing for guests. A login started from the dialog (isFromLogin) saves credentials
     * under the phone or the name, then clears isFromLogin. Otherwise a phone login saves
     * credentials, login type and the phone-to-name mapping, and a name login saves only the login
     * type.
     */
    public final void persistLoginInfo() {
        if (GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_GUEST) {
            if (GTConfig.instance().isFromLogin) {
                if (GTConfig.instance().isPhoneLogin) {
                    GTConfig.instance().saveLoginInfo(GTConfig.instance().mCurLoginPhone, this.userPass);
                    Logger.logInfo(this.tag, PairDecoder.decode("", "") + GTConfig.instance().mCurLoginPhone + PairDecoder.decode("", "") + this.userName);
                    GTConfig.instance().savePhoneLoginInfo(GTConfig.instance().mCurLoginPhone, this.userName);
                } else {
                    Logger.logInfo(this.tag, PairDecoder.decode("", "") + GTConfig.instance().mCurLoginPhone + PairDecoder.decode("", "") + this.userName);
                    GTConfig.instance().saveLoginInfo(this.userName, this.userPass);
                }
                GTConfig.instance().isFromLogin = false;
            } else if (GTConfig.instance().isPhoneLogin) {
                GTConfig.instance().saveLoginInfo(GTConfig.instance().mCurLoginPhone, this.userPass);
                GTConfig.instance().saveLoginType(GTConfig.instance().mCurLoginPhone);
                GTConfig.instance().savePhoneLoginInfo(GTConfig.instance().mCurLoginPhone, this.userName);
            } else {
                GTConfig.instance().saveLoginType(this.userName);
            }
        }
    }

    /**
     * The activity must be a BaseActivity, because it is cast before the dialog opens and used to
     * show loading.
     */
    public void showLoginDialog(final Activity activity, final SelectListener view) {
        Logger.logInfo(this.tag, PairDecoder.decode("", ""));
        final BaseActivity baseActivity = (BaseActivity) activity;
        if (GTConfig.instance().isPhoneLogin) {
            String userName2 = GTConfig.instance().mCurLoginPhone;
        } else {
            String userName3 = GTConfig.instance().mCurName;
        }
        AccountChangeDialog dialog = new AccountChangeDialog(activity, new AccountSelectListener() {
            @Override
            public void onAccountSelected(int position, ParamMap param) {
                // A selection is ignored when the network check fails or a login has already
                // started.
                if (NetworkUtils.checkNetworkOrShowTip()) {
                    if (LoginPresenter.this.loginStarted) {
                        return;
                    }
                    SdkBridge.getInstance().refreshState(1);
                    LoginPresenter.this.loginInProgress = true;
                    LoginPresenter.this.loginStarted = true;
                    baseActivity.showLoading();
                    // The selected name and password replace the current ones. attachView
                    // re-subscribes so the result of this login reaches the given view.
                    LoginPresenter.this.userName = param.getString(PairDecoder.decode("", ""));
                    LoginPresenter.this.userPass = param.getString(PairDecoder.decode("", ""));
                    ProductManager.getInstance().release();
                    LoginPresenter.this.attachView(view);
                    GTConfig.instance().isFromLogin = true;
                    AccountApi.clearSession();
                    Logger.logInfo(PairDecoder.decode("", ""), PairDecoder.decode("", "") + LoginPresenter.this.loginPhone);
                    // A phone-number name becomes loginPhone. If the mapping returns a non-empty
                    // stored name, userName is replaced by it and the type is real. A non-phone
                    // name clears phone state and is a demo account when it starts with the demo
                    // prefix, otherwise real.
                    if (ScreenUtil.getInstance().isPhoneNumber(LoginPresenter.this.userName)) {
                        GTConfig.instance().isPhoneLogin = true;
                        GTConfig instance = GTConfig.instance();
                        LoginPresenter loginPresenter = LoginPresenter.this;
                        String phone = loginPresenter.userName;
                        loginPresenter.loginPhone = phone;
                        instance.mCurLoginPhone = phone;
                        String realName = GTConfig.instance().getPhoneLoginInfo(LoginPresenter.this.userName, 1);
                        if (!"".equals(realName)) {
                            LoginPresenter.this.userName = realName;
                        }
                        GTConfig.instance().setAccountType(GTConfig.ACC_TYPE_REAL);
                    } else {
                        GTConfig.instance().isPhoneLogin = false;
                        GTConfig.instance().mCurLoginPhone = "";
                        if (LoginPresenter.this.userName.startsWith(BuildConfig_.prefix_demo_account)) {
                            GTConfig.instance().setAccountType(GTConfig.ACC_TYPE_DEMO);
                        } else {
                            GTConfig.instance().setAccountType(GTConfig.ACC_TYPE_REAL);
                        }
                    }
                    // The name is tested again after a possible replacement. If a stored name was
                    // found that is not a phone number, the password path runs with that name
                    // while isPhoneLogin stays true.
                    if (ScreenUtil.getInstance().isPhoneNumber(LoginPresenter.this.userName)) {
                        LoginPresenter.this.loginWithPhone(false);
                    } else {
                        LoginPresenter.this.loginWithPassword(false);
                    }
                    // Status flags for the previous account are cleared after the new login has
                    // been sent.
                    GTConfig.instance().isHasAuth = false;
                    GTConfig.instance().mHasDeposit = false;
                    GTConfig.instance().mHasTrade = false;
                    GTConfig.instance().isLoadingAccountStatu = false;
                    GTConfig.instance().mHasCloseDeposit = false;
                }
            }
        });
        dialog.show();
    }

    /**
     * Forwards to persistLoginInfo. It is called from the result subscriber.
     */
    public static void saveLoginState(LoginPresenter presenter) {
        presenter.persistLoginInfo();
    }

    /**
     * Forwards to showAccountBinding.
     */
    public static void bindAccount(LoginPresenter presenter) {
        presenter.showAccountBinding();
    }

    @Override
    public void onItemSelected(int index, String value) {
        onLoginResult(bundle);
    }

    @Override
    public void onIndexChanged(int index) {
        onLoginResult(bundle);
    }
}
