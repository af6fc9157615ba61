package core.view.state.empty;

import android.content.Context;
import android.util.AttributeSet;
import very.therapy.container.social.OperateShell;

/**
 * The empty page of a list (picture, title, button), as the warnings list names it.
 */
public class EmptyStateView extends OperateShell {

    public EmptyStateView(Context context) {
        super(context);
    }

    public EmptyStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
