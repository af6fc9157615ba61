/*
 * Stand-in for the city-picker wheel (com.lljjcoder), which is not served: a plain View that keeps the items
 * (adapter) set on it and whether it wraps around; t() is the library's (obfuscated) name for isCyclic().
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

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        invalidate();
    }

    public boolean t() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }
}
