/*
 * ViewPager whose height follows the page at getCurrentItem() instead of the tallest page. Each
 * page selection calls requestLayout, and onMeasure re-measures that child and passes its height
 * through resolveMeasuredHeight.
 */
package ui.module.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.crypto.PairDecoder;

public class WrapContentViewPager extends ViewPager {
    public static final String label = PairDecoder.decodePair("", "");

    public WrapContentViewPager(Context context) {
        this(context, null);
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        addOnPageChangeListener(new OnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                // Without this re-layout the pager would keep the height of the previously
                // selected page.
                requestLayout();
            }

            @Override public void onPageScrolled(int arg0, float arg1, int arg2) { }
            @Override public void onPageScrollStateChanged(int arg0) { }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View child = getChildAt(getCurrentItem());
        if (child != null) {
            // The child is measured with the parent's own width and height specs, so its measured
            // height is what it wants under the same limits.
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }

        int height = resolveMeasuredHeight(heightMeasureSpec, child);
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    /**
     * An EXACTLY spec returns its size. AT_MOST caps the child's height: with a limit of 800, a
     * child of 500 gives 500 and a child of 1000 gives 800. UNSPECIFIED returns the child's
     * height. A missing child counts as 0.
     */
    public final int resolveMeasuredHeight(int measureSpec, View child) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            return size;
        }

        int measuredHeight = (child != null) ? child.getMeasuredHeight() : 0;
        if (mode == MeasureSpec.AT_MOST) {
            return Math.min(measuredHeight, size);
        }
        return measuredHeight;
    }
}
