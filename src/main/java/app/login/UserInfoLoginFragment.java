/*
 * Collects a login name and an ID code, checks the code locally, submits both through ApiService,
 * and then swaps the input layout for a result panel. initData must run before a sign-in so that
 * loginApi exists. initView wires the two inputs, whose clear-button binders post messages that
 * re-check whether sign-in is enabled and toggle the selected look of each field. The loading flag
 * blocks clicks while a request is in flight. Outcomes reach Callback2 as codes: 0 for failure, 1
 * for the trade tap, 2 for the back tap and 3 for success.
 */
package app.login;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.MainApplication;
import app.base.BaseFragment;
import app.config.Callback2;
import app.config.ReportCallback;
import app.network.ApiService;
import app.settings3.SettingsController;
import app.ui.LoadingDialog;
import app.util2.InputUtils;
import account.NetworkUtils;
import lifecycle.LifecycleDispatcher;
import edit.EditClearBinder;
import screen.ScreenUtil;
import text.CodeTransformationMethod;

import guy.bill.historic.purpose.RealSpot;

import hyh.ph.bn.R;

public class UserInfoLoginFragment extends BaseFragment implements View.OnClickListener {
    public LoadingDialog loadingDialog4;
    public View userInfoLayout;
    public View userInfoResultLayout;
    public View userInfoSuccessLayout;
    public RealSpot loginNameEdit;
    public RealSpot codeEditText;
    public LinearLayout signInButton;
    public View loginNameLayout;
    public View userInfoContainer;
    /**
     * Stays empty unless set from outside, and is sent with every login request.
     */
    public String referral = "";
    public View codeLayout;

    public ApiService loginApi;  // 引用ApiService
    public Callback2 callback;

    public UserInfoLoginFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_userinfo;
    }

    public void setCallback(Callback2 cb) {
        this.callback = cb;
    }

    @Override
    public void initData() {
        loginApi = new ApiService();
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void initView() {
        // userInfoLayout and userInfoContainer both resolve R.id.userinfo_layout, so they are the
        // same view.
        this.signInButton = (LinearLayout) this.rootView.findViewById(R.id.sign_in_button);
        this.codeEditText = (RealSpot) this.rootView.findViewById(R.id.codeEditText);
        this.codeEditText.setTransformationMethod(new CodeTransformationMethod());
        this.loginNameEdit = (RealSpot) this.rootView.findViewById(R.id.login_name);
        this.codeLayout = this.rootView.findViewById(R.id.code_layout);
        this.loginNameLayout = this.rootView.findViewById(R.id.login_name_layout);
        this.userInfoLayout = this.rootView.findViewById(R.id.userinfo_layout);
        this.userInfoContainer = this.rootView.findViewById(R.id.userinfo_layout);
        this.signInButton.setOnClickListener(this);
        // A click on the container reaches onClick, which does nothing for ids other than the
        // sign-in button.
        this.userInfoContainer.setOnClickListener(this);
        ScreenUtil.getInstance().getDensity(MainApplication.getApp());
        this.codeEditText.setTextFilter();
        // message codes sent by the binder: 100302 refreshes the button, 100303/100304 toggle the selected state
        EditClearBinder.bind(this.codeEditText, R.id.code_clean, new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    case 100302:
                        UserInfoLoginFragment.refreshSignIn(UserInfoLoginFragment.this);
                        break;
                    case 100303:
                        UserInfoLoginFragment.this.codeLayout.setSelected(true);
                        break;
                    case 100304:
                        UserInfoLoginFragment.this.codeLayout.setSelected(false);
                        break;
                }

            }
        });
        // The login name field gets the same message handling as the code field, but toggles
        // loginNameLayout instead.
        EditClearBinder.bind(this.loginNameEdit, R.id.login_name_clean, new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    case 100302:
                        UserInfoLoginFragment.refreshSignIn(UserInfoLoginFragment.this);
                        break;
                    case 100303:
                        UserInfoLoginFragment.this.loginNameLayout.setSelected(true);
                        break;
                    case 100304:
                        UserInfoLoginFragment.this.loginNameLayout.setSelected(false);
                        break;
                }

            }
        });
        String text = MainApplication.getAppString(R.string.kyc_tip_title);
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.color_k)), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Sets the initial button state, which is disabled while both fields are still empty.
        this.updateSignInButton();
    }

    @Override
    public void onClick(View view) {
        // Ignores every click while a request started by doLogin is still pending.
        if (this.loading) {
            return;
        }

        if (view.getId() == R.id.sign_in_button) {
            // The length check runs before the adult check, so a code of the wrong length only
            // shows the id_veri message.
            if (!checkIdValid()) {
                return;
            }
            if (!InputUtils.isAdultById(this.codeEditText.getText().toString().trim())) {
                showLoading2(MainApplication.getAppString(R.string.adult));
                return;
            }
            this.doLogin();
        }
    }

    /**
     * Passes the trimmed code to InputUtils.isValidIdLength. On failure it shows the id_veri text
     * through showLoading2 and returns false.
     */
    public final boolean checkIdValid() {
        boolean is18 = InputUtils.isValidIdLength(this.codeEditText.getText().toString().trim());
        if (!is18) {
            UserInfoLoginFragment.this.showLoading2(MainApplication.getAppString(R.string.id_veri));
            return false;
        }

        return true;
    }

    /**
     * Set by showLoading and cleared by hideLoading, and read by onClick to reject repeat taps.
     */
    public boolean loading = false;

    /**
     * Builds a new non-cancelable dialog only when none exists or the current one is not showing.
     */
    public void showLoading() {
        loading = true;
        if (this.loadingDialog4 == null || !this.loadingDialog4.isShowing()) {
            this.loadingDialog4 = LoadingDialog.createWithTitle(this.activity, "", "");
            this.loadingDialog4.setCancelable(false);
        }


    }

    /**
     * Clears the reference after dismissing, so the next showLoading builds a fresh dialog.
     */
    public void hideLoading() {
        loading = false;
        if (this.loadingDialog4 != null) {
            this.loadingDialog4.dismiss();
            this.loadingDialog4 = null;
        }
    }

    /**
     * The button is enabled only when both trimmed fields are non-empty, e.g. a login name of "  "
     * trims to empty and keeps it disabled.
     */
    public final void updateSignInButton() {
        String loginName = this.loginNameEdit.getText().toString().trim();
        String code = this.codeEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(code)) {
            signInButton.setEnabled(true);
        } else {
            signInButton.setEnabled(false);
        }
    }

    /**
     * Static entry point used by the binder handlers to re-evaluate the button.
     */
    public static void refreshSignIn(UserInfoLoginFragment fragment) {
        fragment.updateSignInButton();
    }

    public final void doLogin() {
        String loginName = this.loginNameEdit.getText().toString().trim();
        String code = this.codeEditText.getText().toString().trim();
        // The network check runs before showLoading, so an offline attempt never sets the loading
        // flag.
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            this.showLoading2(MainApplication.getAppString(R.string.no_network_error2));
            return;
        }

        this.showLoading();
        // The third argument is always an empty string. The referral field is passed as it stands.
        loginApi.requestBooleanResult(this.getActivity(), loginName, "", code, referral,
                new ReportCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        UserInfoLoginFragment.this.hideLoading();
                        // notifyAppPause runs on every success reply, before the boolean result is
                        // checked.
                        LifecycleDispatcher.getInstance().notifyAppPause();
                        try {
                            // A null or non-Boolean result throws here, and the catch swallows it.
                            // The input layout stays visible and the callback is not told.
                            boolean success = (boolean) result;
                            if (!success) {
                                // 登录失败
                                UserInfoLoginFragment.showFailed(UserInfoLoginFragment.this);

                                if (callback != null) {
                                    callback.onResult(0);  // 通知失败
                                }
                                return;
                            }
                            UserInfoLoginFragment.showSuccess(UserInfoLoginFragment.this);
                            if (callback != null) {
                                callback.onResult(3);  // 通知成功
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // The error message is shown, and hideLoading then clears the loading flag
                        // so the user can try again.
                        showLoading2(errorMsg);
                        hideLoading();
                    }
                });
    }

    public static void showFailed(UserInfoLoginFragment fragment) {
        fragment.showFailedLayout();
    }

    public static void showSuccess(UserInfoLoginFragment fragment) {
        fragment.showSuccessLayout();
    }

    /**
     * Looks up the result panel on each call, makes it visible, underlines the link text, and
     * wires back to callback code 2 and the link to the SettingsController storage check before
     * hiding the input layout.
     */
    public final void showFailedLayout() {
        this.userInfoResultLayout = this.rootView.findViewById(R.id.user_info_result_layout);
        this.userInfoResultLayout.setVisibility(View.VISIBLE);
        TextView secondaryButton = (TextView) this.userInfoResultLayout.findViewById(R.id.back_button);
        TextView link = (TextView) this.userInfoResultLayout.findViewById(R.id.custom_click);
        link.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onResult(2);
                }
            }
        });
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SettingsController().proceedWithStorageCheck(getActivity());
            }
        });
        this.userInfoLayout.setVisibility(View.GONE);
    }

    /**
     * Reports code 1 to the callback when the trade icon on the success panel is tapped.
     */
    private void onTradeClicked(View view) {
        if (callback != null) {
            callback.onResult(1);
        }
    }

    /**
     * Shows the success panel, attaches onTradeClicked to its trade icon, and hides the input
     * layout.
     */
    public final void showSuccessLayout() {
        this.userInfoSuccessLayout = this.rootView.findViewById(R.id.user_info_success_layout);
        this.userInfoSuccessLayout.setVisibility(View.VISIBLE);
        this.userInfoSuccessLayout.findViewById(R.id.iv_to_trade).setOnClickListener(UserInfoLoginFragment.this::onTradeClicked);
        this.userInfoLayout.setVisibility(View.GONE);
    }
}
