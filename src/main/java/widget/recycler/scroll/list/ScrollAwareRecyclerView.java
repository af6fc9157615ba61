/*
 * RecyclerView that mirrors its scroll state into two public flags on every state change.
 */
package widget.recycler.scroll.list;

import android.content.Context;
import android.util.AttributeSet;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that knows whether it is being scrolled or flung.
 */
public class ScrollAwareRecyclerView extends RecyclerView {

    public boolean scrolling = false;
    public boolean flinging = false;

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // scrolling is true while dragged or settling, and flinging only while settling, so a
        // flinging list also counts as scrolling.
        scrolling = state != SCROLL_STATE_IDLE;
        flinging = state == SCROLL_STATE_SETTLING;
    }

    public ScrollAwareRecyclerView(Context context) {
        super(context);
    }

    public ScrollAwareRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollAwareRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
