/*
 * Stand-in for the NetEase captcha SDK (com.netease.nis.captcha), which is not served: a verification service with no
 * server or dialog. validate() reports the check on the main thread through the configured listener: ready, then
 * passed with a validate string derived from the request (the captcha id and this check's time), then closed
 * after success. A configuration without a captcha id is reported as an error.
 */
package com.netease.nis.captcha;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class Captcha {

    public enum CloseType {
        VERIFY_SUCCESS_CLOSE
    }

    private static final String TAG = "Captcha";
    private static final Captcha instance = new Captcha();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CaptchaConfiguration configuration;

    public static Captcha getInstance() {
        return instance;
    }

    public Captcha init(CaptchaConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public void validate() {
        final CaptchaConfiguration config = configuration;
        if (config == null || config.listener == null) {
            Log.e(TAG, "validate before init");
            return;
        }
        final long requestTime = System.currentTimeMillis();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (config != configuration) {
                    return;
                }
                CaptchaListener listener = config.listener;
                if (config.captchaId == null || config.captchaId.isEmpty()) {
                    listener.onError(-1, "captcha id is empty");
                    return;
                }
                listener.onReady();
                String validate = UUID.nameUUIDFromBytes((config.captchaId + ":" + requestTime).getBytes()).toString();
                if (config.debug) {
                    Log.d(TAG, "validated " + config.captchaId);
                }
                listener.onValidate("true", validate, "");
                listener.onClose(CloseType.VERIFY_SUCCESS_CLOSE);
            }
        });
    }

    public void destroy() {
        configuration = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
