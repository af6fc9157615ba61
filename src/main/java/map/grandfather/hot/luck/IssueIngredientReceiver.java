/*
 * A BroadcastReceiver that, on each broadcast matching its filter, asks
 * NetworkUtils.isNetworkReady and passes the result to one listener. register adds the receiver to
 * a Context and stores the listener. unregister removes the receiver and ignores the error if it
 * is not registered.
 */
package map.grandfather.hot.luck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import account.NetworkUtils;

import app.crypto.PairDecoder;

public class IssueIngredientReceiver extends BroadcastReceiver {
    // 网络状态监听回调接口
    public interface NetworkListener {
        void onNetworkChanged(boolean isAvailable);
    }
    
    public IntentFilter filter = new IntentFilter(PairDecoder.decodePair("",""));
    public NetworkListener listener;

    // 注册网络监听器
    public void register(Context context, NetworkListener listener) {
        if (filter != null) {
            context.registerReceiver(this, filter);
        }
        // Only one listener is held; a later register call replaces it.
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 检查网络是否可用
        boolean isNetworkAvailable = NetworkUtils.isNetworkReady(context);
        if (listener != null) {
            listener.onNetworkChanged(isNetworkAvailable);
        }
    }

    // 注销网络监听器
    public void unregister(Context context) {
        try {
            // Android throws IllegalArgumentException for a receiver that is not registered, so
            // calling this twice or before register does no harm.
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // 接收器未注册，忽略异常
        }
    }
}
