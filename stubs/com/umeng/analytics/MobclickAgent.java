/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics), which is not served: there is no statistics server,
 * so page and session events are kept here (the pages open now and the screen in the foreground) and logged at
 * debug level.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    private static final String TAG = "MobclickAgent";

    private static volatile EScenarioType scenarioType = EScenarioType.E_UM_NORMAL;
    private static final Deque<String> openPages = new ArrayDeque<>();
    private static volatile String resumed;

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public static void onPageStart(String page) {
        synchronized (openPages) {
            openPages.push(page);
        }
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        synchronized (openPages) {
            openPages.remove(page);
        }
        Log.d(TAG, "page end " + page);
    }

    public static void onResume(Context context) {
        resumed = context.getClass().getName();
        Log.d(TAG, "resume " + resumed);
    }

    public static void onPause(Context context) {
        if (context.getClass().getName().equals(resumed)) {
            resumed = null;
        }
        Log.d(TAG, "pause " + context.getClass().getName());
    }
}
