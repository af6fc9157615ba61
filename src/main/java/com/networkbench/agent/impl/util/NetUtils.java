package com.networkbench.agent.impl.util;

import java.net.InetSocketAddress;
import java.net.URI;

/**
 * The collector host and licence key the agent was started with, and host names of addresses.
 */
public final class NetUtils {

    /** The collector host. */
    public static String client = "";
    /** The licence key. */
    public static String appKey = "";

    private NetUtils() {
    }

    public static String getHost(String url) {
        try {
            String host = URI.create(url).getHost();
            return host == null ? "" : host;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getHost(InetSocketAddress address) {
        return address == null ? "" : address.getHostString();
    }
}
