/*
 * Inflates a layout holding a title text and an AcidHowever view that carries an action, and
 * switches between the two. setBtn and setBtnVisibility show one and hide the other, while
 * setEmptyTitle and setImageResource change only the title.
 */
package very.therapy.container.social;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import hyh.ph.bn.R;

import injury.breathe.magazine.fighter.AcidHowever;

public class OperateShell extends FrameLayout {

    public View rootView;
    public TextView emptyTitle;
    public AcidHowever errorLayout;

    public OperateShell(Context context) {
        this(context, null);
    }

    public OperateShell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OperateShell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        // getLayoutId is called from the constructor, so an override runs before a subclass's own
        // fields are set. Any layout it returns must still contain empty_title and
        // net_error_layout.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), this);
        emptyTitle = (TextView) rootView.findViewById(R.id.empty_title);
        errorLayout = (AcidHowever) rootView.findViewById(R.id.net_error_layout);
    }

    public int getLayoutId() {
        return R.layout.no_message_layout;
    }

    public void setBtn(String action, View.OnClickListener listener) {
        emptyTitle.setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);
        errorLayout.setTextValue2(action);
        errorLayout.setClickListener(listener);
    }

    public void setBtnVisibility(int visibility) {
        // Only GONE brings the title back. VISIBLE or INVISIBLE hides the title, so INVISIBLE
        // leaves both views blank.
        if (visibility == GONE) {
            emptyTitle.setVisibility(VISIBLE);
        } else {
            emptyTitle.setVisibility(GONE);
        }
        errorLayout.setVisibility(visibility);
    }

    public void setEmptyTitle(String title) {
        emptyTitle.setText(title);
    }

    public void setImageResource(int resId) {
        // A non-zero id draws the image above the title text, and 0 removes any drawables.
        if (resId != 0) {
            Drawable img = getResources().getDrawable(resId);
            emptyTitle.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
        } else {
            emptyTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}
