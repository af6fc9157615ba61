/*
 * Wraps the static Logan logging calls behind an enabled switch and a level mask. The constructor
 * sets enabled from the key argument, reads the stored key from config, derives a 16-character IV
 * from it and calls init, which configures Logan with paths, key bytes, a file size limit and a
 * storage threshold. Methods that touch Logan return early when enabled is false. Each info, warn,
 * error or debug call checks the mask, truncates tag and message, writes through Logan and
 * flushes. sendLogs finds the dates to send and passes each one to Logan together with a shared
 * LogSendRunnable.
 */
package com.networkbench.agent.impl.plugin.logs;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.logtrack.Logan;
import com.networkbench.agent.impl.logtrack.LoganConfig;
import com.networkbench.agent.impl.logtrack.SendLogCallback;
import com.networkbench.agent.impl.logtrack.SendLogRunnable;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.util.AgentUtils;
import com.networkbench.agent.impl.util.PathProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LoganLogger {
    private static final String TAG = app.crypto.PairDecoder.decodePair("", "");
    private static final String LOG_DIR_NAME = app.crypto.PairDecoder.decodePair("", "");
    /**
     * 100 MB in bytes (104,857,600), passed to setMinSDCard in init.
     */
    private static final long MIN_SD_CARD = 100 * 1024 * 1024L;
    /**
     * Added to stackOffset to give Logan.STACK_INVOKE_INDEX; with the default offset of 0 the
     * index is 8.
     */
    private static int STACK_INVOKE_BASE = 8;
    /**
     * Messages are cut to 128 characters and tags to 4096 (4 * 1024) before being written.
     */
    private static int MAX_MESSAGE_LENGTH = 128;
    private static int MAX_TAG_LENGTH = 4 * 1024;
    public static int stackOffset = 0;
    public boolean enabled;
    /**
     * Held as Object and checked with instanceof before each use; the callback is created only
     * when enabled is true.
     */
    private Object callback;
    private Object sendRunnable;
    private PathProvider pathProvider;
    private LogConfig config;
    private String encryptKey;
    private String encryptIv;
    private String userId = "";


    /**
     * enabled depends only on the key argument, but the key that is stored and used comes from
     * config. The IV is derived after encryptKey is assigned, because getKeyPrefix reads that
     * field, and init runs last, once every field is set.
     */
    public LoganLogger(String encryptKey, PathProvider pathProvider, LogConfig config) {
        this.enabled = AgentUtils.isValidKey(encryptKey);
        AgentLog.debug(app.crypto.PairDecoder.decodePair("", ""), app.crypto.PairDecoder.decodePair("", "") + this.enabled);
        this.pathProvider = pathProvider;
        if (this.enabled) {
            this.callback = new LogSendCallback();
        }
        this.config = config;
        this.encryptKey = config.getEncryptKey();
        this.encryptIv = this.getKeyPrefix();
        // key material is not written to the log, only its length
        AgentLog.debug(app.crypto.PairDecoder.decodePair("", ""), app.crypto.PairDecoder.decodePair("", "") + (this.encryptKey == null ? 0 : this.encryptKey.length()) + app.crypto.PairDecoder.decodePair("", "") + (this.encryptIv == null ? 0 : this.encryptIv.length()));

        this.init(config);
    }


    /**
     * A 32-character key yields its first 16 characters. Any other length, or null, logs a warning
     * with the length and returns an empty string.
     */
    private String getKeyPrefix() {
        if (encryptKey != null && encryptKey.length() == 32) {
            return encryptKey.substring(0, 16);
        }
        AgentLog.warn(TAG, app.crypto.PairDecoder.decodePair("", "") + (encryptKey == null ? 0 : encryptKey.length()));
        return "";
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    /**
     * Returns early when INFO is masked off. Otherwise it logs the raw pair to the agent log,
     * writes the truncated pair through Logan and calls flush after every entry.
     */
    public void info(String logTag, String logMsg, int stackOffset) {

        if (!isLevelEnabled(LogConfig.LogLevel.INFO)) {
            return;
        }

        AgentLog.debug(this.TAG, app.crypto.PairDecoder.decodePair("", "") + logTag + app.crypto.PairDecoder.decodePair("", "") + logMsg);
        Logan.i(truncate(logTag, MAX_TAG_LENGTH), truncate(logMsg, MAX_MESSAGE_LENGTH), stackOffset);
        flush();
    }

    public void warn(String logTag, String logMsg, int stackOffset) {
        if (!isLevelEnabled(LogConfig.LogLevel.WARN)) {
            return;
        }

        AgentLog.debug(this.TAG, app.crypto.PairDecoder.decodePair("", "") + logTag + app.crypto.PairDecoder.decodePair("", "") + logMsg);
        Logan.w(truncate(logTag, MAX_TAG_LENGTH), truncate(logMsg, MAX_MESSAGE_LENGTH), stackOffset);
        flush();
    }


    public void setUserId(String userId) {
        this.userId = userId;
        AgentLog.debug(this.TAG, app.crypto.PairDecoder.decodePair("", "") + userId);
    }


    /**
     * Does nothing when disabled. The size limit is given in megabytes and converted to bytes, so
     * 10 becomes 10,485,760. setStackOffset runs before Logan.init.
     */
    public void init(LogConfig config) {
        if (!this.enabled) {
            return;
        }
        LoganConfig.Builder builder = new LoganConfig.Builder();
        LoganConfig loganConfig = builder.setCachePath(pathProvider.getCacheDir())
                .setPath(getLogPath()).setEncryptKey16(this.getKeyPrefix().getBytes())
                .setEncryptIV16(encryptIv.getBytes())
                .setMaxFile(config.maxFileSizeMb * 1024 * 1024L)
                .setMinSDCard(MIN_SD_CARD)
                .build();
        setStackOffset(stackOffset);
        Logan.init(loganConfig);

    }

    public void error(String logTag, String logMsg, int stackOffset) {
        if (!isLevelEnabled(LogConfig.LogLevel.ERROR)) {
            return;
        }

        AgentLog.debug(this.TAG, app.crypto.PairDecoder.decodePair("", "") + logTag + app.crypto.PairDecoder.decodePair("", "") + logMsg);
        Logan.e(truncate(logTag, MAX_TAG_LENGTH), truncate(logMsg, MAX_MESSAGE_LENGTH), stackOffset);
        flush();
    }

    public void flush() {

        if (!this.enabled) {
            return;
        }

        AgentLog.debug(this.TAG, app.crypto.PairDecoder.decodePair("", ""));
        Logan.f();
    }

    /**
     * Never returns null: a disabled logger and a null result from Logan both give an empty map,
     * which sendLogs passes to LogDateIndex.
     */
    public Map<String, Long> getFilesInfo() {

        if (!this.enabled) {
            return new HashMap<String, Long>();
        }

        Map<String, Long> info = Logan.getAllFilesInfo();

        if (info == null) {
            AgentLog.info(this.TAG, app.crypto.PairDecoder.decodePair("", ""));
            info = new HashMap<String, Long>();
        }

        return info;
    }

    /**
     * Logan.STACK_INVOKE_INDEX is static, so this value is shared by every LoganLogger. It is
     * computed from the base and the static stackOffset field.
     */
    public void setStackOffset(int offset) {
        if (!this.enabled) {
            return;
        }

        AgentLog.debug(this.TAG, app.crypto.PairDecoder.decodePair("", "") + offset);
        Logan.STACK_INVOKE_INDEX = this.STACK_INVOKE_BASE + stackOffset;
    }


    public void debug(String logTag, String logMsg, int stackOffset) {

        if (!isLevelEnabled(LogConfig.LogLevel.DEBUG)) {
            return;
        }

        AgentLog.debug(this.TAG, app.crypto.PairDecoder.decodePair("", "") + logTag + app.crypto.PairDecoder.decodePair("", "") + logMsg);
        Logan.d(truncate(logTag, MAX_TAG_LENGTH), truncate(logMsg, MAX_MESSAGE_LENGTH), stackOffset);
        flush();
    }

    /**
     * A level is on when its mask shares any bit with config.levelMask. For example, a levelMask
     * of 0b0110 enables masks 0b0010 and 0b0100 but not 0b0001.
     */
    public boolean isLevelEnabled(LogConfig.LogLevel level) {
        if (!this.enabled) {
            return false;
        }
        return (config.levelMask & level.getMask()) != 0;
    }


    /**
     * LogDateIndex takes the two bounds, the file map and the log path, and yields the dates to
     * send. An empty result returns before any uploader is built.
     */
    public void sendLogs(long dateA, long dateB, String tag) {
        LogDateIndex index = new LogDateIndex(dateA, dateB, this.getFilesInfo(), getLogPath());
        String[] dates = index.findLogDates();

        if (dates.length == 0) {
            AgentLog.debug(this.TAG, app.crypto.PairDecoder.decodePair("", ""));
            return;
        }

        this.sendFiles(dates, tag);
    }


    /**
     * In debug mode the user id is used as the channel instead of the encryption key, and
     * LogSendRunnable upper-cases whichever it gets.
     */
    private void sendFiles(String[] dates, String tag) {

        if (!this.enabled) {
            return;
        }

        String channel = this.encryptKey;
        if (AgentConfig2.getInstance().debugMode) {
            channel = this.userId;
        }

        // The session id fills the appKey parameter and tag fills the userId parameter. A single
        // runnable holds every date, so buildRequestPath can flag the upload for the last one.
        this.sendRunnable = new LogSendRunnable(Harvest.getInstance().getHarvestConnection().getLogTrackDataProcess(),
                AgentUtils.getDeviceId(),
                NBSAgent.getDeviceInformation().initUserHeaderValue(),
                AgentConfig2.getInstance().getSessionId(), tag, channel, dates);

        if (this.sendRunnable instanceof LogSendRunnable) {
            // Logan.s gets one call per date, each with a one-element array, and every call shares
            // the same runnable.
            for (int i = 0; i < dates.length; i++) {
                AgentLog.debug(this.TAG, app.crypto.PairDecoder.decodePair("", "") + dates[i]);
                Logan.s(new String[]{dates[i]}, (SendLogRunnable) this.sendRunnable);
            }
        } else {
            AgentLog.warn(this.TAG, app.crypto.PairDecoder.decodePair("", ""));
        }
    }

    /**
     * Uses the callback built in the constructor; it exists only if enabled was true at
     * construction.
     */
    private void sendWithCallback(String logStartDate, String serialUrl, String fetchUrl2, String userId, String uploadTag, String token2, String logFileLocation) {

        if (!this.enabled) {
            return;
        }

        if (this.callback instanceof SendLogCallback) {
            Logan.s(logStartDate, serialUrl, fetchUrl2, userId, uploadTag, token2, logFileLocation, (SendLogCallback) this.callback);
        } else {
            AgentLog.warn(this.TAG, app.crypto.PairDecoder.decodePair("", ""));
        }
    }


    /**
     * Same checks as sendWithCallback, but passes the extra values as one map.
     */
    private void sendWithMap(String logStartDate, String serialUrl, Map<String, String> mapStringString) {
        if (!this.enabled) {
            return;
        }

        if (this.callback instanceof SendLogCallback) {
            Logan.s(logStartDate, serialUrl, mapStringString, (SendLogCallback) callback);
        } else {
            AgentLog.warn(this.TAG, app.crypto.PairDecoder.decodePair("", ""));
        }
    }

    /**
     * Null becomes an empty string, so Logan never receives null; a 200-character message with a
     * limit of 128 keeps its first 128 characters.
     */
    private String truncate(String str, int len) {
        if (str == null) {
            return "";
        }

        return (str.length() > len) ? str.substring(0, len) : str;
    }

    /**
     * init uses this path as Logan's write path and sendLogs passes it to LogDateIndex, so both
     * work on the same directory.
     */
    private String getLogPath() {
        return pathProvider.getLogDir() + File.separator + LOG_DIR_NAME;
    }


}
