/*
 * Request whose URL is built from a decoded segment, the HTTP data version and the configured URL
 * suffix. parseResponse stores the raw reply as the result message and tries
 * HarvestResponse.parseResult. It passes the response to the parent whatever the outcome.
 */
package com.networkbench.agent.impl.harvest.request;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.agent.impl.util.AgentConfig2;

import app.crypto.PairDecoder;

public class HttpDataSetRequest extends HarvestRequest {


    public HttpDataSetRequest(String domainName, boolean secure) {
        super(domainName, secure);
        setRequestPath(PairDecoder.decode("", ""));
    }


    @Override
    public String getUrl() {
        return buildUrl(PairDecoder.decode("", "") + NBSAgent.getHttpDataVersion()
                + PairDecoder.decode("", "") + AgentConfig2.getInstance().getUrlSuffix());
    }

    @Override
    public HarvestResponse parseResponse(String retValue, HarvestResponse response) {
        response.setResultMessage(retValue);

        // Parse failures are swallowed without logging, so the response then holds only the raw
        // reply in its result message.
        try {
            response.parseResult(retValue);
        } catch (Exception e) {
        }
        return super.parseResponse(retValue, response);
    }


}
