/*
 * Traces the network path to each address by running an external probe command once per TTL value,
 * from 1 up to 30, and reading the hop address from its output. Each hop becomes a
 * DnsResult.ProbeRecord under a HostResult that is appended to the shared DnsResult before probing
 * starts. Each hop with an address is then measured with PingResult. traceAll drives traceHost,
 * which calls runPing per TTL. The TTL-1 call also records the destination's resolved address that
 * later hops are compared against. A TraceListener is told after each address and is asked whether
 * to stop after each hop.
 */
package com.networkbench.agent.impl.plugin.dns;

import android.text.TextUtils;

import com.networkbench.agent.impl.floatbtnmanager.FloatButtonManager;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LogcatLogger;
import com.networkbench.agent.impl.plugin.ping.PingResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.crypto.PairDecoder;

public class TraceRoute {
    /**
     * Upper bound of the TTL loop in traceHost; a host whose address is not reached by TTL 30 ends
     * with success set to false.
     */
    private static final int MAX_HOPS = 30;
    private static final int PING_COUNT = 3;
    private static final int PACKET_SIZE = 56;
    private static final String TRACE_COMMAND = PairDecoder.decodePair("", "");
    private static final String commandFormat = PairDecoder.decodePair("", "");
    private static final String PING_COMMAND = PairDecoder.decodePair("", "");
    private static final String HOP_PATTERN = PairDecoder.decodePair("", "");
    private static final String HOST_PATTERN = PairDecoder.decodePair("", "");
    private static final String REPLY_PATTERN = PairDecoder.decodePair("", "");
    /**
     * Number of pings sent to each discovered hop. It is passed both as a command parameter and as
     * PingResult's expected count, and it is copied into record.sent whether or not a ping ran.
     */
    public static int pingTimes = 10;
    private static final String TAG = TraceRoute.class.getSimpleName();
    public static final AgentLogger LOG = new LogcatLogger(TAG);

    private TraceRoute() {
    }

    /**
     * All addresses write into the same result. onComplete fires once per address, not once at the
     * end. An IOException for one address calls onError and the loop moves on to the next address.
     * A null list, or an active floating button, returns without tracing or calling the listener.
     */
    public static void traceAll(List<String> addresses, DnsResult result, TraceListener callback) {
        if (addresses == null) {
            return;
        }
        if (FloatButtonManager.isActive()) {
            LOG.info(PairDecoder.decodePair("", ""));
            return;
        }
        for (String address : addresses) {
            try {
                traceHost(address, PACKET_SIZE, result, callback);
                if (callback != null) {
                    callback.onComplete(result);
                }

            } catch (IOException e) {
                LOG.debug(PairDecoder.decodePair("", "") + e.getMessage());
                if (callback != null) {
                    callback.onError(result, e.getMessage());
                }
            }
        }
    }

    private static void traceHost(String host, int pkgSize, DnsResult result, TraceListener listener) throws IOException {
        DnsResult.HostResult hostResult = new DnsResult.HostResult();
        result.hosts.add(hostResult);
        hostResult.ip = host;
        for (int i = 1; i <= MAX_HOPS; i++) {
            DnsResult.ProbeRecord record = runPing(host, i, pkgSize, hostResult, true);
            LOG.debug(PairDecoder.decodePair("", "") + record.ip + PairDecoder.decodePair("", "") + host);
            // Only the TTL-1 probe can set hostResult.host. Once it is set, later probes target
            // that resolved address instead of the original input, so the name is resolved only
            // once.
            if (i == 1 && !TextUtils.isEmpty(hostResult.host)) {
                host = hostResult.host;
            }
            hostResult.records.add(record);
            // An error message triggers onError but does not end the trace. shouldStop is only
            // consulted when there is no message; returning true leaves success unset for this
            // host.
            if (listener != null && !TextUtils.isEmpty(hostResult.message))
                listener.onError(result, hostResult.message);
            else if (listener != null && listener.shouldStop(result))
                return;
            // The destination is reached when a hop's address equals the address parsed at TTL 1.
            // If that address was never parsed, this never matches and all 30 hops run.
            if (record.ip != null && record.ip.equals(hostResult.host)) {
                hostResult.success = true;
                return;
            }
        }
        hostResult.success = false;
    }


    /**
     * Runs one probe at the given TTL. Stderr is read to its end first and its first non-empty
     * line replaces hostResult.message, as "" when there is none. Stdout is then scanned line by
     * line for the hop address. A matched header or reply line with an empty capture throws
     * IOException out to traceAll.
     */
    private static DnsResult.ProbeRecord runPing(String host, int Ttl, int pkgSize, DnsResult.HostResult hostResult, boolean needPing) throws IOException {
        LOG.debug(PairDecoder.decodePair("", ""));
        DnsResult.ProbeRecord record = new DnsResult.ProbeRecord();
        // Format arguments are supplied in the order TTL, packet size, host, so commandFormat must
        // use its placeholders in that order.
        final String[] command = {String.format(commandFormat, Ttl, pkgSize, host)};
        LOG.debug(PairDecoder.decodePair("", "") + command[0]);

        Process process = Runtime.getRuntime().exec(command[0]);
        BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
        BufferedReader error = new BufferedReader(new InputStreamReader(process.getErrorStream()));

        try {
            List<String> errorLines = readLines(error);
            String errorMsg = firstNonEmpty(errorLines);
            hostResult.message = errorMsg;
            LOG.debug(PairDecoder.decodePair("", "") + errorMsg);
        } catch (Throwable throwable) {
            LOG.debug(PairDecoder.decodePair("", "") + throwable.getMessage());
        } finally {
            error.close();
        }

        String line;
        String bestInfo = null;
        String info;
        String host2 = null;

        while ((line = output.readLine()) != null) {
            LOG.debug(PairDecoder.decodePair("", "") + line);

            // Only the first probe inspects the header line. Group 1 of HOST_PATTERN becomes
            // hostResult.host, which is the target used for the later hop comparison.
            if (Ttl == 1 && line.toLowerCase().startsWith(PairDecoder.decodePair("", ""))) {
                Pattern pattern = Pattern.compile(HOST_PATTERN);
                Matcher matcher = pattern.matcher(line);
                if (matcher.find()) {
                    host = matcher.group(1);
                    if (TextUtils.isEmpty(host)) {
                        throw new IOException(PairDecoder.decodePair("", ""));
                    } else {
                        hostResult.host = host;
                        LOG.debug(PairDecoder.decodePair("", "") + host);
                    }
                }
            }

            if (line.matches(TraceRoute.HOP_PATTERN)) {
                Pattern p = Pattern.compile(TraceRoute.HOP_PATTERN);
                Matcher m = p.matcher(line);
                if (m.find()) {
                    String info1 = m.group(1);
                    if (!TextUtils.isEmpty(info1)) {
                        // "name(address)": the part in parentheses is the address, the part before it the name
                        int p1 = info1.indexOf('(');
                        if (p1 != -1) {
                            info = info1.substring(p1 + 1, info1.length() - 1);
                            host2 = info1.substring(0, p1);
                        } else {
                            info = info1;
                        }
                        LOG.debug(PairDecoder.decodePair("", "") + record.ip + PairDecoder.decodePair("", "") + record.host);
                        bestInfo = info;
                    }
                }
            } else if (line.matches(TraceRoute.REPLY_PATTERN)) {
                Pattern p = Pattern.compile(TraceRoute.REPLY_PATTERN);
                Matcher m = p.matcher(line);
                if (m.find()) {
                    bestInfo = m.group(1);
                    if (TextUtils.isEmpty(bestInfo)) {
                        throw new IOException(PairDecoder.decodePair("", ""));
                    } else {
                        LOG.debug(PairDecoder.decodePair("", "") + bestInfo);
                    }

                }
            }
        }

        // The process is destroyed only after stdout has reached end of stream.
        destroyProcess(process);

        record.ip = bestInfo;
        record.host = host2;
        LOG.debug(PairDecoder.decodePair("", "") + record.ip);

        // Hop statistics are copied from PingResult: lossRate comes from getMdev, and both jitter
        // and stdDev come from getStdDev. The ping's error message replaces hostResult.message,
        // which is what traceHost then checks. Any Throwable is logged and swallowed, leaving the
        // remaining fields unset.
        if (needPing && record.ip != null && !record.ip.equals("")) {
            try {

                PingResult pingResult = new PingResult();
                final Map<String, String> params = new HashMap<>();
                params.put(PairDecoder.decodePair("", ""), pingTimes + "");
                pingResult.execute(record.ip, params, pingTimes);

                record.maxDelay = pingResult.getMaxLatency();
                record.avgDelay = pingResult.getAvgLatency();
                record.minDelay = pingResult.getMinLatency();
                record.lossRate = pingResult.getMdev();
                record.sent = pingTimes + "";
                record.jitter = pingResult.getStdDev();
                record.stdDev = pingResult.getStdDev();
                hostResult.message = pingResult.getErrorMessage();

            } catch (Throwable e) {
                LOG.debug(PairDecoder.decodePair("", ""), new Object[]{e});
            }

        } else {
            // A hop with no address, for example a silent router, gets a fixed lossRate string and
            // still reports pingTimes as sent.
            record.lossRate = PairDecoder.decodePair("", "");
            record.sent = pingTimes + "";
        }
        LOG.debug(PairDecoder.decodePair("", ""));
        return record;
    }

    private static List<String> readLines(BufferedReader reader) throws IOException {
        String line;
        List<String> list = new ArrayList<>();
        while ((line = reader.readLine()) != null) {
            list.add(line);
        }
        return list;
    }

    /**
     * Returns "" rather than null for a null list or an all-empty list, so callers can test the
     * result with TextUtils.isEmpty.
     */
    private static String firstNonEmpty(List<String> lines) throws Throwable {
        if (lines != null) {
            for (String item : lines) {
                if (!TextUtils.isEmpty(item)) {
                    return item;
                }
            }
        }
        return "";
    }

    /**
     * A failure to destroy the process is printed and not propagated, so the parsed record is
     * still returned.
     */
    private static void destroyProcess(Process process) {
        try {
            process.destroy();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Callbacks from traceAll and traceHost: onComplete fires once per address and onError fires
     * on an IOException or a non-empty hop message. shouldStop is polled after each hop that has
     * no message.
     */
    public interface TraceListener {
        void onComplete(DnsResult result);

        void onError(DnsResult result, String errorMsg);

        boolean shouldStop(DnsResult result);
    }
}
