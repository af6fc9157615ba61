/*
 * Only the fling callback is overridden; every other gesture keeps SimpleOnGestureListener's
 * default behaviour, which does not consume it.
 */
package app.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import contrarywind.view.WheelView;

/** Passes the vertical fling velocity on to the wheel. */
public final class WheelFlingDetector extends GestureDetector.SimpleOnGestureListener {

  public final WheelView wheelView;

  public WheelFlingDetector(WheelView wheelView) {
    this.wheelView = wheelView;
  }

  @Override
  public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    wheelView.r(velocityY);
    // Returning true marks the fling as consumed.
    return true;
  }
}
