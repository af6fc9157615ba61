/*
 * A row of text tabs, one for each page of a ViewPager's adapter; a tap turns the pager to that
 * page. setViewPager builds the tabs but marks none of them, so selectTab must be called to bold
 * the chosen tab and colour all of them for day or night. The row adds no page listener, so the
 * caller keeps the selection in step with the pager.
 */
package injury.on.grave;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import hyh.ph.bn.R;

/**
 * 分页的选项卡条: 每页一个标题, 点标题翻到该页; 选中的标题加粗高亮, 颜色随日间/夜间
 */
public class GraduateHospital extends LinearLayout {

    public ViewPager viewPager;
    public boolean isAverageWeight = true;

    public GraduateHospital(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnIsAverageWeight(boolean isAverageWeight) {
        // Read only while tabs are built, so it must be set before setViewPager to take effect.
        this.isAverageWeight = isAverageWeight;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        removeAllViews();
        // The pager must already have an adapter; the tabs reflect its page count at this moment.
        PagerAdapter adapter = pager.getAdapter();
        // 12 dp on every side; e.g. 24 px at density 2.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Zero width with equal weight splits the row evenly; otherwise each tab is as wide as
            // its title.
            addView(tab, isAverageWeight ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void selectTab(int position, boolean nightMode) {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast relies on every child being a tab built in setViewPager.
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
            // A selected tab uses the nav colour in both modes; the others use color_f at night
            // and color_c by day.
            int color = selected ? R.color.color_nav_font_p : (nightMode ? R.color.color_f : R.color.color_c);
            tab.setTextColor(getResources().getColor(color));
        }
    }
}
