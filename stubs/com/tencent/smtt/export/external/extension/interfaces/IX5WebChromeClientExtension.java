/*
 * Stand-in for the X5 web view SDK (com.tencent.smtt), which is not served: the X5 core's extra
 * browser-chrome callbacks, which the framework web view has no counterpart for.
 */
package com.tencent.smtt.export.external.extension.interfaces;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.tencent.smtt.export.external.interfaces.IX5WebViewBase;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.MediaAccessPermissionsCallback;

import java.util.HashMap;

public interface IX5WebChromeClientExtension {
    Object getX5WebChromeClientInstance();

    Context getApplicationContex();

    boolean onSavePassword(String host, String username, String password, boolean isNew, Message message);

    boolean onSavePassword(ValueCallback<String> callback, String id, String alg, String username, String password,
                           String sign, boolean obscured);

    boolean onAddFavorite(IX5WebViewExtension view, String url, String title, JsResult result);

    void onHitTestResultFinished(IX5WebViewExtension view, IX5WebViewBase.HitTestResult result);

    void onHitTestResultForPluginFinished(IX5WebViewExtension view, IX5WebViewBase.HitTestResult result, Bundle data);

    boolean onPageNotResponding(Runnable runnable);

    void openFileChooser(ValueCallback<Uri[]> callback, String acceptType, String capture);

    Object onMiscCallBack(String method, Bundle args);

    void onAllMetaDataFinished(IX5WebViewExtension view, HashMap<String, String> metaData);

    void onPromptScaleSaved(IX5WebViewExtension view);

    void onPromptNotScalable(IX5WebViewExtension view);

    void onPrintPage();

    void onColorModeChanged(long color);

    void onBackforwardFinished(int step);

    void onX5ReadModeAvailableChecked(HashMap<String, String> result);

    void addFlashView(View view, ViewGroup.LayoutParams params);

    void requestFullScreenFlash();

    void exitFullScreenFlash();

    void jsRequestFullScreen();

    void jsExitFullScreen();

    void h5videoRequestFullScreen(String videoUrl);

    void h5videoExitFullScreen(String videoUrl);

    void acquireWakeLock();

    void releaseWakeLock();

    View getVideoLoadingProgressView();

    void onPrepareX5ReadPageDataFinished(IX5WebViewExtension view, HashMap<String, String> data);

    boolean onPermissionRequest(String origin, long resources, MediaAccessPermissionsCallback callback);
}
