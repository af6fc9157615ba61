/*
 * Image view that tints itself with a color filter: normalColor at rest and selectColor while
 * pressed or selected. clickType decides what it reacts to, with 0 tinting on press only, 1 on
 * selection only, and any other value on both. Colors come from styled attributes or from
 * setColorValue, and a value of 0 counts as unset.
 */
package examination.male.matter.language;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import hyh.ph.bn.R;

public class ObserverShrug extends AppCompatImageView
{
    public int clickType = 0;
    
    public int normalColor;
    public int selectColor;
    public Context context;

    public ObserverShrug(Context context)
    {
        super(context);
        this.context = context;
    }

    public ObserverShrug(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs);
    }

    public ObserverShrug(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs)
    {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TintView);

        clickType = a.getInt(R.styleable.TintView_click_type, 0);
        normalColor = a.getColor(R.styleable.TintView_image_normal_color, 0);
        selectColor = a.getColor(R.styleable.TintView_image_select_color, 0);


        // Applies the resting tint at once, so the view is tinted before any press or selection.
        if(normalColor != 0)
        {
            setColorFilter(normalColor);
        }
        a.recycle();
    }

    public void setClickType(int clickType)
    {
        this.clickType = clickType;
    }

    /**
     * Replaces both colors and applies the resting tint right away; it does not reapply
     * selectColor if the view is currently pressed or selected.
     */
    public void setColorValue(int normalColor, int selectColor)
    {
        this.normalColor = normalColor;
        this.selectColor = selectColor;
        if(normalColor != 0)
        {
            setColorFilter(normalColor);
        }
        else
        {
            setColorFilter(null);
        }
    }

    @Override
    public void setPressed(boolean pressed)
    {
        super.setPressed(pressed);
        // On release, a selected view keeps its selected tint instead of returning to normalColor;
        // if normalColor is unset, the filter is cleared.
        if (clickType != 1)
        {
            if (pressed)
            {
                if (selectColor != 0)
                {
                    setColorFilter(selectColor);
                }
            }
            else
            {
                if(!isSelected())
                {
                    if (normalColor != 0)
                    {
                        setColorFilter(normalColor);
                    }
                    else
                    {
                        setColorFilter(null);
                    }
                }
            }
        }
    }

    @Override
    public void setSelected(boolean selected)
    {
        super.setSelected(selected);
        // With clickType 0, selection changes no tint here, but the selected flag still stops
        // setPressed from restoring the resting tint on release.
        if (clickType != 0)
        {
            if (selected)
            {
                if (selectColor != 0)
                {
                    setColorFilter(selectColor);
                }
            }
            else
            {
                if (normalColor != 0)
                {
                    setColorFilter(normalColor);
                }
                else
                {
                    setColorFilter(null);
                }
            }
        }
    }
}
