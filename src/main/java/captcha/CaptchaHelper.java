/*
 * Wraps the NetEase captcha SDK for one screen. The constructor stores the callback, keeps the
 * default id unless a non-empty one is given, then builds a configuration and immediately starts
 * validation. SDK events come back through an anonymous listener: a non-empty validate token goes
 * to ValidateCallback, and a particular close type, an error or an empty token shows a PopupToast
 * instead. release tears down the toast, the callback, the configuration and the captcha instance
 * once the owner is finished.
 */
package captcha;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;

import app.crypto.PairDecoder;
import app.log2.Logger;
import app.toast.PopupToast;

public class CaptchaHelper {

    /**
     * Default captcha id, replaced only when the constructor gets a non-empty id.
     */
    public String captchaId = PairDecoder.decodePair("", "");

    public ValidateCallback callback;

    public CaptchaConfiguration configuration;

    public CaptchaHelper(Context activity, String captchaId, ValidateCallback callback) {
        this.callback = callback;
        if (!TextUtils.isEmpty(captchaId)) {
            this.captchaId = captchaId;
        }
        Logger.error(PairDecoder.decodePair("", "") + this.captchaId);
        // Loading text is empty here, so building the configuration and starting validation both
        // happen inside the constructor.
        initCaptcha(activity, "");
    }

    public Captcha captcha;
    /**
     * Each step checks for null first, so repeated calls do nothing more. After release,
     * onValidate can no longer reach a callback because callback is null.
     */
    public void release() {
        if (fallback != null) {
            fallback.dismiss();
            fallback = null;
        }
        if (callback != null) {
            callback = null;
        }
        if (configuration != null) {
            configuration = null;
        }
        if (captcha != null) {
            captcha.destroy();
            captcha = null;
        }
    }

    public PopupToast fallback;
    public final void initCaptcha(final Context activity,String text) {
        CaptchaListener listener = new CaptchaListener() {
            @Override
            public void onReady() {
            }

            @Override
            public void onClose(Captcha.CloseType type) {
                Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + type.name());
                // Only the close type whose enum name equals this decoded constant shows the
                // toast. The application context keeps the toast from holding the activity.
                if (activity != null && type.name().equals(PairDecoder.decodePair("", ""))) {
                    fallback = new PopupToast(activity.getApplicationContext(), PairDecoder.decodePair("", ""));
                    fallback.show();
                }
            }

            @Override
            public void onError(int i, String s) {
                if (activity != null) {
                    Logger.logError(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + i + PairDecoder.decodePair("", "") + s);
                    fallback = new PopupToast(activity.getApplicationContext(), PairDecoder.decodePair("", "") + i + PairDecoder.decodePair("", "") + s);
                    fallback.show();
                }
            }

            @Override
            public void onValidate(String result, String validate, String msg) {
                // An empty validate string means the check did not pass, so the user sees a toast
                // instead of the callback being called.
                if (!TextUtils.isEmpty(validate)) {
                    if (callback != null) {
                        callback.onValidated(validate);
                    }
                } else {
                    if (activity != null) {
                        fallback = new PopupToast(activity.getApplicationContext(), PairDecoder.decodePair("", ""));
                        fallback.show();
                    }
                }
            }
        };
        // Failed attempts are capped at three retries, tapping outside does not dismiss the dialog
        // and the close button stays visible.
        configuration = new CaptchaConfiguration
                .Builder()
                .captchaId(captchaId)
                .listener(listener)
                .debug(true)
                .touchOutsideDisappear(false)
                .failedMaxRetryCount(3)
                .hideCloseButton(false)
                .loadingText(text)
                .build(activity);
        validate2();

    }

    /**
     * Initialises the SDK singleton with the current configuration, so it depends on initCaptcha
     * having built that configuration first.
     */
    public final void validate2() {
        captcha = Captcha.getInstance().init(configuration);
        captcha.validate();
    }

    public interface ValidateCallback {
        void onValidated(String validate);
    }

}
