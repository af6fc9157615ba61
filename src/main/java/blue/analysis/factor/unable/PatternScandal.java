/*
 * Tab strip that adds alias methods over SlidingTabStrip: the two select calls go to different
 * base methods, and one switch turns off equal-weight tab widths.
 */
package blue.analysis.factor.unable;

import android.content.Context;
import android.util.AttributeSet;

import indicator.widget.tab.view.SlidingTabStrip;

/**
 * 行情、活动等页的页签条 (即 SlidingTabStrip), 以这些页所用的名字选页签
 */
public class PatternScandal extends SlidingTabStrip {

    public PatternScandal(Context context) {
        super(context);
    }

    public PatternScandal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Goes through setCurrentTab, while setSelectedTab below calls updateTabSelection instead.
     */
    public void selectTab(int position) {
        setCurrentTab(position);
    }

    public void setSelectedTab(int position) {
        updateTabSelection(position);
    }

    /**
     * 行情页的页签按标题宽度排
     */
    public void setOnQuoteTabWidth() {
        setOnIsAverageWeight(false);
    }
}
