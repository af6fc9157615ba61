/*
 * A horizontally scrolling strip of text tabs built from a ViewPager's adapter. setViewPager
 * stores the pager and, if pagerLinked is already true, listens for page changes;
 * notifyDataSetChanged rebuilds every tab and marks the pager's current page. Clicking a tab
 * selects it, turns the pager, then tells clickChangeListener. updateTabSelection is the one place
 * that bolds the chosen tab and scrolls it toward the middle.
 */
package indicator.widget.tab.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 页签条: 每页一个标题 (取自 ViewPager 适配器的页标题), 点一个页签翻到该页; 选中的页签加粗并滚进可见处
 */
public class SlidingTabStrip extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    public LinearLayout tabsContainer;
    public ViewPager viewPager;
    // 跟着 ViewPager 的翻页更新选中的页签
    public boolean pagerLinked = false;
    // 页签均分宽度 (否则按标题宽度)
    public boolean averageWeight = false;
    /**
     * The last position passed to updateTabSelection; it is not checked against the tab count.
     */
    public int selectedPosition = 0;
    public OnTabClickListener clickChangeListener;

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport lets the tab row stretch to the strip's width when the tabs are narrower,
        // which weighted tabs need to share that width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnIsAverageWeight(boolean average) {
        averageWeight = average;
        // Rebuilds the tabs so the new layout params apply; before a pager with an adapter is set,
        // the strip just stays empty.
        notifyDataSetChanged();
    }

    public void setClickChangeListener(OnTabClickListener listener) {
        clickChangeListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // pagerLinked must be true before this call, since setting it later adds no listener; each
        // call with it true adds another listener.
        if (pager != null && pagerLinked) {
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    updateTabSelection(position);
                }
            });
        }
        notifyDataSetChanged();
    }

    /**
     * 按 ViewPager 的页重建页签
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // Old tabs are removed first, so with no pager or no adapter the strip ends up empty.
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // 12 dp of side padding; e.g. 36 px at density 3.
        int padding = (int) (getResources().getDisplayMetrics().density * 12);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null page title gives an empty tab.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(position);
                    if (clickChangeListener != null) {
                        clickChangeListener.onTabClick(position);
                    }
                }
            });
            // Weighted tabs get width 0 and weight 1, so they share the width equally; otherwise
            // each is as wide as its title.
            LinearLayout.LayoutParams params = averageWeight
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, params);
        }
        // Marks the pager's current page, which also scrolls it into view.
        updateTabSelection(viewPager.getCurrentItem());
    }

    public void updateTabSelection(int position) {
        selectedPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View child = tabsContainer.getChildAt(i);
            // Every child is set, so after the loop only the tab at position is selected.
            child.setSelected(i == position);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
        View selected = tabsContainer.getChildAt(position);
        if (selected != null) {
            // Centres the tab in the strip, clamped at 0; e.g. strip width 1080, tab left 1200,
            // tab width 200: 1200 - (1080 - 200) / 2 = 760.
            smoothScrollTo(Math.max(0, selected.getLeft() - (getWidth() - selected.getWidth()) / 2), 0);
        }
    }

    /**
     * 选中一个页签并翻到该页
     */
    public void setCurrentTab(int position) {
        updateTabSelection(position);
        // The pager is turned only when the page differs; with pagerLinked, its page listener then
        // calls updateTabSelection again with the same position.
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
    }
}
