/*
 * Process-wide singleton holding values from the server's config reply plus a server-aligned
 * clock. parseConfig replaces the stored map and copies its string and numeric fields into public
 * fields and AgentConfig2. When task data text is present, it also builds an AgentConfig from that
 * text. updateServerTime records a server timestamp together with the local monotonic time, and
 * getServerTime extrapolates from that pair.
 */
package com.networkbench.agent.impl.harvest.request;

import android.text.TextUtils;

import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.util.AgentConfig;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.AgentUtils;

import app.crypto.PairDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * 维护agentConfig
 */
public class ServerConfig {
    private static final ServerConfig INSTANCE = new ServerConfig();
    private final AgentLogger logger = LoggerFactory.getLogger();
    public String sessionTag = "";
    public String appVersionTag = "";
    public boolean enabled = true;
    public String reportUrl = "";
    public String appKey = "";
    private String taskDataJson = "";
    private boolean sdkEnabledFlag = false;
    /**
     * Replaced as a whole by parseConfig; getValue, getString and getDouble read from whichever
     * map was supplied last.
     */
    private Map<String, Object> configMap = new HashMap<String, Object>();
    /**
     * Paired with serverTimeBase: until updateServerTime runs, getServerTime returns the device
     * wall clock at class load plus the monotonic time elapsed since then.
     */
    private long localNanoBase = System.nanoTime();
    private long serverTimeBase = System.currentTimeMillis();
    private AgentConfig agentConfig;

    private ServerConfig() {
    }


    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    private Object getValue(String key) {
        if (configMap.containsKey(key)) {
            return configMap.get(key);
        }
        return null;
    }

    public long getServerTime() {
        // Elapsed nanoseconds become milliseconds by integer division, e.g. a base of 1000 ms and
        // 2,500,000 ns elapsed gives 1002 ms.
        return serverTimeBase + (System.nanoTime() - localNanoBase) / 1000000;
    }

    /**
     * Returns null when no task data is held; if AgentConfig construction throws, the previously
     * built agentConfig is returned, which may be null.
     */
    public AgentConfig createAgentConfig() {
        try {
            if (TextUtils.isEmpty(taskDataJson)) {
                return null;
            }
            agentConfig = new AgentConfig(taskDataJson);
            AgentConfig2.getInstance().setAgentConfig(agentConfig);
        } catch (Throwable e) {
            AgentConfig2.LOGGER.debug(PairDecoder.decode("", ""), e);
        }
        return agentConfig;
    }

    private String getString(String key) {
        Object v = getValue(key);
        if (v != null) {
            return v.toString();
        } else {
            return "";
        }
    }

    public void updateServerTime(String time) {
        try {
            // The local reference is taken first so that, when parsing succeeds, both bases
            // describe the same moment.
            localNanoBase = System.nanoTime();
            serverTimeBase = AgentUtils.parseTime(time);
        } catch (Throwable e) {
            logger.error(PairDecoder.decode("", "") + time + PairDecoder.decode("", "") + e.getMessage());
        }
    }

    public void parseConfig(Map<String, Object> configMap) {
        this.configMap = configMap;
        sessionTag = getString(PairDecoder.decode("", ""));
        appVersionTag = getString(PairDecoder.decode("", ""));
        reportUrl = getString(PairDecoder.decode("", ""));
        appKey = getString(PairDecoder.decode("", ""));

        if (AgentConfig2.getInstance().debugEnabled) {
            if (TextUtils.isEmpty(appKey))
                logger.info(PairDecoder.decode("", ""));
        }

        double ddd = getDouble(PairDecoder.decode("", ""));
        // A missing or non-numeric value reads as 0, so enabled becomes false unless the field is
        // present and nonzero.
        enabled = ddd != 0;

        try {
            taskDataJson = getString(PairDecoder.decode("", ""));
        } catch (Throwable throwable) {
        }

        // Only an exact 1.0 turns the SDK flag on; any other number, or a missing field, turns it
        // off.
        sdkEnabledFlag = getDouble(PairDecoder.decode("", "")) == 1.0d ? true : false;
        AgentConfig2.getInstance().sdkEnabled = sdkEnabledFlag;
        // Task data is handed on even when empty; an empty string then skips createAgentConfig,
        // leaving the last built AgentConfig in place.
        AgentConfig2.getInstance().setTaskData(taskDataJson);

        if (TextUtils.isEmpty(taskDataJson))
            return;
        createAgentConfig();
    }

    /**
     * A value that is not a Double causes ClassCastException, which is logged and yields 0.
     */
    private Double getDouble(String key) {
        double result = 0D;
        try {
            Object v = getValue(key);
            if (v != null) {
                result = (Double) v;
            }
        } catch (Throwable e) {
            logger.debug(PairDecoder.decode("", ""), e);
        }
        return result;

    }

}
