/*
 * Guide screen shown before the risk assessment. The user must tick a checkbox before the sign-in
 * button becomes clickable, and that button opens the assessment and closes this screen.
 * initLayoutView must run before initViewData, because the listener, the starting tick and
 * updateButtonState all use checkBox and signInButton. The starting tick comes from a boolean
 * intent extra that defaults to false.
 */
package visit.soil.defeat.pay;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.base.common.ActivityManager;

import app.MainApplication;
import app.crypto.PairDecoder;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

/**
 * 风险测评引导页
 */
public class FederalChartActivity extends BaseActivity {

    public CheckBox checkBox = null;
    public TextView signInButton = null;
    public boolean fromResult = false;

    @Override
    public int getLayoutView() {
        return R.layout.activity_risk_assessment_guide;
    }

    @Override
    public void initLayoutView() {
        // A missing extra yields false, so the box starts unticked.
        fromResult = getIntent().getBooleanExtra(PairDecoder.decodePair("", ""), false);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        signInButton = (TextView) findViewById(R.id.sign_in_button);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.showRiskAssessment(FederalChartActivity.this);
                finish();
            }
        });
    }

    @Override
    public void initViewData() {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButtonL, boolean isChecked) {
                checkBox.setChecked(isChecked);
                refreshButton(FederalChartActivity.this);
            }
        });
        // 需要点击的文字内容
        String totalClick = MainApplication.getAppString(R.string.start_test_risk_tip);
        SpannableString styledText = new SpannableString(totalClick);
        // The clickable span covers the last 8 characters of the tip text, so that text must be at
        // least 8 characters long or setSpan throws. Tapping the span opens the privacy policy
        // screen.
        styledText.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mContext.getResources().getColor(R.color.color_k)); //设置文字颜色
                ds.setUnderlineText(false); //去掉下划线
            }

            @Override
            public void onClick(View view) {
                ActivityManager.showPrivacyActivity(mContext, "", MainApplication.getAppString(R.string.privacy_policy), 1);
            }
        }, totalClick.length() - 8, totalClick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The listener is attached first so that a change here refreshes the button. The explicit
        // update below still covers the case where the state does not change and no callback
        // fires.
        checkBox.setChecked(fromResult);
        updateButtonState();
    }

    /**
     * 更新提交按钮状态
     */
    public static void refreshButton(FederalChartActivity activity) {
        activity.updateButtonState();
    }

    /**
     * Clickability and background are switched together, so the button only looks active when taps
     * actually reach its listener.
     */
    public final void updateButtonState() {
        if (checkBox.isChecked()) {
            signInButton.setClickable(true);
            signInButton.setBackgroundResource(R.drawable.common_big_btn_bg);
        } else {
            signInButton.setClickable(false);
            signInButton.setBackgroundResource(R.drawable.common_big_btn_bg_untext);
        }
    }
}
