package rating.remind.impression.impression;

import android.content.Context;
import android.widget.TextView;

import app.measure.WeightedCount;
import chart.data.DataPoint;
import hyh.ph.bn.R;

import solar.freeze.duty.conduct.VictoryManagement;

/**
 * 价格线标记: 标签加价格
 */
public class StripBite extends VictoryManagement {

    public TextView label;

    public String text = "";

    public StripBite(Context context, int layoutResource) {
        super(context, layoutResource);
        label = findViewById(R.id.marker_tv);
        label.setTextSize(9.0F);
    }

    public void setData(String flag, String price) {
        text = flag + price;
    }

    public void setTextColor(int textColor, int backgroundColor) {
        if (textColor != 0) {
            label.setTextColor(textColor);
        }
        if (backgroundColor != 0) {
            label.setBackgroundColor(backgroundColor);
        }
    }

    @Override
    public void bindItem(WeightedCount e, DataPoint highlight) {
        label.setText(text);
    }

    @Override
    public int computeOffsetX(float xpos) {
        return 0;
    }

    @Override
    public int computeOffsetY(float ypos) {
        return 0;
    }
}
