package com.networkbench.agent.impl.plugin;

import com.networkbench.agent.impl.plugin.scene.PluginScheduler;

/**
 * Decides whether a plugin runs, and for which scenes.
 */
public interface SamplingRule {

    boolean matches();

    boolean matchesType(PluginScheduler scheduler);
}
