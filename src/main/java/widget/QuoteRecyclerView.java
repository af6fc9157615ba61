package widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 添加自选的行情列表: 刷新和加载更多时各有一个标记, 列表在这两种状态下不更新行
 */
public class QuoteRecyclerView extends RecyclerView {

    public boolean isRefreshing = false;
    public boolean isLoadingMore = false;

    public QuoteRecyclerView(Context context) {
        this(context, null);
    }

    public QuoteRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
