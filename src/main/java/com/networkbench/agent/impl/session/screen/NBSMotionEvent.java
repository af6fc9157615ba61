package com.networkbench.agent.impl.session.screen;

import android.view.MotionEvent;

/**
 * A touch event as a gesture keeps it: action, place and time.
 */
public class NBSMotionEvent {

    public int action;
    public float x;
    public float y;
    public long timestamp;

    public NBSMotionEvent conversionMotionEvent(MotionEvent event, long timestamp) {
        if (event != null) {
            this.action = event.getActionMasked();
            this.x = event.getRawX();
            this.y = event.getRawY();
        }
        this.timestamp = timestamp;
        return this;
    }
}
