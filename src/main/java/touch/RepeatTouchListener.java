package touch;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * 按住按钮连发: 按下时点一次, 按住超过 400ms 后每 100ms 再点一次, 抬起或移出时停止
 */
public class RepeatTouchListener implements View.OnTouchListener {

    public static final long INITIAL_DELAY = 400;
    public static final long REPEAT_INTERVAL = 100;

    public final View.OnClickListener clickListener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public View touchedView;

    public final Runnable repeater = new Runnable() {
        @Override
        public void run() {
            if (touchedView != null && touchedView.isEnabled()) {
                clickListener.onClick(touchedView);
                handler.postDelayed(this, REPEAT_INTERVAL);
            }
        }
    };

    public RepeatTouchListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchedView = view;
                handler.removeCallbacks(repeater);
                clickListener.onClick(view);
                handler.postDelayed(repeater, INITIAL_DELAY);
                view.setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchedView != null && (event.getX() < 0 || event.getY() < 0
                        || event.getX() > view.getWidth() || event.getY() > view.getHeight())) {
                    handler.removeCallbacks(repeater);
                    touchedView = null;
                    view.setPressed(false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeater);
                touchedView = null;
                view.setPressed(false);
                return true;
            default:
                return false;
        }
    }
}
