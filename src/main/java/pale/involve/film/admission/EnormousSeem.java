/*
 * initPoints rebuilds the row of dots and stores the two image resources. setSelectedPoint, also
 * reached through onPageChanged, then swaps images without rebuilding. updatePoints only calls
 * initPoints.
 */
package pale.involve.film.admission;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 翻页指示点: 每页一个点, 当前页的点用选中图片
 */
public class EnormousSeem extends LinearLayout {

    public int unselectedRes;
    public int selectedRes;
    public int selectedIndex;

    public EnormousSeem(Context context) {
        this(context, null);
    }

    public EnormousSeem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 建立 count 个点并选中 selected; hideWhenSingle 为true时只有一页就不显示
     */
    public void initPoints(Context context, int count, int selected, int unselectedRes, int selectedRes, boolean hideWhenSingle) {
        this.unselectedRes = unselectedRes;
        this.selectedRes = selectedRes;
        // Old dots are dropped, so calling again with a new count replaces them.
        removeAllViews();
        // 3 dp on each side: at density 3 that is 9 px, so neighbouring dots sit 18 px apart.
        int margin = (int) (3 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView point = new ImageView(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(point, params);
        }
        // Visibility is set on every call, so a row hidden for a single page shows again when more
        // pages arrive.
        if (hideWhenSingle && count <= 1) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        // New dots get their images only here; until then they are blank.
        setSelectedPoint(selected);
    }

    public void updatePoints(Context context, int count, int selected, int unselectedRes, int selectedRes, boolean hideWhenSingle) {
        initPoints(context, count, selected, unselectedRes, selectedRes, hideWhenSingle);
    }

    public void setSelectedPoint(int index) {
        selectedIndex = index;
        // An index outside 0 to count − 1 matches no dot, so every dot shows unselected.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == index ? selectedRes : unselectedRes);
        }
    }

    public void onPageChanged(int page) {
        setSelectedPoint(page);
    }
}
