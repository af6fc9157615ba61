/*
 * Lets a ListView inside a scrolling page show all its rows. Call setListViewHeightBasedOnChildren
 * after setting the adapter; it measures each row and writes the total into the layout height.
 */
package injury.transform.remove.constant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list shown at the full height of its rows (inside a scrolling page).
 */
public class FullHeightListView extends ListView {

    // Makes the list as high as all its rows and dividers.
    public void setListViewHeightBasedOnChildren() {
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built with no recycled view and measured without limits, so its natural
            // height is counted.
            View item = adapter.getView(i, null, this);
            item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        // Dividers sit only between rows. 3 rows of 40 px with 1 px dividers give 120 + 2 = 122;
        // an empty adapter gives 0.
        params.height = height + getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        setLayoutParams(params);
    }

    public FullHeightListView(Context context) {
        super(context);
    }

    public FullHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
