/*
 * Builds a report of app, channel, device and network details, serializes it with Gson and sends
 * it through PageLoader. A success response is parsed only if it is valid JSON, and a matching
 * decoded field sets a persisted GTConfig boolean. Once that boolean is set, later reports send 0
 * instead of 1 in one field. Failures are only logged.
 */
package app.config;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.base.common.BuildConfig_;
import com.base.common.GTConfig;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.MainApplication;
import app.channel2.ChannelInfo;
import app.crypto.PairDecoder;
import app.util.DeviceUtils;
import app.trade.main.ValueHolder;
import app.json.JsonUtils;
import app.log2.Logger;
import screen.ScreenUtil;

/**
 * App信息上报
 */
public class AppInfoReporter {


	/**
	 * Assumes the decoded service name yields a ConnectivityManager; returns false when there is
	 * no active network.
	 */
	public static boolean isVpnConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(PairDecoder.decodePair("", ""));

		// API 23 and above check the active network's transports, while older releases compare the
		// legacy network type.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
			return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
		} else {
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_VPN;
		}
	}

	/**
	 * 上报
	 */
	public static void reportAppInfo(Activity activity) {
		// HashMap gives no fixed key order in the serialized JSON.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
		map.put(PairDecoder.decodePair("", ""), BuildConfig_.getApplicationId());
		map.put(PairDecoder.decodePair("", ""), BuildConfig_.getVersionCode());
		map.put(PairDecoder.decodePair("", ""), ChannelInfo.channel);
		map.put(PairDecoder.decodePair("", ""), ChannelInfo.version);
		map.put(PairDecoder.decodePair("", ""), ChannelInfo.deviceId);
		String applicationName = activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();
		map.put(PairDecoder.decodePair("", ""), applicationName);
		map.put(PairDecoder.decodePair("", ""), ScreenUtil.getDeviceName(activity));
		map.put(PairDecoder.decodePair("", ""), ChannelInfo.buildId);
		// VPN state is sent as 1 or 0 rather than a boolean.
		map.put(PairDecoder.decodePair("", ""), isVpnConnected(activity) ? 1 : 0);
		map.put(PairDecoder.decodePair("", ""), DeviceUtils.getDeviceId2(MainApplication.getApp()));
		map.put(PairDecoder.decodePair("", ""), ValueHolder.getValue());
		// Sends 1 until a successful response has set the stored flag, then 0 on every later
		// report.
		if (!GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""))) {
			map.put(PairDecoder.decodePair("", ""), 1);
		} else {
			map.put(PairDecoder.decodePair("", ""), 0);
		}
		Gson gson = new Gson();
		String col1 = PairDecoder.decodePair("", "");
		Log.i(Logger.tag, col1 + PairDecoder.decodePair("", "") + map.toString());
		PageLoader loader = new PageLoader(PairDecoder.decodePair("", ""));
		// The raw callback type makes response an Object, so its text form is what gets checked
		// and parsed.
		loader.requestWithBody(activity, col1, gson.toJson(map), "", new ReportCallback() {
			@Override
			public void onSuccess(Object response) {
				Log.i(Logger.tag, PairDecoder.decodePair("", "") + response.toString());
				if (JsonUtils.isValidJson(response.toString())) {
					try {
						JSONObject jsonObject = new JSONObject(response.toString());
						// Only an exact string match on the decoded field sets the flag; parse
						// errors are ignored.
						if (jsonObject.optString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
							GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), true);
						}
					} catch (Exception ignored) {
					}
				}
			}

			@Override
			public void onFailure(String filed, String msg) {
				// No retry follows a failure, and the flag stays unset.
				Logger.logDebug(Logger.tag, PairDecoder.decodePair("", "") + msg);
			}
		});
	}

}
