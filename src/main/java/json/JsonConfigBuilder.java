/*
 * Reads AppConfig's configJson again on every call; nothing is cached here.
 */
package json;

import org.json.JSONObject;

import app.config.AppConfig;
import app.crypto.PairDecoder;

/**
 * 从应用配置里取出渠道的配置段: 整段 (JSON 对象或其文本) 与产品的排序串; 配置里没有这一段时给空
 */
public class JsonConfigBuilder {

    public JSONObject getConfigJson() {
        JSONObject config = AppConfig.getInstance().configJson;
        // Null when configJson is missing or the key holds no JSON object, which build then turns
        // into an empty string.
        return config == null ? null : config.optJSONObject(PairDecoder.decodePair("", ""));
    }

    public String build() {
        JSONObject section = getConfigJson();
        return section == null ? "" : section.toString();
    }

    public String getOrderString() {
        JSONObject config = AppConfig.getInstance().configJson;
        // optString gives an empty string when the key is missing.
        return config == null ? "" : config.optString(PairDecoder.decodePair("", ""));
    }
}
