/*
 * Drives a device-safety step of login in which the user requests a verification code for a phone
 * number and then submits it. Tapping the code text runs a captcha through CaptchaHelper, then
 * calls loginService.requestAccountData with phoneNumber and the captcha result, and starts a
 * 60-second CodeCountDownTimer on that text. Tapping the sign-in button sends phoneNumber, the
 * typed code and areaCode for checking. On success finishStep cancels the timer and captcha and
 * notifies nextListener. setPhoneName must run before either request, because both read
 * phoneNumber, and the hosting Context must be an Activity.
 */
package very.gear.mention.education;

import account.NetworkUtils;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.MainApplication;
import app.config.Callback2;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.network.ApiService;
import app.ui.DialogClickListener;
import app.ui.LoadingDialog;
import edit.EditClearBinder;

import captcha.CaptchaHelper;

import guy.bill.historic.purpose.RealSpot;

import hyh.ph.bn.R;

import injury.transform.ago.meaning.CounterVisible;
import injury.transform.instrument.mass.BaseActivity;

import util.text.TextFormatUtils;

import java.lang.ref.WeakReference;

/**
 * 登录设备安全认证
 */
public class InfantExpression extends LinearLayout implements View.OnClickListener {
    public View rootView;
    public TextView phoneTitle;
    public TextView signInButton;
    public ProgressBar progressBar;
    public RealSpot loginCodeView;
    public TextView codeTextView;
    public View loginCodeLayout;
    public CounterVisible titleBar = null;

    public Activity activity;

    public LayoutInflater inflater;

    /**
     * Set by showLoading and cleared by hideLoading; while it is true, onClick ignores both the
     * code text and the sign-in button, so a pending submit cannot be sent twice.
     */
    public boolean loading = false;

    public String phoneNumber = "";
    public String areaCode = "";
    /**
     * Created on the first successful code request and reused by later ones; cancelPending and
     * setPhoneName (when the number changes) cancel it and set it back to null.
     */
    public CodeCountDownTimer codeTimer = null;

    public ApiService loginService;

    /**
     * Receives onResult once verification succeeds; may stay null, in which case finishStep only
     * cleans up.
     */
    public Callback2 nextListener;
    public CaptchaHelper captchaHelper;

    public InfantExpression(Context con) {
        super(con);
        initView(con);

    }

    public InfantExpression(Context con, @Nullable AttributeSet attrs) {
        super(con, attrs);
        initView(con);
    }

    public InfantExpression(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Stops the countdown and releases the captcha helper; finishStep calls it so neither keeps
     * running after the step is done.
     */
    public void cancelPending() {
        // 清楚读秒效果
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
        if (null != captchaHelper) {
            captchaHelper.release();
        }
    }

    public void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
        signInButton.setText(MainApplication.getAppString(R.string.btn_next));
        loading = false;
    }

    /**
     * The cast requires an Activity context, and any other Context throws ClassCastException.
     * Inflating with attachToRoot true adds the layout as a child of this view, so rootView is
     * this view itself.
     */
    public final void initView(Context con) {
        activity = (Activity) con;
        inflater = LayoutInflater.from(con);
        rootView = inflater.inflate(R.layout.fragment_login_device_safety, this, true);
        titleBar = (CounterVisible) rootView.findViewById(R.id.common_title_bar);
        phoneTitle = (TextView) rootView.findViewById(R.id.phone_title);
        signInButton = (TextView) rootView.findViewById(R.id.sign_in_button);
        progressBar = (ProgressBar) rootView.findViewById(R.id.sign_in_progress);
        loginCodeView = (RealSpot) rootView.findViewById(R.id.login_code);
        codeTextView = (TextView) rootView.findViewById(R.id.tv_code_text);
        loginCodeLayout = rootView.findViewById(R.id.login_code_layout);
        signInButton.setOnClickListener(this);
        codeTextView.setOnClickListener(this);

        titleBar.setAppTitle(R.string.login_safety_title1);
        titleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int id) {
                switch (id) {
                    case R.id.title_left_btn:
                        // The left title button only hides this view; it does not cancel the timer
                        // or the captcha.
                        setVisibility(GONE);
                        break;
                    default:
                        break;
                }
            }
        });
        // 输入框内容变化与焦点变化的消息
        EditClearBinder.bind(loginCodeView, R.id.login_code_clean, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Each text change re-runs updateSubmitState, so the sign-in button follows
                    // whether any code is typed; the focus messages only toggle the selected state
                    // of the surrounding layout.
                    case EditClearBinder.MSG_TEXT_CHANGED:
                        updateSubmitState();
                        break;
                    case EditClearBinder.MSG_FOCUS_GAINED:
                        loginCodeLayout.setSelected(true);
                        break;
                    case EditClearBinder.MSG_FOCUS_LOST:
                        loginCodeLayout.setSelected(false);
                        break;
                    default:
                        break;
                }
            }
        });
        // Run once here so the button starts disabled while the code field is empty.
        updateSubmitState();
        // requestCode and submitLogin both call through this instance.
        loginService = new ApiService();
    }

    /**
     * Any non-empty text counts; the length or format of the code is not checked. Turning off
     * clickability stops onClick from firing, and the background swap shows the state.
     */
    public final void updateSubmitState() {
        String userName = loginCodeView.getText().toString();
        if (!TextUtils.isEmpty(userName)) {
            signInButton.setClickable(true);
            signInButton.setBackgroundResource(R.drawable.common_big_btn_bg);
        } else {
            signInButton.setClickable(false);
            signInButton.setBackgroundResource(R.drawable.common_big_btn_bg_untext);
        }
    }

    /**
     * Cancels the countdown and captcha before notifying the listener, so the timer stops updating
     * codeTextView once this step is over.
     */
    public final void finishStep(String token) {
        cancelPending();

        if (null != nextListener) {
            nextListener.onResult("");
        }
    }

    /**
     * 获取验证码
     */
    public final void requestCode() {
        // Without a network the captcha is never shown, and the toast is the only feedback.
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            showToast(MainApplication.getAppString(R.string.no_network_error2));
            return;
        }
        // A new helper is built on every tap and stored in the field so that cancelPending can
        // release it.
        captchaHelper = new CaptchaHelper(activity, MainApplication.getAppString(R.string.captcha_key), new CaptchaHelper.ValidateCallback() {
            @Override
            public void onValidated(String captcha) {
                LoadingDialog.create(activity);
                // Runs only after the captcha validates. The captcha result is sent along with
                // phoneNumber, so setPhoneName must have run first.
                loginService.requestAccountData(activity, phoneNumber, captcha, new ReportCallback() {
                    @Override
                    public void onFailure(String type, String result) {
                        showToast(result);
                        LoadingDialog.dismissCurrent();
                    }

                    @Override
                    public void onSuccess(Object successInfo) {
                        // 有数据返回的话，启动倒计时效果
                        if (activity != null) {
                            // The activity null check guards both the dialog dismissal and the
                            // timer start.
                            LoadingDialog.dismissCurrent();
                            showToast(PairDecoder.decodePair("", ""));
                            // 启动倒计时效果
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An existing timer is reused: start restarts the full 60
                                    // seconds instead of adding a second timer.
                                    if (codeTimer == null) {
                                        codeTimer = new CodeCountDownTimer(codeTextView, 60000, 1000);
                                    }
                                    codeTimer.start();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        signInButton.setText("");
        loading = true;
    }

    /**
     * Messages appear only when the host is a BaseActivity; for any other Activity they are
     * dropped.
     */
    public final void showToast(String msg) {
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showToastPopWindow(msg);
        }
    }

    /**
     * The failure path calls hideLoading, but the success path leaves loading set, because control
     * passes on through finishStep.
     */
    public final void submitLogin() {
        showLoading();
        String verifyCode = loginCodeView.getText().toString();
        loginService.requestUpdateCheck(activity, phoneNumber, verifyCode, areaCode, new ReportCallback() {
            @Override
            public void onFailure(String type, String result) {
                // Empty failure messages are not shown, but loading is cleared either way.
                if (!TextUtils.isEmpty(result)) {
                    showToast("" + result);
                }
                hideLoading();
            }

            @Override
            public void onSuccess(Object successInfo) {
                String token = "";
                // finishStep runs only when the result casts to String; otherwise the exception is
                // caught and nothing else happens.
                try {
                    token = (String) successInfo;
                    finishStep(token);
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // While a submit is pending, both targets are ignored; a code request does not set this
        // flag.
        if (loading) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_code_text:
                requestCode();
                break;
            case R.id.sign_in_button:
                submitLogin();
                break;
            default:
                break;
        }
    }

    public void setOnClickNextListener(Callback2 nextListener) {
        this.nextListener = nextListener;
    }

    /**
     * Only a change away from a number that was already set resets the countdown. The first call,
     * made while phoneNumber is still empty, and any call with the same number leave a running
     * timer alone.
     */
    public void setPhoneName(String phone, String areacode) {
        // 如果之前的手机号不为空，而且两个手机号不一致，需要清空倒计时效果
        if (!TextUtils.isEmpty(phoneNumber) && !phoneNumber.equals(phone)) {
            if (codeTimer != null) {
                codeTimer.stopTimer();
                codeTimer = null;
            }
            // 发送按钮文字设置
            codeTextView.setText(MainApplication.getAppString(R.string.login_title_register_btn1));
            codeTextView.setClickable(true);
            // Restoring clickability and color undoes what onTick set, so a new code can be
            // requested for the new number.
            codeTextView.setTextColor(getResources().getColor(R.color.color_k));
        }
        phoneNumber = phone;
        areaCode = areacode;
        // 显示验证码发送的手机号
        phoneTitle.setText(TextFormatUtils.maskByLength(phone));

    }

    /**
     * Declared as an inner, non-static class so it can read this view's visibility, resources and
     * activity. The TextView is held weakly; once it is collected, the next callback cancels the
     * timer.
     */
    public class CodeCountDownTimer extends CountDownTimer {
        public WeakReference<TextView> textView;

        public CodeCountDownTimer(TextView view, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            textView = new WeakReference<TextView>(view);
        }

        @Override
        public void onFinish() {
            if (textView.get() == null) {
                stopTimer();
                return;
            }
            // 正在展示页面时更新倒计时信息
            if (getVisibility() == VISIBLE) {
                textView.get().setText(MainApplication.getAppString(R.string.restart_get_code));
                textView.get().setClickable(true);
                textView.get().setTextColor(getResources().getColor(R.color.color_4D8CF5));
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Cancels itself if the activity or the text view is gone; otherwise it keeps the text
            // unclickable and colored with color_c while counting.
            if (activity == null) {
                stopTimer();
                return;
            }
            if (textView.get() == null) {
                stopTimer();
                return;
            }
            textView.get().setClickable(false);
            // Integer division drops the fraction: 1999 ms shows 1.
            textView.get().setText((millisUntilFinished / 1000) + MainApplication.getAppString(R.string.get_code_s));
            textView.get().setTextColor(getResources().getColor(R.color.color_c));
        }

        public void stopTimer() {
            this.cancel();
        }
    }

}
