/*
 * AppCompatImageView subclass with only the three standard constructors, each passed straight to
 * the parent, so it behaves as a plain image view.
 */
package widget.button;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * The chart's indicator settings button.
 */
public class SettingButton extends AppCompatImageView {

    public SettingButton(Context context) {
        super(context);
    }

    public SettingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
