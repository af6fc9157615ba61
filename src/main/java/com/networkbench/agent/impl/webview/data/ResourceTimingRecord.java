/*
 * Holds the timing of one resource fetched by a web view: an entry type, the name, the initiator
 * type and URL, the next-hop protocol, timing marks from redirect through response end, and the
 * transfer size. Values are set on ResourceTimingBuilder, whose string setters replace null with
 * "" and whose int setters store values unchanged. build() passes the builder to the private
 * constructor, which copies every field. The record exposes its data only through asJsonArray and
 * toString, both of which use the same fixed order.
 */
package com.networkbench.agent.impl.webview.data;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonPrimitive;

/**
 * Has no getters or setters, so every field is fixed once build() returns.
 */
public class ResourceTimingRecord extends HarvestableArray {
    private int entryType;
    private String name;
    private String initiatorType;
    private int redirectStart;
    private int redirectEnd;
    private int fetchStart;
    private int domainLookupStart;
    private int domainLookupEnd;
    private int connectStart;
    private int connectEnd;
    private int secureConnectStart;
    private int requestStart;
    private int responseStart;
    private int responseEnd;
    private int transferSize;
    private String nextHopProtocol;
    private String initiatorUrl;


    @Override
    public JsonArray asJsonArray() {
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(new JsonPrimitive(entryType));
        jsonArray.add(new JsonPrimitive(name));
        jsonArray.add(new JsonPrimitive(initiatorType));
        jsonArray.add(new JsonPrimitive(redirectStart));
        jsonArray.add(new JsonPrimitive(redirectEnd));
        jsonArray.add(new JsonPrimitive(fetchStart));
        jsonArray.add(new JsonPrimitive(domainLookupStart));
        jsonArray.add(new JsonPrimitive(domainLookupEnd));
        jsonArray.add(new JsonPrimitive(connectStart));
        jsonArray.add(new JsonPrimitive(connectEnd));
        jsonArray.add(new JsonPrimitive(secureConnectStart));
        jsonArray.add(new JsonPrimitive(requestStart));
        jsonArray.add(new JsonPrimitive(responseStart));
        jsonArray.add(new JsonPrimitive(responseEnd));
        jsonArray.add(new JsonPrimitive(transferSize));
        jsonArray.add(new JsonPrimitive(nextHopProtocol));
        jsonArray.add(new JsonPrimitive(initiatorUrl));
        return jsonArray;
    }

    @Override
    public String toString() {
        // Labels from PairDecoder.decodePair alternate with the field values, in exactly the order
        // used by asJsonArray.
        String str = PairDecoder.decodePair("", "") + entryType
                + PairDecoder.decodePair("", "") + name
                + PairDecoder.decodePair("", "") + initiatorType
                + PairDecoder.decodePair("", "") + redirectStart
                + PairDecoder.decodePair("", "") + redirectEnd
                + PairDecoder.decodePair("", "") + fetchStart
                + PairDecoder.decodePair("", "") + domainLookupStart
                + PairDecoder.decodePair("", "") + domainLookupEnd
                + PairDecoder.decodePair("", "") + connectStart
                + PairDecoder.decodePair("", "") + connectEnd
                + PairDecoder.decodePair("", "") + secureConnectStart
                + PairDecoder.decodePair("", "") + requestStart
                + PairDecoder.decodePair("", "") + responseStart
                + PairDecoder.decodePair("", "") + responseEnd
                + PairDecoder.decodePair("", "") + transferSize
                + PairDecoder.decodePair("", "") + nextHopProtocol
                + PairDecoder.decodePair("", "") + initiatorUrl;
        return "" + str;
    }

    /**
     * Its only caller, build(), passes this, so the null guard does not fire on that path. If it
     * did fire, the string fields would stay null and every int would stay 0.
     */
    private ResourceTimingRecord(ResourceTimingRecord.ResourceTimingBuilder builder) {
        if (builder == null) {
            return;
        }
        name = builder.name;
        initiatorType = builder.initiatorType;
        nextHopProtocol = builder.nextHopProtocol;
        initiatorUrl = builder.initiatorUrl;
        entryType = builder.entryType;
        redirectStart = builder.redirectStart;
        redirectEnd = builder.redirectEnd;
        fetchStart = builder.fetchStart;
        domainLookupStart = builder.domainLookupStart;
        domainLookupEnd = builder.domainLookupEnd;
        connectStart = builder.connectStart;
        connectEnd = builder.connectEnd;
        secureConnectStart = builder.secureConnectStart;
        requestStart = builder.requestStart;
        responseStart = builder.responseStart;
        responseEnd = builder.responseEnd;
        transferSize = builder.transferSize;
    }


    /**
     * Fluent builder with explicit defaults of 0 and "". Each setter returns this for chaining,
     * and the builder can be built repeatedly.
     */
    public static class ResourceTimingBuilder {
        private int entryType = 0;
        private String name = "";
        private String initiatorType = "";
        private String initiatorUrl = "";
        private int redirectStart = 0;
        private int redirectEnd = 0;
        private int fetchStart = 0;
        private int domainLookupStart = 0;
        private int domainLookupEnd = 0;
        private int connectStart = 0;
        private int connectEnd = 0;
        private int secureConnectStart = 0;
        private int requestStart = 0;
        private int responseStart = 0;
        private int responseEnd = 0;
        private int transferSize = 0;
        private String nextHopProtocol = "";


        /**
         * The static read methods return the builder's pending values without building a record.
         * Strings come back as "" rather than null because of the setter mapping.
         */
        public static String readName(ResourceTimingBuilder b) {
            return b.name;
        }

        public static String readInitiatorType(ResourceTimingBuilder b) {
            return b.initiatorType;
        }

        public static String readNextHopProtocol(ResourceTimingBuilder b) {
            return b.nextHopProtocol;
        }

        public static String readInitiatorUrl(ResourceTimingBuilder b) {
            return b.initiatorUrl;
        }

        public static int readEntryType(ResourceTimingBuilder b) {
            return b.entryType;
        }

        public static int readRedirectStart(ResourceTimingBuilder b) {
            return b.redirectStart;
        }

        public static int readRedirectEnd(ResourceTimingBuilder b) {
            return b.redirectEnd;
        }

        public static int readFetchStart(ResourceTimingBuilder b) {
            return b.fetchStart;
        }

        public static int readDomainLookupStart(ResourceTimingBuilder b) {
            return b.domainLookupStart;
        }

        public static int readDomainLookupEnd(ResourceTimingBuilder b) {
            return b.domainLookupEnd;
        }

        public static int readConnectStart(ResourceTimingBuilder b) {
            return b.connectStart;
        }

        public static int readConnectEnd(ResourceTimingBuilder b) {
            return b.connectEnd;
        }

        public static int readSecureConnectStart(ResourceTimingBuilder b) {
            return b.secureConnectStart;
        }

        public static int readRequestStart(ResourceTimingBuilder b) {
            return b.requestStart;
        }

        public static int readResponseStart(ResourceTimingBuilder b) {
            return b.responseStart;
        }

        public static int readResponseEnd(ResourceTimingBuilder b) {
            return b.responseEnd;
        }

        public static int readTransferSize(ResourceTimingBuilder b) {
            return b.transferSize;
        }


        public ResourceTimingRecord.ResourceTimingBuilder setEntryType(int entryType) {
            this.entryType = entryType;
            return this;
        }

        public ResourceTimingRecord.ResourceTimingBuilder setName(String name) {
            // Null becomes "". The same rule holds for initiatorType, nextHopProtocol and
            // initiatorUrl, so a built record never has a null string.
            this.name = name == null ? "" : name;
            return this;
        }

        public ResourceTimingRecord.ResourceTimingBuilder setInitiatorType(String initiatorType) {
            this.initiatorType = initiatorType == null ? "" : initiatorType;
            return this;
        }

        public ResourceTimingRecord.ResourceTimingBuilder setRedirectStart(int redirectStart) {
            // Unlike PageTimingBuilder, this stores 0 as 0. A 0 in the output therefore means
            // either that 0 was passed or that the setter was never called.
            this.redirectStart = redirectStart;
            return this;
        }

        public ResourceTimingRecord.ResourceTimingBuilder setNextHopProtocol(String nextHopProtocol) {
            this.nextHopProtocol = nextHopProtocol == null ? "" : nextHopProtocol;
            return this;
        }

        public ResourceTimingRecord.ResourceTimingBuilder setRedirectEnd(int redirectEnd) {
            this.redirectEnd = redirectEnd;
            return this;
        }

        public ResourceTimingRecord.ResourceTimingBuilder setFetchStart(int fetchStart) {
            this.fetchStart = fetchStart;
            return this;
        }

        public ResourceTimingRecord.ResourceTimingBuilder setInitiatorUrl(String initiatorUrl) {
            this.initiatorUrl = initiatorUrl == null ? "" : initiatorUrl;
            return this;
        }

        public ResourceTimingRecord.ResourceTimingBuilder setDomainLookupStart(int domainLookupStart) {
            this.domainLookupStart = domainLookupStart;
            return this;
        }

        public ResourceTimingRecord.ResourceTimingBuilder setDomainLookupEnd(int domainLookupEnd) {
            this.domainLookupEnd = domainLookupEnd;
            return this;
        }

        public ResourceTimingRecord.ResourceTimingBuilder setConnectStart(int connectStart) {
            this.connectStart = connectStart;
            return this;
        }

        public ResourceTimingRecord.ResourceTimingBuilder setConnectEnd(int connectEnd) {
            this.connectEnd = connectEnd;
            return this;
        }

        public ResourceTimingRecord.ResourceTimingBuilder setSecureConnectStart(int secureConnectStart) {
            this.secureConnectStart = secureConnectStart;
            return this;
        }

        public ResourceTimingRecord.ResourceTimingBuilder setRequestStart(int requestStart) {
            this.requestStart = requestStart;
            return this;
        }

        public ResourceTimingRecord.ResourceTimingBuilder setResponseStart(int responseStart) {
            this.responseStart = responseStart;
            return this;
        }

        public ResourceTimingRecord.ResourceTimingBuilder setResponseEnd(int responseEnd) {
            this.responseEnd = responseEnd;
            return this;
        }

        public ResourceTimingRecord.ResourceTimingBuilder setTransferSize(int transferSize) {
            this.transferSize = transferSize;
            return this;
        }

        /**
         * Each call returns a new, independent record from the builder's current values.
         */
        public ResourceTimingRecord build() {
            return new ResourceTimingRecord(this);

        }


    }


}
