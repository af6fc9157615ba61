/*
 * Runs a login for the current activity, then opens the screen picked by an action code.
 * startActionWithView shows a loading dialog. For login type 2 it first verifies the token through
 * AccountApi; for other types it takes the real name and password stored in GTConfig and logs in,
 * sometimes after a confirm dialog. doLogin passes the credentials to a LoginPresenter and
 * attaches this handler as its listener. onSelected handles the failure path, and onValue opens
 * the target screen; both end in release, which detaches the presenter and clears the activity.
 */
package app.account;

import android.app.Activity;
import android.view.View;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.libs.base.AppActivities;

import app.MainApplication;
import app.account2.AccountApi;
import app.callback.ItemSelectListener;
import app.config.ReportCallback;
import app.log2.Logger;
import app.login2.LoginPresenter;
import app.params.ParamMap;
import app.product.ProductManager;
import app.session.BaseApiClient;
import app.ui.DialogClickListener;
import app.ui.LoadingDialog;
import bus.RxBus;
import cache.ActivityCache;
import dialog.DialogUtil;
import hyh.ph.bn.R;
import incorporate.kaboodle.HeMexican;
import injury.partly.couch.lung.ServeDeath;
import injury.transform.advocate.DocumentMeterActivity;
import injury.transform.instrument.mass.BaseActivity;
import sdk.bridge.SdkBridge;
import app.crypto.PairDecoder;
import util.StringUtils;

/**
 * Holds the state of one login-then-navigate action; fields are public and are set by
 * startActionWithView before any callback reads them.
 */
public class AccountActionHandler implements theme.SelectListener {
    public String logTag = PairDecoder.decodePair ("", "");
    /**
     * Becomes null after release, so every presenter use below is null-checked.
     */
    public LoginPresenter accountSession = null;
    public Activity activity;
    /**
     * Assigned only by initAccountSession, and only when no current name is stored yet.
     */
    public ParamMap paramMap;
    public String realName = "";
    public String userPassword = "";
    public int loginType = 0;
    /**
     * Compared against decoded keys in startActionWithView and onValue to pick the branch.
     */
    public String actionType = "";
    public boolean loading = false;
    /**
     * Only its null-ness is read, to choose the dialog style in showLoading.
     */
    public View loadingView;

    /**
     * Assigned by requestLogin; other flows build their own local AccountApi.
     */
    public AccountApi accountApi;

    public AccountActionHandler (Activity activity) {
        this.activity = activity;
        this.initAccountSession ();
    }

    /**
     * A new presenter is created on each call; the stored current name is filled from the current
     * product item only when it is empty, so an existing name is kept.
     */
    public final void initAccountSession () {
        accountSession = new LoginPresenter (activity);
        // 初始化账户信息
        if ("".equals (GTConfig.instance ().mCurName)) {
            paramMap = ProductManager.getInstance ().currentItem;
            GTConfig.instance ().mCurName = paramMap.getString (PairDecoder.decodePair ("", ""));
        }
    }

    /**
     * A null view makes showLoading use the non-cancelable dialog.
     */
    public void startAction (int loginType, String type) {
        startActionWithView (loginType, type, null);
    }

    /**
     * type must not be null, because the second key test calls equals on actionType itself.
     */
    public void startActionWithView (int loginType, String type, View view) {
        loadingView = view;
        showLoading ();
        this.loginType = loginType;
        actionType = type;
        // Type 2 ignores the stored credentials; requestLogin gets the name from token
        // verification and logs in with type 2.
        if (loginType == 2) {
            requestLogin ();
        } else {
            realName = GTConfig.instance ().mCurRealName;
            userPassword = GTConfig.instance ().mUserPwd;

            this.loginType = loginType;
            // Logs in without checking for blank credentials and posts a sticky true, so a
            // subscriber that registers later still receives it.
            if (PairDecoder.decodePair ("", "").equals (actionType)) {
                doLogin (realName, userPassword, this.loginType);
                RxBus.getInstance ().postSticky (PairDecoder.decodePair ("", ""), true);
            } else if (actionType.equals (PairDecoder.decodePair ("", ""))) {
                // With a blank name or password the flow stops here with the dialog hidden; no
                // login is started and release is not called.
                if (StringUtils.isBlank (realName) || StringUtils.isBlank (userPassword)) {
                    hideLoading ();
                    return;
                }
                doLogin (realName, userPassword, loginType);

            } else {
                // Any other key goes through a confirmation dialog before logging in.
                confirmRealAccountChange (realName, userPassword, loginType);
            }
        }
    }

    /**
     * Fills in the presenter's credentials and flags, stores the account type, attaches this
     * handler, releases ProductManager and posts the event, and only then calls loginWithPassword,
     * so the presenter is fully set up before it starts. After release, only the config update and
     * the event post still run.
     */
    public final void doLogin (String userName, String userPass, int type) {
        if (accountSession != null) {
            accountSession.userName = userName;
            accountSession.userPass = userPass;
            // 标记登录过
            accountSession.loginStarted = true;
            accountSession.loginInProgress = true;
        }
        GTConfig.instance ().setAccountType (type);
        if (accountSession != null) {
            accountSession.attachView (this);
        }
        ProductManager.getInstance ().release ();
        RxBus.getInstance ().post (PairDecoder.decodePair ("", ""), true);
        if (accountSession != null) {
            accountSession.loginWithPassword (false);
        }
    }

    /**
     * loginStarted is cleared before release2 and detaching. With the presenter and activity set
     * to null, later toasts and dialogs have no activity.
     */
    public void release () {
        if (accountSession != null) {
            accountSession.loginStarted = false;
            accountSession.release2 ();
            accountSession.attachView (null);
            accountSession = null;
        }
        activity = null;

    }

    /**
     * Failure path, also reached from requestLogin's onFailure with index 0. It clears the
     * phone-login state, opens the login result with codes 202 and 8, then releases.
     */
    @Override
    public void onSelected (int index, String data) {
        Logger.logInfo (logTag, PairDecoder.decodePair ("", ""));
        hideLoading ();
        loading = false;
        showToast (MainApplication.getAppString (R.string.change_account_fail));
        GTConfig.instance ().isPhoneLogin = false;
        GTConfig.instance ().mCurLoginPhone = "";
        ActivityManager.toLoginResult (activity, 202, 8);
        release ();
    }

    @Override
    public void onValue (Object obj) {
        Logger.logInfo (logTag, PairDecoder.decodePair ("", ""));
        // activity must be a BaseActivity. After release it falls back to the foreground activity,
        // but branches that pass the field activity rather than curActivity do not use the
        // fallback.
        BaseActivity curActivity = (BaseActivity) activity;
        if (curActivity == null) {
            curActivity = (BaseActivity) AppActivities.getSingleton ().currentActivity ();
        }
        hideLoading ();
        // Keys are tested in order and the first match wins; unmatched codes open nothing but
        // still reach release and the refresh below.
        if (actionType.equals (PairDecoder.decodePair ("", ""))) {
            loading = false;
            ActivityManager.toKycActivity (activity);
        } else if (actionType.equals (PairDecoder.decodePair ("", ""))) {
            loading = false;
            ActivityManager.gotoUserInfoEditActivity (activity, 1, 10);
        } else if (actionType.equals (PairDecoder.decodePair ("", ""))) {
            loading = false;
            ActivityManager.ShowAccountGradeActivity (curActivity);
        } else if (actionType.equals (PairDecoder.decodePair ("", ""))) {
            loading = false;
            ActivityManager.goToActiveFriends (curActivity, true);
        } else if (actionType.equals (PairDecoder.decodePair ("", ""))) {
            loading = false;
            ActivityManager.gotoWarnListActivity (curActivity);
        } else if (actionType.equals (PairDecoder.decodePair ("", ""))) {
            // Same screen as the previous branch, but also returns result code 120 and closes the
            // current activity.
            loading = false;
            ActivityManager.gotoWarnListActivity (curActivity);
            curActivity.setResult (120);
            curActivity.finish ();
        } else if (actionType.equals (PairDecoder.decodePair ("", ""))) {
            loading = false;
            ActivityManager.showDeposit (curActivity, 0.0);
        } else if (actionType.equals (PairDecoder.decodePair ("", ""))) {
            loading = false;
            ActivityManager.showToDraw (curActivity, null, null);
        } else if (actionType.equals (PairDecoder.decodePair ("", "")) ||
                actionType.equals (PairDecoder.decodePair ("", "")) ||
                actionType.equals (PairDecoder.decodePair ("", ""))) {
            loading = false;
            // These three keys share one branch: actionType itself is parsed as an int and used as
            // the tab index, so a non-numeric code would throw NumberFormatException.
            ActivityManager.showMainTabTop (activity, PairDecoder.decodePair ("", ""), Integer.parseInt (actionType));
        } else if (actionType.equals (PairDecoder.decodePair ("", ""))) {
            // loading is cleared and then set again by showLoading; the dialog stays up until a
            // listener callback hides it. The activity is copied to a final-style local so the
            // inner class can capture it.
            loading = false;
            AccountApi accountApi;
            accountApi = new AccountApi (curActivity);
            showLoading ();
            BaseActivity targetActivity = curActivity;
            accountApi.enqueueListener (new ItemSelectListener () {
                @Override
                public void onItemSelected (int index, String data) {
                    showToastFor (AccountActionHandler.this, MainApplication.getAppString (R.string.no_network_error3));
                    hideLoading ();
                }

                @Override
                public void onIndexChanged (int index) {
                    hideLoading ();
                    ActivityManager.showActivityIndex (targetActivity);
                }
            });
        } else if (actionType.equals (PairDecoder.decodePair ("", ""))) {
            // After the enqueue succeeds, fetchConfig with 0 returns JSON that Gson maps to
            // ServeDeath. If the data has a result, the result screen opens; otherwise the
            // assessment guide opens. A parse error shows the network message, and hideLoading
            // runs on every path.
            loading = false;
            showLoading ();
            AccountApi accountApi = new AccountApi (curActivity);
            BaseActivity activityRef = curActivity;
            accountApi.enqueueListener (new ItemSelectListener () {
                @Override
                public void onItemSelected (int index, String data) {
                    showToastFor (AccountActionHandler.this, MainApplication.getAppString (R.string.no_network_error3));
                    hideLoading ();
                }

                @Override
                public void onIndexChanged (int index) {
                    accountApi.fetchConfig (0, new app.config.ReportCallback () {
                        @Override
                        public void onSuccess (Object respData) {
                            try {
                                ServeDeath riskAssmentResultBean = BaseApiClient.gson.fromJson (respData.toString (), ServeDeath.class);
                                if (riskAssmentResultBean.getData ().hasResult ()) {
                                    ActivityManager.showRiskResult (activityRef, riskAssmentResultBean.getData ().getResult ());
                                } else {
                                    ActivityManager.showRiskAssessmentGuide (activityRef, false);
                                }
                            } catch (Exception e) {
                                showToastFor (AccountActionHandler.this, MainApplication.getAppString (R.string.no_network_error3));
                            }
                            hideLoading ();
                        }

                        @Override
                        public void onFailure (String errorNo, String errorMsg) {
                            showToastFor (AccountActionHandler.this, MainApplication.getAppString (R.string.no_network_error3));
                            hideLoading ();
                        }
                    });
                }
            });
        } else if (actionType.equals (PairDecoder.decodePair ("", ""))) {
            loading = false;
            // This local shadows the field; it looks up the main DocumentMeterActivity cached
            // under its simple class name plus HeMexican.mainNum. The tab switches only if one is
            // cached, and the current activity closes with result 120 either way.
            DocumentMeterActivity activity = (DocumentMeterActivity) ActivityCache.get (
                    DocumentMeterActivity.class.getSimpleName () + HeMexican.mainNum);

            if (activity != null) {
                activity.switchTab (PairDecoder.decodePair ("", ""), PairDecoder.decodePair ("", ""));
            }
            curActivity.setResult (120);
            curActivity.finish ();
        } else if (actionType.equals (PairDecoder.decodePair ("", ""))) {
            // Same cached lookup, with an empty second tab argument, and the current activity is
            // left open.
            loading = false;
            DocumentMeterActivity activity = (DocumentMeterActivity) ActivityCache.get (
                    DocumentMeterActivity.class.getSimpleName () + HeMexican.mainNum);
            if (activity != null) {
                activity.switchTab (PairDecoder.decodePair ("", ""), "");
            }
        } else if (actionType.equals (PairDecoder.decodePair ("", ""))) {
            loading = false;
            ActivityManager.showCouponManagementActivity (curActivity);
        }
        // Runs for every action code, before any of the asynchronous listeners above report back.
        release ();
        // 刷新
        SdkBridge.getInstance ().refreshState (0);
    }

    /**
     * The loading dialog is hidden first so it does not sit over the confirm dialog. On confirm it
     * is shown again, and login runs only when both values are non-blank.
     */
    public final void confirmRealAccountChange (String realName, String userPassword, int type) {
        hideLoading ();
        DialogUtil.showConfirmDialog (activity, MainApplication.getAppString (R.string.change_real_account_title),
                MainApplication.getAppString (R.string.btn_change_trade_real), new DialogClickListener () {
                    @Override
                    public void onClick (int which) {
                        showLoading ();
                        if (!StringUtils.isBlank (realName) && !StringUtils.isBlank (userPassword)) {
                            doLogin (realName, userPassword, type);
                        }
                    }
                });

    }

    /**
     * On success the returned object is cast to String and used as the real name, paired with the
     * stored password, and logged in with type 2; on failure control goes to onSelected.
     */
    public final void requestLogin () {
        try {
            accountApi = new AccountApi (activity);
            accountApi.verifyTokenStatus (activity, new ReportCallback () {
                @Override
                public void onSuccess (Object object) {
                    try {
                        Logger.error (PairDecoder.decodePair ("", "") + object);
                        realName = (String) object;
                        userPassword = GTConfig.instance ().mUserPwd;
                        loginWith (AccountActionHandler.this, realName, userPassword, 2);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure (String errNo, String errMsg) {
                    Logger.error (PairDecoder.decodePair ("", "") + errMsg);
                    onSelected (0, errMsg);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Both branches dismiss the current dialog; the loading flag is left unchanged.
     */
    public void hideLoading () {
        if (loadingView != null) {
            LoadingDialog.dismissCurrent ();
        } else {
            LoadingDialog.dismissCurrent ();
        }
    }

    /**
     * With a view, a dialog with a title is created; without one, a non-cancelable dialog is
     * shown.
     */
    public final void showLoading () {
        loading = true;
        if (loadingView != null) {
            LoadingDialog.createWithTitle (activity, "", PairDecoder.decodePair ("", ""));
        } else {
            LoadingDialog.showNonCancelable (activity);
        }
    }

    /**
     * Does nothing once release has cleared the activity.
     */
    public final void showToast (String toastString) {
        BaseActivity curActivity = (BaseActivity) activity;
        if (curActivity != null) {
            curActivity.showToastPopWindow (toastString);
        }
    }

    /**
     * Static forwarders let the anonymous callbacks reach the outer instance's methods.
     */
    public static void loginWith (AccountActionHandler AccountActionHandler, String realName, String userPassword, int type) {
        AccountActionHandler.doLogin (realName, userPassword, type);
    }

    public static void showLoadingFor (AccountActionHandler AccountActionHandler) {
        AccountActionHandler.showLoading ();
    }

    public static void showToastFor (AccountActionHandler AccountActionHandler, String toastString) {
        AccountActionHandler.showToast (toastString);
    }

}
