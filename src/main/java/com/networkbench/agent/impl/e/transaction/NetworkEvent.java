/*
 * Wraps a shared TraceContext as a network-scene transaction event; getters, setters and the
 * attribute helper read and write that context directly rather than local copies. getUrl builds a
 * bounded URL string from the context's URL and app data, and putAttribute merges a value into the
 * context's JSON attribute string.
 */
package com.networkbench.agent.impl.e.transaction;

import android.text.TextUtils;

import com.networkbench.agent.impl.events.SceneType;
import com.networkbench.agent.impl.events.TransactionEvent;
import com.networkbench.agent.impl.a.a.TraceContext;
import com.networkbench.agent.impl.util.AgentConfig2;

import org.json.JSONObject;

public class NetworkEvent extends TransactionEvent {

    private TraceContext transactionData;
    public String url;
    public long time;

    /**
     * Any value found in the custom or extra attribute is merged into the context at construction.
     * Both calls write under the same configured key, so when both are non-empty the extra
     * attribute is the value that remains.
     */
    public NetworkEvent(TraceContext transactionData) {
        super(SceneType.NETWORK);
        this.transactionData = transactionData;
        this.putAttribute(transactionData.getCustomAttribute());
        this.putAttribute(transactionData.getExtraAttribute());
    }

    public void setTransactionData(TraceContext transactionData) {
        this.transactionData = transactionData;
    }

    // 访问地址和参数的拼接字符串
    public String getUrl() {
        // The result is the context URL, plus a separator and the app data when that is non-empty,
        // cut to at most 1024 characters. For example, a 1500-character result keeps only its
        // first 1024 characters.
        String url = transactionData.getUrl();

        String params = transactionData.getAppData();
        if (!TextUtils.isEmpty(params)) {
            url += w7.a_2.a("", "") + params;
        }

        if (!TextUtils.isEmpty(url) && url.length() > 1024) {
            url = url.substring(0, 1024);
        }

        // A null URL with empty app data comes back as an empty string, so callers never get null.
        if (url == null) url = "";
        return url;
    }

    @Override
    public String toString() {
        return w7.a_2.a("", "") + transactionData.toString() + "}";
    }

    // 扩展性属性
    public void putAttribute(String key) {
        // Empty or null values are ignored, so existing attributes are left untouched.
        if (TextUtils.isEmpty(key)) return;
        try {
            JSONObject attrJson = new JSONObject();
            // Existing attributes are parsed so earlier keys survive. If they are not valid JSON,
            // the throw is swallowed and the attributes string stays as it was.
            if (!TextUtils.isEmpty(transactionData.attributes)) {
                attrJson = new JSONObject(transactionData.attributes);
            }
            attrJson.put(AgentConfig2.getInstance().attributeKey, key);

            transactionData.attributes = attrJson.toString();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Writes through to the shared context, so every holder of the same TraceContext sees the new
     * code.
     */
    public void setStatusCode(int statusCode) {
        this.transactionData.setStatusCode(statusCode);
    }

    public int getStatusCode() {
        return this.transactionData.getStatusCode();
    }

    public TraceContext getTransactionData() {
        return transactionData;
    }
}
