package com.networkbench.agent.impl.data.action;

import com.networkbench.agent.impl.asyncaction.AsyncAction;
import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A finished user action: name, start and end, the state it ended in, and its attributes. It waits in the action
 * queue until it is uploaded with the user actions.
 */
public class UserAction extends HarvestableArray implements com.networkbench.agent.impl.asyncaction.queue.AsyncAction {

    /** The state of a user action, as bit flags. */
    public enum ActionFlag {
        NORMAL(0), SLOW(1), FAILED(2), ERROR(4);

        private final int value;

        ActionFlag(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Longest a user action may run before it no longer counts. */
    private static final long MAX_DURATION = 18000L;

    public final String name;
    public final Map<String, String> attributes = new ConcurrentHashMap<String, String>();
    private final long startTime;
    private long endTime;
    private final boolean timed;
    private boolean cancelled;

    public UserAction(long startTime, long endTime, String name, boolean timed) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.name = name == null ? "" : name;
        this.timed = timed;
    }

    public UserAction(AsyncAction action, String name) {
        this(action.startTime, action.endTime, name, false);
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return endTime > startTime ? endTime - startTime : 0;
    }

    @Override
    public boolean isExpired() {
        return cancelled || (endTime <= 0 && System.currentTimeMillis() - startTime > MAX_DURATION);
    }

    @Override
    public boolean isInvalid() {
        return name.isEmpty() || startTime <= 0;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    /** An event while the action runs: one that comes after the action started ends it. */
    @Override
    public void dispatch(long timestamp, String message) {
        if (endTime <= 0 && timestamp >= startTime) {
            endTime = timestamp;
        }
    }

    @Override
    public JsonArray asJsonArray() {
        JsonArray array = new JsonArray();
        array.add(new JsonPrimitive(name));
        array.add(new JsonPrimitive(AgentConfig2.getInstance().toServerTime(startTime)));
        array.add(new JsonPrimitive(getDuration()));
        array.add(new JsonPrimitive(getDuration() > MAX_DURATION ? ActionFlag.SLOW.getValue() : ActionFlag.NORMAL.getValue()));
        array.add(new JsonPrimitive(timed));
        JsonArray attrs = new JsonArray();
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            JsonArray pair = new JsonArray();
            pair.add(new JsonPrimitive(entry.getKey()));
            pair.add(new JsonPrimitive(entry.getValue()));
            attrs.add(pair);
        }
        array.add(attrs);
        return array;
    }
}
