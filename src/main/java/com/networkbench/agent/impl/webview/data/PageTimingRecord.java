/*
 * Holds one page-load timing sample from a web view and turns it into a JSON array whose meaning
 * depends only on position. Values are gathered on the nested PageTimingBuilder, whose setters
 * replace null strings with "" and turn a zero redirect start or end into -1, and build() copies
 * them into a new record through the private constructor. The builder never touches the two
 * TimingSegment fields: each record starts with fresh ones that callers reach through the getters
 * and fill later. asJsonArray writes the scalar fields in a fixed order and then nests both
 * segments' arrays.
 */
package com.networkbench.agent.impl.webview.data;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonPrimitive;

/**
 * The record itself has no setters, so every scalar field is fixed when build() runs and only the
 * contents of the two segments can change afterwards.
 */
public class PageTimingRecord extends HarvestableArray {

    /**
     * Both segments are created with the record and never reassigned. The getters return these
     * same instances, and asJsonArray nests them as its last two elements, primary before
     * secondary.
     */
    private TimingSegment primarySegment = new TimingSegment();
    private TimingSegment secondarySegment = new TimingSegment();
    private int navigationStart;
    private int domainLookupStart;
    private int domainLookupEnd;
    private int connectStart;
    private int connectEnd;
    private int secureConnectStart;
    private int requestStart;
    private int responseStart;
    private int responseEnd;
    private int domLoading;
    private int domInteractive;
    private int domContentLoadedStart;
    private int domContentLoadedEnd;
    private int domComplete;
    private int loadEventStart;
    private int loadEventEnd;
    private int unloadEventStart;
    private int unloadEventEnd;

    /**
     * Holds -1 instead of 0 when the builder's setter was given 0, but stays 0 if that setter was
     * never called.
     */
    private int redirectStart;
    private int redirectEnd;
    private int fetchStart;
    private int workerStart;
    private int transferSize;
    private int encodedBodySize;
    /**
     * Written as element 0 of the JSON array. The builder stores it unchanged, so duplicate ids
     * are not detected here.
     */
    private int recordId;
    private int statusCode;

    /**
     * Never null in a built record, because the builder defaults these to "" and its setters
     * replace null with "".
     */
    private String pageUrl;
    private String pageTitle;
    private String errorMessage;
    private String referrer;

    @Override
    public JsonArray asJsonArray() {
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(new JsonPrimitive(recordId));
        jsonArray.add(new JsonPrimitive(pageUrl));
        jsonArray.add(new JsonPrimitive(referrer));
        jsonArray.add(new JsonPrimitive(navigationStart));
        jsonArray.add(new JsonPrimitive(domainLookupStart));
        jsonArray.add(new JsonPrimitive(domainLookupEnd));
        jsonArray.add(new JsonPrimitive(connectStart));
        jsonArray.add(new JsonPrimitive(connectEnd));
        jsonArray.add(new JsonPrimitive(secureConnectStart));
        jsonArray.add(new JsonPrimitive(requestStart));
        jsonArray.add(new JsonPrimitive(responseStart));
        jsonArray.add(new JsonPrimitive(responseEnd));
        jsonArray.add(new JsonPrimitive(domLoading));
        jsonArray.add(new JsonPrimitive(domInteractive));
        jsonArray.add(new JsonPrimitive(domContentLoadedStart));
        jsonArray.add(new JsonPrimitive(domContentLoadedEnd));
        jsonArray.add(new JsonPrimitive(domComplete));
        jsonArray.add(new JsonPrimitive(loadEventStart));
        jsonArray.add(new JsonPrimitive(loadEventEnd));
        jsonArray.add(new JsonPrimitive(unloadEventStart));
        jsonArray.add(new JsonPrimitive(unloadEventEnd));
        jsonArray.add(new JsonPrimitive(redirectStart));
        jsonArray.add(new JsonPrimitive(redirectEnd));
        jsonArray.add(new JsonPrimitive(fetchStart));
        jsonArray.add(new JsonPrimitive(workerStart));
        jsonArray.add(new JsonPrimitive(transferSize));
        jsonArray.add(new JsonPrimitive(encodedBodySize));
        jsonArray.add(new JsonPrimitive(pageTitle));
        jsonArray.add(new JsonPrimitive(errorMessage));
        jsonArray.add(new JsonPrimitive(statusCode));
        // Each segment is added as one nested array element rather than spread out, so the outer
        // length stays 32 however many entries a segment holds.
        jsonArray.add(primarySegment.asJsonArray());
        jsonArray.add(secondarySegment.asJsonArray());
        return jsonArray;
    }

    @Override
    public String toString() {
        // Interleaves labels from PairDecoder.decodePair with the field values and appends each
        // segment's own toString. The order follows asJsonArray except that statusCode comes
        // before errorMessage here.
        String str = PairDecoder.decodePair("", "") + recordId + PairDecoder.decodePair("", "")
                + pageUrl + PairDecoder.decodePair("", "")
                + referrer + PairDecoder.decodePair("", "")
                + navigationStart + PairDecoder.decodePair("", "")
                + domainLookupStart + PairDecoder.decodePair("", "")
                + domainLookupEnd + PairDecoder.decodePair("", "")
                + connectStart + PairDecoder.decodePair("", "")
                + connectEnd + PairDecoder.decodePair("", "")
                + secureConnectStart + PairDecoder.decodePair("", "")
                + requestStart + PairDecoder.decodePair("", "")
                + responseStart + PairDecoder.decodePair("", "")
                + responseEnd + PairDecoder.decodePair("", "")
                + domLoading + PairDecoder.decodePair("", "")
                + domInteractive + PairDecoder.decodePair("", "")
                + domContentLoadedStart + PairDecoder.decodePair("", "")
                + domContentLoadedEnd + PairDecoder.decodePair("", "")
                + domComplete + PairDecoder.decodePair("", "")
                + loadEventStart + PairDecoder.decodePair("", "")
                + loadEventEnd + PairDecoder.decodePair("", "")
                + unloadEventStart + PairDecoder.decodePair("", "")
                + unloadEventEnd + PairDecoder.decodePair("", "")
                + redirectStart + PairDecoder.decodePair("", "")
                + redirectEnd + PairDecoder.decodePair("", "")
                + fetchStart + PairDecoder.decodePair("", "")
                + workerStart + PairDecoder.decodePair("", "")
                + transferSize + PairDecoder.decodePair("", "")
                + encodedBodySize + PairDecoder.decodePair("", "")
                + pageTitle + PairDecoder.decodePair("", "")
                + statusCode + PairDecoder.decodePair("", "")
                + errorMessage + PairDecoder.decodePair("", "")
                + primarySegment.toString() + PairDecoder.decodePair("", "")
                + secondarySegment.toString();
        return "" + str;
    }

    /**
     * Private, so the only way to create a record is PageTimingBuilder.build(). It copies every
     * scalar the builder holds and leaves both segments as the fresh instances from the field
     * initialisers. Later changes to the builder do not reach this record, because only primitives
     * and immutable strings are copied.
     */
    private PageTimingRecord(PageTimingRecord.PageTimingBuilder builder) {
        pageUrl = builder.pageUrl;
        referrer = builder.referrer;
        pageTitle = builder.pageTitle;
        errorMessage = builder.errorMessage;
        statusCode = builder.statusCode;
        navigationStart = builder.navigationStart;
        domainLookupStart = builder.domainLookupStart;
        domainLookupEnd = builder.domainLookupEnd;
        connectStart = builder.connectStart;
        connectEnd = builder.connectEnd;
        secureConnectStart = builder.secureConnectStart;
        requestStart = builder.requestStart;
        responseStart = builder.responseStart;
        responseEnd = builder.responseEnd;
        domLoading = builder.domLoading;
        domInteractive = builder.domInteractive;
        domContentLoadedStart = builder.domContentLoadedStart;
        domContentLoadedEnd = builder.domContentLoadedEnd;
        domComplete = builder.domComplete;
        loadEventStart = builder.loadEventStart;
        loadEventEnd = builder.loadEventEnd;
        unloadEventStart = builder.unloadEventStart;
        unloadEventEnd = builder.unloadEventEnd;
        redirectStart = builder.redirectStart;
        redirectEnd = builder.redirectEnd;
        fetchStart = builder.fetchStart;
        workerStart = builder.workerStart;
        transferSize = builder.transferSize;
        encodedBodySize = builder.encodedBodySize;
        recordId = builder.recordId;
    }


    /**
     * Returns "" rather than null when no URL was set or null was passed to the builder.
     */
    public String getPageUrl() {
        return pageUrl;
    }

    /**
     * Returns the record's live segment, not a copy, so changes made through it show up in the
     * next asJsonArray or toString call.
     */
    public TimingSegment getPrimarySegment() {
        return primarySegment;
    }

    public TimingSegment getSecondarySegment() {
        return secondarySegment;
    }

    /**
     * Fluent builder: each setter stores one value and returns this so that calls can be chained.
     * Every int starts at 0 and every string at "". The same builder can be built more than once,
     * and each build() makes an independent record from its current values.
     */
    public static class PageTimingBuilder {
        private int navigationStart;
        private int domainLookupStart;
        private int domainLookupEnd;
        private int connectStart;
        private int connectEnd;
        private int secureConnectStart;
        private int requestStart;
        private int responseStart;
        private int responseEnd;
        private int domLoading;
        private int domInteractive;
        private int domContentLoadedStart;
        private int domContentLoadedEnd;
        private int domComplete;
        private int loadEventStart;
        private int loadEventEnd;
        private int unloadEventStart;
        private int unloadEventEnd;

        private int redirectStart;
        private int redirectEnd;
        private int fetchStart;
        private int workerStart;
        private int transferSize;
        private int encodedBodySize;
        private int recordId;
        private int statusCode;

        /**
         * These defaults mean a field whose setter is never called reaches the record as "" rather
         * than null.
         */
        private String pageUrl = "";
        private String referrer = "";
        private String pageTitle = "";
        private String errorMessage = "";

        /**
         * The static read methods let other code inspect a builder's pending values without
         * building a record. They return the stored value after any setter mapping, so after
         * setRedirectStart(0), readRedirectStart returns -1.
         */
        public static String readPageUrl(PageTimingBuilder b) {
            return b.pageUrl;
        }

        public static String readReferrer(PageTimingBuilder b) {
            return b.referrer;
        }

        public static String readPageTitle(PageTimingBuilder b) {
            return b.pageTitle;
        }

        public static String readErrorMessage(PageTimingBuilder b) {
            return b.errorMessage;
        }

        public static int readStatusCode(PageTimingBuilder b) {
            return b.statusCode;
        }

        public static int readNavigationStart(PageTimingBuilder b) {
            return b.navigationStart;
        }

        public static int readDomainLookupStart(PageTimingBuilder b) {
            return b.domainLookupStart;
        }

        public static int readDomainLookupEnd(PageTimingBuilder b) {
            return b.domainLookupEnd;
        }

        public static int readConnectStart(PageTimingBuilder b) {
            return b.connectStart;
        }

        public static int readConnectEnd(PageTimingBuilder b) {
            return b.connectEnd;
        }

        public static int readSecureConnectStart(PageTimingBuilder b) {
            return b.secureConnectStart;
        }

        public static int readRequestStart(PageTimingBuilder b) {
            return b.requestStart;
        }

        public static int readResponseStart(PageTimingBuilder b) {
            return b.responseStart;
        }

        public static int readResponseEnd(PageTimingBuilder b) {
            return b.responseEnd;
        }

        public static int readDomLoading(PageTimingBuilder b) {
            return b.domLoading;
        }

        public static int readDomInteractive(PageTimingBuilder b) {
            return b.domInteractive;
        }

        public static int readDomContentLoadedStart(PageTimingBuilder b) {
            return b.domContentLoadedStart;
        }

        public static int readDomContentLoadedEnd(PageTimingBuilder b) {
            return b.domContentLoadedEnd;
        }

        public static int readDomComplete(PageTimingBuilder b) {
            return b.domComplete;
        }

        public static int readLoadEventStart(PageTimingBuilder b) {
            return b.loadEventStart;
        }

        public static int readLoadEventEnd(PageTimingBuilder b) {
            return b.loadEventEnd;
        }

        public static int readUnloadEventStart(PageTimingBuilder b) {
            return b.unloadEventStart;
        }

        public static int readUnloadEventEnd(PageTimingBuilder b) {
            return b.unloadEventEnd;
        }

        public static int readRedirectStart(PageTimingBuilder b) {
            return b.redirectStart;
        }

        public static int readRedirectEnd(PageTimingBuilder b) {
            return b.redirectEnd;
        }

        public static int readFetchStart(PageTimingBuilder b) {
            return b.fetchStart;
        }

        public static int readWorkerStart(PageTimingBuilder b) {
            return b.workerStart;
        }

        public static int readTransferSize(PageTimingBuilder b) {
            return b.transferSize;
        }

        public static int readEncodedBodySize(PageTimingBuilder b) {
            return b.encodedBodySize;
        }

        public static int readRecordId(PageTimingBuilder b) {
            return b.recordId;
        }


        public PageTimingRecord.PageTimingBuilder setRecordId(int recordId) {
            this.recordId = recordId;
            return this;
        }

        public PageTimingRecord.PageTimingBuilder setReferrer(String referrer) {
            // Null becomes "" so the record, its toString and its JSON array never carry a null
            // referrer.
            this.referrer = referrer == null ? "" : referrer;
            return this;
        }

        public PageTimingRecord.PageTimingBuilder setDomainLookupStart(int domainLookupStart) {
            this.domainLookupStart = domainLookupStart;
            return this;
        }

        public PageTimingRecord.PageTimingBuilder setDomainLookupEnd(int domainLookupEnd) {
            this.domainLookupEnd = domainLookupEnd;
            return this;
        }

        public PageTimingRecord.PageTimingBuilder setConnectStart(int connectStart) {
            this.connectStart = connectStart;
            return this;
        }

        public PageTimingRecord.PageTimingBuilder setConnectEnd(int connectEnd) {
            this.connectEnd = connectEnd;
            return this;
        }

        public PageTimingRecord.PageTimingBuilder setSecureConnectStart(int secureConnectStart) {
            this.secureConnectStart = secureConnectStart;
            return this;
        }

        public PageTimingRecord.PageTimingBuilder setRequestStart(int requestStart) {
            this.requestStart = requestStart;
            return this;
        }

        public PageTimingRecord.PageTimingBuilder setResponseStart(int responseStart) {
            this.responseStart = responseStart;
            return this;
        }

        public PageTimingRecord.PageTimingBuilder setResponseEnd(int responseEnd) {
            this.responseEnd = responseEnd;
            return this;
        }

        public PageTimingRecord.PageTimingBuilder setDomLoading(int domLoading) {
            this.domLoading = domLoading;
            return this;
        }

        public PageTimingRecord.PageTimingBuilder setDomInteractive(int domInteractive) {
            this.domInteractive = domInteractive;
            return this;
        }

        public PageTimingRecord.PageTimingBuilder setDomContentLoadedStart(int domContentLoadedStart) {
            this.domContentLoadedStart = domContentLoadedStart;
            return this;
        }

        public PageTimingRecord.PageTimingBuilder setDomContentLoadedEnd(int domContentLoadedEnd) {
            this.domContentLoadedEnd = domContentLoadedEnd;
            return this;
        }

        public PageTimingRecord.PageTimingBuilder setDomComplete(int domComplete) {
            this.domComplete = domComplete;
            return this;
        }

        public PageTimingRecord.PageTimingBuilder setLoadEventStart(int loadEventStart) {
            this.loadEventStart = loadEventStart;
            return this;
        }

        public PageTimingRecord.PageTimingBuilder setLoadEventEnd(int loadEventEnd) {
            this.loadEventEnd = loadEventEnd;
            return this;
        }

        public PageTimingRecord.PageTimingBuilder setUnloadEventStart(int unloadEventStart) {
            this.unloadEventStart = unloadEventStart;
            return this;
        }

        public PageTimingRecord.PageTimingBuilder setUnloadEventEnd(int unloadEventEnd) {
            this.unloadEventEnd = unloadEventEnd;
            return this;
        }

        public PageTimingRecord.PageTimingBuilder setRedirectStart(int redirectStart) {
            // Maps 0 to -1 and keeps every other value. For example, setRedirectStart(0) stores
            // -1, setRedirectStart(15) stores 15, and a negative input such as -3 passes through
            // unchanged.
            this.redirectStart = redirectStart == 0 ? -1 : redirectStart;
            return this;
        }

        public PageTimingRecord.PageTimingBuilder setRedirectEnd(int redirectEnd) {
            // Uses the same rule as setRedirectStart: 0 is stored as -1 and any other value
            // unchanged, so a record never holds a redirect end of 0 that was passed in
            // explicitly.
            this.redirectEnd = redirectEnd == 0 ? -1 : redirectEnd;
            return this;
        }

        public PageTimingRecord.PageTimingBuilder setFetchStart(int fetchStart) {
            this.fetchStart = fetchStart;
            return this;
        }

        public PageTimingRecord.PageTimingBuilder setWorkerStart(int workerStart) {
            this.workerStart = workerStart;
            return this;
        }

        public PageTimingRecord.PageTimingBuilder setTransferSize(int transferSize) {
            this.transferSize = transferSize;
            return this;
        }

        public PageTimingRecord.PageTimingBuilder setEncodedBodySize(int encodedBodySize) {
            this.encodedBodySize = encodedBodySize;
            return this;
        }

        public PageTimingRecord.PageTimingBuilder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public PageTimingRecord.PageTimingBuilder setPageUrl(String pageUrl) {
            // Like the other string setters, this replaces null with "". That keeps getPageUrl and
            // JSON element 1 non-null.
            this.pageUrl = pageUrl == null ? "" : pageUrl;
            return this;
        }

        public PageTimingRecord.PageTimingBuilder setNavigationStart(int navigationStart) {
            this.navigationStart = navigationStart;
            return this;
        }

        public PageTimingRecord.PageTimingBuilder setPageTitle(String pageTitle) {
            this.pageTitle = pageTitle == null ? "" : pageTitle;
            return this;
        }

        public PageTimingRecord.PageTimingBuilder setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage == null ? "" : errorMessage;
            return this;
        }

        /**
         * Each call creates a new record with its own empty segments, so segment data added to one
         * built record does not appear in another.
         */
        public PageTimingRecord build() {
            return new PageTimingRecord(this);
        }
    }


}
