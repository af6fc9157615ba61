/*
 * Inflates an image layout into this RelativeLayout, optionally sets its picture from the
 * image_mipRes attribute, and starts an endless animation on the image during construction. The
 * animator is kept in a field so that visibility changes and detaching from the window can stop or
 * restart it.
 */
package very.therapy.bill.industry;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.crypto.PairDecoder;
import hyh.ph.bn.R;

public class YoursTheir extends RelativeLayout {

    public ImageView imageView;

    /**
     * Null until startPulse runs in initView, hence the null checks in setVisibility and
     * onDetachedFromWindow.
     */
    public ObjectAnimator animator;

    public YoursTheir(Context context) {
        this(context, null);
    }

    public YoursTheir(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YoursTheir(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflate = LayoutInflater.from(context);
        View view = inflate.inflate(R.layout.view_image, this);
        imageView = view.findViewById(R.id.imageViewAnim);

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ImageAnimView);
            if (typedArray.hasValue(R.styleable.ImageAnimView_image_mipRes)) {
                int subsRes = typedArray.getResourceId(R.styleable.ImageAnimView_image_mipRes, 0);
                // A resource id of 0 means no image was given, so the image stays as the layout
                // set it.
                if (subsRes != 0) {
                    setImageSrc(subsRes);
                }
            }
            typedArray.recycle();
        }
        startPulse(imageView);
    }

    // Endless looping animation of the given view's property
    public final void startPulse(View view) {
        // Animates a float property named by the decoded string through 0.4, 1.0 and back to 0.4
        // in each 3000 ms cycle.
        animator = ObjectAnimator.ofFloat(view, PairDecoder.decodePair("", ""), 0.4f, 1.0f, 0.4f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(3000);
        // RESTART begins each cycle at 0.4 again, which equals the end value, so the loop has no
        // jump.
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        if (animator != null) {
            // Stops the infinite loop once the view leaves the window; it resumes only through
            // setVisibility(VISIBLE).
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void setImageSrc(int imageSrc) {
        imageView.setImageResource(imageSrc);
    }

    public void setImageSrc(Bitmap imageSrc) {
        imageView.setImageBitmap(imageSrc);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // VISIBLE starts the animation again from its first value, GONE cancels it, and INVISIBLE
        // leaves it as it is.
        if (visibility == VISIBLE) {
            if (animator != null) {
                animator.start();
            }
        } else if (visibility == GONE) {
            if (animator != null) {
                animator.cancel();
            }
        }
    }
}
