/*
 * Stand-in for the X5 web view SDK (com.tencent.smtt), which is not served: an SSL error of a page load;
 * the WebView gives one that describes the android.net.http.SslError it got.
 */
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
