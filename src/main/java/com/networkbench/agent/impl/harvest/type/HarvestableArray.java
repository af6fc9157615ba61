package com.networkbench.agent.impl.harvest.type;

/**
 * A harvestable uploaded as a JSON array.
 */
public abstract class HarvestableArray extends BaseHarvestable {

    public HarvestableArray() {
        super(HarvestableType.ARRAY);
    }
}
