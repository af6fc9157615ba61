/*
 * Combined chart that draws bar, line, candle, scatter and stick data in one coordinate system.
 * Each kind comes from a numbered data source of the combined data held in lineData, and each
 * getter returns null until data is set. Bubble data is never present. init installs a
 * ChartEntryBuilder as the highlighter. setData builds a new CombinedChartRenderer from the
 * animator and viewport and prepares it. prepareAxis widens the x range by half a slot at each end
 * when bars, candles or sticks exist.
 */
package rating.remind.specialist.dress;

import android.content.Context;
import android.util.AttributeSet;

import app.chart.CombinedChartRenderer;
import app.chart.data3.ChartDataSetBase;
import app.chart.model.CombinedDataSet;
import app.chart8.ChartEntryBuilder;
import app.lists.ItemList;
import callback.ChartCallback;
import chart.candle.CandleDataProvider;
import chart.data2.SingleChoiceData;
import chart.second.SecondLayerData;
import chart.third.ThirdLayerData;
import dust.location.TemporaryPan;
import search.model.SearchList;
import xaxis.XAxis;

/**
 * 组合图: 同一坐标系里按 drawOrder 的顺序画出柱、折线、蜡烛、散点和美国线
 */
public class GuidelineChanging extends TemporaryPan<CombinedDataSet> implements CandleDataProvider, ChartCallback {

    /** 各类数据的绘制次序, 排在后面的画在上层 */
    public enum DrawOrder {
        BAR, BUBBLE, LINE, CANDLE, SCATTER, STICK
    }

    public DrawOrder[] drawOrder = new DrawOrder[]{
            DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER, DrawOrder.STICK
    };

    public GuidelineChanging(Context context) {
        super(context);
    }

    public GuidelineChanging(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuidelineChanging(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init() {
        super.init();
        // This replaces whatever highlighter super.init set, so selection goes through
        // ChartEntryBuilder, which is bound to this chart.
        highlighter = new ChartEntryBuilder(this);
    }

    /**
     * 换了数据就按数据中有的几类重新建立各自的渲染器
     */
    @Override
    public void setData(CombinedDataSet data) {
        super.setData(data);
        // The renderer is built after super.setData has stored the new data, so prepare sees the
        // kinds that are now present.
        renderer = new CombinedChartRenderer(this, animator, viewport);
        renderer.prepare();
    }

    /**
     * 有柱、蜡烛或美国线时横轴两端各留出半格, 让首尾的柱体完整画出
     */
    @Override
    public void prepareAxis() {
        super.prepareAxis();
        // Line and scatter data alone keep the default range, because only slotted kinds need the
        // half-slot margin.
        if (getBarData() != null || getCandleData() != null || getStickData() != null) {
            xChartMin = -0.5f;
            // With 10 x values the range runs from -0.5 to 9.5, which gives a deltaX of 10 and
            // leaves half a slot outside the first and last bars.
            xChartMax = lineData.getXValCount() - 0.5f;
            deltaX = Math.abs(xChartMax - xChartMin);
            // The axis range is kept equal to deltaX so that the x axis covers the widened span.
            xAxis.axisRange = deltaX;
        }
    }

    @Override
    public XAxis getXAxis() {
        return (XAxis) super.getXAxis();
    }

    public DrawOrder[] getDrawOrder() {
        return drawOrder;
    }

    @Override
    public SearchList getLineData() {
        return lineData == null ? null : lineData.getFirstDataSource();
    }

    public SecondLayerData getBarData() {
        return lineData == null ? null : lineData.getSecondDataSource();
    }

    public ThirdLayerData getScatterData() {
        return lineData == null ? null : lineData.getThirdDataSource();
    }

    @Override
    public SingleChoiceData getCandleData() {
        return lineData == null ? null : lineData.getFourthDataSource();
    }

    public ItemList getStickData() {
        return lineData == null ? null : lineData.getFifthDataSource();
    }

    /**
     * 组合数据中没有气泡图数据
     */
    public ChartDataSetBase getBubbleData() {
        return null;
    }
}
