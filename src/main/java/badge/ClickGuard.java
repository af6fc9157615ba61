/*
 * Sets the badge text to the count, capped at "99+": 99 shows "99", and 100 or more shows "99+".
 */
package badge;

import android.widget.TextView;

/**
 * 未读角标: 显示条数, 超过 99 显示 99+
 */
public class ClickGuard {

    public static void setBadgeCount(int count, TextView badgeView) {
        badgeView.setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
