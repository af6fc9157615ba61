/*
 * Stand-in for the X5 web view SDK (com.tencent.smtt), which is not served: hands on to the
 * android.webkit.WebResourceRequest of the load.
 */
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    boolean isForMainFrame();

    Uri getUrl();
}
