/*
 * A text view that shows string resources after passing them through StringHelper.decode; the
 * constructors only forward to AppCompatTextView.
 */
package guy.area.service.flow;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import strings.StringHelper;

/**
 * 显示编码文本的TextView
 */
public class AtmosphereFabric extends AppCompatTextView {
    public AtmosphereFabric(Context context) {
        super(context);
    }

    public AtmosphereFabric(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtmosphereFabric(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 设置编码文本（资源ID）
    public void setEncodeText(@StringRes int resId) {
        // Looks the resource up with the view's own context, decodes it, then sets the result as
        // the text.
        setText(StringHelper.decode(getContext().getString(resId)));
    }
}
