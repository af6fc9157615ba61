package com.networkbench.agent.impl.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.networkbench.agent.impl.NBSLogger;
import com.networkbench.agent.impl.anr.HandlerScheduler;
import com.networkbench.agent.impl.anr.MainLooperMonitor;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.crash.cache.CrashEvent;
import com.networkbench.agent.impl.crash.cache.ReportQueue;
import com.networkbench.agent.impl.events.EventManager;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.HarvestConfiguration;
import com.networkbench.agent.impl.hijack.DnsHijackManager;
import com.networkbench.agent.impl.plugin.PluginScheduler;
import com.networkbench.agent.impl.plugin.scene.PluginManager;

/**
 * The agent as the app started it: the settings given, the harvest to the collector host, and the collectors the
 * start option turns on (HTTP events, crashes, blocked main thread, plugins, log file, DNS control).
 */
public class NBSAndroidAgentImpl {

    private final Context context;

    public NBSAndroidAgentImpl(Context context) {
        this.context = context;
    }

    public void start() {
        AgentConfig2 config = AgentConfig2.getInstance();
        NetUtils.client = config.getRedirectHost();
        NetUtils.appKey = config.getAppToken();

        Harvest.getInstance().initialize(config.getRedirectHost(), config.isSecureProtocol());
        EventManager.register();
        NBSApplicationStateMonitor.getInstance().register(context);

        if (config.isErrorCollectEnabled()) {
            installCrashHandler();
        }
        if (Harvest.isAnr_enabled()) {
            watchMainThread();
        }
        if (config.isOptionOn(AgentConfig2.OPTION_LOG)) {
            NBSLogger.init(context);
        }
        if (config.isOptionOn(AgentConfig2.OPTION_PLUGIN)) {
            PluginManager.enabled = true;
            PluginScheduler.getInstance().setHarvester(Harvest.getInstance().getHarvester());
            PluginScheduler.getInstance().schedule();
        }
        if (config.isDnsEnabled()) {
            DnsHijackManager.getInstance().start();
        }
        Harvest.getInstance().start();
    }

    /** A crash of any thread is kept as a crash report (sent on the next harvest), then handed on as before. */
    private void installCrashHandler() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                try {
                    ReportQueue.getInstance().enqueue(new CrashEvent.Builder()
                            .setMessage(throwable.toString())
                            .addThrowable(throwable)
                            .reportNow()
                            .build());
                } catch (Throwable ignored) {
                    // the crash still goes on to the previous handler
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    /** Checks the main thread a while after each message starts; a message still running by then is reported. */
    private void watchMainThread() {
        final HandlerScheduler scheduler = new HandlerScheduler();
        MainLooperMonitor.register(new MainLooperMonitor.StateListener() {
            @Override
            public boolean isActive() {
                return Harvest.isAnr_enabled();
            }

            @Override
            public void start() {
                super.start();
                scheduler.schedule(System.currentTimeMillis());
            }

            @Override
            public void stop() {
                super.stop();
                scheduler.cancel();
            }
        });
    }

    public String getIdentifier() {
        return AgentConfig2.getInstance().getIdentifier();
    }

    public HarvestConfiguration getHarvestConfiguration() {
        return Harvest.getInstance().getConfiguration();
    }

    public AgentConfig getAgentConfiguration() {
        return AgentConfig2.getInstance().getAgentConfig();
    }

    public static boolean checkPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
