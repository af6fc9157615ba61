/*
 * A process-wide singleton holding the agent's settings. The app's start calls give it the
 * context, the licence key, the option bits and the collector host. The session id, agent id and
 * base time are made once per process. Feature checks combine the option bits with the collector's
 * harvest configuration, read live from Harvest. Times are shifted to server time by the current
 * difference between the server clock and the local one.
 */
package com.networkbench.agent.impl.util;

import android.content.Context;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.harvest.DeviceData;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.HarvestConfiguration;
import com.networkbench.agent.impl.harvest.request.ServerConfig;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.com.google.gson.JsonArray;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.PairDecoder;

/**
 * The agent's settings: what the app gave at start (context, licence key, start option bits, redirect host), the
 * identifiers of this run, and the switches the collector's configuration turns. Each start option bit turns one
 * feature on; 16383 turns on all fourteen.
 */
public class AgentConfig2 {

    /**
     * These are the bits isOptionOn tests; a start option of 5 (1 + 4) turns on HTTP and ANR and
     * nothing else.
     */
    public static final int OPTION_HTTP = 1;
    public static final int OPTION_CRASH = 1 << 1;
    public static final int OPTION_ANR = 1 << 2;
    public static final int OPTION_WEBVIEW = 1 << 3;
    public static final int OPTION_USER_ACTION = 1 << 4;
    public static final int OPTION_PAGE = 1 << 5;
    public static final int OPTION_CDN = 1 << 6;
    public static final int OPTION_DNS = 1 << 7;
    public static final int OPTION_ERROR_EVENT = 1 << 8;
    public static final int OPTION_APP_DATA = 1 << 9;
    public static final int OPTION_GESTURE = 1 << 10;
    public static final int OPTION_PLUGIN = 1 << 11;
    public static final int OPTION_LOG = 1 << 12;
    public static final int OPTION_RECORDS = 1 << 13;

    /**
     * Three names for one logger instance.
     */
    public static final AgentLogger logger = LoggerFactory.getLogger();
    public static final AgentLogger LOG = logger;
    public static final AgentLogger LOGGER = logger;

    /** Non-zero while gestures cannot be tracked (no window to follow yet). */
    public static int gestureSupportState = 0;
    /** Non-zero while the collector samples scenes out: plugins that are not switched on then skip their run. */
    public static int samplingRate = 0;
    /** Set when the collector turned the agent off: finished plugins are not reported. */
    public static boolean disabled = false;
    /** The most tracking headers a request gets. */
    public static int maxHeaderCount = 10;

    private static final AgentConfig2 INSTANCE = new AgentConfig2();

    public boolean debugMode = false;
    public boolean debugEnabled = false;
    public boolean tcpSupported = false;
    public boolean sdkEnabled = false;
    public String agentKey = "";
    public String appVersion = "";
    public String attributeKey = PairDecoder.decodePair("", "");
    public String requestHeaderIdName = PairDecoder.decodePair("", "");
    public int extraCapacity = 0;

    private Context context;
    private String appToken = "";
    private int startOption;
    private String redirectHost = "";
    private boolean recordsEnabled;
    private String taskData = "";
    private AgentConfig agentConfig = new AgentConfig("");
    /**
     * Random ids made once when the singleton is built, so they stay the same for the whole
     * process.
     */
    private final String sessionId = UUID.randomUUID().toString();
    private final String agentId = UUID.randomUUID().toString();
    /**
     * The local time the singleton was built, which getBaseTime reports shifted to server time.
     */
    private final long baseTime = System.currentTimeMillis();
    /**
     * The counter behind getSequenceNumber: the first number handed out is 1, and concurrent
     * callers get distinct numbers.
     */
    private final AtomicInteger sequence = new AtomicInteger();
    private long harvestDuration;
    private String lastEventId = "";
    private String userIdentifier = "";
    private String oaid = "";

    private AgentConfig2() {
    }

    public static AgentConfig2 getInstance() {
        return INSTANCE;
    }

    // ---- what the app gave

    public void setContext(Context context) {
        // Keeps the application context when there is one, so a passed-in activity is not held. A
        // context without an application context is kept as given, and null clears the field,
        // which turns isEnabled off.
        this.context = context == null ? null : context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken == null ? "" : appToken;
        // agentKey mirrors the token, and a null token becomes empty in both.
        this.agentKey = this.appToken;
    }

    /** The licence key the app started the agent with. */
    public String getAppToken() {
        return appToken;
    }

    public void setStartOption(int startOption) {
        this.startOption = startOption;
    }

    public boolean isOptionOn(int option) {
        // True if any bit of the argument is set, so a mask of several options passes when one of
        // them is on.
        return (startOption & option) != 0;
    }

    public void setRedirectHost(String redirectHost) {
        this.redirectHost = redirectHost == null ? "" : redirectHost;
    }

    /** The collector host the app gave: the base of every request URL. */
    public String getRedirectHost() {
        return redirectHost;
    }

    public boolean isSecureProtocol() {
        return redirectHost.startsWith(PairDecoder.decodePair("", ""));
    }

    /** The licence part of the data URLs. */
    public String getUrlSuffix() {
        // The token is URL-encoded as UTF-8, so a space becomes + and reserved characters become
        // percent escapes.
        return PairDecoder.decodePair("", "") + URLEncoder.encode(appToken, StandardCharsets.UTF_8);
    }

    public int getTimeout() {
        // A fixed 30,000 ms that nothing here changes.
        return 30000;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier == null ? "" : userIdentifier;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid == null ? "" : oaid;
    }

    /** Who the data is about: the user the app named, else the device. */
    public String getIdentifier() {
        // An empty user id, which is also what null becomes, falls back to the device id.
        return userIdentifier.isEmpty() ? AgentUtils.getDeviceId() : userIdentifier;
    }

    /** What every error report carries besides its own data: the user and the advertising id the app gave. */
    public Map<String, Object> getExtraData() {
        // A fresh map is built on each call, so callers may add to it, and unset values go in as
        // empty strings.
        Map<String, Object> extra = new HashMap<String, Object>();
        extra.put(PairDecoder.decodePair("", ""), userIdentifier);
        extra.put(PairDecoder.decodePair("", ""), oaid);
        return extra;
    }

    // ---- switches

    public boolean isEnabled() {
        // True only after a non-null context was set and while the disabled flag is false.
        return context != null && !disabled;
    }

    public boolean isAgentEnabled() {
        // This also needs the agent implementation to exist.
        return isEnabled() && NBSAgent.getImpl() != null;
    }

    public boolean isErrorCollectEnabled() {
        return isOptionOn(OPTION_CRASH);
    }

    public boolean isActionTrackingEnabled() {
        return isOptionOn(OPTION_USER_ACTION);
    }

    public boolean isActionEnabled() {
        return isOptionOn(OPTION_USER_ACTION);
    }

    public boolean isPageDataEnabled() {
        return isOptionOn(OPTION_PAGE);
    }

    public boolean isDnsEnabled() {
        return isOptionOn(OPTION_DNS);
    }

    public boolean isErrorEventEnabled() {
        return isOptionOn(OPTION_ERROR_EVENT);
    }

    public boolean isAppDataEnabled() {
        return isOptionOn(OPTION_APP_DATA);
    }

    public boolean isAppDataNewEnabled() {
        // Needs both the app-data start bit and the collector's flag.
        return isOptionOn(OPTION_APP_DATA) && configuration().isAppDataNew();
    }

    public boolean isGestureTrackingEnabled() {
        return isOptionOn(OPTION_GESTURE);
    }

    public boolean isRecordCollectionEnabled() {
        // Needs both the records start bit and setRecordsEnabled(true).
        return isOptionOn(OPTION_RECORDS) && recordsEnabled;
    }

    public void setRecordsEnabled(boolean recordsEnabled) {
        this.recordsEnabled = recordsEnabled;
    }

    public boolean isLogEnabled() {
        return isOptionOn(OPTION_LOG);
    }

    public boolean isConsoleLogEnabled() {
        return debugEnabled;
    }

    public boolean isExtendedDataEnabled() {
        return configuration().isExtendedData();
    }

    public boolean isFullReportEnabled() {
        return configuration().isFullReport();
    }

    public boolean isFullDataEnabled() {
        return configuration().isFullData();
    }

    public boolean isExtraInfoEnabled() {
        return configuration().isExtraInfo();
    }

    public boolean isRequestHeaderIdEnabled() {
        // True when a request-id header name is set.
        return !requestHeaderIdName.isEmpty();
    }

    public boolean isCustomHeaderEnabled() {
        return !getCustomHeaderValue().isEmpty();
    }

    public String getCustomHeaderValue() {
        return agentConfig.getCustomHeaderValue();
    }

    public boolean isApmsHeaderEnabled() {
        // True when the task data named at least one trace-id header.
        return getApmsHeaderNames().size() > 0;
    }

    /** The names of the headers that carry a transaction's trace id. */
    public JsonArray getApmsHeaderNames() {
        return agentConfig.getApmsHeaderNames();
    }

    public String getRequestIdValue() {
        return sessionId;
    }

    public static String getEncodeKey() {
        // Static access to the licence key, the same value getAppToken returns.
        return INSTANCE.appToken;
    }

    /** Encodes a value with a key, as the request id header carries it. */
    public static String encode(String value, String key) {
        // XORs each byte of the value with the key's bytes, repeated cyclically, and then passes
        // the bytes to Codec.encode. With key bytes {1, 2}, value bytes {10, 20, 30} become {11,
        // 22, 31}. Both strings use the platform charset.
        byte[] data = value.getBytes();
        byte[] k = key.getBytes();
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ (k.length == 0 ? 0 : k[i % k.length]));
        }
        return Codec.encode(out);
    }

    public boolean shouldClearCache() {
        // True only when sdkEnabled is false and the server's version tag is non-empty and differs
        // from appVersion: tag "2.1" with appVersion "2.0" gives true.
        return !sdkEnabled && ServerConfig.getInstance().appVersionTag.length() > 0
                && !ServerConfig.getInstance().appVersionTag.equals(appVersion);
    }

    // ---- server configuration

    private HarvestConfiguration configuration() {
        // Read on every call, so the switches follow whatever harvest configuration is current.
        return Harvest.getInstance().getConfiguration();
    }

    public AgentConfig getAgentConfig() {
        return agentConfig;
    }

    public void setAgentConfig(AgentConfig agentConfig) {
        // Replaces the whole parsed task data, and the header and inject-parameter getters read
        // through it.
        this.agentConfig = agentConfig;
    }

    public void setTaskData(String taskData) {
        this.taskData = taskData;
    }

    public void addHarvestDuration(long duration) {
        // A running total over the run.
        harvestDuration += duration;
    }

    public int getAnrSamplingInterval() {
        return configuration().getAnrSamplingInterval();
    }

    public int getStackSampleIntervalMs() {
        int interval = getAnrSamplingInterval();
        // Falls back to 100 ms when the configuration gives zero or a negative value.
        return interval > 0 ? interval : 100;
    }

    /** When the last ANR ended; 0 while none did. */
    public long getAnrEndTime() {
        return anrEndTime;
    }

    private long anrEndTime;

    public void setAnrEndTime(long anrEndTime) {
        this.anrEndTime = anrEndTime;
    }

    public int getMaxCount() {
        return configuration().getMaxLogCount();
    }

    public String getInjectParam() {
        return agentConfig.getInjectParam();
    }

    public String getPageInfoKey() {
        return appToken;
    }

    public String getPageInfoFlag() {
        // The option bits as decimal text, so 16383 gives "16383".
        return String.valueOf(startOption);
    }

    public String getPageInfoExtra() {
        return sessionId;
    }

    public int getUploadOptions() {
        return startOption;
    }

    // ---- identity and time

    public String getSessionId() {
        return sessionId;
    }

    public String getAgentId() {
        return agentId;
    }

    public long getBaseTime() {
        // Shifted by the offset current at the call, not the offset at start.
        return toServerTime(baseTime);
    }

    public int getSequenceNumber() {
        return sequence.incrementAndGet();
    }

    public String createEventId(long time) {
        // Joins the session id, the time and a fresh sequence number with separators. The result
        // is also kept, and getErrorId returns it until the next call.
        lastEventId = sessionId + PairDecoder.decodePair("", "") + time + PairDecoder.decodePair("", "") + getSequenceNumber();
        return lastEventId;
    }

    /** The id of the last error event of this run. */
    public String getErrorId() {
        return lastEventId;
    }

    private long serverOffset() {
        // Server clock minus local clock: server 1,000,500 and local 1,000,000 give +500, so a
        // local time of 2,000 maps to 2,500.
        return ServerConfig.getInstance().getServerTime() - System.currentTimeMillis();
    }

    public long toServerTime(long localTime) {
        return localTime + serverOffset();
    }

    public long adjustTime(long localMillis) {
        return toServerTime(localMillis);
    }

    public long adjustSeconds(long localSeconds) {
        // Works in seconds, with the millisecond offset divided by 1000 and truncated toward zero,
        // so an offset of -1,500 ms shifts by -1 s.
        return localSeconds + serverOffset() / 1000;
    }

    public long getTimestamp() {
        return toServerTime(System.currentTimeMillis());
    }

    public String formatTime(long localMillis) {
        return String.valueOf(toServerTime(localMillis));
    }

    // ---- what reports carry about the device and the run

    public DeviceData getDeviceInfo() {
        return NBSAgent.getDeviceData();
    }

    public JsonArray getNetworkInfo() {
        return NetworkUtils.getNetworkInfo(context);
    }

    /** The session a report belongs to. */
    public String getSessionData() {
        return sessionId;
    }

    /** The user action running when a report was made. */
    public String getActionData() {
        // Read from the action tracker at each call.
        return com.networkbench.agent.impl.data.action.ActionTracker.getCurrentActionName();
    }
}
