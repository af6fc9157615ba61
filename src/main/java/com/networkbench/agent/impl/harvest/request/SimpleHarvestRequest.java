/*
 * Fetches a fixed path, keeps the raw reply as the result message and lets HarvestResponse parse
 * it. This request adds no debug header.
 */
package com.networkbench.agent.impl.harvest.request;

import com.networkbench.agent.impl.harvest.HarvestResponse;

import java.net.HttpURLConnection;

public class SimpleHarvestRequest extends HarvestRequest {
	public SimpleHarvestRequest(String baseUrl, boolean isHttpsStatus) {
		super(baseUrl, isHttpsStatus);
		this.setRequestPath(app.crypto.PairDecoder.decodePair("", ""));
    }	
	
	@Override
	public String getUrl() {
		return buildUrl(app.crypto.PairDecoder.decodePair("", ""));
	}

	@Override
	public HarvestResponse parseResponse(String resultMessage, HarvestResponse preResponse) {

        // Unlike most requests, the raw text goes into the result message rather than the response
        // body.
        preResponse.setResultMessage(resultMessage);

        try {
            preResponse.parseResult(resultMessage);
        }catch (Throwable e){
            logger.log(app.crypto.PairDecoder.decodePair("", ""), e);
        }

        return super.parseResponse(resultMessage, preResponse);
	}

    /**
     * Overrides the base hook so the debug-mode token header is not added.
     */
    @Override
    public HttpURLConnection attachHeaders(HttpURLConnection urlConnection) {
        return urlConnection;
    }
}
