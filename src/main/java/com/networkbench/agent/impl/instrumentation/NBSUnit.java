package com.networkbench.agent.impl.instrumentation;

import java.util.UUID;

/**
 * A timed unit of a page or action trace: its id, its parent's id, name and entry and exit times.
 */
public class NBSUnit {

    public UUID myUUID = UUID.randomUUID();
    public UUID parentUUID;
    public String metricName;
    public long entryTimestamp;
    public long exitTimestamp;

    @Override
    public boolean equals(Object o) {
        return o instanceof NBSUnit && myUUID.equals(((NBSUnit) o).myUUID);
    }

    @Override
    public int hashCode() {
        return myUUID.hashCode();
    }
}
