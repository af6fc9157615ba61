/*
 * A small chart marker that shows a string supplied by the caller in a TextView. It is drawn at
 * the position its host chart passes, with no offset. Call setData before bindItem, because
 * bindItem ignores the candle and highlight and only shows the stored text.
 */
package dog.pain.whenever;

import android.content.Context;
import android.widget.TextView;

import hyh.ph.bn.R;

import solar.freeze.duty.conduct.VictoryManagement;

import app.measure.WeightedCount;

import chart.data.DataPoint;

public class ThinkView extends VictoryManagement {

    public TextView markerView;

    public String text;

    public ThinkView(Context context, int layoutResource) {
        super(context, layoutResource);

        // The layout given to the constructor must contain a TextView with id marker_tv, or the
        // cast and the setTextSize call fail.
        markerView = (TextView) findViewById(R.id.marker_tv);
        markerView.setTextSize(9f);
    }

    public void setTextColor(int textColor, int fillColor) {
        // A zero argument leaves that color as it is, so a caller can change only the text color
        // or only the background.
        if (textColor != 0)
            markerView.setTextColor(textColor);
        if (fillColor != 0)
            markerView.setBackgroundColor(fillColor);
    }

    @Override
    public void bindItem(WeightedCount candle, DataPoint highlight) {
        markerView.setText(text);
    }

    @Override
    public int computeOffsetX(float xpos) {
        return 0;
    }

    @Override
    public int computeOffsetY(float ypos) {
        return 0;
    }

    public void setData(String text) {
        this.text = text;
    }
}
