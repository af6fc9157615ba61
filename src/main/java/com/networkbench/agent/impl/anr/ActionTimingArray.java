/*
 * Turns one recorded network action into a positional JSON row, with its times made relative to a
 * window start. asJsonArray returns null instead of a row when the action began before that window
 * or when reading any field throws, so callers must handle null.
 */
package com.networkbench.agent.impl.anr;

import app.crypto.PairDecoder;

import com.networkbench.agent.impl.harvest.ActionData;
import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonPrimitive;

public class ActionTimingArray extends HarvestableArray {

    private static AgentLogger log = LoggerFactory.getLogger();

    private ActionData actionData;
    private long startTime;
    private long endTime;

    public ActionTimingArray(ActionData actionData, long startTime, long endTime) {
        this.actionData = actionData;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Field order is fixed: entry offset, end offset, URL, URL parameters, method ordinal, IP,
     * DNS, connect, first-package, SSL, status, error, bytes sent, bytes received, app data, and
     * then new app data only when that option is enabled, giving 15 or 16 fields.
     */
    @Override
    public JsonArray asJsonArray() {
        JsonArray jsonArray = new JsonArray();
        try {
            long timeSpent = actionData.getTotalTime();
            // The action's timestamp marks its end, so subtracting its total time gives when it
            // began; for timestamp 5000, total 300 and window start 4000 the first field is 700,
            // and an end time of 6000 makes the second field 2000.
            long entryTime = actionData.getTimestamp() - timeSpent;

            if (entryTime - startTime < 0) {
                return null;
            }

            jsonArray.add(new JsonPrimitive(entryTime - startTime));
            jsonArray.add(new JsonPrimitive(endTime - startTime));
            jsonArray.add(new JsonPrimitive(actionData.getUrl() == null ? "" : actionData.getUrl()));
            jsonArray.add(new JsonPrimitive(actionData.getUrlParams() == null ? "" : actionData.getUrlParams()));
            // Only the enum ordinal is sent, so reordering the request method enum changes the
            // uploaded value.
            jsonArray.add(new JsonPrimitive(actionData.getRequestMethod().ordinal()));
            jsonArray.add(new JsonPrimitive(actionData.getIP() == null ? "" : actionData.getIP()));
            jsonArray.add(new JsonPrimitive(actionData.getTime_to_dns()));
            jsonArray.add(new JsonPrimitive(actionData.getTime_to_connect()));

            jsonArray.add(new JsonPrimitive(actionData.getTime_first_package()));
            jsonArray.add(new JsonPrimitive(actionData.getTime_ssl_handshake()));
            jsonArray.add(new JsonPrimitive(actionData.getStatusCode()));
            jsonArray.add(new JsonPrimitive(actionData.getErrorCode()));
            jsonArray.add(new JsonPrimitive(actionData.getBytesSent()));
            jsonArray.add(new JsonPrimitive(actionData.getBytesReceived()));
            jsonArray.add(new JsonPrimitive(actionData.getAppData() == null ? "" : actionData.getAppData()));
            if (AgentConfig2.getInstance().isAppDataNewEnabled()) {
                jsonArray.add(new JsonPrimitive(actionData.getAppDataNew() == null ? "" : actionData.getAppDataNew()));
            }
        } catch (Exception e) {
            log.debug(PairDecoder.decodePair("", "") + e);
            return null;
        }
        return jsonArray;
    }
}
