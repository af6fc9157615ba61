/*
 * Callbacks for touch gestures on a chart: the start and end of a gesture, each with the last
 * gesture performed, single and double taps, flings, and changes of scale and translation.
 */
package gesture;

import android.view.MotionEvent;

import touch.TouchHandler;

/**
 * 图表上的手势: 开始与结束、缩放、平移、单击双击、快速滑动
 */
public interface ChartGestureListener {

    void onGestureStart(MotionEvent me, TouchHandler.Gesture lastPerformedGesture);

    void onGestureEnd(MotionEvent me, TouchHandler.Gesture lastPerformedGesture);

    void onSingleTap(MotionEvent me);

    void onDoubleTap(MotionEvent me);

    void onFlingChanged(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    void onScaleChanged(MotionEvent me, float scaleX, float scaleY);

    void onTranslateChanged(MotionEvent me, float dX, float dY);
}
