/*
 * Stand-in for the NetEase captcha SDK (com.netease.nis.captcha), which is not served: the settings of a verification,
 * as the app builds them.
 */
package com.netease.nis.captcha;

import android.content.Context;

public class CaptchaConfiguration {

    final String captchaId;
    final CaptchaListener listener;
    final boolean debug;
    final boolean touchOutsideDisappear;
    final int failedMaxRetryCount;
    final boolean hideCloseButton;
    final String loadingText;

    private CaptchaConfiguration(Builder builder) {
        captchaId = builder.captchaId;
        listener = builder.listener;
        debug = builder.debug;
        touchOutsideDisappear = builder.touchOutsideDisappear;
        failedMaxRetryCount = builder.failedMaxRetryCount;
        hideCloseButton = builder.hideCloseButton;
        loadingText = builder.loadingText;
    }

    public static class Builder {
        private String captchaId;
        private CaptchaListener listener;
        private boolean debug;
        private boolean touchOutsideDisappear = true;
        private int failedMaxRetryCount;
        private boolean hideCloseButton;
        private String loadingText;

        public Builder captchaId(String captchaId) {
            this.captchaId = captchaId;
            return this;
        }

        public Builder listener(CaptchaListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder touchOutsideDisappear(boolean touchOutsideDisappear) {
            this.touchOutsideDisappear = touchOutsideDisappear;
            return this;
        }

        public Builder failedMaxRetryCount(int failedMaxRetryCount) {
            this.failedMaxRetryCount = failedMaxRetryCount;
            return this;
        }

        public Builder hideCloseButton(boolean hideCloseButton) {
            this.hideCloseButton = hideCloseButton;
            return this;
        }

        public Builder loadingText(String loadingText) {
            this.loadingText = loadingText;
            return this;
        }

        public CaptchaConfiguration build(Context context) {
            return new CaptchaConfiguration(this);
        }
    }
}
