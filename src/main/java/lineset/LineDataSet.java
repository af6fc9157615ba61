/*
 * Adds only the connection mode to LineSeries. Values and label go straight to its constructor,
 * and mode starts as LINEAR.
 */
package lineset;

import java.util.List;

import app.measure.WeightedCount;
import series.LineSeries;

/**
 * 指标线的数据集: 折线数据集, 另记下相邻两点之间怎样连线 (直线、阶梯、平滑曲线)
 */
public class LineDataSet extends LineSeries {

    /** 相邻两点之间怎样连线 */
    public enum Mode {
        LINEAR, STEPPED, CUBIC_BEZIER
    }

    public Mode mode = Mode.LINEAR;

    public LineDataSet(List<WeightedCount> yVals, String label) {
        super(yVals, label);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }
}
