/*
 * Adds no behavior to AppCompatTextView; its two constructors let it be created in code or
 * inflated from XML layouts.
 */
package app.widget.tip;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 登录页的错误提示
 */
public class ErrorTipView extends AppCompatTextView {

    public ErrorTipView(Context context) {
        super(context);
    }

    public ErrorTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
