/*
 * Stand-in for the X5 web view SDK (com.tencent.smtt), which is not served: the answer to a JavaScript dialog,
 * as the X5 core's extension callbacks carry it.
 */
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
}
