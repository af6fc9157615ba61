package com.networkbench.agent.impl.socket;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What was measured per host or address outside a transaction: resolved addresses, DNS and TLS times and packet
 * times, for transactions that lack their own.
 */
public final class DnsCache {

    private static final DnsCache INSTANCE = new DnsCache();

    /** The address a host name was last resolved to. */
    public static final Map<String, String> cache = new ConcurrentHashMap<String, String>();
    /** Same, for hosts resolved by the agent's own lookups. */
    public static final Map<String, String> hostIps = cache;

    private static final Map<String, Integer> dnsTimes = new ConcurrentHashMap<String, Integer>();
    private static final Map<String, Integer> sslTimes = new ConcurrentHashMap<String, Integer>();
    private final Map<String, PackageTimes> packageTimes = new ConcurrentHashMap<String, PackageTimes>();

    private DnsCache() {
    }

    public static DnsCache getInstance() {
        return INSTANCE;
    }

    public static int getDnsTime(String host) {
        Integer time = host == null ? null : dnsTimes.get(host);
        return time == null ? 0 : time;
    }

    public static int getSslTime(String host) {
        Integer time = host == null ? null : sslTimes.get(host);
        return time == null ? -1 : time;
    }

    public PackageTimes getPackageTimes(String address) {
        return address == null ? null : packageTimes.get(address);
    }

    public int getFirstPackageTime(String host) {
        PackageTimes times = getPackageTimes(host);
        return times == null ? -1 : times.getFirstPackageTime();
    }

    public int getRemainPackageTime(String host) {
        PackageTimes times = getPackageTimes(host);
        return times == null ? -1 : times.getRemainPackageTime();
    }
}
