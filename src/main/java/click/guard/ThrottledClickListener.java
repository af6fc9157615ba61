/*
 * Wraps click handling so onThrottledClick runs only when more than 1000 ms of elapsed realtime
 * have passed since the last accepted click; faster clicks are dropped.
 */
package click.guard;

import android.os.SystemClock;
import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    public long lastClickTime = 0;

    public abstract void onThrottledClick(View v);

    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onThrottledClick(v);
        }
    }
}
