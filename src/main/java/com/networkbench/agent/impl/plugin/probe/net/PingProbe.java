/*
 * Resolves the host once, then makes count sequential TCP connection attempts to the port, each
 * bounded by the options' timeout. It keeps the fastest, slowest and mean times of the attempts
 * that connected, plus how many did. The result goes to the callback on the calling thread, and an
 * exception outside a single attempt, such as an unresolvable host, gives the callback null
 * instead. The network type at probe time is stored as text.
 */
package com.networkbench.agent.impl.plugin.probe.net;

import com.networkbench.agent.impl.plugin.dns.lookup.LookupOptions;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.NetworkUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import app.crypto.PairDecoder;

/**
 * Times TCP connections to a host and port: the address reached and the least, most and mean connect time of the
 * attempts that succeeded.
 */
public final class PingProbe {

    /** What the attempts found; times in milliseconds. */
    public static class PingResult {
        public String address = "";
        public int minTime;
        public int maxTime;
        public double avgTime;
        public int succeeded;
        public String rawNetworkType = "";

        @Override
        public String toString() {
            // Joins the address, least, most and mean time and the success count, in that order,
            // with separators between them.
            return address + PairDecoder.decodePair("", "") + minTime + PairDecoder.decodePair("", "") + maxTime
                    + PairDecoder.decodePair("", "") + avgTime + PairDecoder.decodePair("", "") + succeeded;
        }
    }

    public interface PingCallback {
        void onResult(PingResult result);
    }

    private PingProbe() {
    }

    public static void ping(String host, int port, int count, LookupOptions options, PingCallback callback) {
        PingResult result = new PingResult();
        result.rawNetworkType = String.valueOf(NetworkUtils.getNetworkType(AgentConfig2.getInstance().getContext()));
        long total = 0;
        try {
            InetAddress address = InetAddress.getByName(host);
            result.address = address.getHostAddress();
            // Math.max means a count of zero or less still runs one attempt.
            for (int i = 0; i < Math.max(count, 1); i++) {
                // Only the connect is timed, on the wall clock.
                long start = System.currentTimeMillis();
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(address, port), options.timeoutMillis);
                    int time = (int) (System.currentTimeMillis() - start);
                    // The first success sets the minimum outright, so the initial 0 never wins;
                    // maxTime starts at 0 and Math.max raises it.
                    result.minTime = result.succeeded == 0 ? time : Math.min(result.minTime, time);
                    result.maxTime = Math.max(result.maxTime, time);
                    total += time;
                    result.succeeded++;
                } catch (Exception e) {
                    // a failed attempt counts as lost
                } finally {
                    socket.close();
                }
            }
        } catch (Exception e) {
            callback.onResult(null);
            return;
        }
        // The mean covers successes only: times of 10 and 30 plus one failed attempt give 20.0,
        // and no success gives 0.
        result.avgTime = result.succeeded == 0 ? 0 : (double) total / result.succeeded;
        callback.onResult(result);
    }
}
