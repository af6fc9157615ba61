package widget;

import android.graphics.drawable.Drawable;

/**
 * The loading spinner's picture, set by the welcome screen for the theme in use.
 */
public class LoadingView {

    public static Drawable progressDrawable;
}
