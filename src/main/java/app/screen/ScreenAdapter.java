/*
 * Rescales an activity's display metrics so the screen width spans 375 dp, while keeping the
 * user's font scale. ComWelcomeActivity, OriginalDensityActivity and NoScaleActivity instances are
 * left untouched. The first adapted activity captures the application's density and scaledDensity
 * and registers a callback that keeps scaledDensity current after configuration changes.
 */
package app.screen;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import blue.capture.toy.eight.NoScaleActivity;

import com.base.act.ComWelcomeActivity;

import injury.partly.couch.small.OriginalDensityActivity;

/**
 * <p>Description  : 屏幕适配.</p>
 */
public class ScreenAdapter {
    /**
     * 设计图的宽度
     */
    private static final float WIDTH = 375;
    /**
     * Base values taken from the application and shared by every activity adapted later.
     */
    public static float density;
    public static float scaledDensity;

    public static void adaptScreen(final Application application, Activity activity) {
        if (application == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        try {
            if (activity instanceof ComWelcomeActivity) {
                return;
            }
            if (activity instanceof OriginalDensityActivity) {
                return;
            }
            if (activity instanceof NoScaleActivity) {
                return;
            }
            DisplayMetrics appDm = application.getResources().getDisplayMetrics();
            // density is zero only before the first adapted activity, so the base values and the
            // callback are set up once.
            if (density == 0) {
                //初始化基准参数
                density = appDm.density;
                scaledDensity = appDm.scaledDensity;
                application.registerComponentCallbacks(new ComponentCallbacks() {
                    @Override
                    public void onConfigurationChanged(Configuration configuration) {
                        if (configuration != null) {
                            //配置变化时更新字体缩放比例
                            scaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                        }
                    }

                    @Override
                    public void onLowMemory() {
                    }
                });
            }
            // Example: a screen 1080 px wide gives density 2.88 and densityDpi (int)(160 × 2.88) =
            // 460. A base scaledDensity of 3.3 over a density of 3.0 keeps the 1.1 ratio, which
            // gives 3.168.
            final float targetDensity = appDm.widthPixels / WIDTH;
            final float targetScaledDensity = scaledDensity / density * targetDensity;
            final int targetDensityDpi = (int) (160 * targetDensity);

            DisplayMetrics activityDm = activity.getResources().getDisplayMetrics();
            activityDm.density = targetDensity;
            activityDm.scaledDensity = targetScaledDensity;
            activityDm.densityDpi = targetDensityDpi;
        } catch (Exception e) {
        }
    }
}
