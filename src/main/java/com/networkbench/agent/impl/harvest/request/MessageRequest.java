/*
 * Formats its URL from the built path, the HTTP data version and the app token, then stores the
 * raw reply as the body and lets HarvestResponse parse it.
 */
package com.networkbench.agent.impl.harvest.request;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.agent.impl.util.AgentConfig2;

import java.text.MessageFormat;

public class MessageRequest extends HarvestRequest {
    /**
     * No request path is set here, so getRequestPath returns null for this request.
     */
    public MessageRequest(String baseUrl, boolean isHttpsStatus) {
        super(baseUrl, isHttpsStatus);
    }

    @Override
    public String getUrl() {
        return MessageFormat.format(app.crypto.PairDecoder.decodePair("", ""), buildUrl(app.crypto.PairDecoder.decodePair("", "")), NBSAgent.getHttpDataVersion(), AgentConfig2.getInstance().getAppToken());
    }

    @Override
    public HarvestResponse parseResponse(String resultMessage, HarvestResponse preResponse) {
        preResponse.setResponseBody(resultMessage);

        // Only Exceptions are caught. The failing body is logged in full, and the response is
        // still returned.
        try {
            preResponse.parseResult(resultMessage);
        } catch (Exception e) {
            logger.error(app.crypto.PairDecoder.decodePair("", "") + resultMessage);
        }

        return super.parseResponse(resultMessage, preResponse);
    }
}
