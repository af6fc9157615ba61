/*
 * Builds a PopupWindow from a layout resource, dims or undims the host activity's window, and
 * closes the popup on the back key or an outside tap. showWithSize stores the activity, anchor and
 * selection listener, inflates the layout and passes it to setContentView before creating the
 * window, so a subclass must override that method. When the popup closes, the dismiss listener
 * sets the host window's alpha back to 1 and runs the optional dismiss callback.
 */
package app.ui.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.DismissCallback;
import ui.listener.AccountSelectListener;

public class PopupHelper {
    public PopupWindow popupWindow = null;
    public View anchorView = null;
    public AccountSelectListener listener = null;
    public Activity activity;
    public View contentView;
    public DismissCallback dismissListener = null;
    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;

    /**
     * Cleared by dismiss and returned by getCurrentInstance.
     */
    public static PopupHelper currentInstance;

    /**
     * An alpha of exactly 1 clears the dim-behind flag, and any other value, such as 0.5, adds it.
     * The attributes must be set back on the window for the change to apply.
     */
    public void setWindowAlpha(Activity activity, float alpha){
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    public void dismiss(){
        currentInstance = null;
        // Calling dismiss before the popup is built only clears the static slot.
        if (popupWindow == null){
            return;
        }
        setWindowAlpha(activity, 1f);
        popupWindow.dismiss();
    }

    public void showWithSize(final Activity activity,
                       View anchorView, int resId, AccountSelectListener listener,
                       int width, int height){
        this.activity = activity;
        this.anchorView = anchorView;
        this.listener = listener;
        this.contentView = LayoutInflater.from(activity).inflate(resId, null);
        setContentView(contentView);
        popupWindow = new PopupWindow(contentView,
                width,
                height);
        // Setting outside-touchable together with a background drawable lets taps outside the
        // popup close it; the transparent colour keeps the drawable invisible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setFocusable(true);
        // Runs on every close path, including outside taps, so the window alpha is restored even
        // when dismiss is not called directly.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopupHelper.this.setWindowAlpha(activity, 1f);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });

        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed after dismissing; other keys fall through to normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    PopupHelper.this.dismiss();
                    popupWindow.setFocusable(false);
                    popupWindow.update();
                    return true;
                }
                return false;
            }

        });

    }

    public boolean isShowing(){
        return popupWindow != null && popupWindow.isShowing();
    }

    public static PopupHelper getCurrentInstance(){
        return currentInstance;
    }

    // The base implementation is not meant to be called.
    public void setContentView(View contentView) {
        // throw null raises a NullPointerException.
        throw null;
    }

    public void show(Activity activity,
                     View anchorView, int resId, AccountSelectListener listener){
        showWithSize(activity, anchorView, resId, listener,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }

    public void setDismissListener(DismissCallback listener){
        dismissListener = listener;
    }
}
