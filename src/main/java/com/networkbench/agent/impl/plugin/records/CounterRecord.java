/*
 * Holds one record's counters and serializes them as ten JSON fields, first rewriting total so
 * that it matches successCount plus failureCount.
 */
package com.networkbench.agent.impl.plugin.records;

import com.networkbench.agent.impl.harvest.type.HarvestableObject;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

public class CounterRecord extends HarvestableObject {
    public boolean enabled = false;
    /**
     * Kept as a string; the default "" fails to parse, so the first serialization replaces it with
     * the sum.
     */
    public String total = "";
    public int count;
    public int successCount;
    public int failureCount;
    public int timeoutCount;
    public int errorCount;
    public int cancelCount;
    public int retryCount;
    public int skipCount;

    @Override
    public JsonObject asJsonObject() {
        JsonObject jsonObject = new JsonObject();
        // Keep total consistent with successCount + failureCount.
        try {
            // This local shadows the count field; the field, not the parsed total, is what gets
            // written below.
            int count = Integer.valueOf(total);
            if (count != successCount + failureCount) {
                // For example, total "7" with 3 successes and 2 failures becomes "5"; count,
                // timeoutCount and the other counters do not enter the sum.
                total = String.valueOf(successCount + failureCount);
            }
        } catch (Throwable t) {
            // An unparseable or null total is replaced in the same way, so serializing changes the
            // record.
            total = String.valueOf(successCount + failureCount);
        }
        jsonObject.add(w7.a_2.a("", ""), new JsonPrimitive(enabled));
        jsonObject.add(w7.a_2.a("", ""), new JsonPrimitive(count));
        jsonObject.add(w7.a_2.a("", ""), new JsonPrimitive(total != null ? total : ""));
        jsonObject.add(w7.a_2.a("", ""), new JsonPrimitive(successCount));
        jsonObject.add(w7.a_2.a("", ""), new JsonPrimitive(failureCount));
        jsonObject.add(w7.a_2.a("", ""), new JsonPrimitive(timeoutCount));
        jsonObject.add(w7.a_2.a("", ""), new JsonPrimitive(errorCount));
        jsonObject.add(w7.a_2.a("", ""), new JsonPrimitive(cancelCount));
        jsonObject.add(w7.a_2.a("", ""), new JsonPrimitive(retryCount));
        jsonObject.add(w7.a_2.a("", ""), new JsonPrimitive(skipCount));
        return jsonObject;
    }
}
