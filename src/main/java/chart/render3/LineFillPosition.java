package chart.render3;

import chart.data.CandleData;
import app.chart.config.ChartConfig;
import provider.ChartProvider;
import app.calc.resolve.ValueResolver;

public class LineFillPosition implements ValueResolver {
    @Override
    public float measure(ChartConfig cc, ChartProvider iCh) {
        float max = iCh.getYChartMax();
        float min = iCh.getYChartMin();

        CandleData lineData = iCh.getLineData();
        float startPoint = 0;
        if (cc.getYMax() > 0 && cc.getYMin() < 0) {

            startPoint = 0;

        } else {
            float maxPoint;
            if (lineData.getYMax() > 0) {
                maxPoint = 0;
            } else {
                maxPoint = max;
            }

            float minPoint;
            if (lineData.getYMin() < 0) {
                minPoint = 0;
            } else {
                minPoint = min;
            }

            startPoint = cc.getYMin() >= 0 ? minPoint : maxPoint;
        }

        return startPoint;
    }
}
