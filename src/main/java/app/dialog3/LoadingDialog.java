/*
 * Confirmation dialog with a picture, a message, a close icon and up to two buttons, built from
 * scratch each time show() runs. Callers set public fields such as padding, showPosBtn, showNegBtn
 * and dismissListener after construction. buildView reads those values only while inflating, so
 * they must be set before show(). Button taps are reported through DialogClickListener with the
 * tapped button's view id. Every tap, including the close icon, ends in dismiss(), which then
 * notifies the DismissListener.
 */
package app.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.MainApplication;
import app.quote.image.AssetBitmapLoader;
import app.ui.DialogClickListener;
import screen.ScreenUtil;

import hyh.ph.bn.R;

import injury.mountain.board.lung.ImageAssets;

import pale.chocolate.average.extremely.IncredibleObserver;

public class LoadingDialog extends Dialog implements View.OnClickListener {

    public int mode = 0;
    /**
     * Optional padding applied to the inflated root in buildView; null keeps the layout's own
     * padding.
     */
    public Rect padding = null;
    /**
     * Read only by buildView: false hides the positive button and also the divider between the
     * buttons.
     */
    public boolean showPosBtn = true;
    public boolean showNegBtn = true;
    public ViewStub stubView = null;
    public View dialogLayout = null;
    public TextView contentView;
    public ImageView closeBtn;
    public View closeLayout;
    public View divider = null;
    public IncredibleObserver posBtn = null;
    public IncredibleObserver negBtn = null;
    public String posText = "";
    public String negText = "";
    public String contentText = "";
    public DialogClickListener clickListener = null;
    /**
     * Called from dismiss() after the dialog closes, which covers both button taps and the close
     * icon.
     */
    public DismissListener dismissListener = null;
    public FragmentActivity activity;

    /**
     * 1 selects the second layout, while any non-zero value selects the bonus picture, so a value
     * of 2 keeps the default layout but swaps the picture.
     */
    public int layoutStyle = 0;

    public interface DismissListener {
        public void onDismiss(Dialog dialog);
    }

    /**
     * The context is cast to FragmentActivity, so it must be one; show() later uses that activity
     * to check whether it is finishing.
     */
    public LoadingDialog(Context context, String contentText, String posText, String negText) {
        super(context, R.style.dialog_loading_bar_no_frame);
        activity = (FragmentActivity) context;
        this.posText = posText;
        this.contentText = contentText;
        this.negText = negText;
    }

    public LoadingDialog(Context context, String contentText, String posText, String negText, int layoutStyle) {
        super(context, R.style.dialog_loading_bar_no_frame);
        activity = (FragmentActivity) context;
        this.posText = posText;
        this.contentText = contentText;
        this.negText = negText;
        this.layoutStyle = layoutStyle;
    }

    public void setClickListener(DialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final void buildView() {
        LayoutInflater inflater = getLayoutInflater();
        if (inflater != null) {
            int layoutId = R.layout.dialog_action_retrun;
            if (layoutStyle == 1) {
                layoutId = R.layout.dialog_action_retrun_style2;
            }

            // Inflated without a parent; the root is attached with match-parent size by
            // addContentView at the end of this method.
            View view = inflater.inflate(layoutId, null, false);

            if (padding != null) {
                view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
            }

            dialogLayout = view.findViewById(R.id.dialog_layout);
            divider = view.findViewById(R.id.divider);
            posBtn = (IncredibleObserver) view.findViewById(R.id.action_btn_pos);
            contentView = (TextView) view.findViewById(R.id.action_content);
            closeLayout = view.findViewById(R.id.close_layout);

            // Picture size is 140 multiplied by the screen density, for example density 3.0 gives
            // 420 px, and is passed to loadScaledDrawable as the target size.
            int size = (int) (ScreenUtil.getInstance().getDensity(MainApplication.getApp()) * 140);
            String styleName = ImageAssets.ic_deposit_retrun;
            if (layoutStyle != 0) {
                styleName = ImageAssets.ic_retention_pop_bonus;
            }
            Drawable top = AssetBitmapLoader.loadScaledDrawable(MainApplication.getApp(), styleName, size);
            // The picture sits above the message as the text view's top compound drawable rather
            // than as a separate view.
            contentView.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);

            // An empty or null contentText leaves whatever text the layout already defines.
            if (!TextUtils.isEmpty(contentText)) {
                contentView.setText(contentText);
            }
            closeBtn = (ImageView) view.findViewById(R.id.close_btn);
            closeBtn.setOnClickListener(this);

            if (showPosBtn) {
                posBtn.setClickable(true);
                posBtn.setEnabled(true);
                posBtn.setOnClickListener(this);
                if (posText != null) {
                    posBtn.setText(posText);
                }
            } else {
                posBtn.setVisibility(View.GONE);
                // The divider separates the two buttons, so hiding either button hides it too.
                divider.setVisibility(View.GONE);
            }

            negBtn = (IncredibleObserver) view.findViewById(R.id.action_btn_neg);
            if (showNegBtn) {
                negBtn.setClickable(true);
                negBtn.setEnabled(true);
                negBtn.setOnClickListener(this);
                if (negText != null) {
                    negBtn.setText(negText);
                }
            } else {
                negBtn.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
            addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void dismiss() {
        // super.dismiss() runs first, so the listener is told only after the dialog has started
        // closing.
        super.dismiss();
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The close icon dismisses without calling clickListener; the positive button reports
        // action_btn_pos; any other view, in practice the negative button, reports action_btn_neg.
        if (v == closeBtn) {
            dismiss();
        } else if (v == posBtn) {
            if (clickListener != null) {
                clickListener.onButtonClick(R.id.action_btn_pos);
            }
            dismiss();
        } else {
            if (clickListener != null) {
                clickListener.onButtonClick(R.id.action_btn_neg);
            }
            dismiss();
        }
    }

    @Override
    public void show() {
        // Nothing is built or shown over an activity that is finishing; building here means
        // configuration changed after construction still takes effect.
        if (activity == null || activity.isFinishing()) return;
        buildView();
        super.show();
    }
}
