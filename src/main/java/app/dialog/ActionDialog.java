/*
 * Base class for a frameless dialog. One shared layout supplies the frame: title, close button, an
 * underlined help link, and positive and negative buttons. A subclass supplies the body, which is
 * inflated into a ViewStub. The subclass sets the public configuration fields in initContent,
 * which the constructor calls. show() then runs buildContent, which inflates and wires everything
 * just before the window appears. Every click on a wired view ends in dismiss(). dismiss() clears
 * the static instance and notifies up to two optional listeners: one before the window is removed
 * and one after.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import hyh.ph.bn.R;

import app.callback2.BindCallback;
import callbacks.DialogListener;
import app.settings3.SettingsController;
import app.ui.DialogClickListener;
import app.widget.ActionButton;

public abstract class ActionDialog extends Dialog implements View.OnClickListener {

    public static ActionDialog instance;
    public FragmentActivity activity;

    public int layoutResId = 0;
    public View dialogLayout = null;
    public Rect padding = null;

    public boolean showPositive = true;
    public boolean showNegative = true;
    public DialogClickListener clickListener = null;
    public BindCallback dismissListener = null;
    public DialogListener showListener = null;


    public abstract void initContent();

    public ViewStub contentStub = null;
    public View buttonBar = null;
    public View titleView = null;
    public ActionButton positiveButton = null;
    public ActionButton negativeButton = null;
    public String positiveText = null;
    public String negativeText = null;
    public View closeLayout;
    public TextView kf5Button;
    public ImageView closeButton;

    /**
     * The context must be a FragmentActivity, or the cast throws ClassCastException. initContent
     * runs inside this constructor, so field initializers declared in a subclass run after it and
     * can overwrite what it set.
     */
    public ActionDialog(Context context) {
        super(context, R.style.dialog_loading_bar_no_frame);
        activity = (FragmentActivity) context;
        initContent();
    }

    /**
     * The configuration fields are read at call time, so setters such as setPositive or
     * setPadding2 only take effect if called before show(). If no inflater is available, the
     * method returns without adding any view.
     */
    public final void buildContent() {
        LayoutInflater inflater = getLayoutInflater();
        if (inflater == null) {
            return;
        }

        View view = inflater.inflate(R.layout.dialog_action, null, false);

        if (padding != null) {
            view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }

        dialogLayout =  view.findViewById(R.id.dialog_layout);
        buttonBar = view.findViewById(R.id.action_btn_bar);
        titleView = view.findViewById(R.id.tips_title_view);

        positiveButton = (ActionButton) view.findViewById(R.id.action_btn_pos);
        negativeButton = (ActionButton) view.findViewById(R.id.action_btn_neg);

        closeLayout = view.findViewById(R.id.close_layout);
        kf5Button = (TextView) view.findViewById(R.id.tv_kf5);
        // setFlags replaces all paint flags with the underline flag alone, so anti-aliasing has to
        // be switched back on afterwards.
        kf5Button.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        kf5Button.getPaint().setAntiAlias(true);

        closeButton = (ImageView) view.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);
        kf5Button.setOnClickListener(this);

        contentStub = (ViewStub) view.findViewById(R.id.action_content);

        // The body is inflated only when a layout was given. onContentInflated is the subclass's
        // hook to find its own views, and it is never called while layoutResId stays 0.
        if (layoutResId != 0 && contentStub != null) {
            contentStub.setLayoutResource(layoutResId);
            View inflatedView = contentStub.inflate();
            onContentInflated(inflatedView);
        }

        // A hidden button gets no click listener. A null text keeps whatever label the layout
        // defines.
        if (showPositive){
            positiveButton.setClickable(true);
            positiveButton.setEnabled(true);
            positiveButton.setOnClickListener(this);
            if (positiveText != null){
                positiveButton.setText(positiveText);
            }
        }
        else{
            positiveButton.setVisibility(View.GONE);
        }

        if (showNegative){
            negativeButton.setClickable(true);
            negativeButton.setEnabled(true);
            negativeButton.setOnClickListener(this);
            if (negativeText != null){
                negativeButton.setText(negativeText);
            }
        }
        else{
            negativeButton.setVisibility(View.GONE);
        }

        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }


    public abstract void onContentInflated(View inflatedView);


    /**
     * The BindCallback runs while the dialog is still showing. The DialogListener runs only after
     * super.dismiss() has removed the window.
     */
    @Override
    public void dismiss() {
        instance = null;
        if (dismissListener != null) {
            dismissListener.onBind(this);
        }
        super.dismiss();

        if (showListener != null) {
            showListener.onAction(this);
        }
    }


    public void setNegative(String text, boolean show) {
        negativeText = text;
        showNegative = show;
    }

    public void setPositive(String text, boolean show) {
        positiveText = text;
        showPositive = show;
    }

    /**
     * Any view not matched by the earlier branches is treated as the negative button, so the
     * listener receives R.id.action_btn_neg. The listener is notified before dismiss(), so the
     * dialog is still showing during the callback.
     */
    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        } else if (v == positiveButton) {
            if (clickListener != null) {
                clickListener.onItemClick(R.id.action_btn_pos);
            }
            dismiss();
        } else if (v == kf5Button) {
            SettingsController kf5 = new SettingsController();
            kf5.proceedWithStorageCheck(activity);
            dismiss();
        } else {
            if (clickListener != null) {
                clickListener.onItemClick(R.id.action_btn_neg);
            }
            dismiss();
        }
    }

    /**
     * When the activity is null or finishing, nothing is built and nothing is shown.
     */
    @Override
    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        buildContent();
        super.show();
    }

    public static ActionDialog getInstance() {
        return instance;
    }

    public void setClickListener(DialogClickListener listener) {
        clickListener = listener;
    }

    /**
     * Stores the listener that dismiss() calls after the window has been removed.
     */
    public ActionDialog setDismissListener(DialogListener listener) {
        showListener = listener;
        return this;
    }

    /**
     * Stores the callback that dismiss() calls before the window is removed.
     */
    public ActionDialog setCancelListener(BindCallback listener) {
        dismissListener = listener;
        return this;
    }

    public ActionDialog setPadding2(int left, int top, int right, int bottom) {
        padding = new Rect(left, top, right, bottom);
        return this;
    }

    /**
     * titleView is assigned only in buildContent, so this must be called after show().
     */
    public void showTitle() {
        titleView.setVisibility(View.VISIBLE);
    }
}
