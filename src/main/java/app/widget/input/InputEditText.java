/*
 * An AppCompatEditText subtype adding nothing; the context-only constructor serves code, the
 * attribute one layout inflation.
 */
package app.widget.input;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 登录页的输入框 (账号、密码)
 */
public class InputEditText extends AppCompatEditText {

    public InputEditText(Context context) {
        super(context);
    }

    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
