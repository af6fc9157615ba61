/*
 * Keeps the last run time and a blocked flag for one entry name, and decides whether a new run
 * falls inside the wait interval. The interval is in seconds: the settings value by default, or
 * the plugin's own value for rule-filtered plugins. It is compared against the milliseconds since
 * the last run.
 */
package com.networkbench.agent.impl.plugin.scene;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.plugin.BasePlugin;
import com.networkbench.agent.impl.plugin.PluginSettings;
import com.networkbench.agent.impl.plugin.RuleFilter;

public class RateLimitEntry {
    public boolean blocked;
    public long lastTime;

    public RateLimitEntry(long lastTime, boolean blocked) {
        this.lastTime = lastTime;
        this.blocked = blocked;
    }

    public boolean isWithinInterval(BasePlugin plugin) {
        boolean hasInterval = false;
        int interval = PluginSettings.getInstance().interval;
        // Any error while reading the plugin's interval leaves the settings interval in use.
        try {
            AgentLog.debug(PairDecoder.decodePair("", ""));
            // Rule-filtered plugins use their own interval in seconds, 60 when unset
            if (plugin.filter instanceof RuleFilter) {
                AgentLog.debug(PairDecoder.decodePair("", ""));
                int i = plugin.errorCode;
                AgentLog.debug(i + PairDecoder.decodePair("", ""));
                if (i > 0) {
                    hasInterval = true;
                }
                if (!hasInterval) {
                    i = 60;
                }
                interval = i;
            }
            AgentLog.debug(PairDecoder.decodePair("", ""));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Example: an interval of 60 gives 60000 ms; with lastTime 0, as set by registerScenes,
        // the difference is the current epoch time, so the check is false.
        if (System.currentTimeMillis() - this.lastTime < ((long) (interval * 1000))) {
            return true;
        }
        return false;
    }
}
