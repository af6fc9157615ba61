package com.networkbench.agent.impl.harvest;

/**
 * The library an HTTP transaction went through.
 */
public enum HttpLibType {
    URLConnection,
    HttpClient,
    OkHttp,
    Webview,
    WebviewAJAX,
    WebViewResource
}
