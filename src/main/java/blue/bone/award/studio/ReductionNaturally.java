/*
 * Renders one bank card entry: after inflation it binds its child views, then callers push in the
 * bank name, a masked card number and a review state. The state is matched against decoded values
 * and turned into a success or failure look. That look swaps the card background and the status
 * text, and shows or hides the error area that holds the message and the resubmit button.
 */
package blue.bone.award.studio;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.MainApplication;

import hyh.ph.bn.R;

import java.util.Locale;

import app.crypto.PairDecoder;

/**
 * Bank card item showing the bank name, the masked card number and the review state.
 */
public class ReductionNaturally extends LinearLayout {

    public TextView bankNameText;
    public TextView bankNumberText;
    public View bankBackground;
    public TextView bankStateText;

    public TextView againSubmitButton;

    public View errorLayout;
    public TextView errorInfoText;

    /**
     * Keeps only the first and last four characters and fills them into a format pattern from
     * PairDecoder. A number under four characters is returned as is, and a null number would
     * throw, which setBankNumber prevents. For example, 6222021234567890 gives head 6222 and tail
     * 7890; with five characters, 12345, the parts overlap as 1234 and 2345.
     */
    public String maskNumber(String number) {
        String pattern = PairDecoder.decodePair("", "");
        if (number.length() < 4)
            return number;
        String head = number.substring(0, 4);
        String tail = number.substring(number.length() - 4);
        return String.format(Locale.ENGLISH, pattern, new Object[] { head, tail });
    }

    public ReductionNaturally(Context context) {
        super(context);
    }

    public ReductionNaturally(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReductionNaturally(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.bankNameText = (TextView)findViewById(R.id.bankNameTxt);
        this.bankNumberText = (TextView)findViewById(R.id.bankNumberTxt);
        this.bankBackground = findViewById(R.id.bankBgRL);
        this.bankStateText = (TextView)findViewById(R.id.bankStateText);
        this.errorInfoText = (TextView)findViewById(R.id.errorInfoTxt);
        this.errorLayout = findViewById(R.id.errorStateRelativeLayout);
        this.againSubmitButton = (TextView)findViewById(R.id.againSubmitBtn);
    }

    public void setBankName(String name) {
        if (this.bankNameText != null && name != null)
            this.bankNameText.setText(name);
    }

    public void setBankNumber(String number) {
        if (this.bankNumberText != null && number != null)
            this.bankNumberText.setText(maskNumber(number));
    }

    /**
     * Checks the state against three decoded values in order and takes the first match; a state
     * matching none, null included, leaves the card as it was.
     */
    public void setBankState(String state, String errorInfo) {
        if (PairDecoder.decodePair("", "").equals(state)) {
            setBankState(true, MainApplication.getAppString(R.string.kyc_userinfo_backinfo_status1), errorInfo);
        } else if (PairDecoder.decodePair("", "").equals(state)) {
            setBankState(true, "", errorInfo);
        } else if (PairDecoder.decodePair("", "").equals(state)) {
            setBankState(false, "", errorInfo);
        }
    }

    /**
     * On failure the stateText argument is ignored in favour of a fixed string, and an empty
     * errorInfo keeps whatever message the error text already shows.
     */
    public void setBankState(boolean success, String stateText, String errorInfo) {
        if (success) {
            this.bankStateText.setText(stateText);
            this.bankBackground.setBackgroundResource(R.mipmap.theme_kyc_blue_bg);
            this.errorLayout.setVisibility(View.GONE);
        } else {
            this.bankStateText.setText(MainApplication.getAppString(R.string.kyc_userinfo_backinfo_status2));
            this.bankBackground.setBackgroundResource(R.mipmap.ul_kyc_gray_bg);
            this.errorLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(errorInfo))
                this.errorInfoText.setText(errorInfo);
        }
    }

    public TextView getAgainSubmitBtn() {
        return this.againSubmitButton;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfoText.setText(errorInfo);
    }
}
