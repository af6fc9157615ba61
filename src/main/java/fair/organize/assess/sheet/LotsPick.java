/*
 * A chart marker view that shows one number, formatted with a DecimalFormat and preceded by a
 * prefix, in a TextView from its layout. Callers store a value with setData and have it drawn
 * through bindItem, or format a value into the label at once with setText. Both offset methods
 * return zero, so the marker is drawn exactly at the coordinates the caller passes.
 */
package fair.organize.assess.sheet;

import android.content.Context;
import android.widget.TextView;

import app.measure.WeightedCount;
import chart.data.DataPoint;
import hyh.ph.bn.R;

import java.text.DecimalFormat;

import solar.freeze.duty.conduct.VictoryManagement;

/**
 * Marker view that shows a formatted value with an optional prefix.
 */
public class LotsPick extends VictoryManagement {
    /**
     * the value to display
     */
    public float value = 0;
    /**
     * formatting
     */
    public DecimalFormat format;

    public TextView label;

    public String prefix = "";

    /**
     * The layout must contain a view with id marker_tv, or label stays null and every later text
     * call fails; the label text size is fixed at 9 here.
     */
    public LotsPick(Context context, int layoutResource, DecimalFormat format) {
        super(context, layoutResource);
        this.format = format;
        label = findViewById(R.id.marker_tv);
        label.setTextSize(9.0F);
    }

    /**
     * Only stores the value; the label does not change until bindItem runs.
     */
    public void setData(float value) {
        this.value = value;
    }

    public void setData(String prefix, float value) {
        this.value = value;
        this.prefix = prefix;
    }

    /**
     * Formats the argument, not the stored value, and does not update the stored value.
     */
    public void setText(float value) {
        label.setText(prefix + format.format(value));
    }

    public void setmFormat(DecimalFormat format) {
        this.format = format;
    }

    /**
     * Zero means "leave unchanged" for each color, so a color whose int value is 0 can't be set
     * through this method.
     */
    public void setTextColor(int textColor, int backgroundColor) {
        if (textColor != 0) {
            label.setTextColor(textColor);
        }
        if (backgroundColor != 0) {
            label.setBackgroundColor(backgroundColor);
        }
    }

    @Override
    public int computeOffsetX(float xpos) {
        return 0;
    }

    @Override
    public int computeOffsetY(float ypos) {
        return 0;
    }

    /**
     * Ignores both arguments and shows the value stored by setData, with the current prefix and
     * format.
     */
    @Override
    public void bindItem(WeightedCount e, DataPoint highlight) {
        label.setText(prefix + String.valueOf(format.format(value)));
    }
}
