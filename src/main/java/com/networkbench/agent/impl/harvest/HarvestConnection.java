package com.networkbench.agent.impl.harvest;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.harvest.request.HarvestEndpointConfig;
import com.networkbench.agent.impl.harvest.request.MessageRequest;
import com.networkbench.agent.impl.harvest.request.RequestFactory;
import com.networkbench.agent.impl.net.SocketClient;
import com.networkbench.agent.impl.util.AgentConfig2;

import java.nio.charset.StandardCharsets;

/**
 * The agent's line to the collector host it was given: HTTP requests made by {@link RequestFactory}, and the socket
 * channel for builds that carry its native library.
 */
public class HarvestConnection {

    private final String host;
    private final boolean secure;

    public HarvestConnection(String host, boolean secure) {
        this.host = host;
        this.secure = secure;
    }

    /** The socket channel needs the agent's native library, which this build does not carry: uploads go over HTTP. */
    public static boolean isSoDisable() {
        return true;
    }

    public String getApplicationToken() {
        return AgentConfig2.getInstance().getAppToken();
    }

    public HarvestResponse getResponse(String data, HarvestEndpointConfig endpoint) {
        HarvestURLConnection connection = new HarvestURLConnection(host,
                NBSAgent.getDeviceInformation().initUserHeaderValue(), AgentConfig2.getInstance().getTimeout());
        return connection.sendDataStr(data, RequestFactory.create(endpoint, host, secure));
    }

    public MessageRequest getLogTrackDataProcess() {
        return (MessageRequest) RequestFactory.create(HarvestEndpointConfig.MESSAGE, host, secure);
    }

    /** Sends a payload over the socket channel; the socket answers with a code ahead of its content. */
    public HarvestResponse sendDataPb(String payload, int dataType, String appKey, String appSecret) {
        HarvestResponse response = new HarvestResponse();
        byte[] answer = SocketClient.request(payload.getBytes(StandardCharsets.UTF_8), dataType, appKey, appSecret);
        int code = SocketClient.readCode(answer);
        if (code == SocketClient.CODE_OK) {
            response.setStatusCode(0);
        } else {
            response.setStatusCode(code);
            response.setErrorCode(code);
        }
        return response;
    }
}
