/*
 * Reports connectivity through Android's ConnectivityManager, which it looks up by a service name
 * obtained from PairDecoder. getNetworkType turns the active connection into a numeric code, and
 * isNetworkReady gives a yes-or-no answer for a given Context. isCurrentNetworkReady and
 * checkNetworkOrShowTip run that same check against the activity that AppActivities reports as
 * current. When the check fails, checkNetworkOrShowTip also builds a message from the network_msg
 * resource and passes it with the activity to showNetworkTip.
 */
package account;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.libs.base.AppActivities;

import app.crypto.PairDecoder;
import hyh.ph.bn.R;
import strings.StringHelper;

public class NetworkUtils {

    // 返回 0: 无网络, 1: 移动网络, 2: WiFi
    public static int getNetworkType(Context context) {
        // Starts at 0, so a null context, a missing service, or an absent or disconnected network
        // all return the no-network code. A connected network that is neither Wi-Fi nor mobile,
        // such as Ethernet, also stays 0.
        int netType = 0;
        if (context == null) {
            return netType;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(PairDecoder.decodePair("",
                        ""));
        // 获取网络状态
        if (connectivityManager == null) {
            return netType;
        }
        android.net.NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = 2;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                netType = 1;
            }
            Log.e(PairDecoder.decodePair("",
                    ""),
                    PairDecoder.decodePair("",
                            "") + netType);
        }
        return netType;
    }

    /**
     * 检测网络是否有效, 无效时交给 showNetworkTip 处理
     *
     * @return boolean 网络是否有效
     */
    public static boolean checkNetworkOrShowTip() {
        Activity activity = AppActivities.getSingleton().currentActivity();
        // With no current activity there is nothing to check against or show a tip on, so the
        // network is reported as not ready.
        if(activity == null){
            return false;
        }
        if (isNetworkReady(activity) == true) {
            return true;
        }
        String text = activity.getString(R.string.network_msg);
        String msg = StringHelper.format(text);

        showNetworkTip(activity, msg);
        return false;
    }

    public static boolean isNetworkReady(Context context) {
        if (context == null) {
            // A null context counts as ready, unlike getNetworkType, which returns 0 for a null
            // context.
            return true;
        }

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(PairDecoder.decodePair("",
                        ""));
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            return false;
        } else {
            // A network that exists but is not both connected and available counts as not ready.
            if (ni.isConnected() && ni.isAvailable()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 检测网络是否有效
     *
     * @return boolean 网络是否有效
     */
    public static boolean isCurrentNetworkReady() {
        return isNetworkReady(AppActivities.getSingleton().currentActivity());
    }

    public static void showNetworkTip(final Activity activity, final String msg){

    }
}
