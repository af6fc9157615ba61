package com.networkbench.agent.impl.harvest;

import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.AgentUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the connections of the log upload for one device and licence.
 */
public class InitUrlConnection {

    private final String deviceId;
    private final String userHeader;
    private final String appKey;

    public InitUrlConnection(String deviceId, String userHeader, String appKey) {
        this.deviceId = deviceId;
        this.userHeader = userHeader;
        this.appKey = appKey;
    }

    /** Whether the agent runs in the app's main process. */
    public static boolean isMainProcess() {
        return AgentUtils.isMainProcess(AgentConfig2.getInstance().getContext());
    }

    public HttpURLConnection configureConnectionForLogTrack(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        int timeout = AgentConfig2.getInstance().getTimeout();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        return connection;
    }
}
