/*
 * Image view for a multi-image viewer that scales each picture to fit inside the view, keeping its
 * aspect ratio and centring it.
 */
package thus.advertising.electionclimb.emotion;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 多图浏览里的一张图, 按比例完整显示
 */
public class RatherOrdinary extends AppCompatImageView {

    public RatherOrdinary(Context context) {
        // Delegates to the two-argument constructor so that every path sets FIT_CENTER.
        this(context, null);
    }

    public RatherOrdinary(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
