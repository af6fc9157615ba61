package com.networkbench.agent.impl.harvest.type;

/**
 * The JSON form a harvestable takes in an upload.
 */
public enum HarvestableType {
    OBJECT,
    ARRAY
}
