/*
 * Snapshot of a finished HTTP transaction. The constructor copies each measurement from an
 * NBSTransactionState once, and reads the network type and session id from AgentConfig2 at that
 * moment. Most fields are final, but status code, library type and action name can be changed
 * later. Many getters return the same field under several names, and a few return fixed values.
 */
package com.networkbench.agent.impl.a.a;

import com.networkbench.agent.impl.harvest.HttpLibType;
import com.networkbench.agent.impl.harvest.RequestMethodType;
import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import app.crypto.PairDecoder;

/**
 * The record of one finished HTTP transaction: what the agent measured, as events and uploads read it.
 */
public class TraceContext {

    /** Extra attributes of the transaction, as JSON text. */
    public String attributes = "";
    /**
     * Assigned the same map objects the transaction state holds.
     */
    public HashMap<String, String> requestHeaders;
    public HashMap<String, String> responseHeaders;

    private final String url;
    private final String urlParams;
    private int statusCode;
    private final int errorCode;
    private final String statusText;
    private final RequestMethodType requestMethod;
    private HttpLibType httpLibType;
    private final long startTime;
    private final long endTime;
    private final long bytesSent;
    private final long bytesReceived;
    /**
     * Phase durations as the state reports them; isTimeCorrected reads a negative connectTime as
     * not measured.
     */
    private final int dnsTime;
    private final int connectTime;
    private final int sslTime;
    private final int firstPacketTime;
    private final int remainPkTime;
    private final String ipAddress;
    /**
     * Network type at record time, not at request start.
     */
    private final int connectType;
    private final String appData;
    private final String appDataNew;
    private final String contentType;
    private final String cdnVendorName;
    private final String carrier;
    private final boolean okhttp3;
    private final String suuid;
    private final String requestId;
    private final Map<String, String> traceHeaders;
    private final String sessionId;
    /**
     * Empty until setActionName; getAppName, getDataTag and getCustomAttribute all return it.
     */
    private String actionName = "";

    /**
     * getErrorData() must not return null, because its message is read directly.
     */
    public TraceContext(NBSTransactionState state) {
        url = state.getUrl();
        urlParams = state.getUrlParams();
        statusCode = state.getStatusCode();
        errorCode = state.getErrorCode();
        statusText = state.getErrorData().message;
        requestMethod = state.getRequestMethod();
        httpLibType = state.getHttpLibType();
        startTime = state.getStartTime();
        endTime = state.getEndTime();
        bytesSent = state.getBytesSent();
        bytesReceived = state.getBytesReceived();
        dnsTime = state.getDnsElapse();
        connectTime = state.getTcpHandShakeTime();
        sslTime = state.getSslHandShakeTime();
        firstPacketTime = state.getFirstPacketPeriod();
        remainPkTime = state.remainPackage;
        ipAddress = state.getIpAddress();
        // Needs a context already stored in AgentConfig2, as NBSAppAgent.start does.
        connectType = NetworkUtils.getNetworkType(AgentConfig2.getInstance().getContext());
        appData = state.getAppData();
        appDataNew = state.getAppDataNew();
        contentType = state.getContentType();
        cdnVendorName = state.getCdnVendorName();
        carrier = state.getCarrier();
        okhttp3 = state.isOkhttp3();
        suuid = state.getUUid();
        // May be null; getRequestId turns null into an empty string.
        requestId = state.getRequestHeaderIdValue();
        // getTraceData calls isEmpty on this map, so the state must not give null.
        traceHeaders = state.getApmsList();
        requestHeaders = state.requestHeaderParam;
        responseHeaders = state.responseHeaderParam;
        // Session at record time, so a later session change is not reflected.
        sessionId = AgentConfig2.getInstance().getSessionId();
    }

    public String getUrl() { return url; }

    public String getUrlParams() { return urlParams; }

    public int getStatusCode() { return statusCode; }

    public void setStatusCode(int statusCode) { this.statusCode = statusCode; }

    public int getErrorCode() { return errorCode; }

    public String getStatusText() { return statusText; }

    public RequestMethodType getRequestMethod() { return requestMethod; }

    public HttpLibType getHttpLibType() { return httpLibType; }

    public void setHttpLibType(HttpLibType httpLibType) { this.httpLibType = httpLibType; }

    public void setActionName(String actionName) { this.actionName = actionName; }

    public long getStartTime() { return startTime; }

    /**
     * getStartTimestamp, getRequestTimestamp and getSendTime all return startTime.
     */
    public long getStartTimestamp() { return startTime; }

    public long getRequestTimestamp() { return startTime; }

    public long getSendTime() { return startTime; }

    public long getEndTime() { return endTime; }

    /**
     * getResponseTimestamp and getReceiveTime all return endTime.
     */
    public long getResponseTimestamp() { return endTime; }

    public long getReceiveTime() { return endTime; }

    /**
     * An end not after the start gives 0 rather than a negative value: start 1000 and end 1350
     * give 350, end 900 gives 0.
     */
    public long getDuration() { return endTime > startTime ? endTime - startTime : 0; }

    public long getTotalTime() { return getDuration(); }

    public long getBytesSent() { return bytesSent; }

    public long getBytesReceived() { return bytesReceived; }

    public int getDnsTime() { return dnsTime; }

    public int getTimeToDns() { return dnsTime; }

    public int getConnectTime() { return connectTime; }

    public int getTimeToConnect() { return connectTime; }

    public int getSslTime() { return sslTime; }

    public int getTimeSslHandshake() { return sslTime; }

    public int getFirstPacketTime() { return firstPacketTime; }

    public int getTimeFirstPackage() { return firstPacketTime; }

    public int getRemainPkTime() { return remainPkTime; }

    /** Time the request waited before it was sent: none is measured for OkHttp. */
    public int getTimeToQueueTime() { return 0; }

    public String getIpAddress() { return ipAddress; }

    public String getIp() { return ipAddress; }

    public String getAddressAllStr() { return ipAddress; }

    public int getConnectType() { return connectType; }

    public String getAppData() { return appData; }

    public String getAppDataNew() { return appDataNew; }

    public String getContentType() { return contentType; }

    public String getCdnVendorName() { return cdnVendorName; }

    /**
     * The CDN address is the same resolved ipAddress that getIp returns.
     */
    public String getCdnIp() { return ipAddress; }

    public String getCarrier() { return carrier; }

    /**
     * isTimeCorrected is true only when this is true and connectTime is not negative.
     */
    public boolean isOkhttp3() { return okhttp3; }

    /** OkHttp resolves names on the calling thread, inside the measured time. */
    public boolean isOk2DnsFromThread() { return false; }

    /** The phases come from the connection listener and need no correction. */
    public boolean isTimeCorrected() { return okhttp3 && connectTime >= 0; }

    public String getSuuid() { return suuid; }

    public String getRequestId() { return requestId == null ? "" : requestId; }

    /** The trace headers the request already carried, as text. */
    public String getTraceData() { return traceHeaders.isEmpty() ? null : traceHeaders.toString(); }

    /**
     * Returns the response header map.
     */
    public Map getHeaders() { return responseHeaders; }

    public String getEndpoint() { return url; }

    public String getAppName() { return actionName; }

    /** The user action the transaction ran in. */
    public String getDataTag() { return actionName; }

    /** 0 while the app starts up, 1 after. */
    public int getAppPhase() { return 1; }

    public String getSessionId() { return sessionId; }

    public String getCustomAttribute() { return actionName; }

    /**
     * Same value as getSuuid.
     */
    public String getExtraAttribute() { return suuid; }

    /**
     * Stack traces stay off unless AgentConfig2 enables full data, and this is read on each call.
     */
    public boolean isStackTraceDisabled() { return !AgentConfig2.getInstance().isFullDataEnabled(); }

    @Override
    public String toString() {
        // Joins url, status code, error code and duration, each one after a PairDecoder piece.
        return PairDecoder.decodePair("", "") + url + PairDecoder.decodePair("", "") + statusCode
                + PairDecoder.decodePair("", "") + errorCode + PairDecoder.decodePair("", "") + getDuration();
    }
}
