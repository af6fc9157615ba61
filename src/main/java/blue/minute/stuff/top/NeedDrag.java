/*
 * Sizes a RecyclerView to the full size offered by the width spec and to the measured height of
 * its first item.
 */
package blue.minute.stuff.top;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class NeedDrag extends LinearLayoutManager {
    protected NeedDrag() {
        super(null);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        View view = recycler.getViewForPosition(0);
        if (view != null) {
            measureChild(view, widthSpec, heightSpec);
            int measuredH = view.getMeasuredHeight();
            // For example, a 1080-pixel width spec and a 200-pixel-high item give a 1080 by 200
            // result.
            setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), measuredH);
        }
    }
}
