/*
 * Vertical LinearLayoutManager in normal top-to-bottom order, with nothing else changed.
 */
package widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 行情列表的竖直布局
 */
public class QuoteLayoutManager extends LinearLayoutManager {

    public QuoteLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
