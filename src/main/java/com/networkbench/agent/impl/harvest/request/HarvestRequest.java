/*
 * The base for the harvest requests. It holds the host, the HTTPS flag and a request path that
 * subclasses set, and it builds full URLs from them. Subclasses supply getUrl and may override the
 * hooks for headers, response parsing and timing. By default these hooks add nothing, return the
 * response unchanged or do nothing.
 */
package com.networkbench.agent.impl.harvest.request;

import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.logging.StringUtils;

import java.net.HttpURLConnection;

public abstract class  HarvestRequest {

    private String requestPath;
    private boolean useHttps;
    public String baseUrl;
    public final AgentLogger logger = LoggerFactory.getLogger();

    public HarvestRequest(String baseUrl, boolean isHttpsStatus) {
        this.baseUrl = baseUrl;
        this.useHttps = isHttpsStatus;

    }

    /**
     * Drops the first two characters when the token starts with the compared prefix; any other
     * token passes through unchanged.
     */
    private String stripPrefix(String s) {
        if (s.startsWith(app.crypto.PairDecoder.decodePair("", ""))) {
            return s.substring(2);
        }

        return s;
    }

    /**
     * A path that already starts with the compared prefix is appended to baseUrl as is. Any other
     * path gets one of two leading strings, chosen by useHttps, followed by baseUrl and the path.
     */
    public String buildUrl(String url) {

        if (url.startsWith(app.crypto.PairDecoder.decodePair("", ""))) {
            return baseUrl + url;
        }

        StringBuilder sb = new StringBuilder();
        if (useHttps) {
            sb.append(app.crypto.PairDecoder.decodePair("", "")).append(baseUrl).append(url);
        } else {
            sb.append(app.crypto.PairDecoder.decodePair("", "")).append(baseUrl).append(url);
        }
        return sb.toString();
    }

    public void setRequestPath(String requestPath) {
        this.requestPath = requestPath;
    }

    public String getRequestPath() {
        return this.requestPath;
    }

    public HttpURLConnection attachHeaders(HttpURLConnection urlConnection) {

        // The header is set only in debug mode and only with a non-empty
        // ConfigHarvestRequest.lastToken; otherwise the connection is returned untouched.
        if (AgentConfig2.getInstance().debugMode) {
            logger.log(app.crypto.PairDecoder.decodePair("", "") + ConfigHarvestRequest.lastToken);
            if (!StringUtils.isEmpty(ConfigHarvestRequest.lastToken)) {
                String token = stripPrefix(ConfigHarvestRequest.lastToken);
                logger.log(app.crypto.PairDecoder.decodePair("", "") + token);
                urlConnection.setRequestProperty(app.crypto.PairDecoder.decodePair("", ""), token);
            }
        }
        return urlConnection;
    }

    public abstract String getUrl();

    public void onConnectionOpened(HttpURLConnection conn) {
        // DO Nothing
    }

    public HarvestResponse parseResponse(String resultMessage, HarvestResponse preResponse) {
        return preResponse;
    }

    public void recordDuration(long startTime){

    }

}
