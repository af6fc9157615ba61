/*
 * Holds six string constants that are decoded once when the class loads. It also checks whether
 * the device has a connected active network, using a system service looked up by a decoded name
 * and cast to ConnectivityManager.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.crypto.PairDecoder;

public class NetworkUtils {
	
	public static final String textOne = PairDecoder.decodePair("", "");
	public static final String textTwo = PairDecoder.decodePair("", "");
	public static final String textThree = PairDecoder.decodePair("", "");
	public static final String textFour = PairDecoder.decodePair("", "");
	public static final String textFive = PairDecoder.decodePair("", "");
	public static final String textSix = PairDecoder.decodePair("", "");
	
    public static boolean isNetworkConnected(Context caller) {
        ConnectivityManager cm = (ConnectivityManager) caller.getSystemService(PairDecoder.decodePair("", ""));
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Returns false when there is no active network, as well as when that network is not
        // connected.
        return netInfo != null && netInfo.isConnected();
    }
	
}
