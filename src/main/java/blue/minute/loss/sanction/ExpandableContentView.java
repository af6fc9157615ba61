package blue.minute.loss.sanction;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A text that folds and unfolds, as the flash news rows name it.
 */
public class ExpandableContentView extends SexualUnited {

    public ExpandableContentView(Context context) {
        super(context);
    }

    public ExpandableContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
