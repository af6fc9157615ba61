/*
 * Builds the JSON sent for a finished plugin: the plugin's own JSON object plus its payload task
 * id and the agent's task data version under two decoded keys, logged at debug level before it is
 * returned.
 */
package com.networkbench.agent.impl.plugin.scene;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.plugin.BasePlugin;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

public class PluginJsonHelper {
    public static JsonObject toJson(BasePlugin plugin) {
        JsonObject object = plugin.asJsonObject();
        object.add(PairDecoder.decodePair("", ""), new JsonPrimitive(plugin.payload.taskId));
        object.add(PairDecoder.decodePair("", ""), new JsonPrimitive(NBSAgent.getTaskDataVersion()));
        AgentLog.debug(PairDecoder.decodePair("", "") + object.toString());
        return object;
    }
}
