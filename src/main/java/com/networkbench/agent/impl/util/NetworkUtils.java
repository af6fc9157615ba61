package com.networkbench.agent.impl.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonPrimitive;

import java.net.InetAddress;

/**
 * The network the device is on, and the rules on which HTTP statuses and URLs the agent reports.
 */
public final class NetworkUtils {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_OTHER = 3;

    /** Longest phase (ms) taken as a measurement. */
    private static final int MAX_DURATION = 60000;

    private NetworkUtils() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** {@link #TYPE_NONE}, {@link #TYPE_WIFI}, {@link #TYPE_MOBILE} or {@link #TYPE_OTHER}. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? TYPE_MOBILE : TYPE_OTHER;
    }

    /** The kind of network and its subtype name. */
    public static JsonArray getNetworkInfo(Context context) {
        NetworkInfo info = activeNetwork(context);
        JsonArray array = new JsonArray();
        array.add(new JsonPrimitive(getNetworkType(context)));
        array.add(new JsonPrimitive(info == null || info.getSubtypeName() == null ? "" : info.getSubtypeName()));
        return array;
    }

    /** The connection as the agent last saw it: kind and whether it is up. */
    public static JsonArray getConnectionInfo() {
        Context context = AgentConfig2.getInstance().getContext();
        JsonArray array = new JsonArray();
        array.add(new JsonPrimitive(getNetworkType(context)));
        array.add(new JsonPrimitive(isNetworkAvailable(context)));
        return array;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isHttpError(int statusCode) {
        return statusCode >= 400;
    }

    public static boolean isErrorStatus(int statusCode) {
        return statusCode >= 400;
    }

    /** Error statuses are reported; the rest are not. */
    public static boolean isReportableStatus(int statusCode) {
        return statusCode >= 400 || statusCode < 0;
    }

    /** An error status of a URL the collector's ignore rules leave out. */
    public static boolean isIgnoredError(int statusCode, String url) {
        return ErrRuleMatcher.isIgnored(url, statusCode, Harvest.getInstance().getConfiguration().getIgnoreErrRules());
    }

    /** The agent's own traffic to the collector is not reported. */
    public static boolean isFilteredUrl(String url) {
        String host = AgentConfig2.getInstance().getRedirectHost();
        return url == null || (!host.isEmpty() && url.startsWith(host));
    }

    public static boolean isValidDuration(int millis) {
        return millis >= 0 && millis < MAX_DURATION;
    }

    public static String resolveHost(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Throwable e) {
            return "";
        }
    }
}
