package com.networkbench.agent.impl.plugin;

/**
 * The scenes that run plugins; a configuration entry names the scene by type: a HTTP transaction, b HTTP error,
 * c to f further scenes, g crash.
 */
public enum PluginConfig {
    a, b, c, d, e, f, g
}
