package entrance.fee.deliver.potentially;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 行情列表里一个品种的行
 */
public class ChairmanGhost extends LinearLayout {

    public ChairmanGhost(Context context) {
        super(context);
    }

    public ChairmanGhost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
