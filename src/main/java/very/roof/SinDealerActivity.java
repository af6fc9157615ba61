/*
 * Screen for editing three numeric settings. initViewData fetches the current values, fills the
 * three inputs and records them as saved values. From then on, every text change re-evaluates
 * whether the submit button is enabled. Submitting checks each field's rules, rejects values that
 * match the saved ones, and sends all three through AccountApi.verifyCode, updating the saved
 * values only on success. initViewData uses views found in initLayoutView, so it must run after
 * it.
 */
package very.roof;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import app.account2.AccountApi;
import app.MainApplication;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.ui.LoadingDialog;
import app.math.NumberUtils;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.libs.base.AppActivities;

import click.ClickGuard;
import edit.EditClearBinder;

import guy.area.service.flow.AtmosphereFabric;

import app.dialog4.CommonFixDialog;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import org.json.JSONObject;

import pale.car.grandmother.distribution.BaseballLoose;

import theme.ThemeColorManager;

public class SinDealerActivity extends BaseActivity {
    /**
     * Set by showLoading and cleared by hideLoading. While it is true, submitSetting returns at
     * once, so a second request cannot start before the first finishes.
     */
    public boolean loading = false;
    public int retryCountA = 0;
    public int retryCountB = 0;

    public BaseballLoose inputValue1;
    public BaseballLoose inputValue2;
    public BaseballLoose inputValue3;

    /**
     * These hold the last values loaded or successfully submitted, and are compared with the
     * inputs to detect edits. They stay null until applySettingData runs, which only happens after
     * a successful load, and updateSubmitButton and submitSetting call equals on them.
     */
    public String savedValue1;
    public String savedValue2;
    public String savedValue3;

    public AtmosphereFabric submitButton;
    public ProgressBar progressBar;

    public CommonFixDialog tipDialog;

    public AtmosphereFabric titleView1;
    public AtmosphereFabric titleView2;
    public AtmosphereFabric titleView3;

    public AccountApi transferApi;


    @Override
    public int getLayoutView() {
        return R.layout.activity_transfer_setting;
    }

    @Override
    public void setActivityParam() {
        getIntent();
    }

    @Override
    public void initLayoutView() {
        mTitleBar.setAppTitle(R.string.system_transfer_setting_title);
        // The right title button opens the transfer detail screen through onTitleButtonClick.
        mTitleBar.setRightResource(0, R.string.transfer_detail);
        mTitleBar.rightButton.setColorValue(ThemeColorManager.getInstance().colorK, ThemeColorManager.getInstance().colorK);
        mTitleBar.setBtnClickListener(this::onTitleButtonClick);

        inputValue1 = findViewById(R.id.tv_item_value_1);
        inputValue2 = findViewById(R.id.tv_item_value_2);
        inputValue3 = findViewById(R.id.tv_item_value_3);

        titleView1 = findViewById(R.id.tv_item_title_1);
        titleView2 = findViewById(R.id.tv_item_title_2);
        titleView3 = findViewById(R.id.tv_item_title_3);
        progressBar = findViewById(R.id.sign_in_progress);
        submitButton = findViewById(R.id.tv_submit);

        submitButton.setOnClickListener(this::onSubmitClick);
        titleView1.setOnClickListener(this::onItemTip1Click);
        titleView2.setOnClickListener(this::onItemTip2Click);
        titleView3.setOnClickListener(this::onItemTip3Click);

        // 输入变化时 (MSG_TEXT_CHANGED) 刷新提交按钮状态
        EditClearBinder.bind(inputValue1, 0, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == EditClearBinder.MSG_TEXT_CHANGED) {
                    refreshSubmitState(SinDealerActivity.this);
                }
            }
        });

        EditClearBinder.bind(inputValue1, 0, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == EditClearBinder.MSG_TEXT_CHANGED) {
                    refreshSubmitState(SinDealerActivity.this);
                }
            }
        });

        EditClearBinder.bind(inputValue2, 0, new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if (msg.what == EditClearBinder.MSG_TEXT_CHANGED) {
                    refreshSubmitState(SinDealerActivity.this);
                }
            }
        });

        EditClearBinder.bind(inputValue3, 0, new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if (msg.what == EditClearBinder.MSG_TEXT_CHANGED) {
                    refreshSubmitState(SinDealerActivity.this);
                }
            }
        });



        setDealTouchEvent(false);
    }

    /**
     * Button ids other than the left and right title buttons are ignored.
     */
    private void onTitleButtonClick(int btnId) {
        if (btnId == R.id.title_left_btn) {
            finish();
        } else if (btnId == R.id.title_right_btn) {
            ActivityManager.showTransferDeActivity(this);
        }
    }

    private void onSubmitClick(View view) {
        submitSetting();
    }

    /**
     * Each title view opens a tip dialog with the title and description strings of the same
     * number.
     */
    private void onItemTip1Click(View view) {
        showTipDialog(MainApplication.getAppString(R.string.transfer_setting_item_title_1), MainApplication.getAppString(R.string.transfer_setting_item_desc_1));
    }

    private void onItemTip2Click(View view) {
        showTipDialog(MainApplication.getAppString(R.string.transfer_setting_item_title_2), MainApplication.getAppString(R.string.transfer_setting_item_desc_2));
    }

    private void onItemTip3Click(View view) {
        showTipDialog(MainApplication.getAppString(R.string.transfer_setting_item_title_3), MainApplication.getAppString(R.string.transfer_setting_item_desc_3));
    }

    @Override
    public void initViewData() {
        transferApi = new AccountApi(mContext);

        inputValue3.setDigits(15, 12, 0);
        inputValue1.setDigits(3, 3, 0);
        inputValue2.setDigits(3, 3, 0);

        // loadSetting returns before its response arrives, so this first updateSubmitButton
        // reflects the fields as they stand before loading.
        loadSetting();
        updateSubmitButton();
    }

    public final void loadSetting() {
        // The blocking dialog is dismissed in both callbacks. On failure nothing else happens, so
        // the inputs and saved values stay as they were.
        LoadingDialog.showNonCancelable(mContext);
        transferApi.fetchActivityList(mContext, new ReportCallback() {
            @Override
            public void onSuccess(Object response) {
                LoadingDialog.dismissCurrent();
                // The cast assumes the callback delivers a JSONObject; any other type throws
                // ClassCastException.
                JSONObject json = (JSONObject) response;
                applySettingResponse(SinDealerActivity.this,json);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                LoadingDialog.dismissCurrent();
            }
        });
    }

    /**
     * Each key is copied only when it is present and non-null. The saved values are then taken
     * from the widgets whether or not anything was copied, including when result is null.
     */
    public final void applySettingData(JSONObject result) {
        if (null != result) {
            if (!result.isNull(PairDecoder.decodePair("", "")))
                inputValue1.setText(result.optString(PairDecoder.decodePair("", "")));

            if (!result.isNull(PairDecoder.decodePair("", "")))
                inputValue2.setText(result.optString(PairDecoder.decodePair("", "")));

            if (!result.isNull(PairDecoder.decodePair("", "")))
                inputValue3.setText(result.optString(PairDecoder.decodePair("", "")));
        }
        savedValue1 = inputValue1.getStrValue();
        savedValue2 = inputValue2.getStrValue();
        savedValue3 = inputValue3.getStrValue();
    }

    public final void submitSetting() {
        // Fast repeated taps and taps during an in-flight request are dropped without a message.
        if (ClickGuard.isFastClick() || loading)
            return;

        String inputVaule1Str = inputValue1.getStrValue();

        // Field 1 is optional, but when filled it must lie in 110 to 550 inclusive: "100" is
        // rejected and "110" is accepted.
        if (!TextUtils.isEmpty(inputVaule1Str)) {
            int profit = NumberUtils.parseInt(inputVaule1Str);
            if (profit < 110 || profit > 550) {
                showToastPopWindow(MainApplication.getAppString(R.string.transfer_setting_item_tips_1));
                return;
            }
        }

        String successValue = inputValue2.getStrValue();
        if (TextUtils.isEmpty(successValue)) {
            showToastPopWindow(MainApplication.getAppString(R.string.transfer_setting_item_tips_2));
            return;
        }

        int su = NumberUtils.parseInt(successValue);

        // Field 2 is required and must lie in 1 to 100 inclusive. Empty and out-of-range input
        // show the same tip 2.
        if (su < 1 || su > 100) {
            showToastPopWindow(MainApplication.getAppString(R.string.transfer_setting_item_tips_2));
            return;
        }

        final String scoreValue = inputValue3.getStrValue();

        // Field 3 is only checked for being non-empty; no range applies to it.
        if (TextUtils.isEmpty(scoreValue)) {
            showToastPopWindow(MainApplication.getAppString(R.string.transfer_setting_item_tips_3));
            return;
        }

        // If all three values equal the saved ones, tip 4 is shown and no request is sent. For
        // example, loading 120/5/10 and submitting without edits stops here.
        if (savedValue1.equals(inputVaule1Str) &&
                savedValue2.equals(successValue) &&
                savedValue3.equals(scoreValue)) {

            showToastPopWindow(MainApplication.getAppString(R.string.transfer_setting_item_tips_4));
            return;
        }

        if (mTitleBar != null) {
            hideKeyboard(mTitleBar.getWindowToken());
        }

        // These values are captured by the callback so the saved values can be updated after
        // success.
        final String finalInputVaule1Str = inputVaule1Str;
        final String finalSuccessValue = successValue;
        showLoading();
        transferApi.verifyCode(mContext, inputVaule1Str, successValue, scoreValue, new ReportCallback() {
            @Override
            public void onSuccess(Object response) {
                // On success a phone-scoped boolean flag is cleared, loading ends and the
                // submitted values become the new saved values. The button state is not recomputed
                // here; it changes on the next text edit.
                GTConfig.instance().setBooleanByPhoneValue(PairDecoder.decodePair("", ""), false);
                hideLoading();
                savedValue1 = finalInputVaule1Str;
                savedValue2 = finalSuccessValue;
                savedValue3 = scoreValue;
                showToastPopWindow(MainApplication.getAppString(R.string.transfer_setting_tip2));
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // On failure the saved values stay unchanged and the server's message is shown.
                hideLoading();
                showToastPopWindow(errorMessage);
            }
        });
    }


    /**
     * Static bridge used by the anonymous text-change handlers.
     */
    public static void refreshSubmitState(SinDealerActivity activity) {
        activity.updateSubmitButton();
    }

    /**
     * The button is disabled when field 2 or field 3 is empty, or when all three fields equal the
     * saved values. Field 1 may be empty while the button is enabled.
     */
    public final void updateSubmitButton() {
        String s1 = inputValue1.getText().toString();
        String s2 = inputValue2.getText().toString();
        String s3 = inputValue3.getText().toString();

        if (TextUtils.isEmpty(s2) || (TextUtils.isEmpty(s3))) {
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.drawable.common_big_btn_bg_untext);
        } else {
            if (savedValue1.equals(s1) &&
                    savedValue2.equals(s2) &&
                    savedValue3.equals(s3)
            ) {
                submitButton.setClickable(false);
                submitButton.setBackgroundResource(R.drawable.common_big_btn_bg_untext);
            } else {
                submitButton.setClickable(true);
                submitButton.setBackgroundResource(R.drawable.common_big_btn_bg);
            }
        }
    }

    public final void showTipDialog(String title, String content) {
        CommonFixDialog.CommonFixDialogBuilder builder = new CommonFixDialog.CommonFixDialogBuilder();
        builder.setTitle(title);
        builder.setContent(content);
        builder.setButtonText(MainApplication.getAppString(R.string.btn_know));

        // The dialog is attached to whichever activity is currently in front, not necessarily this
        // one. If there is none, nothing is shown and tipDialog keeps its previous value.
        BaseActivity activity = (BaseActivity) AppActivities.getSingleton().currentActivity();
        if (activity != null) {
            tipDialog = builder.build(activity);
            tipDialog.show();
        }
    }

    @Override
    public void showLoading() {
        // The button text is blanked while the progress bar shows; hideLoading restores the label.
        progressBar.setVisibility(View.VISIBLE);
        submitButton.setText("");
        loading = true;
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
        submitButton.setText(MainApplication.getAppString(R.string.transfer_setting_btn));
        loading = false;
    }

    /**
     * Static bridge that lets the load callback apply the response to this activity.
     */
    public static void applySettingResponse(SinDealerActivity activity, JSONObject result) {
        activity.applySettingData(result);
    }
}
