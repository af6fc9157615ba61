/*
 * Resolves a host with the platform resolver. Each address becomes an address record, and a
 * canonical-name record is added when the first address's canonical name differs from both the
 * host and that address. One result, filled or carrying the error text, goes to the callback on
 * the calling thread, so the call blocks for the whole lookup.
 */
package com.networkbench.agent.impl.plugin.dns.lookup;

import com.networkbench.agent.impl.plugin.dns.lookup.record.DnsRecord;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Resolves a host name through the system resolver and reports its addresses and canonical name, the time the
 * lookup took, and the error when it failed.
 */
public final class HostLookup {

    /** What a lookup found. */
    public static class HttpResult {
        public DnsRecord[] records;
        public long duration;
        public long timestamp;
        public String message = "";
        public String error = "";
    }

    public interface LookupCallback {
        void onResult(HttpResult result);
    }

    private HostLookup() {
    }

    public static void lookup(String host, LookupOptions options, LookupCallback callback) {
        HttpResult result = new HttpResult();
        // This wall-clock time is for the report, while the duration below comes from the
        // monotonic nano clock.
        result.timestamp = System.currentTimeMillis();
        long start = System.nanoTime();
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            List<DnsRecord> records = new ArrayList<DnsRecord>();
            for (InetAddress address : addresses) {
                records.add(new DnsRecord(DnsRecord.TYPE_A, address.getHostAddress()));
            }
            if (addresses.length > 0) {
                String canonical = addresses[0].getCanonicalHostName();
                // getCanonicalHostName returns the address text when no name is found, so that
                // case adds no record, and neither does a name equal to the host.
                if (canonical != null && !canonical.equals(host) && !canonical.equals(addresses[0].getHostAddress())) {
                    records.add(new DnsRecord(DnsRecord.TYPE_CNAME, canonical));
                }
            }
            result.records = records.toArray(new DnsRecord[0]);
        } catch (Exception e) {
            // On failure, records stays null, and message and error both hold the exception text,
            // or "null" when it has none.
            result.message = String.valueOf(e.getMessage());
            result.error = result.message;
        }
        // Nanoseconds are truncated to whole milliseconds, so 2,499,999 ns gives 2, and the time
        // includes the canonical-name lookup.
        result.duration = (System.nanoTime() - start) / 1000000;
        callback.onResult(result);
    }
}
