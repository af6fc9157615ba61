/*
 * Callbacks a chart host implements. Highlight, gesture and value changes pass BandDependent
 * moments, and gesture and value changes also pass BarItem columns, with the previous moment
 * beside the current one.
 */
package listener;

import absence.particular.powerful.earn.BandDependent;

import app.quote2.QuoteData;

import bar.BarItem;

/**
 * 图表的数据与交互回调: 小数位数、时间偏移、行情数据, 以及高亮和手势
 */
public interface ChartListener {

    /** 数值保留的小数位数 */
    void setRange(int digits);

    void setTimeOffset(int offset);

    void setChartData(QuoteData data);

    void onHighlight(BandDependent moment, boolean alreadyHighlighted);

    void onChartGesture(BarItem column, BandDependent lastMoment, BandDependent currentMoment);

    void onValueChange(BarItem column, BandDependent moment, BandDependent lastMoment);

    void onIndexChange(int direction);

    void onReset();
}
