package com.networkbench.agent.impl.data.type;

import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSUnit;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The trace of a page: its root unit and the units under it, when the page was entered and left, and the events
 * of its asynchronous work.
 */
public class PageTrace {

    /** A name the app gave the page, if any. */
    public String customName;

    private final NBSTraceUnit rootUnit;
    private final Map<UUID, NBSUnit> units = new ConcurrentHashMap<UUID, NBSUnit>();
    private final Map<String, UUID> unitIndex = new ConcurrentHashMap<String, UUID>();
    private final JsonArray events = new JsonArray();
    private long entryTimestamp;
    private long exitTimestamp;

    public PageTrace(NBSTraceUnit rootUnit) {
        this.rootUnit = rootUnit;
        units.put(rootUnit.myUUID, rootUnit);
        if (rootUnit.metricName != null) {
            unitIndex.put(rootUnit.metricName, rootUnit.myUUID);
        }
    }

    public NBSTraceUnit getRootUnit() {
        return rootUnit;
    }

    public Map<UUID, NBSUnit> getUnits() {
        return units;
    }

    /** Unit ids by metric name. */
    public Map<String, UUID> getUnitIndex() {
        return unitIndex;
    }

    public void setEntryTimestamp(long entryTimestamp) {
        this.entryTimestamp = entryTimestamp;
    }

    public void setExitTimestamp(long exitTimestamp) {
        this.exitTimestamp = exitTimestamp;
    }

    public long getStartTime() {
        return rootUnit.entryTimestamp;
    }

    public long getEntryTime() {
        return entryTimestamp;
    }

    public long getEndTime() {
        return exitTimestamp;
    }

    /** From the start until the page was entered. */
    public long getLoadTime() {
        return entryTimestamp > getStartTime() ? entryTimestamp - getStartTime() : 0;
    }

    /** From the start until the page was left or its last work ended. */
    public long getResponseTime() {
        return exitTimestamp > getStartTime() ? exitTimestamp - getStartTime() : 0;
    }

    /** The session the page belongs to, for its detail. */
    public String getActions() {
        return rootUnit.myUUID.toString();
    }

    public synchronized void addEvent(long timestamp, String name, SlowStartState.CallType callType) {
        JsonArray event = new JsonArray();
        event.add(new JsonPrimitive(timestamp - getStartTime()));
        event.add(new JsonPrimitive(name));
        event.add(new JsonPrimitive(callType.getValue()));
        events.add(event);
    }

    /** The units, each as id, parent, name, entry and exit relative to the start, and the events. */
    public synchronized JsonArray asJson() {
        JsonArray array = new JsonArray();
        JsonArray unitArray = new JsonArray();
        for (NBSUnit unit : units.values()) {
            JsonArray u = new JsonArray();
            u.add(new JsonPrimitive(unit.myUUID.toString()));
            u.add(new JsonPrimitive(unit.parentUUID == null ? "" : unit.parentUUID.toString()));
            u.add(new JsonPrimitive(unit.metricName == null ? "" : unit.metricName));
            u.add(new JsonPrimitive(unit.entryTimestamp - getStartTime()));
            u.add(new JsonPrimitive(unit.exitTimestamp - getStartTime()));
            unitArray.add(u);
        }
        array.add(unitArray);
        JsonArray eventCopy = new JsonArray();
        eventCopy.addAll(events);
        array.add(eventCopy);
        return array;
    }

    /** The trace of pages merged into this one: the same form, with the entry and exit of the whole. */
    public JsonArray asMergedJson() {
        JsonArray array = asJson();
        array.add(new JsonPrimitive(getLoadTime()));
        array.add(new JsonPrimitive(getResponseTime()));
        return array;
    }
}
