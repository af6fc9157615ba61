/*
 * Sampling rule built from an entry's extra JSON plus an optional override text. `matches` reads a
 * nested filter object and accepts when the config, that object or its token list is missing or
 * empty. Otherwise it accepts only if the text contains one of the tokens. `matches` also caches
 * an array of allowed error types, which `matchesType` reads, so `matchesType` restricts nothing
 * until `matches` has run.
 */
package com.networkbench.agent.impl.plugin;

import com.networkbench.agent.impl.data.HttpError;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.plugin.scene.HttpSceneReportPlugin;
import com.networkbench.agent.impl.plugin.scene.PluginScheduler;

import app.crypto.PairDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class RuleFilter implements SamplingRule {
    private JSONArray allowedTypes;
    private JSONObject config;
    private String filterText;

    public RuleFilter(JSONObject config, String filterData) {
        this.config = config;
        this.filterText = filterData;
    }

    @Override
    public boolean matches() {
        try {
            if (this.config == null) {
                return true;
            }

            // A config without the filter object places no restriction.
            if (this.config.optJSONObject(PairDecoder.decodePair("", "")) == null) {
                return true;
            }

            JSONObject filters = this.config.optJSONObject(PairDecoder.decodePair("", ""));
            JSONArray features = filters.optJSONArray(PairDecoder.decodePair("", ""));

            try {
                // Cached here, before the token check, so `matchesType` can use it even when
                // `matches` returns early below.
                this.allowedTypes = filters.optJSONArray(PairDecoder.decodePair("", ""));
            } catch (Throwable throwable) {
                AgentLog.debug(PairDecoder.decodePair("", "") + throwable.getMessage());
            }


            if (features == null || features.length() == 0) {
                return true;
            }

            String content = this.config.optString(PairDecoder.decodePair("", ""));
            // The override text given to the constructor takes precedence over the text in the
            // config.
            if (this.filterText != null) {
                content = this.filterText;
            }

            // Matches when any listed token occurs in the text
            for (int i = 0; i < features.length(); i++) {
                // This is a plain substring test. Example: tokens `["a","b"]` against `"xbz"`
                // match on `"b"`; an empty token matches any text.
                if (content.contains(features.optString(i))) {
                    return true;
                }
            }

            return false;
        } catch (Throwable t) {
            // Any error while reading the config rejects the sample.
            return false;
        }
    }

    @Override
    public boolean matchesType(PluginScheduler scheduler) {
        try {
            AgentLog.debug(PairDecoder.decodePair("", "") + scheduler.config.name());
            if (this.allowedTypes != null) {
                AgentLog.debug(PairDecoder.decodePair("", "") + this.allowedTypes.length());
                AgentLog.debug(PairDecoder.decodePair("", "") + this.allowedTypes.toString());
                boolean valid = true;
                if (scheduler instanceof HttpSceneReportPlugin) {
                    HttpError error = ((HttpSceneReportPlugin) scheduler).getSceneData();
                    AgentLog.debug(PairDecoder.decodePair("", "") + error.getCategory());
                    AgentLog.debug(PairDecoder.decodePair("", "") + error.getType());
                    valid = false;
                    for (int i = 0; i < this.allowedTypes.length(); ++i) {
                        // Entries are stored as strings and parsed to int; a non-numeric entry
                        // throws and ends in the accepting `catch` below.
                        int errorCode = Integer.valueOf(this.allowedTypes.getString(i));
                        AgentLog.debug(PairDecoder.decodePair("", "") + errorCode);
                        if (error.getType() == errorCode) {
                            valid = true;
                        }
                    }
                }
                return valid;
            }

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            // Failures here accept rather than reject, the opposite of `matches`.
            return true;
        }
    }
}
