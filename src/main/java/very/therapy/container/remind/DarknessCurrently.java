/*
 * Three text tabs inflated from one layout act as a single-choice selector, with two indicator
 * views that follow the left and right choice. selectedTab holds the choice as one of three layout
 * ids (rl_main_top_left_tab, rl_main_top_middle_tab, rl_main_top_right_tab), which differ from the
 * ids of the tab views that get clicked. User taps arrive through onClick, and code-driven changes
 * through selectLeft, selectMiddle and selectRight. Both paths end in updateSelection, which sets
 * the selected states, and then pass the same id to the listener. The setLeft/Middle/RightResource
 * overloads set a tab's text or hide the tab.
 */
package very.therapy.container.remind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.MainApplication;
import click.ClickGuard;
import app.ui.DialogClickListener;

import hyh.ph.bn.R;

import pale.chocolate.average.extremely.IncredibleObserver;

/**
 * 三个tab，可响应点击事件
 */
public class DarknessCurrently extends LinearLayout implements View.OnClickListener {
    public IncredibleObserver leftTab;
    public IncredibleObserver middleTab;
    public IncredibleObserver rightTab;

    /**
     * init hides the left and middle hot views; the right one keeps whatever visibility the layout
     * gives it.
     */
    public ImageView leftHotView;
    public ImageView middleHotView;
    public ImageView rightHotView;

    public View leftIndicator;
    public View rightIndicator;

    /**
     * Receives the selected tab's layout id. It stays null until setBtnClickListener is called,
     * and each call site checks it for null first.
     */
    public DialogClickListener clickListener;
    public Context context;

    /**
     * This is a tab key compared by value, not the id of the clicked view, so updateSelection and
     * onClick must use the same rl_main_top_* ids.
     */
    public int selectedTab;

    public DarknessCurrently(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DarknessCurrently(Context context) {
        super(context);
        init(context);
    }

    public DarknessCurrently(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public final void init(Context context) {
        setOrientation(HORIZONTAL);
        this.context = context;

        // When a root is given and attachToRoot is true, inflate returns the root, so tabView is
        // this view and every lookup below searches the inflated children.
        View tabView = LayoutInflater.from(context).inflate(R.layout.commom_main_title_top_tab2, this, true);
        leftTab = (IncredibleObserver) tabView.findViewById(R.id.main_top_left_tab);
        leftTab.setOnClickListener(this);
        leftTab.setSelected(true);
        middleTab = (IncredibleObserver) tabView.findViewById(R.id.main_top_middle_tab);
        middleTab.setOnClickListener(this);
        rightTab = (IncredibleObserver) tabView.findViewById(R.id.main_top_right_tab);
        rightTab.setOnClickListener(this);

        leftIndicator = tabView.findViewById(R.id.main_top_left_inc);
        rightIndicator = tabView.findViewById(R.id.main_top_right_inc);

        leftHotView = (ImageView) tabView.findViewById(R.id.left_hot_view);
        middleHotView = (ImageView) tabView.findViewById(R.id.middle_hot_view);
        rightHotView = (ImageView) tabView.findViewById(R.id.right_hot_view);

        leftHotView.setVisibility(GONE);
        middleHotView.setVisibility(GONE);

        clickListener = null;
        // The left tab starts selected, and updateSelection also turns the left indicator on and
        // the right one off.
        selectedTab = R.id.rl_main_top_left_tab;
        updateSelection(selectedTab);
    }

    @Override
    public void setFocusable(boolean focusable) {
        // Focusability is copied to each tab before the container, so the three tabs follow the
        // container's setting.
        leftTab.setFocusable(focusable);
        middleTab.setFocusable(focusable);
        rightTab.setFocusable(focusable);
        super.setFocusable(focusable);
    }

    public void setBtnClickListener(DialogClickListener listener) {
        clickListener = listener;
    }

    /**
     * Only the left and right tabs get backgrounds and clickability here, and the middle tab is
     * left as it was. setBgTransparent undoes both for the same two tabs.
     */
    public void setBg() {
        leftTab.setBackgroundResource(R.drawable.main_top_tab_left_bg);
        rightTab.setBackgroundResource(R.drawable.main_top_tab_right_bg);
        leftTab.setClickable(true);
        rightTab.setClickable(true);
    }

    public void setBgTransparent() {
        leftTab.setBackgroundColor(getResources().getColor(R.color.transparent));
        rightTab.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Once these two stop being clickable, onClick can only be reached through the middle tab.
        leftTab.setClickable(false);
        rightTab.setClickable(false);
    }

    public void setMiddleResource(int resId) {
        // A resource id of 0 clears the text and hides the tab. Any other id is looked up through
        // MainApplication.getAppString, and the tab is shown.
        if (resId == 0) {
            middleTab.setText("");
            middleTab.setVisibility(GONE);
            return;
        }
        middleTab.setText(MainApplication.getAppString(resId));
        middleTab.setVisibility(VISIBLE);
    }

    public void setMiddleResource(String str) {
        // Null or empty text hides the tab but, unlike the int overload, keeps the tab's previous
        // text.
        if (str == null || str.equals("")) {
            middleTab.setVisibility(GONE);
            return;
        }
        middleTab.setText(str);
        middleTab.setVisibility(VISIBLE);
    }

    public void setLeftResource(int resId) {
        if (resId == 0) {
            leftTab.setText("");
            leftTab.setVisibility(GONE);
            return;
        }
        leftTab.setText(MainApplication.getAppString(resId));
        leftTab.setVisibility(VISIBLE);
    }

    public void setLeftResource(String str) {
        if (str == null || str.equals("")) {
            leftTab.setVisibility(GONE);
            return;
        }
        leftTab.setText(str);
        leftTab.setVisibility(VISIBLE);
    }

    public void setRightResource(int resId) {
        if (resId == 0) {
            rightTab.setVisibility(GONE);
            return;
        }
        rightTab.setText(MainApplication.getAppString(resId));
        rightTab.setVisibility(VISIBLE);
    }

    public void setRightResource(String str) {
        if (str == null || str.equals("")) {
            rightTab.setVisibility(GONE);
            return;
        }
        rightTab.setText(str);
        rightTab.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // A tap for which ClickGuard.isFastClick() returns true is dropped before any state
        // changes.
        if (ClickGuard.isFastClick()) {
            return;
        }
        // A tab is handled only when it is not already selected, so tapping the current tab
        // neither redraws nor calls the listener. For example, with selectedTab at the left id, a
        // left tap does nothing, while a right tap switches and reports rl_main_top_right_tab.
        if (v == leftTab && selectedTab != R.id.rl_main_top_left_tab) {
            selectedTab = R.id.rl_main_top_left_tab;
            updateSelection(selectedTab);
            if (clickListener != null) {
                clickListener.onClick(selectedTab);
            }
        } else if (v == middleTab && selectedTab != R.id.rl_main_top_middle_tab) {
            selectedTab = R.id.rl_main_top_middle_tab;
            updateSelection(selectedTab);
            if (clickListener != null) {
                clickListener.onClick(selectedTab);
            }
        } else if (v == rightTab && selectedTab != R.id.rl_main_top_right_tab) {
            selectedTab = R.id.rl_main_top_right_tab;
            updateSelection(selectedTab);
            if (clickListener != null) {
                clickListener.onClick(selectedTab);
            }
        }
    }

    /**
     * The id is stored even when it matches none of the three keys; in that case every view keeps
     * its selected state.
     */
    public void updateSelection(int tab) {
        selectedTab = tab;
        if (selectedTab == R.id.rl_main_top_left_tab) {
            leftTab.setSelected(true);
            middleTab.setSelected(false);
            rightTab.setSelected(false);
            leftIndicator.setSelected(true);
            rightIndicator.setSelected(false);
        } else if (selectedTab == R.id.rl_main_top_middle_tab) {
            middleTab.setSelected(true);
            leftTab.setSelected(false);
            rightTab.setSelected(false);
        } else if (selectedTab == R.id.rl_main_top_right_tab) {
            rightTab.setSelected(true);
            middleTab.setSelected(false);
            leftTab.setSelected(false);
            leftIndicator.setSelected(false);
            rightIndicator.setSelected(true);
        }
    }

    // 左右tab的选中切换
    public void selectLeft(boolean callback) {
        // Does nothing until a listener is set, even when callback is false. With callback false,
        // the tabs change without the listener being told.
        if (leftTab == null || clickListener == null) {
            return;
        }
        updateSelection(R.id.rl_main_top_left_tab);
        if (callback && clickListener != null) {
            clickListener.onClick(R.id.rl_main_top_left_tab);
        }
    }

    /**
     * Unlike selectLeft, this always reports to the listener, and it runs even when the right tab
     * is already selected.
     */
    public void selectRight() {
        if (rightTab == null || clickListener == null) {
            return;
        }
        updateSelection(R.id.rl_main_top_right_tab);
        if (clickListener != null) {
            clickListener.onClick(R.id.rl_main_top_right_tab);
        }
    }

    public void selectMiddle() {
        if (rightTab == null || clickListener == null) {
            return;
        }

        updateSelection(R.id.rl_main_top_middle_tab);
        if (clickListener != null) {
            clickListener.onClick(R.id.rl_main_top_middle_tab);
        }
    }

}
