/*
 * Process-wide singleton that periodically pushes collected plugin data through a Harvester on a
 * TaskTimer. schedule clears the pending plugin items and starts the timer with the current
 * interval unless it is already active. Each run asks the harvester to send plugin data and calls
 * sendPluginInSP only if that send succeeds. setHarvester has to be called before the first run,
 * or the send fails and is only logged.
 */
package com.networkbench.agent.impl.plugin;

import com.networkbench.agent.impl.floatbtnmanager.FloatButtonManager;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.Harvester;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.util.TaskTimer;

public class PluginScheduler implements Runnable {
    public static PluginScheduler instance = new PluginScheduler();
    /**
     * Passed to the timer; it is 60 by default and whenever setInterval gets zero or a negative
     * value.
     */
    public int interval=60;
    public Harvester harvester;
    private TaskTimer scheduler = new TaskTimer();

    private PluginScheduler() {
    }

    public void setInterval(int i) {
        AgentLog.debug(w7.a_2.a("", "") + i);
        if (i <= 0) {
            this.interval = 60;
        } else {
            this.interval = i;
        }
    }

    public void schedule() {
        // A second schedule call while the timer is active neither clears the pending items nor
        // reschedules.
        if (isRunning()) {
            AgentLog.debug(w7.a_2.a("", ""));
        } else {
            Harvest.getInstance().getHarvestData().getPluginData().clearItems();
            AgentLog.debug(w7.a_2.a("", "") + interval);
            scheduler.schedule(this, interval, 0);
        }
    }

    public void stop() {
        scheduler.cancel();
        FloatButtonManager.getInstance().stop();
    }

    @Override
    public void run() {
        // Synchronized on the scheduler so two timed runs cannot send at the same time.
        synchronized (this) {
            AgentLog.debug(w7.a_2.a("", ""));
            try {
                if (harvester.sendPluginData()) {
                    harvester.sendPluginInSP();
                } else {
                    AgentLog.debug(w7.a_2.a("", ""));
                }
            } catch (Throwable t) {
                // Every error, including one from a null harvester, is caught so it does not
                // escape the timer task.
                t.printStackTrace();
                AgentLog.error(w7.a_2.a("", "") + t.getMessage());
            }
        }
    }

    public void setHarvester(Harvester harvester) {
        this.harvester = harvester;
    }

    public static PluginScheduler getInstance() {
        return instance;
    }

    public boolean isRunning() {
        return scheduler.isActive();
    }

    public void sendPluginDataNow() {
        // Sends once through the timer, outside the periodic schedule, with the same success-gated
        // second send; this task does not take the scheduler's lock.
        scheduler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AgentLog.debug(w7.a_2.a("", ""));
                    if (harvester.sendPluginData()) {
                        harvester.sendPluginInSP();
                    } else {
                        AgentLog.debug(w7.a_2.a("", ""));
                    }
                } catch (Throwable t) {
                    AgentLog.error(w7.a_2.a("", "") + t.getMessage());
                }
            }
        });
    }
}
