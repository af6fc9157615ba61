/*
 * Keeps host-to-IP tables pulled from the harvest controller endpoint and uses them to redirect
 * socket addresses. start() puts run() on a one-thread scheduler at the controller interval, and
 * each run posts device network and location data. When both the HTTP status and the body code are
 * 200 and the returned object differs from the last one, the run clears both maps and refills them
 * through loadConfig. resolveAddress and getOverrideIp read the maps only while the last
 * successful fetch is younger than the interval plus one second. Backgrounding the app calls
 * stop(), which shuts the scheduler down and drops the last configuration.
 */
package com.networkbench.agent.impl.hijack;

import android.text.TextUtils;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.background.ApplicationStateEvent;
import com.networkbench.agent.impl.background.ApplicationStateListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.harvest.DeviceData;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.HarvestConfiguration;
import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.agent.impl.harvest.request.HarvestEndpointConfig;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.NetUtils;
import com.networkbench.agent.impl.util.NetworkUtils;
import com.networkbench.agent.impl.util.PingUtils;
import com.networkbench.agent.impl.logging.StringUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 管理DNS配置列表:
 * 按间隔定时从后台拉取配置并更新。
 *
 */
public final class DnsHijackManager implements ApplicationStateListener, Runnable {

    /**
     * Lazily created singleton; it is registered with the application state monitor only when
     * first created, so backgrounding reaches applicationBackgrounded.
     */
    private static DnsHijackManager instance;

    public static DnsHijackManager getInstance() {
        if (instance == null) {
            instance = new DnsHijackManager();
            NBSApplicationStateMonitor.getInstance().addApplicationStateListener(instance);
        }

        return instance;
    }

    /**
     * Host to candidate IPs, filled by loadConfig; lookupIp uses element 0, and evictHost removes
     * whole entries.
     */
    public ConcurrentHashMap<String, String[]> hostToIps    = new ConcurrentHashMap<String, String[]>();
    /**
     * Host to a single IP, filled by loadConfig and returned by getOverrideIp.
     */
    public ConcurrentHashMap<String, String>   hostIpOverrides = new ConcurrentHashMap<String, String>();

    /**
     * Set in milliseconds whenever a response carries code 200, even if the config is unchanged;
     * both lookups treat the maps as stale after intervalSeconds + 1 s.
     */
    private long                       lastFetchTime;
    private int                        intervalSeconds;
    private boolean                    running;
    private ScheduledExecutorService   scheduler;
    private static final AgentLogger log = LoggerFactory.getLogger();

    private DnsHijackManager() {
    }

    /**
     * Last applied config; stop() resets it to null so the first fetch after a restart always
     * reloads the maps.
     */
    private JSONObject lastConfig;

    private void fetchConfig() {
        JSONObject sendjsonObject = new JSONObject();
        JSONArray sendDevice = new JSONArray();
        DeviceData deviceData = NBSAgent.getDeviceData();
        try {
            sendDevice.put(deviceData.getCarrier());
            sendDevice.put(deviceData.getConnectType());
            sendDevice.put(deviceData.getNetwrokType());
            sendDevice.put(deviceData.getLatitude());
            sendDevice.put(deviceData.getLongitude());
            // The device array is sent in a fixed order: carrier, connect type, network type,
            // latitude, longitude.
            sendjsonObject.put(PairDecoder.decodePair("", ""), sendDevice);
            HarvestResponse response = Harvest.getInstance().getHarvestConnection().getResponse(sendjsonObject.toString(), HarvestEndpointConfig.CONTROLLER_CONFIG);
            // A non-200 status leaves the maps and lastFetchTime untouched, so lookups start
            // returning null once the freshness window has passed.
            if (response.getStatusCode() == 200) {
                JSONObject jsonObject = new JSONObject(response.getResponseBody());

                int errorCode = jsonObject.getInt(PairDecoder.decodePair("", ""));
                if (errorCode == 200) {
                    JSONObject proPsObj = jsonObject.getJSONObject(PairDecoder.decodePair("", ""));

                    lastFetchTime = System.currentTimeMillis();

                    // Both maps are cleared before loading, so hosts that are missing from the new
                    // config stop resolving.
                    if (proPsObj != null && (this.lastConfig == null || !this.lastConfig.equals(proPsObj))) {
                        hostIpOverrides.clear();
                        hostToIps.clear();
                        this.lastConfig = proPsObj;
                        loadConfig(proPsObj);
                    }

                }
            }
        } catch (Throwable e) {
            // Network, parsing and missing-key failures all end here and are only logged, leaving
            // the previous maps in place.
            log.debug(PairDecoder.decodePair("", "") + e.getMessage());
        }

    }

    /**
     * Returns null without an app key; otherwise it joins the app key, agent version and
     * identifier with two separators.
     */
    private String buildKey() {
        if (TextUtils.isEmpty(NetUtils.appKey)){
            return null;
        }

        return NetUtils.appKey + PairDecoder.decodePair("", "") + NBSAgent.getVersion() + PairDecoder.decodePair("", "") + AgentConfig2.getInstance().getIdentifier();
    }

    /**
     * Does nothing if already running or if the controller is disabled; an interval of zero or
     * less falls back to 60 seconds.
     */
    public void start() {
        if (isRunning()) {
            return;
        }

        HarvestConfiguration configuration = Harvest.getInstance().getConfiguration();
        if (!configuration.getControllerEnable()) {
            return;
        }

        intervalSeconds = configuration.getControllerInterval();
        if (intervalSeconds <= 0) {
            intervalSeconds = 60;
        }

        // A new scheduler is made on each start because stop() discards the old one; the initial
        // delay of 0 fetches at once.
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleAtFixedRate(this, 0, intervalSeconds, TimeUnit.SECONDS);
        running = true;
    }

    /**
     * Waits up to 3 s for a graceful shutdown, then forces it and waits up to 3 s more; an
     * interrupt or other error also forces shutdownNow.
     */
    public synchronized void stop() {
        running = false;
        this.lastConfig = null;
        if (this.scheduler == null) return;

        try {
            this.scheduler.shutdown();
            if (!this.scheduler.awaitTermination(3, TimeUnit.SECONDS)) {
                this.scheduler.shutdownNow();

                this.scheduler.awaitTermination(3, TimeUnit.SECONDS);
            }

        } catch (Throwable e) {
            this.scheduler.shutdownNow();
        }

        this.scheduler = null;
    }

    /**
     * Catches everything, because an exception escaping a fixed-rate task would cancel all later
     * runs.
     */
    @Override
    public void run() {
        try {
            fetchConfig();
        } catch (Throwable e) {
            AgentLog.log(PairDecoder.decodePair("", "") + e.getMessage());
        }
    }

    /**
     * Returns null when the controller is disabled, the host is null, the data is stale or the
     * host has no entry. Example: with an interval of 60 and the last fetch at T, entries answer
     * until T + 61000 ms.
     */
    public String getOverrideIp(String host) {
        String tmpIp = null;
        if (Harvest.getInstance().getConfiguration().getControllerEnable()) {
            if (host != null) {
                //配置在刷新间隔加一秒内有效
                if ((lastFetchTime + ((this.intervalSeconds + 1) * 1000)) < System.currentTimeMillis()) {
                    return null;
                }
                if (hostIpOverrides.containsKey(host)) {
                    tmpIp = hostIpOverrides.get(host);
                }
            }
        }

        return tmpIp;
    }

    /**
     * Same freshness rule as getOverrideIp; only the first IP is used, and a null first slot left
     * by parseIps gives null.
     */
    private String lookupIp(final String host) {
        if (host == null) return null;

        //配置在刷新间隔加一秒内有效
        if ((lastFetchTime + ((this.intervalSeconds + 1) * 1000)) < System.currentTimeMillis()) {
            return null;
        }

        String ipAddress = null;
        if (hostToIps != null && hostToIps.containsKey(host)) {
            String[] ipArray = hostToIps.get(host);
            if (ipArray != null && ipArray.length > 0) {
                ipAddress = ipArray[0];
            }
        }

        return ipAddress;
    }

    /**
     * Result of resolveAddress; overridden is true only when the address was replaced by a
     * configured IP.
     */
    public static class ResolvedAddress {
        public SocketAddress address;
        public boolean overridden = false;
    }

    /**
     * The address must be an InetSocketAddress, or the cast throws. The host is normalised by
     * NetworkUtils.resolveHost before lookup, and a configured IP keeps the original port;
     * otherwise the given address is returned unchanged.
     */
    public ResolvedAddress resolveAddress(SocketAddress address) {
        InetSocketAddress isa = (InetSocketAddress) address;
        String host = NetUtils.getHost(isa);
        if (!StringUtils.isEmpty(host)) {
            host = NetworkUtils.resolveHost(host);
        }

        String ip = lookupIp(host);
        ResolvedAddress ret = new ResolvedAddress();
        ret.overridden = !TextUtils.isEmpty(ip);
        if (ret.overridden) {
            ret.address = createInetAddress(ip, isa.getPort());
        } else {
            ret.address = address;
        }

        return ret;
    }

    /**
     * Nothing restarts polling here; only another start() call does.
     */
    @Override
    public void applicationForegrounded(final ApplicationStateEvent state) {

    }

    @Override
    public void applicationBackgrounded(final ApplicationStateEvent state) {
        this.stop();
    }

    /**
     * Removes every IP for the host, not just the given one; the ip argument is only checked for
     * emptiness.
     */
    public void evictHost(final String host, final String ip) {
        if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(host)) return;

        if (hostToIps != null && hostToIps.containsKey(host)) {
            //去掉被劫持的ip
            hostToIps.remove(host);
        }

    }

    public static String[] parseIps(final JSONArray ipArray) {
        if (ipArray == null) return null;
        String[] iPs = new String[ipArray.length()];

        try {
            for (int index = 0; index < ipArray.length(); index++) {
                String curIp = ipArray.getString(index);
                if (!TextUtils.isEmpty(curIp)) {
                    iPs[index] = curIp;
                }
            }
        } catch (Exception e) {
            AgentConfig2.LOG.error(PairDecoder.decodePair("", ""));
        }
        return iPs;
    }

    /**
     * Reads two sections: one maps hosts to IP arrays into hostToIps, the other maps hosts to one
     * IP into hostIpOverrides. The post-increment test lets at most 101 keys per section through
     * (i = 0 to 100). An exception, such as a missing section, stops loading, and entries already
     * put remain.
     */
    public void loadConfig(final JSONObject jsonObject) {
        if (jsonObject == null) return;

        try {
            JSONObject hostsObj = jsonObject.getJSONObject(PairDecoder.decodePair("", ""));
            Iterator keys = hostsObj.keys();
            if (keys != null) {
                int i = 0;
                while (keys.hasNext() && i++ <= 100) {
                    Object key = keys.next();
                    String host = key.toString();
                    if (null != host) {
                        JSONArray ipArray = hostsObj.getJSONArray(host);
                        if (parseIps(ipArray) != null) {
                            hostToIps.put(host, parseIps(ipArray));
                        }

                    }
                }
            }

            JSONObject ipsObj = jsonObject.getJSONObject(PairDecoder.decodePair("", ""));
            Iterator keys2 = ipsObj.keys();
            if (keys2 != null) {
                int i = 0;
                while (keys2.hasNext() && i++ <= 100) {
                    Object key = keys2.next();
                    String host = key.toString();
                    if (null != host) {
                        String ip = ipsObj.getString(host);
                        if (ip != null) {
                            hostIpOverrides.put(host, ip);
                        }

                    }
                }
            }

        } catch (Throwable e) {
            AgentConfig2.LOG.error(PairDecoder.decodePair("", ""));
        }
    }

    /**
     * getByName on an IP literal parses it without a DNS query. If it fails, address stays null
     * and InetSocketAddress uses the wildcard address. Port 443 targets are recorded in
     * PingUtils.httpsAddresses.
     */
    private InetSocketAddress createInetAddress(String ip, int port) {
        InetAddress address = null;
        try {
            address = InetAddress.getByName(ip);
        } catch (UnknownHostException e) {
            log.info(PairDecoder.decodePair("", "") + e.getMessage());
        }

        if (port == 443 && address != null) {
            PingUtils.httpsAddresses.add(address.getHostAddress());
        }

        return new InetSocketAddress(address, port);
    }

    private boolean isRunning() {
        return running;
    }

}
