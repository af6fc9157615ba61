/*
 * A plain View whose XML-inflation constructor sets its background from the drawBackground
 * attribute of the DrawHelpView styleable.
 */
package blue.capture.recent.wrong;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import hyh.ph.bn.R;

public class DirectorMedia extends View {
    /**
     * Built from code, the view reads no attributes and keeps its default background.
     */
    public DirectorMedia(Context context) {
        super(context);
    }

    public final void applyStyledBackground(AttributeSet attrs) {
        Drawable background = getContext().obtainStyledAttributes(attrs, R.styleable.DrawHelpView)
                .getDrawable(R.styleable.DrawHelpView_drawBackground);
        setBackground(background);
    }

    public DirectorMedia(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyledBackground(attrs);
    }
}
