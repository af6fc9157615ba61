/*
 * A RecyclerView that measures its height with no practical limit, so it lays out every item at
 * full size instead of scrolling on its own.
 */
package visit.shortly.cluster.band;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ImplicationTrail extends RecyclerView {

    // 以 AT_MOST 和极大高度测量，让列表完整展开
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Only the height spec is replaced and the width spec passes through unchanged.
        // Integer.MIN_VALUE is the AT_MOST mode bit, and 536870911 is Integer.MAX_VALUE >> 2,
        // which fits in the MeasureSpec size bits.
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE));
    }

    public ImplicationTrail(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
