/*
 * A ViewPager whose height follows the registered view of the current page: pages register with
 * setObjectForPosition, notifyPageScrolled picks the page and requests layout, and onMeasure
 * measures that view at unlimited height. Turning scrollable off makes it ignore swipes.
 */
package injury.inside.relief.ocean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 任务页的分页容器: 高度随当前页的内容变化 (各页登记自己的视图), 可关掉滑动
 */
public class GoldLessonActivity extends ViewPager {

    /**
     * Keyed by page position; a later put for the same position replaces the view.
     */
    public final SparseArray<View> pageViews = new SparseArray<>();
    public int currentPage = 0;
    public boolean scrollable = true;

    public GoldLessonActivity(Context context) {
        super(context);
    }

    public GoldLessonActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setObjectForPosition(View view, int position) {
        pageViews.put(position, view);
    }

    /**
     * 翻到某页后按该页的高度重新量
     */
    public void notifyPageScrolled(int position) {
        currentPage = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = pageViews.get(currentPage);
        if (page != null) {
            // Measured with the pager's width but unbounded height to get the page's natural
            // height; with no registered view the parent's height spec is kept.
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returns false without calling super, so the pager neither intercepts nor handles touches
        // and its children still get them.
        return scrollable && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollable && super.onTouchEvent(event);
    }
}
