package republican.business.rock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.chart.config.ChartConfig;
import app.chart.model.CombinedDataSet;
import app.measure.WeightedCount;
import app.quote2.QuoteData;
import dog.pain.whenever.ThinkView;
import fair.organize.assess.sheet.LotsPick;
import hyh.ph.bn.R;
import listener.ChartStateListener;
import search.model.SearchList;
import series.LineSeries;

/** The K chart's state reports to its screen. */
@RunWith(RobolectricTestRunner.class)
public class KChartStateTest {

    static SearchList line(int count) {
        List<String> labels = new ArrayList<>();
        List<WeightedCount> entries = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            labels.add("" + i);
            entries.add(new WeightedCount(10f + i, i));
        }
        return new SearchList(labels, new ArrayList<ChartConfig>(Arrays.asList(new LineSeries(entries, ""))));
    }

    /** The screen shows the back-to-latest arrow while the latest bar is out of view and hides it at the latest. */
    @Test
    public void arrowShowsWhileTheLatestBarIsOutOfView() {
        ValuableButter chart = new ValuableButter(RuntimeEnvironment.getApplication());
        SearchList line = line(20);
        CombinedDataSet data = new CombinedDataSet(line.getXVals());
        data.addFirstDataSource(line);
        chart.getViewPortHandler().setViewSize(500, 300);
        chart.setViewPortOffsets(40, 10, 40, 20);
        // setData also builds the renderers, whose default colours are hidden strings; the rule needs the data only
        chart.lineData = data;
        chart.notifyDataSetChanged();
        List<Boolean> arrow = new ArrayList<>();
        chart.setOnChartStateListenner(new ChartStateListener() {
            @Override
            public void onArrowVisibilityChanged(boolean visible) {
                arrow.add(visible);
            }
        });

        chart.updateLatestState();
        Matrix zoomedToTheStart = new Matrix();
        zoomedToTheStart.setScale(2f, 1f);
        chart.getViewPortHandler().updateMatrix(zoomedToTheStart, null, false);
        chart.updateLatestState();

        assertEquals(Arrays.asList(false, true), arrow);
        assertFalse(chart.getNowPrice());
    }

    /** The markers given with the quote data, before any price marker: the chart keeps them and the data. */
    @Test
    public void markersWithQuoteDataNeedNoPriceMarker() {
        Context context = RuntimeEnvironment.getApplication();
        ValuableButter chart = new ValuableButter(context);
        LotsPick marker = new LotsPick(context, R.layout.mymarkerview, new DecimalFormat("0.00"));
        QuoteData quote = new QuoteData();

        chart.setMarker(marker, new ThinkView(context, R.layout.mymarkerview), quote);

        assertSame(marker, chart.selectedMarker);
        assertSame(quote, chart.attachData);
    }
}
