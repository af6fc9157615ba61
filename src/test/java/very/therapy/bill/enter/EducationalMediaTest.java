/*
 * Checks with Robolectric that EducationalMedia shows one notice at a time and moves to the next
 * after each notice duration, wrapping from last to first. It also checks that a tap reports the
 * shown index, and that the bar holds still after stopRotation or when it has a single notice.
 * Each test advances the main looper by set times with idleFor, then reads the visible child
 * through shown.
 */
package very.therapy.bill.enter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The quotes page's notice bar: one notice at a time, in turn, and a tap opens the one shown. */
@RunWith(RobolectricTestRunner.class)
public class EducationalMediaTest {

    /**
     * Returns the index of the only visible child, or -1 if none is visible. A second visible
     * child fails the assertion.
     */
    private static int shown(EducationalMedia view) {
        int index = -1;
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertEquals("one notice at a time", -1, index);
                index = i;
            }
        }
        return index;
    }

    @Test
    public void noticesTakeTurnsAndWrapAroundAndATapReportsTheShownOne() {
        EducationalMedia view = new EducationalMedia(RuntimeEnvironment.getApplication());
        view.setNoticeDuration(1000);
        view.setNoticeList(Arrays.asList("a", "b", "c"), Color.BLACK, 12f, 1, false);
        final int[] tapped = {-1};
        view.setOnItemClickListener(new EducationalMedia.OnItemClickListener() {
            @Override
            public void onItemClick(TextView textView, int position) {
                tapped[0] = position;
            }
        });
        assertEquals(0, shown(view));
        // Three notices at 1000 ms each: three steps go 0 to 1, then 2, then wrap to 0.
        int[] expected = {1, 2, 0};
        for (int next : expected) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertEquals(next, shown(view));
        }
        // A fourth step lands on index 1, so the tap must report 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        view.performClick();
        assertEquals(1, tapped[0]);

        view.stopRotation();
        // Five turns' worth of time passes, yet the shown index stays 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(1, shown(view));
    }

    @Test
    public void aSingleNoticeStaysWithoutRotating() {
        EducationalMedia view = new EducationalMedia(RuntimeEnvironment.getApplication());
        view.setNoticeList(Collections.singletonList("a"), Color.BLACK, 12f, 1, false);
        // With one notice, startRotation leaves rotating false, and index 0 holds through 20000
        // ms.
        view.startRotation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20000));
        assertEquals(0, shown(view));
        assertEquals(false, view.rotating);
    }
}
