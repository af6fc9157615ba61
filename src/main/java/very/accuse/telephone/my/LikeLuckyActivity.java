/*
 * Collects a line of text from the user and submits it, with a type and an id taken from the
 * launching intent, through AccountApi.updateRealName. initLayoutView reads the extras and binds
 * the views, and initViewData then wires the input's change events to updateCommitState and
 * creates the request object. A click goes through trySubmit and then submitQuestion, which calls
 * showLoading before the async request. On success the activity sets result 316 and finishes; on
 * failure hideLoading restores the button so the user can retry.
 */
package very.accuse.telephone.my;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.MainApplication;
import app.account2.AccountApi;
import app.config.AppConfig;
import app.config.ReportCallback;
import app.crypto.PairDecoder;

import click.ClickGuard;
import edit.EditClearBinder;

import guy.bill.historic.purpose.RealSpot;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.transform.advocate.DocumentMeterActivity;
import injury.transform.instrument.mass.BaseActivity;

import cache.ActivityCache;

public class LikeLuckyActivity extends BaseActivity {
    /**
     * Both fields are filled from intent extras in initLayoutView. questionType falls back to 0
     * when its extra is absent, while getStringExtra returns null for a missing id, replacing this
     * empty default.
     */
    public int questionType = 0;
    public String questionId = "";

    public RealSpot inputText;
    public TextView numText;
    public TextView commitButton;
    public View commitProgress;

    public AccountApi questionRequest;

    /**
     * Raised by showLoading and cleared by hideLoading; trySubmit reads it so a second request
     * cannot start while one is still outstanding.
     */
    public boolean submitting = false;


    /**
     * Enables and restyles the button only when the input holds text, and puts the length before a
     * decoded suffix in the counter, so typing "abc" shows 3 followed by that suffix. Empty input
     * disables the button and shows the suffix alone.
     */
    public final void updateCommitState() {
        String value = inputText.getText().toString();
        if (!TextUtils.isEmpty(value)) {
            commitButton.setClickable(true);
            commitButton.setBackgroundResource(R.drawable.common_big_btn_bg);
            int len = value.length();
            numText.setText(len + PairDecoder.decodePair("", ""));
        } else {
            commitButton.setClickable(false);
            commitButton.setBackgroundResource(R.drawable.common_big_btn_bg_untext);
            numText.setText(PairDecoder.decodePair("", ""));
        }
    }

    public final void trySubmit() {
        // Both guards must pass: a click that ClickGuard reports as too fast is dropped, and so is
        // any click made while submitting is set.
        if (ClickGuard.isFastClick()) return;
        if (!this.submitting) {
            submitQuestion();
        }
    }

    public final void submitQuestion() {
        // Setting the loading state first raises submitting before the network call starts, so
        // repeated taps are blocked for the whole request.
        showLoading();
        String content = inputText.getText().toString();
        int type = this.questionType;
        String id = this.questionId;
        questionRequest.updateRealName(mContext, type, id, content, new ReportCallback() {
            @Override
            public void onSuccess(Object object) {
                showToastPopWindow(MainApplication.getAppString(R.string.community_question_suc));
                // The cached activity is stored under its simple class name joined with
                // HeMexican.mainNum; when nothing is cached under that key, the tab switch is
                // skipped.
                DocumentMeterActivity activity = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                if (activity != null) {
                    activity.switchTab(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                }
                // The success path does not call hideLoading, because the activity finishes right
                // after setting this result code.
                setResult(316);
                finish();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // Only an exactly empty message suppresses the toast. hideLoading then runs on
                // every failure to clear submitting.
                if (!"".equals(errorMsg)) {
                    showToastPopWindow(errorMsg);
                }
                hideLoading();
            }
        });
    }

    /**
     * Reverses showLoading: it hides the spinner, restores the submit label and allows another
     * submit.
     */
    @Override
    public void hideLoading() {
        commitProgress.setVisibility(View.INVISIBLE);
        commitButton.setText(MainApplication.getAppString(R.string.btn_submit));
        submitting = false;
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_community_question;
    }

    @Override
    public void initLayoutView() {
        questionType = getIntent().getIntExtra(PairDecoder.decodePair("", ""), 0);
        questionId = getIntent().getStringExtra(PairDecoder.decodePair("", ""));

        inputText = findViewById(R.id.input_text);
        numText = findViewById(R.id.num_text);
        commitButton = findViewById(R.id.commit_in_button);
        commitProgress = findViewById(R.id.commit_in_progress);
        // The activity itself is the click listener, and onClick sends every click to trySubmit.
        commitButton.setOnClickListener(this);
        mTitleBar.setAppTitle(R.string.community_question_title);

        // optString yields an empty string when the key is missing from the config, so the hint is
        // then blank.
        String config = AppConfig.getInstance().configJson.optString(PairDecoder.decodePair("", ""));

        inputText.setHint(config);
        inputText.setText("");
    }

    @Override
    public void onClick(View view) {
        trySubmit();
    }

    @Override
    public void initViewData() {

        // EditClearBinder posts its events to this handler. inputText must already be bound by
        // initLayoutView, or this call has no view to attach to.
        EditClearBinder.bind(inputText, R.id.input_text_clean, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    // input text changed
                    case EditClearBinder.MSG_TEXT_CHANGED:
                        updateCommitState();
                        break;
                    // input gained focus
                    case EditClearBinder.MSG_FOCUS_GAINED:
                        inputText.setSelected(true);
                        break;
                    // input lost focus
                    case EditClearBinder.MSG_FOCUS_LOST:
                        inputText.setSelected(false);
                        break;
                    default:
                        break;
                }
            }
        });

        // Sets the button and counter state once for the current text, since the text set in
        // initLayoutView came before this handler was bound.
        updateCommitState();

        // Created here, so trySubmit can only reach submitQuestion safely after initViewData has
        // run.
        questionRequest = new AccountApi(this);
    }

    /**
     * The button label is blanked while the progress view is shown in its place.
     */
    @Override
    public void showLoading() {
        commitProgress.setVisibility(View.VISIBLE);
        commitButton.setText("");
        submitting = true;
    }
}
