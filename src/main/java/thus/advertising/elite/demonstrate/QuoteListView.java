package thus.advertising.elite.demonstrate;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自选行情列表: 记着列表是否在惯性滚动、是否正被拖动, 行情刷新时避开这两种状态
 */
public class QuoteListView extends RecyclerView {

    public boolean scrolling = false;
    public boolean dragging = false;

    public QuoteListView(Context context) {
        this(context, null);
    }

    public QuoteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                dragging = newState == SCROLL_STATE_DRAGGING;
                scrolling = newState == SCROLL_STATE_SETTLING;
            }
        });
    }
}
