/*
 * Keeps detached child views of a WheelView for reuse in two queues, itemViews and emptyViews.
 * recycleOutOfRange walks the container's children, hands each rejected one to recycleView and
 * removes it from the layout, then returns the corrected first-item position. recycleView files a
 * view under itemViews when its position is within the adapter count, and otherwise lets wheel.t()
 * choose the queue. getItemView and getEmptyView hand queued views back in the order they were
 * stored, or null when a queue is empty.
 */
package app.wheel2;

import android.view.View;
import android.widget.LinearLayout;

import com.lljjcoder.style.citypickerview.widget.wheel.WheelView;

import java.util.LinkedList;
import java.util.List;

public class WheelRecycler {

    public WheelView wheel;

    /**
     * Both queues are created lazily by addRecycled and stay null until the first view is stored.
     */
    public List<View> itemViews;
    public List<View> emptyViews;

    public WheelRecycler(WheelView wheel) {
        this.wheel = wheel;
    }

    /**
     * Returns the list it added to, creating a LinkedList when given null, so callers must assign
     * the result back to the field.
     */
    public final List<View> addRecycled(View view, List<View> cache) {
        if (cache == null) {
            cache = new LinkedList<>();
        }

        cache.add(view);
        return cache;
    }

    public void clearRecycled() {
        if (itemViews != null) {
            itemViews.clear();
        }
        if (emptyViews != null) {
            emptyViews.clear();
        }
    }

    /**
     * Takes from the head of the list, so views come back first in, first out.
     */
    public final View pollRecycled(List<View> cache) {
        if (cache != null && cache.size() > 0) {
            View view = cache.get(0);
            cache.remove(0);
            return view;
        }

        return null;
    }

    /**
     * 回收不在可见范围内的子视图，返回新的首项位置
     */
    public int recycleOutOfRange(LinearLayout container, int firstItemPos, ItemRangeFilter filter) {
        // pos tracks the adapter position of the child at childIndex. It advances on every pass
        // because a removal shifts the next child into the same index. For example, with
        // firstItemPos 3, children at 3, 4 and 5, and only 4 and 5 accepted: child 0 is removed
        // and firstItemPos becomes 4, both remaining children stay, and 4 is returned.
        int pos = firstItemPos;

        int childIndex = 0;
        while (childIndex < container.getChildCount()) {
            if (!filter.accepts(pos)) {
                View layout = container.getChildAt(childIndex);

                recycleView(layout, pos);

                container.removeViewAt(childIndex);
                // Only a removal from the front moves the first position; removals further down
                // leave it unchanged.
                if (childIndex == 0) {
                    firstItemPos++;
                }
            } else {
                childIndex++;
            }
            pos++;
        }

        return firstItemPos;
    }

    public final void recycleView(View view, int pos) {
        int count = wheel.getViewAdapter().a();
        // A position inside the adapter's count always goes to itemViews; outside it, wheel.t()
        // decides between itemViews and emptyViews.
        if (pos < 0 || pos >= count) {


            if (wheel.t()) {
                while (pos < 0) {
                    pos += count;
                }

                pos %= count;
                itemViews = addRecycled(view, itemViews);
            } else {
                emptyViews = addRecycled(view, emptyViews);
            }
        } else {
            itemViews = addRecycled(view, itemViews);
        }
    }

    public View getEmptyView() {
        return pollRecycled(emptyViews);
    }

    public View getItemView() {
        return pollRecycled(itemViews);
    }
}
