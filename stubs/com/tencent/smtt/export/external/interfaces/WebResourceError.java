/*
 * Stand-in for the X5 web view SDK (com.tencent.smtt), which is not served: hands on to the
 * android.webkit.WebResourceError of the failed load.
 */
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {
    int getErrorCode();

    CharSequence getDescription();
}
