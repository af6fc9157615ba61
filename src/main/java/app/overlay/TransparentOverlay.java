/*
 * setup clears the window and decor backgrounds and builds an OverlayLayout whose completion calls
 * ActivityUtils.apply on the activity; show then attaches that layout. setup must run before show,
 * because show uses the popup that setup creates, and findView returns null until then.
 */
package app.overlay;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import util.ActivityUtils;

import widget.OverlayLayout;

/**
 * Makes the activity window transparent and attaches an overlay layout to it.
 */
public class TransparentOverlay {

    public Activity activity;
    public OverlayLayout popup;

    public TransparentOverlay(Activity activity) {
        this.activity = activity;
    }

    public View findView(int resId) {
        if (popup != null) {
            return popup.findViewById(resId);
        }
        return null;
    }

    public OverlayLayout getPopup() {
        return popup;
    }

    public void setup() {
        Window window = activity.getWindow();
        // Color 0 is fully transparent, so whatever lies beneath shows through both the window and
        // the decor view.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.getDecorView().setBackgroundDrawable(new ColorDrawable(0));

        popup = new OverlayLayout(activity);
        popup.setListener(new OverlayLayout.Listener() {
            @Override
            public void onProgress(int dx, float dy) {
            }

            @Override
            public void onStart() {
            }

            // Only completion is handled: progress and start are ignored, and any direction
            // triggers ActivityUtils.apply.
            @Override
            public void onComplete(int direction) {
                ActivityUtils.apply(activity);
            }
        });
    }

    public void show() {
        popup.attach(activity);
    }

    public static TransparentOverlay create(Activity activity) {
        return new TransparentOverlay(activity);
    }
}
