/*
 * Non-cancelable dialog on top of ActionDialog that hides the base button bar and close layout and
 * uses its own close icon and single button. initContent supplies the layout id and side padding,
 * and onContentInflated looks up the views and builds the message text. Part of that text is a
 * clickable span that enables a SettingsController, starts its storage check and dismisses the
 * dialog. Both the close icon and the button dismiss the dialog and then, depending on mode,
 * switch the main activity's tab, set a result code and finish the host activity.
 */
package dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.MainApplication;
import app.dialog.ActionDialog;

import cache.ActivityCache;

import screen.ScreenUtil;

import click.ClickGuard;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.transform.advocate.DocumentMeterActivity;

import tracking.EventTracker;

import app.settings3.SettingsController;

import static app.crypto.PairDecoder.decodePair;

public class ConfirmDialog extends ActionDialog {
    /**
     * Selects the exit path in onClick and must be non-null, since it is compared with equals.
     */
    public String mode;
    public ImageView iconView;
    public ImageView closeIcon;
    public TextView confirmButton;
    public TextView contentView;
    /**
     * Consulted only in the close icon branch; the button branch ignores it.
     */
    public boolean returnToMain;

    public ConfirmDialog(Context context, String mode, boolean returnToMain) {
        super(context);
        this.mode = mode;
        this.returnToMain = returnToMain;
    }

    @Override
    public void onContentInflated(View content) {
        buttonBar.setVisibility(View.GONE);
        closeLayout.setVisibility(View.GONE);
        confirmButton = content.findViewById(R.id.tv_dialog_btn1);
        contentView = content.findViewById(R.id.tv_content);
        closeIcon = content.findViewById(R.id.icon_view_close);
        iconView = content.findViewById(R.id.icon_view);

        closeIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        setupContentSpan();

        // With both flags off, the back key and outside taps do not close the dialog, so only the
        // icon, the button or the span can.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initContent() {
        layoutResId = R.layout.dialog_time_out_content;
        // 15 density-independent units turned into pixels; for example, density 3 gives 45 px of
        // left and right padding.
        int px15 = (int) (ScreenUtil.getInstance().getDensity(activity) * 15);
        setPadding2(px15, 0, px15, 0);
    }
    public final void setupContentSpan() {
        String buyKYCTips = MainApplication.getAppString(R.string.order_tips_onekey_timeout);
        SpannableString spannableString = new SpannableString(buyKYCTips);
        // The link covers the characters from length minus 7 up to length minus 2, exclusive. A
        // 20-character string links indices 13 to 17 and leaves the last two characters plain. The
        // string must be at least 7 characters long, or setSpan gets a negative start.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SettingsController settingsController = new SettingsController();
                settingsController.setEnabled(true);
                settingsController.proceedWithStorageCheck(activity);
                dismiss();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(activity.getResources().getColor(R.color.color_k));//设置文字颜色
                ds.setUnderlineText(false); // 不显示下划线
            }
        }, buyKYCTips.length() - 7, buyKYCTips.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(spannableString);
        // A LinkMovementMethod is needed for the ClickableSpan to receive taps at all.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public void onClick(View v) {

        // Rapid repeat taps are dropped before anything is dismissed or finished.
        if (ClickGuard.isFastClick()) {
            return;
        }
        // The cache key is the activity's simple class name plus mainNum; the lookup may give
        // null, so every switchTab call below is guarded.
        DocumentMeterActivity mainActivity = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
        int id = v.getId();
        if (id == R.id.icon_view_close) {
            dismiss();
            // The first two mode groups switch the main tab and return result 120, a third mode
            // returns 102, and any other mode just finishes.
            if (!returnToMain){
                //关闭页面
                if (mode.equals(decodePair("","")) || mode.equals(decodePair("","")) ){
                    if (mainActivity != null) {
                        mainActivity.switchTab(decodePair("",""), decodePair("",""));
                    }
                    // setResult is called before finish so that the code reaches the caller.
                    activity.setResult(120);
                    activity.finish();
                }else if (mode.equals(decodePair("","")) || mode.equals(decodePair("",""))){
                    if (mainActivity != null) {
                        mainActivity.switchTab(decodePair("",""), decodePair("",""));
                    }
                    activity.setResult(120);
                    activity.finish();
                }else if (mode.equals(decodePair("",""))){
                    activity.setResult(102);
                    activity.finish();
                }else {
                    activity.finish();
                }
            }else {
                // With returnToMain set, the host activity just finishes and an event is tracked,
                // with no tab switch or result code.
                activity.finish();
                EventTracker.getInstance().track(decodePair("",""),false,true);
            }
        } else if (id == R.id.tv_dialog_btn1) {
            dismiss();
            //关闭页面
            if (mode.equals(decodePair("","")) || mode.equals(decodePair("","")) || mode.equals(decodePair("",""))){
                if (mainActivity != null) {
                    mainActivity.switchTab(decodePair("",""), decodePair("",""));
                }
                activity.setResult(120);
                activity.finish();
            }else if (mode.equals(decodePair("","")) || mode.equals(decodePair("",""))){
                if (mainActivity != null) {
                    mainActivity.switchTab(decodePair("",""), decodePair("",""));
                }
                activity.setResult(120);
                activity.finish();
            }else if (mode.equals(decodePair("",""))){
                activity.setResult(102);
                activity.finish();
            }else {
                activity.finish();
            }

        }
    }
}
