/*
 * Shows a TipsDialog with a title and one confirm button; tapping it dismisses the dialog and then
 * passes the button id to the listener. showDialog only delegates to showConfirmDialog.
 */
package dialog;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.base.common.TipsDialog;

import app.ui.DialogClickListener;

/**
 * 带标题和一个确认按钮的提示框; 点按钮后关掉提示框再回调
 */
public class DialogUtil {

    public static void showConfirmDialog(Activity activity, String title, String confirmText, final DialogClickListener listener) {
        // Skips null or finishing activities, so no window is shown for an activity that is going
        // away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final TipsDialog dialog = new TipsDialog.Builder().setTitle(title).setButton1Text(confirmText).build(activity);
        dialog.setClickListener(new DialogClickListener() {
            @Override
            public void onClick(int id) {
                // Dismiss runs before the listener, so the dialog is already closed when the
                // listener reacts, for example by showing another screen.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(id);
                }
            }
        });
        dialog.show();
    }

    public static void showDialog(FragmentActivity activity, String title, String confirmText, DialogClickListener listener) {
        // FragmentActivity is an Activity, so this adds nothing beyond the narrower parameter
        // type.
        showConfirmDialog(activity, title, confirmText, listener);
    }
}
