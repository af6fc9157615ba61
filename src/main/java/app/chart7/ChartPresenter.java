/*
 * Turns loaded bars and a quote into chart data. onItemsLoaded keeps the bars, onResult keeps the
 * open, last, high and low prices, and onDataLoaded keeps the decimal-digit source. invalidate
 * packs all of these into one QuoteData for the chart listener, then redraws the view. Bars are
 * serialized as nested JSON of time, price and average strings, and the vertical range comes from
 * high, low and last. The chart listener is created once in the constructor and also receives the
 * time offset from onProgress and the range index from onStart.
 */
package app.chart7;

import android.content.Context;

import chart.view.ChartView;

import app.ui.DecimalRounder;
import app.math.NumberUtils;
import app.quote2.QuoteData;
import app.crypto.PairDecoder;
import listener.ChartListener;
import chartfactory.ChartListenerFactory;
import listener.ViewCallback;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import solar.reading.pretend.site.UsualNor;

public class ChartPresenter implements ViewCallback {
    public static String label = "";
    public static String header = PairDecoder.decodePair("", "") + label + PairDecoder.decodePair("", "");
    public boolean dataReady = false;
    public ChartView view;
    public int state = 0;

    public DecimalRounder listener;
    public ChartListener chartListener;
    /**
     * Null until onItemsLoaded runs; buildJson and onSelected read it without a null check, so
     * that call must come first.
     */
    public ArrayList<UsualNor> prices;
    public Context context;
    public double openPrice = 0;
    public double lastPrice;
    public double highPrice = 0;
    public double lowPrice = 0;
    public boolean visible = true;
    public int count = 0;

    public ChartPresenter(ChartView view, Context context) {
        this.view = view;
        this.context = context;
        chartListener = ChartListenerFactory.create(view, context);
    }

    @Override
    public void onProgress(int state) {
        this.state = state;
        chartListener.setTimeOffset(state);
        notifyUpdate();
    }

    @Override
    public void onItemsLoaded(ArrayList<UsualNor> list) {
        prices = new ArrayList<>();
        prices.addAll(list);
    }

    @Override
    public void onSelected(int state) {
        this.count = state;
        UsualNor lastBar = (prices.size() > 0) ? prices.get(prices.size() - 1) : null;
        if (lastBar != null) {
            dataReady = true;
        }
    }

    public final void notifyUpdate() {

    }

    @Override
    public void onResult(String openPrice, String last, String highPrice, String lowPrice) {
        this.openPrice = NumberUtils.parseDouble(openPrice);
        this.lastPrice = NumberUtils.parseDouble(last);
        this.highPrice = NumberUtils.parseDouble(highPrice);
        this.lowPrice = NumberUtils.parseDouble(lowPrice);
    }

    /**
     * Each bar becomes the formatTime of its time, its price and its average price, separated by
     * spaces; the array sits under a key in item, which is then wrapped in three more objects,
     * each under a key from PairDecoder.
     */
    public JSONObject buildJson() throws Exception {
        JSONArray array = new JSONArray();
        for (UsualNor price : prices) {
            String dataPrice = formatTime(price.mTime) + " " + price.mPrice + " " + price.mAvgPrice;
            array.put(dataPrice);
        }
        JSONObject item = new JSONObject(PairDecoder.decodePair("", ""));
        item.put(PairDecoder.decodePair("", ""), array);
        JSONObject data = new JSONObject();
        data.put(PairDecoder.decodePair("", ""), item);
        JSONObject details = new JSONObject();
        details.put(PairDecoder.decodePair("", ""), data);
        JSONObject result = new JSONObject(PairDecoder.decodePair("", ""));
        result.put(PairDecoder.decodePair("", ""), details);
        return result;
    }

    /**
     * Input is in seconds, hence the factor 1000; the result is hour then minute, each passed
     * through twoDigits and joined with no separator, in the default time zone.
     */
    public final String formatTime(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time * 1000L);
        String h = twoDigits(cal.get(Calendar.HOUR_OF_DAY));
        String m = twoDigits(cal.get(Calendar.MINUTE));
        return h + m;
    }

    @Override
    public void invalidate() {
        uploadResult();
        view.invalidate();
    }

    /**
     * Values under 10 get a PairDecoder prefix before the digits; other values are returned as
     * they are.
     */
    public final String twoDigits(int val) {
        String result = val + "";
        if (val < 10) {
            result = PairDecoder.decodePair("", "") + val;
        }
        return result;
    }

    // Top of the range, kept symmetric around the last price
    public final double upperBound() {
        // Example: high 110, low 90 and last 105 give a gap of 5 above and 15 below, so the top is
        // 2*105-90 = 120; equal high and low of 100 give 105.
        return (highPrice == lowPrice) ? 1.05 * highPrice : (highPrice - lastPrice > lastPrice - lowPrice ? highPrice : 2 * lastPrice - lowPrice);
    }

    // Bottom of the range, kept symmetric around the last price
    public final double lowerBound() {
        // Same example: the gap below is larger, so the bottom stays at 90, giving a range of 90
        // to 120; equal high and low of 100 give 95.
        return (highPrice == lowPrice) ? 0.95 * lowPrice : (lastPrice - lowPrice > highPrice - lastPrice ? lowPrice : 2 * lastPrice - highPrice);
    }

    public final void uploadResult() {
        // Needs listener from onDataLoaded and loaded prices; if any step throws, setChartData is
        // not reached on this call.
        try {
            QuoteData result = new QuoteData();
            result.parseQuoteItems(buildJson());
            result.setCurrentPrice(upperBound());
            result.setLimitPrice(lowerBound());
            result.setBasePrice((float) lastPrice);
            result.setDirection(listener.getDecimalDigits());
            chartListener.setChartData(result);
        } catch (Exception e1) {

        }
    }

    @Override
    public void onDataLoaded(DecimalRounder listener) {
        this.listener = listener;
    }

    @Override
    public void onStart(int index) {
        chartListener.setRange(index);
    }

    @Override
    public boolean isActive() {
        return prices != null && prices.size() > 0;
    }
}
