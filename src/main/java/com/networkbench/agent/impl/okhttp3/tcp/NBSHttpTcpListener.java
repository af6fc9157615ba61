/*
 * Records the connection and response timings of one OkHttp call into the transaction held by
 * OkHttpClientFactory.currentTransaction, then forwards each event to the wrapped listener. Start
 * times live in fields of this listener, so each call needs its own instance, which both factories
 * provide. End events pair with earlier start events, and nothing is recorded while no transaction
 * is in hand.
 */
package com.networkbench.agent.impl.okhttp3.tcp;

import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.okhttp3.OkHttpClientFactory;
import com.networkbench.agent.impl.util.PingUtils;

import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;

/**
 * Times the phases of an OkHttp call (connect, TLS, first byte) into the transaction the interceptor runs, and
 * hands each measure to an event listener the app set, if any.
 */
public class NBSHttpTcpListener extends EventListener {

    /**
     * Used when the app has no listener of its own; events are forwarded to EventListener.NONE.
     */
    public static final EventListener.Factory FACTORY = new EventListener.Factory() {
        @Override
        public EventListener create(Call call) {
            return new NBSHttpTcpListener(EventListener.NONE);
        }
    };

    private final EventListener delegate;
    private long connectStart;
    private long secureConnectStart;
    private long requestEnd;

    public NBSHttpTcpListener(EventListener delegate) {
        this.delegate = delegate;
    }

    private static NBSTransactionState state() {
        return OkHttpClientFactory.currentTransaction.get();
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        connectStart = System.currentTimeMillis();
        delegate.connectStart(call, inetSocketAddress, proxy);
    }

    @Override
    public void secureConnectStart(Call call) {
        secureConnectStart = System.currentTimeMillis();
        delegate.secureConnectStart(call);
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        NBSTransactionState state = state();
        // Zero means TLS never started on this listener, so no handshake time is set.
        if (state != null && secureConnectStart > 0) {
            state.setSslHandShakeTime((int) (System.currentTimeMillis() - secureConnectStart));
        }
        delegate.secureConnectEnd(call, handshake);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        int connectTime = (int) (System.currentTimeMillis() - connectStart);
        NBSTransactionState state = state();
        String ip = inetSocketAddress.getAddress() == null ? null : inetSocketAddress.getAddress().getHostAddress();
        if (state != null) {
            // With TLS, the TCP handshake ends where TLS begins: connectStart 1000,
            // secureConnectStart 1040 and connectEnd 1120 record 40 here, while the full 120 goes
            // to PingUtils.
            state.setTcpHandShakeTime(secureConnectStart > 0 ? (int) (secureConnectStart - connectStart) : connectTime);
            if (ip != null) {
                state.setIpAddress(ip);
            }
        }
        PingUtils.recordConnect(inetSocketAddress.getHostString(), ip, connectTime);
        delegate.connectEnd(call, inetSocketAddress, proxy, protocol);
    }

    @Override
    public void requestHeadersEnd(Call call, okhttp3.Request request) {
        // Response timing counts from the end of the request headers, so the time spent sending
        // any request body falls in the first-packet period.
        requestEnd = System.currentTimeMillis();
        delegate.requestHeadersEnd(call, request);
    }

    @Override
    public void responseHeadersStart(Call call) {
        NBSTransactionState state = state();
        if (state != null && requestEnd > 0) {
            state.setFirstPacketPeriod((int) (System.currentTimeMillis() - requestEnd));
        }
        delegate.responseHeadersStart(call);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        NBSTransactionState state = state();
        if (state != null && requestEnd > 0) {
            // The rest of the response is the total time since requestEnd minus the first-packet
            // period, with a negative first packet counted as zero. Request headers ending at
            // 2000, response headers starting at 2150 and the body ending at 2400 give 150 and
            // then 250.
            state.remainPackage = (int) (System.currentTimeMillis() - requestEnd) - Math.max(state.getFirstPacketPeriod(), 0);
        }
        delegate.responseBodyEnd(call, byteCount);
    }
}
