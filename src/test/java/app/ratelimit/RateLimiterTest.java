package app.ratelimit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The once-a-week notice of the main tabs: a key counts as seen while one of its events lies inside the window. */
@RunWith(RobolectricTestRunner.class)
public class RateLimiterTest {

    static final String KEY = "13800000000notice";

    @Before
    public void setUp() {
        RateLimiter.init(RuntimeEnvironment.getApplication());
    }

    /** The program's path: asked first (not seen), shown and recorded, asked again within the week. */
    @Test
    public void noticeShownOnceIsHeldBackForTheWeek() {
        assertFalse(RateLimiter.allowWithin(TimeUnit.DAYS, 7L, KEY));

        RateLimiter.recordEvent(KEY);

        assertTrue(RateLimiter.allowWithin(TimeUnit.DAYS, 7L, KEY));
        assertFalse(RateLimiter.allowWithin(TimeUnit.DAYS, 7L, KEY + "other"));
    }

    @Test
    public void eventsOlderThanTheWindowNoLongerCount() {
        long eightDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8);
        RateLimiter.timestampStore.addTimestamp(KEY, eightDaysAgo);

        assertFalse(RateLimiter.allowWithin(TimeUnit.DAYS, 7L, KEY));
        assertTrue(RateLimiter.allowWithin(TimeUnit.DAYS, 9L, KEY));
    }

    @Test
    public void thresholdCountsOnlyTheEventsInsideTheWindow() {
        long now = System.currentTimeMillis();
        RateLimiter.timestampStore.addTimestamp(KEY, now - TimeUnit.HOURS.toMillis(30));
        RateLimiter.timestampStore.addTimestamp(KEY, now - TimeUnit.HOURS.toMillis(2));
        RateLimiter.timestampStore.addTimestamp(KEY, now - TimeUnit.HOURS.toMillis(1));

        assertTrue(RateLimiter.isUnderLimitWithin(TimeUnit.DAYS, 1L, KEY, CountThresholdFactory.createGreaterThan(1)));
        assertFalse(RateLimiter.isUnderLimitWithin(TimeUnit.DAYS, 1L, KEY, CountThresholdFactory.createGreaterThan(2)));
    }

    @Test
    public void removedKeyStartsOver() {
        RateLimiter.recordEvent(KEY);

        RateLimiter.removeKey(KEY);

        assertFalse(RateLimiter.allowWithin(TimeUnit.DAYS, 7L, KEY));
        assertFalse(RateLimiter.recentKeys.contains(KEY));
    }

    /** A key recorded is taken out of the saved set, and the preferences are told so (and so write it). */
    @Test
    public void recordedKeyLeavesTheSavedSet() {
        // a key of its own: the recent keys are one list for all the tests
        String key = KEY + "set";
        assertFalse(RateLimiter.allowWithin(TimeUnit.DAYS, 7L, key));
        // test-only: the set as an earlier run saved it, with the key in it (the two stores' hidden file names are
        // one here, so it goes in after the timestamps are read, as they would not read a set)
        SharedPreferences prefs = RateLimiter.setStore.prefsLoader.getPreferences();
        prefs.edit().putStringSet(StringSetStore.keyValues, new HashSet<>(Collections.singleton(key))).commit();
        List<String> changed = new ArrayList<>();
        prefs.registerOnSharedPreferenceChangeListener((p, k) -> changed.add(k));

        RateLimiter.recordEvent(key);

        assertTrue(changed.contains(StringSetStore.keyValues));
        assertFalse(prefs.getStringSet(StringSetStore.keyValues, null).contains(key));
    }
}
