/*
 * Runs a login screen. It fills the name and password fields from saved login data in GTConfig and
 * enables the sign-in button only while both fields hold text. A sign-in attempt flows through
 * attemptPhoneLogin, an optional user-info request, checkDeviceAndLogin and an optional device
 * check, then reaches startLogin, which hands the credentials to a LoginPresenter. The presenter
 * answers through onValue on success and onSelected with an error code; both callbacks return at
 * once unless the presenter's loginInProgress flag is set. The presenter's loginStarted flag is
 * shared state that blocks a second attempt while a request runs. The presenter is detached in
 * onStop, reattached in onRestart and released in finish and onDestroy.
 */
package app.ui.user;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.base.common.ActivityManager;
import com.base.common.BuildConfig_;
import com.base.common.GTConfig;
import com.google.gson.Gson;
import com.libs.base.AppActivities;

import app.widget.icon.IconView;

import app.config.AppConfig;
import app.config.Callback2;
import app.config.ReportCallback;

import app.widget.input.InputEditText;

import app.res.R;

import incorporate.kaboodle.HeMexican;

import injury.transform.instrument.mass.BaseActivity;

import app.login2.LoginPresenter;
import app.crypto.PairDecoder;
import app.log2.Logger;
import app.logger.AppLogger;
import app.network.ApiService;
import app.MainApplication;
import app.util.DeviceUtils;
import app.product.ProductManager;
import app.trade.main.ValueHolder;
import app.account2.AccountApi;
import app.home.menu.HomeMenuHelper;
import app.settings3.SettingsController;
import app.ui.DialogClickListener;
import account.NetworkUtils;
import screen.ScreenUtil;
import click.ClickGuard;
import edit.EditClearBinder;
import dialog2.ActionDialog;
import sdk.bridge.SdkBridge;

import java.util.ArrayList;

import theme.SelectListener;

import org.json.JSONObject;

import app.widget.tip.ErrorTipView;

import very.gear.mention.education.InfantExpression;

/**
 * 用户登录
 *
 */
public class LoginActivity extends BaseActivity implements SelectListener {

	/** 登陆错误注册 */
	public ErrorTipView loginErrorView;
	public TextView signInButton;
	public View signInProgress;
	/** 用户名 */
	public InputEditText loginNameEditText;
	public IconView loginDropDown;

	/**
	 * 密码
	 */
	public InputEditText passwordEditText;
	public CheckBox rememberPasswordCheckBox;
	public IconView passwordEyeView;
	public View usernameLayout;
	public View passLayout;
	public TextView forgotPasswordView;
	/**
	 * Holds the contact dialog while it is showing. showContactDialog builds a dialog only while
	 * this is null, so dialogs never stack, and dismissErrorDialog sets it back to null.
	 */
	public ActionDialog errorDialog = null;
	public InfantExpression deviceSafeView;// 设备安全屏蔽

	public String logTag = PairDecoder.decodePair("", "");
	public String loginName = "";
	public String loginPassword = "";
	public ArrayList<String> loginList = null;
	/**
	 * Takes the current value of the shared HeMexican.curSeq counter on each phone login and
	 * post-increments it. A counter at 5 gives 5 here and leaves 6 for the next login. The value
	 * is only logged.
	 */
	public int loginSeq = 0;
	// 记录开始登录
	public long loginStartTime = 0;
	public LoginPresenter loginPresenter;

	/**
	 * Read from the launch intent in initLayoutView and defaults to 0. On success, values 0, 7, 8
	 * and 9 open the main tab. Value 7 also makes the title's right button close this screen
	 * instead of opening registration.
	 */
	public int entryType = 0;       // 进入登录页面
	public boolean passwordHidden = true;// 密码是否隐藏
	/**
	 * Counts error callbacks since the last onResume, which resets it to 0. It is read before it
	 * is incremented. Failures one and two therefore show the message with 2 and then 1 remaining,
	 * and the third failure, at count 2, shows the contact dialog.
	 */
	public int loginFailCount = 0;// 密码错误

	/**
	 * 错误信息Dialog关闭后清理
	 */
	private void dismissErrorDialog(DialogInterface dialog) {
		// Runs from the dialog's dismiss listener and ignores its parameter. Clearing the field
		// lets the next showContactDialog call build a fresh dialog.
		if (errorDialog != null) {
			errorDialog.cancel();
			errorDialog = null;
		}
	}

	/**
	 * 登陆错误显示
	 *
	 * @param errorNo
	 */
	@Override
	public void onSelected(int errorNo, String cmd) {
		// Drops error reports that arrive when no login is in progress.
		if (!loginPresenter.loginInProgress) {
			return;
		}
		// Clearing loginStarted lets attemptPhoneLogin accept a new attempt.
		loginPresenter.loginStarted = false;
		Logger.logInfo(logTag, PairDecoder.decodePair("", "") + errorNo);
		hideLoading();

		if (deviceSafeView != null) {
			deviceSafeView.setVisibility(View.GONE);
		}
		// Code 34 shows its asset message and returns early, so it skips the guest reset and does
		// not count as a failure.
		if (errorNo == 34) {
			String msg = AppConfig.getInstance().getAssetsJson().optString(errorNo + "");
			showError(msg);
			return;
		}
		String retMsg;

		// Codes 1100 to 1199 share one asset entry, with the code wrapped in fixed text. Any other
		// code is itself the key into the asset JSON, and org.json's optString yields an empty
		// string when that key is absent.
		if (errorNo >= 1100 && errorNo < 1200) {
			retMsg = AppConfig.getInstance().getAssetsJson()
					.optString(PairDecoder.decodePair("", ""))
					+ PairDecoder.decodePair("", "")
					+ errorNo + PairDecoder.decodePair("", "");
		} else {
			retMsg = AppConfig.getInstance().getAssetsJson().optString(errorNo + "");
		}
		Logger.info(PairDecoder.decodePair("", "") + retMsg);
		// A failed login leaves the app in the guest account type.
		GTConfig.instance().mLastAccountType = GTConfig.ACC_TYPE_GUEST;
		GTConfig.instance().setAccountType(GTConfig.ACC_TYPE_GUEST);
		if (loginFailCount >= 2) {
			showContactDialog();
		} else {
			// For code 1, the placeholder is replaced with the attempts left: a count of 0 gives 2
			// and a count of 1 gives 1.
			if (errorNo == 1) {
				retMsg = retMsg.replace(PairDecoder.decodePair("", ""), (2 - loginFailCount) + "");
			}
			showError(retMsg);
		}
		loginFailCount = loginFailCount + 1;
		// startLogin set this flag to true; any counted failure clears it again.
		GTConfig.instance().isFromLogin = false;
	}

	/**
	 * 登录成功
	 *
	 */
	@Override
	public void onValue(Object obj) {
		if (!loginPresenter.loginInProgress) {
			return;
		}
		// Serializes the result with Gson for the log line below.
		String resultJson = new Gson().toJson(obj);

		Logger.logInfo(logTag, PairDecoder.decodePair("", "") + (System.currentTimeMillis() - loginStartTime));
		Logger.logInfo(logTag, PairDecoder.decodePair("", "") + resultJson);

		// 登录完成
		loginPresenter.loginStarted = false;

		Logger.logInfo(logTag, PairDecoder.decodePair("", "") + entryType);

		GTConfig.instance().mHasCloseDeposit = false;
		// With the cache enabled, entry types 0, 7, 8 and 9 pop every activity except this one and
		// open the main tab, while any other entry type returns result code 200 to the caller.
		// With the cache disabled, the screen just finishes.
		if (AppConfig.getInstance().isCacheEnabled()) {
			GTConfig.instance().hasShowMain = true;
			if ((entryType == 0) || (entryType == 7) || (entryType == 9)) {
				AppActivities.getSingleton().popAllActivityExceptOne(getClass().getSimpleName());
				ActivityManager.showMainTab(this, PairDecoder.decodePair("", ""), 17);
			} else if (entryType == 8) {
				AppActivities.getSingleton().popAllActivityExceptOne(getClass().getSimpleName());
				ActivityManager.showMainTab(this, PairDecoder.decodePair("", ""), 17);
			} else {
				setResult(200, new Intent());
			}
		}
		// finish is overridden below, so this call also resets the SDK state and releases the
		// presenter.
		mContext.finish();
		hideLoading();
	}

	/**
	 * 开始请求登录用户
	 */
	public void startLogin() {
		// Records the start time and saves the name. The password is read again from the field and
		// trimmed, which replaces any value that loadSavedLogin cached.
		loginStartTime = System.currentTimeMillis();
		GTConfig.instance().saveLoginName(loginName);
		Logger.logError(logTag, PairDecoder.decodePair("", "") + loginName);
		loginPassword = passwordEditText.getText().toString().trim();
		showLoading();
		GTConfig.instance().isFromLogin = true;
		GTConfig.instance().isSubscribed = false;

		// A phone-format name uses phone login with account type 1. Any other name uses account
		// login, with the demo type when it starts with the demo prefix and the real type
		// otherwise.
		if (ScreenUtil.getInstance().isPhoneNumber(loginName)) {
			GTConfig.instance().mCurLoginPhone = loginName;
			GTConfig.instance().isPhoneLogin = true;
			loginSeq = HeMexican.curSeq++;
			AppLogger.logInfo(logTag, PairDecoder.decodePair("", "") + loginSeq);
			AppLogger.logInfo(logTag, PairDecoder.decodePair("", "") + loginName);
			loginWithPhone(loginName, loginPassword, 1);
		} else {
			GTConfig.instance().mCurLoginPhone = "";
			GTConfig.instance().isPhoneLogin = false;
			if (loginName.startsWith(BuildConfig_.prefix_demo_account)) {
				GTConfig.instance().setAccountType(GTConfig.ACC_TYPE_DEMO);
				loginWithAccount(loginName, loginPassword);
			} else {
				GTConfig.instance().setAccountType(GTConfig.ACC_TYPE_REAL);
				loginWithAccount(loginName, loginPassword);
			}
		}
		// These status flags are set to false after the login call has been issued.
		GTConfig.instance().isHasAuth = false;
		GTConfig.instance().mHasDeposit = false;
		GTConfig.instance().mHasTrade = false;
		GTConfig.instance().isLoadingAccountStatu = false;
	}

	@Override
	public void finish() {
		// Undoes the SDK state 1 set in initLayoutView and releases the presenter. onDestroy
		// repeats this cleanup.
		super.finish();
		SdkBridge.getInstance().refreshState(0);
		if (loginPresenter != null) {
			loginPresenter.release2();
			loginPresenter.attachView(null);
			loginPresenter.release();
		}
	}

	@Override
	public void hideLoading() {
		// Reverses showLoading: it hides the inline spinner and restores the button's label.
		super.hideLoading();
		signInProgress.setVisibility(View.INVISIBLE);
		signInButton.setText(MainApplication.getAppString(R.string.login_sign_in_register));
	}

	@Override
	public void initLayoutView() {
		signInButton = (TextView) findViewById(R.id.sign_in_button);
		signInProgress = findViewById(R.id.sign_in_progress);
		loginNameEditText = (InputEditText) findViewById(R.id.loginnameEditText);
		loginDropDown = (IconView) findViewById(R.id.login_drop_down);

		passwordEditText = (InputEditText) findViewById(R.id.password);
		rememberPasswordCheckBox = (CheckBox) findViewById(R.id.login_remember_password);
		loginErrorView = (ErrorTipView) findViewById(R.id.tv_login_error);
		passwordEyeView = (IconView) findViewById(R.id.lpassword_eye);
		usernameLayout = findViewById(R.id.username_layout);
		passLayout = findViewById(R.id.pass_layout);

		forgotPasswordView = (TextView) findViewById(R.id.login_forgot_password);
		deviceSafeView = (InfantExpression) findViewById(R.id.device_safe_view);

		signInButton.setOnClickListener(this);
		loginErrorView.setOnClickListener(this);
		forgotPasswordView.setOnClickListener(this);
		passwordEyeView.setOnClickListener(this);
		loginDropDown.setOnClickListener(this);
		forgotPasswordView.setPaintFlags(forgotPasswordView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		// The intent key is unreadable here. The value is 0 when the extra is absent.
		entryType = getIntent().getIntExtra(PairDecoder.decodePair("", ""), 0); // 进入登录页面

		// Opening the screen clears the session, resets navigation flags and marks the SDK state
		// as 1. Further down, the account type is set to guest.
		AccountApi.clearSession();
		GTConfig.instance().isChangeAccountLogin = false;
		HomeMenuHelper.loginPending = false;
		SdkBridge.getInstance().refreshState(1);
		GTConfig.instance().hasShowMain = false;

		mTitleBar.rightButton.setTextColorValue(getResources().getColor(R.color.color_nav_title),
				getResources().getColor(R.color.color_nav_title));
		mTitleBar.setRightResource(R.string.btn_open_account);
		mTitleBar.rightButton.getText().setPaintFlags(mTitleBar.rightButton.getText().getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		mTitleBar.rightButton.setPadding(0, 0, 0, 0);
		mTitleBar.setBtnClickListener(new DialogClickListener() {
			@Override
			public void onClick(int nBtnTag) {
				// The left button hands exit handling to the presenter along with entryType. The
				// right button is guarded against fast clicks.
				if (nBtnTag == R.id.title_left_btn) {
					loginPresenter.handleExit(LoginActivity.this, entryType);
				} else if (nBtnTag == R.id.title_right_btn) {
					if (ClickGuard.isFastClick()) {
						return;
					}
					if (entryType == 7) {
						finish();
					} else {
						ActivityManager.showRegister(LoginActivity.this, PairDecoder.decodePair("", ""));
					}
				}
			}
		});
		mTitleBar.setDividerView(false);

		// The presenter is created and attached here. Every later login step and callback reads
		// its flags.
		loginPresenter = new LoginPresenter(this);
		loginPresenter.attachView(this);

		GTConfig.instance().mLastAccountType = GTConfig.ACC_TYPE_GUEST;
		GTConfig.instance().setAccountType(GTConfig.ACC_TYPE_GUEST);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// When the show-tip setting is off, the back button in the title bar is hidden.
		if (!AppConfig.getInstance().isShowTipEnabled()) {
			mTitleBar.leftButton.setVisibility(View.GONE);
		}
	}

	@Override
	public int getLayoutView() {
		return R.layout.activity_login;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void initViewData() {

		// Re-applies the stored account type, which also fills the fields from saved login data.
		applyAccountType(GTConfig.instance().getAccountType());

		// EditClearBinder delivers the numeric codes below to this handler. Only the actions taken
		// for each code are defined here.
		EditClearBinder.bind(loginNameEditText, R.id.username_content_clean, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 100301:
					case 100304:
					case 100305:
						resetState();
						usernameLayout.setSelected(false);
						break;
					case 100302:
						onUsernameChanged(loginNameEditText.getText().toString());
						// Any change to the name empties the password field, so a filled-in
						// password never stays paired with an edited name.
						passwordEditText.setText("");
						updateSignInButton();
						break;
					case 100303:
						String editPhoneStr = loginNameEditText.getText().toString();
						onUsernameChanged(editPhoneStr);
						usernameLayout.setSelected(true);
						break;
					default:
						break;
				}
			}
		});

		// On the password field, code 100302 rechecks the button and codes 100303 and 100304 set
		// and clear the layout's selected state.
		EditClearBinder.bind(passwordEditText, R.id.passwprd_content_clean, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 100302:
						updateSignInButton();
						break;
					case 100303:
						passLayout.setSelected(true);
						break;
					case 100304:
						passLayout.setSelected(false);
						break;
					default:
						break;
				}
			}
		});

		// 登入
		passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
				// The keyboard's Done action on the password field follows the same path as
				// tapping the sign-in button.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					Logger.info(PairDecoder.decodePair("", ""));
					attemptPhoneLogin();
					return true;
				}
				return false;
			}
		});
	}

	public final void applyAccountType(int accountType) {
		// Runs before the type is stored; the saved login is loaded only after the type is set.
		resetState();
		GTConfig.instance().setAccountType(accountType);
		loadSavedLogin();
	}

	/**
	 * Checks run in this order: fast click, network, an attempt already started, then phone
	 * format. Each one stops silently or shows a message.
	 */
	public final void attemptPhoneLogin() {
		loginName = loginNameEditText.getText().toString().trim();
		GTConfig.instance().mCurLoginPhone = loginName;

		if (ClickGuard.isFastClick()) {
			return;
		}
		// 网络检测处理
		if (!NetworkUtils.checkNetworkOrShowTip()) {
			showError(MainApplication.getAppString(R.string.no_network_error2));
			return;
		}

		if (loginPresenter.loginStarted) {
			return;
		}

		// 校验账户 & 格式校验
		if (!ScreenUtil.getInstance().isPhoneNumber(loginName)) {
			showError(MainApplication.getAppString(R.string.please_phone_login));
			return;
		}
		// When logging is disabled, the user-info request is skipped and the device check follows
		// at once.
		if (!AppConfig.getInstance().isLogEnabled()) {
			checkDeviceAndLogin();
			return;
		}
		showLoading();
		// Set to true for the whole request to block repeated taps, and cleared in both callbacks.
		loginPresenter.loginStarted = true;
		ApiService apiService = new ApiService();
		apiService.requestUserInfo(mContext, loginName, PairDecoder.decodePair("", ""), new ReportCallback() {
			@Override
			public void onSuccess(Object obj) {
				hideLoading();
				loginPresenter.loginStarted = false;
				checkDeviceAndLogin();
			}

			@Override
			public void onFailure(String errorNo, String errorMsg) {
				hideLoading();
				loginPresenter.loginStarted = false;
				// Only these two error codes stop the flow with a login dialog. Any other failure
				// still goes on to the device check.
				if (errorNo.equals(PairDecoder.decodePair("", "")) ||
						errorNo.equals(PairDecoder.decodePair("", ""))
				) {
					ActionDialog.showLoginDialog(LoginActivity.this, errorMsg);
				} else {
					checkDeviceAndLogin();
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.sign_in_button) {
			attemptPhoneLogin();
		} else if (view.getId() == R.id.tv_login_error) {
			SettingsController service = new SettingsController();
			service.proceedWithStorageCheck(LoginActivity.this);
		} else if (view.getId() == R.id.login_forgot_password) {
			ActivityManager.showForgetPwd(this, false);
		} else if (view.getId() == R.id.lpassword_eye) {
			// Toggles the password between masked and plain text and swaps the eye icon. The
			// cursor is then placed at the end of the text.
			if (!passwordHidden) {
				passwordHidden = true;
				passwordEyeView.setImageResource(R.mipmap.a_icon_login_uneyes);
				passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				passwordEditText.setSelection(passwordEditText.getText().length());
			} else {
				passwordHidden = false;
				passwordEyeView.setImageResource(R.mipmap.a_icon_login_eyes);
				passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				passwordEditText.setSelection(passwordEditText.getText().length());
			}
		} else if (view.getId() == R.id.login_drop_down) {
			dropDownFuc(view);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// initLayoutView cleared this flag; leaving the screen sets it back to true.
		GTConfig.instance().hasShowMain = true;
		SdkBridge.getInstance().refreshState(0);
		if (loginPresenter != null) {
			loginPresenter.release2();
			loginPresenter.attachView(null);
			loginPresenter.release();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes a visible device-safety panel. Next, if the show-tip setting or a
			// stored flag is on, the presenter handles exit and the key is consumed. Otherwise the
			// screen finishes.
			if (deviceSafeView != null && deviceSafeView.getVisibility() == View.VISIBLE) {
				deviceSafeView.setVisibility(View.GONE);
				return false;
			}
			if ((AppConfig.getInstance().isShowTipEnabled()) || (GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false))) {
				loginPresenter.handleExit(LoginActivity.this, entryType);
				return true;
			}
			finish();
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		if (loginPresenter != null) {
			loginPresenter.attachView(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resetting the failure count here makes the contact-dialog threshold apply per visit to
		// the screen.
		loginFailCount = 0;
		GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), false);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Detaches the view while the screen is stopped; onRestart attaches it again.
		if (loginPresenter != null) {
			loginPresenter.release2();
			loginPresenter.attachView(null);
		}
	}

	public final void checkDeviceAndLogin() {
		GTConfig.instance().mCurLoginPhone = loginName;
		// The device check is skipped when a per-phone flag is already stored or push is disabled.
		if (!GTConfig.instance().getBooleanByPhoneValue(PairDecoder.decodePair("", ""), false)) {
			if (AppConfig.getInstance().isPushEnabled()) {
				String pushUuid = ValueHolder.getValue();
				// Falls back to the device id when ValueHolder holds no push id. If both are
				// empty, login goes ahead without the check.
				if (TextUtils.isEmpty(pushUuid)) {
					pushUuid = DeviceUtils.getDeviceId2(MainApplication.getApp());
				}
				String deviceDesc = ScreenUtil.getDeviceInfo(LoginActivity.this);
				Logger.logError(logTag, PairDecoder.decodePair("", "") + pushUuid + PairDecoder.decodePair("", "") + deviceDesc);

				if (TextUtils.isEmpty(pushUuid)) {
					startLogin();
					return;
				}
				loginPresenter.loginStarted = true;
				showLoading();
				// A final copy of the id, so the anonymous callback can capture it.
				String finalPushUuid = pushUuid;
				new ApiService().requestSimpleData(this, loginName, pushUuid, new ReportCallback() {
					@Override
					public void onSuccess(Object obj) {
						hideLoading();
						loginPresenter.loginStarted = false;
						JSONObject json = (JSONObject) obj;
						// The check fires only when the key is present and its value is true. A
						// missing key gives false, and login goes ahead.
						boolean r = !json.isNull(PairDecoder.decodePair("", ""));
						r = r && json.optBoolean(PairDecoder.decodePair("", ""));
						if (r) {
							if (deviceSafeView != null) {
								deviceSafeView.setPhoneName(loginName, finalPushUuid);
								deviceSafeView.setVisibility(View.VISIBLE);
								deviceSafeView.setOnClickNextListener(new Callback2() {
									@Override
									public void onResult(Object value) {
										// Storing the per-phone flag means later attempts with
										// this phone skip the device check.
										GTConfig.instance().setBooleanByPhoneValue(PairDecoder.decodePair("", ""), true);
										startLogin();
									}
								});
							}
						} else {
							startLogin();
						}
					}

					@Override
					public void onFailure(String errorNo, String errorMsg) {
						// A failed check shows the message when there is one and stops; login does
						// not start.
						if (!TextUtils.isEmpty(errorMsg)) {
							showToastPopWindow("" + errorMsg);
						}
						hideLoading();
						loginPresenter.loginStarted = false;
					}
				});
			} else {
				startLogin();
			}
		} else {
			startLogin();
		}
	}

	public final void loginWithAccount(String accountName, String password) {
		// Sets the presenter's credentials and both flags, and releases ProductManager, before the
		// presenter call that uses them.
		loginPresenter.userName = accountName;
		loginPresenter.userPass = password;
		loginPresenter.loginStarted = true;
		loginPresenter.loginInProgress = true;
		ProductManager.getInstance().release();
		loginPresenter.loginWithCredentials();
	}

	/**
	 * 手机号登陆方式
	 *
	 * @param phoneNumber 电话号码
	 * @param password    密码
	 * @param accountType 帐号登陆类型
	 */
	public final void loginWithPhone(String phoneNumber, String password, int accountType) {
		showLoading();
		// Clears the account name so that the presenter holds only the phone number for this
		// login.
		loginPresenter.userName = "";
		loginPresenter.loginPhone = phoneNumber;
		loginPresenter.userPass = password;
		GTConfig.instance().setAccountType(accountType);
		loginPresenter.loginStarted = true;
		loginPresenter.loginInProgress = true;
		ProductManager.getInstance().release();
		loginPresenter.loginWithPhone(true);
	}

	/**
	 * 读取之前登陆缓存
	 */
	public final void loadSavedLogin() {
		loginList = GTConfig.instance().getLoginList();
		loginName = GTConfig.instance().getLoginName();
		loginPassword = GTConfig.instance().getLoginPass(loginName);

		Logger.error(loginList.toString()
				+ PairDecoder.decodePair("", "")
				+ loginName);

		// An empty saved name falls back to the last entry in the history, with its password. A
		// history of [a, b] gives b.
		if ("".equals(loginName)) {
			if ((loginList != null) && (loginList.size() > 0)) {
				loginName = loginList.get(loginList.size() - 1);
				loginPassword = GTConfig.instance().getLoginPass(loginName);
			}
		}

		Logger.logError(logTag, PairDecoder.decodePair("", "") + loginName);
		loginNameEditText.setText(loginName);
		passwordEditText.setText(loginPassword);
		loginNameEditText.setSelection(loginName.length());

		// History is shown only when the list is non-empty and its first entry is non-empty.
		// Otherwise the drop-down is hidden and an empty list is passed.
		if ((loginList != null) && (loginList.size() > 0) && (!"".equals(loginList.get(0)))) {
			showLoginHistory(loginList);
		} else {
			loginDropDown.setVisibility(View.GONE);
			showLoginHistory(new ArrayList<String>());
		}

		// The listener is registered after setChecked, so setting the stored value does not write
		// it back.
		rememberPasswordCheckBox.setChecked(GTConfig.instance().isRememberPassword());
		rememberPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				GTConfig.instance().savePasswordFlag(isChecked);
			}
		});
		updateSignInButton();
	}

	@Override
	public void showLoading() {
		super.showLoading();
		// Hides the base progress view and shows the spinner inside the button instead, with the
		// button label cleared.
		if (mProgress.getView() != null) {
			mProgress.getView().setVisibility(View.INVISIBLE);
		}
		signInProgress.setVisibility(View.VISIBLE);
		signInButton.setText("");
	}

	public final void onUsernameChanged(String data) {
	}

	public final void updateSignInButton() {
		String accountNo = loginNameEditText.getText().toString();
		String password = passwordEditText.getText().toString();
		// The fields are not trimmed, so a name or password made only of spaces still enables the
		// button.
		if (!TextUtils.isEmpty(accountNo) && !TextUtils.isEmpty(password)) {
			signInButton.setEnabled(true);
		} else {
			signInButton.setEnabled(false);
		}
	}

	/**
	 * 显示错误信息
	 *
	 * @param msg
	 */
	public final void showError(String msg) {
		showToastPopWindow(msg);
	}

	/**
	 * 显示错误信息
	 */
	public final void showContactDialog() {
		// The positive button opens password recovery and the negative button runs the storage
		// check.
		if (errorDialog == null) {
			errorDialog = ActionDialog.showWithResources(mContext,
					R.string.login_error_contact_1,
					R.string.password_title,
					R.string.dialog_to_btn_contact_2,
					new DialogClickListener() {
						@Override
						public void onClick(int nBtnTag) {
							// Dismissing here fires the dismiss listener, which clears
							// errorDialog.
							errorDialog.dismiss();
							if (nBtnTag == R.id.action_btn_pos) {
								ActivityManager.showForgetPwd(mContext, false);
							} else if (nBtnTag == R.id.action_btn_neg) {
								SettingsController service = new SettingsController();
								service.proceedWithStorageCheck(mContext);
							}
						}
					});
			errorDialog.setOnDismissListener(dialog -> dismissErrorDialog(dialog));
			errorDialog.show();
		}
	}

	/**
	 * 显示登录历史记录
	 */
	public final void showLoginHistory(ArrayList<String> data) {
	}


	public void dropDownFuc(View view) {
		throw new NullPointerException();
	}

	public final void resetState() {
	}
}
