/*
 * Drives one countdown view on Robolectric's paused main looper: counts are started by hand, time
 * is moved on with idleFor, and the listener's onClick calls are tallied in a one-element array,
 * which the anonymous listener can write to although the local is final.
 */
package blue.reflect.cultural;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.DialogClickListener;

/** The account-status countdown: it shows while it runs, tells its listener when it ends, and a new start replaces the old count. */
@RunWith(RobolectricTestRunner.class)
public class OilBladeTest {

    @Test
    public void aCountEndsOnceAndARestartOrZeroStopsTheOldOne() {
        OilBlade view = new OilBlade(RuntimeEnvironment.getApplication());
        final int[] ended = {0};
        view.setClickListener(new DialogClickListener() {
            @Override
            public void onClick(int id) {
                ended[0]++;
            }
        });

        view.startCountDown(3000);
        assertEquals(View.VISIBLE, view.getVisibility());
        view.startCountDown(10000);
        // At 5 s the replaced 3 s count would already have ended, so a tally of 0 shows the
        // restart cancelled it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals("the replaced count does not end", 0, ended[0]);
        // 5 + 6 = 11 s passes the 10 s count's end, which fires onClick once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(1, ended[0]);

        view.startCountDown(3000);
        view.startCountDown(0);
        assertEquals(View.GONE, view.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(1, ended[0]);
    }
}
