/*
 * A horizontal two-tab header that inflates its layout into itself, sends clicks on both tab
 * TextViews to its own onClick and starts with the left tab selected. A click on the tab that is
 * not already selected restyles both tabs through selectTab and then reports that tab's view id to
 * the optional DialogClickListener. selectedTab holds a view id rather than an index, and onClick
 * compares against it to ignore repeat clicks. setBg and setBgTransparent switch between drawable
 * backgrounds with clickable tabs and transparent backgrounds with non-clickable tabs.
 */
package blue.analysis.commitment.paper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.MainApplication;

import app.ui.DialogClickListener;

import click.ClickGuard;

import hyh.ph.bn.R;

public class ProposedAccording extends LinearLayout implements View.OnClickListener {
    public TextView leftTab;//左边tab
    public TextView rightTab;//右边tab
    public RelativeLayout leftLayout;
    public RelativeLayout rightLayout;
    public DialogClickListener listener;
    /**
     * Holds R.id.main_top_left_tab or R.id.main_top_right_tab, and initView starts it at the left
     * id.
     */
    public int selectedTab;
    public TextView leftHotView;
    public TextView rightHotView;
    public Context context;

    public ProposedAccording(Context context) {
        super(context);
        initView(context);
    }

    public ProposedAccording(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProposedAccording(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Stores the id first and applies styling only when it matches one of the two tab ids, so any
     * other value is kept but leaves the views unchanged. Both branches set both tabs to 16 sp,
     * with the selected tab bold in color_k and the other plain in color_c, and both hide the two
     * hot views.
     */
    public void selectTab(int selectedTab2) {
        selectedTab = selectedTab2;
        if (selectedTab == R.id.main_top_left_tab) {
            leftTab.setSelected(true);
            rightTab.setSelected(false);
            leftTab.getPaint().setFakeBoldText(true);
            leftTab.setTextSize(16);
            leftTab.setTextColor(getResources().getColor(R.color.color_k));
            rightTab.getPaint().setFakeBoldText(false);
            rightTab.setTextSize(16);
            rightTab.setTextColor(getResources().getColor(R.color.color_c));
            leftHotView.setVisibility(View.GONE);
            rightHotView.setVisibility(View.GONE);
        } else if (selectedTab == R.id.main_top_right_tab) {
            rightTab.setSelected(true);
            leftTab.setSelected(false);
            rightTab.getPaint().setFakeBoldText(true);
            rightTab.setTextSize(16);
            rightTab.setTextColor(getResources().getColor(R.color.color_k));
            leftTab.getPaint().setFakeBoldText(false);
            leftTab.setTextSize(16);
            leftTab.setTextColor(getResources().getColor(R.color.color_c));
            rightHotView.setVisibility(View.GONE);
            leftHotView.setVisibility(View.GONE);
        }
    }

    /**
     * Every constructor calls this, so all view fields are set before any setter can be called.
     */
    public final void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        this.context = context;
        // Inflating with attachToRoot true adds the layout's children under this LinearLayout and
        // returns this view, so the lookups below search inside it.
        View header = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        leftTab = ((TextView) header.findViewById(R.id.main_top_left_tab));
        leftLayout = ((RelativeLayout) header.findViewById(R.id.rl_left));
        leftTab.setOnClickListener(this);
        leftTab.setSelected(true);
        rightTab = ((TextView) header.findViewById(R.id.main_top_right_tab));
        rightLayout = ((RelativeLayout) header.findViewById(R.id.rl_right));
        rightTab.setOnClickListener(this);
        leftHotView = ((TextView) header.findViewById(R.id.left_hot_view));
        rightHotView = ((TextView) header.findViewById(R.id.right_hot_view));
        leftHotView.setVisibility(View.GONE);
        rightHotView.setVisibility(View.GONE);
        listener = null;
        // Going through selectTab instead of setSelected alone also applies the bold and colour
        // styling to the starting tab.
        selectedTab = R.id.main_top_left_tab;
        selectTab(selectedTab);
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickGuard.isFastDoubleClick flags are dropped before any state changes.
        if (ClickGuard.isFastDoubleClick()) {
            return;
        }
        // A click on the tab that is already selected matches neither branch, so the listener is
        // called only when the selection actually changes.
        if (v == leftTab && selectedTab != R.id.main_top_left_tab) {
            selectTab(R.id.main_top_left_tab);
            if (listener != null) {
                listener.onTabClick(R.id.main_top_left_tab);
            }
        } else if (v == rightTab && selectedTab != R.id.main_top_right_tab) {
            selectTab(R.id.main_top_right_tab);
            if (listener != null) {
                listener.onTabClick(R.id.main_top_right_tab);
            }
        }
    }

    /**
     * A zero resource hides the whole rl_left container and not just the text. A non-zero one sets
     * the text and shows leftTab but does not make rl_left visible again.
     */
    public void setLeftResource(int resource) {
        if (resource == 0) {
            leftLayout.setVisibility(View.GONE);
        } else {
            leftTab.setText(MainApplication.getAppString(resource));
            leftTab.setVisibility(View.VISIBLE);
        }
    }

    public void setRightResource(int res) {
        if (res == 0) {
            rightLayout.setVisibility(View.GONE);
        } else {
            rightTab.setText(MainApplication.getAppString(res));
            rightTab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the int overload, null or empty text hides only leftTab and leaves rl_left as it is.
     */
    public void setLeftResource(String text) {
        if (text == null || text.equals("")) {
            leftTab.setVisibility(View.GONE);
        } else {
            leftTab.setText(text);
            leftTab.setVisibility(View.VISIBLE);
        }
    }

    public void setRightResource(String text) {
        if (text == null || text.equals("")) {
            rightTab.setVisibility(View.GONE);
        } else {
            rightTab.setText(text);
            rightTab.setVisibility(View.VISIBLE);
        }
    }

    public void setBg() {
        leftTab.setBackgroundResource(R.drawable.main_top_tab_left_bg);
        rightTab.setBackgroundResource(R.drawable.main_top_tab_right_bg);
        leftTab.setClickable(true);
        rightTab.setClickable(true);
    }

    /**
     * Applies the flag to both tabs before applying it to this container.
     */
    @Override
    public void setFocusable(boolean focusable) {
        leftTab.setFocusable(focusable);
        rightTab.setFocusable(focusable);
        super.setFocusable(focusable);
    }

    /**
     * While the tabs are not clickable their clicks never reach onClick, until setBg turns
     * clicking back on.
     */
    public void setBgTransparent() {
        leftTab.setBackgroundColor(getResources().getColor(R.color.transparent));
        rightTab.setBackgroundColor(getResources().getColor(R.color.transparent));
        leftTab.setClickable(false);
        rightTab.setClickable(false);
    }

    public void setBtnClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * initView calls this during construction. An override therefore runs before a subclass's own
     * fields are set, and its layout must still contain every id that initView looks up.
     */
    public int getLayoutId() {
        return (R.layout.trade_title_top_tab);
    }
}
