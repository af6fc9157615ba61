/*
 * Lets the user enter a code and submit it through AccountApi.queryAccountInfo; on success it
 * shows a dialog that cannot be dismissed with back, and its positive button clears stored login
 * data. Tapping the code text first checks the network, then opens a CaptchaHelper. After
 * validation it asks the presenter for a code with the validated value and starts a 60-second
 * countdown on that text. Both clicks pass through onClick, which drops fast taps and taps made
 * while isLoading is set by showLoading. onDestroy cancels the timer and releases the captcha
 * helper.
 */
package very.gear.internet.listen;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import app.account2.AccountApi;
import app.config.AppConfig;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.dialog4.CommonFixDialog;
import app.ui.DialogClickListener;
import app.ui.LoadingDialog;

import account.NetworkUtils;

import captcha.CaptchaHelper;

import click.ClickGuard;

import edit.EditClearBinder;

import guy.bill.historic.purpose.RealSpot;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import java.lang.ref.WeakReference;

public class CommitCutActivity extends BaseActivity {
    public TextView signInButton;
    public ProgressBar progressBar;
    public RealSpot codeInput;
    public TextView codeTextView;
    public View codeLayout;
    public boolean isLoading = false;
    public CodeCountDownTimer countDownTimer = null;

    public CaptchaHelper captchaDialog;
    public CommonFixDialog dialog;
    public AccountApi presenter;

    @Override
    public void initLayoutView() {
        // Every later method uses these views and the presenter created at the end, so
        // initLayoutView must run before any click or callback.
        signInButton = (TextView) findViewById(R.id.sign_in_button);
        progressBar = (ProgressBar) findViewById(R.id.sign_in_progress);
        codeInput = (RealSpot) findViewById(R.id.login_code);
        codeTextView = (TextView) findViewById(R.id.tv_code_text);
        codeLayout = findViewById(R.id.login_code_layout);

        signInButton.setOnClickListener(this);
        codeTextView.setOnClickListener(this);

        mTitleBar.setAppTitle(R.string.account_cancel_title);
        // The binder reports to this handler: a text change re-runs updateButtonState, and a focus
        // change toggles the selected state of the layout around the input.
        EditClearBinder.bind(codeInput, R.id.login_code_clean, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case EditClearBinder.MSG_TEXT_CHANGED:
                        updateButtonState();
                        break;
                    case EditClearBinder.MSG_FOCUS_GAINED:
                        codeLayout.setSelected(true);
                        break;
                    case EditClearBinder.MSG_FOCUS_LOST:
                        codeLayout.setSelected(false);
                        break;
                    default:
                        break;
                }
            }
        });
        // Called once here so the button background matches the input as it starts.
        updateButtonState();

        presenter = new AccountApi(this);
    }


    public final void requestCaptcha() {
        // 判断网络是否连接
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            showToastPopWindow(app.MainApplication.getAppString(R.string.no_network_error2));
            return;
        }

        // A new helper is made on each call and the field keeps only the latest one, which
        // onDestroy releases.
        captchaDialog = new CaptchaHelper(this, app.MainApplication.getAppString(R.string.captcha_key), new CaptchaHelper.ValidateCallback() {
            @Override
            public void onValidated(String validateCode) {
                // The loading dialog covers the request, and both callbacks dismiss it.
                LoadingDialog.create(CommitCutActivity.this);
                presenter.requestByKey(CommitCutActivity.this, validateCode, new ReportCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        LoadingDialog.dismissCurrent();
                        showToastPopWindow(PairDecoder.decode("", ""));
                        // The timer work is posted with runOnUiThread so it touches codeTextView
                        // on the main thread whatever thread the callback uses.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The timer is made once and reused; each start restarts a 60 000
                                // ms countdown with 1 000 ms ticks.
                                if (countDownTimer == null) {
                                    countDownTimer = new CodeCountDownTimer(codeTextView, 60 * 1000, 1000);
                                }
                                countDownTimer.start();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        showToastPopWindow(msg);
                        LoadingDialog.dismissCurrent();
                    }
                });
            }
        });
    }

    public final void submitCode() {
        // showLoading sets isLoading, so onClick ignores taps until hideLoading runs from
        // onFailure or showSuccessDialog.
        showLoading();
        String commitCode = codeInput.getText().toString();
        // The input is sent as typed; an empty string is not blocked here.
        presenter.queryAccountInfo(this, commitCode, new ReportCallback() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    // The success result is cast to String and used as the dialog message
                    // argument.
                    showSuccessDialog((String) obj);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    showToastPopWindow("" + msg);
                }
                hideLoading();
            }
        });

    }

    public final void showSuccessDialog(String msg) {
        // Stops the countdown so it stops changing the code text while the dialog is shown.
        if (countDownTimer != null) {
            countDownTimer.cancelTimer();
        }
        hideLoading();

        dialog = new CommonFixDialog(this, R.mipmap.ef_account_suc, app.MainApplication.getAppString(R.string.account_cancel_suc), "");
        dialog.setButtonListener(new DialogClickListener() {
            @Override
            public void onClick(int buttonId) {
                // Only the positive button acts. It clears the real name and password, marks the
                // main page as shown, and saves the login name with an empty second value. It
                // returns to login only when caching is enabled.
                if (buttonId == R.id.action_btn_pos) {
                    dialog.dismiss();
                    GTConfig.instance().mCurRealName = "";
                    GTConfig.instance().mUserPwd = "";//清密码
                    GTConfig.instance().hasShowMain = true;//记录启动进主页
                    GTConfig.instance().saveLoginInfo(GTConfig.instance().getLoginName(), "");
                    if (AppConfig.getInstance().isCacheEnabled()) {
                        ActivityManager.backLogin(CommitCutActivity.this, true, 9);
                    }
                }
            }
        });
        // Not cancelable, so the button is the only way out of the dialog.
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * An inner class so it can call the activity's isFinishing and getResources; it holds the
     * TextView only through a weak reference.
     */
    public class CodeCountDownTimer extends CountDownTimer {
        public WeakReference<TextView> textRef;

        public CodeCountDownTimer(TextView view, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            textRef = new WeakReference<>(view);
        }

        @Override
        public void onFinish() {
            // If the view has been collected, the timer stops and the text is not reset.
            if (textRef.get() == null) {
                cancelTimer();
                return;
            }
            // Makes the text clickable again so another code can be requested.
            textRef.get().setText(app.MainApplication.getAppString(R.string.restart_get_code));
            textRef.get().setClickable(true);
            textRef.get().setTextColor(getResources().getColor(R.color.color_4D8CF5));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks stop once the activity is finishing, so no view is updated after that.
            if (isFinishing()) {
                cancelTimer();
                return;
            }
            if (textRef.get() == null) {
                cancelTimer();
                return;
            }
            textRef.get().setClickable(false);
            // Integer division drops the fraction: 42 500 ms left shows 42 followed by the suffix
            // string.
            textRef.get().setText(millisUntilFinished / 1000 + app.MainApplication.getAppString(R.string.get_code_s));
            textRef.get().setTextColor(getResources().getColor(R.color.color_c));
        }

        public void cancelTimer() {
            this.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled and cleared so no tick runs after destroy.
        if (countDownTimer != null) {
            countDownTimer.cancelTimer();
            countDownTimer = null;
        }
        if (captchaDialog != null) {
            captchaDialog.release();
        }
    }

    /**
     * Both branches set the button clickable; only the background differs between empty and
     * non-empty input.
     */
    public final void updateButtonState() {
        String code = codeInput.getText().toString();
        if (!TextUtils.isEmpty(code)) {
            signInButton.setClickable(true);
            signInButton.setBackgroundResource(R.drawable.common_big_btn_bg);
        } else {
            signInButton.setClickable(true);
            signInButton.setBackgroundResource(R.drawable.common_big_btn_bg_untext);
        }
    }

    @Override
    public void hideLoading() {
        // Restores the label that showLoading cleared and lets onClick accept taps again.
        progressBar.setVisibility(View.INVISIBLE);
        signInButton.setText(app.MainApplication.getAppString(R.string.account_cancel_btn1));
        isLoading = false;
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        signInButton.setText("");
        isLoading = true;
    }

    @Override
    public void initViewData() {

    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_account_cancel;
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps and any tap during a submit are dropped, and this covers the code text
        // as well as the button.
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (isLoading) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_code_text) {
            requestCaptcha();
        } else if (id == R.id.sign_in_button) {
            submitCode();
        }
    }

    @Override
    public void setActivityParam() {
        getIntent();
    }
}
