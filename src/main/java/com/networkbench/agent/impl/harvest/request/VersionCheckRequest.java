/*
 * Checks whether a newer agent version is available. getUrl builds an address around the agent key
 * instead of using buildUrl. parseResponse keeps the raw reply as the result message, scans it
 * with stripPrefix and returns the parent's result. stripPrefix only logs and changes no state.
 */
package com.networkbench.agent.impl.harvest.request;

import android.text.TextUtils;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.AgentUtils;

import app.crypto.PairDecoder;

import org.json.JSONObject;

public class VersionCheckRequest extends HarvestRequest {


    public VersionCheckRequest(String domainName, boolean secure) {
        super(domainName, secure);

        setRequestPath(PairDecoder.decode("", ""));
    }


    /**
     * Walks the reply with org.json: the top-level status must match one decoded value, then the
     * nested result object's status must match another, and only then is the version read. A
     * missing key or a type mismatch throws JSONException, which is caught and ignored.
     */
    private void stripPrefix(String retValue) {
        String status = "";
        String versionValue = "";
        try {
            JSONObject dataJson = new JSONObject(retValue);
            status = dataJson.getString(PairDecoder.decode("", ""));
            if (PairDecoder.decode("", "").equalsIgnoreCase(status)) {
                JSONObject result = dataJson.getJSONObject(PairDecoder.decode("", ""));
                status = result.getString(PairDecoder.decode("", ""));
                if (PairDecoder.decode("", "").equalsIgnoreCase(status)) {
                    versionValue = result.getString(PairDecoder.decode("", ""));
                    // An empty version is never compared; only a version newer than
                    // NBSAgent.getVersion() causes the version and its URI to be logged at info
                    // level.
                    if (!TextUtils.isEmpty(versionValue) && AgentUtils.isNewerVersion(versionValue, NBSAgent.getVersion())) {
                        String uri = result.getString(PairDecoder.decode("", ""));
                        logger.info(PairDecoder.decode("", "") + versionValue + PairDecoder.decode("", "") + uri);
                    }
                }
            }

        } catch (Exception e) {
            return;
        }
    }


    @Override
    public String getUrl() {
        // Unlike the sibling requests this does not go through buildUrl; the agent key sits
        // between two decoded pieces.
        return PairDecoder.decode("", "") + AgentConfig2.getInstance().agentKey + PairDecoder.decode("", "");
    }

    @Override
    public HarvestResponse parseResponse(String retValue, HarvestResponse response) {
        response.setResultMessage(retValue);
        // stripPrefix catches its own exceptions, so the parent always receives the response.
        this.stripPrefix(retValue);
        return super.parseResponse(retValue, response);
    }
}
