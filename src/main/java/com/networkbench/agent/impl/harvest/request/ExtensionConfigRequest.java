/*
 * Requests the extension config for the current app token and fills a HarvestResponse from the
 * JSON reply. Parsing runs in stages, each with its own failure handling. Invalid JSON is logged
 * and dropped, and a missing status field ends parsing silently. A success status hands the nested
 * config object to the ConfigCache singleton, while an error status copies status, code and
 * message from the error entry. The base parseResponse then returns the same response object.
 */
package com.networkbench.agent.impl.harvest.request;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.data.c.ConfigCache;
import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.logging.StringUtils;
import com.networkbench.com.google.gson.Gson;
import com.networkbench.com.google.gson.GsonBuilder;
import com.networkbench.com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.json.JSONObject;

public class ExtensionConfigRequest extends HarvestRequest {

    public ExtensionConfigRequest(String host, boolean useHttps) {
        super(host, useHttps);
        this.setRequestPath(app.crypto.PairDecoder.decodePair("", ""));
    }

    @Override
    public String getUrl() {
        return buildTaskUrl();
    }

    @Override
    public HarvestResponse parseResponse(String resultMessage, HarvestResponse preResponse) {
        // A Throwable escaping the parse is printed, and the response is still returned with
        // whatever fields were already set.
        try {
            parseExtensionResponse(resultMessage, preResponse);
        }catch (Throwable e){
            e.printStackTrace();
        }

        return super.parseResponse(resultMessage, preResponse);

    }

    private void parseExtensionResponse(String str, HarvestResponse preResponse) {
        // A null response or an empty body returns before the body is stored.
        if (preResponse == null) {
            return;
        }

        if (StringUtils.isEmpty(str)) {
            return;
        }

        preResponse.setResponseBody(str);

        // Held on this instance so that concurrent parses through one request do not interleave
        // their writes.
        synchronized (this) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(str);
            } catch (Throwable e) {
                logger.log(app.crypto.PairDecoder.decodePair("", ""), e);
                return;
            }

            String harvestSustainResult;
            // A reply without the status field ends here with only the body stored.
            try {
                harvestSustainResult = jsonObject.getString(app.crypto.PairDecoder.decodePair("", ""));
            } catch (Throwable e) {
                return;
            }

            try {
                if (harvestSustainResult.equals(app.crypto.PairDecoder.decodePair("", ""))) {
                    JSONObject configJsonObject = jsonObject
                            .getJSONObject(app.crypto.PairDecoder.decodePair("", ""));

                    try {
                        preResponse.setExtensionConfig(ConfigCache.getInstance().parseConfig(configJsonObject));
                    } catch (Throwable ignored) {
                        // failures while applying the extension config are not logged
                    }

                } else if (harvestSustainResult.equals(app.crypto.PairDecoder.decodePair("", ""))) {

                    Gson gson = new GsonBuilder().create();
                    // Gson maps untyped JSON numbers to Double, hence the cast and truncation
                    // below: 404.0 becomes 404.
                    Map<String, Object> map = gson.fromJson(str, new TypeToken<Map<String, Object>>() {
                    }.getType());
                    preResponse.setStatus(app.crypto.PairDecoder.decodePair("", ""));
                    // Code and message are copied only when the error entry is an object.
                    if (map.get(app.crypto.PairDecoder.decodePair("", "")) instanceof Map) {
                        Map errorMap = (Map) map.get(app.crypto.PairDecoder.decodePair("", ""));
                        preResponse.setErrorCode(((Double) errorMap.get(app.crypto.PairDecoder.decodePair("", ""))).intValue());
                        preResponse.setResultMessage(errorMap.get(app.crypto.PairDecoder.decodePair("", "")).toString());
                    }
                    logger.log(preResponse.toString());

                }
            } catch (Throwable e) {
                logger.log(app.crypto.PairDecoder.decodePair("", ""), e);
            }


        }
    }

    /**
     * Joins a fixed segment, the task data version, a second segment and the app token, then
     * passes the result to buildUrl.
     */
    private String buildTaskUrl() {
        return buildUrl(app.crypto.PairDecoder.decodePair("", "") + NBSAgent.getTaskDataVersion() +
                app.crypto.PairDecoder.decodePair("", "") + AgentConfig2.getInstance().getAppToken());
    }

}
