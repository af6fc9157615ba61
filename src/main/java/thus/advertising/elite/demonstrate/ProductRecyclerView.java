package thus.advertising.elite.demonstrate;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 全部产品侧栏里的产品列表
 */
public class ProductRecyclerView extends RecyclerView {

    public ProductRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
