/*
 * Adapts a BasePlugin to HarvestableObject. asJsonObject takes the plugin's own JSON and adds the
 * payload name, the current session id, the payload value and the task data version. If the plugin
 * returns null, that null is passed on without the extra fields.
 */
package com.networkbench.agent.impl.data.c;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.harvest.type.HarvestableObject;
import com.networkbench.agent.impl.plugin.BasePlugin;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

import app.crypto.PairDecoder;

public class PluginData extends HarvestableObject {

    public BasePlugin plugin;

    public PluginData(BasePlugin pl) {
        plugin = pl;

    }

    @Override
    public JsonObject asJsonObject() {
        // plugin must be non-null, and when this result is non-null, plugin.payload must also be
        // set; the fields are added to the object the plugin returned.
        JsonObject jsonObject = plugin.asJsonObject();

        if (jsonObject != null) {
            jsonObject.add(PairDecoder.decode("", ""), new JsonPrimitive(plugin.payload.name));
            jsonObject.add(PairDecoder.decode("", ""), new JsonPrimitive(AgentConfig2.getInstance().getSessionId()));
            jsonObject.add(PairDecoder.decode("", ""), new JsonPrimitive(plugin.payload.value));
            jsonObject.add(PairDecoder.decode("", ""), new JsonPrimitive(NBSAgent.getTaskDataVersion()));
        }
        return jsonObject;
    }
}
