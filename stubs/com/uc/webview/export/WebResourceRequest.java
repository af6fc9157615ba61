// Stand-in for the UC web view's resource request (com.uc.webview.export): the android.webkit request, handed on.
package com.uc.webview.export;

public interface WebResourceRequest extends android.webkit.WebResourceRequest {
}
