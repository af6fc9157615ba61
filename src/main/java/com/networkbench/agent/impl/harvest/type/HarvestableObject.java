package com.networkbench.agent.impl.harvest.type;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A harvestable uploaded as a JSON object.
 */
public abstract class HarvestableObject extends BaseHarvestable {

    /** Set while the object is being written to the file cache. */
    public final AtomicBoolean saving = new AtomicBoolean(false);

    public HarvestableObject() {
        super(HarvestableType.OBJECT);
    }
}
