/*
 * Value holder for a host name with its IP and two flags, cached and hijacked; equality and
 * hashing both cover all four fields.
 */
package com.networkbench.agent.impl.hijack;

import app.crypto.PairDecoder;

import java.util.Objects;

public final class HostEntry {
    private String  host;
    private boolean cached   = false;
    private boolean hijacked = false;
    private String  ip;

    public HostEntry(String host) {
        this.host = host;
        // The IP starts as an empty string rather than null, so equals can call ip.equals on a
        // fresh entry.
        this.ip = "";
    }

    public String getHost() {
        return host;
    }

    public boolean isCached() {
        return cached;
    }

    @Override
    public boolean equals(Object object) {
        boolean sameSame = false;
        if (object instanceof HostEntry) {
            HostEntry m = (HostEntry) object;
            // Always false when this entry's host is null, even against an entry with the same
            // fields.
            sameSame = host != null && host.equals(m.getHost()) && cached == m.isCached() && hijacked == m.isHijacked() && ip.equals(m.getIp());
        }
        return sameSame;
    }


    @Override
    public String toString() {
        // Appends a label before each of host, ip, hijacked and cached, in that order.
        return new StringBuffer().append(PairDecoder.decodePair("", "")).append(host).append(PairDecoder.decodePair("", "") + ip).append(PairDecoder.decodePair("", "") + hijacked).append(PairDecoder.decodePair("", "") + cached).toString();
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setHijacked(final boolean hijacked) {
        this.hijacked = hijacked;
    }

    public void setCached(final boolean cached) {
        this.cached = cached;
    }

    public void setIp(final String ip) {
        this.ip = ip;
    }

    public boolean isHijacked() {
        return hijacked;
    }

    public String getIp() {
        return ip;
    }

    /**
     * Uses the same four fields as equals; changing any field after adding an entry to a hash
     * collection changes its bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(host, cached, hijacked, ip);
    }
}
