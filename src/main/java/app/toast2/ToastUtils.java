/*
 * Passes the message to the hosting BaseActivity's showToastPopWindow; a context of any other type
 * throws ClassCastException.
 */
package app.toast2;

import android.content.Context;

import injury.transform.instrument.mass.BaseActivity;

public class ToastUtils {

    public static void showToast(Context context, String message) {
        BaseActivity baseActivity = (BaseActivity) context;

        if(baseActivity!=null) {
            baseActivity.showToastPopWindow(message);
        }

    }
}
