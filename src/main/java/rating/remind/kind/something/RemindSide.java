/*
 * Chart marker that shows the weight of the selected entry as text, offset so that it sits centred
 * above the point.
 */
package rating.remind.kind.something;

import android.content.Context;
import android.widget.TextView;

import app.measure.WeightedCount;
import chart.data.DataPoint;
import hyh.ph.bn.R;

import solar.freeze.duty.conduct.VictoryManagement;

/**
 * 图表标记: 显示所选点的值, 位于该点上方居中
 */
public class RemindSide extends VictoryManagement {

    public TextView markerView;

    public RemindSide(Context context, int layoutResource) {
        super(context, layoutResource);
        markerView = findViewById(R.id.marker_tv);
    }

    @Override
    public void bindItem(WeightedCount e, DataPoint highlight) {
        markerView.setText(String.valueOf(e.getWeight()));
    }

    @Override
    public int computeOffsetX(float xpos) {
        // A negative half width moves the view left so it centres on xpos, so a 120-pixel-wide
        // marker shifts by -60.
        return -(getWidth() / 2);
    }

    @Override
    public int computeOffsetY(float ypos) {
        // The full negative height lifts the marker so that its bottom edge rests on the point.
        return -getHeight();
    }
}
