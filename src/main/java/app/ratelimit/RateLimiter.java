/*
 * Static helper that records timestamped events per key and counts how many fall inside a recent
 * window. init must run first: it creates the two stores and reads the package's last update time,
 * and every other method dereferences those stores. recordEvent appends a timestamp and removes
 * the key from the string set. isUnderLimit passes the count inside the window to a
 * CountPredicate.
 */
package app.ratelimit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.crypto.PairDecoder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RateLimiter {
    public static long installTime = -1L;
    public static TimestampStore timestampStore;
    public static StringSetStore setStore;
    public static ArrayList<String> recentKeys;

    /**
     * Returns true when at least one event for the key lies inside the window, for example
     * TimeUnit.HOURS with 1 gives 3,600,000 ms.
     */
    public static boolean allowWithin(TimeUnit timeUnit, long timeAmount, String key) {
        return isUnderLimitWithin(timeUnit, timeAmount, key, CountThresholdFactory.createGreaterThan(0));
    }

    public static void removeKey(String key) {
        timestampStore.removeKey(key);
        // ArrayList.remove(Object) drops only the first matching entry, and recordEvent adds the
        // key once for each event.
        recentKeys.remove(key);
    }

    public static void init(Context context) {
        timestampStore = new TimestampStore(context, PairDecoder.decodePair("",""));
        setStore = new StringSetStore(context, PairDecoder.decodePair("",""));
        if (recentKeys == null) {
            recentKeys = new ArrayList<>();
        }
        PackageInfo app;
        PackageManager pm = context.getPackageManager();
        try {
            app = pm.getPackageInfo(context.getPackageName(), 0);
            // installTime stays -1 if the package lookup fails.
            installTime = app.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    public static void recordEvent(String key) {
        timestampStore.addTimestamp(key, new Date().getTime());
        recentKeys.add(key);
        setStore.removeValue(key);
    }

    /**
     * With no stored timestamps it returns false without consulting the matcher. Example: timeout
     * 60,000 and now 1,000,000 give expire 940,000, so times 950,000 and 900,000 count 1.
     */
    public static boolean isUnderLimit(long timeout, String key, CountPredicate matcher) {
        List<Long> timestamps = timestampStore.getTimestamps(key);
        if (timestamps.isEmpty()) {
            return false;
        } else {
            int count = 0;
            for (long time : timestamps) {
                long expire = new Date().getTime() - timeout;
                if (time > expire) {
                    count++;
                }
            }
            return matcher.test(count);
        }
    }

    public static boolean isUnderLimitWithin(TimeUnit timeUnit, long timeAmount, String key, CountPredicate matcher) {
        return isUnderLimit(timeUnit.toMillis(timeAmount), key, matcher);
    }
}
