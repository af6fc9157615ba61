/*
 * Turns web view callbacks into monitoring records: a failed resource load, a received response,
 * and the JSON answer of a page timing script. Errors and responses are each wrapped in a per-URL
 * object. Their status goes through recordStatus into PingUtils.urlStatusMap, and the object is
 * then handed to PingUtils. Timing answers are parsed into a WebViewTimingReport whose builders
 * are filled by reflection, and the report is queued on the harvest data only while web view
 * collection is enabled. Each public method catches its own exceptions, so a malformed callback is
 * logged or dropped instead of propagating to the caller.
 */
package com.networkbench.agent.impl.webview.client;

import android.annotation.TargetApi;
import android.text.TextUtils;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.harvest.Harvest;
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
import com.networkbench.agent.impl.webview.data.PageTimingRecord;
import com.networkbench.agent.impl.webview.data.ResourceTimingRecord;
import com.networkbench.agent.impl.webview.data.WebViewTimingReport;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebResourceReporter {
    public static final boolean DEBUG = false;
    private static AgentLogger logger = LoggerFactory.getLogger();

    /**
     * Records a failed load. The web view error code is mapped once for the callback and again for
     * the status map, both through WebViewErrorCodes.toStatusCode. A null description, URL or
     * request throws inside the try and ends up only in the error log.
     */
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

            // Stores the mapped status under the URL before the record is handed to PingUtils,
            // with the ignore rules applied.
            recordStatus(url, WebViewErrorCodes.toStatusCode(status));

            // A URL equal to the page URL marks the record as main frame even when the request
            // reported it was not.
            if (mainframePageURL != null && mainframePageURL.equals(url)) {
                responseCallback.isMainFrame = true;
            }

            PingUtils.addErrorData(responseCallback);
        } catch (Exception e) {
            AgentConfig2.LOG.error(PairDecoder.decodePair("", "") + e.getMessage());
        }
    }

    /**
     * Puts the status into PingUtils.urlStatusMap keyed by URL. The ignore check runs only for a
     * non-empty URL with a running agent that has a harvest configuration; otherwise the status is
     * stored as given. For example, a 404 whose URL and status match an ignore rule is stored as
     * 200, while a null or empty URL is still put with its original status.
     */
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

    /**
     * The answer of the timing script: a JSON array of the page's timing, then each resource's, every entry with the
     * members named as its record's fields. It goes to the harvest as a timing report.
     */
    public static void reportTiming(String result) {
        try {
            // With web view collection off, the result is neither parsed nor queued.
            if (!Harvest.isWebView_enabled()) {
                return;
            }
            // Entry 0 is always read as the page and entries from 1 on as resources, so a
            // one-entry array gives a report with no resources. An empty array or non-JSON text
            // throws here and is swallowed, and no report is queued.
            JSONArray entries = new JSONArray(result);
            WebViewTimingReport report = new WebViewTimingReport();
            report.getPageSegment().add(fill(new PageTimingRecord.PageTimingBuilder(), entries.getJSONObject(0)).build());
            for (int i = 1; i < entries.length(); i++) {
                report.getResourceSegment().add(fill(new ResourceTimingRecord.ResourceTimingBuilder(), entries.getJSONObject(i)).build());
            }
            // The report is queued only after every entry has built, so a failure partway leaves
            // nothing half-added.
            Harvest.getInstance().getHarvestData().webViewTimings.add(report);
        } catch (Throwable e) {
            // a page without timing answers no array
        }
    }

    /** Gives each member of the entry to the builder's setter of its name (navigationStart to setNavigationStart). */
    private static <T> T fill(T builder, JSONObject entry) throws Exception {
        // getMethods returns public methods, including inherited ones, so setters that a builder
        // inherits are filled too.
        for (Method setter : builder.getClass().getMethods()) {
            String name = setter.getName();
            if (name.startsWith("set") && setter.getParameterTypes().length == 1) {
                // Drops the "set" prefix and lowercases the next character, e.g. setLoadEventEnd
                // becomes loadEventEnd.
                String member = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                if (entry.has(member)) {
                    // An int parameter gets getInt, and every other parameter type gets getString.
                    // Members absent from the entry leave the builder's default, and a conversion
                    // or invoke failure is thrown up to reportTiming.
                    setter.invoke(builder, setter.getParameterTypes()[0] == int.class ? entry.getInt(member) : entry.getString(member));
                }
            }
        }
        return builder;
    }

    /**
     * Records a received response. A response for the page URL that the request says is not main
     * frame is logged and skipped, so it adds no status entry and no record. Otherwise every
     * request and response field goes into an ActionDataSerializer marked hasResponse, the status
     * goes through recordStatus, and the object is passed to PingUtils.
     */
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

            // The body stream is passed on unread; this method neither reads nor closes it.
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
