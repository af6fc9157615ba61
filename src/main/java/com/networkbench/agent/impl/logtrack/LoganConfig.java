package com.networkbench.agent.impl.logtrack;

/**
 * Where and how {@link Logan} writes: its directories, the AES key and IV of the lines, the largest file and the
 * least free space it needs.
 */
public class LoganConfig {

    String cachePath;
    String path;
    byte[] encryptKey16;
    byte[] encryptIV16;
    long maxFile;
    long minSDCard;

    private LoganConfig() {
    }

    public static class Builder {
        private final LoganConfig config = new LoganConfig();

        public Builder setCachePath(String cachePath) {
            config.cachePath = cachePath;
            return this;
        }

        public Builder setPath(String path) {
            config.path = path;
            return this;
        }

        public Builder setEncryptKey16(byte[] key) {
            config.encryptKey16 = key;
            return this;
        }

        public Builder setEncryptIV16(byte[] iv) {
            config.encryptIV16 = iv;
            return this;
        }

        public Builder setMaxFile(long maxFile) {
            config.maxFile = maxFile;
            return this;
        }

        public Builder setMinSDCard(long minSDCard) {
            config.minSDCard = minSDCard;
            return this;
        }

        public LoganConfig build() {
            return config;
        }
    }
}
