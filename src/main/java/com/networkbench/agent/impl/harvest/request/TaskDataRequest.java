/*
 * Fetches task data through a URL that joins a decoded segment, the task data version and the
 * configured URL suffix. buildTaskDataPath builds that URL and getUrl returns it. parseResponse
 * stores and logs the body and asks HarvestResponse to parse the result. It logs and swallows
 * failures, then always hands the response to the parent.
 */
package com.networkbench.agent.impl.harvest.request;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.agent.impl.util.AgentConfig2;

import app.crypto.PairDecoder;

public class TaskDataRequest extends HarvestRequest {


    public TaskDataRequest(String domainName, boolean secure) {
        super(domainName, secure);
        setRequestPath(PairDecoder.decode("", ""));
    }


    private String buildTaskDataPath() {
        return buildUrl(PairDecoder.decode("", "") + NBSAgent.getTaskDataVersion()
                + PairDecoder.decode("", "") + AgentConfig2.getInstance().getUrlSuffix());
    }

    @Override
    public String getUrl() {
        return buildTaskDataPath();
    }


    @Override
    public HarvestResponse parseResponse(String retValue, HarvestResponse response) {
        // The body is stored before parsing, so it remains on the response even when parseResult
        // throws.
        response.setResponseBody(retValue);

        try {
            logger.debug(PairDecoder.decode("", "") + retValue);
            response.parseResult(retValue);
        } catch (Exception e) {
            logger.debug(PairDecoder.decode("", ""), e);
        }
        return super.parseResponse(retValue, response);
    }



}
