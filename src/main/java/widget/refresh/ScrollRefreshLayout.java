/*
 * Watches touches on their way to the children without taking them. A gesture that starts while
 * canPull holds records its start Y. A move further down than pullDistance shows the header, and a
 * release past that distance shows the progress bar and calls onRefresh. Shorter releases and
 * cancels hide the header unless the progress bar is showing. The host keeps atTop current through
 * setScrollStatus and supplies the header views through setView.
 */
package widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The home page's pull-to-refresh frame: while its content sits at the top (setScrollStatus), a pull down shows the
 * refresh header and, let go far enough, asks the page to refresh.
 */
public class ScrollRefreshLayout extends FrameLayout {

    public interface RefreshListener {
        void onRefresh();
    }

    public RefreshListener listener;
    public boolean enableRefresh = true;
    public boolean enableLoadMore = true;
    public boolean atTop = true;
    public LinearLayout headView;
    public TextView headText;
    public ProgressBar headProgress;
    /**
     * Start Y of a pull that may refresh, or -1 when the gesture began while pulling was not
     * allowed.
     */
    public float downY = -1;
    public final int pullDistance;

    public ScrollRefreshLayout(Context context) {
        this(context, null);
    }

    public ScrollRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Eight times the touch slop; with a slop of 24 pixels, a pull must go more than 192
        // pixels down.
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 8;
    }

    public void setScrollStatus(boolean atTop) {
        this.atTop = atTop;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    public void setView(LinearLayout head, TextView text, ProgressBar progress) {
        headView = head;
        headText = text;
        headProgress = progress;
    }

    public void setOnScrollChangeListener(RefreshListener listener) {
        this.listener = listener;
    }

    // The page is going: its listener and header are let go.
    public void detach() {
        // Later gestures find no listener, so canPull fails and nothing is shown or called.
        listener = null;
        headView = null;
        headText = null;
        headProgress = null;
    }

    /**
     * Checked only on the down event, so a state change mid-gesture neither starts nor stops that
     * pull.
     */
    public boolean canPull() {
        return enableRefresh && atTop && listener != null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = canPull() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the down point, and moving back up under the threshold
                // does not hide the header before release.
                if (downY >= 0 && headView != null && ev.getY() - downY > pullDistance) {
                    headView.setVisibility(View.VISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && ev.getY() - downY > pullDistance && listener != null) {
                    if (headProgress != null) {
                        headProgress.setVisibility(View.VISIBLE);
                    }
                    // The progress bar stays visible after this, which keeps hideHeadIfIdle from
                    // hiding the header on later short pulls.
                    listener.onRefresh();
                } else {
                    hideHeadIfIdle();
                }
                // Reset only after the check, since hideHeadIfIdle needs downY to know this
                // gesture was a pull.
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                hideHeadIfIdle();
                downY = -1;
                break;
        }
        // Every event is still passed on, so children scroll and click as usual.
        return super.dispatchTouchEvent(ev);
    }

    // Hides a header shown by this pull when no refresh is running.
    private void hideHeadIfIdle() {
        // A gesture that began with downY at -1 never touches the header.
        if (downY >= 0 && headView != null && headProgress != null
                && headProgress.getVisibility() != View.VISIBLE) {
            headView.setVisibility(View.GONE);
        }
    }
}
