/*
 * Stand-in for the X5 web view SDK (com.tencent.smtt), which is not served: there is no X5 core to download or
 * load, so initialisation completes at once through the callback, reporting that pages run on the system web view.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    private static TbsListener tbsListener;

    /** Kept for the X5 core's download and install events; no core is ever downloaded here. */
    public static void setTbsListener(TbsListener listener) {
        tbsListener = listener;
    }

    public static void preInit(Context context, PreInitCallback callback) {
        initX5Environment(context, callback);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
