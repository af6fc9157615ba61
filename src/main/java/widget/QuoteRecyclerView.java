/*
 * FiftyUniversal subclass that adds two public flags, both false at start; nothing in this class
 * reads or changes them after that.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;

import thus.advertising.elite.demonstrate.FiftyUniversal;

/**
 * 添加自选的行情列表 (即 FiftyUniversal 列表): 另有刷新和加载更多两个标记, 列表在这两种状态下不更新行
 */
public class QuoteRecyclerView extends FiftyUniversal {

    public boolean isRefreshing = false;
    public boolean isLoadingMore = false;

    public QuoteRecyclerView(Context context) {
        super(context);
    }

    public QuoteRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
