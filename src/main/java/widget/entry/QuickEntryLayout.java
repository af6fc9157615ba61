package widget.entry;

import android.content.Context;
import android.util.AttributeSet;
import widget.home.HomeMenuView;

/**
 * The quick entries of the home page (the menu the account keeps), as its layout names it.
 */
public class QuickEntryLayout extends HomeMenuView {

    public QuickEntryLayout(Context context) {
        super(context);
    }

    public QuickEntryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickEntryLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
