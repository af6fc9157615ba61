/*
 * Collects plugin results for one HTTP request that also has an error record, then hands both
 * records to Harvest. The constructor copies the request and response header parameters and the
 * host and port taken from the URL into the scheduler's attributes, so the action data must not be
 * null. When scheduling finishes, onComplete writes each finished plugin with an enabled payload
 * into the extra maps of both records, then queues the error record and the transaction.
 */
package com.networkbench.agent.impl.plugin.scene;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.data.HttpError;
import com.networkbench.agent.impl.harvest.ActionData;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.plugin.BasePlugin;
import com.networkbench.agent.impl.plugin.PluginConfig;
import com.networkbench.agent.impl.util.AgentUtils;
import com.networkbench.com.google.gson.JsonObject;

public class HttpSceneReportPlugin extends PluginScheduler {
    private ActionData actionData;
    private HttpError sceneData;

    public HttpSceneReportPlugin(ActionData actionData, HttpError httpError) {
        super(PluginConfig.b);
        this.actionData = actionData;
        this.sceneData = httpError;
        putAttribute(PairDecoder.decodePair("", ""), actionData.requestHeaderParam);
        putAttribute(PairDecoder.decodePair("", ""), actionData.responseHeaderParam);
        putAttribute(PairDecoder.decodePair("", ""), AgentUtils.extractHost(actionData.getUrl()));
        putAttribute(PairDecoder.decodePair("", ""), Integer.valueOf(AgentUtils.extractPort(actionData.getUrl())));
    }

    @Override
    public void onComplete() {
        AgentLog.debug(PairDecoder.decodePair("", ""));
        for (BasePlugin plugin : this.plugins) {
            if (plugin.done && plugin.payload.isEnabled()) {
                // One JSON object is built per plugin and the same instance goes into both maps,
                // so a change made through one record shows in the other.
                JsonObject object = PluginJsonHelper.toJson(plugin);
                if (!(this.actionData == null || this.actionData.getUnknown() == null)) {
                    this.actionData.getUnknown().put(plugin.payload.key, object);
                }
                if (!(this.sceneData == null || this.sceneData.getUnknown() == null)) {
                    this.sceneData.getUnknown().put(plugin.payload.key, object);
                }
            }
        }
        // Both calls run even when no plugin finished, so the records are submitted on every
        // completion.
        Harvest.addHttpErrorForScene(this.sceneData);
        Harvest.addHttpTransaction(this.actionData);
    }

    public HttpError getSceneData() {
        return this.sceneData;
    }
}
