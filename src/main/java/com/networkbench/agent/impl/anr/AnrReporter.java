/*
 * Stores and uploads ANR reports. handleReport notifies the anomaly callback, persists the
 * report's JSON in a crash store keyed by its start time, and marks that key as recorded. It then
 * hands the report either to a plugin task or to the harvest block list. sendReport and
 * sendCachedReports wrap stack JSON with buildPayload. They queue it on one worker thread as an
 * HTTP UploadTask or a SocketUploadTask, depending on HarvestConnection.isSoDisable(). reportAnr
 * goes through the static instance, so getInstance must have run before it.
 */
package com.networkbench.agent.impl.anr;

import android.content.Context;
import android.text.TextUtils;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.crash.CrashHandler;
import com.networkbench.agent.impl.crash.CrashStore;
import com.networkbench.agent.impl.crash.SocketUploadTask;
import com.networkbench.agent.impl.crash.ThreadStackCollector;
import com.networkbench.agent.impl.crash.anomalous.AnomalousCallBackControl;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.HarvestConnection;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.net.HarvestMode;
import com.networkbench.agent.impl.plugin.scene.AnrPluginTask;
import com.networkbench.agent.impl.plugin.scene.PluginManager;
import com.networkbench.agent.impl.plugin.scene.PluginScheduler;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.AgentUtils;
import com.networkbench.agent.impl.util.Codec;
import com.networkbench.agent.impl.util.NetUtils;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonParseException;
import com.networkbench.com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class AnrReporter {
    private static final String TAG = app.crypto.PairDecoder.decodePair("", "");
    private static AnrReporter instance = null;
    /**
     * Entries are keyed by a report's start time text. When sendReport finds a match, the entry
     * overrides that report's buildId and deviceModel.
     */
    public ConcurrentHashMap<String, ActionLabels> cache = new ConcurrentHashMap();
    private static final AgentLogger logger = LoggerFactory.getLogger();
    private CrashHandler crashStore;
    /**
     * A single-thread executor runs the queued uploads one at a time, in the order they were
     * submitted.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    // Set once the stored reports have been picked up for sending
    private static final AtomicBoolean running = new AtomicBoolean(false);
    private Context context;

    /**
     * With a null context no store is created. sendCachedReports checks the context and returns
     * before it touches the store.
     */
    private AnrReporter(Context context) {
        if (context != null) {
            this.crashStore = new CrashStore(context, app.crypto.PairDecoder.decodePair("", ""));
        }
        this.context = context;
    }

    public static AnrReporter getInstance() {
        if (instance == null) {
            // Created lazily on the first call, with the context held by AgentConfig2.
            instance = new AnrReporter(AgentConfig2.getInstance().getContext());
        }
        return instance;
    }

    private void saveReport(AnrHarvestData lastNewAnr) {
        // The store key is the report's start time text, and the value is the whole report
        // serialized as JSON.
        this.crashStore.save(lastNewAnr.getStartTimeText(), lastNewAnr.asJson().toString());
    }

    private void applyCachedInfo(AnrHarvestData anrData) {
        ActionLabels actionLabels = this.cache.get(anrData.getStartTimeText());
        if (actionLabels != null) {
            anrData.buildId = actionLabels.keyLabel;
            anrData.deviceModel = actionLabels.valueLabel;
            // A report whose start time text is in the cache gets the cached labels and a count of
            // 2.
            anrData.count = 2;
        }
    }

    public void sendReport(AnrHarvestData anr, boolean sync) {
        applyCachedInfo(anr);
        // Only the report's JSON array is sent as the stack data. Device and app identity are
        // added only when no error id is configured.
        JsonObject buildPayload = buildPayload(anr.asJsonArray().toString(), AgentConfig2.getInstance().getErrorId());
        if (HarvestConnection.isSoDisable()) {
            try {
                UploadTask task = new UploadTask(buildPayload.toString(), this.crashStore, anr.getStartTimeText(), NetUtils.client, HarvestMode.ANR, "");
                execute(task, sync);
            } catch (Exception e) {
                logger.log(app.crypto.PairDecoder.decodePair("", ""), e);
            }
        } else {
            SocketUploadTask crashTask = new SocketUploadTask(buildPayload, this.crashStore, anr.getStartTimeText(), HarvestMode.ANR.getValue(), AgentConfig2.getInstance().getUploadOptions());
            execute(crashTask, sync);
        }
    }


    /**
     * Saving comes before the plugin or harvest hand-off, so the report is already persisted when
     * either path runs.
     */
    public void handleReport(AnrHarvestData anr, boolean sync) {
        AnomalousCallBackControl.getInstance().answerAnomalousCallBack(2, anr.getLastStackJson(), buildStackArray(anr), "");

        saveReport(anr);

        logger.log(app.crypto.PairDecoder.decodePair("", ""));
        // The start time is recorded in encoded form, the same form in which sendCachedReports
        // compares the store's keys. A report handled here therefore stops that pass instead of
        // being sent twice.
        ThreadStackCollector.record(Codec.encode(anr.getStartTimeText()));
        if (PluginManager.enabled) {

            PluginScheduler calibration = new AnrPluginTask(anr, sync);
            PluginManager.runPlugins(calibration);
            // The plugins are registered first, then the task itself executes.
            calibration.execute();
        } else {
            // Without plugins, the report waits in the harvest data's block list for the regular
            // harvest.
            Harvest.getInstance().getHarvestData().blockInfos.add(anr);
        }
    }

    private void execute(Runnable task, boolean sync) {
        executor.execute(task);
    }

    /**
     * When ANR reporting is disabled this returns silently. Any failure is logged, not thrown.
     */
    public void reportAnr(AnrHarvestData anr) {
        try {
            if (!Harvest.isAnr_enabled()) {
                return;
            }
            instance.handleReport(anr, false);
        } catch (Exception e) {
            logger.log(app.crypto.PairDecoder.decodePair("", ""), e);
        }
    }

    /**
     * Resends reports that the store kept from earlier runs. It bails out when there is no context
     * or ANR reporting is off, and it may wipe the store first if the config asks for it.
     */
    public void sendCachedReports() {
        try {
            if (this.context == null) {
                logger.log(app.crypto.PairDecoder.decodePair("", ""));
                return;
            }
            if (!Harvest.isAnr_enabled()) {
                logger.error(app.crypto.PairDecoder.decodePair("", "") + Harvest.isAnr_enabled()
                        + app.crypto.PairDecoder.decodePair("", ""));
                return;
            }
            if (AgentConfig2.getInstance().shouldClearCache()) {
                logger.debug(app.crypto.PairDecoder.decodePair("", ""));
                this.crashStore.clear();
            }
            int success = 0;
            // compareAndSet lets only the first caller read the store; every later call returns
            // here.
            if (!running.compareAndSet(false, true)) {
                running.set(true);
                return;
            }
            // Keys and values come back in encoded form. Each value decodes to a stack JSON array,
            // and each key decodes to start time text.
            Map<String, String> anrs = this.crashStore.getAll();
            if (anrs != null) {
                logger.log(app.crypto.PairDecoder.decodePair("", "") + anrs.size());
                for (Map.Entry<String, String> entry : anrs.entrySet()) {
                    // A report that is already being sent stops this pass
                    if (ThreadStackCollector.isRecorded(entry.getKey())) {
                        logger.log(app.crypto.PairDecoder.decodePair("", "") + entry.getKey());
                        return;
                    }
                    String stackJson = Codec.decode(entry.getValue());
                    // A value that fails to decode is skipped and left in the store.
                    if (stackJson != null) {
                        JsonObject payload;
                        try {
                            payload = buildPayload(stackJson, AgentConfig2.getInstance().getErrorId());
                        } catch (JsonParseException e) {
                            logger.error(app.crypto.PairDecoder.decodePair("", ""));
                            // An entry whose JSON cannot be parsed is removed, so later passes do
                            // not retry it.
                            this.crashStore.remove(entry.getKey());
                            continue;
                        }
                        if (HarvestConnection.isSoDisable()) {
                            // The decoded key passes start time text to the task, the same form
                            // sendReport uses.
                            Runnable task = new UploadTask(payload.toString(), this.crashStore, Codec.decode(entry.getKey()), NetUtils.client, HarvestMode.ANR, "");
                            this.executor.execute(task);
                        } else {
                            SocketUploadTask crashTask = new SocketUploadTask(payload, this.crashStore, Codec.decode(entry.getKey()), HarvestMode.ANR.getValue(), AgentConfig2.getInstance().getUploadOptions());
                            this.executor.execute(crashTask);
                        }
                        // The encoded key is recorded only after the task is queued.
                        ThreadStackCollector.record(entry.getKey());

                        success++;
                        logger.log(app.crypto.PairDecoder.decodePair("", "") + success);
                    }
                }
                return;
            }
        } catch (Exception e2) {
            logger.log(app.crypto.PairDecoder.decodePair("", ""), e2);
        }
    }

    /**
     * Parses stackJson as an array and nests it one level deeper, so "[a,b]" is stored under its
     * key as [[a,b]]. A null input throws IllegalArgumentException, and non-array JSON fails in
     * getAsJsonArray. Only when errId is empty are the agent identifier, device information and
     * application information added. These use the socket or plain JSON array form, matching the
     * transport chosen by isSoDisable.
     */
    public JsonObject buildPayload(String stackJson, String errId) throws JsonParseException {
        if (stackJson == null) {
            throw new IllegalArgumentException(app.crypto.PairDecoder.decodePair("", ""));
        }

        JsonArray stackArray = new JsonParser().parse(stackJson).getAsJsonArray();
        JsonArray wrapped = new JsonArray();
        wrapped.add(stackArray);

        JsonObject payload = new JsonObject();
        payload.add(app.crypto.PairDecoder.decodePair("", ""), wrapped);

        if (TextUtils.isEmpty(errId)) {
            if (HarvestConnection.isSoDisable()) {
                payload.addProperty(app.crypto.PairDecoder.decodePair("", ""), NBSAgent.getImpl().getIdentifier());
                payload.add(app.crypto.PairDecoder.decodePair("", ""), NBSAgent.getDeviceInformation().asJsonArray());
                payload.add(app.crypto.PairDecoder.decodePair("", ""), NBSAgent.getApplicationInformation().asJsonArray());
            } else {
                payload.addProperty(app.crypto.PairDecoder.decodePair("", ""), NBSAgent.getImpl().getIdentifier());
                payload.add(app.crypto.PairDecoder.decodePair("", ""), NBSAgent.getDeviceInformation().asSocketJsonArray());
                payload.add(app.crypto.PairDecoder.decodePair("", ""), NBSAgent.getApplicationInformation().asSocketJsonArray());
            }
        }
        return payload;
    }

    private String extractFirstValue(String json) {
        JsonObject root = new JsonParser().parse(json).getAsJsonObject();
        // Reads the first string of the first inner array under one key, which is the nested shape
        // buildPayload produces.
        return root.get(app.crypto.PairDecoder.decodePair("", "")).getAsJsonArray().get(0).getAsJsonArray().get(0).getAsString();
    }

    private JsonArray buildStackArray(AnrHarvestData anr) {
        // Converts the report's thread stack traces into a JSON array for the anomaly callback.
        return AgentUtils.toJsonArray(anr.threadStackTraces);
    }
}
