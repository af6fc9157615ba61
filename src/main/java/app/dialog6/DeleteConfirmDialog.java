/*
 * Shows a bottom-anchored, screen-width confirmation dialog with delete and cancel buttons. The
 * constructor builds the Dialog at once, and show() rebuilds it if dismissDialog() has cleared it,
 * so one instance can be shown again after closing. Both buttons route to onClick, which calls the
 * confirm listener only for the delete button and then dismisses in either case.
 */
package app.dialog6;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import hyh.ph.bn.R;
import screen.ScreenUtil;

/**
 * 删除确认弹窗，从底部弹出。
 */
public class DeleteConfirmDialog implements View.OnClickListener {

    public interface OnConfirmListener {
        /**
         * 当删除按钮被点击时触发。
         *
         * @param dialog 当前弹窗
         * @param view   被点击的按钮
         */
        void onConfirm(DeleteConfirmDialog dialog, View view);
    }

    public final Context context;

    /**
     * Null after dismissDialog(); show() uses this null check to decide whether to build a new
     * dialog.
     */
    public Dialog dialog;

    /**
     * Optional; when it is null, a delete tap only closes the dialog.
     */
    public OnConfirmListener listener;

    /**
     * 创建确认弹窗，注入上下文。
     *
     * @param context 触发弹窗的上下文
     */
    public DeleteConfirmDialog(Context context) {
        this.context = context;
        buildDialog();
    }

    /**
     * 关闭并销毁弹窗。
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the reference makes the next show() inflate a fresh view and Dialog instead
            // of reusing the dismissed one.
            dialog = null;
        }
    }

    /**
     * 构建弹窗实例并设置标准样式。
     */
    public final void buildDialog() {
        View rootView = View.inflate(context, R.layout.dialog_delete_confirm, null);
        // Each rebuild binds the new view's buttons to this same instance as the click listener.
        bindButtons(rootView);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog = new Dialog(context, R.style.dialog_no_title);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(rootView, params);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            // The window width is set to the screen width from ScreenUtil, and the gravity is set
            // to the bottom, so the dialog sits as a full-width sheet.
            lp.width = ScreenUtil.getInstance().getScreenWidth(context);
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        }
    }

    /**
     * 绑定按钮点击事件。
     *
     * @param rootView 弹窗根布局
     */
    public final void bindButtons(View rootView) {
        rootView.findViewById(R.id.tv_delete).setOnClickListener(this);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * 展示弹窗。
     */
    public void show() {
        if (dialog == null) {
            buildDialog();
        }
        dialog.show();
    }

    /**
     * 处理按钮点击事件。
     *
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        // The listener runs before dismissal, so it still receives the open dialog; a cancel tap
        // skips it.
        if (listener != null && v.getId() == R.id.tv_delete) {
            listener.onConfirm(this, v);
        }
        dismissDialog();
    }

    /**
     * 配置确认回调。
     *
     * @param listener 确认回调
     * @return 当前弹窗实例
     */
    public DeleteConfirmDialog setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
        // Returning this allows chaining, e.g. new
        // DeleteConfirmDialog(ctx).setOnConfirmListener(l).show().
        return this;
    }
}
