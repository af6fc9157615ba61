/*
 * Holds dialog text and padding settings with defaults of 5 padding on each axis, text size 10,
 * black text and cancelable on. Only cancelable and text colour have setters; the other public
 * fields are changed by direct access.
 */
package app.ui.style;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class DialogStyle {
    public float horizontalPadding = 5;
    public float verticalPadding = 5;

    public Typeface typeface = null;
    public float textSize = 10;
    public int textColor = Color.BLACK;
    public boolean cancelable = true;

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public float getHorizontalPadding() {
        return horizontalPadding;
    }

    public float getVerticalPadding() {
        return verticalPadding;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable){
        this.cancelable = cancelable;
    }

    public void setTextColor(int color){
        textColor = color;
    }
}
