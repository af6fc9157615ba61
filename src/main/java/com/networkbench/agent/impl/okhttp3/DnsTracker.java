/*
 * Wraps an OkHttp Dns resolver so that each lookup is timed and its outcome is written into the
 * NBSTransactionState held for the calling thread. instrumentClient installs the wrapper into a
 * client by reflection, or, when one is already installed, only rebinds the current thread's
 * state. lookup then delegates, records the elapsed time when the hostname belongs to that state's
 * URL, and stores the first resolved address in DnsCache and in the state.
 */
package com.networkbench.agent.impl.okhttp3;

import app.crypto.PairDecoder;

import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.socket.DnsCache;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.NetworkUtils;
import com.networkbench.agent.impl.util.ReflectUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

/**
 * NBS DNS 解析跟踪器。
 * <p>
 * 包装 OkHttp 的 Dns 接口，在 lookup 流程中埋点以采集 DNS 解析耗时（dnsElapse）和 IP 地址。
 */
public class DnsTracker implements Dns {

    private static final AgentLogger LOG = LoggerFactory.getLogger();

    // 被委托的原始 DNS 实现
    private Dns delegate;
    // 当前 HTTP 事务状态（每个请求线程各自一个）
    private final ThreadLocal<NBSTransactionState> transactionState = new ThreadLocal<>();

    /**
     * The ThreadLocal slot is filled only for the constructing thread. Any other thread calling
     * lookup sees the state last given to it through setTransactionState.
     */
    public DnsTracker(Dns delegate, NBSTransactionState transactionState) {
        this.delegate = delegate;
        this.transactionState.set(transactionState);
    }

    public void setTransactionState(NBSTransactionState transactionState) {
        this.transactionState.set(transactionState);
    }

    /**
     * 在 DNS 解析过程中埋点，记录耗时和 IP 地址。
     */
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        NBSTransactionState local = transactionState.get();
        long s = System.currentTimeMillis();
        // The delegate is called outside the try block, so an UnknownHostException from the real
        // resolver reaches OkHttp unchanged and nothing is recorded.
        List<InetAddress> ret = delegate.lookup(hostname);
        try {
            int time = (int) (System.currentTimeMillis() - s);
            LOG.info(PairDecoder.decodePair("", "") + time + PairDecoder.decodePair("", "") + hostname + PairDecoder.decodePair("", "") + local.getDnsElapse());
            // Records only when the host appears in the request URL and no positive DNS time is
            // stored yet, so the first qualifying lookup wins. A duration that NetworkUtils
            // rejects is stored as -1.
            if (local.getUrl().contains(hostname) && local.getDnsElapse() <= 0) {
                local.setDnsElapse(NetworkUtils.isValidDuration(time) ? time : -1);
            }
            if (ret.size() > 0) { // 缓存解析得到的 IP
                // Only the first resolved address is cached and attached to the transaction.
                DnsCache.cache.put(hostname, ret.get(0).getHostAddress());
                local.setIpAddress(ret.get(0).getHostAddress());
            }
        } catch (Throwable ignore) {
            // Any failure while recording is logged and swallowed, so the resolved list is still
            // returned to OkHttp.
            LOG.warn(PairDecoder.decodePair("", ""));
        }
        return ret;
    }

    /**
     * 通过反射把本埋点类写入 OkHttpClient 的声明字段，以采集 DNS 解析数据。
     */
    public static void instrumentClient(OkHttpClient client, NBSTransactionState transactionState) {
        if (client == null) {
            return;
        }
        try {
            if (AgentConfig2.getInstance().isDnsEnabled()) {
                if (client.dns() != null) {
                    // Skipped entirely when DNS tracking is off or the client has no resolver. An
                    // already-wrapped client only gets its current thread's state replaced, which
                    // avoids wrapping a wrapper.
                    if (!(client.dns() instanceof DnsTracker)) {
                        // Writes the wrapper into a declared OkHttpClient field named by a decoded
                        // string. The client's previous resolver becomes the delegate.
                        ReflectUtil.setFieldValue(OkHttpClient.class.getDeclaredField(PairDecoder.decodePair("", "")), client,
                                new DnsTracker(client.dns(), transactionState));
                    } else {
                        ((DnsTracker) client.dns()).setTransactionState(transactionState);
                    }
                }
            }
        } catch (Throwable ex) {
            // Reflection or configuration failures are logged, and the client keeps its original
            // resolver.
            LOG.error(PairDecoder.decodePair("", ""), ex);
        }
    }
}
