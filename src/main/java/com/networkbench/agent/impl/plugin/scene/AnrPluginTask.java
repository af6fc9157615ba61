package com.networkbench.agent.impl.plugin.scene;

import com.networkbench.agent.impl.anr.AnrHarvestData;
import com.networkbench.agent.impl.anr.AnrReporter;
import com.networkbench.agent.impl.plugin.BasePlugin;
import com.networkbench.agent.impl.plugin.PluginConfig;

/**
 * The scene of a blocked main thread: the plugins the configuration names for it run, their results go into the
 * report, and the report is sent.
 */
public class AnrPluginTask extends PluginScheduler {

    private final AnrHarvestData anr;
    private final boolean sync;

    public AnrPluginTask(AnrHarvestData anr, boolean sync) {
        super(PluginConfig.c);
        this.anr = anr;
        this.sync = sync;
    }

    @Override
    public void onComplete() {
        for (BasePlugin plugin : this.plugins) {
            if (plugin.done && plugin.payload.isEnabled()) {
                anr.getExtraJsonMap().put(plugin.payload.key, PluginJsonHelper.toJson(plugin));
            }
        }
        AnrReporter.getInstance().sendReport(anr, sync);
    }
}
