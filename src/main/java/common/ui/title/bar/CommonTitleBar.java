package common.ui.title.bar;

import android.content.Context;
import android.util.AttributeSet;
import injury.transform.ago.meaning.CounterVisible;

/**
 * The common title bar as the bulletin page names it.
 */
public class CommonTitleBar extends CounterVisible {

    public CommonTitleBar(Context context) {
        super(context);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
