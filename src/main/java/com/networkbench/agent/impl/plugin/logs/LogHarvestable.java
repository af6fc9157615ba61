/*
 * A plugin that reads a time window and an upload mode from its payload's JSON at construction,
 * and decides right then whether the current network allows an upload. execute hands a
 * LogTraceTask to a shared executor. When the upload is allowed, that task asks the logger's trace
 * wrapper to upload logs for the window under the payload id. Its finally block always reports
 * completion to the scheduler. The inherited done flag records the outcome, and the static
 * accessors expose the outer fields to the inner task.
 */
package com.networkbench.agent.impl.plugin.logs;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.NBSLogger;
import com.networkbench.agent.impl.data.c.ConfigEntry;
import com.networkbench.agent.impl.floatbtnmanager.FloatButtonManager;
import com.networkbench.agent.impl.harvest.type.HarvestableType;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.plugin.BasePlugin;
import com.networkbench.agent.impl.plugin.scene.PluginScheduler;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.util.NetworkUtils;
import com.networkbench.agent.impl.logging.StringUtils;
import com.networkbench.agent.impl.util.TaskExecutor;
import com.networkbench.com.google.gson.JsonObject;

import java.util.Map;

import org.json.JSONObject;

public class LogHarvestable extends BasePlugin {
    private static final String TAG = PairDecoder.decodePair("", "");
    private boolean shouldSend;
    private JSONObject jsonData;
    private String harvestId;
    private long startTime;
    private long endTime;

    public LogHarvestable(PluginScheduler callback, ConfigEntry payload) {
        super(HarvestableType.OBJECT, callback, payload);
        this.shouldSend = false;
        this.jsonData = new JSONObject();
        this.harvestId = "";
        // Parsing happens once, here, so the wifi state is sampled at construction rather than
        // when execute runs.
        parseConfig(callback.getAttributes());
    }

    public static boolean isSent(LogHarvestable logHarvester) {
        return logHarvester.shouldSend;
    }

    @Override
    public void parseConfig(Map<String, Object> jsonMap) {
        try {
            this.jsonData = this.payload.data;
            AgentLog.info(TAG, PairDecoder.decodePair("", "") + this.jsonData + PairDecoder.decodePair("", "") + this.payload.id);
            // getLong and getInt throw when a key is missing. The catch then leaves shouldSend
            // false and, if the failure comes first, harvestId empty.
            this.startTime = this.jsonData.getLong(PairDecoder.decodePair("", ""));
            this.endTime = this.jsonData.getLong(PairDecoder.decodePair("", ""));
            int uploadMode = this.jsonData.getInt(PairDecoder.decodePair("", ""));
            this.harvestId = this.payload.id;
            // Must follow the harvestId assignment, because shouldUpload refuses an empty id.
            this.shouldSend = shouldUpload(uploadMode);
        } catch (Throwable e) {
            this.done = false;
            AgentLog.logThrowable(TAG, PairDecoder.decodePair("", ""), e);
        }
    }

    // Mode 0 uploads only on wifi, mode 1 only off wifi, mode 2 on either
    private boolean shouldUpload(int uploadMode) {
        if (StringUtils.isEmpty(this.harvestId)) {
            AgentLog.error(TAG, PairDecoder.decodePair("", ""));
            return false;
        }
        boolean isWifi = NetworkUtils.isWifiConnected(AgentConfig2.getInstance().getContext());
        // Trace: mode 2 on wifi returns true here. Mode 2 off wifi returns true below. Mode 0 off
        // wifi, mode 1 on wifi, or any other mode such as 3 reaches the final false.
        if (uploadMode == 0 || uploadMode == 2) {
            if (isWifi) {
                return true;
            }
        }
        if (uploadMode == 1 || uploadMode == 2) {
            if (!isWifi) {
                return true;
            }
            return false;
        }
        return false;
    }

    public static long getStartTime(LogHarvestable plugin) {
        return plugin.startTime;
    }

    public static long getEndTime(LogHarvestable plugin) {
        return plugin.endTime;
    }

    public static String getHarvestId(LogHarvestable plugin) {
        return plugin.harvestId;
    }

    public static PluginScheduler getTask(LogHarvestable plugin) {
        return plugin.callback;
    }

    public static AgentLogger getLogger() {
        return LOG;
    }

    @Override
    public void execute() {
        try {
            // Returns at once; the upload runs on the executor's thread.
            TaskExecutor.getInstance().execute(new LogTraceTask());
        } catch (Throwable throwable) {
            AgentLog.logThrowable(TAG, PairDecoder.decodePair("", ""), throwable);
        }
    }

    public class LogTraceTask implements Runnable {
        @Override
        public void run() {
            try {
                // When sending is not allowed, control skips to the log call after this block.
                if (isSent(LogHarvestable.this)) {
                    AgentLog.info(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + getStartTime(LogHarvestable.this) + PairDecoder.decodePair("", "") + getEndTime(LogHarvestable.this) + PairDecoder.decodePair("", "") + getHarvestId(LogHarvestable.this));
                    // With no trace wrapper, nothing is uploaded, though the finally block still
                    // reports the task as finished.
                    if (NBSLogger.getLogTraceWrapper() == null) {
                        AgentLog.error(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                        return;
                    } else {
                        NBSLogger.getLogTraceWrapper().uploadLogs(getStartTime(LogHarvestable.this), getEndTime(LogHarvestable.this), getHarvestId(LogHarvestable.this));
                        return;
                    }
                }
                AgentLog.info(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            } catch (Throwable throwable) {
                // An interrupt leaves done false; any other failure marks done true.
                if (throwable instanceof InterruptedException) {
                    LogHarvestable.this.done = false;
                    return;
                }
                LogHarvestable.this.done = true;
                LogHarvestable.getLogger().error(PairDecoder.decodePair("", "") + throwable.getMessage());
            } finally {
                // When the float button is enabled, done is forced to false, overriding every
                // outcome above.
                if (FloatButtonManager.isEnabled()) {
                    LogHarvestable.this.done = false;
                }
                // Runs on every path, including the early returns, so the scheduler always
                // receives the payload id.
                LogHarvestable.getTask(LogHarvestable.this).onTaskFinished(LogHarvestable.this.payload.id);
            }
        }
    }

    @Override
    public JsonObject asJsonObject() {
        // Returns an empty object, so this plugin contributes no harvest fields.
        return new JsonObject();
    }

    @Override
    public boolean checkRateLimit() {
        return false;
    }
}
