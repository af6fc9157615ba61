package widget.text;

import android.content.Context;
import android.util.AttributeSet;

import guy.area.service.flow.AtmosphereFabric;

/**
 * 应用的文本视图 (文本可按资源设定, 见 AtmosphereFabric)
 */
public class AppTextView extends AtmosphereFabric {

    public AppTextView(Context context) {
        super(context);
    }

    public AppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
