/*
 * Builds its URL from the HTTP data version and the current app token, stores the raw reply as the
 * response body and lets HarvestResponse parse it.
 */
package com.networkbench.agent.impl.harvest.request;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.agent.impl.util.AgentConfig2;

public class VersionedRequest extends HarvestRequest {

    public VersionedRequest(String baseUrl, boolean isHttpsStatus) {
        super(baseUrl, isHttpsStatus);
        this.setRequestPath(app.crypto.PairDecoder.decodePair("", ""));
    }

    @Override
    public String getUrl() {
        // The token is read on each call, so a token set after construction is still used. A null
        // token is appended as the text "null".
        String appToken = AgentConfig2.getInstance().getAppToken();
        return buildUrl(app.crypto.PairDecoder.decodePair("", "") + NBSAgent.getHttpDataVersion() +
                app.crypto.PairDecoder.decodePair("", "") + appToken);
    }

    @Override
    public HarvestResponse parseResponse(String resultMessage, HarvestResponse preResponse) {

        preResponse.setResponseBody(resultMessage);

        // A parse Exception is ignored, leaving the body set and the response returned as is.
        try {
            preResponse.parseResult(resultMessage);
        } catch (Exception e) {
        }

        return super.parseResponse(resultMessage, preResponse);

    }
}
