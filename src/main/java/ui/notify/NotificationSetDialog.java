/*
 * Dialog that asks the user to turn on notifications. It hides the base button bar, shows the
 * close area and binds an open button. initContent sets the layout and 15dp side padding. Both
 * close and open dismiss the dialog, and open first launches the app's notification settings.
 */
package ui.notify;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import click.ClickGuard;
import app.dialog.ActionDialog;
import app.notify.NotificationHelper;
import screen.ScreenUtil;

import hyh.ph.bn.R;

/**
 * 通知设置弹窗
 */
public class NotificationSetDialog extends ActionDialog {
    public TextView openButton;

    public NotificationSetDialog(Context context) {
        super(context);
        // Stores this dialog in the base class's instance field.
        instance = this;
    }

    @Override
    public void onContentInflated(View view) {
        buttonBar.setVisibility(View.GONE);
        closeLayout.setVisibility(View.VISIBLE);
        openButton = view.findViewById(R.id.tv_open);
        openButton.setOnClickListener(this);
    }

    @Override
    public void initContent() {
        layoutResId = R.layout.dialog_notification_set;
        // Converts 15dp to pixels; for example, density 3 gives 45px on each side.
        int padding = (int) (ScreenUtil.getInstance().getDensity(activity) * 15);
        setPadding2(padding, 0, padding, 0);
    }

    @Override
    public void onClick(View v) {
        // 防止快速点击
        if (ClickGuard.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.close_btn) {
            dismiss();
        } else if (id == R.id.tv_open) {
            NotificationHelper.openAppNotificationSettings(activity);
            dismiss();
        }
    }

}
