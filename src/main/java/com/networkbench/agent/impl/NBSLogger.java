package com.networkbench.agent.impl;

import android.content.Context;

import com.networkbench.agent.impl.plugin.logs.LogConfig;
import com.networkbench.agent.impl.plugin.logs.LoganLogger;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.PathProvider;

/**
 * The agent's log file for the app's own lines ({@link NBSAppAgent#infoLog}), kept encrypted with the licence key
 * and uploaded for the days the collector asks for.
 */
public final class NBSLogger {

    private static volatile NBSLogger instance;
    private final LoganLogger logger;

    private NBSLogger(LoganLogger logger) {
        this.logger = logger;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            String key = AgentConfig2.getInstance().getAppToken();
            instance = new NBSLogger(new LoganLogger(key, new PathProvider(context), new LogConfig(key)));
        }
    }

    /** The log file, once the agent started it; null before. */
    public static NBSLogger getLogTraceWrapper() {
        return instance;
    }

    public static void info(String tag, String message) {
        NBSLogger logger = instance;
        if (logger != null) {
            logger.logger.info(tag, message, LoganLogger.stackOffset);
        }
    }

    /** Uploads the lines of the days from start to end, for the collector's request id. */
    public void uploadLogs(long start, long end, String harvestId) {
        logger.sendLogs(start, end, harvestId);
    }
}
