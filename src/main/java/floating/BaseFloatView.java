package floating;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A panel that floats over the current screen: a subclass gives its layout and finds its views (onInitView).
 */
public abstract class BaseFloatView {

    public Context context;
    public View rootView;
    public View floatView;

    public BaseFloatView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(getLayoutRes(), null);
        onInitView();
    }

    public abstract int getLayoutRes();

    public abstract void onInitView();

    // Shows the panel over the screen it was made for.
    public void show() {
        if (!(context instanceof Activity) || rootView.getParent() != null) {
            return;
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        content.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void onDestroy() {
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
