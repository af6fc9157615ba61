package com.networkbench.agent.impl.instrumentation;

import android.os.Looper;

import com.networkbench.agent.impl.data.type.UnitType;

/**
 * A unit of a trace with the kind of work it stands for and the thread it ran on.
 */
public class NBSTraceUnit extends NBSUnit {

    public UnitType unitType;
    public int segmentType;
    /** 1 for a unit that may hold others. */
    public int callType;
    public int nodeType;
    public boolean shouldPushPop;
    public long threadId = Thread.currentThread().getId();
    public String threadName = Thread.currentThread().getName();

    public NBSTraceUnit() {
        this(System.currentTimeMillis());
    }

    public NBSTraceUnit(long entryTimestamp) {
        this.entryTimestamp = entryTimestamp;
    }

    public void setUnitThreadWithUIThread() {
        Thread main = Looper.getMainLooper().getThread();
        threadId = main.getId();
        threadName = main.getName();
    }
}
