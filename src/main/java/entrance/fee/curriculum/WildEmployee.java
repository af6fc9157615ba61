package entrance.fee.curriculum;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 买卖价格显示控件
 */
public class WildEmployee extends AppCompatTextView {

    public WildEmployee(Context context) {
        super(context);
    }

    public WildEmployee(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
