/*
 * Runs a timed float animation for a chart job: the constructor builds an ObjectAnimator that
 * drives a property of this object from 0 to 1 over the given duration, and run() starts it. This
 * object is also the update listener, so every frame calls back into this instance. The animated
 * range is always 0 to 1; startValue and endValue are only stored here.
 */
package animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.View;

import jobs.AnimationBase;
import chart.viewport.ZoomHelper;
import transformer.ChartTransformer;
import app.crypto.PairDecoder;

@SuppressLint("NewApi")
public abstract class FloatAnimation extends AnimationBase implements ValueAnimator.AnimatorUpdateListener {
    public float currentValue;
    public float startValue;
    public float endValue;
    public ObjectAnimator animator;

    public FloatAnimation(ZoomHelper helper, float x, float y,
                          ChartTransformer transformer,
                          View chart, float startValue, float endValue, long duration) {
        super(helper, x, y, transformer, chart);
        this.startValue = startValue;
        this.endValue = endValue;
        // ObjectAnimator looks up a setter for the property name returned by PairDecoder on this
        // object's runtime class.
        animator = ObjectAnimator.ofFloat(this, PairDecoder.decodePair("", ""), 0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void run() {
        // Calling this only starts playback, so the job can be built early and run later, on a
        // thread that has a Looper.
        animator.start();
    }
}
