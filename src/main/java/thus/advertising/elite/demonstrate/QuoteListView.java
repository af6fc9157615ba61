package thus.advertising.elite.demonstrate;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自选行情列表 (即 FiftyUniversal 列表): 另记着列表是否正被拖动, 行情刷新时避开拖动和滚动
 */
public class QuoteListView extends FiftyUniversal {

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
            }
        });
    }
}
