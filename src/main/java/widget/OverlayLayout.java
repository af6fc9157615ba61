/*
 * Wraps a page's content, which attach moves in, and turns a rightward drag into a swipe.
 * onInterceptTouchEvent watches each gesture and takes it over once the finger moves right past
 * the touch slop. onTouchEvent then slides the content with the finger and reports progress. On a
 * release past a third of the width the listener gets onComplete; otherwise, or on cancel, the
 * content snaps back.
 */
package widget;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 包住页面内容的浮层: 从左边缘向右拖动内容, 拖过三分之一宽度松手即算完成
 */
public class OverlayLayout extends FrameLayout {

    public interface Listener {
        void onStart();

        void onProgress(int dx, float fraction);

        void onComplete(int direction);
    }

    public static final int DIRECTION_RIGHT = 1;

    public Listener listener;
    public View content;
    public final int touchSlop;
    public float downX;
    public boolean dragging;

    public OverlayLayout(Activity activity) {
        super(activity);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * 把页面的内容移进浮层, 浮层放回页面
     */
    public void attach(Activity activity) {
        // Takes the decor view's first child as content and puts this layout in its place, so it
        // must run after the page's content view is set.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children keep the gesture until dragging turns true, and each new down resets it.
        // Leftward or purely vertical moves never start a drag.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging && ev.getX() - downX > touchSlop) {
            dragging = true;
            if (listener != null) listener.onStart();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Before attach there is no content, so touches are not consumed.
        if (content == null) return false;
        // Leftward movement is clamped to 0, so the content never moves left of its start.
        int dx = (int) Math.max(0, ev.getX() - downX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                if (listener != null) listener.onProgress(dx, getWidth() == 0 ? 0f : dx / (float) getWidth());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The threshold uses integer division: on a 1080-pixel width it is 360, so a
                // 400-pixel drag completes and a 300-pixel one snaps back. Completion leaves the
                // content where it was dragged.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3) {
                    if (listener != null) listener.onComplete(DIRECTION_RIGHT);
                } else {
                    content.setTranslationX(0);
                }
                return true;
            default:
                return true;
        }
    }
}
