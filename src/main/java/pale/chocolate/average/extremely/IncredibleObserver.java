/*
 * A text view that swaps its text and background colors when pressed or selected and can draw an
 * extra drawable beside its text. Colors come from TintView attributes in the XML constructors or
 * from setColorValue, and clickType decides whether setPressed, setSelected or both apply them. A
 * color of zero counts as unset throughout, so that color is never applied and the current one
 * stays. onDraw paints the optional right drawable after the normal text, relying on the bounds
 * set in setDrawableRight.
 */
package pale.chocolate.average.extremely;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.crypto.PairDecoder;

import guy.area.service.flow.AtmosphereFabric;

import hyh.ph.bn.R;

public class IncredibleObserver extends AtmosphereFabric {

    public int normalTextColor;
    public int selectTextColor;

    public int normalBgColor;
    public int selectBgColor;

    public Context context;
    public int clickType = 0;// 0: colors follow the pressed state, 1: colors follow the selected state
    public Drawable drawableRight;

    /**
     * This constructor reads no attributes, so all colors stay zero until setColorValue is called.
     */
    public IncredibleObserver(Context context) {
        super(context);
        this.context = context;
    }

    public IncredibleObserver(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttrs(context, attrs);
    }

    public IncredibleObserver(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttrs(context, attrs);
    }

    public final void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TintView);
        clickType = typedArray.getInt(R.styleable.TintView_click_type, 0);
        normalBgColor = typedArray.getColor(R.styleable.TintView_bg_normal_color, 0);
        selectBgColor = typedArray.getColor(R.styleable.TintView_bg_select_color, 0);
        normalTextColor = typedArray.getColor(R.styleable.TintView_text_normal_color, 0);
        selectTextColor = typedArray.getColor(R.styleable.TintView_text_select_color, 0);
        // Only nonzero colors are applied at start, matching the rule that zero means unset in the
        // state handlers.
        if (normalTextColor != 0) {
            setTextColor(normalTextColor);
        }
        if (normalBgColor != 0) {
            setBackgroundColor(normalBgColor);
        }
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawableRight != null) {
            // The horizontal offset is half the sum of the text, image and padding widths, plus
            // the width of one character, plus a third of the image width (integer division). With
            // text 100, image 30 and padding 6, that is 68 plus the character width plus 10.
            float textWidth = getPaint().measureText(getText().toString());

            float leftWidth = getPaint().measureText(PairDecoder.decodePair("", "").subSequence(0, 1).toString());
            int paddingWidth = getCompoundDrawablePadding();
            int imgwidth = drawableRight.getIntrinsicWidth();
            float dx = (textWidth + imgwidth + paddingWidth) / 2 + leftWidth + imgwidth / 3;

            // The same character width is reused as the vertical offset, and the canvas stays
            // translated after drawing.
            canvas.translate(dx, leftWidth);
            drawableRight.draw(canvas);

        }
    }

    /**
     * Only the text colors change here; the background colors keep their attribute values.
     */
    public void setColorValue(int normalTextColor, int selectTextColor) {

        this.normalTextColor = normalTextColor;
        this.selectTextColor = selectTextColor;

        setTextColor(normalTextColor);
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    /**
     * Setting the bounds to the intrinsic size lets onDraw place the drawable just by translating
     * the canvas.
     */
    public void setDrawableRight(Drawable drawableRight) {
        this.drawableRight = drawableRight;
        if (drawableRight != null) {
            int imgwidth = drawableRight.getIntrinsicWidth();
            int imgheigh = drawableRight.getIntrinsicHeight();
            drawableRight.setBounds(0, 0, imgwidth, imgheigh);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Every clickType except 1 reacts to presses, so a value such as 2 responds to both
        // pressing and selection.
        if (clickType != 1) {
            if (pressed) {
                if (selectTextColor != 0) {
                    setTextColor(selectTextColor);
                }
                if (selectBgColor != 0) {
                    setBackgroundColor(selectBgColor);
                }
            } else {
                // On release, a selected view keeps its selected colors instead of reverting to
                // normal.
                if (!isSelected()) {
                    if (normalTextColor != 0) {
                        setTextColor(normalTextColor);
                    }
                    if (normalBgColor != 0) {
                        setBackgroundColor(normalBgColor);
                    }
                }
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Every clickType except 0 reacts to selection; deselecting always restores the normal
        // colors, whatever the pressed state.
        if (clickType != 0) {
            if (selected) {
                if (selectTextColor != 0) {
                    setTextColor(selectTextColor);
                }
                if (selectBgColor != 0) {
                    setBackgroundColor(selectBgColor);
                }
            } else {
                if (normalTextColor != 0) {
                    setTextColor(normalTextColor);
                }
                if (normalBgColor != 0) {
                    setBackgroundColor(normalBgColor);
                }
            }
        }
    }
}
