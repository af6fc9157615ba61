/*
 * A ScrollView that reports scrolling to one listener as three states: at the very top, scrolled
 * less than titleHeight, or scrolled titleHeight or further. The titleHidden and titleShown flags
 * make the hidden and shown callbacks fire once each time their state is entered, while onTop
 * fires on every scroll event that lands at zero. titleHeight defaults to zero, so until
 * setTitleHeight is called any positive scroll counts as shown.
 */
package injury.roof.sleep.decline;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ScrollView;

import app.crypto.PairDecoder;

public class PrimaryCrowd extends ScrollView {
    public boolean titleHidden = false;
    public boolean titleShown  = false;

    public int      titleHeight    = 0;

    public PrimaryCrowd(Context context) {
        super(context);
    }

    public PrimaryCrowd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrimaryCrowd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener the flags are not updated either, so they can be stale when a listener
        // is attached later.
        if (listener == null) return;
        Log.i(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + getScrollY());
        // With titleHeight 120, scrolling to 50 fires onTitleHidden once, moving on to 80 fires
        // nothing, and reaching 130 fires onTitleShown once.
        if (getScrollY() == 0) {
            listener.onTop();
            titleHidden = false;
            titleShown = false;
        } else if (getScrollY() < titleHeight) {
            if (!titleHidden) {
                listener.onTitleHidden();
                titleHidden = true;
                titleShown = false;
            }
        } else {
            if (!titleShown) {
                listener.onTitleShown();
                titleShown = true;
                titleHidden = false;
            }
        }
    }

    public interface ScrollListener {
        void onTop();
        void onTitleShown();
        void onTitleHidden();
    }

    public ScrollListener listener;

    /**
     * The parameter type differs from View's own listener setter, so this is an overload, not an
     * override.
     */
    public void setOnScrollChangeListener(ScrollListener l) {
        this.listener = l;
    }

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }


}
