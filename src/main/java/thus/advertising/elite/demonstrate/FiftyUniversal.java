/*
 * RecyclerView that records in public flags whether it is scrolling or being touched, for other
 * code to read. A scroll listener keeps scrolling current, and onTouchEvent keeps touching
 * current. This class never changes refreshing, loading or loadingMore.
 */
package thus.advertising.elite.demonstrate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 行情、任务等列表: 记着列表是否在滚动、是否被按着, 刷新和加载的页在读写这些标记时不去改动列表
 */
public class FiftyUniversal extends RecyclerView {

    public boolean refreshing = false;
    public boolean loading = false;
    public boolean loadingMore = false;
    public boolean scrolling = false;
    public boolean touching = false;

    public FiftyUniversal(Context context) {
        this(context, null);
    }

    public FiftyUniversal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiftyUniversal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Dragging and settling both count as scrolling, and only the idle state clears
                // the flag.
                scrolling = newState != SCROLL_STATE_IDLE;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // CANCEL also clears the flag, so a gesture taken over by a parent does not leave
            // touching stuck at true.
            touching = false;
        }
        // The event still goes to RecyclerView, so scrolling and flinging work as usual.
        return super.onTouchEvent(e);
    }
}
