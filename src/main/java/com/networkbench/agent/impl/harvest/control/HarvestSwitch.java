package com.networkbench.agent.impl.harvest.control;

import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.NetworkUtils;

/**
 * Whether an upload may go now: the agent started and is on, and the device is online.
 */
public final class HarvestSwitch {

    private static final HarvestSwitch INSTANCE = new HarvestSwitch();

    private HarvestSwitch() {
    }

    public static HarvestSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return !Harvest.isDisabled() && NetworkUtils.isNetworkAvailable(AgentConfig2.getInstance().getContext());
    }
}
