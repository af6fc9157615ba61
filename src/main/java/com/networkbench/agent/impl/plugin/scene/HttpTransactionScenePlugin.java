/*
 * Follows the same flow as the HTTP scene report, but for a plain transaction without an error
 * record. The constructor stores the request's header parameters, host and port as attributes.
 * onComplete attaches the JSON of every finished plugin with an enabled payload to the
 * transaction's extra map, then passes the transaction to Harvest for scenes.
 */
package com.networkbench.agent.impl.plugin.scene;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.harvest.ActionData;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.plugin.BasePlugin;
import com.networkbench.agent.impl.plugin.PluginConfig;
import com.networkbench.agent.impl.util.AgentUtils;

public class HttpTransactionScenePlugin extends PluginScheduler {
    private ActionData actionData;

    public HttpTransactionScenePlugin(ActionData actionData) {
        super(PluginConfig.a);
        this.actionData = actionData;
        putAttribute(PairDecoder.decodePair("", ""), actionData.requestHeaderParam);
        putAttribute(PairDecoder.decodePair("", ""), actionData.responseHeaderParam);
        putAttribute(PairDecoder.decodePair("", ""), AgentUtils.extractHost(actionData.getUrl()));
        putAttribute(PairDecoder.decodePair("", ""), Integer.valueOf(AgentUtils.extractPort(actionData.getUrl())));
    }

    @Override
    public void onComplete() {
        AgentLog.debug(PairDecoder.decodePair("", ""));
        for (BasePlugin plugin : this.plugins) {
            // Null action data or a missing extra map only skips the attaching; the transaction is
            // still handed on below.
            if (plugin.done && plugin.payload.isEnabled() && this.actionData != null && this.actionData.getUnknown() != null) {
                this.actionData.getUnknown().put(plugin.payload.key, PluginJsonHelper.toJson(plugin));
            }
        }
        Harvest.addHttpTransactionForScene(this.actionData);
    }
}
