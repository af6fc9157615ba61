/*
 * Runs one pass that saves harvester data and then profile data. Each save is guarded by a flag
 * that is checked, set before the work and cleared after it, so the pass skips a save whose flag
 * is already set elsewhere.
 */
package com.networkbench.agent.impl.cache;

import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.Harvester;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.upload.ProfileHarvestSender;

public class HarvestSaveThread extends Thread {

    @Override
    public void run() {
        try {
            Harvester harvester = Harvest.getInstance().getHarvester();
            // A null harvester or a set send flag skips the four harvester saves, but the profile
            // save below is still tried.
            if (harvester != null && !harvester.getIsSendState().get()) {
                try {
                    harvester.getIsSendState().set(true);
                    // The saves run in this order inside one try, so a throw in one skips the
                    // saves after it.
                    harvester.saveHttpData();
                    harvester.savePluginData();
                    harvester.saveNetworkPrefMetricsAndWebviewPrefMetrics();
                    harvester.saveReplayData();
                } catch (Throwable ignored) {
                    // a failed save still releases the flag and goes on
                }
                harvester.getIsSendState().set(false);
            }
            if (!ProfileHarvestSender.getInstance().saving.get()) {
                try {
                    ProfileHarvestSender.getInstance().saving.set(true);
                    ProfileHarvestSender.getInstance().saveProfile();
                } catch (Throwable ignored) {
                    // a failed save still releases the flag
                }
                ProfileHarvestSender.getInstance().saving.set(false);
            }
        } catch (Throwable e) {
            // Only errors raised outside the inner tries, such as from the getInstance calls or
            // the flag accessors, reach this log.
            AgentLog.info(app.crypto.PairDecoder.decodePair("",
                    "") + e.getMessage());
        }
    }
}
