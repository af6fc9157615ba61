/*
 * Handles each trail from the listener in two ways. onGestureTouch limits screenshots so that
 * touches within 300 ms of the last shot are queued on the current touch instead. onTouchEvent
 * feeds DOWN touches into a three-point pattern check. When three consecutive downs are each
 * within 300 ms and 100 units of the one before, a single gesture event is sent with their points.
 * No second event is sent until a touch breaks the pattern.
 */
package com.networkbench.agent.impl.interaction.gesture;

import android.content.res.Configuration;

import androidx.annotation.VisibleForTesting;

import com.networkbench.agent.impl.harvest.HarvestData;
import com.networkbench.agent.impl.session.Event;
import com.networkbench.agent.impl.session.screen.NBSScreenShotController;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.logging.AgentLog;

import java.util.ArrayList;
import java.util.Stack;

public class GestureTracker {
    private static final int MAX_DELAY = 10000;
    private static final int DOUBLE_TAP_WINDOW = 300;

    private static final String tag = w7.a_2.a("", "");

    @VisibleForTesting
    public TouchPoint lastTouch;
    @VisibleForTesting
    public TouchPoint previousTouch;
    public TouchPoint currentTouch;
    // reported: only report the last touch once
    public boolean reported = false;

    /**
     * Holds every pushed touch since the last report. While lastTouch and previousTouch are both
     * set, its top two entries are those two touches, which flushPoints relies on.
     */
    @VisibleForTesting
    public Stack<TouchPoint> touchStack = new Stack<>();

    /**
     * Starts at 0, so the first touch is always outside the window.
     */
    private long lastShotTime = 0;

    /**
     * Must run before the new touch is pushed. At that point the stack holds the previous and last
     * touches beneath the new one, and flushPoints pops exactly those two. Type 3 is passed
     * through as given.
     */
    private void reportGesture(TouchPoint touch) {
        Event gesturesEvent = new Event(w7.a_2.a("", ""), 3, null);

        ArrayList points = touch.flushPoints(touchStack, getOrientation());

        gesturesEvent.getAttributes().put(w7.a_2.a("", ""), points);
        HarvestData.getSpanDatas().addEvent(gesturesEvent);
        // Clearing leaves an empty stack, so the new touch pushed right after becomes its only
        // entry.
        touchStack.clear();

    }

    public void onGestureStart(MotionTrail touch) {
        AgentLog.debug(tag, w7.a_2.a("", "") + touch.toString());

        onGestureTouch(touch);
        onTouchEvent(touch);
    }

    @VisibleForTesting
    public void onGestureTouch(MotionTrail touch) {
        // Within the window, the trail is queued on currentTouch instead of taking a new shot.
        // When called from here, currentTouch is already set, because lastShotTime only moves
        // forward on the path that also assigns currentTouch below.
        if (isWithinShotWindow(touch)) {
            do {
                AgentLog.debug(tag, w7.a_2.a("", "") + touch.getOwner().name());
                // save the touch into pending
                currentTouch.pending.add(touch);
            } while (false);
            return;
        }

        AgentLog.debug(tag, w7.a_2.a("", "") + touch.getOwner());
        currentTouch = touch;
        takeScreenShot(System.currentTimeMillis(), touch);
    }

    @VisibleForTesting
    public void pushTouch(TouchPoint touch) {
        // Any nonzero support state drops the touch before it is stored, so it never takes part in
        // a pattern.
        if (AgentConfig2.gestureSupportState != 0) {
            AgentLog.debug(tag, w7.a_2.a("", ""));
            return;
        }
        // A pattern needs two earlier touches. The first two downs, and the first two after a
        // reset, are only stored.
        if (lastTouch != null && previousTouch != null) {
            if (isSameGesture(touch)) {
                if (!reported) {
                    reportGesture(touch);
                    reported = true;
                }
            } else {
                reported = false;
            }
        }
        // The new touch is pushed after any report, then the last and previous touches shift along
        // by one.
        touchStack.add(touch);

        previousTouch = lastTouch;
        lastTouch = touch;
    }

    /**
     * True only when all four checks pass. For downs at (100,100) at 0 ms, (150,120) at 200 ms and
     * (160,130) at 400 ms, each gap is 200 ms and each distance is under 100, so it returns true.
     */
    @VisibleForTesting
    public boolean isSameGesture(TouchPoint touch) {
        return !(touch.isExpired(lastTouch) || lastTouch.isExpired(previousTouch) || previousTouch.isFarFrom(lastTouch) || lastTouch.isFarFrom(touch));
    }

    public void onTouchEvent(TouchPoint touch) {
        if (!AgentConfig2.getInstance().isGestureTrackingEnabled()) {
            return;
        }

        // RESET clears only lastTouch and previousTouch and leaves the stack alone, so two new
        // downs are needed before the next check.
        if (touch.getOwner() == TouchType.RESET) {
            AgentLog.debug(tag, w7.a_2.a("", ""));
            resetTouches();
            return;
        }

        if (!isDownType(touch.getOwner())) {
            AgentLog.debug(tag, w7.a_2.a("", "") + touch.getOwner());
            return;
        }

        pushTouch(touch);
    }

    private void resetTouches() {
        previousTouch = null;
        lastTouch = null;
    }

    /**
     * Calling this changes state: lastShotTime moves to the touch time only when the touch is
     * outside the window. For example, after a shot at 1000 ms, a touch at 1200 ms returns true
     * and a touch at 1350 ms returns false and sets lastShotTime to 1350.
     */
    @VisibleForTesting
    public boolean isWithinShotWindow(TouchPoint nextShot) {
        AgentLog.debug(tag, w7.a_2.a("", "") + nextShot.getTimestamp());
        do {
            if (nextShot.getTimestamp() - lastShotTime < getDoubleTapWindow()) {
                AgentLog.debug(tag, w7.a_2.a("", "") + lastShotTime);
                break;
            }

            lastShotTime = nextShot.getTimestamp();
            AgentLog.debug(tag, w7.a_2.a("", "") + lastShotTime);
            return false;
        } while (false);

        return true;
    }

    /**
     * The touch time passed in is used as the shot time, together with the trail that caused it.
     */
    @VisibleForTesting
    public void takeScreenShot(long shotTime, MotionTrail touch) {
        NBSScreenShotController controller = NBSScreenShotController.getShotController(NBSScreenShotController.ShotControllerType.SCREEN_SHOT_TYPE);
        controller.doShot(shotTime, touch, null);
    }

    // 0 for portrait, 1 otherwise
    @VisibleForTesting
    public int getOrientation() {
        Configuration configuration = AgentConfig2.getInstance().getContext().getResources().getConfiguration();

        boolean portrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
        if (!portrait) {
            return 1;
        }

        return 0;

    }

    private boolean isDownType(TouchType ownerType) {
        return ownerType == TouchType.DOWN;
    }

    public int getDoubleTapWindow() {
        return DOUBLE_TAP_WINDOW;
    }

    @VisibleForTesting
    public int getMaxDelay() {
        return MAX_DELAY;
    }

}
