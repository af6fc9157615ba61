// Stand-in for the nebula (mPaaS H5) content provider: a type the agent's web-view client hands on unread.
package com.alipay.mobile.nebula.appcenter.api;

public interface H5ContentProvider {
}
