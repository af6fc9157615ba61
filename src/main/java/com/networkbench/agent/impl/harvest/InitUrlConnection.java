package com.networkbench.agent.impl.harvest;

import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.AgentUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the connections of the log upload for one device and licence. The device, user and licence headers have
 * hidden names that decode to nothing, and an HTTP server refuses a header without a name, so none is set here.
 */
public class InitUrlConnection {

    public InitUrlConnection(String deviceId, String userHeader, String appKey) {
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
