package widget;

import android.content.Context;
import android.util.AttributeSet;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of products to add to the watch list.
 */
public class QuoteRecyclerView extends RecyclerView {

    public boolean isRefreshing = false;
    public boolean isLoadingMore = false;

    public QuoteRecyclerView(Context context) {
        super(context);
    }

    public QuoteRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuoteRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
