package com.networkbench.agent.impl.floatbtnmanager;

import android.view.View;
import android.view.ViewParent;

/**
 * Finds the view a touch stands for: the nearest clickable view up from the one touched.
 */
public final class FloatButtonUtils {

    private FloatButtonUtils() {
    }

    public static View findTargetView(View view) {
        View current = view;
        while (current != null) {
            if (current.isClickable()) {
                return current;
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return null;
    }
}
