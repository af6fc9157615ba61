/*
 * Carries one HTTP transaction from the code that measured it to the harvest upload. Callers fill
 * the fields through the setters and may add plugin results to the map from getUnknown. They
 * should call correctDataInfo before serialising, so that no phase is negative and the total
 * covers the phases. asJsonArray then writes a keyless array of 24 values followed by one object
 * of plugin results. Each value's place is its meaning, so the order of the writes is part of the
 * format.
 */
package com.networkbench.agent.impl.harvest;

import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP transaction as the harvest uploads it: URL, status and error, the phases of its time (DNS, connect, SSL,
 * first packet, the rest), bytes, headers, and what plugins added.
 */
public class ActionData extends HarvestableArray {

    /**
     * Request and response headers by name; public and live, so callers put into them directly.
     * asJsonArray does not write them.
     */
    public HashMap<String, String> requestHeaderParam = new HashMap<String, String>();
    public HashMap<String, String> responseHeaderParam = new HashMap<String, String>();

    private String suuid = "";
    private String url;
    private String urlParams;
    private int statusCode;
    private int errorCode;
    private long totalTime;
    /**
     * Starts as "" because asJsonArray writes carrier without a null check.
     */
    private String carrier = "";
    private long bytesReceived;
    private long bytesSent;
    private int connectType;
    private String appData;
    private String appDataNew;
    private long timestamp;
    private RequestMethodType requestMethod = RequestMethodType.GET;
    private HttpLibType httpLibType = HttpLibType.URLConnection;
    private int timeToConnect;
    private String ip;
    private int timeToDns;
    private int timeSslHandshake;
    private int timeFirstPackage;
    private String cdnVendorName = "";
    private int appPhase;
    private String contentType = "";
    private int timeToQueueTime;
    private int remainPkTime;
    private String dataTag = "";
    private boolean okhttp3;
    private boolean ok2DnsFromThread;
    private String addressAllStr = "";
    private String sessionId = "";
    /**
     * Plugin results by plugin key. The map is final and getUnknown hands it out live, so plugins
     * write into it and asJsonArray copies it into one object at the end of the array. It is a
     * HashMap, so the key order in that object is not fixed.
     */
    private final Map<String, JsonObject> unknown = new HashMap<String, JsonObject>();

    /** What plugins added to the transaction, by their key. */
    public Map<String, JsonObject> getUnknown() {
        return unknown;
    }

    /** The sum of the phases. */
    public long getAllTime() {
        // Negative phases count as zero, so a phase marked below zero does not shrink the sum: DNS
        // -1, connect 30, SSL 50, first packet 100 and the rest 20 give 200.
        return Math.max(timeToDns, 0) + Math.max(timeToConnect, 0) + Math.max(timeSslHandshake, 0)
                + Math.max(timeFirstPackage, 0) + Math.max(remainPkTime, 0);
    }

    /** Drops phases that cannot be, and makes the total at least the sum of the phases. */
    public void correctDataInfo() {
        // Clamping the fields, not just the sum, matters because asJsonArray writes each phase as
        // stored.
        if (timeToDns < 0) {
            timeToDns = 0;
        }
        if (timeToConnect < 0) {
            timeToConnect = 0;
        }
        if (timeSslHandshake < 0) {
            timeSslHandshake = 0;
        }
        if (timeFirstPackage < 0) {
            timeFirstPackage = 0;
        }
        if (remainPkTime < 0) {
            remainPkTime = 0;
        }
        // Only raises, never lowers: a total of 150 with phases summing to 200 becomes 200, while
        // a total of 250 stays 250 and leaves 50 unattributed.
        if (totalTime < getAllTime()) {
            totalTime = getAllTime();
        }
    }

    @Override
    public JsonArray asJsonArray() {
        JsonArray array = new JsonArray();
        // Strings pass a null check because Gson's JsonPrimitive rejects a null string; an unset
        // url is written as "".
        array.add(new JsonPrimitive(url == null ? "" : url));
        array.add(new JsonPrimitive(urlParams == null ? "" : urlParams));
        // Enums are written by ordinal, so reordering or inserting constants in RequestMethodType
        // or HttpLibType changes the numbers uploaded.
        array.add(new JsonPrimitive(requestMethod.ordinal()));
        array.add(new JsonPrimitive(httpLibType.ordinal()));
        array.add(new JsonPrimitive(statusCode));
        array.add(new JsonPrimitive(errorCode));
        array.add(new JsonPrimitive(timestamp));
        array.add(new JsonPrimitive(totalTime));
        // The five phases follow in a fixed order: DNS, connect, SSL, first packet, the rest.
        // Their sum is what getAllTime and correctDataInfo compare with the total at index 7.
        array.add(new JsonPrimitive(timeToDns));
        array.add(new JsonPrimitive(timeToConnect));
        array.add(new JsonPrimitive(timeSslHandshake));
        array.add(new JsonPrimitive(timeFirstPackage));
        array.add(new JsonPrimitive(remainPkTime));
        array.add(new JsonPrimitive(bytesSent));
        array.add(new JsonPrimitive(bytesReceived));
        array.add(new JsonPrimitive(ip == null ? "" : ip));
        array.add(new JsonPrimitive(connectType));
        array.add(new JsonPrimitive(carrier));
        array.add(new JsonPrimitive(contentType == null ? "" : contentType));
        array.add(new JsonPrimitive(cdnVendorName == null ? "" : cdnVendorName));
        array.add(new JsonPrimitive(appData == null ? "" : appData));
        array.add(new JsonPrimitive(appDataNew == null ? "" : appDataNew));
        array.add(new JsonPrimitive(sessionId == null ? "" : sessionId));
        array.add(new JsonPrimitive(suuid == null ? "" : suuid));
        // Plugin results go last as one object keyed like the map, so the 24 values before it keep
        // their places whether or not plugins added anything. With no plugins it is an empty
        // object.
        JsonObject plugins = new JsonObject();
        for (Map.Entry<String, JsonObject> entry : unknown.entrySet()) {
            plugins.add(entry.getKey(), entry.getValue());
        }
        array.add(plugins);
        return array;
    }

    public void setSuuid(String suuid) { this.suuid = suuid; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getUrlParams() { return urlParams; }

    public void setUrlParams(String urlParams) { this.urlParams = urlParams; }

    public int getStatusCode() { return statusCode; }

    public void setStatusCode(int statusCode) { this.statusCode = statusCode; }

    public int getErrorCode() { return errorCode; }

    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }

    public long getTotalTime() { return totalTime; }

    public void setTotalTime(long totalTime) { this.totalTime = totalTime; }

    public void setCarrier(String carrier) { this.carrier = carrier; }

    public long getBytesReceived() { return bytesReceived; }

    public void setBytesReceived(long bytesReceived) { this.bytesReceived = bytesReceived; }

    public long getBytesSent() { return bytesSent; }

    public void setBytesSent(long bytesSent) { this.bytesSent = bytesSent; }

    public void setConnectType(int connectType) { this.connectType = connectType; }

    public String getAppData() { return appData; }

    public void setAppData(String appData) { this.appData = appData; }

    public String getAppDataNew() { return appDataNew; }

    public void setAppDataNew(String appDataNew) { this.appDataNew = appDataNew; }

    public long getTimestamp() { return timestamp; }

    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    public RequestMethodType getRequestMethod() { return requestMethod; }

    public void setRequestMethod(RequestMethodType requestMethod) {
        // Null falls back to GET, keeping the field non-null for the ordinal() call in
        // asJsonArray.
        this.requestMethod = requestMethod == null ? RequestMethodType.GET : requestMethod;
    }

    public HttpLibType getHttpLibType() { return httpLibType; }

    public void setHttpLibType(HttpLibType httpLibType) { this.httpLibType = httpLibType; }

    public int getTime_to_connect() { return timeToConnect; }

    public void setTime_to_connect(int timeToConnect) { this.timeToConnect = timeToConnect; }

    public String getIP() { return ip; }

    public void setIP(String ip) { this.ip = ip; }

    public int getTime_to_dns() { return timeToDns; }

    public void setTime_to_dns(int timeToDns) { this.timeToDns = timeToDns; }

    public int getTime_ssl_handshake() { return timeSslHandshake; }

    public void setTime_ssl_handshake(int timeSslHandshake) { this.timeSslHandshake = timeSslHandshake; }

    public int getTime_first_package() { return timeFirstPackage; }

    public void setTime_first_package(int timeFirstPackage) { this.timeFirstPackage = timeFirstPackage; }

    public void setCdnVendorName(String cdnVendorName) { this.cdnVendorName = cdnVendorName; }

    public void setAppPhase(int appPhase) { this.appPhase = appPhase; }

    public void setContentType(String contentType) { this.contentType = contentType; }

    public void setTimeToQueueTime(int timeToQueueTime) { this.timeToQueueTime = timeToQueueTime; }

    public int getRemainPkTime() { return remainPkTime; }

    public void setRemainPkTime(int remainPkTime) { this.remainPkTime = remainPkTime; }

    public void setDataTag(String dataTag) { this.dataTag = dataTag; }

    public boolean isOkhttp3() { return okhttp3; }

    public void setOkhttp3(boolean okhttp3) { this.okhttp3 = okhttp3; }

    public boolean isOk2DnsFromThread() { return ok2DnsFromThread; }

    public void setOk2DnsFromThread(boolean ok2DnsFromThread) { this.ok2DnsFromThread = ok2DnsFromThread; }

    public String getAddressAllStr() { return addressAllStr; }

    public void setAddressAllStr(String addressAllStr) { this.addressAllStr = addressAllStr; }

    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
}
