/*
 * Describes one web-view resource that failed to load: the URL is fixed when built, and method,
 * headers, status code and error text are set afterwards. WebViewErrorCollector builds these for
 * page errors and hands them to PingUtils.
 */
package com.networkbench.agent.impl.webview;

import java.util.Map;

/**
 * A web-view resource that failed to load: its URL, method, headers, status and error text.
 */
public class ResponseCallback {

    /**
     * Set directly by callers; WebViewErrorCollector sets it to true on every record it builds.
     */
    public boolean isMainFrame;
    private final String url;
    private String method;
    private Map requestHeaders;
    /**
     * Holds the mapped status, not the raw web-view error code, when filled by
     * WebViewErrorCollector.
     */
    private int statusCode;
    private String errorDescription;

    public ResponseCallback(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setRequestHeaders(Map requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }
}
