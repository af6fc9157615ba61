package com.networkbench.agent.impl.instrumentation;

import com.networkbench.agent.impl.harvest.RequestMethodType;
import com.networkbench.agent.impl.util.AgentConfig2;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * Fills a transaction from what the interceptor sees: the method, the network error code of a failure, the URL
 * parameters and the request id header.
 */
public final class NBSTransactionStateUtil {

    private NBSTransactionStateUtil() {
    }

    /** The network error code of an exception: 901 name lookup, 902 connect, 903 timeout, 904 bad URL, 908 SSL; -1 other. */
    public static int errorCodeOf(IOException e) {
        if (e instanceof UnknownHostException) {
            return 901;
        }
        if (e instanceof ConnectException) {
            return 902;
        }
        if (e instanceof SocketTimeoutException || e instanceof InterruptedIOException) {
            return 903;
        }
        if (e instanceof MalformedURLException) {
            return 904;
        }
        if (e instanceof SSLException) {
            return 908;
        }
        return -1;
    }

    public static void setErrorCodeFromException(NBSTransactionState state, IOException e) {
        state.setErrorCode(errorCodeOf(e), e.toString());
    }

    public static void setRequestMethod(NBSTransactionState state, String method) {
        try {
            state.setRequestMethod(RequestMethodType.valueOf(method.toUpperCase()));
        } catch (Throwable e) {
            state.setRequestMethod(RequestMethodType.GET);
        }
    }

    /** URL parameters are kept only when the collector asks for full data. */
    public static void processParamsFilter(NBSTransactionState state, String params) {
        state.setUrlParams(AgentConfig2.getInstance().isFullDataEnabled() ? params : null);
    }

    /** Reads the request id header the collector names from the request. */
    public static void processHeaderParam(String url, NBSNetworkProcessHeader header, NBSTransactionState state) {
        if (url == null || !AgentConfig2.getInstance().isRequestHeaderIdEnabled()) {
            return;
        }
        String value = header.getFilterHeader(AgentConfig2.getInstance().requestHeaderIdName);
        if (value != null && !value.isEmpty()) {
            state.setRequestHeaderIdValue(value);
        }
    }
}
