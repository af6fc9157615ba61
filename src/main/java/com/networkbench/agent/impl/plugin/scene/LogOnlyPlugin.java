/*
 * A scheduler for any given config whose completion step only writes a debug line and stores no
 * plugin results.
 */
package com.networkbench.agent.impl.plugin.scene;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.plugin.PluginConfig;

public class LogOnlyPlugin extends PluginScheduler {
    public LogOnlyPlugin(PluginConfig config) {
        super(config);
    }

    @Override
    public void onComplete() {
        AgentLog.debug(PairDecoder.decodePair("", ""));
    }
}
