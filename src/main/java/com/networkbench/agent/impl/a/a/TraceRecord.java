/*
 * A mutable record of one traced network request: its identifiers, status, error and result codes,
 * start and end times, URL, host and path, request and response data, and connection timings. The
 * constructor fills most fields from its arguments and reads the network type from ConnectionInfo
 * when the record is built. Setters let later stages overwrite most values. Only the result code
 * is read and written under a lock. copyOkHttpTimings pulls connection timings from a transaction
 * state only for OkHttp3 requests.
 */
package com.networkbench.agent.impl.a.a;

import com.networkbench.agent.impl.harvest.HttpLibType;
import com.networkbench.agent.impl.harvest.RequestMethodType;
import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.util.ConnectionInfo;

import java.util.HashMap;
import java.util.Map;

import app.crypto.PairDecoder;

public class TraceRecord {
    private final String traceId;
    private final String parentId;
    private int statusCode;
    private int errorCode;
    private int resultCode;
    private final long startTime;
    private final long endTime;
    public String url;
    private final String host;
    private final String path;
    public HashMap<String,String> requestParams;
    public HashMap<String,String> responseParams;
    private RequestMethodType requestMethod;
    private HttpLibType httpLibType;
    private int dataLen;
    private String tag;
    private int tcpHandShakeTime;
    private int sslHandShakeTime;
    private int firstPacketPeriod;
    private String contentType;
    private String carrier;
    private int stateFlag;
    private String requestHeader;
    /**
     * Guards resultCode alone: setResultCode, getResultCode and getRawResultCode synchronize on
     * it, and no other field is accessed under it.
     */
    private final Object lock = new Object();
    private int u;
    private int remainPackage;
    private final long timestamp;
    private boolean r = false;
    private boolean J;
    private int networkType;
    /**
     * The constructor overwrites this initial empty string, so getSessionId returns whatever the
     * caller passed, including null.
     */
    private String sessionId = "";
    private String responseBody;
    private long timeCost;
    private  boolean I = false;
    private String K = "";
    private Map  G;
    private String   L;
    private String t;

    /**
     * Nearly every argument is copied straight into its field, and u starts at 0. networkType is
     * not an argument: it is read from ConnectionInfo at construction, so it reflects the network
     * when the record is made, not when the request ran.
     */
    public TraceRecord(String traceId, String parentId, int statusCode, int errorCode, int resultCode, long startTime, long endTime, String url, String path, String payload, RequestMethodType requestMethod, HttpLibType libType, int dataLen, String tag, int tcpHandShakeTime, int sslHandShakeTime, int firstPacketPeriod, String contentType, String carrier, int stateFlag, String requestHeader, String responseBody, int remainPackage, HashMap requestParams, HashMap responseParams, String host, long timestamp, String sessionId, long timeCost) {
        this.traceId = traceId;
        this.parentId = parentId;
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.resultCode = resultCode;
        this.startTime = startTime;
        this.endTime  = endTime;
        this.url = url;
        this.host = host;
        this.timestamp = timestamp;
        this.path = path;
        this.requestMethod = requestMethod;
        this.httpLibType = libType;
        this.dataLen = dataLen;
        this.tag = tag;
        this.tcpHandShakeTime = tcpHandShakeTime;
        this.sslHandShakeTime = sslHandShakeTime;
        this.firstPacketPeriod = firstPacketPeriod;
        this.contentType = contentType;
        this.carrier = carrier;
        this.stateFlag = stateFlag;
        this.requestHeader = requestHeader;
        this.responseBody = responseBody;
        this.u = 0;
        this.remainPackage=remainPackage;
        this.requestParams = requestParams;
        this.responseParams = responseParams;
        this.networkType= ConnectionInfo.getInstance().getNetworkType();
        this.sessionId = sessionId;
        this.timeCost = timeCost;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public int getRemainPackage() {
        return this.remainPackage;
    }

    /**
     * Returns u. Only the constructor assigns u, always to 0, and it is private, so this returns
     * 0. toString also ends with it.
     */
    public int c() {
        return  this.u;
    }

    public String getResponseBody() {
        return  this.responseBody;
    }

    public long getTimeCost() {
        return  this.timeCost;
    }

    public Map f() {
        return this.G;
    }
    public int getNetworkType() {
        return this.networkType;
    }
    public String getRequestHeader() {
        return  this.requestHeader;
    }

    public String getCarrier() {
        return this.carrier;
    }

    public String getContentType() {
        return this.contentType;
    }

    public int getDataLen() {
        return this.dataLen;
    }

    public String getTag() {
        return this.tag;
    }

    public int getTcpHandShakeTime() {
        return this.tcpHandShakeTime;
    }

    public int getSslHandShakeTime() {
        return this.sslHandShakeTime;
    }

    public int getFirstPacketPeriod() {
        return this.firstPacketPeriod;
    }

    public int getStateFlag(){
        return  this.stateFlag;
    }

    public RequestMethodType getRequestMethod() {
        return  this.requestMethod;
    }

    public String getTraceId() {
        return this.traceId;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    // 未设置（0）时返回 -1
    public int getResultCode() {
        // Example: a stored 0 gives -1, and a stored 200 gives 200. A stored -1 also gives -1, so
        // this value cannot tell "unset" from a real -1; getRawResultCode can.
        synchronized(this.lock) {
            return this.resultCode == 0 ? -1 : this.resultCode;
        }
    }

    /**
     * The stored value unchanged, including 0 when no result code was set.
     */
    public int getRawResultCode() {
        synchronized(this.lock){
            return this.resultCode;
        }
    }

    public String getPath() {
        return this.path;
    }

    public long getStartTime() {
        return this.startTime;
    }

    // -1 视为 0
    public long getEndTime() {
        // endTime is final, so no lock is needed. Example: -1 gives 0, and 1500 gives 1500. A
        // stored 0 also comes back as 0.
        return this.endTime == -1L ? 0L : this.endTime;
    }

    public String getUrl() {
        return this.url;
    }

    public String getHost() {
        return this.host;
    }

    public HttpLibType getHttpLibType() {
        return this.httpLibType;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public boolean D() {
        return this.I;
    }

    public boolean E() {
        return this.J;
    }

    public String F(){
        return  this.K;
    }

    public boolean G(){
        return r;
    }

    public  String  H(){
        return  L;
    }

    @Override
    public String toString() {
        // Joins PairDecoder separator strings and fields in a fixed order, ending with u. host,
        // tag, sessionId, headers, bodies and the parameter maps are not part of the output.
        return PairDecoder.decodePair("", "")+traceId+PairDecoder.decodePair("", "")+parentId+PairDecoder.decodePair("", "")+statusCode+PairDecoder.decodePair("", "")+errorCode+PairDecoder.decodePair("", "")+resultCode+PairDecoder.decodePair("", "")+startTime+PairDecoder.decodePair("", "")+endTime+PairDecoder.decodePair("", "")+url+PairDecoder.decodePair("", "")+path+PairDecoder.decodePair("", "")+requestMethod+PairDecoder.decodePair("", "")+contentType+PairDecoder.decodePair("", "")+carrier+PairDecoder.decodePair("", "")+dataLen+PairDecoder.decodePair("", "")+tcpHandShakeTime+PairDecoder.decodePair("", "")+sslHandShakeTime+PairDecoder.decodePair("", "")+firstPacketPeriod+PairDecoder.decodePair("", "")+remainPackage+PairDecoder.decodePair("", "")+timestamp+PairDecoder.decodePair("", "")+u;
    }

    /**
     * f(String) stores L, which H() returns. The no-argument f() instead returns G, which a(Map)
     * sets.
     */
    public void f(String c) {
       this.L=c;
    }
    public void a(Map map) {
        this.G=map;
    }

    /**
     * b(boolean) sets J, read by E(). c(boolean) sets r, read by G(). a(boolean) sets I, read by
     * D(). e(String) sets K, read by F().
     */
    public void b(boolean b) {
        this.J=b;
    }

    public void c(boolean b) {
        this.r=b;
    }

    public void setRequestHeader(String s) {
        this.requestHeader=s;
    }

    /**
     * Returns t, which g(String) sets and nothing else assigns.
     */
    public String  I(){
        return this.t;
    }

    public void g(String SessionId) {
        this.t=SessionId;
    }

    public void setRequestMethod(RequestMethodType requestMethodType) {
        this.requestMethod=requestMethodType;
    }

    public void setCarrier(String s) {
        this.carrier=s;
    }

    public void setHttpLibType(HttpLibType httpLibType) {
        this.httpLibType=httpLibType;
    }

    public void setContentType(String s) {
        this.contentType=s;
    }

    public void setDataLen(int i) {
        this.dataLen=i;
    }

    public void setTimeCost(long s) {
        this.timeCost=s;
    }

    public void setTag(String s) {
        this.tag=s;
    }

    public void setSslHandShakeTime(int i) {
        this.sslHandShakeTime=i;
    }

    public void setTcpHandShakeTime(int i) {
        this.tcpHandShakeTime=i;
    }

    public void setFirstPacketPeriod(int i) {
        this.firstPacketPeriod=i;
    }

    public void setRemainPackage(int i) {
        this.remainPackage=i;
    }

    public void setStateFlag(int i) {
        this.stateFlag=i;
    }

    public void setStatusCode(int i) {
        this.statusCode=i;
    }

    public void setErrorCode(int i) {
        this.errorCode=i;
    }

    /**
     * Setting 0 here makes getResultCode report -1 again.
     */
    public void setResultCode(int i) {
        synchronized(this.lock) {
            this.resultCode = i;
        }
    }

    public void a(boolean b) {
        this.I = b;
    }

    public void e(String c) {
        this.K = c;
    }

    // 仅 OkHttp3 请求携带这些耗时数据
    public void copyOkHttpTimings(NBSTransactionState nbsTransactionState) {
        // For any other library this does nothing, so the four timings keep their constructor or
        // setter values. remainPackage is read from the state's public field, not a getter. A null
        // state throws NullPointerException.
        if (nbsTransactionState.isOkhttp3()) {
            this.tcpHandShakeTime=nbsTransactionState.getTcpHandShakeTime();
            this.sslHandShakeTime=nbsTransactionState.getSslHandShakeTime();
            this.remainPackage = nbsTransactionState.remainPackage ;
            this.firstPacketPeriod = nbsTransactionState.getFirstPacketPeriod() ;
        }
    }
}
