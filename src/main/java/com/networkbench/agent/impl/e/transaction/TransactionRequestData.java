/*
 * Builds a request event by copying values out of a transaction state's TraceContext at
 * construction time. The constructor stamps the event with the current time and maps a zero status
 * code to -1. It can also record a stack trace of the calling thread, skipping frames that
 * isInternalFrame matches and keeping no more than the agent's stack trace limit. After that the
 * setters and getters work only on this object's own fields. The one exception is the two public
 * header maps, which are the context's own map objects.
 */
package com.networkbench.agent.impl.e.transaction;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.events.SceneType;
import com.networkbench.agent.impl.events.TransactionEvent;
import com.networkbench.agent.impl.harvest.HttpLibType;
import com.networkbench.agent.impl.harvest.RequestMethodType;
import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.a.a.TraceContext;

import java.util.HashMap;
import java.util.Map;

public class TransactionRequestData extends TransactionEvent {
    private static AgentLogger log = LoggerFactory.getLogger();
    private String url;
    private int statusCode;
    private String tag;
    private String stackTrace;
    private Map<String, Object> params;
    private String extra;
    private String appData;

    private String carrier;
    private RequestMethodType method;
    private String statusText;
    private String contentType;
    private HttpLibType libType = HttpLibType.URLConnection;
    private int errorCode;

    private String cdnIp;
    /**
     * These defaults are replaced in the constructor by the context's public header fields. From
     * then on, this event and the context share the same map objects.
     */
    public HashMap<String, String> requestHeaders = new HashMap<String, String>();
    public HashMap<String, String> responseHeaders = new HashMap<String, String>();

    private String appName;

    private Map headers;

    private String endpoint;

    /**
     * If the context URL is null the constructor returns at once. Every other field then keeps its
     * default: a null URL, status 0, HttpLibType.URLConnection and empty header maps.
     */
    public TransactionRequestData(NBSTransactionState state, String tag, Map<String, Object> params, String extra) {
        super(SceneType.REQUEST);
        TraceContext transactionData = state.getTransactionData();
        String url = transactionData.getUrl();
        String appData = transactionData.getAppData();
        if (url == null) {
            return;
        }
        this.url = url;

        int statusCode = transactionData.getStatusCode();
        // A status of 0 is recorded as -1, so a request with no status reads as -1 rather than 0.
        if (statusCode == 0) {
            statusCode = -1;
        }
        this.statusCode = statusCode;
        this.setTimestamp(System.currentTimeMillis());

        // Capture happens on the constructing thread. The trace therefore shows the caller of this
        // constructor, unless the context has stack traces turned off.
        if (transactionData.isStackTraceDisabled()) {
            stackTrace = "";
        } else {
            stackTrace = captureStackTrace();
        }

        this.tag = tag;

        this.params = params;

        this.carrier = transactionData.getCarrier();

        this.appData = appData;
        this.extra = extra;
        this.method = transactionData.getRequestMethod();

        this.statusText = transactionData.getStatusText();
        this.contentType = transactionData.getContentType();

        this.libType = transactionData.getHttpLibType();

        this.errorCode = transactionData.getErrorCode();

        this.cdnIp = transactionData.getCdnIp();
        this.requestHeaders = transactionData.requestHeaders;
        this.responseHeaders = transactionData.responseHeaders;
        this.appName = transactionData.getAppName();
        this.headers = transactionData.getHeaders();
        this.endpoint = transactionData.getEndpoint();
    }

    /**
     * Walks the current thread's frames from the innermost outward. Each frame that
     * isInternalFrame does not match is added on its own line, and frames it does match are
     * skipped without counting. With a limit of 3, the result is the first three frames that are
     * not filtered.
     */
    private String captureStackTrace() {
        StringBuilder stackTraceBuild = new StringBuilder();
        StackTraceElement[] currentFrames = Thread.currentThread().getStackTrace();
        int currentFramesLength = currentFrames.length;
        int tempSize = 0;
        StackTraceElement tempFrame;
        for (int i = 0; i < currentFramesLength; i++) {
            tempFrame = currentFrames[i];
            if (!isInternalFrame(tempFrame)) {
                stackTraceBuild.append(tempFrame.toString());
                if (i <= currentFramesLength - 1) {
                    stackTraceBuild.append("\n");
                }

                tempSize++;

                // The limit is read on every kept frame and counts only frames that were added.
                if (tempSize >= NBSAgent.getStackTraceLimit()) {
                    break;
                }

            }
        }

        return stackTraceBuild.toString();
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the map from the context's getHeaders() or from setHeaders. This is a separate field
     * from the public responseHeaders map.
     */
    public Map getResponseHeaders() {
        return headers;
    }

    public String getAppName() {
        return appName;
    }

    @Override
    public String toString() {
        // Joins labelled field values into one string. replaceAll then applies its first argument
        // as a regular expression to the whole text.
        return (w7.a_2.a("", "") + url
                + w7.a_2.a("", "") + statusCode
                + w7.a_2.a("", "") + tag
                + w7.a_2.a("", "") + stackTrace
                + w7.a_2.a("", "") + extra + w7.a_2.a("", "")
                + appData + w7.a_2.a("", "") + carrier
                + w7.a_2.a("", "") + statusText
                + w7.a_2.a("", "") + errorCode
                + w7.a_2.a("", "") + method
                + w7.a_2.a("", "") + contentType
                + w7.a_2.a("", "") + errorCode)
                .replaceAll(w7.a_2.a("", ""), w7.a_2.a("", ""));
    }

    public void setHeaders(Map headers) {
        this.headers = headers;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    /**
     * A frame counts as internal when its class matches the first prefix, whatever its method. It
     * also counts when its class and method match one of the two class-and-method prefix pairs.
     */
    private boolean isInternalFrame(StackTraceElement element) {
        String className = element.getClassName();
        String methodName = element.getMethodName();
        if (className.startsWith(w7.a_2.a("", ""))) {
            return true;
        }
        if (className.startsWith(w7.a_2.a("", "")) && methodName.startsWith(w7.a_2.a("", ""))) {
            return true;
        }
        if (className.startsWith(w7.a_2.a("", "")) && methodName.startsWith(w7.a_2.a("", ""))) {
            return true;
        }

        return false;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getCdnIp() {
        return cdnIp;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCarrier() {
        return carrier;
    }

    public RequestMethodType getMethod() {
        return method;
    }

    public String getAppData() {
        return appData;
    }

    public HttpLibType getLibType() {
        return libType;
    }

    public String getUrl() {
        return url;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getTag() {
        return tag;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public String getExtra() {
        return extra;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getContentType() {
        return contentType;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
