package com.networkbench.agent.impl.harvest.stats;

import com.networkbench.agent.impl.util.AgentConfig2;

/**
 * Whether user actions are collected: the start option's user action bit.
 */
public final class HarvestSwitch {

    private static final HarvestSwitch INSTANCE = new HarvestSwitch();

    private HarvestSwitch() {
    }

    public static HarvestSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isUserActionEnabled() {
        return AgentConfig2.getInstance().isActionTrackingEnabled();
    }
}
