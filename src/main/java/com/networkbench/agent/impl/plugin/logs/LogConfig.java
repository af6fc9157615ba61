package com.networkbench.agent.impl.plugin.logs;

/**
 * How the agent's log file is written: the key it is encrypted with, the levels written and the largest file.
 */
public class LogConfig {

    /** Log levels, one bit each. */
    public enum LogLevel {
        DEBUG(1), INFO(2), WARN(4), ERROR(8);

        private final int mask;

        LogLevel(int mask) {
            this.mask = mask;
        }

        public int getMask() {
            return mask;
        }
    }

    public int levelMask = LogLevel.INFO.getMask() | LogLevel.WARN.getMask() | LogLevel.ERROR.getMask();
    public int maxFileSizeMb = 10;
    private final String encryptKey;

    public LogConfig(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public String getEncryptKey() {
        return encryptKey;
    }
}
