/*
 * Declares one callback that receives a start and an end index.
 */
package app.chart.listener;

public interface OnRangeChangedListener {
	void onRangeChanged(int startIndex, int endIndex);
}
