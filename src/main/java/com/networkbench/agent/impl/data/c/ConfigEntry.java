/*
 * Represents one configuration item parsed from a JSON object: name, type, value, an optional
 * extra object and an optional path, plus the consumed and enabled flags ConfigCache uses to
 * decide pruning. parseFrom fills all fields. An entry without a path is disabled, while one with
 * a path gets a suffix appended to its name before the name is copied into the alias fields.
 */
package com.networkbench.agent.impl.data.c;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import app.crypto.PairDecoder;

public class ConfigEntry {
    public String name;
    public String type;
    public String value;
    public JSONObject extra;
    // the entry's name and extra object, under the names the plugins read them by
    public String key, id, taskId, taskName, result;
    public JSONObject data, json;

    /**
     * Atomic, so the consumed flag can be set and read from different threads without locking;
     * enabled is changed only by parseFrom.
     */
    private AtomicBoolean consumed = new AtomicBoolean(false);
    public String path;

    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setConsumed(boolean val) {
        consumed.set(val);
    }

    /**
     * Returns true unless an exception escapes. The opt* getters return defaults for missing keys
     * (an empty string, or null for the object), so absent fields do not fail parsing.
     */
    public boolean parseFrom(JSONObject json) {
        try {
            name = json.optString(PairDecoder.decode("", ""));
            type = json.optString(PairDecoder.decode("", ""));
            value = json.optString(PairDecoder.decode("", ""));
            extra = json.optJSONObject(PairDecoder.decode("", ""));
            // data and json point to the same object as extra, so they are null when extra is
            // absent.
            this.data = this.json = extra;

            try {
                path = json.optString(PairDecoder.decode("", ""), null);
            } catch (Throwable e) {

            }

            // A disabled entry becomes removable once it is consumed, because ConfigCache then
            // prunes it; only entries with a path get the name suffix.
            if (path == null) {
                enabled = false;
                path = "";
            } else {
                name += PairDecoder.decode("", "");
            }
            // The aliases are assigned after the suffix, so they carry the final name used as the
            // map key.
            key = id = taskId = taskName = result = name;
            return true;
        } catch (Throwable e) {
        }

        return false;
    }

    public boolean isConsumed() {
        return consumed.get();
    }

    @Override
    public String toString() {
        return PairDecoder.decode("", "") + name + '\''
                + PairDecoder.decode("", "") + type + '\''
                + PairDecoder.decode("", "") + value + '\''
                + PairDecoder.decode("", "") + extra + PairDecoder.decode("", "")
                + path + '\'' + '}';
    }
}
