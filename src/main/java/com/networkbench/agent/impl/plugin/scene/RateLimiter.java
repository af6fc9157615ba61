package com.networkbench.agent.impl.plugin.scene;

import com.networkbench.agent.impl.plugin.PluginSettings;

/**
 * Lets a kind of plugin run at most once per plugin interval ({@link PluginSettings}): a check, and the note of a
 * run. The plugins call the check and the note by several names.
 */
public class RateLimiter {

    private long lastRun;

    public synchronized boolean allow(long now) {
        return now - lastRun >= PluginSettings.getInstance().interval * 1000L;
    }

    public synchronized void record(long now) {
        lastRun = now;
    }

    public boolean isAllowed(long now) {
        return allow(now);
    }

    public boolean canRun(long now) {
        return allow(now);
    }

    public boolean tryAcquire(long now) {
        return allow(now);
    }

    public boolean isDue(long now) {
        return allow(now);
    }

    public void markRun(long now) {
        record(now);
    }

    public void recordAccess(long now) {
        record(now);
    }
}
