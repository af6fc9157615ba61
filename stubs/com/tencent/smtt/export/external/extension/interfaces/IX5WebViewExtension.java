/*
 * Stand-in for the X5 web view SDK (com.tencent.smtt), which is not served: the X5 core's own view, which
 * only the X5 core's extension callbacks carry.
 */
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebViewExtension {
}
