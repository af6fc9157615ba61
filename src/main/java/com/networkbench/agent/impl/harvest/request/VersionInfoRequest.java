/*
 * Builds its URL from NBSAgent.getVersion and the app token, then stores the raw reply as the body
 * and lets HarvestResponse parse it. Parse Exceptions are logged along with their cause.
 */
package com.networkbench.agent.impl.harvest.request;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.agent.impl.util.AgentConfig2;

public class VersionInfoRequest extends HarvestRequest {

    public VersionInfoRequest(String baseUrl, boolean isHttpsStatus) {
        super(baseUrl, isHttpsStatus);
        this.setRequestPath(app.crypto.PairDecoder.decodePair("", ""));
    }

    @Override
    public String getUrl() {
        // Uses the agent version, not the HTTP data version used by VersionedRequest.
        return buildUrl(app.crypto.PairDecoder.decodePair("", "") + NBSAgent.getVersion() +
                app.crypto.PairDecoder.decodePair("", "") + AgentConfig2.getInstance().getAppToken());
    }

    @Override
    public HarvestResponse parseResponse(String resultMessage, HarvestResponse preResponse) {
        preResponse.setResponseBody(resultMessage);

        try {
            preResponse.parseResult(resultMessage);
        } catch (Exception e) {
            logger.log(app.crypto.PairDecoder.decodePair("", ""), e);
        }

        return super.parseResponse(resultMessage, preResponse);
    }
}
