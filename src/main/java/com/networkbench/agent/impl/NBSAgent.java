/*
 * Static holder of the agent's running state. start builds device data, app information and the
 * implementation once, and later calls return early because impl is set. Until start runs, getImpl
 * and getApplicationInformation return null, getBuildId returns an empty string, and getDeviceData
 * builds a context-less DeviceData on first use.
 */
package com.networkbench.agent.impl;

import android.content.Context;

import com.networkbench.agent.impl.harvest.ApplicationInformation;
import com.networkbench.agent.impl.harvest.DeviceData;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.util.NBSAndroidAgentImpl;

/**
 * The running agent: made once by {@link NBSAppAgent#start}, it holds the implementation and what the agent
 * reports about itself, the device and the app.
 */
public class NBSAgent {

    private static final String VERSION = "1.0.0";
    private static final String HTTP_DATA_VERSION = "1";
    private static final String TASK_DATA_VERSION = "1";
    private static final String SOCKET_DATA_VERSION = "1";

    private static NBSAndroidAgentImpl impl;
    private static DeviceData deviceData;
    private static ApplicationInformation applicationInformation;

    /**
     * Synchronized so that two concurrent starts create only one implementation.
     */
    public static synchronized void start(Context context) {
        if (impl != null) {
            return;
        }
        deviceData = new DeviceData(context);
        applicationInformation = new ApplicationInformation(context);
        // impl is set after deviceData and applicationInformation, so a non-null getImpl means
        // both are filled.
        impl = new NBSAndroidAgentImpl(context);
        impl.start();
    }

    public static NBSAndroidAgentImpl getImpl() {
        return impl;
    }

    public static String getVersion() {
        return VERSION;
    }

    public static String getHttpDataVersion() {
        return HTTP_DATA_VERSION;
    }

    public static String getTaskDataVersion() {
        return TASK_DATA_VERSION;
    }

    public static String getSocketDataVersion() {
        return SOCKET_DATA_VERSION;
    }

    /** The build of the app the reports come from. */
    public static String getBuildId() {
        return applicationInformation == null ? "" : applicationInformation.getBuildId();
    }

    /** How many frames a transaction's stack trace keeps. */
    public static int getStackTraceLimit() {
        // Read from the Harvest configuration on each call.
        return Harvest.getInstance().getConfiguration().getStackDepth();
    }

    public static DeviceData getDeviceData() {
        if (deviceData == null) {
            // Made without a context when asked for before start; a later start replaces it.
            deviceData = new DeviceData(null);
        }
        return deviceData;
    }

    public static DeviceData getDeviceInformation() {
        return getDeviceData();
    }

    public static ApplicationInformation getApplicationInformation() {
        return applicationInformation;
    }
}
