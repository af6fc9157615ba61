/*
 * Shows a centered single-button dialog with an optional icon, title and message. Each constructor
 * inflates its layout at construction and stores the texts. onCreate, which Dialog runs on the
 * first show, applies the cancel flags and full-width window, then initViews binds the views and
 * sets visibility and the click handler, and finally the button label is applied. The nested
 * builder gathers title, message and button text through several alias setters and creates an
 * icon-less dialog. Fields such as cancelable and buttonText only take effect if set before that
 * first show.
 */
package app.dialog4;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import hyh.ph.bn.R;

import app.crypto.PairDecoder;

import app.quote.image.AssetBitmapLoader;

import app.MainApplication;

import app.ui.DialogClickListener;

public class CommonFixDialog extends Dialog {
    public final String tag = PairDecoder.decodePair("", "");
    public View contentView;
    public Context context;
    /**
     * Both default to false, so back presses and outside touches do nothing unless they are
     * changed before onCreate copies them into the dialog.
     */
    public boolean cancelable = false;
    public boolean canceledOnTouchOutside = false;
    public TextView titleText;
    public TextView contentText;
    public ImageView iconView;
    public TextView actionButton;
    /**
     * 0 means no resource icon, in which case initViews falls back to iconUrl.
     */
    public int iconRes = 0;
    public String iconUrl = "";
    public String title = "";
    public String content = "";
    public String buttonText = "";
    public DialogClickListener buttonListener = null;

    /**
     * Uses the fixed dialog_common_fix layout. Inflating with a null parent drops the root's
     * layout_* attributes, so the window settings in onCreate decide the size.
     */
    public CommonFixDialog(Context context, int icon, String title, String content) {
        super(context, R.style.MyDialog);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_common_fix, null);
        this.context = context;
        this.iconRes = icon;
        this.title = title;
        this.content = content;
    }

    /**
     * Takes the caller's layout, which must contain the ids used in initViews (res_status_title,
     * res_status_content_one, action_btn_pos, icon_view), because initViews looks each one up and
     * uses it.
     */
    public CommonFixDialog(Context context, String icon, String title, String content, int layout) {
        super(context, R.style.MyDialog);
        contentView = LayoutInflater.from(context).inflate(layout, null);
        this.context = context;
        this.iconUrl = icon;
        this.title = title;
        this.content = content;
    }

    /** 标题、内容、按钮文字, build 时生成对话框 */
    public static class CommonFixDialogBuilder {
        public String title = "";
        public String content = "";
        public String buttonText = "";

        /**
         * build always passes icon 0 and leaves iconUrl empty, so builder-made dialogs never show
         * an icon. It also sets no listener, so callers attach one to the returned dialog.
         */
        public CommonFixDialog build(Context context) {
            CommonFixDialog dialog = new CommonFixDialog(context, 0, title, content);
            dialog.buttonText = buttonText;
            return dialog;
        }

        public CommonFixDialogBuilder setTitle(String str) {
            title = str;
            return this;
        }

        public CommonFixDialogBuilder setMessage(String str) {
            content = str;
            return this;
        }

        public CommonFixDialogBuilder setContent(String str) {
            return setMessage(str);
        }

        public CommonFixDialogBuilder setButtonText(String str) {
            buttonText = str;
            return this;
        }

        /**
         * Every button alias writes the same field, so the last call wins. For example,
         * setConfirmText("OK").setPositive("Go") ends with "Go".
         */
        public CommonFixDialogBuilder setConfirmText(String str) {
            return setButtonText(str);
        }

        public CommonFixDialogBuilder setPositive(String str) {
            return setButtonText(str);
        }

        public CommonFixDialogBuilder setPositiveText(String str) {
            return setButtonText(str);
        }

        public CommonFixDialogBuilder setPositiveButton(String str) {
            return setButtonText(str);
        }
    }

    /**
     * A listener set here replaces the default dismiss, so it has to dismiss the dialog itself if
     * it should close.
     */
    public void setButtonListener(DialogClickListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    public final void initViews() {
        titleText = contentView.findViewById(R.id.res_status_title);
        contentText = contentView.findViewById(R.id.res_status_content_one);
        actionButton = contentView.findViewById(R.id.action_btn_pos);
        iconView = contentView.findViewById(R.id.icon_view);
        // A resource icon wins over an asset path. When neither is set, the icon keeps its layout
        // visibility.
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(iconUrl)) {
            iconView.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), iconUrl));
            iconView.setVisibility(View.VISIBLE);
        }
        // An empty title leaves the title view as the layout defines it, while empty content is
        // explicitly hidden below.
        if (!"".equals(title)) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        }
        if (!"".equals(content)) {
            contentText.setText(content);
            contentText.setVisibility(View.VISIBLE);
        } else {
            contentText.setVisibility(View.GONE);
        }
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    // The listener gets only the button's view id, not the dialog.
                    buttonListener.onClick(v.getId());
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = getWindow();
        // The window is centered, spans the full width and is as tall as its content.
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        initViews();
        // This runs after initViews because actionButton is bound there. An empty buttonText keeps
        // the layout's own label.
        if (!buttonText.equals("")) {
            actionButton.setText(buttonText + "");
        }
    }

    @Override
    public void show() {
        // Calling show again while the dialog is visible does nothing.
        if (isShowing()) {
            return;
        }
        super.show();
    }
}
