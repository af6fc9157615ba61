/*
 * Static helpers for the Android device and WebView: clearing cookies and web storage, reading the
 * full screen size, hiding the soft keyboard, converting dp to pixels and reading ANDROID_ID. The
 * only shared state is the static enabled flag with its getter and setter.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebStorage;

import app.MainApplication;
import app.crypto.PairDecoder;

public class DeviceUtils {

    public static boolean enabled;

    /**
     * 清除WebView的Cookie和存储数据
     */
    public static void clearWebCookies() {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(MainApplication.getApp());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The method removes session cookies and then all cookies. flush writes the change to
        // storage, and sync follows. WebStorage is wiped on its own because it holds web storage
        // data rather than cookies.
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
        cookieSyncManager.sync();
        WebStorage.getInstance().deleteAllData();
    }

    //获取手机分辨率,返回[宽, 高]
    public static Integer[] getScreenSize(Window window) {
        // A null window gives null rather than an array, so callers must check.
        if (window == null)
            return null;

        Integer SCREEN[] = new Integer[2];
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics reports the whole display, including system bars, not just the app
        // window.
        window.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        SCREEN[0] = dm.widthPixels;
        SCREEN[1] = dm.heightPixels;
        return SCREEN;
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(PairDecoder.decodePair("", ""));
        if (imm != null) {
            // The decor view's token is used, so the keyboard hides whichever view has focus.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    //依据分辨率,根据dp设置px
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 1dp at density 1.5 gives 1.5
        // + 0.5 = 2.0, so 2.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 本机的设备号 (系统的 ANDROID_ID)
     */
    public static String getDeviceId2(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id becomes an empty string, so callers don't need a null check.
        return id == null ? "" : id;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        DeviceUtils.enabled = enabled;
    }
}
