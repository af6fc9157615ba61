/*
 * Line data set with settings for fill, highlight colour, circle radius and fill position. Fill
 * colour and fill alpha are stored through the inherited second colour and alpha instead of
 * separate fields. The fill position comes from valueResolver, which is a LineFillPosition unless
 * replaced.
 */
package series;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import java.util.List;

import app.calc.resolve.ValueResolver;
import app.chart.config.ChartConfig;
import app.measure.WeightedCount;
import chart.data3.AbstractLineDataSet;
import chart.render3.LineFillPosition;
import chartutil.ChartUtils;

/**
 * 折线数据集: 线的颜色与宽度, 可在线下填充, 填充到 valueResolver 给出的位置
 */
public class LineSeries extends AbstractLineDataSet<WeightedCount> implements ChartConfig {

    /** 相邻两点之间怎样连线 */
    public enum Mode {
        LINEAR
    }

    public boolean drawFilled = false;
    public int highLightColor = Color.rgb(255, 187, 115);
    /**
     * Converted from 4dp to pixels when the object is created, for example 8 pixels at density 2.
     */
    public float circleRadius = ChartUtils.convertDpToPixel(4f);
    public ValueResolver valueResolver = new LineFillPosition();

    public LineSeries(List<WeightedCount> yVals, String label) {
        super(yVals, label);
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    @Override
    public boolean isDrawFilled() {
        return drawFilled;
    }

    public void setFillColor(int color) {
        // The fill colour is stored as the inherited second colour, so anything else that reads
        // getColor2 sees it too.
        setColor2(color);
    }

    public void setFillAlpha(int alpha) {
        // Fill alpha and the data set's alpha are the same value, so setting one changes the
        // other.
        setAlpha(alpha);
    }

    @Override
    public float getFillAlpha() {
        return getAlpha();
    }

    @Override
    public int getColor(int index) {
        // The index is ignored, so every point gets the single data-set colour.
        return getColor();
    }

    @Override
    public ValueResolver getValueResolver() {
        return valueResolver;
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    @Override
    public DashPathEffect getDashPathEffect() {
        return getPathEffect();
    }

    @Override
    public Mode getFillFormatter() {
        // Always reports LINEAR, the only Mode there is.
        return Mode.LINEAR;
    }
}
