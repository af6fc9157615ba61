/*
 * Stand-in for the city-picker wheel (com.lljjcoder), which is not served: the items of a wheel; a() is the
 * library's (obfuscated) name for the number of items.
 */
package com.lljjcoder.style.citypickerview.widget.wheel.adapters;

public interface WheelViewAdapter {
    int a();
}
