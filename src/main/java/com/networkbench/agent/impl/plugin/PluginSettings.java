package com.networkbench.agent.impl.plugin;

/**
 * Settings of the plugins: the interval (seconds) between two runs of a rate-limited plugin.
 */
public final class PluginSettings {

    private static final PluginSettings INSTANCE = new PluginSettings();

    public int interval = BasePlugin.DEFAULT_INTERVAL;

    private PluginSettings() {
    }

    public static PluginSettings getInstance() {
        return INSTANCE;
    }
}
