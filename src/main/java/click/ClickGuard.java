/*
 * Debounces taps with the monotonic elapsedRealtime clock. isFastClick and its four aliases share
 * one timestamp, so a passed tap on any guarded control holds back all of them for a second;
 * isAllowed keeps its own key and time, so only repeats of the same key are held back. All state
 * is static.
 */
package click;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class ClickGuard {

    public static final long MIN_CLICK_DELAY_TIME = 1000;

    public static long lastClickTime = 0;

    public static String lastKey;
    public static long lastKeyTime = 0;

    /**
     * 距上次有效点击不足 {@link #MIN_CLICK_DELAY_TIME} 时返回true, 否则记下这次点击并返回false
     */
    public static boolean isFastClick() {
        long currentTime = SystemClock.elapsedRealtime();
        // A zero timestamp means no tap yet, so the first tap passes; a blocked tap does not move
        // the timestamp. Example: taps at 1000, 1500 and 2100 ms pass, block and pass.
        if (lastClickTime != 0 && currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    public static boolean isRepeatedClick() {
        return isFastClick();
    }

    public static boolean isRapidClick() {
        return isFastClick();
    }

    public static boolean checkRefreshInterval() {
        return isFastClick();
    }

    /**
     * 同一内容在 {@link #MIN_CLICK_DELAY_TIME} 内只放行一次
     */
    public static boolean isAllowed(String key) {
        long currentTime = SystemClock.elapsedRealtime();
        // A different key passes at once and replaces the remembered one; a null key always
        // passes, because lastKey.equals(null) is false and a null lastKey skips the check.
        if (lastKey != null && lastKey.equals(key) && currentTime - lastKeyTime < MIN_CLICK_DELAY_TIME) {
            return false;
        }
        lastKey = key;
        lastKeyTime = currentTime;
        return true;
    }
}
