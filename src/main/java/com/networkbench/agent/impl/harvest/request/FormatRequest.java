/*
 * A request whose URL comes from a MessageFormat pattern and whose reply is parsed by
 * HarvestResponse itself. getUrl picks between two patterns. Without an app token it passes the
 * built URL and the HTTP data version; with a token it also passes the token as a third argument.
 */
package com.networkbench.agent.impl.harvest.request;

import android.text.TextUtils;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.agent.impl.util.AgentConfig2;

import java.text.MessageFormat;

public class FormatRequest extends HarvestRequest {
	
	public FormatRequest(String baseUrl, boolean isHttpsStatus) {
		super(baseUrl, isHttpsStatus);
		this.setRequestPath(app.crypto.PairDecoder.decodePair("", ""));
	}

    @Override
    public String getUrl() {
        if (TextUtils.isEmpty(AgentConfig2.getInstance().getAppToken())){
            return MessageFormat.format(app.crypto.PairDecoder.decodePair("", ""), buildUrl(app.crypto.PairDecoder.decodePair("", "")), NBSAgent.getHttpDataVersion());
        }
        return MessageFormat.format(app.crypto.PairDecoder.decodePair("", ""), buildUrl(app.crypto.PairDecoder.decodePair("", "")), NBSAgent.getHttpDataVersion(), AgentConfig2.getInstance().getAppToken());
    }

    @Override
    public HarvestResponse parseResponse(String resultMessage, HarvestResponse preResponse) {
    	// A reply that parseResult cannot handle is ignored, and the response is returned as it
    	// was.
    	try {
			preResponse.parseResult(resultMessage);
		} catch (Throwable e) {
		}
    	
    	return super.parseResponse(resultMessage, preResponse);
    	
    }

}
