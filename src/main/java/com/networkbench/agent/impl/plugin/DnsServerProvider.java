/*
 * Finds the device's DNS server addresses by trying sources in a fixed order. It tries system
 * properties read by reflection (only below Android O), then the DNS lists of connected networks
 * from `ConnectivityManager`, then a fallback that returns null, and finally a built-in two-entry
 * default list. Each source returns null rather than an empty array when it finds nothing, and
 * `getDnsServers` moves on whenever a result is null or empty, so it never returns null.
 * `parseDnsLines` and the shared `separator` turn key/value text lines from a reader into a set of
 * resolved addresses.
 */
package com.networkbench.agent.impl.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.RouteInfo;

import com.networkbench.agent.impl.logging.AgentLog;

import app.crypto.PairDecoder;

import java.io.BufferedReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DnsServerProvider {

    private Context context;
    /**
     * Splits a key from its value in `parseDnsLines`.
     */
    private static final String separator = PairDecoder.decodePair("", "");
    /**
     * Returned only when every other source yields nothing.
     */
    private static final String[] defaultDnsServers = {
            PairDecoder.decodePair("", ""),
            PairDecoder.decodePair("", "")
    };

    public DnsServerProvider(Context context) {
        this.context = context;
    }

    public String[] getDnsServers() {
        String[] servers;
        servers = getDnsViaReflection();
        if (servers != null && servers.length > 0) {
            return servers;
        }
        servers = getDnsFromConnectivity();
        if (servers != null && servers.length > 0) {
            return servers;
        }
        servers = getFallbackDns();
        if (servers != null && servers.length > 0) {
            return servers;
        }
        return defaultDnsServers;
    }
    /**
     * Collects DNS servers of connected networks in two lists, by whether the network has a
     * default route, and prefers the first list. Example: network A has a default route and two
     * servers, network B has none and one server, so the result is A's two only; if A lacked the
     * route too, all three come back in iteration order.
     */
    private String[] getDnsFromConnectivity() {
        String[] dns = null;
        try {
            List<String> dnsWithRoute = new ArrayList<>();
            List<String> dnsWithoutRoute = new ArrayList<>();

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(PairDecoder.decodePair("", ""));

            if (connectivityManager != null) {
                Network[] networks = connectivityManager.getAllNetworks();

                for (Network network : networks) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                    if (networkInfo.isConnected()) {
                        LinkProperties lp = connectivityManager.getLinkProperties(network);
                        List<InetAddress> dnsList = lp.getDnsServers();
                        if (hasDefaultRoute(lp)) {
                            for (InetAddress dns1 : dnsList) {
                                dnsWithRoute.add(dns1.getHostAddress());
                            }
                        } else {
                            for (InetAddress dns1 : dnsList) {
                                dnsWithoutRoute.add(dns1.getHostAddress());
                            }
                        }
                    }
                }
            }

            // Servers from networks without a default route are used only when no routed network
            // supplied any.
            if (dnsWithRoute.isEmpty()) {
                dnsWithRoute.addAll(dnsWithoutRoute);
            }

            // Leaving `dns` null when nothing was found lets `getDnsServers` fall through to the
            // next source.
            if (dnsWithRoute.size() > 0) {
                dns = dnsWithRoute.toArray(new String[0]);
            }
        } catch (Exception e) {
            AgentLog.warn(PairDecoder.decodePair("", "") + e.getMessage());
        }

        return dns;
    }

    /**
     * From Android O on this returns null at once, so only older releases read DNS properties this
     * way.
     */
    private String[] getDnsViaReflection() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            return null;
        }
        String[] dns = null;

        PairDecoder.decodePair("", "");
        PairDecoder.decodePair("", "");

        List<String> dnsServers = new ArrayList<>();

        try {
            // A class and a static one-String-argument method are found by name, then the method
            // is invoked with a null receiver for each of the four keys.
            Class<?> lookupClass = Class.forName(PairDecoder.decodePair("", ""));
            Method lookupMethod = lookupClass.getMethod(PairDecoder.decodePair("", ""), String.class);
            String[] keys = new String[]{
                    PairDecoder.decodePair("", ""),
                    PairDecoder.decodePair("", ""),
                    PairDecoder.decodePair("", ""),
                    PairDecoder.decodePair("", "")
            };

            for (String key : keys) {
                String value = (String) lookupMethod.invoke(null, key);
                // A value is kept only if it matches one of two patterns; duplicates are dropped
                // and first-seen order is kept.
                if (value != null
                        && (value.matches(PairDecoder.decodePair("", ""))
                        || value.matches(PairDecoder.decodePair("", "")))) {

                    if (!dnsServers.contains(value)) dnsServers.add(value);
                }
            }

            if (dnsServers.size() > 0) {
                dns = dnsServers.toArray(new String[0]);
            }
        } catch (Exception e) {
            AgentLog.warn(PairDecoder.decodePair("", "") + e.getMessage());
        }

        return dns;
    }

    /**
     * For each line holding the separator, the key runs from index 1 up to the separator (the
     * first character is skipped) and the value runs from just after it to before the last
     * character. Example: a 20-character line with a 2-character separator at index 8 gives key
     * chars 1–7 and value chars 10–18. A value is resolved only if it is non-empty and the key
     * ends with one of five suffixes; a resolution error propagates to the caller.
     */
    private Set<String> parseDnsLines(BufferedReader reader) throws Exception {
        Set<String> result = new HashSet<>(10);
        String line;

        while ((line = reader.readLine()) != null) {
            int split = line.indexOf(separator);
            if (split == -1) {
                continue;
            }

            String key = line.substring(1, split);
            int valueBegin = split + separator.length();
            int valueEnd = line.length() - 1;
            // This happens when the separator sits at the very end of the line, leaving no room
            // for a value before the dropped last character.
            if (valueEnd < valueBegin) {
                AgentLog.warn(PairDecoder.decodePair("", "") + line + "");
                continue;
            }
            String value = line.substring(valueBegin, valueEnd);
            if (!value.isEmpty() && (key.endsWith(PairDecoder.decodePair("", "")) || key.endsWith(PairDecoder.decodePair("", "")) || key.endsWith(PairDecoder.decodePair("", "")) ||
                    key.endsWith(PairDecoder.decodePair("", "")) || key.endsWith(PairDecoder.decodePair("", "")))) {
                InetAddress ia = InetAddress.getByName(value);
                if (ia != null) {
                    String dns = ia.getHostAddress();
                    if (dns != null && dns.length() != 0) {
                        // The set removes duplicate addresses but does not keep line order.
                        result.add(dns);
                    }
                }
            }
        }

        return result;
    }

    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    private boolean hasDefaultRoute(LinkProperties linkProperties) {
        List<RouteInfo> routes = linkProperties.getRoutes();
        boolean hasDefaultRoute = false;

        for (RouteInfo route : routes) {
            if (route.isDefaultRoute()) {
                hasDefaultRoute = true;
                break;
            }
        }

        return hasDefaultRoute;
    }

    /**
     * Always null, so `getDnsServers` goes on to the default list.
     */
    private String[] getFallbackDns() {
        return null;
    }
}
