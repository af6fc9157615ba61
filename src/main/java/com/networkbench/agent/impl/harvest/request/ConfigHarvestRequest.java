/*
 * Builds the config harvest request and turns the server's JSON reply into a HarvestResponse.
 * parseResponse resets the status code to 0. It then calls parseConfigResponse, which stores the
 * raw body and, depending on the reply's status field, either attaches a parsed
 * HarvestConfiguration or fills in status, error code and message from the error entry.
 * recordDuration reports elapsed time to the AgentConfig2 singleton. The static lastToken is read
 * by HarvestRequest.attachHeaders in debug mode.
 */
package com.networkbench.agent.impl.harvest.request;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.harvest.HarvestConfiguration;
import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.logging.StringUtils;
import com.networkbench.com.google.gson.Gson;
import com.networkbench.com.google.gson.GsonBuilder;
import com.networkbench.com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.json.JSONObject;

public class ConfigHarvestRequest extends HarvestRequest {
    private final AgentLogger harvestLogger = LoggerFactory.getLogger();

    public static final String endpointPath = app.crypto.PairDecoder.decodePair("", "");

    public ConfigHarvestRequest(String appKey, boolean httpsStatus) {
        super(appKey, httpsStatus);

        this.setRequestPath(app.crypto.PairDecoder.decodePair("", ""));

    }

    /**
     * Shared by every request instance: HarvestRequest.attachHeaders reads it only when debug mode
     * is on and sets a header only if it is non-empty.
     */
    public static String lastToken = "";
    public static String pendingToken = "";

    @Override
    public String getUrl() {
        return buildUrl(app.crypto.PairDecoder.decodePair("", "") + NBSAgent.getHttpDataVersion());
    }

    /**
     * The base parseResponse is not called; the given response is filled in place and returned.
     */
    @Override
    public HarvestResponse parseResponse(String resultMessage, HarvestResponse preResponse) {
        // set status code 0
        preResponse.setStatusCode(0);

        parseConfigResponse(preResponse, resultMessage);

        return preResponse;
    }


    /**
     * Adds the elapsed milliseconds; for example, a start of 1000 read at 1250 adds 250.
     */
    @Override
    public void recordDuration(long startTime) {
        AgentConfig2.getInstance().addHarvestDuration(System.currentTimeMillis() - startTime);
    }

    public void parseConfigResponse(HarvestResponse harvestResponse, String str) {
        if (harvestResponse != null) {
            // An empty body returns before anything is stored on the response.
            if (StringUtils.isEmpty(str)) {
                return;
            }

            harvestResponse.setResponseBody(str);

            // Holds this instance's lock while parsing. Any Throwable, such as a missing field or
            // a non-JSON body, is logged, leaving only the body set.
            synchronized (this) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(str);
                    String harvestSustainResult = jsonObject.getString(app.crypto.PairDecoder.decodePair("", ""));
                    if (harvestSustainResult.equals(app.crypto.PairDecoder.decodePair("", ""))) {
                        JSONObject configJsonObject = jsonObject
                                .getJSONObject(app.crypto.PairDecoder.decodePair("", ""));

                        HarvestConfiguration harvestConfig = new HarvestConfiguration().parseHarvestConfigFromResult(configJsonObject);
                        harvestResponse.setConfiguration(harvestConfig);
                    } else if (harvestSustainResult.equals(app.crypto.PairDecoder.decodePair("", ""))) {

                        Gson gson = new GsonBuilder().create();
                        // Gson reads numbers in an untyped map as Double, hence the cast and
                        // truncation below: 500.0 becomes 500.
                        Map<String, Object> map = gson.fromJson(str, new TypeToken<Map<String, Object>>() {
                        }.getType());
                        harvestResponse.setStatus(app.crypto.PairDecoder.decodePair("", ""));
                        // Code and message are copied only when the error entry is an object.
                        if (map.get(app.crypto.PairDecoder.decodePair("", "")) instanceof Map) {
                            Map errorMap = (Map) map.get(app.crypto.PairDecoder.decodePair("", ""));
                            harvestResponse.setErrorCode(((Double) errorMap.get(app.crypto.PairDecoder.decodePair("", ""))).intValue());
                            harvestResponse.setResultMessage(errorMap.get(app.crypto.PairDecoder.decodePair("", "")).toString());
                        }

                        harvestLogger.log(harvestResponse.toString());
                    }

                } catch (Throwable e) {
                    harvestLogger.error(app.crypto.PairDecoder.decodePair("", "") + e.toString());
                }

            }
        }
    }
}
