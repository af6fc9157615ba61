/*
 * Stand-in for the city-picker wheel (com.lljjcoder), which is not served: a plain View with the items (adapter)
 * and the wrap-around the callers read (nothing in the app sets them); t() is the library's (obfuscated) name for
 * isCyclic().
 */
package com.lljjcoder.style.citypickerview.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lljjcoder.style.citypickerview.widget.wheel.adapters.WheelViewAdapter;

public class WheelView extends View {

    private WheelViewAdapter viewAdapter;
    private boolean cyclic;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public boolean t() {
        return cyclic;
    }
}
