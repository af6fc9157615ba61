/*
 * An OkHttp interceptor that records one NBSTransactionState per request. It reuses a state
 * attached as a request tag or makes a new one, marks it as OkHttp, publishes it through
 * OkHttpClientFactory.currentTransaction, and rewrites the request with tracking headers. It hands
 * the request, the response and any IOException to an HttpTransactionHandler. After the chain
 * returns it copies response headers, content type and sent bytes into the state. It then wraps
 * the body in a TracingResponseBody, unless the body's class name matches a passthrough prefix.
 * When Harvest reports network collection disabled, the request goes through untouched.
 */
package com.networkbench.agent.impl.okhttp3;

import android.text.TextUtils;
import android.util.Log;

import app.crypto.PairDecoder;

import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.HttpLibType;
import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.AgentUtils;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

public class TransactionInterceptor
        implements Interceptor {
    private static final AgentLogger LOG = LoggerFactory.getLogger();
    /**
     * Set by OkHttpClientFactory after build. While it is null, intercept skips DNS
     * instrumentation.
     */
    private OkHttpClient okHttpClient;
    /**
     * Default handler; intercept recreates it if it has become null.
     */
    private HttpTransactionHandler transactionHandler = new OkHttpTransactionListener();

    public TransactionInterceptor() {
        Log.d(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
    }

    /**
     * Returns 0 when there is no request or body, or when contentLength throws. An unknown length
     * of -1 is returned as is.
     */
    private long getRequestBodyLength(Request request) {
        if ((request == null) || (request.body() == null)) {
            return 0L;
        }
        try {
            return request.body().contentLength();
        } catch (Throwable e) {
            LOG.d(PairDecoder.decodePair("", "") + e.getMessage());
        }
        return 0L;
    }

    public void setClient(OkHttpClient client) {
        this.okHttpClient = client;
    }

    @Override
    public Response intercept(Chain chain)
            throws IOException {

        Request request = chain.request();

        // Disabled path: no state, headers or wrapping; the original request is proceeded as is.
        if ((request == null) || (!Harvest.isHttp_network_enabled())) {
            return chain.proceed(request);
        }
        NBSTransactionState transactionState = getTransactionState(request);

        transactionState.setokhttp3(true);

        // Published before proceeding so code later in the chain on this thread can reach the same
        // state.
        OkHttpClientFactory.currentTransaction.set(transactionState);

        AgentLog.v(PairDecoder.decodePair("", "") + transactionState.toString());
        try {

            transactionState.setHttpLibType(HttpLibType.OkHttp);
            if (this.transactionHandler == null) {
                this.transactionHandler = new OkHttpTransactionListener();
            }
            this.transactionHandler.isEnabled();
            try {
                // the request sent on is the one carrying the tracking headers
                request = buildTrackedRequest(request, transactionState);

                // The handler sees the rewritten request, including any added tracking headers.
                this.transactionHandler.onRequest(request, transactionState);

            } catch (Throwable error) {
                LOG.error(PairDecoder.decodePair("", ""), error);
            }

            try {
                // Captured from the rewritten request, so the added headers appear in the recorded
                // request headers.
                transactionState.requestHeaderParam = AgentUtils.formatHeaders(request.headers().toMultimap());
            } catch (Throwable e) {
                AgentLog.e(PairDecoder.decodePair("", "") + e);
            }
        } catch (Throwable error) {
            LOG.error(PairDecoder.decodePair("", ""), error);
        }
        // Needs the client from setClient; a client built without the factory never gets DNS
        // tracking.
        if ((this.okHttpClient != null) && (this.okHttpClient.dns() != null)) {
            DnsTracker.instrumentClient(this.okHttpClient, transactionState);
        }
        try {
            Response response = chain.proceed(request);

            // The thread-local is read back only for logging; the fields below are written to the
            // local transactionState.
            NBSTransactionState transactionState1 = OkHttpClientFactory.currentTransaction.get();
            AgentLog.v(PairDecoder.decodePair("", "") + transactionState1.toString());

            try {
                transactionState.responseHeaderParam = AgentUtils.formatHeaders(response.headers().toMultimap());

                transactionState.setContentType(AgentUtils.parseContentType(response.header(PairDecoder.decodePair("", ""))));
                // Sent bytes are the declared body length, not a count of bytes actually written.
                transactionState.setBytesSent(getRequestBodyLength(request));
            } catch (Exception e2) {
                LOG.error(PairDecoder.decodePair("", ""), e2);
            }
            if ((this.transactionHandler.isEnabled()) || (response != null)) {
                try {
                    this.transactionHandler.onResponse(response, transactionState);
                } catch (Exception e2) {
                    LOG.d(PairDecoder.decodePair("", "") + e2);
                }
            }
            okhttp3.ResponseBody responseBody = response.body();


            // bodies of the listed classes are passed on without wrapping
            try {
                if (OkHttpClientFactory.passthroughBodyClasses.size() > 0) {
                    for (int i = 0; i < OkHttpClientFactory.passthroughBodyClasses.size(); i++) {
                        // Prefix match on the full class name: a prefix "com.example." would match
                        // a body class "com.example.Body$1". A matching response is rebuilt with
                        // its own body, so its bytes bypass TrackingSource.
                        if (responseBody.getClass().getName().startsWith(OkHttpClientFactory.passthroughBodyClasses.get(i))) {
                            Response.Builder bodyBuilder = response.newBuilder()
                                    .body(response.body());
                            return bodyBuilder.build();
                        }
                    }
                }
            } catch (Throwable body) { response.newBuilder().body(response.body()).build();
            }
            // The tracked flag is true only when the header named by the decoded string is present
            // and non-empty.
            Response.Builder newResponseBuilder = response.newBuilder()
                    .body(
                            new TracingResponseBody(response.body(), transactionState, hasResponseHeaderValue(response)));
            return newResponseBuilder.build();
        } catch (IOException e) {
            // The handler is told of the failure only when enabled. The same exception is then
            // rethrown, so the caller sees the original failure.
            if (this.transactionHandler.isEnabled()) {
                try {
                    this.transactionHandler.onError(transactionState, e);
                } catch (Exception e2) {
                    LOG.d(PairDecoder.decodePair("", "") + e2);
                }
            }
            throw e;
        }
    }

    private NBSTransactionState getTransactionState(Request request) {

        try {
            // A state attached by the caller as a request tag is reused. If the lookup throws, or
            // there is no tag, a new state is created, so intercept always gets a non-null state.
            if (request.tag(NBSTransactionState.class) != null) {
                LOG.info(PairDecoder.decodePair("", ""));
                return request.tag(NBSTransactionState.class);
            }
        } catch (Throwable e) {
            LOG.e(PairDecoder.decodePair("", "") + e.getMessage());
        }
        return new NBSTransactionState();
    }

    private boolean hasResponseHeaderValue(Response response) {
        try {
            // The default of "" makes a missing header count as false.
            return !TextUtils.isEmpty(response.header(PairDecoder.decodePair("", ""), ""));
        } catch (Throwable e) {
            LOG.error(PairDecoder.decodePair("", ""), e);
        }
        return false;
    }

    /**
     * Any Exception returns the original request, dropping every header added so far.
     */
    private Request buildTrackedRequest(Request request, NBSTransactionState transactionState) {
        try {
            Request.Builder builder = request.newBuilder();
            if (transactionState == null) {
                transactionState = new NBSTransactionState();
            }

            // Records the caller's own value of the configured id header before any headers are
            // added.
            if (AgentConfig2.getInstance().isRequestHeaderIdEnabled()) {
                transactionState.setRequestHeaderIdValue(request.header(AgentConfig2.getInstance().requestHeaderIdName));
            }
            addTrackingHeaders(request, transactionState, builder);


            String requestC = AgentConfig2.getInstance().getRequestIdValue();


            // The request id is added only when it is non-empty and the id feature is on; it is
            // encoded with the config key first.
            if ((!TextUtils.isEmpty(requestC)) && (AgentConfig2.getInstance().isRequestHeaderIdEnabled())) {

                String requestIDString = AgentConfig2.encode(requestC, AgentConfig2.getEncodeKey());

                builder.addHeader(PairDecoder.decodePair("", ""), requestIDString);
            }
            if (AgentConfig2.getInstance().isCustomHeaderEnabled()) {
                builder.addHeader(PairDecoder.decodePair("", ""), AgentConfig2.getInstance().getCustomHeaderValue());
            }

            return builder.build();
        } catch (Exception e) {
            LOG.d(PairDecoder.decodePair("", "") + e);
        }
        return request;
    }

    /**
     * One random UUID per request is shared by every configured header the request lacks. Headers
     * the caller already set keep their value, which goes into the apms list instead. setUUid runs
     * only if at least one header is added.
     */
    private void addTrackingHeaders(Request request, NBSTransactionState transactionState, Request.Builder builder) {
        try {
            if (!AgentConfig2.getInstance().isApmsHeaderEnabled()) {
                return;
            }

            // Every occurrence of a decoded substring is removed from the UUID text before use.
            String uuid = UUID.randomUUID().toString().replace(PairDecoder.decodePair("", ""), "");
            AgentLog.p(PairDecoder.decodePair("", "") + uuid);

            // The configured names are parsed as a JSON array before the loop, so a malformed
            // value throws before any header is added.
            JSONArray headers = new JSONArray(AgentConfig2.getInstance().getApmsHeaderNames().toString());
            AgentLog.p(PairDecoder.decodePair("", "") + headers.length());

            int maxHeaders = capHeaderCount(headers.length());

            for (int i = 0; i < maxHeaders; i++) {

                String header = headers.getString(i);

                AgentLog.p(PairDecoder.decodePair("", "") + header);
                if (TextUtils.isEmpty(request.header(header))) {
                    builder.addHeader(header, uuid);
                    transactionState.setUUid(uuid);
                } else {
                    transactionState.getApmsList().put(header, request.header(header));
                    AgentLog.p(PairDecoder.decodePair("", "") + header);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AgentLog.p(PairDecoder.decodePair("", "") + e.getMessage());
        }
    }

    /**
     * Counts under 10 pass through: 4 names gives 4. Ten or more are replaced by
     * AgentConfig2.maxHeaderCount: 12 names gives maxHeaderCount.
     */
    private int capHeaderCount(int cnt) {
        if (cnt < 10) {
            return cnt;
        }
        return AgentConfig2.maxHeaderCount;
    }
}
