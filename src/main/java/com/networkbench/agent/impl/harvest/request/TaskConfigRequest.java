/*
 * Requests the task configuration for the current app token and reads the JSON reply into a
 * HarvestResponse. parseResponse resets the status code to 0 and calls parseConfigResponse. That
 * method stores the body and, depending on the reply's status field, either attaches a parsed
 * HarvestConfiguration or fills in status, error code and message from the error entry. Unlike
 * ConfigHarvestRequest, it logs through the inherited logger and records no duration.
 */
package com.networkbench.agent.impl.harvest.request;

import android.text.TextUtils;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.harvest.HarvestConfiguration;
import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.com.google.gson.Gson;
import com.networkbench.com.google.gson.GsonBuilder;
import com.networkbench.com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.json.JSONObject;

public class TaskConfigRequest extends HarvestRequest {

    public TaskConfigRequest(String host, boolean useHttps) {
        super(host, useHttps);
        this.setRequestPath(app.crypto.PairDecoder.decodePair("", ""));
    }

    /**
     * Joins a fixed segment, the task data version, a second segment and the app token before
     * buildUrl adds the host.
     */
    private String buildTaskUrl() {
        return buildUrl(app.crypto.PairDecoder.decodePair("", "") + NBSAgent.getTaskDataVersion() +
                app.crypto.PairDecoder.decodePair("", "") + AgentConfig2.getInstance().getAppToken());
    }

    @Override
    public String getUrl() {
        return buildTaskUrl();
    }

    /**
     * The base parseResponse is not called; the same response is filled in place and returned.
     */
    @Override
    public HarvestResponse parseResponse(String resultMessage, HarvestResponse preResponse) {
        // set status code 0
        preResponse.setStatusCode(0);

        parseConfigResponse(preResponse, resultMessage);
        return preResponse;

    }


    public void parseConfigResponse(HarvestResponse harvestResponse, String str) {
        if (harvestResponse != null) {
            // A null response is ignored, and a null or empty body returns before the body is
            // stored.
            if (TextUtils.isEmpty(str)) {
                return;
            }
            harvestResponse.setResponseBody(str);

            // Parsing holds this instance's lock. Any Throwable, from a missing field, a non-JSON
            // body or a bad cast, is logged as an error, leaving the body set.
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
                        // Gson yields Double for untyped JSON numbers, so a code of 403.0 is cast
                        // and truncated to 403 below.
                        Map<String, Object> map = gson.fromJson(str, new TypeToken<Map<String, Object>>() {
                        }.getType());
                        harvestResponse.setStatus(app.crypto.PairDecoder.decodePair("", ""));
                        // Error code and message are copied only when the error entry is an
                        // object.
                        if (map.get(app.crypto.PairDecoder.decodePair("", "")) instanceof Map) {
                            Map errorMap = (Map) map.get(app.crypto.PairDecoder.decodePair("", ""));
                            harvestResponse.setErrorCode(((Double) errorMap.get(app.crypto.PairDecoder.decodePair("", ""))).intValue());
                            harvestResponse.setResultMessage(errorMap.get(app.crypto.PairDecoder.decodePair("", "")).toString());
                        }
                        logger.log(harvestResponse.toString());
                    }
                } catch (Throwable e) {
                    logger.error(app.crypto.PairDecoder.decodePair("", "") + e.toString());
                }
            }
        }
    }
}
