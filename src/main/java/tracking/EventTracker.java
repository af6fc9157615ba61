package tracking;

import java.util.LinkedList;

import app.log3.Logger;

/**
 * 记录用户操作与运行日志: userAction 的事件进操作轨迹(只留最近 {@link #MAX_ACTIONS} 条), log 的事件写入日志
 */
public class EventTracker {

    public static final int MAX_ACTIONS = 200;

    public static EventTracker instance;

    public final LinkedList<String> actions = new LinkedList<>();

    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public synchronized void track(String event, boolean userAction, boolean log) {
        if (userAction) {
            actions.add(event);
            if (actions.size() > MAX_ACTIONS) {
                actions.removeFirst();
            }
        }
        if (log) {
            Logger.logWithTag(event);
        }
    }

    public void trackEvent(String event, boolean userAction, boolean log) {
        track(event, userAction, log);
    }

    public void record(String event, boolean userAction, boolean log) {
        track(event, userAction, log);
    }

    public void trigger(String event, boolean userAction, boolean log) {
        track(event, userAction, log);
    }
}
