/*
 * Gesture callback that, on every touch-down, replaces the shared PageContext.current with a fresh
 * default page. Action and load records created afterwards capture that page; all other gestures
 * are ignored.
 */
package com.networkbench.agent.impl.data.page;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.data.action.PageContext;
import com.networkbench.agent.impl.logging.AgentLog;

public class PageGestureListener implements GestureDetector.OnGestureListener {
    private static final String TAG = PairDecoder.decodePair("", "");

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        AgentLog.debug(TAG, PairDecoder.decodePair("", ""));
        PageContext.current = new DefaultPageData();
        PageContext.current.setTitle(PairDecoder.decodePair("", ""));
        // Clears the path after construction, overriding the default path constant.
        PageContext.current.setPath("");
        // Returning false leaves the down event unconsumed for the detector's caller.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }
}
