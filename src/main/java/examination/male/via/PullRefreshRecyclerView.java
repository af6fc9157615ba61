package examination.male.via;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The news list: the pull-to-refresh list of this package, as the news page names it.
 */
public class PullRefreshRecyclerView extends AppreciateSlowly {

    public void resumeRefresh() {
        onVisible();
    }

    public void setLoadMoreFinished(boolean finished) {
        setLoadingMore(finished);
    }

    public PullRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
