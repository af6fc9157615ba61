/*
 * Finishes the activity, then overrides its exit transition with no animation.
 */
package util;

import android.app.Activity;

/**
 * 页面工具
 */
public final class ActivityUtils {

    /**
     * 浮层被拖走后关闭页面, 不再播放退出动画
     */
    public static void apply(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
