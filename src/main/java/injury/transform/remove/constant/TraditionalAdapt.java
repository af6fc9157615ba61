/*
 * A ListView that grows to its full content height instead of scrolling. onMeasure replaces the
 * height spec with a very large AT_MOST bound. setListViewHeightBasedOnChildren is an explicit
 * alternative: it sums each item's measured height plus the dividers and writes the total into the
 * layout params.
 */
package injury.transform.remove.constant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class TraditionalAdapt extends ListView {
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting MAX_VALUE right by two keeps the size inside MeasureSpec's value bits, because
        // the top two bits hold the mode.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public TraditionalAdapt(Context context) {
        super(context);
    }

    public TraditionalAdapt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TraditionalAdapt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void setListViewHeightBasedOnChildren() {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = this.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, this);
            // A spec of 0 is UNSPECIFIED with size 0, so each item reports its natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高

            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = this.getLayoutParams();
        // Dividers sit only between items, so n items add n-1 divider heights; three 50px items
        // with a 2px divider give 154.
        params.height = totalHeight + (this.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // 注意：params.height最后得到的高度包括ListView所有子项的高度和分隔
        this.setLayoutParams(params);

    }
}
