package com.networkbench.agent.impl.harvest;

import com.networkbench.agent.impl.anr.AnrReporter;
import com.networkbench.agent.impl.cache.FileCache;
import com.networkbench.agent.impl.cache.HarvestSaveThread;
import com.networkbench.agent.impl.crash.cache.ArrayReport;
import com.networkbench.agent.impl.crash.cache.PrefsStore;
import com.networkbench.agent.impl.crash.cache.ReportQueue;
import com.networkbench.agent.impl.data.c.ConfigCache;
import com.networkbench.agent.impl.data.c.DataBatch;
import com.networkbench.agent.impl.data.page.PageCacheManager;
import com.networkbench.agent.impl.events.EventManager;
import com.networkbench.agent.impl.events.action.HarvestListener;
import com.networkbench.agent.impl.harvest.request.HarvestEndpointConfig;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.plugin.scene.PluginManager;
import com.networkbench.agent.impl.upload.ProfileHarvestSender;
import com.networkbench.agent.impl.upload.UserActionReporter;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.AgentException;
import com.networkbench.agent.impl.util.PingUtils;
import com.networkbench.agent.impl.webview.data.WebViewTimingReport;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonParser;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.crypto.PairDecoder;

/**
 * Does each harvest: asks the collector for its configuration (and the plugins') until it answers, then uploads what
 * was collected.
 * What cannot be sent is saved in the file cache and sent again on a later harvest.
 */
public class Harvester {

    private static final AgentLogger LOG = LoggerFactory.getLogger();

    private final HarvestConnection connection;
    private final AtomicBoolean isSendState = new AtomicBoolean(false);
    private final UserActionReporter userActionReporter;
    private volatile boolean connected;

    public Harvester(HarvestConnection connection) {
        this.connection = connection;
        this.userActionReporter = new UserActionReporter(AgentConfig2.getInstance().getContext());
    }

    /** Whether the collector has answered the configuration request. */
    public boolean isConnect() {
        return connected;
    }

    /** Set while a save to the file cache runs. */
    public AtomicBoolean getIsSendState() {
        return isSendState;
    }

    /** Asks the collector for the agent's configuration. */
    public boolean connect() {
        HarvestResponse response = connection.getResponse(AgentConfig2.getInstance().getAppToken(),
                HarvestEndpointConfig.CONFIG_HARVEST);
        LOG.info(PairDecoder.decodePair("", "") + response);
        if (!response.isOK()) {
            return false;
        }
        if (response.getConfiguration() != null) {
            Harvest.getInstance().setConfiguration(response.getConfiguration());
        }
        connected = true;
        registerScenes();
        return true;
    }

    /** Asks the collector for the plugins' configuration and registers the scenes it names. */
    private void registerScenes() {
        if (connection.getResponse(AgentConfig2.getInstance().getAppToken(), HarvestEndpointConfig.EXTENSION_CONFIG).isOK()) {
            PluginManager.registerScenes(ConfigCache.getInstance());
        }
    }

    /** One harvest: configuration first, then every upload. */
    public synchronized void harvest() {
        try {
            if (!connected && !connect()) {
                return;
            }
            PingUtils.flushActiveTransactions();
            EventManager.harvest();
            for (HarvestListener listener : Harvest.getHarvestListeners()) {
                listener.onHarvestFilter();
            }
            ProfileHarvestSender.getInstance().harvestData();
            HarvestData.getPageDatas().addAll(PageCacheManager.harvestExpiredPages());
            if (!sendHttpData()) {
                new HarvestSaveThread().start();
            }
            sendWebViewTimings();
            sendCrashes();
            AnrReporter.getInstance().sendCachedReports();
            userActionReporter.harvestData();
            if (sendPluginData()) {
                sendPluginInSP();
            }
        } catch (Throwable e) {
            LOG.error(PairDecoder.decodePair("", ""), e);
        }
    }

    private boolean sendHttpData() {
        HarvestData data = Harvest.getInstance().getHarvestData();
        if (data.isEmpty()) {
            return true;
        }
        HarvestResponse response = connection.getResponse(data.toJsonString(), HarvestEndpointConfig.HTTP_DATA_REPORT);
        if (!response.isOK()) {
            return false;
        }
        data.clear();
        return true;
    }

    /** Sends each web-view timing report; one the collector did not take waits for the next harvest. */
    private void sendWebViewTimings() {
        Collection<WebViewTimingReport> timings = Harvest.getInstance().getHarvestData().webViewTimings;
        for (WebViewTimingReport report : timings) {
            if (connection.getResponse(report.toJsonString(), HarvestEndpointConfig.HTTP_DATA_REPORT).isOK()) {
                timings.remove(report);
            }
        }
    }

    /** Sends the crash reports kept on the device (those of this run and of runs that ended in a crash). */
    private void sendCrashes() {
        Map<String, ?> stored = PrefsStore.getCrashEntries();
        if (stored.isEmpty()) {
            return;
        }
        JsonArray crashes = new JsonArray();
        for (Object json : stored.values()) {
            crashes.add(new JsonParser().parse((String) json));
        }
        HarvestResponse response = connection.getResponse(new ArrayReport(crashes).toJsonString(),
                HarvestEndpointConfig.DEFAULT_ENDPOINT);
        if (response.isOK()) {
            ReportQueue.getInstance().getQueue().clear();
            PrefsStore.clearCrashes();
        }
    }

    private void save(String data) {
        new FileCache(AgentConfig2.getInstance().getContext(), ConfigurationName.PROFILE_DATA_STORE_PATH)
                .put(data, System.currentTimeMillis());
    }

    /** Keeps the HTTP, action, page and block data that could not be sent, for a later harvest. */
    public void saveHttpData() {
        HarvestData data = Harvest.getInstance().getHarvestData();
        if (!data.isEmpty()) {
            save(data.toJsonString());
            data.clear();
        }
    }

    public void savePluginData() {
        DataBatch plugins = Harvest.getInstance().getHarvestData().getPluginData();
        if (plugins.getItemCount() > 0) {
            save(plugins.toJsonString());
            plugins.clearItems();
        }
    }

    public void saveNetworkPrefMetricsAndWebviewPrefMetrics() {
        HarvestData.NetworkPerfMetrics metrics = Harvest.getInstance().getHarvestData().getNetworkPerfMetrics();
        if (!metrics.getHijackData().isEmpty()) {
            save(metrics.toJsonString());
            metrics.getHijackData().clear();
        }
    }

    public void saveReplayData() {
        HarvestData.SpanDatas spans = HarvestData.getSpanDatas();
        if (!spans.getEvents().isEmpty()) {
            save(spans.toJsonString());
            spans.getEvents().clear();
        }
    }

    /** Sends the plugin results of this period; false when there were none or the collector did not take them. */
    public boolean sendPluginData() {
        DataBatch plugins = Harvest.getInstance().getHarvestData().getPluginData();
        if (plugins.getItemCount() == 0) {
            return false;
        }
        HarvestResponse response = connection.getResponse(plugins.toJsonString(), HarvestEndpointConfig.TASK_DATA);
        if (!response.isOK()) {
            return false;
        }
        plugins.clearItems();
        return true;
    }

    /** Sends the plugin results kept on the device by earlier runs. */
    public void sendPluginInSP() {
        DataBatch plugins = Harvest.getInstance().getHarvestData().getPluginData();
        try {
            HarvestResponse response = connection.getResponse(plugins.toJsonWithStored().toString(),
                    HarvestEndpointConfig.TASK_DATA);
            if (response.isOK()) {
                plugins.flushStore();
            }
        } catch (AgentException e) {
            // nothing kept
        }
    }

    /** Sends the user actions that go with a report sent on the forge channel. */
    public void sendForgeUserActionItemHttp(String forgeKey, String userActionData) {
        connection.getResponse(userActionData, HarvestEndpointConfig.USER_ACTION);
    }
}
