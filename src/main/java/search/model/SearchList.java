/*
 * Chart data set typed on ChartConfig whose constructors pass a string list or array plus configs
 * straight to ChartDataSetBase.
 */
package search.model;

import java.util.List;

public class SearchList extends app.chart.data3.ChartDataSetBase<app.chart.config.ChartConfig> {
    public SearchList(){

    }

    public SearchList(List<String> list, List<app.chart.config.ChartConfig> chartConfigs) {
        super(list, chartConfigs);
    }

    public SearchList(String[] arrays, List<app.chart.config.ChartConfig> chartConfigs) {
        super(arrays, chartConfigs);
    }
}
