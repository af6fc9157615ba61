/*
 * Runs a multiple-choice questionnaire. Questions are fetched through ApiClient.queryUsual, parsed
 * into parallel lists of titles and option maps, and shown one at a time. mCurrentIndex and
 * mCheckedAnswer are the shared state: showQuestion sets the index and rebuilds the option rows,
 * each option tap stores that option's score for the question, and onClick either steps back or
 * submits. Submitting sums the stored scores and hands the total to the result screen.
 * loadQuestions must succeed before showQuestion or onClick run, since both index into the arrays
 * it fills.
 */
package very.gear.practice.together;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.ActivityManager;

import app.MainApplication;
import app.api.ApiClient;
import app.config.AppConfig;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.order6.DateUtils;
import app.queue.MediaQueue;
import app.ui.DialogClickListener;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConcentrationReachActivity extends BaseActivity {
    /**
     * One score per question, indexed like mTmpTitle; allocated in loadQuestions and summed on
     * submit.
     */
    public int[] mCheckedAnswer;
    public TextView mTotalCountView;
    public TextView mPreviousButton;
    public TextView mCurrentCountView;
    public TextView mTitleView;
    public LinearLayout mSummaryList;
    public TextView mSubmitButton;

    /**
     * Question titles in server order; its size decides which index counts as the last question.
     */
    public ArrayList<String> mTmpTitle = new ArrayList<>();
    /**
     * For each question, a list of option maps holding the option text and its score string under
     * two keys.
     */
    public ArrayList<List<HashMap<String, String>>> mTmpSummary = new ArrayList<>();
    /**
     * Zero-based index of the question on screen; only showQuestion assigns it.
     */
    public int mCurrentIndex = 0; //回答问题index
    public String info = PairDecoder.decodePair("", "");

    @Override
    public int getLayoutView() {
        return R.layout.activity_risk_assessment;
    }

    @Override
    public void initLayoutView() {
        mTitleBar.setAppTitle(MainApplication.getAppString(R.string.risk_assessment));

        mCurrentCountView = (TextView) findViewById(R.id.tv_risk_current);
        mTotalCountView = (TextView) findViewById(R.id.tv_risk_all_num);
        mTitleView = (TextView) findViewById(R.id.tv_risk_title);
        mSummaryList = (LinearLayout) findViewById(R.id.ll_risk_summary);
        mPreviousButton = (TextView) findViewById(R.id.tv_risk_pre_translation);
        mSubmitButton = (TextView) findViewById(R.id.sign_in_button);

        mPreviousButton.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);
        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int flag) {
                if (flag == R.id.title_left_btn) { //返回调整
                    ActivityManager.showRiskAssessmentGuide(mContext, true);
                    finish();
                }
            }
        });
    }

    @Override
    public void initViewData() {
        // The loading indicator stays up until the request callback calls hideLoading in either
        // branch.
        showLoading();
        try {
            loadQuestions();
        } catch (Exception e) {}
    }

    //加载题目和选项
    public final void loadQuestions() {
        // optInt returns 0 when the key is absent; the value becomes the first query argument.
        int fromName = AppConfig.getInstance().configJson.optInt(PairDecoder.decodePair("", ""));
        new ApiClient().queryUsual(this, fromName, 10, 0L, "", new ReportCallback() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                try {
                    MediaQueue list = (MediaQueue) data;
                    // Recreated on each successful load so its length matches the fetched list;
                    // every entry starts at 0.
                    mCheckedAnswer = new int[list.size()];
                    mTmpTitle.clear();
                    mTmpSummary.clear();
                    for (int i = 0; i < list.size(); i++) {
                        String title = list.getItem(i).getString(PairDecoder.decodePair("", ""));
                        mTmpTitle.add(title);
                        mCheckedAnswer[i] = 0;

                        // An item's options arrive as one string split into entries; each entry is
                        // split again into text (part 0) and score (part 1). An entry with no
                        // second part throws, which reaches the catch below and closes the screen.
                        String[] titleList = list.getItem(i).getString(PairDecoder.decodePair("", "")).split(PairDecoder.decodePair("", ""));

                        List<HashMap<String, String>> map = new ArrayList<>();
                        for (int j = 0; j < titleList.length; j++) {
                            HashMap<String, String> itemMap = new HashMap<>(2);
                            String content = titleList[j].split(PairDecoder.decodePair("", ""))[0];
                            String scoreString = titleList[j].split(PairDecoder.decodePair("", ""))[1];

                            itemMap.put(PairDecoder.decodePair("", ""), content);
                            itemMap.put(PairDecoder.decodePair("", ""), scoreString);

                            map.add(itemMap);
                        }
                        // add(i, map) appends here, because the list was cleared and i grows by
                        // one each pass.
                        mTmpSummary.add(i, map);
                    }
                    // The first question is drawn only after every list is filled.
                    showQuestionAt(ConcentrationReachActivity.this, 0);
                } catch (Exception e) {
                    finish();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                hideLoading();
                // A failed request also closes the screen, so no empty questionnaire is left open.
                finish();
            }
        });
    }

    //显示题目的文字
    public final void showQuestion(final int index) {
        mCurrentIndex = index;
        // Submit is hidden by default, shown only on the last question, and kept unclickable until
        // an option there is tapped.
        mSubmitButton.setVisibility(View.GONE);
        if (mCurrentIndex == 0) {
            mPreviousButton.setVisibility(View.GONE);
        } else {
            mPreviousButton.setVisibility(View.VISIBLE);
        }
        // With a single question, index 0 is both first and last, so previous stays hidden and
        // submit shows.
        if (mCurrentIndex == mTmpTitle.size() - 1) {
            mSubmitButton.setVisibility(View.VISIBLE);
            mSubmitButton.setClickable(false);
            mSubmitButton.setBackgroundResource(R.drawable.common_big_btn_bg_untext);
        }
        // The counter is 1-based: index 2 shows "3".
        mCurrentCountView.setText("" + (mCurrentIndex + 1));
        mTotalCountView.setText(PairDecoder.decodePair("", "") + mTmpTitle.size());
        mTitleView.setText("" + mTmpTitle.get(mCurrentIndex));

        // Rows are rebuilt on every call so the highlight reflects mCheckedAnswer for this index.
        mSummaryList.removeAllViews();
        for (int i = 0; i < mTmpSummary.get(mCurrentIndex).size(); i++) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_risk_assessment, null);
            final TextView summaryTV = (TextView) layout.findViewById(R.id.tv_risk_summary_item);
            summaryTV.setText(mTmpSummary.get(mCurrentIndex).get(i).get(PairDecoder.decodePair("", "")));
            // An option is drawn as selected when its parsed score equals the stored score, so
            // every option sharing that score is highlighted.
            if (mCheckedAnswer[index] == Integer.valueOf(mTmpSummary.get(mCurrentIndex).get(i).get(PairDecoder.decodePair("", "")))) {
                summaryTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_radio_p, 0, 0, 0);
                summaryTV.setBackgroundResource(R.color.color_F5F7FC);
            } else {
                summaryTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_radio, 0, 0, 0);
                summaryTV.setBackgroundResource(R.color.color_e);
            }
            mSummaryList.addView(layout);
            // Copy of the loop index, because the listener below needs an effectively final value.
            final int finalI = i;
            summaryTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // When checkRefreshInterval returns true the tap is dropped; onClick uses
                        // the same guard.
                        if (DateUtils.checkRefreshInterval()) {
                            return;
                        }
                        // Records the tapped option's score, replacing any earlier pick for this
                        // question.
                        mCheckedAnswer[index] = Integer.valueOf(mTmpSummary.get(mCurrentIndex).get(finalI).get(PairDecoder.decodePair("", "")));
                        // On the last question all rows are reset, only the tapped one is
                        // highlighted, and submit becomes clickable; nothing advances.
                        if (mCurrentIndex == mTmpTitle.size() - 1) { //最后一道
                            for (int i = 0; i < mTmpSummary.get(mCurrentIndex).size(); i++) {
                                ((TextView) mSummaryList.getChildAt(i).findViewById(R.id.tv_risk_summary_item)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_radio, 0, 0, 0);
                                mSummaryList.getChildAt(i).findViewById(R.id.tv_risk_summary_item).setBackgroundResource(R.color.color_e);
                            }

                            summaryTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_radio_p, 0, 0, 0);
                            summaryTV.setBackgroundResource(R.color.color_F5F7FC);
                            mSubmitButton.setClickable(true);
                            mSubmitButton.setBackgroundResource(R.drawable.common_big_btn_bg);
                        } else {
                            //不是最后一道，直接下一题
                            summaryTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_radio_p, 0, 0, 0);
                            summaryTV.setBackgroundResource(R.color.color_F5F7FC);
                            // Other questions advance 100 ms after the tap, so the highlighted
                            // choice is visible briefly before the rows are replaced.
                            summaryTV.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        showQuestionAt(ConcentrationReachActivity.this, mCurrentIndex + 1);
                                    } catch (Exception e) {
                                    }
                                }
                            }, 100);
                        }

                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Static helper that only forwards to showQuestion; the callbacks call it with this activity.
     */
    public static void showQuestionAt(ConcentrationReachActivity activity, int index) {
        activity.showQuestion(index);
    }

    //按钮点击事件
    @Override
    public void onClick(View view) {
        if (DateUtils.checkRefreshInterval()) {
            return;
        }
        if (view.getId() == R.id.tv_risk_pre_translation) { //上一道
            // Stepping back sets the current question's score to -1 and shows the previous
            // question, whose stored score stays and is drawn highlighted.
            mCheckedAnswer[mCurrentIndex] = -1;
            showQuestion(mCurrentIndex - 1);
        } else if (view.getId() == R.id.sign_in_button) { //提交
            // The total is a plain sum: answers scored 2, 3 and 5 submit 10.
            int sum = 0;
            for (int i = 0; i < mCheckedAnswer.length; i++) {
                sum += mCheckedAnswer[i];
            }
            //跳结果页面
            ActivityManager.showRiskResult(mContext, sum);
            finish();
        }
    }

}
