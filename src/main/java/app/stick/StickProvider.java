/*
 * Chart view that also supplies its stick data as an ItemList.
 */
package app.stick;

import app.lists.ItemList;

import chart.view.ChartView;

public interface StickProvider extends ChartView {

    ItemList getStickData();

}
