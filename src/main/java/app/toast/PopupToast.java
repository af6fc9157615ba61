/*
 * Shows a centred Toast with a custom layout and cancels it itself after a set number of
 * milliseconds. The constructor inflates the view and builds the Toast, show displays it and
 * schedules dismiss on a Handler, and dismiss cancels the Toast, clears pending callbacks and
 * drops both references. After dismiss, show returns at once because the Toast is null.
 */
package app.toast;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.crypto.PairDecoder;

import hyh.ph.bn.R;

public class PopupToast {
    public Toast toast;
    public Context context;
    public TextView messageView;
    public boolean cancelled;
    /**
     * Bound to the Looper of the thread that constructs the object; dismiss sets it to null.
     */
    public Handler handler = new Handler();
    /**
     * Delay in milliseconds before show's scheduled dismiss runs; the two-argument constructor
     * also passes 3000.
     */
    public long duration = 3000;

    public PopupToast(Context context, String encodeMessage) {
        this(context, encodeMessage, 3000);
        this.context = context;
    }

    public PopupToast(Context context, String encodeMessage, long duration) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(PairDecoder.decodePair("",""));
        View v = inflater.inflate(R.layout.view_toast_popwindow, null);
        messageView = (TextView) v.findViewById(R.id.view_message);
        messageView.setText(encodeMessage);
        toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(v);
        cancelled = false;
        toast.setDuration(Toast.LENGTH_SHORT);
        this.duration = duration;
    }

    public void dismiss() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        cancelled = true;

        if (handler != null) {
            // Removing every pending callback keeps a still-scheduled dismiss from running later.
            handler.removeCallbacksAndMessages(null); // 清除所有回调和消息
            handler = null;
        }
    }

    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void show() {
        if (context == null)
            return;
        if (toast == null)
            return;
        if (handler != null) {
            toast.show();

            // After duration milliseconds, for example 3000, dismiss cancels the toast and
            // releases the handler.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    dismiss();
                }
            }, duration);
        }
    }
}
