/*
 * Builds a title bar as a LinearLayout that inflates its own layout, looks up the status strip,
 * app bar, title, divider, tab title and the left, secondary and two right buttons, and routes
 * their clicks to itself. Screens configure it through the setters, which change the text, images,
 * padding and visibility of those views. The title setters also set the hosting Activity's title
 * when the context is an Activity. Clicks pass a fast-double-click guard and then go to the
 * DialogClickListener given to setBtnClickListener, and the left button finishes the Activity when
 * no listener is set.
 */
package injury.transform.ago.meaning;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.libs.base.AppActivities;

import examination.male.matter.language.ObserverShrug;

import click.ClickGuard;

import app.MainApplication;

import app.ui.DialogClickListener;

import hyh.ph.bn.R;

import map.grandfather.hot.internet.TensionHuge;

import very.therapy.container.remind.DarknessCurrently;

import app.ui.user.LoginActivity;

public class CounterVisible extends LinearLayout implements View.OnClickListener {
    public View systemTitleBar;
    public View appTitleBar;
    public View titleBar;
    public TextView appTitle;
    public TensionHuge leftButton;
    public TensionHuge rightButton2;

    public TensionHuge rightButton;
    public ObserverShrug leftSecondaryIcon;
    /**
     * Receives the clicked view id from onClick; while it is null the left button finishes the
     * Activity and the other buttons do nothing.
     */
    public DialogClickListener btnClickListener;
    public DarknessCurrently mainTabTitle;

    public View titleDivider;
    public View leftTipIcon;

    public CounterVisible(Context context) {
        super(context);
        initView(context);
    }

    public CounterVisible(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CounterVisible(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Every constructor calls this, so all view fields are set before any setter runs. Inflating
     * with attachToRoot true adds the layout as children of this view. If the layout lacks one of
     * these ids, that field stays null and the setOnClickListener calls below throw.
     */
    public View initView(Context context) {
        View v = LayoutInflater.from(context).inflate(getLayout(), this, true);
        systemTitleBar=v.findViewById(R.id.system_title_bar);
        appTitleBar = v.findViewById(R.id.app_title_bar);
        titleBar = v.findViewById(R.id.title_bar);
        appTitle = (TextView) v.findViewById(R.id.app_title);
        titleDivider = v.findViewById(R.id.title_divider);
        leftButton = (TensionHuge) v.findViewById(R.id.title_left_btn);
        leftSecondaryIcon = (ObserverShrug) v.findViewById(R.id.title_left_secondary_icon);
        mainTabTitle = (DarknessCurrently) v.findViewById(R.id.main_tab_title);
        leftButton.setSelected(false);
        rightButton = (TensionHuge) v.findViewById(R.id.title_right_btn);
        rightButton2 = (TensionHuge) v.findViewById(R.id.title_right_btn2);


        leftTipIcon = v.findViewById(R.id.left_tip_icon);
        appTitle.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        leftSecondaryIcon.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        rightButton2.setOnClickListener(this);
        return v;
    }

    /**
     * Called from initView during construction, so an override runs before a subclass's own fields
     * are initialized and must not depend on them.
     */
    public int getLayout() {
        return R.layout.common_title_bar2;
    }


    public void setStatusBarView(boolean show) {
        setViewVisible(systemTitleBar, show);
    }

    public void setDividerView(boolean show){
        setViewVisible(titleDivider, show);
    }


    /**
     * A zero id clears the image or the text instead of keeping the old one. For example, (0,
     * titleId) removes the icon and shows only the string for titleId.
     */
    public void setLeftResource(int resid,int rescid) {
        if (resid!=0){
            leftButton.setImageResource(resid);
        }else {
            leftButton.setImageResource(0);
        }
        if (rescid!=0){
            leftButton.setText(MainApplication.getAppString(rescid));
        }else {
            leftButton.setText("");
        }
    }
    public void setLeftResource(String resString) {
        leftButton.setText("");
    }

    public void setLeftResource(int txtId) {
        leftButton.setText("");
    }


    /**
     * Makes the secondary icon visible on every call; no method in this class hides it again.
     */
    public void setLeftSendaryIcon(int leftSecondaryBitmap) {
        leftSecondaryIcon.setVisibility(View.VISIBLE);
        leftSecondaryIcon.setImageResource(leftSecondaryBitmap);
    }

    /**
     * Passing false leaves the current size and weight unchanged rather than reverting them.
     */
    public void setLeftBold(boolean isBold) {
        if (isBold) {
            leftButton.setTextSize(20);
            leftButton.setTextBold(true);
        }
    }

    /**
     * Also sets the Activity title so it matches the bar. The bold typeface stays for later
     * setAppTitle calls, because those do not reset it.
     */
    public void setAppTitleBold(String resString) {
        if(getContext() instanceof Activity)
            ((Activity) getContext()).setTitle(resString);
        appTitle.setText(resString);
        appTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    public void setAppTitle(int textId) {
        if(getContext() instanceof Activity)
            ((Activity) getContext()).setTitle(MainApplication.getAppString(textId));
        appTitle.setText(MainApplication.getAppString(textId));

    }

    public void setAppTitle(String resString) {
        if(getContext() instanceof Activity)
            ((Activity) getContext()).setTitle(resString);
        appTitle.setText(resString);

    }

    public void setAppTitleVisibility(int visibility) {
        appTitle.setVisibility(visibility);
    }

    /**
     * The tab setters below only forward to mainTabTitle and never change its visibility.
     */
    public void setTabVisibility(int visibility) {
        mainTabTitle.setVisibility(visibility);
    }

    public void setTabLeftResource(int idx) {
        mainTabTitle.setLeftResource(idx);
    }

    public void setTabMiddleResource(int idx) {
        mainTabTitle.setMiddleResource(idx);
    }

    public void setTabRightResource(int idx) {
        mainTabTitle.setRightResource(idx);
    }

    public void setTabLeftResource(String resString) {
        mainTabTitle.setLeftResource(resString);
    }

    public void setTabRightResource(String resString) {
        mainTabTitle.setRightResource(resString);
    }

    /**
     * Any id of zero or less falls back to the btn_back string, so setRightResource(0) shows that
     * text. The text padding is zeroed and the button is always made visible.
     */
    public void setRightResource(int textId) {
        if (textId>0){
            rightButton.setText(MainApplication.getAppString(textId));
        }else {
            rightButton.setText(MainApplication.getAppString(R.string.btn_back));
        }
        rightButton.setTextPadding(0, 0, 0, 0);
        rightButton.setVisibility(View.VISIBLE);
    }

    /**
     * Both branches pass imageId on, so zero also reaches setImageResource; only the zero case
     * also zeroes the text padding. A zero textId keeps the current text.
     */
    public void setRightResource(int imageId,int textId) {
        if (imageId != 0) {
            rightButton.setImageResource(imageId);
        } else {
            rightButton.setImageResource(imageId);
            rightButton.setTextPadding(0, 0, 0, 0);
        }
        if (textId != 0) {
            rightButton.setText(MainApplication.getAppString(textId));
        }
        rightButton.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the int overloads, this leaves visibility unchanged, so a hidden button stays hidden.
     */
    public void setRightResource(String textStr) {
        rightButton.setText(textStr);
        rightButton.setTextPadding(0, 0, 0, 0);
    }

    /**
     * Changes the existing layout params in place to align the second right button with the
     * parent's right edge. The params must be RelativeLayout.LayoutParams, or the cast throws.
     */
    public void setRight2Rule() {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) rightButton2.getLayoutParams();
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    /**
     * A zero textId clears the text, while setRightResource with a zero textId keeps it.
     */
    public void setRightResource2(int imageId, int textId) {
        rightButton2.setImageResource(imageId);
        if (textId != 0)
            rightButton2.setText(MainApplication.getAppString(textId));
        else
            rightButton2.setText("");
        rightButton2.setVisibility(View.VISIBLE);
    }

    public void setRightResource2(Bitmap imageId, int textId) {
        rightButton2.setImageResource(imageId);
        if (textId != 0)
            rightButton2.setText(MainApplication.getAppString(textId));
        else
            rightButton2.setText("");
        rightButton2.setVisibility(View.VISIBLE);
    }

    public void setRightResource2(int imageId, String str) {
        rightButton2.setImageResource(imageId);
        rightButton2.setText(str);
        rightButton2.setVisibility(View.VISIBLE);
    }

    public void setBtnClickListener(DialogClickListener listener) {
        btnClickListener = listener;
    }

    public void setLeftTipsViewVisible(boolean show){
        setViewVisible(leftTipIcon, show);
    }

    public void setLeftButtonVisible(boolean show){
        setViewVisible(leftButton, show);
    }

    public void setRightButton(boolean show){
        setViewVisible(rightButton, show);
    }

    public void setRightButton2(boolean show){
        setViewVisible(rightButton2, show);
    }

    /**
     * Hidden views use GONE, so they take no space and neighbouring views shift into it.
     */
    public final void setViewVisible(View v, boolean show){
        v.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * A null bitmap keeps the current image and only zeroes the text padding; a zero txtId keeps
     * the current text.
     */
    public void setRightBitmap(Bitmap bmp, int txtId) {
        if (bmp != null)
            rightButton.setImageResource(bmp);
        else
            rightButton.setTextPadding(0, 0, 0, 0);
        if (txtId != 0)
            rightButton.setText(MainApplication.getAppString(txtId));
        rightButton.setVisibility(View.VISIBLE);
    }

    public void setLeftColorValue(int clipId, int color) {
        leftButton.setColorValue(clipId, color);
    }

    @Override
    public void onClick(View v) {
        // Drops clicks that ClickGuard reports as too close to the previous one, so a double tap
        // cannot finish the Activity or fire the listener twice.
        if (ClickGuard.isFastDoubleClick()){
            return;
        }
        if (v.getId() == R.id.title_left_btn) {
            if (btnClickListener != null) {
                btnClickListener.onBtnClick(v.getId());
            } else {
                // With no listener, back is ignored while the current Activity is a
                // LoginActivity. Otherwise the context is cast to Activity and finished, and
                // the cast throws if the context is not an Activity.
                Activity activity = AppActivities.getSingleton().currentActivity();
                if (activity != null && activity instanceof LoginActivity)
                    return;
                ((Activity) getContext()).finish();
            }
        } else if (btnClickListener !=null) {
            btnClickListener.onBtnClick(v.getId());
		}
    }

    /**
     * Only the backgrounds and the title colour change; the buttons keep their colours.
     */
    public void applyNightMode(boolean isNight) {
        if (isNight) {
            systemTitleBar.setBackgroundColor(getResources().getColor(R.color.color_night_bg));
            appTitleBar.setBackgroundColor(getResources().getColor(R.color.color_night_bg));
            appTitle.setTextColor(getResources().getColor(R.color.color_f));
            titleDivider.setBackgroundColor(getResources().getColor(R.color.color_night_bg_dark));
        } else {
            systemTitleBar.setBackgroundColor(getResources().getColor(R.color.color_light_bg));
            appTitleBar.setBackgroundColor(getResources().getColor(R.color.color_light_bg));
            appTitle.setTextColor(getResources().getColor(R.color.color_nav_title));
            titleDivider.setBackgroundColor(getResources().getColor(R.color.color_d));
        }
        // Hides the divider in both modes, so setDividerView(true) must be called after this to
        // show it.
        titleDivider.setVisibility(View.GONE);
    }


}
