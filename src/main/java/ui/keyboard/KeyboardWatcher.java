/*
 * Detects the soft keyboard opening and closing by measuring the window's visible frame height on
 * each global layout of the decor view. The first height is only stored. After that, a drop of
 * more than 200 px calls onKeyboardShown and a rise of more than 200 px calls onKeyboardHidden,
 * each with the difference. attach creates a watcher and sets its listener in one call.
 */
package ui.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardWatcher {
    public View rootView;
    public int lastHeight;

    public interface KeyboardListener {
        void onKeyboardHidden(int heightDiff);
        void onKeyboardShown(int heightDiff);
    }

    public static void attach(Activity activity, KeyboardListener listener) {
        new KeyboardWatcher(activity).setListener(listener);
    }

    public KeyboardListener listener;

    public KeyboardWatcher(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                rootView.getWindowVisibleDisplayFrame(r);
                int h = r.height();
                System.out.println(h+"");
                // lastHeight is 0 until the first measurement.
                if (lastHeight == 0) {
                    lastHeight = h;
                    return;
                }
                if (lastHeight == h) return;

                // 键盘弹起
                if (lastHeight - h > 200) {
                    if (listener != null)
                        listener.onKeyboardShown(lastHeight - h);
                } else if (h - lastHeight > 200) {
                    if (listener != null)
                        listener.onKeyboardHidden(h - lastHeight);
                }

                else return;
                // Reached only after a callback, so a change of 200 or less keeps the old
                // baseline; going from 1800 to 1000 reports shown with 800 and stores 1000.
                lastHeight = h;
            }
        });
    }

    public final void setListener(KeyboardListener listener) {
        this.listener = listener;
    }
}
