/*
 * Chart provider whose line data is typed as SearchList for its renderer.
 */
package callback;

import provider.ChartProvider;
import search.model.SearchList;

/**
 * 折线图: 提供折线数据给它的渲染器
 */
public interface ChartCallback extends ChartProvider {

    @Override
    SearchList getLineData();
}
