/*
 * A progress bar that animates toward a target value with a linear Scroller. animateToProgress
 * stores the target in an AtomicInteger and starts a run only when the bar is idle or starting
 * from zero. computeScroll then advances the bar each frame, reports progress to the listener and
 * chases later targets. It hides the bar and resets once the target reaches the maximum. The
 * listener must be set before any animation, since computeScroll calls it without a null check.
 */
package very.accuse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.Scroller;

import java.util.concurrent.atomic.AtomicInteger;

public class BeautyAttempt extends ProgressBar {
    public final String tag = BeautyAttempt.class.getSimpleName();

    public Scroller scroller;
    public AtomicInteger targetProgress = new AtomicInteger();


    public BeautyAttempt(Context context) {
        super(context);
        initScroller(context);
    }

    public BeautyAttempt(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public BeautyAttempt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScroller(context);
    }


    /**
     * 从外界设置一个进度过来
     */
    public void animateToProgress(int targetProgress) {
        if (this.targetProgress.get() == targetProgress) return;
        int oldTargetProgress = this.targetProgress.getAndSet(targetProgress);
        int newTargetProgress = this.targetProgress.get();
        // Starting from zero, the run covers the full distance, e.g. target 30 scrolls from 0 to
        // 30 over 200 ms.
        if (oldTargetProgress == 0 && newTargetProgress > 0) {
            setVisibility(VISIBLE);
            scroller.startScroll(0, 0, newTargetProgress, 0, getScrollDuration(newTargetProgress));
            invalidate();
        } else if (scroller.isFinished() && newTargetProgress > oldTargetProgress) {
            int diff = newTargetProgress - oldTargetProgress;
            setVisibility(VISIBLE);
            scroller.startScroll(oldTargetProgress, 0, diff, 0, getScrollDuration(diff));
            invalidate();
        }

    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            final int currX = Math.min(scroller.getCurrX(),scroller.getFinalX());
            progressListener.onProgress(currX);
            setProgress(currX);//设置进度
            // Aborting at the end makes the next computeScrollOffset return false, so the else
            // branch handles any pending target.
            if (currX == scroller.getFinalX())
                scroller.abortAnimation(); //停止滚动
            postInvalidate();
        } else {
            //已经完成
            int newTargetProgress = targetProgress.get();
            // Chases a target raised during the last run, e.g. progress 40 and target 55 gives a
            // diff of 15 and 150 ms.
            if (newTargetProgress > getProgress()) {
                int diff = newTargetProgress - getProgress();
                scroller.startScroll(getProgress(), 0, diff, 0, getScrollDuration(diff));
                postInvalidate();
            } else if (newTargetProgress >= getMax()) {
                scroller = new Scroller(getContext(), new LinearInterpolator());
                targetProgress.set(0);
                setVisibility(GONE);
            } else if (newTargetProgress < getProgress()) {
                setVisibility(VISIBLE);
                scroller = new Scroller(getContext(), new LinearInterpolator());
                scroller.startScroll(0, 0, newTargetProgress, 0, getScrollDuration(newTargetProgress));
            }
        }
    }


    /**
     * Durations step by distance: up to 5 takes 80 ms, up to 20 takes 150 ms, anything larger
     * takes 200 ms.
     */
    public final int getScrollDuration(int interval) {
        if (interval <= 5) {
            return 80;
        } else if (interval <= 20) {
            return 150;
        } else {
            return 200;
        }
    }

    public final void initScroller(Context context) {
        scroller = new Scroller(context, new LinearInterpolator());
    }

    public ProgressListener progressListener;

    public void setOnProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public interface ProgressListener {
        void onProgress(int percent);
    }
}
