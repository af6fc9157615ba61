package com.networkbench.agent.impl.session.screen;

import com.networkbench.agent.impl.interaction.gesture.MotionTrail;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the screen moments of a session: when a shot was asked for and the touch it goes with.
 */
public final class NBSScreenShotController {

    public enum ShotControllerType {
        SCREEN_SHOT_TYPE
    }

    private static final Map<ShotControllerType, NBSScreenShotController> controllers =
            new ConcurrentHashMap<ShotControllerType, NBSScreenShotController>();

    private final Map<Long, MotionTrail> shots = new ConcurrentHashMap<Long, MotionTrail>();

    private NBSScreenShotController() {
    }

    public static synchronized NBSScreenShotController getShotController(ShotControllerType type) {
        NBSScreenShotController controller = controllers.get(type);
        if (controller == null) {
            controller = new NBSScreenShotController();
            controllers.put(type, controller);
        }
        return controller;
    }

    /** Notes a shot at a time for a touch. */
    public void doShot(long time, MotionTrail touch, Object extra) {
        if (touch != null) {
            shots.put(time, touch);
        }
    }
}
