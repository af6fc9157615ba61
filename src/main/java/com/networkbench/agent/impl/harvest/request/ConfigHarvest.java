/*
 * Sends a config request and turns its JSON reply into harvest state. parseResponse hands the body
 * to parseBody, which parses it with Gson into a string-keyed map, reads one status field and
 * branches on it. One status value stores the raw reply through SharedPrefsWriter and passes the
 * map to ServerConfig.parseConfig. Another copies an error code and message into the
 * HarvestResponse. Any exception while parsing is logged and swallowed, so the caller always gets
 * back the response object it passed in. Separately, onConnectionOpened feeds a response header
 * into ServerConfig as the server clock base.
 */
package com.networkbench.agent.impl.harvest.request;

import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.SharedPrefsWriter;
import com.networkbench.agent.impl.logging.StringUtils;
import com.networkbench.com.google.gson.Gson;
import com.networkbench.com.google.gson.GsonBuilder;
import com.networkbench.com.google.gson.reflect.TypeToken;

import app.crypto.PairDecoder;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.Map;

public class ConfigHarvest extends HarvestRequest {
    /**
     * Header read in onConnectionOpened; its value becomes the server time base in
     * ServerConfig.updateServerTime.
     */
    private static final String RESPONSE_HEADER_NAME = PairDecoder.decode("", "");

    public ConfigHarvest(String domainName, boolean secure) {
        super(domainName, secure);
        setRequestPath(PairDecoder.decode("", ""));
    }

    private void handleError(HarvestResponse harvestResponse, Map<String, Object> responseMap) {
        harvestResponse.setStatus(PairDecoder.decode("", ""));
        // If the nested value is absent or not a JSON object, only the status is set and the error
        // code and message stay untouched.
        if (responseMap.get(PairDecoder.decode("", "")) instanceof Map) {
            Map result = (Map) responseMap.get(PairDecoder.decode("", ""));
            // Gson turns every JSON number into a Double when the target type is Object, hence the
            // Double cast before intValue; a missing code field throws here, and parseResponse
            // catches it.
            harvestResponse.setErrorCode(((Double) result.get(PairDecoder.decode("", ""))).intValue());
            harvestResponse.setResultMessage(result.get(PairDecoder.decode("", "")).toString());
        }
    }

    private void stripPrefix(String configLine) {
        // A null or empty reply is skipped, so nothing is written to shared preferences.
        if (!StringUtils.isEmpty(configLine)) {
            SharedPrefsWriter writer = new SharedPrefsWriter(AgentConfig2.getInstance().getContext());
            writer.save(PairDecoder.decode("", ""), configLine);
        }
    }

    @Override
    public String getUrl() {
        return buildUrl(PairDecoder.decode("", ""));
    }

    @Override
    public HarvestResponse parseResponse(String retValue, HarvestResponse response) {

        try {
            parseBody(response, retValue);
        } catch (Exception e) {
            // Malformed JSON, wrong field types and missing nested fields all end here; the
            // response then carries only the body set at the start of parseBody.
            logger.debug(PairDecoder.decode("", ""), e);
        }

        return response;
    }

    private void parseBody(HarvestResponse harvestResponse, String retValue) {
        // The body is set first so it survives even when the later parsing fails.
        harvestResponse.setResponseBody(retValue);
        logger.debug(PairDecoder.decode("", "") + retValue);
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();

        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        Map<String, Object> responseMap = gson.fromJson(retValue, type);
        // Gson returns null for empty input; an empty JSON object also stops here, leaving the
        // status unset.
        if (responseMap == null || responseMap.size() == 0) {
            logger.debug(PairDecoder.decode("", ""));
            return;
        }

        // A status value that is not a string throws ClassCastException, which parseResponse
        // catches.
        String status = (String) responseMap.get(PairDecoder.decode("", ""));

        if (PairDecoder.decode("", "").equals(status)) {
            // The raw reply is saved before the map is applied, so the saved copy exists even if
            // applying the config throws.
            stripPrefix(retValue);
            handleStatusMap(harvestResponse, responseMap);
        } else if (PairDecoder.decode("", "").equals(status)) {
            handleError(harvestResponse, responseMap);
        }

    }

    @Override
    public void onConnectionOpened(HttpURLConnection connection) {
        // Without the header the previous server time base is kept.
        if (connection.getHeaderField(RESPONSE_HEADER_NAME) == null) {
            return;
        }
        ServerConfig.getInstance().updateServerTime(connection.getHeaderField(RESPONSE_HEADER_NAME));
    }

    private void handleStatusMap(HarvestResponse harvestResponse, Map<String, Object> responseMap) {
        harvestResponse.setStatus(PairDecoder.decode("", ""));
        logger.debug(PairDecoder.decode("", "") + responseMap.get(PairDecoder.decode("", "")));
        // An absent key yields an empty result message instead of a null one.
        harvestResponse.setResultMessage(responseMap.containsKey(PairDecoder.decode("", ""))
                ? responseMap.get(PairDecoder.decode("", "")).toString() : "");
        applyConfig(responseMap);
    }

    private void applyConfig(Map<String, Object> responseMap) {
        ServerConfig serverConfig = ServerConfig.getInstance();
        serverConfig.parseConfig(responseMap);
    }

}
