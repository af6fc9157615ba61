/*
 * Combines up to five layer sources of different types into one chart data set. Each add method
 * stores its source, appends that source's data sets to the inherited dataSets list and then calls
 * notifyDataChanged. getAllDataSets collects the non-null sources in a fixed order, and
 * getEntryForHighlight resolves a highlight against that list: its X picks the source, its Y picks
 * a data set inside it, and its index and ratio pick an entry.
 */
package app.chart.model;

import app.chart.data3.ChartDataSetBase;
import app.lists.ItemList;
import app.measure.WeightedCount;
import chart.data.DataPoint;
import chart.data2.SingleChoiceData;
import app.chart.element.ChartElement;
import chart.data.CandleData;
import chart.holder.DataHolder;
import chart.second.SecondLayerData;
import chart.third.ThirdLayerData;
import search.model.SearchList;

import java.util.ArrayList;
import java.util.List;

public class CombinedDataSet extends ChartDataSetBase<ChartElement<?>> {

    public SearchList firstDataSource;
    public SecondLayerData secondDataSource;
    public ThirdLayerData thirdDataSource;
    public SingleChoiceData fourthDataSource;
    public ItemList fifthDataSource;

    public CombinedDataSet() {
        super();
    }

    public CombinedDataSet(List<String> yValues) {
        super(yValues);
    }

    /**
     * The source must be non-null, because its data sets are read before anything is notified;
     * calling the method twice appends the data sets twice.
     */
    public void addFourthDataSource(SingleChoiceData fourthDataSource) {
        this.fourthDataSource = fourthDataSource;
        dataSets.addAll(fourthDataSource.getDataSets());
        notifyDataChanged();
    }

    public void addFifthDataSource(ItemList fifthDataSource) {
        this.fifthDataSource = fifthDataSource;
        dataSets.addAll(fifthDataSource.getDataSets());
        notifyDataChanged();
    }

    public void addFirstDataSource(SearchList firstDataSource) {
        this.firstDataSource = firstDataSource;
        dataSets.addAll(firstDataSource.getDataSets());
        notifyDataChanged();
    }

    public SecondLayerData getSecondDataSource() {
        return secondDataSource;
    }

    /**
     * Always returns null.
     */
    public DataHolder getEmptyProvider() {
        return null;
    }

    public SingleChoiceData getFourthDataSource() {
        return fourthDataSource;
    }

    @Override
    public WeightedCount getEntryForHighlight(DataPoint highlight) {
        List<CandleData> allData = getAllDataSets();
        // X indexes the list of non-null sources, so with only the first and fourth sources set, X
        // = 1 means the fourth source.
        if (highlight.getX() >= allData.size()) return null;
        CandleData data = allData.get(highlight.getX());
        if (highlight.getY() >= data.getDataSetCount()) return null;
        // getIndex() serves as the x position within the chosen data set, and each entry there is
        // cast to WeightedCount.
        for (Object o : data.getDataSetByIndex(highlight.getY()).getEntriesForX(highlight.getIndex())) {
            WeightedCount entry = (WeightedCount) o;
            // A NaN ratio accepts the first entry at that position; otherwise the weight must
            // match exactly.
            if (entry.getWeight() == highlight.getRatio() || Float.isNaN(highlight.getRatio()))
                return entry;
        }
        return null;
    }

    /**
     * The order (first, second, third, fourth, fifth) fixes the X index used by
     * getEntryForHighlight.
     */
    public List<CandleData> getAllDataSets() {
        List<CandleData> ret = new ArrayList<>();
        if (firstDataSource != null) ret.add(firstDataSource);
        if (secondDataSource != null) ret.add(secondDataSource);
        if (thirdDataSource != null) ret.add(thirdDataSource);
        if (fourthDataSource != null) ret.add(fourthDataSource);
        if (fifthDataSource != null) ret.add(fifthDataSource);
        return ret;
    }

    public SearchList getFirstDataSource() {
        return firstDataSource;
    }

    public ThirdLayerData getThirdDataSource() {
        return thirdDataSource;
    }

    public ItemList getFifthDataSource() {
        return fifthDataSource;
    }
}
