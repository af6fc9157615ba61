package com.networkbench.agent.impl.util;

import com.networkbench.agent.impl.data.action.ActionManager;
import com.networkbench.agent.impl.data.action.ActionManager2;
import com.networkbench.agent.impl.data.action.ActionTracker;
import com.networkbench.agent.impl.data.c.PluginData;
import com.networkbench.agent.impl.e.transaction.ExceptionEvent;
import com.networkbench.agent.impl.e.transaction.NetworkEvent;
import com.networkbench.agent.impl.events.EventManager;
import com.networkbench.agent.impl.harvest.ActionData;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.HttpLibType;
import com.networkbench.agent.impl.harvest.RequestMethodType;
import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.plugin.BasePlugin;
import com.networkbench.agent.impl.webview.ActionDataSerializer;
import com.networkbench.agent.impl.webview.ResponseCallback;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Where finished HTTP transactions, web-view resources and plugin results enter the agent's events and harvest; it
 * also keeps what the connection listener measured per host and address.
 */
public final class PingUtils {

    /** Transactions answered whose body is not read yet. */
    public static final Set<NBSTransactionState> activeTransactions =
            ConcurrentHashMap.newKeySet();
    /** The last status seen per web-view URL. */
    public static final Map<String, Integer> urlStatusMap = new ConcurrentHashMap<String, Integer>();
    /** Addresses connected to on port 443. */
    public static final Set<String> httpsAddresses = ConcurrentHashMap.newKeySet();

    /** How long a tracked body may take before its transaction is ended without it (as the tracking source waits). */
    private static final long UNREAD_BODY_MILLIS = 5000;

    private static final Map<String, Integer> connectTimes = new ConcurrentHashMap<String, Integer>();
    private static final Map<String, String> hostIps = new ConcurrentHashMap<String, String>();
    private static final List<NetworkEvent> pendingEvents = new CopyOnWriteArrayList<NetworkEvent>();

    private PingUtils() {
    }

    /** Hands the network events the harvest could not take yet to the event manager again. */
    public static void start() {
        List<NetworkEvent> pending = new ArrayList<NetworkEvent>(pendingEvents);
        for (NetworkEvent event : pending) {
            pendingEvents.remove(event);
        }
        for (NetworkEvent event : pending) {
            EventManager.recordTransaction(event);
        }
    }

    public static void stop() {
        pendingEvents.clear();
        activeTransactions.clear();
    }

    /**
     * Ends the answered transactions whose body no tracking source took within the time a tracked body gets
     * (its end is delayed as long), and hands them on as finished.
     */
    public static void flushActiveTransactions() {
        long now = System.currentTimeMillis();
        for (NBSTransactionState state : activeTransactions) {
            if (now - state.getEndTime() >= UNREAD_BODY_MILLIS && activeTransactions.remove(state)) {
                state.end();
                submit(new ExceptionEvent(state));
            }
        }
    }

    public static void addPendingEvent(NetworkEvent event) {
        if (event != null) {
            pendingEvents.add(event);
        }
    }

    /** A finished HTTP transaction: to the actions running, then to the events. */
    public static void submit(ExceptionEvent event) {
        NetworkEvent networkEvent = event.getNetworkEvent();
        ActionTracker.recordEvent(networkEvent);
        ActionManager.addEvent(networkEvent);
        ActionManager2.onNetworkEvent(networkEvent);
        EventManager.recordException(event);
        EventManager.harvest();
    }

    /** What the connection listener measured: the connect time to a host and the address it reached. */
    public static void recordConnect(String host, String ip, int connectTime) {
        if (host == null) {
            return;
        }
        connectTimes.put(host, connectTime);
        if (ip != null) {
            hostIps.put(host, ip);
            connectTimes.put(ip, connectTime);
        }
    }

    public static int getConnectTime(String host) {
        Integer time = host == null ? null : connectTimes.get(host);
        return time == null ? -1 : time;
    }

    public static int getConnectTimeByAddress(String address) {
        return getConnectTime(firstAddress(address));
    }

    public static String getIp(String host) {
        return host == null ? null : hostIps.get(host);
    }

    public static String getIpByAddress(String address) {
        String host = firstAddress(address);
        return host == null ? null : hostIps.containsKey(host) ? hostIps.get(host) : null;
    }

    private static String firstAddress(String address) {
        if (address == null) {
            return null;
        }
        int end = address.indexOf(',');
        return end < 0 ? address : address.substring(0, end);
    }

    /** Milliseconds to reach a host, or -1 when it cannot be reached. */
    public static int ping(String host) {
        try {
            long start = System.currentTimeMillis();
            boolean reached = InetAddress.getByName(host).isReachable(3000);
            return reached ? (int) (System.currentTimeMillis() - start) : -1;
        } catch (Throwable e) {
            return -1;
        }
    }

    /** A finished plugin's result, for the next plugin upload. */
    public static void report(BasePlugin plugin) {
        Harvest.getInstance().getHarvestData().getPluginData().addItem(new PluginData(plugin));
    }

    /** A web-view resource that failed. */
    public static void addErrorData(ResponseCallback error) {
        ActionData data = webViewAction(error.getUrl(), error.getMethod(), error.isMainFrame);
        data.setStatusCode(error.getStatusCode());
        data.setErrorCode(error.getStatusCode() >= 900 ? error.getStatusCode() : 0);
        Harvest.addHttpTransaction(data);
    }

    /** A web-view resource that loaded. */
    public static void addResponseData(ActionDataSerializer response) {
        ActionData data = webViewAction(response.getUrl(), response.getMethod(), response.isMainFrame);
        data.setStatusCode(response.getStatusCode());
        data.setContentType(response.getMimeType());
        Harvest.addHttpTransaction(data);
    }

    private static ActionData webViewAction(String url, String method, boolean mainFrame) {
        ActionData data = new ActionData();
        data.setUrl(url);
        data.setTimestamp(System.currentTimeMillis());
        data.setHttpLibType(mainFrame ? HttpLibType.Webview : HttpLibType.WebViewResource);
        try {
            data.setRequestMethod(method == null ? RequestMethodType.GET : RequestMethodType.valueOf(method.toUpperCase()));
        } catch (IllegalArgumentException e) {
            data.setRequestMethod(RequestMethodType.GET);
        }
        data.setSessionId(AgentConfig2.getInstance().getSessionId());
        return data;
    }
}
