/*
 * Pair of callbacks marking the start and the end of a wheel's scrolling.
 */
package app.wheel2;

import com.lljjcoder.style.citypickerview.widget.wheel.WheelView;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
