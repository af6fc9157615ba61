package ui.widget.list;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The vertical layout of the floating quote window's list.
 */
public class FloatLayoutManager extends LinearLayoutManager {

    public FloatLayoutManager(Context context) {
        super(context);
    }
}
