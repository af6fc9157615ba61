/*
 * A plain AppCompatTextView subtype adding no behavior; the two constructors serve code and XML
 * inflation respectively.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 对话框底部的按钮 (确定 / 取消)
 */
public class ActionButton extends AppCompatTextView {

    public ActionButton(Context context) {
        super(context);
    }

    public ActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
