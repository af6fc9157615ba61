/*
 * Wraps each server call in one pattern: the method's arguments become form values, request posts
 * them through the config client to the address manager's base URL, and the reply or failure goes
 * to a ReportCallback. The list queries wrap the caller's callback with queue, which fills a
 * MediaQueue from the reply before handing it on. queryObject and queryWaitList turn the reply
 * into a JSONObject or parsed items instead. The report and log methods pass a null callback, so
 * nothing comes back to their caller. The class holds no state, so one instance can serve any
 * number of calls.
 */
package app.api;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

import app.config.AddressConfigManager;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.json.JsonUtils;
import app.parser.ResponseParser;
import app.queue.MediaQueue;

/**
 * 配置与内容服务的请求 (按来源查配置、资讯与帮助内容、设备和行为上报): 参数放进表单, 发到地址配置的基础线路;
 * 结果回给调用者的回调, 没有回调的只上报
 */
public class ApiClient {

    public ApiClient() {
    }

    /**
     * Every public call funnels here. Values are read in the order given and each becomes text
     * through String.valueOf, so an int 3 is sent as "3", a JSONArray as its JSON text and a null
     * as "null".
     */
    private void request(Context context, ReportCallback callback, Object... values) {
        HashMap<String, String> form = new HashMap<>();
        for (Object value : values) {
            form.put(PairDecoder.decodePair("", ""), String.valueOf(value));
        }
        // The base URL is read from the address manager on every call, so a base URL changed later
        // is used by the next request.
        app.config.ApiClient.getInstance(context).postForm(AddressConfigManager.getInstance().baseUrl + PairDecoder.decodePair("", ""), form, callback);
    }

    /**
     * 列表请求: 返回的内容解析成条目队列交给回调
     */
    private ReportCallback queue(final ReportCallback callback) {
        // Both branches forward to the caller's callback, which must not be null; a failure's code
        // and message pass through unchanged.
        return new ReportCallback() {
            @Override
            public void onSuccess(Object response) {
                MediaQueue queue = new MediaQueue();
                // The reply object goes to JsonUtils as it came, and the caller receives the
                // filled queue instead of the raw reply.
                JsonUtils.fillQueue(queue, response);
                callback.onSuccess(queue);
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }
        };
    }

    /**
     * 按手机号查账号: 返回的内容作为 JSON 对象交给回调
     */
    public void queryObject(Context activity, String phone, final ReportCallback callback) {
        request(activity, new ReportCallback() {
            @Override
            public void onSuccess(Object response) {
                // A reply whose text is not a JSON object makes the constructor throw, and the
                // exception text is reported through onFailure. An exception thrown by the
                // caller's own onSuccess is caught here too and reported the same way.
                try {
                    callback.onSuccess(new JSONObject(response.toString()));
                } catch (Exception e) {
                    callback.onFailure(PairDecoder.decodePair("", ""), e.toString());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }
        }, phone);
    }

    /**
     * 待办列表: 返回的内容解析成条目列表交给回调
     */
    public void queryWaitList(Context activity, String date, final ReportCallback callback) {
        request(activity, new ReportCallback() {
            @Override
            public void onSuccess(Object response) {
                // The reply's text is parsed with a null second argument, and the parsed result is
                // what the caller receives.
                callback.onSuccess(new ResponseParser().parseItems(response.toString(), null));
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }
        }, date);
    }

    public void checkStatus(Context activity, ReportCallback callback) {
        request(activity, callback);
    }

    public void downloadDatabase(Context activity, ReportCallback callback) {
        request(activity, callback);
    }

    public void ensureDatabase(Context activity) {
        // With a null callback the call only sends, as with the log and report methods below; no
        // result reaches the caller.
        request(activity, null);
    }

    public void logDevice(Context activity, String text1) {
        request(activity, null, text1);
    }

    public void logEvent(Context activity, String text1, String text2, int value3) {
        // The three values go into the form in this order, so value3 = 5 is sent as "5".
        request(activity, null, text1, text2, value3);
    }

    public void logUserAction(Context activity, int value1, String text2) {
        request(activity, null, value1, text2);
    }

    public void queryAll(Context activity, ReportCallback callback) {
        // Unlike queryBySource or queryDetail, this call's reply is turned into a MediaQueue
        // before the caller sees it.
        request(activity, queue(callback));
    }

    public void queryByCode(Context activity, int value1, ReportCallback callback) {
        request(activity, queue(callback), value1);
    }

    public void queryBySource(Context activity, String text1, ReportCallback callback) {
        request(activity, callback, text1);
    }

    public void queryCarbon(Context activity, int value1, ReportCallback callback) {
        request(activity, queue(callback), value1);
    }

    public void queryDetail(Context activity, String text1, ReportCallback callback) {
        request(activity, callback, text1);
    }

    public void queryHelicopter(Context activity, int value1, int value2, long value3, String text4, ReportCallback callback) {
        request(activity, queue(callback), value1, value2, value3, text4);
    }

    public void queryHelpContent(Context activity, String text1, ReportCallback callback) {
        request(activity, callback, text1);
    }

    public void queryNewsList(Context activity, int value1, int value2, long value3, String text4, ReportCallback callback) {
        request(activity, queue(callback), value1, value2, value3, text4);
    }

    public void queryPaged(Context activity, String text1, int value2, ReportCallback callback) {
        request(activity, queue(callback), text1, value2);
    }

    public void queryUsual(Context activity, int value1, int value2, long value3, String text4, ReportCallback callback) {
        request(activity, queue(callback), value1, value2, value3, text4);
    }

    /**
     * This overload sends two values instead of four, and its reply goes through the same queue
     * wrapper.
     */
    public void queryUsual(Context activity, int value1, long value2, ReportCallback callback) {
        request(activity, queue(callback), value1, value2);
    }

    public void reportDevice(Context activity) {
        request(activity, null);
    }

    public void uploadDeviceInfo(Context activity) {
        request(activity, null);
    }

    public void queryArray(Context activity, ReportCallback callback) {
        request(activity, callback);
    }

    public void queryCommon(Context activity, ReportCallback callback) {
        request(activity, callback);
    }

    /**
     * values2 is sent as the array's JSON text through String.valueOf, and the raw reply goes to
     * the callback unparsed.
     */
    public void submitReport(Context activity, String text1, JSONArray values2, ReportCallback callback) {
        request(activity, callback, text1, values2);
    }
}
