/*
 * Keeps one Runnable for a main-looper Handler; release removes it from the queue if it is still
 * pending and clears the reference.
 */
package app.login2;

import android.os.Handler;
import android.os.Looper;

/**
 * 登录后要延后执行的一步: 排在主线程上, 页面离开时撤销
 */
public class PendingTask {

    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable task;

    public void release() {
        if (task != null) {
            handler.removeCallbacks(task);
            task = null;
        }
    }
}
