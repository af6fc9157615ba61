/*
 * Holds what is known about one loaded web-view resource: the URL is fixed at construction, and
 * request and response details are filled in afterwards through setters. Among the private fields,
 * only the URL, method, MIME type and status code can be read back here; headers, gesture, body,
 * encoding and reason phrase are written but have no getters.
 */
package com.networkbench.agent.impl.webview;

import java.io.InputStream;
import java.util.Map;

/**
 * A web-view resource that loaded: its request (URL, method, headers, gesture) and its response.
 */
public class ActionDataSerializer {

    /**
     * Both public flags are set directly by callers rather than through setters, and both default
     * to false.
     */
    public boolean isMainFrame;
    public boolean hasResponse;
    private final String url;
    private String method;
    private Map requestHeaders;
    private boolean hasGesture;
    /**
     * The response body stream is only held; nothing here reads it or closes it.
     */
    private InputStream data;
    private String encoding;
    private String mimeType;
    private String reasonPhrase;
    private Map responseHeaders;
    /**
     * Stays 0 until setStatusCode is called.
     */
    private int statusCode;

    public ActionDataSerializer(String url) {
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

    public void setHasGesture(boolean hasGesture) {
        this.hasGesture = hasGesture;
    }

    public void setData(InputStream data) {
        this.data = data;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setReasonPhrase(String reasonPhrase) {
        this.reasonPhrase = reasonPhrase;
    }

    public void setResponseHeaders(Map responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
