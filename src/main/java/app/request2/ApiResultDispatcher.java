/*
 * Sends form-style parameter maps as JSON request bodies and delivers each response to a caller's
 * ResultListener as a ResultEnvelope, optionally parsed with Gson into a target class. A request
 * goes through requestTyped or requestRaw, which wrap the listener in a ResultCallback handed to
 * PageLoader; its success or failure callback builds an envelope and dispatch parses it and calls
 * the listener. As a LiveData Observer it also handles envelopes arriving through onChanged,
 * matching them by requestId against pendingListeners and removing each entry once its listener
 * has run. ParamsBuilder supplies the common device, version and account fields every request body
 * starts with.
 */
package app.request2;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import app.MainApplication;
import app.config.PageLoader;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.util.DeviceUtils;
import app.order6.DateUtils;

import com.base.common.BuildConfig_;
import com.base.common.GTConfig;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ApiResultDispatcher implements Observer<ApiResultDispatcher.ResultEnvelope> {

    public Gson gson = new Gson();

    /**
     * Keyed by ResultEnvelope.requestId; a concurrent map because entries can be added and removed
     * from different threads than the observer's.
     */
    public Map<String, ResultListener> pendingListeners = new ConcurrentHashMap<>();

    public ApiResultDispatcher(FragmentActivity activity) {
    }

    public ApiResultDispatcher(Fragment fragment) {

    }



    /**
     * Carries one response: json is the raw text, and after parsing, result holds the typed object
     * or error holds a message.
     */
    public static class ResultEnvelope {
        public String requestId;  // 关联ID
        public String tag;
        public boolean needParse;
        public String json;
        public String error;
        public Class targetClass;
        public Object result;

        public ResultEnvelope(boolean needParse, String json) {
            init(needParse, json);
        }

        public ResultEnvelope() {
            this(false, null);
        }

        public final void init(boolean needParse, String json) {
            this.needParse = needParse;
            this.json = json;
            // Each init call makes a new random id, so two envelopes never share a requestId
            // unless one is assigned by hand.
            this.requestId = UUID.randomUUID().toString();
        }
    }

    // 结果监听器接口
    public interface ResultListener {
        void onResult(ResultEnvelope envelope);
    }

    /**
     * Inner (non-static) class, so it shares the dispatcher's gson instance; targetClass stays
     * null when built with the listener-only constructor.
     */
    public class ResultCallback implements ReportCallback {
        public ResultListener listener;
        public Class targetClass;

        public ResultCallback(Class targetClass, ResultListener listener) {
            this.listener = listener;
            this.targetClass = targetClass;
        }


        public ResultCallback(ResultListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(Object result) {
            // Exceptions from building, parsing or the listener itself are caught and dropped
            // here, so the loader never sees them.
            try {
                if (result != null) {
                    // The result is turned into text with toString and marked for parsing; a null
                    // result gives an envelope with needParse false and json null.
                    ResultEnvelope envelope = new ResultEnvelope(true, result.toString());
                    envelope.targetClass = targetClass;
                    dispatch(envelope);
                } else {
                    ResultEnvelope envelope = new ResultEnvelope();
                    envelope.targetClass = targetClass;
                    dispatch(envelope);
                }
            } catch (Exception ignored) {

            }

        }

        @Override
        public void onFailure(String errorCode, String errorMsg) {
            ResultEnvelope envelope = new ResultEnvelope();
            envelope.targetClass = targetClass;
            // The failure message goes into tag, not error; errorCode is not carried into the
            // envelope.
            envelope.tag = errorMsg;
            dispatch(envelope);
        }

        public final void dispatch(ResultEnvelope resultEnvelope) {
            if (listener != null) {
                // Parsing runs only when a target class exists and the envelope asked for it, so
                // raw requests and failures reach the listener with result null.
                if (resultEnvelope.targetClass != null && resultEnvelope.needParse) {
                    try {
                        // 如果类型已在requestTyped中指定，直接解析
                        resultEnvelope.result = gson.fromJson(resultEnvelope.json, resultEnvelope.targetClass);
                    } catch (Exception e) {
                        // On a parse failure, result stays null and error reads as the class's
                        // simple name, then a separator from PairDecoder, then the exception text,
                        // e.g. "User" + separator + "com.google.gson.JsonSyntaxException: ...".
                        resultEnvelope.error = resultEnvelope.targetClass.getSimpleName() + PairDecoder.decodePair("", "") + e.toString();
                    }
                }
                listener.onResult(resultEnvelope);
            }
        }
    }

    // 类型化请求（需指定目标类）
    public void requestTyped(String path, String url, ParamsBuilder params,
                             Class targetClass, ResultListener listener) {
        // Gson serialises the map as a flat JSON object, e.g. {"a":"1","b":"2"}.
        String body = gson.toJson(params.getParams());
        PageLoader loader = new PageLoader(path);
        loader.requestWithBody(MainApplication.getApp(), url, body, "", new ResultCallback(targetClass, listener));
    }

    public void requestRaw(String path, String url, ParamsBuilder params, ResultListener listener) {
        String body = gson.toJson(params.getParams());
        PageLoader loader = new PageLoader(path);
        // No target class is passed, so the listener must read envelope.json itself.
        loader.requestWithBody(MainApplication.getApp(), url, body, "", new ResultCallback(listener));
    }

    @Override
    public void onChanged(@Nullable ResultEnvelope resultEnvelope) {
        // Envelopes whose requestId has no registered listener are ignored.
        ResultListener resultListener = pendingListeners.get(resultEnvelope.requestId);
        if (resultListener != null) {
            if (resultEnvelope.targetClass != null && resultEnvelope.needParse) {
                try {
                    resultEnvelope.result = gson.fromJson(resultEnvelope.json, resultEnvelope.targetClass);
                } catch (Exception e) {
                    resultEnvelope.error = resultEnvelope.targetClass.getSimpleName() + PairDecoder.decodePair("", "") + e.toString();
                }
            }
            resultListener.onResult(resultEnvelope);
            // Removal happens after the listener runs, so each registered listener fires at most
            // once per id.
            pendingListeners.remove(resultEnvelope.requestId);
        }
    }


    // 参数构建器
    public static class ParamsBuilder {
        /**
         * Plain HashMap: a later put with the same key replaces the earlier value.
         */
        public HashMap<String, String> params = new HashMap<>();

        public static ParamsBuilder create() {
            return new ParamsBuilder();
        }

        public ParamsBuilder() {
            // Every tag gets the decoded separator appended after it, so the joined string ends
            // with one, and an empty set gives an empty string.
            Set<String> tags = GTConfig.instance().getJpushTagSet();
            StringBuilder sb = new StringBuilder();
            for (String tag : tags) {
                sb.append(tag + PairDecoder.decodePair("", ""));
            }
            this.put(PairDecoder.decodePair("", ""), BuildConfig_.getGetJpushKey());
            this.put(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            this.put(PairDecoder.decodePair("", ""), String.valueOf(BuildConfig_.getVersionCode()));
            this.put(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            this.put(PairDecoder.decodePair("", ""), DeviceUtils.getDeviceId2(MainApplication.getApp()));
            this.put(PairDecoder.decodePair("", ""), sb.toString());
            boolean login = DateUtils.isAccountLoggedIn();
            // The account-name entry is added only while an account is logged in.
            if (login)
                this.put(PairDecoder.decodePair("", ""), GTConfig.instance().mCurName);
        }

        public ParamsBuilder put(String key, String value) {
            params.put(key, value);
            return this;
        }

        /**
         * Returns the builder's own map, so changes made through it show up in the request body.
         */
        public HashMap<String, String> getParams() {
            return params;
        }
    }
}
