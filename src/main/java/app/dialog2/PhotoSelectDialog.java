/*
 * Builds a bottom-anchored, full-width dialog from the dialog_select_photo layout with take-photo,
 * choose-image and cancel entries, and sends the first two clicks to a PhotoSelectListener. The
 * constructor creates the dialog right away. dismiss drops it, so the next show rebuilds it and
 * binds the views again. Every accepted click, cancel included, closes the dialog after any
 * listener call.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import hyh.ph.bn.R;

import click.ClickGuard;
import screen.ScreenUtil;

public class PhotoSelectDialog implements View.OnClickListener{

    public final Context context;
    public PhotoSelectListener listener;
    public Dialog dialog;
    public TextView titleView;

    public PhotoSelectDialog(Context context) {
        this.context = context;
        createDialog();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the reference makes show build a fresh dialog instead of reusing the
            // dismissed one.
            dialog = null;
        }
    }

    public final void createDialog() {
        View view = View.inflate(context, R.layout.dialog_select_photo, null);
        bindViews(view);

        ViewGroup.LayoutParams viewParams
                = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // With both cancel flags set, back press and outside taps close the dialog without
        // reaching the listener.
        dialog = new Dialog(context, R.style.dialog_no_title);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view, viewParams);

        Window window = dialog.getWindow();
        if(window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity= Gravity.BOTTOM;
            // Screen width plus bottom gravity makes the window span the whole bottom edge as an
            // action sheet.
            params.width = ScreenUtil.getInstance().getScreenWidth(context);
            window.setAttributes(params);
            window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        }
    }

    public final void bindViews(View view) {

        titleView = view.findViewById(R.id.tv_title);

        view.findViewById(R.id.tv_take_photo).setOnClickListener(this);
        view.findViewById(R.id.tv_select_img).setOnClickListener(this);

        View tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
    }

    public void show() {
        if (dialog == null) {
            createDialog();
        }
        dialog.show();
    }
    /**
     * 处理拍摄、相册和取消的点击，之后关闭对话框
     *
     * @param view 被点击的视图
     */
    @Override
    public void onClick(View view) {
        // Clicks the guard reports as too fast are dropped entirely, so the dialog also stays
        // open.
        if(ClickGuard.isFastClick()) {
            return;
        }
        if (listener != null) {
            int viewId = view.getId();
            if (viewId == R.id.tv_take_photo) {
                listener.onTakePhoto(this, view);
            } else if (viewId == R.id.tv_select_img) {
                listener.onSelectImage(this, view);
            }
        }
        // Runs after the listener returns, and also for the cancel entry or when no listener is
        // set.
        dismiss();
    }

    /**
     * Returns this so the call can be chained after the constructor; with a null listener, clicks
     * only close the dialog.
     */
    public PhotoSelectDialog setListener(PhotoSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 监听器
     */
    public interface PhotoSelectListener {

        /**
         * 点击了拍摄
         */
        void onTakePhoto(PhotoSelectDialog dialog, View view);

        /**
         * 点击了相册
         */
        void onSelectImage(PhotoSelectDialog dialog, View view);

    }

}
