/*
 * Selects the day keys of a map that fall between two timestamps, comparing whole days after both
 * bounds are cut back to local midnight. findLogDates parses each key with one date pattern, keeps
 * the keys inside the inclusive day range and returns them re-formatted with that pattern. When no
 * key matches, it returns only the end day and creates an empty file for that day in the cache
 * directory. A start after the end, or any failure, is logged and yields an empty array.
 */
package com.networkbench.agent.impl.plugin.logs;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.logging.AgentLog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LogDateIndex {
    private static final String TAG = PairDecoder.decodePair("", "");
    private long startTime;
    private long endTime;
    /**
     * Only the keys are read here; each must parse with the date pattern.
     */
    private Map<String, Long> dateCounts;
    private String cacheDir;

    public LogDateIndex(long startTime, long endTime, Map<String, Long> dateCounts, String cacheDir) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.dateCounts = dateCounts;
        this.cacheDir = cacheDir;
    }

    public String[] findLogDates() {
        String[] empty = new String[0];
        // Equal timestamps pass this check and give a one-day range.
        if (this.startTime > this.endTime) {
            AgentLog.debug(TAG, PairDecoder.decodePair("", ""));
            return empty;
        }
        try {
            // The same pattern parses the keys and formats the results, so the returned strings
            // are the parsed keys in normalized form. A single key that fails to parse ends the
            // whole call with an empty array.
            SimpleDateFormat ft = new SimpleDateFormat(PairDecoder.decodePair("", ""));
            // Truncation makes the range cover whole days. For example, a start at 15:30 on the
            // 1st and an end at 09:00 on the 3rd keeps the keys for the 1st, 2nd and 3rd, even
            // though the end falls in the morning.
            Date startDate = truncateToDay(new Date(this.startTime));
            Date endDate = truncateToDay(new Date(this.endTime));
            List<String> validDates = new ArrayList<>(10);
            Iterator<Map.Entry<String, Long>> it = this.dateCounts.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Long> entry = it.next();
                Date date = ft.parse(entry.getKey());
                if (date.compareTo(startDate) >= 0) {
                    if (date.compareTo(endDate) <= 0) {
                        validDates.add(ft.format(date));
                    }
                }
            }
            // No known day falls in the range: fall back to the end day and create its marker file
            if (validDates.size() == 0) {
                String date2 = ft.format(endDate);
                AgentLog.info(TAG, PairDecoder.decodePair("", "") + date2);
                validDates.add(date2);
                // The file is named by the millisecond value of the end day's local midnight, not
                // by the formatted date string.
                ensureFile(this.cacheDir + File.separator + endDate.getTime());
            }
            return (String[]) validDates.toArray(new String[0]);
        } catch (Throwable e) {
            AgentLog.logThrowable(TAG, PairDecoder.decodePair("", ""), e);
            return empty;
        }
    }

    /**
     * Creates the parent directories if they are missing, then the file. An existing file is left
     * as it is, and the boolean results of mkdirs and createNewFile are ignored.
     */
    private void ensureFile(String path) throws IOException {
        AgentLog.info(TAG, PairDecoder.decodePair("", "") + path);
        File f = new File(path);
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        if (!f.exists()) {
            f.createNewFile();
        }
    }

    private Date truncateToDay(Date date) {
        // Calendar.getInstance uses the default time zone, so "midnight" is local time.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        clearTimeOfDay(cal);
        return cal.getTime();
    }

    private void clearTimeOfDay(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }
}
