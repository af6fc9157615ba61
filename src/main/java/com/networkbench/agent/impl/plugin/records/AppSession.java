/*
 * A singleton that takes a JSON array of URL fragments and, for each one, scans the HTTP
 * transactions in the current harvest data. It counts the transactions whose URL contains that
 * fragment and sorts them into successes, timeouts, other errors and HTTP failures. It returns one
 * record per fragment, in array order, and stops at maxCount.
 */
package com.networkbench.agent.impl.plugin.records;

import com.networkbench.agent.impl.harvest.ActionData;
import com.networkbench.agent.impl.harvest.Harvest;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts of this session's HTTP transactions, one record per URL fragment the collector asks about.
 */
public final class AppSession {

    private static final AppSession INSTANCE = new AppSession();

    private AppSession() {
    }

    public static AppSession getInstance() {
        return INSTANCE;
    }

    public List<CounterRecord> getRecords(JSONArray entries, int maxCount) {
        List<CounterRecord> records = new ArrayList<CounterRecord>();
        if (entries == null) {
            return records;
        }
        // A maxCount of zero or less means no limit.
        for (int i = 0; i < entries.length() && (maxCount <= 0 || records.size() < maxCount); i++) {
            String fragment = entries.optString(i);
            CounterRecord record = new CounterRecord();
            record.enabled = true;
            for (ActionData data : Harvest.getInstance().getHarvestData().getActionDatas().getActionDatas()) {
                // Transactions with no URL are skipped.
                if (data.getUrl() == null || !data.getUrl().contains(fragment)) {
                    continue;
                }
                record.count++;
                // Error code 903 counts as a timeout and a failure, and any other non-zero code
                // counts as an error and a failure. With code 0, a status of 400 or above is a
                // failure and anything lower is a success.
                if (data.getErrorCode() == 903) {
                    record.timeoutCount++;
                    record.failureCount++;
                } else if (data.getErrorCode() != 0) {
                    record.errorCount++;
                    record.failureCount++;
                } else if (data.getStatusCode() >= 400) {
                    record.failureCount++;
                } else {
                    record.successCount++;
                }
            }
            // Every counted transaction is either a success or a failure, so total equals count: 3
            // successes and 2 failures give "5".
            record.total = String.valueOf(record.successCount + record.failureCount);
            records.add(record);
        }
        return records;
    }
}
