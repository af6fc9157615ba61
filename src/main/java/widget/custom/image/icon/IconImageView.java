/*
 * AppCompatImageView with the standard constructors and one extra overload.
 */
package widget.custom.image.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An icon button.
 */
public class IconImageView extends AppCompatImageView {

    /**
     * Despite its name, this takes a Bitmap and shows it through setImageBitmap; the int resource
     * version is still the inherited one.
     */
    public void setImageResource(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public IconImageView(Context context) {
        super(context);
    }

    public IconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
