/*
 * Shows a full-screen dialog that places a text bubble beside an anchor view and passes that view
 * and its position to a HighlightLayout. A caller picks a corner or centre case through position,
 * and can also set the arrow margin, then calls showAnchored. showAnchored reads the anchor's
 * window coordinates, hands them to the HighlightLayout, and then, through showText, lays out the
 * bubble, sets its text and picks its background. A tap on the bubble, the highlight layer or the
 * click layer, and a back press, each reports 0 to the DialogClickListener if one is set, or
 * dismisses the dialog otherwise. Nothing here calls show(), so the caller must show the dialog
 * itself.
 */
package app.tips;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.DialogClickListener;

import hyh.ph.bn.R;

import screen.ScreenUtil;

import very.gear.friendly.HighlightLayout;

/**
 * 对某个控件的介绍  浮层
 */
public class TipsDialog extends Dialog {

    public TextView tipsMenuView;
    public RelativeLayout tipsViewLayout;
    public HighlightLayout lightRootLayout ;
    public View clickLayout;

    /**
     * Anchor position in pixels, set by showAnchored: X is taken from the window, and Y is the
     * window value minus the status bar height.
     */
    public int anchorX = 0;
    public int anchorY = 0;
    /**
     * Side inset of the bubble in pixels for the corner and centre cases; initView sets it to
     * 16dp, and showWithOffset replaces it before layout.
     */
    public int arrowMargin = 0;
    public int statusBarHeight = 0;
    /**
     * Position codes 1 to 6, compared with position by value; they are static but not final, so
     * reassigning one changes how every dialog matches it.
     */
    public static int topLeft = 1;
    public static int topRight = 2;
    public static int bottomLeft= 3;
    public static int bottomRight= 4;
    public static int topCenter = 5;
    public static int bottomCenter= 6;
    public int position = topLeft;

    /**
     * Makes the back key act once per press: onKey receives both the down and the up event, so the
     * first one acts and the second only resets the flag.
     */
    public boolean backPressed = false;
    public View anchorView;

    public DialogClickListener listener;

    public TipsDialog(Context context) {
        super(context, R.style.dialog_loading_bar_trans);
        initView(false);
    }

    /**
     * The constructor passes false, so touches outside and the system cancel do nothing; the key
     * listener below handles back instead.
     */
    public final void initView(boolean cancelable) {
        setTitle("");
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes the back key, so the dialog is not cancelled by it
                // directly; it closes only through the listener or dismiss.
                if (keyCode == KeyEvent.KEYCODE_BACK) {// 拦截返回按键
                    if (!backPressed) {
                        backPressed = true;
                        if (null != listener) {
                            listener.onClick(0);
                        } else {
                            dismiss();
                        }
                    } else {
                        backPressed = false;
                    }
                    return true;
                }
                return false;
            }
        });
        LayoutInflater inflater = getLayoutInflater();
        if (null != inflater) {
            // Inflated with no parent, so the layout root's own params are dropped; addContentView
            // below supplies match-parent params instead.
            View view = inflater.inflate(R.layout.view_start_tips_highlight, null, false);
            if (null != view) {
                lightRootLayout = (HighlightLayout) view.findViewById(R.id.light_root_layout);
                tipsViewLayout = (RelativeLayout) view.findViewById(R.id.tips_view_layout);
                tipsMenuView = view.findViewById(R.id.tips_menu_view);
                clickLayout = view.findViewById(R.id.click_layout);
                // The bubble, the HighlightLayout and the click layer share one rule: report 0 to
                // the listener when it is set, otherwise dismiss.
                tipsMenuView.setOnClickListener(v -> {
                    if (null != listener) {
                        listener.onClick(0);
                    } else {
                        dismiss();
                    }
                });
                lightRootLayout.setClickListener(new DialogClickListener() {
                    @Override
                    public void onClick( int position) {
                        if (null != listener) {
                            listener.onClick(0);
                        } else {
                            dismiss();
                        }
                    }
                });

                clickLayout.setOnClickListener(v -> {
                    if (null != listener) {
                        listener.onClick(0);
                    } else {
                        dismiss();
                    }
                });
                addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        // The window is stretched to full size, so bubble margins taken from window coordinates
        // apply across the whole screen rather than a centred box.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialogWindow.setAttributes(lp);

        // The 16dp default is converted to pixels by ScreenUtil; showWithOffset can overwrite it.
        arrowMargin = ScreenUtil.getInstance().dp2px(16, getContext());


    }

    public final void showText(String text) {
        // Layout runs before the text is set, and the background uses the same position;
        // anchorView must already be set, because updateArrowLayout reads its height.
        updateArrowLayout();
        tipsMenuView.setText(text);
        updateBackground();
    }

    public final void updateBackground() {
        // Any position code outside 1 to 6 keeps the top-left background.
        int backRes = R.drawable.theme_tips_bg_left;
        if (position == topLeft) {
            backRes = R.drawable.theme_tips_bg_left;
        } else if (position == topRight) {
            backRes = R.drawable.theme_tips_bg_right;
        } else if (position == bottomLeft) {
            backRes = R.drawable.theme_tips_bgbottom_left;
        } else if (position == bottomRight) {
            backRes = R.drawable.theme_tips_bgbottom_right;
        } else if (position == topCenter) {
            backRes = R.drawable.theme_tips_bg_center;
        } else if (position == bottomCenter) {
            backRes = R.drawable.theme_tips_bgbottom_center;

        }

        tipsMenuView.setBackgroundResource(backRes);
    }

    public final void updateArrowLayout() {
        // Bottom edge of the anchor. For example, anchorY 300 with height 80 gives 380, the top
        // margin for the top cases, so the bubble starts just below the anchor.
        int anchorMaxY = anchorY + anchorView.getHeight();
        int verticalPadding = ScreenUtil.getInstance().dp2px(6, getContext());
        int padding = ScreenUtil.getInstance().dp2px(12, getContext());
        FrameLayout.LayoutParams paramsText = (FrameLayout.LayoutParams) tipsViewLayout.getLayoutParams();
        RelativeLayout.LayoutParams paramsView = (RelativeLayout.LayoutParams) tipsMenuView.getLayoutParams();
        // topLeft lines up the bubble's left edge with the anchor's X. The top cases pad the top
        // of the text, and the bottom cases pad the bottom instead.
        if (position == topLeft) {
            paramsText.topMargin = anchorMaxY;
            paramsView.leftMargin = anchorX;
            tipsMenuView.setPadding(padding, verticalPadding, padding, 0);
        } else if (position == topRight) {
            paramsText.topMargin = anchorMaxY;
            // addRule changes the shared params in place, so a rule added here stays for later
            // calls on this dialog.
            paramsView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsView.rightMargin = arrowMargin;
            tipsMenuView.setPadding(padding, verticalPadding, padding, 0);
        } else if (position == bottomCenter) {
            // Bottom cases lift the container 65dp above the anchor's top: with anchorY 500 and
            // 65dp converting to 130 px, the top margin is 370.
            paramsText.topMargin = anchorY - ScreenUtil.getInstance().dp2px(65, getContext());
            paramsView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsView.rightMargin = arrowMargin;
            tipsMenuView.setPadding(padding, 0, padding, verticalPadding);

        } else if (position == topCenter) {
            paramsText.topMargin = anchorMaxY;
            paramsView.leftMargin = arrowMargin;
            paramsView.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            tipsMenuView.setPadding(padding, verticalPadding, padding, 0);
        } else if (position == bottomRight) {
            paramsText.topMargin = anchorY - ScreenUtil.getInstance().dp2px(65, getContext());
            paramsView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsView.rightMargin = arrowMargin;
            tipsMenuView.setPadding(padding, 0, padding, verticalPadding);
        }
    }


    public void showAnchored(View anchorView, String text) {//对某个控件的介绍
        // The anchor is stored first, so a null anchor also clears it; the method then returns
        // without layout or text.
        this.anchorView = anchorView;
        int[] locations = new int[2];
        if (null == anchorView) {
            return;
        }
        // Window Y minus the status bar height: a view at window Y 400 under a 60 px status bar
        // gives anchorY 340.
        anchorView.getLocationInWindow(locations);
        anchorX = locations[0];
        statusBarHeight = ScreenUtil.getInstance().getStatusBarHeight(this.anchorView);
        anchorY = locations[1] - statusBarHeight;
        if (null != lightRootLayout) {
            // setView receives the same status-bar-adjusted Y that updateArrowLayout uses.
            lightRootLayout.setView(anchorView, anchorX, anchorY);
        }

        showText(text);
    }

    /**
     * Position must be set before showAnchored, because updateArrowLayout and updateBackground
     * both read it.
     */
    public void showWithPosition(View view, String tips, int position) {
        this.position = position;
        showAnchored(view, tips);
    }

    public void showWithOffset(View view, String tips, int position, int margin) {
        // Overrides arrowMargin for this show and for later ones, until it is changed again.
        arrowMargin = margin;
        showWithPosition(view, tips, position);
    }

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
