package app.anim;

import android.animation.ValueAnimator;

/**
 * Simple holder that stores an animation update listener together with
 * two scale factors.
 */
public class AnimScaleState {

    /** Listener fired whenever the underlying ValueAnimator updates. */
    public ValueAnimator.AnimatorUpdateListener updateListener;

    /** Horizontal scale factor, 1 by default. */
    public float scaleX = 1f;

    /** Vertical scale factor, 1 by default. */
    public float scaleY = 1f;

    /**
     * Creates a new scale state helper for the supplied animator listener.
     *
     * @param listener listener for animator updates
     */
    public AnimScaleState(ValueAnimator.AnimatorUpdateListener listener) {
        updateListener = listener;
    }

    /**
     * Returns the current vertical scale factor.
     *
     * @return scaleY value
     */
    public float getScaleY() {
        return scaleY;
    }

    /**
     * Returns the current horizontal scale factor.
     *
     * @return scaleX value
     */
    public float getScaleX() {
        return scaleX;
    }
}
