/*
 * Stand-in for the X5 web view SDK (com.tencent.smtt), which is not served: the X5 core's download and install
 * events.
 */
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int progress);
}
