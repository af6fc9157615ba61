/*
 * Uploads a subclass's harvested data to the collector and calls clearData only when the chosen
 * send reports success. tryHarvest and doHarvest check the agent's config and harvest switches,
 * skip the work when isEmpty() is true, then call harvest(). harvest() picks one of two paths.
 * When HarvestConnection.isSoDisable() is true, the JSON string goes through sendData to the
 * storeType endpoint, and failed uploads are written to a FileCache. Otherwise sendPayload sends
 * through connection.sendDataPb and counts only status code 0 as success. Subclasses supply
 * asJsonObject, isEmpty and clearData, and set storeType and dataType before harvesting.
 */
package com.networkbench.agent.impl.upload;

import android.content.Context;

import com.networkbench.agent.impl.cache.FileCache;
import com.networkbench.agent.impl.harvest.ConfigurationName;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.HarvestConnection;
import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.agent.impl.harvest.control.HarvestSwitch;
import com.networkbench.agent.impl.harvest.request.HarvestEndpointConfig;
import com.networkbench.agent.impl.harvest.type.HarvestableObject;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.com.google.gson.JsonObject;

import app.crypto.PairDecoder;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

abstract class AbstractHarvestSender extends HarvestableObject {

    public static final AgentLogger log = LoggerFactory.getLogger();
    /**
     * Selects the endpoint for sendData and which FileCache path failed uploads go to: USER_ACTION
     * uses the user-action store, and any other value uses the profile store.
     */
    public HarvestEndpointConfig storeType;

    /**
     * Set while sendData is uploading, so a second call made meanwhile returns false at once
     * instead of sending.
     */
    public AtomicBoolean sending = new AtomicBoolean(false);

    /**
     * Passed to sendDataPb to tag the payload type on the sendPayload path.
     */
    public int dataType;

    public String sessionId = "";

    /**
     * Either set by scheduleHarvest or filled on first use in sendPayload from Harvest's shared
     * connection.
     */
    public HarvestConnection connection;

    /**
     * A single worker thread, so harvests queued by scheduleHarvest run one after another, never
     * in parallel.
     */
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * Subclass entry point for a harvest cycle; ProfileHarvestSender replays its cached profiles
     * here before calling tryHarvest.
     */
    public abstract void harvestData();

    public Context context;

    /**
     * Returning true makes both tryHarvest and doHarvest return before anything is sent.
     */
    public abstract boolean isEmpty();

    public AbstractHarvestSender() {
    }

    /**
     * Returns true only when a response arrives with status code 0. A null payload, no available
     * connection, a null response or any other status code all return false, so harvest() keeps
     * the data.
     */
    private boolean sendPayload(JsonObject payload) {
        if (payload == null)
            return false;

        if (connection == null) {
            connection = Harvest.getInstance().getHarvestConnection();
        }

        if (connection == null) {
            log.info(PairDecoder.decodePair("", ""));
            return false;
        }

        // Sends the JSON text with this sender's dataType and the connection's application token.
        HarvestResponse response = connection.sendDataPb(payload.toString(), dataType, connection.getApplicationToken(),
                PairDecoder.decodePair("", ""));

        if (response == null)
            return false;

        int statusCode = response.getStatusCode();
        log.info(PairDecoder.decodePair("", "") + statusCode);

        if (statusCode != 0) {
            log.info(PairDecoder.decodePair("", ""));

            return false;
        } else {
            log.info(PairDecoder.decodePair("", ""));
        }

        return true;
    }

    /**
     * Checks run in this order: config enabled, harvest switch enabled, a harvester exists and is
     * connected, then data present. The harvester checks are what make this stricter than
     * doHarvest.
     */
    public void tryHarvest() {

        if (!AgentConfig2.getInstance().isEnabled()) return;
        if (!HarvestSwitch.getInstance().isEnabled()) return;

        if (Harvest.getInstance().getHarvester() == null) return;

        if (!Harvest.getInstance().getHarvester().isConnect()) {
            AgentLog.log(PairDecoder.decodePair("", ""));
            return;
        }

        AgentLog.log(PairDecoder.decodePair("", ""));
        AgentLog.logLine(PairDecoder.decodePair("", ""));

        if (isEmpty()) {
            log.info(PairDecoder.decodePair("", ""));
            return;
        }

        harvest();
    }

    /**
     * Same as tryHarvest but without the harvester checks; this is the method the scheduled task
     * runs.
     */
    public void doHarvest() {
        AgentLog.log(PairDecoder.decodePair("", ""));

        if (!AgentConfig2.getInstance().isEnabled()) return;

        if (!HarvestSwitch.getInstance().isEnabled()) {
            AgentLog.log(PairDecoder.decodePair("", ""));
            return;
        }
        AgentLog.log(PairDecoder.decodePair("", ""));

        if (isEmpty()) {
            log.info(PairDecoder.decodePair("", ""));

            return;
        }

        harvest();
    }

    public void harvest() {
        // The path taken here decides how success is judged: sendData's boolean, or sendPayload's
        // status-code check.
        if (HarvestConnection.isSoDisable()) {
            if (!sendData(asJsonObject().toString())) {
                log.info(PairDecoder.decodePair("", ""));
            } else {
                clearData();
            }
        } else {
            if (!sendPayload(asJsonObject())) {
                log.info(PairDecoder.decodePair("", ""));
            } else {
                log.info(PairDecoder.decodePair("", ""));
                clearData();
            }
        }
    }

    /**
     * Stores conn first so that sendPayload, running later on the scheduler thread, uses it rather
     * than looking one up. doHarvest is then queued with zero delay, and any Throwable it throws
     * is logged with its message.
     */
    public void scheduleHarvest(HarvestConnection conn) {
        log.info(PairDecoder.decodePair("", ""));
        this.connection = conn;
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    log.info(PairDecoder.decodePair("", ""));
                    doHarvest();
                } catch (Throwable throwable) {
                    AgentLog.log(PairDecoder.decodePair("", "") + throwable.getMessage());
                }
            }
        }, 0L, TimeUnit.SECONDS);
    }

    /**
     * Returns false without sending if another upload is in progress or data is null; otherwise
     * returns true after the request. If a response is not OK and its code is not -1, 460 or 462,
     * the data is put in the FileCache keyed by the upload start time; those three codes drop the
     * data.
     */
    public boolean sendData(String data) {
        if (sending.get()) return false;

        try {
            sending.set(true);

            // The flag is cleared before this early return so later calls are not blocked.
            if (data == null) {
                sending.set(false);
                return false;
            }
            // Taken before the request so the cached entry carries the time the upload began.
            long uploadStart = System.currentTimeMillis();

            HarvestResponse response = Harvest.getInstance().getHarvestConnection().getResponse(data, storeType);
            AgentLog.logDetail(PairDecoder.decodePair("", "") + response.toString());
            if (!response.isOK()) {
                // failed uploads are cached for later, except for the error codes -1, 460 and 462
                if (response.getErrorCode().statusCode == -1
                        || response.getErrorCode().statusCode == 460
                        || response.getErrorCode().statusCode == 462) {
                } else {
                    FileCache fileCach = null;
                    if (storeType == HarvestEndpointConfig.USER_ACTION) {
                        fileCach = new FileCache(AgentConfig2.getInstance().getContext(), ConfigurationName.USERACTION_DATA_STORE_PATH);
                    } else {
                        fileCach = new FileCache(AgentConfig2.getInstance().getContext(), ConfigurationName.PROFILE_DATA_STORE_PATH);
                    }
                    fileCach.put(data, uploadStart);
                }
            }
        } catch (Throwable e) {
        }

        // Reached after success, after a failure and after a caught Throwable, so the flag is
        // always released on these paths.
        sending.set(false);

        return true;
    }

    public abstract void clearData();
}
