/*
 * An AppCompatImageView subtype with no added behavior, constructible from code or, through the
 * attribute constructor, from XML.
 */
package app.widget.icon;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 输入框旁的小图标 (下拉、显示密码)
 */
public class IconView extends AppCompatImageView {

    public IconView(Context context) {
        super(context);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
