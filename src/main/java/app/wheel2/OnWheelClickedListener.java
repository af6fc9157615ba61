/*
 * Callback receiving a wheel and the index of the item that was clicked.
 */
package app.wheel2;

import com.lljjcoder.style.citypickerview.widget.wheel.WheelView;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
