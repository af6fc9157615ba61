/*
 * Request type that only sets its request path and builds its URL from a fixed decoded suffix;
 * response handling comes from SimpleHarvestRequest.
 */
package com.networkbench.agent.impl.harvest.request;

import app.crypto.PairDecoder;

public class ConfigUpdateRequest extends SimpleHarvestRequest {

    public ConfigUpdateRequest(String domainName, boolean secure) {
        super(domainName, secure);
        setRequestPath(PairDecoder.decode("", ""));
    }

    @Override
    public String getUrl() {
        return buildUrl(PairDecoder.decode("", ""));
    }


}
