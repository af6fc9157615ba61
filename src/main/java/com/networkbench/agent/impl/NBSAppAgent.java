package com.networkbench.agent.impl;

import android.content.Context;
import android.view.View;

import com.networkbench.agent.impl.crash.cache.CrashEvent;
import com.networkbench.agent.impl.crash.cache.ReportQueue;
import com.networkbench.agent.impl.util.AgentConfig2;

import java.util.Map;

/**
 * The agent's entry for the app: {@code NBSAppAgent.setLicenseKey(key).setStartOption(bits).setRedirectHost(host)
 * .start(context)} gives the agent its settings and starts it; the static calls hand the app's own data on.
 */
public class NBSAppAgent {

    /** Which levels the agent's logcat logger writes: 1 info, 2 verbose, 4 debug, 8 error, 16 warn. */
    public static int LOG_LEVEL_FLAG = 0x08 | 0x10;

    /** The view tag key that holds a custom action name. */
    private static final int VIEW_ID_TAG = 214748364;

    private final String licenseKey;
    private int startOption;
    private String redirectHost = "";

    private NBSAppAgent(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent(licenseKey);
    }

    /** The features to start, one bit each (see {@link AgentConfig2}). */
    public NBSAppAgent setStartOption(int startOption) {
        this.startOption = startOption;
        return this;
    }

    /** The collector host the agent sends to. */
    public NBSAppAgent setRedirectHost(String redirectHost) {
        this.redirectHost = redirectHost;
        return this;
    }

    public void start(Context context) {
        AgentConfig2 config = AgentConfig2.getInstance();
        config.setContext(context);
        config.setAppToken(licenseKey);
        config.setStartOption(startOption);
        config.setRedirectHost(redirectHost);
        NBSAgent.start(context);
    }

    public static void setOaidData(String oaid) {
        AgentConfig2.getInstance().setOaid(oaid);
    }

    public static void setUserIdentifier(String userIdentifier) {
        AgentConfig2.getInstance().setUserIdentifier(userIdentifier);
    }

    /** Records an error the app caught, with its data, as a custom error report. */
    public static void reportError(String message, Exception exception, Map<String, Object> data) {
        if (NBSAgent.getImpl() == null || !AgentConfig2.getInstance().isErrorCollectEnabled()) {
            return;
        }
        CrashEvent event = new CrashEvent.Builder()
                .setMessage(message)
                .addThrowable(exception)
                .setExtra(data)
                .setType(CrashEvent.TYPE_CUSTOM)
                .reportNow()
                .build();
        ReportQueue.getInstance().enqueue(event);
    }

    /** Writes a line to the agent's log file (uploaded when the collector asks for the log). */
    public static void infoLog(String tag, String message) {
        NBSLogger.info(tag, message);
    }

    /** Names the action a view stands for. */
    public static void setViewId(View view, String viewId) {
        if (view != null) {
            view.setTag(VIEW_ID_TAG, viewId);
        }
    }
}
