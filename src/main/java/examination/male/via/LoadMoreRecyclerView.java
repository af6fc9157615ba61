package examination.male.via;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The flash news list: the pull-to-refresh list of this package, as the flash news page names it.
 */
public class LoadMoreRecyclerView extends AppreciateSlowly {

    public void setLoadError(boolean error) {
        setLoadFailed(error);
    }

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
