/*
 * Provides a base for API clients: a static session reset plus three request helpers that wrap
 * PageLoader. Each helper logs the raw response, parses it with Gson into CertainShout, and sorts
 * it by its code. A success code forwards the raw response. A session-expired code clears the
 * AccountApi session. Lock codes report a failure and, in the first two helpers, raise a
 * password-lock dialog. Any other code fails with the server message. The lock dialog state is
 * split: lockDialogShown is static and shared by all clients, while lockDialog belongs to each
 * instance. The request helpers always return null, so results arrive only through the callbacks.
 */
package app.session;

import android.app.Activity;
import android.content.Context;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.base.common.TipsDialog;
import com.google.gson.Gson;
import com.libs.base.AppActivities;

import app.MainApplication;
import app.account2.AccountApi;
import cache.ActivityCache;
import app.config.AppConfig;
import app.config.PageLoader;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.log2.Logger;
import app.login2.LoginPresenter;
import app.product.ProductManager;
import bus.RxBus;
import app.state.RecordStore;
import app.ui.DialogClickListener;
import app.util.DeviceUtils;
import sdk.bridge.SdkBridge;
import settings.LocalSettings;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.transform.advocate.DocumentMeterActivity;
import injury.transform.instrument.mass.BaseActivity;

import java.util.HashMap;

import okhttp3.Call;

import very.gear.examine.CertainShout;

public abstract class BaseApiClient {
    /**
     * Static so that clients sharing the process also share one lock state. Only the unlock button
     * resets it, because the dialog cannot be cancelled.
     */
    public static boolean lockDialogShown = false;
    public TipsDialog lockDialog;
    public static Gson gson = new Gson();
    public static String tag = PairDecoder.decode("", "");

    /**
     * Resets the session and also resets the main page.
     */
    public static void logout(Context context, boolean keepTestUser) {
        clearSession(context, keepTestUser, true);
    }

    /**
     * The steps run in this order. Clear web cookies, force the guest account, and blank the
     * cached user fields and flags. Reset the record store and restart the SDK engine, then post a
     * false event. Optionally reset the main page and release products. Then either open the login
     * page or copy the asset databases, and finally clear the remaining stored flags and the
     * AccountApi session.
     */
    public static void clearSession(Context context, boolean keepTestUser, boolean resetMainPage) {
        DeviceUtils.clearWebCookies();
        GTConfig.instance().setAccountType(GTConfig.ACC_TYPE_GUEST);
        GTConfig.instance().mLastAccountType = GTConfig.ACC_TYPE_GUEST;
        GTConfig.instance().mCurLoginPhone = "";
        GTConfig.instance().mCurName = "";
        GTConfig.instance().mCurGroupName = "";
        GTConfig.instance().mUserPwd = "";
        GTConfig.instance().mCurRealName = "";

        GTConfig.instance().isHasAuth = false;
        GTConfig.instance().mHasDeposit = false;
        GTConfig.instance().mHasTrade = false;
        GTConfig.instance().isLoadingAccountStatu = false;

        RecordStore.getInstance().clearNors();
        RecordStore.getInstance().reset();
        RecordStore.getInstance().initBands();
        SdkBridge.getInstance().startEngine();

        RxBus.getInstance().post(PairDecoder.decode("", ""), Boolean.FALSE);

        if (resetMainPage) {
            // The cached main activity is looked up by its simple class name joined with
            // HeMexican.mainNum.
            DocumentMeterActivity meterActivity = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
            if (meterActivity != null) {
                meterActivity.showMessageFragment("");
            }
        }
        ProductManager.getInstance().release();

        if (!keepTestUser) {
            // The context is cast to Activity here, so callers that do not keep the test user must
            // pass an Activity.
            new LoginPresenter((Activity) context).showLoginPage();
        } else {
            SdkBridge.getInstance().copyAssetDatabases(true);
        }
        GTConfig.instance().setBooleanValue(PairDecoder.decode("", ""), false);
        GTConfig.instance().setJpushAliasAndTags(null);
        AccountApi.clearSession();
        LocalSettings.setFlag(context, false);
    }

    /**
     * The dialog is built once per instance, so its click listener keeps the context from the
     * first call, even when later calls pass a different one.
     */
    public void showLockDialog(Context context) {
        if (lockDialog == null) {
            final TipsDialog.Builder builder = new TipsDialog.Builder().setCloseVisible(false);
            builder.setTitle(MainApplication.getAppString(R.string.password_lock));
            builder.setButton1Text(MainApplication.getAppString(R.string.user_unlock));
            lockDialog = builder.build(context);
            lockDialog.setClickListener(new DialogClickListener() {
                @Override
                public void onClick(int i) {
                    // Unlocking clears the shared flag, logs out to the login page, and then opens
                    // the forgot-password screen with true.
                    if (i == R.id.tv_dialog_btn1)
                    {
                        lockDialogShown = false;
                        lockDialog.dismiss();
                        logout(context, false);
                        ActivityManager.showForgetPwd((Activity) context, true);
                    }
                }
            });
        }

        // Only one lock dialog is shown at a time.
        if (!lockDialog.isShowing() && !lockDialogShown) {
            // The flag is set before show so that a second failing response arriving later cannot
            // open another dialog.
            lockDialogShown = true;
            lockDialog.show();
            lockDialog.setCancelable(false);
            lockDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * When requireAccount is true and the account is a demo one, this returns null without sending
     * anything and never calls pageCb.
     */
    public <T> Call postRequestWithParams(String url, boolean requireAccount, Context context, String tag, String method, HashMap<String, String> form, ReportCallback<T> pageCb) {
        // this.tag refers to the static log tag, not the tag parameter, which shadows it and is
        // only concatenated into the message.
        Logger.logInfo(this.tag, AccountApi.currentToken() + tag + PairDecoder.decode("", "") + method);

        if (requireAccount && GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
            return null;
        }

        new PageLoader(url, requireAccount).requestWithHeaders(
                context, tag, method, form, AccountApi.currentToken(),
                new ReportCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            Logger.logInfo(BaseApiClient.this.tag, PairDecoder.decode("", "") + result.toString());
                            // If the body cannot be parsed, or the code field is null, the
                            // exception is caught below and reported as a generic failure.
                            CertainShout baseModel = gson.fromJson(result.toString(), CertainShout.class);
                            if (baseModel.code.equals(PairDecoder.decode("", ""))) {
                                pageCb.onSuccess((T) result);
                            } else if (baseModel.code.equals(PairDecoder.decode("", "")))
                            {
                                AccountApi.clearSession();
                                pageCb.onFailure(baseModel.code, PairDecoder.decode("", ""));
                            } else if (baseModel.code.equals(PairDecoder.decode("", "")) || baseModel.code.equals(PairDecoder.decode("", "")))
                            {
                                pageCb.onFailure(baseModel.code, baseModel.msg + PairDecoder.decode("", "") + baseModel.code + PairDecoder.decode("", ""));
                                if (AppConfig.getInstance().isCacheEnabled()) {
                                    Activity topActivity = (BaseActivity) AppActivities.getSingleton().currentActivity();
                                    if (topActivity != null && !topActivity.isFinishing())
                                    {
                                        BaseApiClient.this.showLockDialog(topActivity);
                                    }
                                } else {
                                    RxBus.getInstance().post(PairDecoder.decode("", ""), baseModel.code);
                                    Activity topActivity = AppActivities.getSingleton().currentActivity();
                                    if (topActivity != null && !topActivity.isFinishing() && !topActivity.isDestroyed()) {
                                        BaseApiClient.this.showLockDialog(topActivity);
                                    }
                                }
                            } else {
                                pageCb.onFailure(baseModel.code, baseModel.msg + PairDecoder.decode("", "") + baseModel.code + PairDecoder.decode("", ""));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The catch also covers exceptions thrown from inside pageCb.onSuccess
                            // or pageCb.onFailure, so a callback may be called again with the
                            // generic failure.
                            pageCb.onFailure(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                        }
                    }

                    @Override
                    public void onFailure(String str, String err) {
                        // Transport-level failures pass through unchanged, without any code
                        // classification.
                        pageCb.onFailure(str, err);
                    }
                }
        );
        return null;
    }

    /**
     * This helper has the same code handling as postRequestWithParams but sends no form and has no
     * demo-account check. Every account type makes the request.
     */
    public <T> Call postRequest(String url, boolean requireAccount, Context context, String tag, String method, ReportCallback<T> pageCb) {
        Logger.logInfo(this.tag, AccountApi.currentToken() + tag + PairDecoder.decode("", "") + method);

        PageLoader loader = new PageLoader(url, requireAccount);
        loader.requestWithBody(context, tag, method, AccountApi.currentToken(), new ReportCallback() {
            @Override
            public void onSuccess(Object arg) {
                try {
                    Logger.logInfo(BaseApiClient.this.tag, PairDecoder.decode("", "") + arg.toString());
                    CertainShout baseModel = gson.fromJson(arg.toString(), CertainShout.class);
                    if (baseModel.code.equals(PairDecoder.decode("", ""))) {
                        pageCb.onSuccess((T) arg);
                    } else if (baseModel.code.equals(PairDecoder.decode("", ""))) {
                        AccountApi.clearSession();
                        pageCb.onFailure(baseModel.code, PairDecoder.decode("", ""));
                        return;
                    } else if (baseModel.code.equals(PairDecoder.decode("", "")) || baseModel.code.equals(PairDecoder.decode("", ""))) {
                        pageCb.onFailure(baseModel.code, baseModel.msg + PairDecoder.decode("", "") + baseModel.code + PairDecoder.decode("", ""));
                        if (AppConfig.getInstance().isCacheEnabled()) {
                            Activity topActivity = (BaseActivity) AppActivities.getSingleton().currentActivity();
                            if (topActivity != null && !topActivity.isFinishing()) {
                                BaseApiClient.this.showLockDialog(topActivity);
                            }
                        } else {
                            RxBus.getInstance().post(PairDecoder.decode("", ""), baseModel.code);
                            Activity topActivity = AppActivities.getSingleton().currentActivity();
                            if (topActivity != null && !topActivity.isFinishing() && !topActivity.isDestroyed()) {
                                BaseApiClient.this.showLockDialog(topActivity);
                            }
                        }
                    } else {
                        pageCb.onFailure(baseModel.code, baseModel.msg + PairDecoder.decode("", "") + baseModel.code + PairDecoder.decode("", ""));
                    }
                } catch (Exception e) {
                    // Unlike the first helper, parse errors here are reported without printing the
                    // stack trace.
                    pageCb.onFailure(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                pageCb.onFailure(code, msg);
            }
        });
        return null;
    }

    /**
     * The request goes through PageLoader.postForm with an untyped callback, and no request log
     * line is written before it is sent.
     */
    public <T> Call getRequestWithParams(String url, boolean requireAccount, Context context, String tag, String method, HashMap<String, String> form, ReportCallback pageCb) {
        PageLoader loader = new PageLoader(url, requireAccount);
        loader.postForm(context, tag, form, method, new ReportCallback() {

            @Override
            public void onSuccess(Object response) {
                try {
                    Logger.logInfo(BaseApiClient.this.tag, PairDecoder.decode("", "") + response.toString());
                    CertainShout baseModel = gson.fromJson(response.toString(), CertainShout.class);
                    if (baseModel.code.equals(PairDecoder.decode("", ""))) {
                        pageCb.onSuccess(response);
                    } else if (baseModel.code.equals(PairDecoder.decode("", ""))) {
                        AccountApi.clearSession();
                        pageCb.onFailure(baseModel.code, PairDecoder.decode("", ""));
                        return;
                    } else if (baseModel.code.equals(PairDecoder.decode("", ""))) {
                        pageCb.onFailure(baseModel.code, baseModel.msg + PairDecoder.decode("", "") + baseModel.code + PairDecoder.decode("", ""));
                        GTConfig.instance().setBooleanValue(GTConfig.instance().mCurLoginPhone + PairDecoder.decode("", ""), true);
                    } else {
                        pageCb.onFailure(baseModel.code, baseModel.msg + PairDecoder.decode("", "") + baseModel.code + PairDecoder.decode("", ""));
                    }

                } catch (Exception e) {
                    pageCb.onFailure(PairDecoder.decode("", ""), PairDecoder.decode("", ""));
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                pageCb.onFailure(code, msg);
            }
        });
        return null;
    }
}
