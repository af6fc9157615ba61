/*
 * Holds one HTTP transaction's request, response, timing, size and error data as the interceptor
 * and listeners set it, with defaults so that every field has a value before anything is set.
 * Timing ends in two steps. setEndState fixes the end time and marks the response as received.
 * end() runs setEndState if it has not run yet, then builds the TraceContext record from this
 * object, only on its first call. getTransactionData runs end() when no record exists yet, so
 * asking for the record also closes the transaction.
 */
package com.networkbench.agent.impl.instrumentation;

import com.networkbench.agent.impl.a.a.TraceContext;
import com.networkbench.agent.impl.harvest.HttpLibType;
import com.networkbench.agent.impl.harvest.RequestMethodType;

import java.util.HashMap;
import java.util.Map;

import app.crypto.PairDecoder;

/**
 * One HTTP transaction while it runs: the interceptor and the listeners fill it in, and {@link #end()} closes it
 * into the record the harvest takes ({@link TraceContext}).
 */
public class NBSTransactionState {

    /** The error part of a failed transaction: its message, the response headers and what more was known. */
    public static class ErrorData {
        public final String message;
        public final Map<String, Object> headers;
        public final String extra;

        public ErrorData(String message, Map<String, Object> headers, String extra) {
            // A null message is stored as an empty string; headers and extra are kept as given,
            // null included.
            this.message = message == null ? "" : message;
            this.headers = headers;
            this.extra = extra;
        }
    }

    /**
     * These maps are public and are filled directly by callers, not through setters.
     */
    public HashMap<String, String> requestHeaderParam = new HashMap<String, String>();
    public HashMap<String, String> responseHeaderParam = new HashMap<String, String>();
    public int remainPackage;

    /**
     * Fixed when the object is created, so the duration printed by toString runs from construction
     * to endTime.
     */
    private final long startTime = System.currentTimeMillis();
    /**
     * 0 means not set yet; setEndState relies on this value to keep an end time that was already
     * recorded.
     */
    private long endTime;
    private String url;
    private String urlParams;
    private String allGetRequestParams;
    private String carrier = "";
    private RequestMethodType requestMethod = RequestMethodType.GET;
    private HttpLibType httpLibType = HttpLibType.URLConnection;
    private int statusCode;
    private int errorCode;
    private String exception;
    /**
     * Starts as a non-null empty ErrorData, and setErrorDataInfo always replaces it with a new
     * one, so getErrorData never returns null; the headers inside it can still be null.
     */
    private ErrorData errorData = new ErrorData("", new HashMap<String, Object>(), "");
    private long bytesSent;
    private long bytesReceived;
    private int bytesReceivedContent;
    /**
     * The timing fields start at -1 and keep it until a listener sets them, so a measured 0 ms can
     * be told apart from no value.
     */
    private int dnsElapse = -1;
    private String ipAddress = "";
    private int tcpHandShakeTime = -1;
    private int sslHandShakeTime = -1;
    private int firstPacketPeriod = -1;
    private String appData;
    private String appDataNew;
    private String contentType = "";
    private String cdnVendorName = "";
    private boolean okhttp3;
    private String requestHeaderIdValue;
    private String uuid = "";
    private final Map<String, String> apmsList = new HashMap<String, String>();
    /**
     * complete is set only by end(); ended is set by setEndState, which can run earlier on its
     * own, and it tells end() not to run setEndState again.
     */
    private boolean complete;
    private boolean ended;
    private TraceContext transactionData;

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getUrlParams() { return urlParams; }

    public void setUrlParams(String urlParams) { this.urlParams = urlParams; }

    public void setAllGetRequestParams(String params) { this.allGetRequestParams = params; }

    public String getCarrier() { return carrier; }

    public void setCarrier(String carrier) { this.carrier = carrier; }

    public RequestMethodType getRequestMethod() { return requestMethod; }

    public void setRequestMethod(RequestMethodType requestMethod) { this.requestMethod = requestMethod; }

    public HttpLibType getHttpLibType() { return httpLibType; }

    public void setHttpLibType(HttpLibType httpLibType) { this.httpLibType = httpLibType; }

    public int getStatusCode() { return statusCode; }

    public void setStatusCode(int statusCode) { this.statusCode = statusCode; }

    public int getErrorCode() { return errorCode; }

    /** A network error code and the message of what failed. */
    public void setErrorCode(int errorCode, String exception) {
        this.errorCode = errorCode;
        this.exception = exception;
    }

    public String getException() { return exception; }

    public ErrorData getErrorData() { return errorData; }

    public void setErrorDataInfo(String message, Map<String, Object> headers, String extra) {
        this.errorData = new ErrorData(message, headers, extra);
    }

    public long getBytesSent() { return bytesSent; }

    public void setBytesSent(long bytesSent) { this.bytesSent = bytesSent; }

    /**
     * Falls back to the content length when no byte count was set. For example, bytesReceived 0
     * with content 512 gives 512, and bytesReceived 1024 gives 1024 whatever the content length
     * is.
     */
    public long getBytesReceived() { return bytesReceived > 0 ? bytesReceived : bytesReceivedContent; }

    public void setBytesReceived(long bytesReceived) { this.bytesReceived = bytesReceived; }

    public void setBytesReceivedContent(int bytesReceivedContent) { this.bytesReceivedContent = bytesReceivedContent; }

    public int getDnsElapse() { return dnsElapse; }

    public void setDnsElapse(int dnsElapse) { this.dnsElapse = dnsElapse; }

    public String getIpAddress() { return ipAddress; }

    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }

    public int getTcpHandShakeTime() { return tcpHandShakeTime; }

    public void setTcpHandShakeTime(int tcpHandShakeTime) { this.tcpHandShakeTime = tcpHandShakeTime; }

    public int getSslHandShakeTime() { return sslHandShakeTime; }

    public void setSslHandShakeTime(int sslHandShakeTime) { this.sslHandShakeTime = sslHandShakeTime; }

    public int getFirstPacketPeriod() { return firstPacketPeriod; }

    public void setFirstPacketPeriod(int firstPacketPeriod) { this.firstPacketPeriod = firstPacketPeriod; }

    public String getAppData() { return appData; }

    public void setAppData(String appData) { this.appData = appData; }

    public String getAppDataNew() { return appDataNew; }

    public void setAppDataNew(String appDataNew) { this.appDataNew = appDataNew; }

    public String getContentType() { return contentType; }

    public void setContentType(String contentType) { this.contentType = contentType; }

    public String getCdnVendorName() { return cdnVendorName; }

    public void setCdnVendorName(String cdnVendorName) { this.cdnVendorName = cdnVendorName; }

    public boolean isOkhttp3() { return okhttp3; }

    public void setokhttp3(boolean okhttp3) { this.okhttp3 = okhttp3; }

    public String getRequestHeaderIdValue() { return requestHeaderIdValue; }

    public void setRequestHeaderIdValue(String requestHeaderIdValue) { this.requestHeaderIdValue = requestHeaderIdValue; }

    public String getUUid() { return uuid; }

    public void setUUid(String uuid) { this.uuid = uuid; }

    /** Trace headers the request already carried, by name. */
    public Map<String, String> getApmsList() { return apmsList; }

    public long getStartTime() { return startTime; }

    public long getEndTime() { return endTime; }

    public void setEndTime(long endTime) { this.endTime = endTime; }

    /** The response is in: the end time is set unless the body reader set it already. */
    public void setEndState() {
        // If setEndTime already stored, say, 5400, then that time is kept and only the ended flag
        // changes.
        if (endTime == 0) {
            endTime = System.currentTimeMillis();
        }
        ended = true;
    }

    public boolean isComplete() { return complete; }

    /** An error status, or a network error code. */
    public boolean isError() {
        // For example, status 404 is an error and status -1 is an error. Status 200 is an error
        // when errorCode is non-zero. Status 0 with errorCode 0 is not an error.
        return statusCode >= 400 || statusCode == -1 || errorCode != 0;
    }

    /** Closes the transaction into its record (once). */
    public TraceContext end() {
        // The record is built once: later calls return the same TraceContext without building a
        // new one.
        if (!complete) {
            complete = true;
            // The end time is set before the TraceContext is built, so the record gets the final
            // end time.
            if (!ended) {
                setEndState();
            }
            transactionData = new TraceContext(this);
        }
        return transactionData;
    }

    public TraceContext getTransactionData() {
        // This has a side effect: the first call closes the transaction when end() has not run
        // yet.
        return transactionData == null ? end() : transactionData;
    }

    @Override
    public String toString() {
        // The last value is the elapsed time in milliseconds; for example, a start of 1000 and an
        // end of 1250 print 250.
        return PairDecoder.decodePair("", "") + url + PairDecoder.decodePair("", "") + statusCode
                + PairDecoder.decodePair("", "") + errorCode + PairDecoder.decodePair("", "") + (endTime - startTime);
    }
}
