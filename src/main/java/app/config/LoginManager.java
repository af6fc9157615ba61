/*
 * Drives phone-based login, registration, verification-code and password-reset flows through one
 * shared singleton. Most methods pass the request to the ApiService in accountApi, or to the
 * ApiClient in phoneLoginApi, and forward its ResponseCallback result to the caller's
 * ReportCallback or LoginCallback. The two login methods work differently: they set flags on the
 * GTConfig singleton, build a LoginPresenter, attach a SelectListener that handles the outcome,
 * and only then start loginWithPhone. SMS and registration codes are requested only after a
 * CaptchaHelper reports a validated result. Get the manager through getInstance, because the API
 * fields stay null until initApis has run.
 */
package app.config;

import android.app.Activity;
import android.content.Context;

import app.MainApplication;
import app.account2.AccountApi;
import app.api.ApiClient;
import app.log2.Logger;
import app.login2.LoginPresenter;
import app.network.ApiService;
import app.notice.ResponseCallback;
import app.product.ProductManager;
import app.settings3.SettingsController;

import captcha.CaptchaHelper;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import hyh.ph.bn.R;

import theme.SelectListener;

import org.json.JSONObject;

public class LoginManager {
    /**
     * Tag passed to Logger.logError in loginByPhone.
     */
    public static final String logTag = app.crypto.PairDecoder.decodePair("", "");
    
    /**
     * Created eagerly, so the null check in getInstance matters only if this public field is set
     * to null from outside.
     */
    public static LoginManager instance = new LoginManager();
    /**
     * Null until initApis runs; verifyPhone, resetPassword, checkVerifyCode, registerByPhone and
     * the captcha-gated code requests all use it.
     */
    public ApiService accountApi;
    /**
     * Only verifyAndLogin uses this client, to query a phone number before verification.
     */
    public ApiClient phoneLoginApi;

    /**
     * Set through setUiHandler; while it is null, showLoginUi does nothing.
     */
    public LoginUiHandler uiHandler;
    
    /**
     * Each call runs initApis, so both API fields are replaced with new objects before the shared
     * instance is returned.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        instance.initApis();
        return instance;
    }

    /**
     * Logs in as a real account, with the username filling both userName and loginPhone on the
     * presenter. On success the listener finishes the activity with result code 120 and reports
     * the object. On failure it reverts to a guest account and reports the code as a string.
     */
    public void login(final Activity activity, String username, String password, final boolean isPhoneLogin, final ReportCallback callback) {
        GTConfig.instance().setAccountType(GTConfig.ACC_TYPE_REAL);
        // Set to true on every call whatever isPhoneLogin says; that argument only picks the tab
        // code after success.
        GTConfig.instance().isPhoneLogin = true;
        GTConfig.instance().setBooleanValue(app.crypto.PairDecoder.decodePair("", ""), true);
        final LoginPresenter loginPresenter = new LoginPresenter(activity);
        loginPresenter.userName = username;
        loginPresenter.loginPhone = username;
        loginPresenter.userPass = password;
        loginPresenter.loginStarted = true;
        loginPresenter.loginInProgress = true;
        final LoginPresenter presenter = loginPresenter;
        // The listener must be attached before loginWithPhone runs at the end, so the result of
        // that call has a receiver.
        loginPresenter.attachView(new SelectListener() {
            @Override
            public void onValue(Object object) {
                // The presenter is detached and released before any navigation, so it is finished
                // with once a result arrives.
                if (presenter != null) {
                    presenter.attachView(null);
                    presenter.release();
                }
                // Opens the main tab only when caching is enabled, sending 208 for phone login and
                // 206 otherwise; the activity finishes either way.
                if (AppConfig.getInstance().isCacheEnabled()) {
                    if (isPhoneLogin) {
                        AccountApi.loginInProgress = true;
                        ActivityManager.showMainTabTop(activity, app.crypto.PairDecoder.decodePair("", ""), 208);
                    } else {
                        ActivityManager.showMainTabTop(activity, app.crypto.PairDecoder.decodePair("", ""), 206);
                    }
                }
                activity.setResult(120);
                activity.finish();
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }
        
            @Override
            public void onSelected(int errorCode, String errorMessage) {
                if (presenter != null) {
                    presenter.attachView(null);
                    presenter.release();
                }
                // Both the last and the current account type go back to guest, undoing the
                // ACC_TYPE_REAL set at the start.
                GTConfig.instance().mLastAccountType = GTConfig.ACC_TYPE_GUEST;
                GTConfig.instance().setAccountType(GTConfig.ACC_TYPE_GUEST);
                activity.finish();
                if (callback != null) {
                    // The int code becomes a string, so 1105 is passed as "1105" to fit
                    // ReportCallback.onFailure.
                    callback.onFailure(errorCode + "", errorMessage);
                }
            }
        });
        // Product data is released and the auth, deposit, trade and account-status flags are
        // cleared before the request, so the new session starts from these reset values.
        ProductManager.getInstance().release();
        GTConfig.instance().isHasAuth = false;
        GTConfig.instance().mHasDeposit = false;
        GTConfig.instance().mHasTrade = false;
        GTConfig.instance().isLoadingAccountStatu = false;
        loginPresenter.loginWithPhone(true);
    }

    /**
     * Each path calls exactly one callback method. With auto check off it goes straight to
     * verifyPhone. Otherwise a true flag from the phone query gives onSuccess. A false flag or a
     * failed query goes to verifyPhone when showRegSuccess is true, and to onComplete when it is
     * not.
     */
    public void verifyAndLogin(final Activity activity, final String phone, final String password, final boolean showRegSuccess, final LoginCallback callback) {
        if (!AppConfig.getInstance().isAutoCheckEnabled()) {
            verifyPhone(activity, phone, password, callback);
            return;
        }
        phoneLoginApi.queryObject(activity, phone, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result must be a JSONObject or null, since any other type throws
                // ClassCastException; a null response is treated like a false flag.
                JSONObject response = (JSONObject) result;
                if (response != null && response.optBoolean(app.crypto.PairDecoder.decodePair("", ""))) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (showRegSuccess) {
                    verifyPhone(activity, phone, password, callback);
                } else if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (showRegSuccess) {
                    verifyPhone(activity, phone, password, callback);
                } else if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * With logging disabled the request is skipped and onComplete is called at once. A successful
     * user-info request also ends in onComplete, so only a failed request reaches onFailure.
     */
    public void verifyPhone(Activity activity, String phone, String password, LoginCallback callback) {
        if (!AppConfig.getInstance().isLogEnabled()) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        accountApi.requestUserInfo(activity, phone, password, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Delegates to a new SettingsController on each call and keeps nothing on this manager.
     */
    public void initAccount(Context context) {
        new SettingsController().proceedWithStorageCheck(context);
    }

    /**
     * Replaces both API fields; getInstance calls it on every access.
     */
    public final void initApis() {
        accountApi = new ApiService();
        phoneLoginApi = new ApiClient();
    }

    /**
     * Unlike login, this saves the phone to GTConfig as the login name and current phone, leaves
     * the presenter's userName empty and puts the phone in loginPhone. Success opens the main tab
     * with code 17 and finishes the activity without setting a result code.
     */
    public void loginByPhone(final Activity activity, String phone, String password, final ReportCallback callback) {
        GTConfig.instance().saveLoginName(phone);
        Logger.logError(logTag, app.crypto.PairDecoder.decodePair("", "") + phone);
        GTConfig.instance().isFromLogin = true;
        GTConfig.instance().isSubscribed = false;
        GTConfig.instance().mCurLoginPhone = phone;
        GTConfig.instance().isPhoneLogin = true;
        final LoginPresenter presenter = new LoginPresenter(activity);
        presenter.userName = "";
        presenter.loginPhone = phone;
        presenter.userPass = password;
        GTConfig.instance().setAccountType(GTConfig.ACC_TYPE_REAL);
        presenter.loginStarted = true;
        presenter.loginInProgress = true;
        final LoginPresenter loginPresenter = presenter;
        presenter.attachView(new SelectListener() {
            public void onValue(Object object) {
                if (loginPresenter != null) {
                    loginPresenter.attachView(null);
                    loginPresenter.release();
                }
                presenter.loginStarted = false;
                GTConfig.instance().hasShowMain = true;
                GTConfig.instance().mHasCloseDeposit = false;
                ActivityManager.showMainTab(activity, app.crypto.PairDecoder.decodePair("", ""), 17);
                activity.finish();
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            public void onSelected(int errorCode, String errorMessage) {
                GTConfig.instance().mLastAccountType = GTConfig.ACC_TYPE_GUEST;
                GTConfig.instance().setAccountType(GTConfig.ACC_TYPE_GUEST);
                GTConfig.instance().isFromLogin = false;
                // The failure text comes from the assets JSON, and optString gives an empty string
                // when the key is missing.
                String msg = null;
                // Codes 1100..1199 share one message template with the code embedded
                if (errorCode >= 1100 && errorCode < 1200) {
                    // For example, 1150 falls in this branch: the number sits between two decoded
                    // pieces that follow the template text.
                    msg = AppConfig.getInstance().getAssetsJson().optString(app.crypto.PairDecoder.decodePair("", "")) + app.crypto.PairDecoder.decodePair("", "") + errorCode + app.crypto.PairDecoder.decodePair("", "");
                } else {
                    // Other codes use the code itself as the key, so 404 looks up "404", and a
                    // missing key gives an empty message.
                    msg = AppConfig.getInstance().getAssetsJson().optString(errorCode + "");
                }
                if (callback != null) {
                    callback.onFailure(errorCode + "", msg);
                }
                // Logged after the callback, so a callback that throws skips this log line.
                Logger.info(app.crypto.PairDecoder.decodePair("", "") + msg);
            }
        });
        ProductManager.getInstance().release();
        presenter.loginWithPhone(true);
    }

    /**
     * Does nothing until setUiHandler has supplied a handler.
     */
    public void showLoginUi(Activity activity, String param) {
        if (uiHandler != null) {
            uiHandler.show(activity, param);
        }
    }

    /**
     * Passes the code before the new password to requestCheckStatus, which is the reverse of this
     * method's own parameter order.
     */
    public void resetPassword(final Activity activity, final String phone, final String newPassword, final String code, final ReportCallback callback) {
        accountApi.requestCheckStatus(activity, phone, code, newPassword, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Holds the most recent CaptchaHelper from sendSmsCode or sendRegisterCode; each new call
     * replaces it.
     */
    public CaptchaHelper captchaDialog;

    /**
     * The verify-code request is made only from onValidated, with the captcha result as its third
     * argument, so if validation never reports back the callback is never called.
     */
    public void sendSmsCode(final Activity activity, final String phone, final ReportCallback callback) {
        captchaDialog = new CaptchaHelper(activity, MainApplication.getAppString(R.string.captcha_key), new CaptchaHelper.ValidateCallback() {
            @Override
            public void onValidated(String result) {
                accountApi.requestVerifyCode(activity, phone, result, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                    
                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMsg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Forwards success and failure to the callback unchanged.
     */
    public void checkVerifyCode(final Activity activity, String phone, String code, final ReportCallback callback) {
        accountApi.requestStatus(activity, phone, code, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Same captcha gating as sendSmsCode, but the validated result goes to requestLoginCode.
     */
    public void sendRegisterCode(final Activity activity, final String phone, final ReportCallback callback) {
        captchaDialog = new CaptchaHelper(activity, MainApplication.getAppString(R.string.captcha_key), new CaptchaHelper.ValidateCallback() {
            @Override
            public void onValidated(String result) {
                accountApi.requestLoginCode(activity, phone, result, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onFailure(errorCode, errorMsg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Forwards the referrer and fills the last request argument with an empty string.
     */
    public void registerByPhone(final Activity activity, String phone, String password, String referrer, final ReportCallback callback) {
        accountApi.submitDeviceOrder(activity, phone, password, referrer, "", new ResponseCallback() {
            public void onSuccess(Object object) {
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            public void onFailure(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg);
                }
            }
        });
    }

    public void setUiHandler(LoginUiHandler handler) {
        uiHandler = handler;
    }

    /**
     * The host supplies it through setUiHandler, and showLoginUi invokes it.
     */
    public interface LoginUiHandler {
        void show(Activity activity, String param);
    }

    /**
     * In verifyAndLogin, onSuccess fires only when the phone query's flag is true. onComplete
     * covers the other finishing paths, and onFailure only a failed user-info request.
     */
    public interface LoginCallback {
        void onSuccess();

        void onComplete();

        void onFailure(String errorCode, String errorMessage);
    }
}
