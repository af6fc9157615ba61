/*
 * Checks the IP resolved for a host against a whitelist kept in the harvest configuration as a
 * JSON object, keyed by host name, whose values are delimited IP lists. findWhiteListedIp returns
 * null when the IP is listed, the host is absent or the input is empty. When the host is listed
 * but the IP is not, it adds a HijackRecord to the harvest data and returns the first whitelisted
 * IP as a replacement.
 */
package com.networkbench.agent.impl.hijack;

import android.text.TextUtils;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.data.HijackRecord;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.NetworkUtils;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 白名单检测
 *
 */
public final class HijackWhiteList {
    private final AgentLogger log = LoggerFactory.getLogger();

    /**
     * Lazily created singleton with no state of its own; the whitelist is re-read from the
     * configuration on every call.
     */
    private static HijackWhiteList instance;

    private HijackWhiteList() {
    }

    public static HijackWhiteList getInstance() {
        if (instance == null) {
            instance = new HijackWhiteList();
        }
        return instance;
    }

    /**
     * The whitelist is parsed again on each call. A null host throws inside the try and ends as a
     * logged null result.
     */
    public String findWhiteListedIp(String host, String ip) {
        String whiteList = Harvest.getInstance().getConfiguration().getWhiteList();
        if (TextUtils.isEmpty(whiteList)) {
            return null;
        }
        if (TextUtils.isEmpty(ip)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(whiteList);

            // Keys are compared case-insensitively, and the first matching key decides the result.
            for (Iterator it = jsonObject.keys(); it.hasNext(); ) {
                String key = (String) it.next();
                if (host.equalsIgnoreCase(key)) {
                    // String.split always returns at least one element, so ipArray[0] exists for
                    // the replacement below.
                    String[] ipArray = jsonObject.getString(key).split(PairDecoder.decodePair("", ""));
                    if (ipArray == null || ipArray.length == 0) return null;

                    for (String curIp : ipArray) {
                        if (ip.equalsIgnoreCase(curIp)) {
                            log.info(PairDecoder.decodePair("", "") + host);
                            return null;
                        }
                    }

                    //检测到一次劫持发现
                    try {
                        // A failure while recording is only logged, so the replacement IP is still
                        // returned.
                        HijackRecord hijackRecord = new HijackRecord();
                        hijackRecord.setHost(host);//无条件将 host 加入上报
                        hijackRecord.setIp(ip);
                        hijackRecord.setNetworkType(NetworkUtils.getNetworkType(AgentConfig2.getInstance().getContext()));
                        Harvest.getInstance().getHarvestData().getNetworkPerfMetrics().getHijackData().add(hijackRecord);

                    } catch (Exception e) {
                        log.info(PairDecoder.decodePair("", "") + e.getMessage());
                    }

                    log.info(PairDecoder.decodePair("", "") + host + PairDecoder.decodePair("", "") + ipArray[0]);
                    return ipArray[0];
                }
            }

        } catch (Exception ex) {
            log.info(PairDecoder.decodePair("", "") + ex.getMessage());
        }

        return null;
    }

}
