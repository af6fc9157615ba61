package com.networkbench.agent.impl.plugin.dns.lookup;

/**
 * Options of a host lookup: the time it may take.
 */
public class LookupOptions {

    public int timeoutMillis = 5000;
}
