/*
 * Stand-in for the X5 web view SDK (com.tencent.smtt), which is not served: the X5 browser-chrome types; a custom
 * view callback is the android.webkit one handed on.
 */
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
