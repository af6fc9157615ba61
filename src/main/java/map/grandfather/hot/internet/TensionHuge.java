/*
 * Builds its two children in code: a hidden ImageView, then an IncredibleObserver for the text,
 * side by side and centred vertically. The setters forward to those children. Setting an image
 * also shows or hides the icon, so callers never touch visibility.
 */
package map.grandfather.hot.internet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pale.chocolate.average.extremely.IncredibleObserver;

/**
 * 标题栏上的按钮: 左边图标, 右边文字. 没有图标时图标隐藏, 文字颜色分常态与按下/选中两种
 */
public class TensionHuge extends LinearLayout {

    public ImageView imageView;
    public IncredibleObserver textView;

    public TensionHuge(Context context) {
        this(context, null);
    }

    public TensionHuge(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp in pixels, applied left and right only: at density 2 that is 24 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        imageView = new ImageView(context);
        // The icon starts hidden, so a text-only button leaves no gap before the text.
        imageView.setVisibility(View.GONE);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new IncredibleObserver(context);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /**
     * Returns the text view itself, not its text.
     */
    public TextView getText() {
        return textView;
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
        // Resource id 0 means no icon and hides the view.
        imageView.setVisibility(resId != 0 ? View.VISIBLE : View.GONE);
    }

    public void setImageResource(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        // A null bitmap hides the icon the same way.
        imageView.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);
    }

    public void setColorValue(int normalColor, int selectColor) {
        textView.setColorValue(normalColor, selectColor);
    }

    public void setTextColorValue(int normalColor, int selectColor) {
        setColorValue(normalColor, selectColor);
    }

    public void setTextPadding(int left, int top, int right, int bottom) {
        textView.setPadding(left, top, right, bottom);
    }

    public void setTextBold(boolean bold) {
        // Replaces the typeface with the default font in bold or normal, dropping any custom font.
        textView.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
    }

    public void setTextSize(int size) {
        // TextView.setTextSize(float) reads the number as sp.
        textView.setTextSize(size);
    }
}
