/*
 * Feeds OkHttp request, response and failure events into an NBSTransactionState and passes
 * finished states on for reporting. onRequest splits the URL into a base and query parameters,
 * then records the method and filtered headers. onResponse copies the CDN vendor, app data, body
 * length, status code and content type; finishResponseTransaction then records error details and
 * adds the state to PingUtils.activeTransactions. onError derives an error code from the
 * exception, ends the state and submits an ExceptionEvent directly. Each of the three event
 * handlers returns early when Harvest reports HTTP network collection as disabled.
 */
package com.networkbench.agent.impl.okhttp3;

import android.text.TextUtils;

import app.crypto.PairDecoder;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.e.transaction.ExceptionEvent;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.HttpLibType;
import com.networkbench.agent.impl.instrumentation.NBSNetworkProcessHeader;
import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.instrumentation.NBSTransactionStateUtil;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.a.a.TraceContext;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.AgentUtils;
import com.networkbench.agent.impl.util.NBSAndroidAgentImpl;
import com.networkbench.agent.impl.util.PingUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp HTTP 事务监听器：处理网络事务的生命周期事件。
 */
public class OkHttpTransactionListener implements HttpTransactionHandler {

    private static final AgentLogger LOG = LoggerFactory.getLogger();
    // 是否启用
    private volatile boolean enabled = true;


    // 记录错误响应：状态码 >= 400 时记录响应头与错误数据
    private static void recordErrorResponse(NBSTransactionState transactionData, Response response) {
        // Only status codes of 400 and above are recorded. For example, a 404 gets error data and
        // a 302 gets none.
        if (transactionData.getStatusCode() < 400) {
            return;
        }

        // The TreeMap keeps header names sorted. OkHttp's Headers.get returns the last value of a
        // repeated header, so only one value per name is kept.
        Map<String, Object> headerMap = new TreeMap<String, Object>();

        Headers messageHeaders = response.headers();
        if (messageHeaders != null && messageHeaders.size() > 0) {
            for (String name : messageHeaders.names()) {
                String value = messageHeaders.get(name);
                if (value != null) {
                    headerMap.put(name, value);
                }
            }
        }
        String errorInfo = "";

        if (transactionData.getException() != null) {
            errorInfo = transactionData.getException();
        }
        // With an empty response message, the exception text goes in the first slot and the third
        // is empty. Otherwise the message comes first and the exception text goes third.
        if (TextUtils.isEmpty(response.message())) {
            transactionData.setErrorDataInfo(errorInfo, headerMap, "");
        } else {
            transactionData.setErrorDataInfo(response.message(), headerMap, errorInfo);
        }
    }

    // 完成响应事务：记录错误、设置状态结束、加入活动事务集合
    private static void finishResponseTransaction(NBSTransactionState transactionData, Response response) {
        // Error data is recorded before setEndState, and the 504 check below reads that error
        // data.
        recordErrorResponse(transactionData, response);
        transactionData.setEndState();
        //should ignore
        if (transactionData.getStatusCode() == 504
                && transactionData.getErrorData().message.startsWith(PairDecoder.decodePair("", ""))) {
            // Reached for a 504 whose error message starts with a decoded prefix. Such a state is
            // only logged and is never queued in activeTransactions.
            LOG.info(PairDecoder.decodePair("", "") + transactionData.getErrorData().message);
        } else {
            // Queued states are removed from this set by TrackingSource.read on the first read of
            // the response body.
            PingUtils.activeTransactions.add(transactionData);
            AgentLog.verbose(PairDecoder.decodePair("", "") + transactionData.toString());
        }
    }

    /**
     * 返回该监听器是否启用
     */
    @Override
    public boolean isEnabled() {
        return enabled;
    }

    // 应用响应数据到事务：设置 App 数据、接收字节数、状态码
    public static void applyResponseData(NBSTransactionState transactionState, String appData, int byteContentLength, int code) {
        // App data is stored only when it is non-null, non-empty and enabled in configuration.
        // Byte count and status code are always set.
        if (appData != null && !"".equals(appData) && AgentConfig2.getInstance().isAppDataEnabled()) {
            transactionState.setAppData(appData);
        }
        transactionState.setBytesReceivedContent(byteContentLength);
        transactionState.setStatusCode(code);
    }

    @Override
    public void onError(NBSTransactionState transactionState, IOException e) {
        if (!isNetworkEnabled()) {
            return;
        }
        LOG.info(PairDecoder.decodePair("", ""));
        // The error code is derived before the completion check, so it is applied even to a state
        // that is already complete.
        NBSTransactionStateUtil.setErrorCodeFromException(transactionState, e);
        // Only an incomplete state is ended. If end yields no TraceContext, the event is not
        // submitted.
        if (!transactionState.isComplete()) {
            TraceContext trace = transactionState.end();
            if (trace == null) {
                return;
            }
            trace.setHttpLibType(HttpLibType.OkHttp);

            if (transactionState.isError()) {
                String errorInfo = "";
                if (transactionState.getException() != null) {
                    errorInfo = transactionState.getException();
                }

                LOG.info(PairDecoder.decodePair("", "") + errorInfo);
                // Failure error data carries an empty header map because no response headers exist
                // on this path.
                transactionState.setErrorDataInfo(errorInfo, new HashMap<>(), "");
            }
            // Failures are submitted at once instead of going through activeTransactions as
            // responses do.
            PingUtils.submit(new ExceptionEvent(transactionState));
        }
    }

    @Override
    public boolean isNetworkEnabled() {
        return Harvest.isHttp_network_enabled();
    }

    // 请求前处理：设置 URL、参数、方法，并处理请求头参数
    @Override
    public void onRequest(final Request request, NBSTransactionState transactionState) {
        if (!isNetworkEnabled()) {
            return;
        }

        String urlString = request.url().toString();
        String params = null;
        // The URL is cut at the first decoded separator: the base keeps the text before it and
        // params the text after it. Without a separator, params stays null.
        if (urlString != null && urlString.contains(PairDecoder.decodePair("", ""))) {
            int p1 = urlString.indexOf(PairDecoder.decodePair("", ""));
            urlString = urlString.substring(0, p1);
            params = request.url().toString().substring(p1 + 1);
        }
        transactionState.setUrl(urlString);
        transactionState.setUrlParams(params);
        // The same parameter string is also stored as the full set of GET parameters.
        transactionState.setAllGetRequestParams(params);//获取get请求的所有请求参数

        NBSTransactionStateUtil.setRequestMethod(transactionState, request.method());
        transactionState.setCarrier("");
        transactionState.setHttpLibType(HttpLibType.OkHttp);

        if (urlString != null) {

            // Runs after the URL and params are set, because applyRequestHeaders reads both back
            // from the state.
            applyRequestHeaders(transactionState, request);
        }
    }

    @Override
    public void onResponse(Response response, NBSTransactionState transactionState) {
        if (!isNetworkEnabled()) {
            return;
        }

        if (null == response) {
            LOG.warn(PairDecoder.decodePair("", ""));
            return;
        }

        // The CDN vendor is read from a response header whose name comes from the agent
        // configuration. A missing header is stored as an empty string.
        if (Harvest.isCdn_enabled()) {
            NBSAndroidAgentImpl impl = NBSAgent.getImpl();
            if (null != impl) {
                String cdnHeaderName = impl.getAgentConfiguration().getCdnHeaderName();
                LOG.info(PairDecoder.decodePair("", "") + cdnHeaderName);
                if (null != cdnHeaderName && !cdnHeaderName.isEmpty()) {
                    String value = response.header(cdnHeaderName);//从响应头中获取cdn信息
                    transactionState.setCdnVendorName(value == null ? "" : value);
                    LOG.info(PairDecoder.decodePair("", "") + value);
                }
            }
        }
        int statusCode = response.code();
        ResponseBody body = response.body();
        // A missing body counts as 0 bytes. OkHttp reports -1 for an unknown length, and that
        // value is passed through after the int cast below.
        long contentLength = body == null ? 0 : body.contentLength();

        // When app data is disabled, appData is an empty string, and applyResponseData then skips
        // it.
        String appData = AgentConfig2.getInstance().isAppDataEnabled() ? response.header(PairDecoder.decodePair("", "")) : "";

        applyResponseData(transactionState, appData, (int) contentLength, statusCode);
        AgentLog.info(PairDecoder.decodePair("", ""));

        // New-style app data requires both the app-data and the new-app-data flags.
        if (AgentConfig2.getInstance().isAppDataEnabled() && AgentConfig2.getInstance().isAppDataNewEnabled())
            transactionState.setAppDataNew(response.header(PairDecoder.decodePair("", "")));


        // Content type is applied before finishing, so the queued state already carries it.
        applyContentType(transactionState, response);
        finishResponseTransaction(transactionState, response);
    }

    private static void applyContentType(NBSTransactionState transactionState, Response response) {
        try {
            // The raw header is normalised by AgentUtils. Any failure is logged at debug level and
            // leaves the content type unset.
            String header = response.header(PairDecoder.decodePair("", ""));
            header = AgentUtils.normalizeContentType(header);
            transactionState.setContentType(header);
        } catch (Exception e) {
            LOG.debug(PairDecoder.decodePair("", ""));
        }
    }

    private static void applyRequestHeaders(NBSTransactionState state, final Request originalRequest) {

        // Query parameters are filtered first, then header parameters are collected through the
        // callback below.
        NBSTransactionStateUtil.processParamsFilter(state, state.getUrlParams());

        NBSNetworkProcessHeader params = new NBSNetworkProcessHeader() {
            @Override
            public String getFilterHeader(String headerName) {
                // Returns an empty string when the request or the header name is null. OkHttp's
                // Request.header returns null for an absent header.
                String headValue = "";
                if (originalRequest != null) {// 从原始请求中获取头部信息
                    if (headerName != null) {
                        headValue = originalRequest.header(headerName);
                    }
                }
                return headValue;
            }
        };
        NBSTransactionStateUtil.processHeaderParam(state.getUrl(), params, state);
    }
}
