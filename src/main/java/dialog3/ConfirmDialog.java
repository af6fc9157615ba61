/*
 * Builds and shows a single-button confirmation dialog on top of ActionDialog. Every factory
 * method leads into buildDialog. It stores the title and message in fields, sets the positive
 * button label only when one is given, sizes the dialog by side padding and records it in the
 * shared static instance. When the layout chosen in initContent is inflated, onContentInflated
 * copies those fields into the views, so the fields must be set before inflation. dismiss clears
 * instance and notifies the attached listeners.
 */
package dialog3;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import app.MainApplication;
import check.ClickGuard;
import app.crypto.PairDecoder;
import app.dialog.ActionDialog;
import app.ui.DialogClickListener;
import screen.ScreenUtil;
import app.session.BaseApiClient;

import hyh.ph.bn.R;

public class ConfirmDialog extends ActionDialog {
    public String title;
    public String message;
    /**
     * When false, dismiss still clears instance and runs both listeners but leaves the window
     * open.
     */
    public boolean autoDismiss = true;
    /**
     * Replaced only by buildDialog when a message is given. The factories in this class pass 0
     * (Gravity.NO_GRAVITY), so CENTER is kept only by dialogs without a message.
     */
    public int messageGravity = Gravity.CENTER;

    public ConfirmDialog(Context context) {
        super(context);
    }

    /**
     * Shows a message-only dialog whose single button is labelled with the back string. The title
     * is empty, so the title row is hidden.
     */
    public static void showMessage(final Activity activity, String message) {
        ActionDialog dialog = createWithMessage(activity, "", message);
        dialog.setPositive(MainApplication.getAppString(R.string.btn_back), true);
        instance = dialog;
        dialog.show();
    }

    /**
     * Shows a non-cancellable dialog for an ended login session. Pressing the positive button logs
     * out, clears the kick-out flag and returns to the login screen.
     */
    public static ConfirmDialog showLoginExpired(final Activity activity, String message) {
        ConfirmDialog dialog = createWithListener(activity, message, new DialogClickListener() {
            @Override
            public void onClick(int buttonId) {
                // Only the positive button triggers the logout; any other button id does nothing
                // here.
                if (buttonId == R.id.action_btn_pos) {
                    BaseApiClient.logout(activity, true);
                    GTConfig.instance().mHasKickOut = false;
                    ActivityManager.backLogin(activity, true, 8);
                }
            }
        });
        dialog.setCancelable(false);
        dialog.show();
        instance = dialog;
        return dialog;
    }

    /**
     * A resource id of 0 means no text and becomes an empty string, which buildDialog skips. For
     * example, titleRes 0 leaves the title hidden and btnRes 0 leaves the positive label unset.
     */
    public static ConfirmDialog createFromResIds(Activity activity, int titleRes, int messageRes, int btnRes) {
        String title = titleRes != 0 ? MainApplication.getAppString(titleRes) : "";
        String message = messageRes != 0 ? MainApplication.getAppString(messageRes) : "";
        String btnTitle = btnRes != 0 ? MainApplication.getAppString(btnRes) : "";
        return createWithButtons(activity, title, message, btnTitle);
    }

    public static ConfirmDialog createWithMessage(Activity activity, String title, String message) {
        // A message that fails ClickGuard.isValid is replaced by a decoded fallback string instead
        // of being shown.
        String shownMessage = ClickGuard.isValid(message) ? message :
                PairDecoder.decodePair("", "");
        // The empty button title means setPositive is not called here; callers such as showMessage
        // set it afterwards.
        return createWithButtons(activity, title, shownMessage, "");
    }

    /**
     * Null and empty strings are both treated as absent, leaving the matching field or button
     * label untouched.
     */
    public static ConfirmDialog buildDialog(Activity activity, String title, String message, String btnTitle, int messageGravity, DialogClickListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        if (listener != null) {
            dialog.setClickListener(listener);
        }
        if (title != null && !title.equals("")) {
            dialog.title = title;
        }
        if (btnTitle != null && !"".equals(btnTitle)) {
            dialog.setPositive(btnTitle, true);
        }
        if (message != null && !message.equals("")) {
            dialog.message = message;
            dialog.messageGravity = messageGravity;
        }
        // Horizontal padding that leaves the dialog 280dp wide
        int dialogPadding = ScreenUtil.getInstance().getScreenWidth(activity) - (int) (ScreenUtil.getInstance().getDensity(activity) * 280.0f);

        // Example: a 1080px-wide screen at density 3.0 gives 1080 - 840 = 240, so 120px of padding
        // on each side.
        dialog.setPadding2(dialogPadding / 2, 0, dialogPadding / 2, 0);

        // Each built dialog replaces the shared instance, so it refers to the most recent one
        // until dismiss clears it.
        instance = dialog;

        return dialog;
    }

    @Override
    public void onContentInflated(View contentView) {
        TextView msgTextView = contentView.findViewById(R.id.dialog_content_text);
        TextView titleView = contentView.findViewById(R.id.dialog_title);
        View lineView = contentView.findViewById(R.id.divider_view);
        // With no title, both the title and the divider are hidden; a title makes both visible.
        if (titleView != null) {
            if (this.title == null || this.title.length() <= 0) {
                titleView.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            } else {
                titleView.setText(this.title);
                titleView.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            }
        }
        if (msgTextView != null) {
            msgTextView.setText(this.message);
        }
        lineView.setVisibility(View.GONE);
        // Makes this dialog the click listener for the positive button.
        positiveButton.setOnClickListener(this);
    }

    @Override
    public void initContent() {
        // Runs before inflation. The layout supplies the text, title and divider views looked up
        // in onContentInflated, and only the positive button is shown.
        this.layoutResId = R.layout.dialog_action_content;
        this.showPositive = true;
        this.showNegative = false;
    }

    @Override
    public void dismiss() {
        // Cleared first so the listeners already see no current dialog. The listeners run even
        // when autoDismiss keeps the window open.
        instance = null;
        if (this.dismissListener != null) {
            this.dismissListener.onBind(this);
        }
        if (this.autoDismiss) {
            super.dismiss();
        }
        if (this.showListener != null) {
            this.showListener.onAction(this);
        }
    }

    /**
     * Message-only variant with a click listener and an empty title.
     */
    public static ConfirmDialog createWithListener(Activity activity, String message, DialogClickListener listener) {
        return createWithTitle(activity, "", message, listener);
    }

    /**
     * Passes gravity 0 and no button label, so the message loses CENTER gravity and setPositive is
     * not called.
     */
    public static ConfirmDialog createWithTitle(Activity activity, String title, String message, DialogClickListener listener) {
        return buildDialog(activity, title, message, "", 0,listener);
    }

    /**
     * Variant without a listener that also sets the positive button label when one is given.
     */
    public static ConfirmDialog createWithButtons(Activity activity, String title, String message, String btnTitle) {
        return buildDialog(activity, title, message, btnTitle, 0,null);
    }
}
