package com.networkbench.agent.impl.plugin.dns.lookup.record;

/**
 * One answer of a lookup: type 1 an address, type 5 the canonical name.
 */
public class DnsRecord {

    public static final int TYPE_A = 1;
    public static final int TYPE_CNAME = 5;

    public final int type;
    public final String value;

    public DnsRecord(int type, String value) {
        this.type = type;
        this.value = value;
    }
}
