// Stand-in for the UC web view's resource error (com.uc.webview.export): the android.webkit error, handed on.
package com.uc.webview.export;

public abstract class WebResourceError extends android.webkit.WebResourceError {
}
