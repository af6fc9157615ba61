/*
 * Singleton and static helpers for screen metrics, dp-to-pixel conversion, system bar heights,
 * status bar icon colour, phone-number checks and device descriptions. Most methods take a Context
 * and read its DisplayMetrics or resources directly. The no-argument getDeviceId uses appContext
 * instead, which init must set first, or it returns an empty string. Many methods are aliases that
 * delegate to one core method, so changing that core method changes all of them.
 */
package screen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import java.util.regex.Pattern;

/**
 * 屏幕与设备工具: 密度、尺寸换算、状态栏高度、设备信息
 */
public class ScreenUtil {

    public static ScreenUtil instance;

    /** 手机号: 1开头的11位数字 */
    public static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Set by init and null until then, and static, so every caller of the no-argument getDeviceId
     * shares it.
     */
    public static Context appContext;

    public static ScreenUtil getInstance() {
        if (instance == null) {
            instance = new ScreenUtil();
        }
        return instance;
    }

    public static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 记录应用的Context, 供无参的设备信息查询使用
     */
    public void init(Context context) {
        // The application context is stored rather than the one passed in, so an Activity passed
        // here is not kept alive.
        appContext = context.getApplicationContext();
    }

    public float getDensity(Context context) {
        return metrics(context).density;
    }

    /**
     * getScale, getDensityScale, dp and toPixels all return the bare density factor rather than a
     * converted size.
     */
    public float getScale(Context context) {
        return getDensity(context);
    }

    public float getDensityScale(Context context) {
        return getDensity(context);
    }

    public float dp(Context context) {
        return getDensity(context);
    }

    public float toPixels(Context context) {
        return getDensity(context);
    }

    /**
     * dp转px
     */
    public int dp2px(float dp, Context context) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, so 10dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public int dpToPx(float dp, Context context) {
        return dp2px(dp, context);
    }

    public int scale(float dp, Context context) {
        return dp2px(dp, context);
    }

    public int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public int getWidth(Context context) {
        return getScreenWidth(context);
    }

    public int getHeight(Context context) {
        return getScreenHeight(context);
    }

    /**
     * 状态栏高度
     */
    public int getStatusBarHeight(View view) {
        // Looks up the platform's own dimen resource by name through the view's context.
        return systemDimension(view.getContext(), "status_bar_height");
    }

    public int getStatusHeight(View view) {
        return getStatusBarHeight(view);
    }

    public int getStatusBarSize(View view) {
        return getStatusBarHeight(view);
    }

    public int getTopHeight(View view) {
        return getStatusBarHeight(view);
    }

    /**
     * Returns the status bar height, and the view only supplies the context.
     */
    public int getViewHeight(View view) {
        return getStatusBarHeight(view);
    }

    /**
     * 导航栏高度
     */
    public int getNavigationBarHeight(Context context) {
        return systemDimension(context, "navigation_bar_height");
    }

    public static int systemDimension(Context context, String name) {
        int resId = context.getResources().getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, and that case gives a height of 0 instead
        // of an exception.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 弹窗相对锚点的横向偏移
     */
    public int getOffsetX(Activity activity) {
        // Returns 0 for every activity, so popups get no horizontal shift.
        return 0;
    }

    /**
     * 设置状态栏文字颜色, 成功返回true
     */
    public boolean trySetStatusBarFont(Window window, boolean dark) {
        // The light-status-bar flag exists from API 23 (M), so older releases and a null window
        // report false.
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            // Setting the light-status-bar flag gives dark icons on a light bar. The bit
            // operations leave every other visibility flag as it was.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        return true;
    }

    public void setStatusBarFont(Window window, boolean dark) {
        trySetStatusBarFont(window, dark);
    }

    public boolean isPhoneNumber(String phone) {
        // Needs exactly 11 digits, a leading 1 and a second digit from 3 to 9. Null gives false
        // instead of an exception.
        return phone != null && PHONE_PATTERN.matcher(phone).matches();
    }

    public boolean isValidPhone(String phone) {
        return isPhoneNumber(phone);
    }

    public boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    public String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes an empty string, so callers never receive null.
        return id == null ? "" : id;
    }

    public static String getDeviceId() {
        // Before init this returns an empty string without querying settings.
        return appContext == null ? "" : getInstance().getDeviceId(appContext);
    }

    public String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getDeviceName(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceInfo(Context context) {
        return getDeviceName(context) + " Android " + Build.VERSION.RELEASE + " " + getScreenSize(context);
    }

    public static String getScreenInfo(Context context) {
        return Build.BRAND + " " + Build.MODEL + " " + getScreenSize(context);
    }

    public static String getScreenSize(Context context) {
        DisplayMetrics dm = metrics(context);
        // Reports width by height in pixels, for example "1080x2340".
        return dm.widthPixels + "x" + dm.heightPixels;
    }
}
