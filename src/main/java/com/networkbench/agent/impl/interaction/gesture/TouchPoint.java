/*
 * One touch: its x and y from a MotionEvent, the wall-clock time it was created, a label, a touch
 * type and a consumed flag. isExpired and isFarFrom compare two touches by time and distance.
 * flushPoints turns three touches into JSON points for a gesture report. pending is a concurrent
 * queue where the tracker stores trails that fell inside the screenshot window.
 */
package com.networkbench.agent.impl.interaction.gesture;

import android.view.MotionEvent;

import androidx.annotation.VisibleForTesting;

import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Queue;
import java.util.Stack;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TouchPoint {

    private static final int MAX_AGE_MS = 300;
    private static final int DISTANCE_THRESHOLD = 100;

    private long timestamp;
    public float x;
    public float y;
    private String label;
    public boolean consumed = false;
    private TouchType owner;
    public Queue<MotionTrail> pending = new ConcurrentLinkedQueue<>();

    public TouchPoint(TouchType owner, MotionEvent ev, String label) {
        this.owner = owner;
        this.x = ev.getX();
        this.y = ev.getY();
        // The time is taken when the object is built, not from the MotionEvent's own event time.
        this.timestamp = System.currentTimeMillis();
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Uses straight-line distance and counts as far only when it is strictly greater than 100. For
     * example, (0,0) and (60,80) are exactly 100 apart, so they are not far.
     */
    public boolean isFarFrom(TouchPoint other) {
        float x2 = other.x;
        float y2 = other.y;

        float breadth = Math.abs(this.x - x2);
        float height = Math.abs(this.y - y2);

        double distance = Math.sqrt(breadth * breadth + height * height);

        return distance > DISTANCE_THRESHOLD;
    }

    /**
     * Assumes this touch is the later one. With other at 1000 ms, 1300 ms is not expired but 1301
     * ms is.
     */
    public boolean isExpired(TouchPoint other) {
        return this.timestamp - other.timestamp > getMaxAgeMs();
    }

    /**
     * The stack must hold at least two entries, or Stack.pop throws EmptyStackException. The order
     * written is the second pop, then the first pop, then this touch, which is oldest to newest
     * when the stack holds the previous and last touches.
     */
    public ArrayList flushPoints(Stack<TouchPoint> touchStack, int orientation) {
        ArrayList points = new ArrayList<>();
        TouchPoint touch3 = touchStack.pop();
        TouchPoint touch2 = touchStack.pop();
        TouchPoint touch1 = this;

        addPoint(points, touch2, orientation);
        addPoint(points, touch3, orientation);
        addPoint(points, touch1, orientation);

        return points;
    }

    private void addPoint(ArrayList points, TouchPoint point, int orientation) {
        JsonObject jsonObj = new JsonObject();

        // Every point gets the same timestamp from AgentConfig2, not the touch's own creation
        // time.
        jsonObj.add(w7.a_2.a("", ""), new JsonPrimitive(AgentConfig2.getInstance().getTimestamp()));

        jsonObj.add(w7.a_2.a("", ""), new JsonPrimitive(point.x));
        jsonObj.add(w7.a_2.a("", ""), new JsonPrimitive(point.y));
        jsonObj.add(w7.a_2.a("", ""), new JsonPrimitive(orientation));
        jsonObj.add(w7.a_2.a("", ""), new JsonPrimitive(point.getLabel()));

        points.add(jsonObj);
    }

    public TouchType getOwner() {
        return owner;
    }

    public void setOwner(TouchType owner) {
        this.owner = owner;
    }

    @VisibleForTesting
    public int getMaxAgeMs() {
        return MAX_AGE_MS;
    }

    @Override
    public String toString() {
        return w7.a_2.a("", "") + owner
                + w7.a_2.a("", "") + timestamp
                + w7.a_2.a("", "") + x + w7.a_2.a("", "") + y
                + w7.a_2.a("", "") + "}";
    }
}
