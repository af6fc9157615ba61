/*
 * A confirmation-style dialog built through TipsDialog.Builder, which collects icon, title,
 * message, gravity, profit text, up to three button labels and close-icon visibility. build copies
 * these into a new dialog. initContent picks the layout and side padding. onContentInflated hides
 * the base dialog's own button bar and close area, finds the views, registers the dialog as their
 * click listener and calls bindData, which shows only the parts that have values. Taps on the
 * close icon dismiss the dialog. Button taps are forwarded by view id to clickListener, and rapid
 * repeats are dropped.
 */
package com.base.common;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.dialog.ActionDialog;
import screen.ScreenUtil;
import click.ClickGuard;
import app.settings3.SettingsController;
import hyh.ph.bn.R;
import theme.ThemeColorManager;

public class TipsDialog extends ActionDialog {
    public TextView button1;
    public TextView button2;
    public TextView button3;
    public TextView contentView;
    /**
     * The constructor overwrites this with Builder.gravity, which is 0 unless setGravity is
     * called.
     */
    public int gravity = Gravity.START;
    public ImageView iconView;
    /**
     * Zero means no icon, and bindData then leaves iconView as the layout defines it.
     */
    public int iconRes = 0;
    public CharSequence message;
    public String profitText = "";
    public TextView profitView;
    public String title = "";
    public TextView titleView;
    public ImageView closeIcon;
    public boolean closeVisible = true;
    public String button1Text = "";
    public String button2Text = "";
    public String button3Text = "";

    public static class Builder {
        public int iconRes;
        public CharSequence message;
        public int gravity;
        public String profitText = "";
        /**
         * Null unless setTitle is called; bindData treats null like an empty string and hides the
         * title.
         */
        public String title;
        public String button1Text = "";
        public String button2Text = "";
        public String button3Text = "";
        public boolean closeVisible = true;

        /**
         * Each call creates a new dialog from the builder's current values, so one builder can
         * produce several dialogs.
         */
        public TipsDialog build(Context context) {
            return new TipsDialog(this, context);
        }

        public Builder setButton1Text(String text) {
            button1Text = text;
            return this;
        }

        public Builder setButton2Text(String text) {
            button2Text = text;
            return this;
        }
        
        public Builder setButton3Text(String text) {
            button3Text = text;
            return this;
        }

        public Builder setCloseVisible(boolean visible) {
            closeVisible = visible;
            return this;
        }

        public Builder setIconRes(int resId) {
            iconRes = resId;
            return this;
        }

        public Builder setMessage(CharSequence text) {
            message = text;
            return this;
        }

        public Builder setGravity(int textGravity) {
            gravity = textGravity;
            return this;
        }

        public Builder setProfitText(String text) {
            profitText = text;
            return this;
        }

        public Builder setTitle(String text) {
            title = text;
            return this;
        }
    }

    /**
     * Only copies the values here, because the views do not exist yet; bindData applies them after
     * inflation.
     */
    public TipsDialog(Builder builder, Context context) {
        super(context);
        iconRes = builder.iconRes;
        title = builder.title;
        message = builder.message;
        gravity = builder.gravity;
        profitText = builder.profitText;
        button1Text = builder.button1Text;
        button2Text = builder.button2Text;
        button3Text = builder.button3Text;
        closeVisible = builder.closeVisible;
    }

    @Override
    public void onContentInflated(View view) {
        // The layout supplies its own buttons and close icon, so the inherited button bar and
        // close layout are hidden.
        buttonBar.setVisibility(View.GONE);
        closeLayout.setVisibility(View.GONE);
        button1 = (TextView) view.findViewById(R.id.tv_dialog_btn1);
        button2 = (TextView) view.findViewById(R.id.tv_dialog_btn2);
        button3 = (TextView) view.findViewById(R.id.tv_dialog_btn3);
        titleView = (TextView) view.findViewById(R.id.title_view);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        profitView = (TextView) view.findViewById(R.id.tv_profit);
        closeIcon = (ImageView) view.findViewById(R.id.icon_view_close);
        iconView = (ImageView) view.findViewById(R.id.icon_view);
        // The dialog is the only listener for all four views, and onClick tells them apart by id.
        closeIcon.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        // Must come after the lookups above, because bindData writes to every view found here.
        bindData();
    }

    @Override
    public void initContent() {
        layoutResId = R.layout.dialog_comfirm_tips;
        // Converts 15 density-independent pixels to pixels for the left and right padding; at
        // density 2.0 this gives 30.
        int padding = (int) (ScreenUtil.getInstance().getDensity(activity) * 15.0f);
        setPadding2(padding, 0, padding, 0);
    }

    public final void bindData() {
        // This branch only turns the icon on; otherwise its visibility stays as the layout sets
        // it, and the same holds for the three buttons below.
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            // A message containing the decoded marker becomes a link. Tapping it runs the
            // SettingsController storage check for the host activity and then closes the dialog.
            if (message.toString().contains(PairDecoder.decodePair("", ""))) {
                SpannableString spannableString = new SpannableString(message);
                ClickableSpan linkSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        new SettingsController().proceedWithStorageCheck(activity);
                        dismiss();
                    }

                    @Override
                    public void updateDrawState(TextPaint textPaint) {
                        // The link is drawn in color_k without an underline.
                        textPaint.setColor(activity.getResources().getColor(R.color.color_k));
                        textPaint.setUnderlineText(false);
                    }
                };
                // the last four characters of the message act as the link
                spannableString.setSpan(linkSpan, message.length() - 4, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod the span would still be drawn, but taps would not
                // reach it.
                contentView.setText(spannableString);
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // Gravity is applied only to plain messages; a linked message keeps the layout's
                // gravity.
                contentView.setText(message);
                contentView.setGravity(gravity);
            }
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(profitText)) {
            // Profit text containing the decoded marker uses the chart-up colour and replaces the
            // title text with the profit-result string. Other profit text uses chart-down. The
            // title view keeps the visibility set above, so with an empty title the new text stays
            // hidden.
            if (profitText.contains(PairDecoder.decodePair("", ""))) {
                profitView.setTextColor(ThemeColorManager.getInstance().chartUp);
                titleView.setText(MainApplication.getAppString(R.string.order_result_title_profit));
            } else {
                profitView.setTextColor(ThemeColorManager.getInstance().chartDown);
            }
            profitView.setText(profitText);
            profitView.setVisibility(View.VISIBLE);
        } else {
            profitView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(button1Text)) {
            button1.setText(button1Text);
            button1.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(button2Text)) {
            button2.setText(button2Text);
            button2.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(button3Text)) {
            button3.setText(button3Text);
            button3.setVisibility(View.VISIBLE);
        }
        // The close icon is the only element that bindData both shows and hides.
        closeIcon.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Taps for which ClickGuard.isFastClick returns true are ignored entirely.
        if (!ClickGuard.isFastClick()) {
            if (view.getId() == R.id.icon_view_close) {
                dismiss();
            } else if (clickListener != null) {
                clickListener.onButtonClick(view.getId());
            }
        }
    }
}
