package com.networkbench.agent.impl.webview.client;

import android.annotation.TargetApi;
import android.text.TextUtils;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.harvest.HarvestConfiguration;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.ErrRuleMatcher;
import com.networkbench.agent.impl.util.NBSAndroidAgentImpl;
import com.networkbench.agent.impl.util.PingUtils;
import com.networkbench.agent.impl.webview.ActionDataSerializer;
import com.networkbench.agent.impl.webview.ResponseCallback;
import com.networkbench.agent.impl.webview.WebViewErrorCodes;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;

import java.io.InputStream;
import java.util.Map;

public class WebResourceReporter {
    public static final boolean DEBUG = false;
    private static AgentLogger logger = LoggerFactory.getLogger();

    @TargetApi(23)
    public static void reportError(WebResourceRequest request, WebResourceError error, String mainframePageURL) {

        try {
            AgentConfig2.LOG.debug(PairDecoder.decodePair("", "") + mainframePageURL);

            int status = error.getErrorCode();
            String errorDesc = error.getDescription().toString();
            String method = request.getMethod();
            Map requestHeaders = request.getRequestHeaders();
            String url = request.getUrl().toString();
            boolean hasGesture = request.hasGesture();
            boolean isForMainFrame = request.isForMainFrame();


            ResponseCallback responseCallback = new ResponseCallback(url);
            responseCallback.isMainFrame = isForMainFrame;
            responseCallback.setStatusCode(WebViewErrorCodes.toStatusCode(status));
            responseCallback.setErrorDescription(errorDesc);
            responseCallback.setRequestHeaders(requestHeaders);
            responseCallback.setMethod(method);
            AgentConfig2.LOG.debug(PairDecoder.decodePair("", "") + url + PairDecoder.decodePair("", "") + method + PairDecoder.decodePair("", "") + isForMainFrame);

            recordStatus(url, WebViewErrorCodes.toStatusCode(status));

            if (mainframePageURL != null && mainframePageURL.equals(url)) {
                responseCallback.isMainFrame = true;
            }

            PingUtils.addErrorData(responseCallback);
        } catch (Exception e) {
            AgentConfig2.LOG.error(PairDecoder.decodePair("", "") + e.getMessage());
        }
    }

    private static void recordStatus(String url, int status) {
        // Statuses matched by the ignore rules are recorded as 200.
        if (!TextUtils.isEmpty(url)) {
            HarvestConfiguration mHarvestConfiguration = null;
            NBSAndroidAgentImpl agentImpl = NBSAgent.getImpl();
            if (agentImpl != null) {
                mHarvestConfiguration = agentImpl.getHarvestConfiguration();
            }
            if (mHarvestConfiguration != null && ErrRuleMatcher.isIgnored(url, status, mHarvestConfiguration.getIgnoreErrRules())) {
                status = 200;
            }
        }
        PingUtils.urlStatusMap.put(url, status);
    }

    @TargetApi(23)
    public static void reportResponse(WebResourceRequest request, WebResourceResponse response, String mainframePageURL) {

        try {
            String method = request.getMethod();
            Map requestHeaders = request.getRequestHeaders();
            String url = request.getUrl().toString();
            boolean hasGesture = request.hasGesture();
            boolean isForMainFrame = request.isForMainFrame();

            if (mainframePageURL != null && mainframePageURL.equals(url) && !isForMainFrame) {
                logger.debug(PairDecoder.decodePair("", "") + isForMainFrame + PairDecoder.decodePair("", "") + url);
                return;
            }
            logger.debug(PairDecoder.decodePair("", "") + method + PairDecoder.decodePair("", "") + url);

            InputStream data = response.getData();
            String encoding = response.getEncoding();
            String mimeType = response.getMimeType();
            String reasonPhrase = response.getReasonPhrase();
            Map responseHeaders = response.getResponseHeaders();
            int statusCode = response.getStatusCode();


            ActionDataSerializer actionDataSerializer = new ActionDataSerializer(url);
            actionDataSerializer.setMethod(method);
            actionDataSerializer.setRequestHeaders(requestHeaders);
            actionDataSerializer.setHasGesture(hasGesture);
            actionDataSerializer.isMainFrame = isForMainFrame;
            actionDataSerializer.hasResponse = true;
            actionDataSerializer.setData(data);
            actionDataSerializer.setEncoding(encoding);
            actionDataSerializer.setMimeType(mimeType);
            actionDataSerializer.setReasonPhrase(reasonPhrase);
            actionDataSerializer.setResponseHeaders(responseHeaders);
            actionDataSerializer.setStatusCode(statusCode);
            AgentConfig2.LOG.error(PairDecoder.decodePair("", "") + url + PairDecoder.decodePair("", "") + statusCode + PairDecoder.decodePair("", "") + isForMainFrame);
            recordStatus(url, statusCode);
            PingUtils.addResponseData(actionDataSerializer);
        } catch (Throwable e) {
            AgentConfig2.LOG.error(PairDecoder.decodePair("", "") + e.getMessage());
        }
    }
}
