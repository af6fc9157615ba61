/*
 * Stand-in for the X5 web view SDK (com.tencent.smtt), which is not served: the X5 value callback is the
 * android.webkit one.
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
