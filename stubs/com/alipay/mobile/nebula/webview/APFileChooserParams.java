// Stand-in for the nebula (mPaaS H5) web view's APFileChooserParams: a type the agent's web-view clients hand on unread.
package com.alipay.mobile.nebula.webview;

public interface APFileChooserParams {
}
