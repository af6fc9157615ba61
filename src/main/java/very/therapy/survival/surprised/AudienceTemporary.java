/*
 * Horizontal bar of two equal-width text entries built in code. Tapping one passes that entry's
 * view id to the single registered listener.
 */
package very.therapy.survival.surprised;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import hyh.ph.bn.R;

/**
 * 账户被锁时网页上方的提示条: 两个入口 (解锁, 联系客服), 点哪个就把它的 id 交给监听者
 */
public class AudienceTemporary extends LinearLayout implements View.OnClickListener {

    public interface BtnClickListener {
        void onButtonClick(int btnId);
    }

    public BtnClickListener btnClickListener;

    public AudienceTemporary(Context context) {
        this(context, null);
    }

    public AudienceTemporary(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The ids tv_tip1 and tv_tip2 are what onButtonClick receives, so a listener tells the two
        // entries apart by them.
        addTip(R.id.tv_tip1, R.string.user_unlock);
        addTip(R.id.tv_tip2, R.string.dialog_to_btn_contact_2);
    }

    private void addTip(int id, int textId) {
        TextView tip = new TextView(getContext());
        tip.setId(id);
        tip.setText(textId);
        tip.setGravity(Gravity.CENTER);
        tip.setOnClickListener(this);
        // Zero width with weight 1 splits the row equally between the entries.
        addView(tip, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
    }

    public void setBtnClickListener(BtnClickListener listener) {
        btnClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are dropped.
        if (btnClickListener != null) {
            btnClickListener.onButtonClick(v.getId());
        }
    }
}
