/*
 * Holds the outcome of a DNS trace: a list of per-host results, each with a list of probe records
 * whose metrics are kept as the raw strings they were read as. ProbeRecord.toJsonArray converts
 * those strings into typed, rounded numbers in a fixed positional order for DnsProbe's report. An
 * empty metric is replaced by a decoded default before parsing, and a metric that is not a valid
 * number makes toJsonArray throw NumberFormatException.
 */
package com.networkbench.agent.impl.plugin.dns;

import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import app.crypto.PairDecoder;

public class DnsResult {
    /**
     * The metric strings are parsed only when the record is serialized, not when they are stored.
     */
    public static class ProbeRecord {

        public String ip;
        public String lossRate;
        public String sent;
        public String minDelay;
        public String host;
        public String avgDelay;
        public String maxDelay;
        public String stdDev;
        public String jitter;

        /**
         * Converts a percentage into a fraction rounded to three decimals; for example "12.3456"
         * gives 0.123456, then 123.456, which rounds to 123, giving 0.123.
         */
        private double parseLossRate() {
            if(lossRate == null || lossRate.equals("")){
                // Writes the default back into the field, so toString shows the default
                // afterwards.
                lossRate = PairDecoder.decodePair("","");
            }
            return Math.round((Double.valueOf(lossRate)/100d) * 1000d) / 1000d;
        }

        private int parseCount(String str) {
            if (str == null || str.equals(""))
                str = PairDecoder.decodePair("","");
            // Integer.valueOf rejects text such as "3.0" with NumberFormatException, and the
            // exception propagates out of toJsonArray.
            return Integer.valueOf(str);
        }

        private double parseDelay(String delayStr) {
            if (delayStr == null || delayStr.equals(""))
                delayStr = PairDecoder.decodePair("","");
            // Rounds to one decimal; for example "12.34" gives 123.4, which rounds to 123, giving
            // 12.3.
            return Math.round(Double.valueOf(delayStr)*10d) / 10d;
        }

        private String valueOrDefault(String val) {
            return (val == null || val.equals("")) ? PairDecoder.decodePair("","") : val;
        }

        /**
         * Consumers read these eight entries by position: ip, loss fraction, sent count, then min,
         * avg, max, standard deviation and jitter delays.
         */
        public JsonArray toJsonArray() {
            JsonArray a = new JsonArray();
            // IP: store as String
            a.add(new JsonPrimitive(valueOrDefault(ip)));
            // Loss: store as Double
            a.add(new JsonPrimitive(parseLossRate()));
            // Sent: store as Integer
            a.add(new JsonPrimitive(parseCount(sent)));
            // Min/Avg/Max/StdDev/Jitter store as Double (rounded to 1 decimal place)
            a.add(new JsonPrimitive(parseDelay(minDelay)));
            a.add(new JsonPrimitive(parseDelay(avgDelay)));
            a.add(new JsonPrimitive(parseDelay(maxDelay)));
            a.add(new JsonPrimitive(parseDelay(stdDev)));
            a.add(new JsonPrimitive(parseDelay(jitter)));
            return a;
        }

        @Override
        public String toString() {
            // Uses the raw string fields, so unparsed or null values appear as they are.
            return PairDecoder.decodePair("","") + host + "" + PairDecoder.decodePair("","") + ip+ "" +
                PairDecoder.decodePair("","") + lossRate + "" + PairDecoder.decodePair("","") + sent + "" + PairDecoder.decodePair("","") + minDelay + "" +
                PairDecoder.decodePair("","") + avgDelay + "" + PairDecoder.decodePair("","") + maxDelay + "" + PairDecoder.decodePair("","") + stdDev + "" + PairDecoder.decodePair("","") + jitter + "";
        }
    }

    public static class HostResult {
        /**
         * Starts empty rather than null, so it can be iterated without a check.
         */
        public List<ProbeRecord> records = new ArrayList<ProbeRecord>();
        public String ip;
        public String host;
        public boolean success;
        public String message = "";

        @Override
        public String toString() {
            return PairDecoder.decodePair("","") + host + "" + PairDecoder.decodePair("","") + ip + "" + PairDecoder.decodePair("","") + records + PairDecoder.decodePair("","") + success + "";
        }
    }

    /**
     * The hosts list starts empty, so callers can test its size without a null check.
     */
    public DnsResult() {
        hosts = new ArrayList<HostResult>();
    }

    public List<HostResult> hosts;
}
