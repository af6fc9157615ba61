/*
 * Builds request URLs from one host line plus a fixed path, and steps through the host lines when
 * a call fails. requireAccount decides which list of lines and which saved position are used, both
 * read from the shared AddressConfigManager. A caller takes the URL from getBaseUrl, calls hasMore
 * after a failure to move on and retry, and calls saveState once a line works so that later
 * loaders start there. reset begins a new round from the saved position.
 */
package app.config;

import android.app.Activity;
import android.content.Context;

import com.base.common.GTConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

import app.account2.AccountApi;

/**
 * 按线路请求: 线路为地址配置里的一组域名 (要账户的请求走接口线路, 其余走基础线路), 当前线路失败时换下一条,
 * 可用的线路记下来供下次使用
 */
public class PageLoader {

    public final String path;
    public final boolean requireAccount;
    /**
     * index is the line in use. start is where this round began, so hasMore can tell when it has
     * gone full circle.
     */
    public int index;
    private int start;

    public PageLoader(String path) {
        this(path, false);
    }

    public PageLoader(String path, boolean requireAccount) {
        this.path = path;
        this.requireAccount = requireAccount;
        this.index = savedIndex();
        this.start = this.index;
    }

    public final JSONArray lines() {
        AddressConfigManager manager = AddressConfigManager.getInstance();
        return requireAccount ? manager.apiUrls : manager.baseUrls;
    }

    public final int savedIndex() {
        AddressConfigManager manager = AddressConfigManager.getInstance();
        return requireAccount ? manager.apiIndex : manager.baseIndex;
    }

    public String getCurrentDomain() {
        AddressConfigManager manager = AddressConfigManager.getInstance();
        return requireAccount ? manager.apiUrlAt(index) : manager.baseUrlAt(index);
    }

    public String getBaseUrl() {
        return getCurrentDomain();
    }

    /**
     * 还有没试过的线路时换到下一条
     */
    public boolean hasMore() {
        JSONArray lines = lines();
        // With 3 lines and start 1, index goes 1 → 2 → 0; then (0 + 1) % 3 = 1 equals start and
        // hasMore returns false, so each line is tried once per round. A null or empty list also
        // returns false.
        if (lines == null || lines.length() == 0 || (index + 1) % lines.length() == start) {
            return false;
        }
        index = (index + 1) % lines.length();
        return true;
    }

    /**
     * 回到记下的线路
     */
    public void reset() {
        index = savedIndex();
        start = index;
    }

    /**
     * 记下当前可用的线路
     */
    public void saveState() {
        AddressConfigManager manager = AddressConfigManager.getInstance();
        if (requireAccount) {
            manager.apiIndex = index;
            // The index is stored on the manager and also written to GTConfig under the matching
            // key.
            GTConfig.instance().setIntValue(AddressConfigManager.apiKey, index);
        } else {
            manager.baseIndex = index;
            GTConfig.instance().setIntValue(AddressConfigManager.baseKey, index);
        }
    }

    public <T> void requestWithBody(Context context, String method, String body, String token, ReportCallback<T> callback) {
        // The URL is the current line, then path, then method, joined with no separator added.
        ApiClient.getInstance(context).postSigned(getBaseUrl() + path + method, body, token, callback);
    }

    public <T> void requestWithHeaders(Context context, String tag, String method, HashMap<String, String> form, String token, ReportCallback<T> callback) {
        // The form map is sent as a JSON object body, and tag is put in front of method in the
        // URL.
        requestWithBody(context, tag + method, new JSONObject(form).toString(), token, callback);
    }

    public <T> void postForm(Context context, String tag, HashMap<String, String> form, String method, ReportCallback<T> callback) {
        ApiClient.getInstance(context).postForm(getBaseUrl() + path + tag + method, form, callback);
    }

    public <T> void fetchList(Activity activity, String method, HashMap<String, String> params, ReportCallback<T> callback) {
        // The current account token from AccountApi is sent along with the query parameters.
        ApiClient.getInstance(activity).getWithParams(getBaseUrl() + path + method, params, AccountApi.currentToken(), callback);
    }
}
