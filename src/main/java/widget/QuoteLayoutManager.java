package widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The vertical layout of the product list to add to the watch list.
 */
public class QuoteLayoutManager extends LinearLayoutManager {

    public QuoteLayoutManager(Context context) {
        super(context);
    }
}
