/*
 * Callback receiving a wheel plus the old and new item indexes when its item changes.
 */
package app.wheel2;

import com.lljjcoder.style.citypickerview.widget.wheel.WheelView;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldItem, int newItem);
}
