package com.networkbench.agent.impl.harvest;

import com.networkbench.agent.impl.data.c.ConfigCache;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.PairDecoder;

/**
 * What the collector answered to one request: the HTTP status (0 once a request class has taken the answer as
 * accepted), the error code of a refusal or a failed connection, and what the answer carried.
 */
public class HarvestResponse {

    /** The error of a response; 0 when there is none. */
    public static class ErrorCode {
        public final int statusCode;

        public ErrorCode(int statusCode) {
            this.statusCode = statusCode;
        }
    }

    private int statusCode;
    private ErrorCode errorCode = new ErrorCode(0);
    private String status = "";
    private String resultMessage = "";
    private String responseBody = "";
    private HarvestConfiguration configuration;
    private ConfigCache extensionConfig;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int code) {
        this.errorCode = new ErrorCode(code);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public HarvestConfiguration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(HarvestConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setExtensionConfig(ConfigCache extensionConfig) {
        this.extensionConfig = extensionConfig;
    }

    /** Accepted: no error code, and an HTTP success or an answer a request class accepted. */
    public boolean isOK() {
        return errorCode.statusCode == 0 && (statusCode == 0 || statusCode / 100 == 2);
    }

    /** Reads the collector's answer: a status, and the code and message of an error when the status is not success. */
    public void parseResult(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        status = json.optString(PairDecoder.decodePair("", ""));
        if (PairDecoder.decodePair("", "").equals(status)) {
            return;
        }
        JSONObject error = json.optJSONObject(PairDecoder.decodePair("", ""));
        if (error != null) {
            setErrorCode(error.optInt(PairDecoder.decodePair("", ""), -1));
            resultMessage = error.optString(PairDecoder.decodePair("", ""));
        }
    }

    @Override
    public String toString() {
        return PairDecoder.decodePair("", "") + statusCode + PairDecoder.decodePair("", "") + errorCode.statusCode
                + PairDecoder.decodePair("", "") + status + PairDecoder.decodePair("", "") + resultMessage;
    }
}
