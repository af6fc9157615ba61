/*
 * A plain AppCompatTextView whose three constructors pass straight to the superclass, so it can be
 * built in code or inflated from XML, with or without a style.
 */
package ui.widget.text.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A product's name or subtitle in a quote row.
 */
public class QuoteTextView extends AppCompatTextView {

    public QuoteTextView(Context context) {
        super(context);
    }

    public QuoteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuoteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
