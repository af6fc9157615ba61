/*
 * Popup with two text options that reports the chosen option to an AccountSelectListener as index
 * 0 or 1. The constructor builds it through PopupHelper.show with the dialog_text layout and then
 * configures popupWindow; setContentView applies the background and wires both options.
 */
package app.popup;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.libs.base.AppActivities;

import hyh.ph.bn.R;

import app.ui.popup.PopupHelper;
import ui.listener.AccountSelectListener;
import screen.ScreenUtil;

public class TaskPopup extends PopupHelper implements View.OnClickListener {
    public int backgroundRes;

    public TaskPopup(Activity context, View anchor, int backgroundRes, AccountSelectListener listener) {
        // Stored before show() so setContentView, which reads it, sees the value if it runs during
        // show().
        this.backgroundRes = backgroundRes;
        show(context, anchor, R.layout.dialog_text, listener);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup sizes itself to its content.
        this.popupWindow.setWidth(-2);
        this.popupWindow.setHeight(-2);
        this.popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent));
        this.popupWindow.setTouchable(true);
        this.popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the popup's normal handling.
                return false;
            }
        });
    }

    @Override
    public void setContentView(View contentView) {
        contentView.setBackgroundResource(this.backgroundRes);
        TextView mTextlayout1 = (TextView) contentView.findViewById(R.id.mTextlayout1);
        TextView mTextlayout2 = (TextView) contentView.findViewById(R.id.mTextlayout2);
        mTextlayout1.setOnClickListener(this);
        mTextlayout2.setOnClickListener(this);
    }

    public void showDropDown(View anchorView) {
        if (this.isShowing()) {
            return;
        }
        // Nothing is shown once the activity is finishing; the -30 y offset moves the popup 30 px
        // up.
        if (!this.activity.isFinishing()) {
            this.popupWindow.showAsDropDown(anchorView, ScreenUtil.getInstance().getOffsetX(AppActivities.getSingleton().currentActivity()), -30);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mTextlayout1) {
            listener.onAccountSelected(0, null);
        } else if (id == R.id.mTextlayout2) {
            listener.onAccountSelected(1, null);
        }
    }


}
