/*
 * Shows a bottom-sheet dialog that collects a password and a verification code, then sends one of
 * three request types chosen by the mode string, with the remaining fields taken from formData.
 * onContentInflated binds views, wires listeners and creates AccountApi. onCreate reads those
 * views to fill labels for the mode, so it needs them bound first. onClick either dispatches to a
 * submit method or starts a captcha-validated code request that runs a countdown on the code link.
 * The submit methods share one busy flag, which showLoading sets and resetButton clears, and
 * outcomes go to WithdrawListener.
 */
package withdraw;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.MainApplication;
import app.account2.AccountApi;
import app.config.ReportCallback;
import app.dialog7.BottomSheetDialogBase;
import app.order6.DateUtils;
import app.params.ParamMap;
import app.ui.DialogClickListener;
import app.ui.LoadingDialog;
import account.NetworkUtils;
import captcha.CaptchaHelper;
import com.base.common.TipsDialog;
import bus.RxBus;
import edit.EditClearBinder;
import app.crypto.PairDecoder;

import guy.bill.historic.purpose.RealSpot;

import hyh.ph.bn.R;

import java.lang.ref.WeakReference;

public class WithdrawDialog extends BottomSheetDialogBase implements View.OnClickListener {

    /**
     * The constructor's context cast to Activity; a context that is not an Activity throws
     * ClassCastException there.
     */
    public Activity activity5;
    public TextView titleView;
    public TextView titleLabel1;
    public TextView valueView1;
    public TextView valueView2;
    public TextView valueView3;
    public TextView valueView4;
    public TextView codeTitleView;
    public View passLayout;
    public View codeLayout;
    public RealSpot codeInput;
    public ImageView closeButton;
    public RealSpot passInput;
    public TextView codeText;
    public TextView signInButton;
    public ProgressBar progressBar;
    /**
     * Created in onContentInflated; the submit methods and requestCaptcha dereference it, so they
     * depend on that step having run.
     */
    public AccountApi api;
    /**
     * Selects the submit path, labels and captcha type by comparing it with PairDecoder-decoded
     * strings; a null mode would throw at the first mode.equals call.
     */
    public String mode;
    public ParamMap formData;
    /**
     * Created on the first successful code request and reused after that; start on an existing
     * timer restarts its countdown.
     */
    public CodeCountDownTimer countDownTimer = null;
    public WithdrawListener listener;
    public CaptchaHelper captcha;
    public View titleLayout2;

    /**
     * Set by showLoading and cleared by resetButton; while it is true, every submit method returns
     * immediately, which blocks repeat submissions during a pending request.
     */
    public boolean busy = false;
    public String businessType;

    public WithdrawDialog(Context context, String businessType, ParamMap formData, String mode, WithdrawListener listener) {
        super(context);
        activity5 = (Activity) context;
        this.listener = listener;
        this.formData = formData;
        this.businessType = businessType;
        this.mode = mode;
    }

    @Override
    public void onContentInflated(View contentView) {
        closeButton = contentView.findViewById(R.id.iv_close);
        titleView = contentView.findViewById(R.id.tv_title);
        titleLabel1 = contentView.findViewById(R.id.title_view1);
        valueView1 = contentView.findViewById(R.id.title_value1);
        valueView2 = contentView.findViewById(R.id.title_value2);
        valueView3 = contentView.findViewById(R.id.title_value3);
        valueView4 = contentView.findViewById(R.id.title_value4);
        titleLayout2 = contentView.findViewById(R.id.title_layout2);
        passLayout = contentView.findViewById(R.id.input_pass_layout);
        codeLayout = contentView.findViewById(R.id.input_code_layout);
        passInput = contentView.findViewById(R.id.input_pass);
        codeInput = contentView.findViewById(R.id.input_code);
        codeText = contentView.findViewById(R.id.tv_code_text);
        codeTitleView = contentView.findViewById(R.id.code_view_title);
        signInButton = contentView.findViewById(R.id.sign_in_button);
        progressBar = contentView.findViewById(R.id.sign_in_progress);
        // The sign-in button and the code link share this class's onClick, which tells them apart
        // by view id.
        signInButton.setOnClickListener(this);
        codeText.setOnClickListener(this);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The handler gets focus and text messages for the password field: focus toggles the
        // layout's selected state, and a text change re-evaluates whether the submit button is
        // enabled.
        EditClearBinder.bind(passInput, R.id.input_pass_clean, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case EditClearBinder.MSG_FOCUS_GAINED:
                        passLayout.setSelected(true);
                        break;
                    case EditClearBinder.MSG_FOCUS_LOST:
                        passLayout.setSelected(false);
                        break;
                    case EditClearBinder.MSG_TEXT_CHANGED:
                        refreshState(WithdrawDialog.this);
                        break;
                    default:
                        break;
                }
            }
        });
        // Same wiring for the code field and its layout.
        EditClearBinder.bind(codeInput, R.id.input_code_clean, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case EditClearBinder.MSG_FOCUS_GAINED:
                        codeLayout.setSelected(true);
                        break;
                    case EditClearBinder.MSG_FOCUS_LOST:
                        codeLayout.setSelected(false);
                        break;
                    case EditClearBinder.MSG_TEXT_CHANGED:
                        refreshState(WithdrawDialog.this);
                        break;
                    default:
                        break;
                }
            }
        });
        api = new AccountApi(activity5);
    }

    /**
     * Returns at once if a request is pending. Otherwise it shows loading, reads three strings and
     * a boolean from formData, and passes them with the typed password and code to
     * AccountApi.submitForm.
     */
    public final void submitWithdraw(final String passwd, final String capture) {
        if (busy) return;
        showLoading();
        String withdrawPassword = formData.getString(PairDecoder.decodePair("", ""));
        String depositPassword = formData.getString(PairDecoder.decodePair("", ""));
        String tradePassword = formData.getString(PairDecoder.decodePair("", ""));
        boolean enableWithdraw = formData.getBoolean(PairDecoder.decodePair("", ""));
        api.submitForm(activity5, withdrawPassword, depositPassword, enableWithdraw, passwd, capture, tradePassword, new ReportCallback() {
            @Override
            public void onSuccess(Object data) {
                // An RxBus event with an empty Bundle is posted before the dialog closes.
                RxBus.getInstance().post(PairDecoder.decodePair("", ""), new Bundle());
                resetButton();
                dismiss();
                if (listener != null) {
                    listener.onSuccess(MainApplication.getAppString(R.string.depo_ut_draw_tips3));
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // Resetting clears busy, which lets the user retry after a failure.
                resetButton();
                if (listener != null) {
                    listener.onFailure(msg);
                }
            }
        });
    }

    /**
     * Hides the progress bar, restores the button label chosen by mode from the same three string
     * resources onCreate uses, and clears busy.
     */
    public void resetButton() {
        progressBar.setVisibility(View.INVISIBLE);
        if (mode.equals(PairDecoder.decodePair("", ""))) {
            signInButton.setText(MainApplication.getAppString(R.string.depo_ut_draw_btn3));
        } else if (mode.equals(PairDecoder.decodePair("", ""))) {
            signInButton.setText(MainApplication.getAppString(R.string.depo_ut_draw_btn2));
        } else {
            signInButton.setText(MainApplication.getAppString(R.string.depo_ut_draw_btn4));
        }
        busy = false;
    }

    /**
     * Same flow as submitWithdraw, but it reads an int, two strings and a boolean from formData
     * and calls submitPaymentRequest.
     */
    public final void submitTransfer(final String passwd, final String capture) {
        if (busy) return;
        showLoading();
        int quoteId = formData.getInt(PairDecoder.decodePair("", ""));
        String financeVal = formData.getString(PairDecoder.decodePair("", ""));
        String overrideVal = formData.getString(PairDecoder.decodePair("", ""));
        boolean walletFlag = formData.getBoolean(PairDecoder.decodePair("", ""));
        api.submitPaymentRequest(activity5, quoteId, financeVal, walletFlag, passwd, capture, overrideVal, new ReportCallback() {
            @Override
            public void onSuccess(Object data) {
                RxBus.getInstance().post(PairDecoder.decodePair("", ""), new Bundle());
                resetButton();
                dismiss();
                if (listener != null) {
                    listener.onSuccess(MainApplication.getAppString(R.string.depo_ut_draw_tips4));
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                resetButton();
                if (listener != null) {
                    listener.onFailure(msg);
                }
            }
        });
    }

    /**
     * Without a network, the listener gets the no-network message and no captcha is created.
     * Otherwise CaptchaHelper validates first, and only its callback sends the code request with
     * the given business type.
     */
    public final void requestCaptcha(final String businessType) {
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            if (listener != null) {
                listener.onFailure(MainApplication.getAppString(R.string.no_network_error2));
            }
            return;
        }
        captcha = new CaptchaHelper(activity5, MainApplication.getAppString(R.string.captcha_key), new CaptchaHelper.ValidateCallback() {
            @Override
            public void onValidated(String garbageCode) {
                // A loading dialog covers the request and is dismissed in both outcomes.
                LoadingDialog.create(activity5);
                api.requestStringData(activity5, garbageCode, businessType, new ReportCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        LoadingDialog.dismissCurrent();
                        if (listener != null) {
                            listener.onFailure(PairDecoder.decodePair("", ""));
                        }

                        // The timer is built inside runOnUiThread, so CountDownTimer binds to the
                        // main looper and its ticks can touch codeText.
                        if (activity5 == null) return;
                        activity5.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (countDownTimer == null) {
                                    // 60,000 ms in 1,000 ms ticks gives a countdown of about one
                                    // minute, refreshed every second.
                                    countDownTimer = new CodeCountDownTimer(codeText, 60 * 1000, 1000);
                                }
                                countDownTimer.start();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        LoadingDialog.dismissCurrent();
                        if (listener != null) {
                            listener.onFailure(msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Clears the button text so only the progress bar shows, and marks a request as pending.
     */
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        signInButton.setText("");
        busy = true;
    }

    public static void refreshState(WithdrawDialog withdrawDialog) {
        withdrawDialog.updateSubmitState();
    }

    @Override
    public void bindViews() {
        this.contentLayoutRes = R.layout.dialog_depo_ut_address_comfirm;
    }

    /**
     * The button is enabled only when both fields are non-empty; if either is empty it is
     * unclickable and uses the untext background. This runs on every text change and once in
     * onCreate.
     */
    public final void updateSubmitState() {
        String passwd = passInput.getText().toString();
        String capture = codeInput.getText().toString();
        if (TextUtils.isEmpty(passwd) || TextUtils.isEmpty(capture)) {
            signInButton.setClickable(false);
            signInButton.setBackgroundResource(R.drawable.common_big_btn_bg_untext);
        } else {
            signInButton.setClickable(true);
            signInButton.setBackgroundResource(R.drawable.common_big_btn_bg);
        }
    }

    /**
     * Reports status code 20 through the api when one exists, then follows the same loading and
     * busy flow as the other submit methods. resultVal is final because the success callback
     * formats it into the result message.
     */
    public final void submitCashOut(final String passwd, final String capture) {
        if (busy) return;
        if (api != null) api.reportVersionStatus(20);
        showLoading();
        String walletVal = formData.getString(PairDecoder.decodePair("", ""));
        String tradeVal = formData.getString(PairDecoder.decodePair("", ""));
        final String resultVal = formData.getString(PairDecoder.decodePair("", ""));
        api.submitCashOutForm(activity5, walletVal, tradeVal, resultVal, passwd, capture, new ReportCallback() {
            @Override
            public void onSuccess(Object data) {
                resetButton();
                dismiss();
                // When data is null the dialog closes with no result dialog, and the host activity
                // stays open.
                if (data == null) return;
                TipsDialog.Builder builder = new TipsDialog.Builder();
                // The close icon is hidden and the dialog is not cancelable, so the first button
                // is the only way out.
                builder.setCloseVisible(false);
                builder.setMessage(MainApplication.getAppString(R.string.depo_ut_draw_result3, resultVal));
                builder.setButton1Text(MainApplication.getAppString(R.string.btn_back));
                final TipsDialog tipsDialog = builder.build(activity5);
                tipsDialog.setClickListener(new DialogClickListener() {
                    @Override
                    public void onClick(int id) {
                        if (id == R.id.tv_dialog_btn1) {
                            tipsDialog.dismiss();
                            // Only that button ends the host activity, after setting result code
                            // 213.
                            activity5.setResult(213);
                            activity5.finish();
                        }
                    }
                });
                tipsDialog.setCancelable(false);
                tipsDialog.show();
            }

            @Override
            public void onFailure(String code, String msg) {
                // On failure the listener is called before resetButton, the reverse of the order
                // in the other submit paths.
                if (listener != null) {
                    listener.onFailure(msg);
                }
                resetButton();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // When DateUtils.checkRefreshInterval returns true the click is dropped for both views.
        if (DateUtils.checkRefreshInterval()) {
            return;
        }
        if (v.getId() == R.id.sign_in_button) {
            // Without formData nothing is sent and busy is not touched.
            if (formData == null) return;
            String passwd = passInput.getText().toString();
            String capture = codeInput.getText().toString();
            // A mode that matches none of the three decoded strings sends nothing.
            if (mode.equals(PairDecoder.decodePair("", ""))) {
                submitWithdraw(passwd, capture);
            } else if (mode.equals(PairDecoder.decodePair("", ""))) {
                submitTransfer(passwd, capture);
            } else if (mode.equals(PairDecoder.decodePair("", ""))) {
                submitCashOut(passwd, capture);
            }
        } else if (v.getId() == R.id.tv_code_text) {
            // One mode gets the first business type, and every other mode gets the second.
            if (mode.equals(PairDecoder.decodePair("", ""))) {
                requestCaptcha(PairDecoder.decodePair("", ""));
            } else {
                requestCaptcha(PairDecoder.decodePair("", ""));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog can be dismissed with back or by touching outside.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The first mode shows the second title row and four values. Every other mode hides that
        // row and valueView4, relabels the first title and fills only values 1 and 3.
        if (mode.equals(PairDecoder.decodePair("", ""))) {
            titleLayout2.setVisibility(View.VISIBLE);
            valueView1.setText(formData.getString(PairDecoder.decodePair("", "")));
            valueView2.setText(formData.getString(PairDecoder.decodePair("", "")));
            valueView3.setText(formData.getString(PairDecoder.decodePair("", "")));
            valueView4.setText(formData.getString(PairDecoder.decodePair("", "")));
            titleView.setText(MainApplication.getAppString(R.string.depo_ut_draw_btn3));
            signInButton.setText(MainApplication.getAppString(R.string.depo_ut_draw_btn3));
            codeTitleView.setText(MainApplication.getAppString(R.string.depo_ut_draw_add_title8));
        } else {
            titleLayout2.setVisibility(View.INVISIBLE);
            valueView4.setVisibility(View.INVISIBLE);
            titleLabel1.setText(MainApplication.getAppString(R.string.depo_ut_draw_add_title1));
            valueView1.setText(formData.getString(PairDecoder.decodePair("", "")));
            valueView3.setText(formData.getString(PairDecoder.decodePair("", "")));
            codeTitleView.setText(MainApplication.getAppString(R.string.depo_ut_draw_add_title8_1));
            if (mode.equals(PairDecoder.decodePair("", ""))) {
                titleView.setText(MainApplication.getAppString(R.string.depo_ut_draw_btn2));
                signInButton.setText(MainApplication.getAppString(R.string.depo_ut_draw_btn2));
            } else {
                titleView.setText(MainApplication.getAppString(R.string.depo_ut_draw_btn4));
                signInButton.setText(MainApplication.getAppString(R.string.depo_ut_draw_btn4));
            }
        }
        // Sets the starting button state from the inputs, so it begins disabled unless both fields
        // already hold text.
        updateSubmitState();
    }

    /**
     * Receives the outcome message; onFailure also carries the no-network text and server error
     * messages.
     */
    public interface WithdrawListener {
        void onSuccess(String msg);

        void onFailure(String err);
    }

    /**
     * An inner class, so it reads activity5 from the dialog, while it holds the code view only
     * weakly.
     */
    public class CodeCountDownTimer extends CountDownTimer {
        public WeakReference<TextView> codeViewRef;

        public CodeCountDownTimer(TextView codeView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            codeViewRef = new WeakReference<TextView>(codeView);
        }

        @Override
        public void onFinish() {
            // If the view has been collected, the timer is cancelled instead of updated.
            if (codeViewRef.get() == null) {
                cancelTimer();
                return;
            }
            // Makes the link clickable again with the restart text and the highlight color.
            codeViewRef.get().setText(MainApplication.getAppString(R.string.restart_get_code));
            codeViewRef.get().setClickable(true);
            codeViewRef.get().setTextColor(activity5.getResources().getColor(R.color.color_4D8CF5));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Stops the countdown if the activity reference is gone.
            if (activity5 == null) {
                cancelTimer();
                return;
            }
            if (codeViewRef.get() == null) {
                cancelTimer();
                return;
            }
            codeViewRef.get().setClickable(false);
            // Integer division shows whole seconds: 45,300 ms left displays 45 followed by the
            // suffix string.
            codeViewRef.get().setText((millisUntilFinished / 1000) + MainApplication.getAppString(R.string.get_code_s));
            codeViewRef.get().setTextColor(activity5.getResources().getColor(R.color.color_c));
        }

        /**
         * Stops any further ticks and the finish callback.
         */
        public void cancelTimer() {
            cancel();
        }
    }
}
