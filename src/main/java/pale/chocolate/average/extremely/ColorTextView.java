/*
 * setColorValue builds a ColorStateList, where the first matching state set wins. So
 * state_selected must come first and the empty set, which matches any state, last. Selected gives
 * selectedColor; pressed alone still gives normalColor.
 */
package pale.chocolate.average.extremely;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text in two colours: the normal one and the one it takes while selected.
 */
public class ColorTextView extends AppCompatTextView {

    public void setColorValue(int normalColor, int selectedColor) {
        setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{selectedColor, normalColor}));
    }

    public ColorTextView(Context context) {
        super(context);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
