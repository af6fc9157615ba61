/*
 * A TouchPoint that also keeps an ordered list of converted motion events. The first event is the
 * one it was created from, stamped with the point's own creation time. Each later event is stamped
 * with the time it is added.
 */
package com.networkbench.agent.impl.interaction.gesture;

import android.view.MotionEvent;

import com.networkbench.agent.impl.session.screen.NBSMotionEvent;

import java.util.LinkedList;

public class MotionTrail extends TouchPoint {
    private static final String tag = w7.a_2.a("", "");

    private LinkedList<NBSMotionEvent> motionEvents = new LinkedList<>();
    private long startTime;

    public MotionTrail(TouchType owner, MotionEvent ev, String screenName, long timestamp) {
        super(owner, ev, screenName);
        // The opening event uses getTimestamp, not the timestamp argument, which is stored
        // separately as startTime.
        motionEvents.add(new NBSMotionEvent().conversionMotionEvent(ev, getTimestamp()));
        startTime = timestamp;
    }

    public void addMotionEvent(MotionEvent e) {
        // Once consumed, the trail accepts no more events and null events are skipped, so the list
        // only grows while the gesture is live.
        if (this.consumed) {
            return;
        }

        if (e != null) {
            NBSMotionEvent motionEvent = new NBSMotionEvent().conversionMotionEvent(e, System.currentTimeMillis());
            motionEvents.add(motionEvent);
        }
    }

    public LinkedList<NBSMotionEvent> getMotionEvents() {
        return motionEvents;
    }

    public long getStartTime() {
        return startTime;
    }
}
