package com.networkbench.agent.impl.harvest;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.PairDecoder;

/**
 * What the collector's configuration sets for the harvest: the upload period, the limits on what is kept, the
 * thresholds that mark slow actions and pages, and the switches of the optional data. Each value keeps its default
 * when the configuration does not carry it.
 */
public class HarvestConfiguration {

    private static final HarvestConfiguration DEFAULT = new HarvestConfiguration();

    private int interval = 60;
    private int userActions = 100;
    private int uiPages = 100;
    private int stackDepth = 100;
    private int slowUserActionThreshold = 3000;
    private int slowPageThreshold = 2000;
    private int actionFailureThreshold = 50;
    private int anrAction = 0;
    private int anrSamplingInterval = -1;
    private int maxLogCount = 0;
    private boolean controllerEnable = false;
    private int controllerInterval = 60;
    private String whiteList = "";
    private JSONArray ignoreErrRules = new JSONArray();
    private boolean appDataNew = false;
    private boolean extendedData = false;
    private boolean fullReport = false;
    private boolean fullData = false;
    private boolean extraInfo = false;

    public static HarvestConfiguration getDefaultHarvestConfiguration() {
        return DEFAULT;
    }

    public HarvestConfiguration parseHarvestConfigFromResult(JSONObject config) {
        interval = config.optInt(PairDecoder.decodePair("", ""), interval);
        userActions = config.optInt(PairDecoder.decodePair("", ""), userActions);
        uiPages = config.optInt(PairDecoder.decodePair("", ""), uiPages);
        stackDepth = config.optInt(PairDecoder.decodePair("", ""), stackDepth);
        slowUserActionThreshold = config.optInt(PairDecoder.decodePair("", ""), slowUserActionThreshold);
        slowPageThreshold = config.optInt(PairDecoder.decodePair("", ""), slowPageThreshold);
        actionFailureThreshold = config.optInt(PairDecoder.decodePair("", ""), actionFailureThreshold);
        anrAction = config.optInt(PairDecoder.decodePair("", ""), anrAction);
        anrSamplingInterval = config.optInt(PairDecoder.decodePair("", ""), anrSamplingInterval);
        maxLogCount = config.optInt(PairDecoder.decodePair("", ""), maxLogCount);
        controllerEnable = config.optBoolean(PairDecoder.decodePair("", ""), controllerEnable);
        controllerInterval = config.optInt(PairDecoder.decodePair("", ""), controllerInterval);
        whiteList = config.optString(PairDecoder.decodePair("", ""), whiteList);
        JSONArray rules = config.optJSONArray(PairDecoder.decodePair("", ""));
        if (rules != null) {
            ignoreErrRules = rules;
        }
        appDataNew = config.optBoolean(PairDecoder.decodePair("", ""), appDataNew);
        extendedData = config.optBoolean(PairDecoder.decodePair("", ""), extendedData);
        fullReport = config.optBoolean(PairDecoder.decodePair("", ""), fullReport);
        fullData = config.optBoolean(PairDecoder.decodePair("", ""), fullData);
        extraInfo = config.optBoolean(PairDecoder.decodePair("", ""), extraInfo);
        return this;
    }

    /** Seconds between two uploads. */
    public int getInterval() {
        return interval > 0 ? interval : 60;
    }

    public int getUserActions() {
        return userActions;
    }

    public int getUiPages() {
        return uiPages;
    }

    public int getStackDepth() {
        return stackDepth;
    }

    public int getSlowUserActionThreshold() {
        return slowUserActionThreshold;
    }

    /** The share of failed requests (in percent) from which a user action counts as failed. */
    public int getActionFailureThreshold() {
        return actionFailureThreshold;
    }

    /** 0 normal, 1 slow (past the threshold), 2 very slow (past four times the threshold). */
    public int calcState(long loadTime, long responseTime) {
        long time = loadTime > 0 ? loadTime : responseTime;
        if (time >= 4L * slowPageThreshold) {
            return 2;
        }
        return time >= slowPageThreshold ? 1 : 0;
    }

    /** How many HTTP transactions an ANR report lists: -1 none, 0 all. */
    public int getAnrAction() {
        return anrAction;
    }

    /** Milliseconds between stack samples of a blocked main thread; -1 takes no samples. */
    public int getAnrSamplingInterval() {
        return anrSamplingInterval;
    }

    public int getMaxLogCount() {
        return maxLogCount;
    }

    public boolean getControllerEnable() {
        return controllerEnable;
    }

    public int getControllerInterval() {
        return controllerInterval;
    }

    public String getWhiteList() {
        return whiteList;
    }

    /** Patterns of URLs whose error statuses are not reported. */
    public JSONArray getIgnoreErrRules() {
        return ignoreErrRules;
    }

    public boolean isAppDataNew() {
        return appDataNew;
    }

    public boolean isExtendedData() {
        return extendedData;
    }

    public boolean isFullReport() {
        return fullReport;
    }

    public boolean isFullData() {
        return fullData;
    }

    public boolean isExtraInfo() {
        return extraInfo;
    }
}
