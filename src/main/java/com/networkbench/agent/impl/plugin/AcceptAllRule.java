package com.networkbench.agent.impl.plugin;

import com.networkbench.agent.impl.plugin.scene.PluginScheduler;

/**
 * The rule of a plugin without a filter: it runs, in every scene.
 */
public class AcceptAllRule implements SamplingRule {

    @Override
    public boolean matches() {
        return true;
    }

    @Override
    public boolean matchesType(PluginScheduler scheduler) {
        return true;
    }
}
