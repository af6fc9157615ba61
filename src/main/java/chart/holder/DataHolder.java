package chart.holder;

import app.chart.data3.ChartDataSetBase;

public class DataHolder extends ChartDataSetBase<Object> {
}
