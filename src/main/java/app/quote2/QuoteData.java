/*
 * Holds one product's quote data: time-series points parsed into TextShadow records, bar rows
 * parsed into BarItem, plus price, limit, band, precision and direction values that callers set.
 * parseQuoteItems and parseBarItems read a JSON response under a decoded key and then productKey,
 * and they append to the lists rather than replace them. The first point of each quote parse sets
 * basePrice, from which each point's change, its change ratio and the largest absolute change
 * (maxDiff) are derived. After setBasePrice, refresh recomputes those values, and getChangeRatio
 * measures currentPrice against the same base.
 */
package app.quote2;

import android.util.SparseArray;

import absence.particular.powerful.earn.BandDependent;
import bar.BarItem;
import app.crypto.PairDecoder;
import dust.emphasize.survival.israeli.PortionAttach;
import app.textshadow.TextShadow;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuoteData {
    /**
     * TextShadow fields are reused as a quote record: text is the time label, shadowDx the price,
     * size the volume, shadowRadius the change from basePrice and shadowDy the change ratio.
     */
    public ArrayList<TextShadow> quoteItems = new ArrayList();
    public ArrayList<BarItem> barItems = new ArrayList();
    public ArrayList<PortionAttach> portions = new ArrayList();
    public ArrayList<Double> values = new ArrayList();
    /**
     * Selects which product's entry both parse methods read, so it must hold the wanted key before
     * either is called.
     */
    public String productKey = PairDecoder.decodePair("", "");
    /**
     * Maps each bar's position within the last parsed response to its label.
     */
    public SparseArray<String> namesByIndex = new SparseArray();
    public double limitPrice;
    public double currentPrice;
    public BandDependent upperBand;
    public BandDependent lowerBand;
    public int maxItems = 10;
    public int direction = 0;
    public float basePrice;
    /**
     * The largest absolute distance of any point's price from basePrice; when it comes out 0 it is
     * replaced by 2% of basePrice.
     */
    public float maxDiff;
    /**
     * The largest bar volume seen, kept across parse calls.
     */
    public float maxValue;
    public int precision = 0;

    /**
     * Returns 0 for null or non-numeric text, for example "--" gives 0; the check parses as a
     * double, then the value is parsed as a float.
     */
    public float parseFloatSafe(String s) {
        if (this.isNumeric(s)) {
            return Float.parseFloat(s);
        }
        return 0;

    }

    public void parseBarItems(JSONObject data) {
        ArrayList<BarItem> items = new ArrayList<BarItem>();
        // Only the innermost array is null-checked; when it is absent, nothing is added to
        // barItems.
        JSONArray barTimeArray = data.optJSONObject(PairDecoder.decodePair("", "")).optJSONObject(productKey).optJSONArray(PairDecoder.decodePair("", ""));
        if (barTimeArray != null) {
            int size = barTimeArray.length();
            for (int i = 0; i < size; i++) {
                // Each row is read as [label, open, high, low, close, volume], and optDouble
                // yields NaN for a missing entry.
                JSONArray barItemData = barTimeArray.optJSONArray(i);
                BarItem item = new BarItem();
                items.add(item);
                item.label = barItemData.optString(0);
                item.open = (float) barItemData.optDouble(1);
                item.high = (float) barItemData.optDouble(2);
                item.low = (float) barItemData.optDouble(3);
                item.close = (float) barItemData.optDouble(4);
                item.volume = (float) barItemData.optDouble(5);
                maxValue = Math.max(item.volume, maxValue);
                namesByIndex.put(i, item.label);
            }
        }
        // Appends to the existing bars, so repeated calls accumulate.
        barItems.addAll(items);

    }

    public void parseQuoteItems(JSONObject data) {
        JSONArray quoteItems = data.optJSONObject(PairDecoder.decodePair("", "")).optJSONObject(productKey).optJSONObject(PairDecoder.decodePair("", "")).optJSONArray(PairDecoder.decodePair("", ""));
        // When this string field of the same object is empty, the method returns before the array
        // is read, leaving all state unchanged.
        if (data.optJSONObject(PairDecoder.decodePair("", "")).optJSONObject(productKey).optJSONObject(PairDecoder.decodePair("", "")).optString(PairDecoder.decodePair("", "")).length() == 0) {
            return;
        }
        int size = quoteItems.length();
        for (int i = 0; i < size; i++) {
            String quoteItem = quoteItems.optString(i);
            // Each entry is split on single spaces into time, price and volume, so at least three
            // parts are expected.
            String itemArray[] = quoteItem.split(" ");//(0 时间,(1 价格,(2 成交量

            TextShadow item = new TextShadow();
            // The time gets a decoded separator inserted after its first two characters, for
            // example "0930" becomes "09", the separator, then "30".
            item.text = itemArray[0].substring(0, 2) + PairDecoder.decodePair("", "") + itemArray[0].substring(2);//时间
            item.shadowDx = parseFloatSafe(itemArray[1]);//当前价格,基于这个价格计算涨跌幅
            // The first point becomes the base, so its own change and ratio are 0.
            if (i == 0) {
                this.basePrice = item.shadowDx;
            }
            item.size = parseFloatSafe(itemArray[2]);//当前分时线时间点下的成交量

            // With basePrice 100 and price 101.5, the change is 1.5 and the ratio 0.015.
            item.shadowRadius = item.shadowDx - this.basePrice;//当前价格和基准价的差值
            item.shadowDy = item.shadowRadius / this.basePrice;//涨跌百分比

            double diff = item.shadowDx - this.basePrice;//当前价格和基准价的差值
            if (Math.abs(diff) > maxDiff) {
                maxDiff = (float) Math.abs(diff);
            }
            this.quoteItems.add(item);

        }
        // maxDiff is not reset at the start of a parse, so it can carry over from earlier calls;
        // if every price equals a base of 100, it becomes 2.
        if (maxDiff == 0) maxDiff = basePrice * 0.02f;
    }

    // 按当前基准价重算各点的涨跌额、涨跌幅与最大差值
    public void refresh() {
        // Unlike the parse, this starts maxDiff from 0, so the range reflects only the current
        // base.
        maxDiff = 0;
        for (TextShadow item : quoteItems) {
            item.shadowRadius = item.shadowDx - this.basePrice;
            item.shadowDy = item.shadowRadius / this.basePrice;
            if (Math.abs(item.shadowRadius) > maxDiff) {
                maxDiff = Math.abs(item.shadowRadius);
            }
        }
        if (maxDiff == 0) maxDiff = basePrice * 0.02f;
    }

    public ArrayList<TextShadow> getQuoteItems() {
        return quoteItems;
    }

    public ArrayList<BarItem> getBarItems() {
        return barItems;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    public double getLimitPrice() {
        return limitPrice;
    }

    public int getPrecision() {
        return precision;
    }

    public float getChangeRatio() {
        // With currentPrice 105 and basePrice 100, this returns 0.05, and getInverseChangeRatio
        // returns -0.05.
        return (float) (currentPrice - basePrice) / basePrice;
    }

    public float getInverseChangeRatio() {
        return -1 * getChangeRatio();
    }

    public int getDirection() {
        return direction;
    }

    public ArrayList<Double> getValues() {
        return values;
    }

    public ArrayList<PortionAttach> getPortions() {
        return portions;
    }

    public BandDependent getUpperBand() {
        return upperBand;
    }

    public BandDependent getLowerBand() {
        return lowerBand;
    }

    /**
     * Accepts any text that Double.valueOf can parse, including forms such as "1e3" and "NaN".
     */
    public boolean isNumeric(String str) {
        try {
            Double.valueOf(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The stored changes and maxDiff stay based on the old base until refresh is called.
     */
    public void setBasePrice(float basePrice) {
        this.basePrice = basePrice;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setLimitPrice(double limitPrice) {
        this.limitPrice = limitPrice;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setValues(ArrayList<Double> values) {
        this.values = values;
    }

    public void setPortions(ArrayList<PortionAttach> portions) {
        this.portions = portions;
    }

    public void setUpperBand(BandDependent upperBand) {
        this.upperBand = upperBand;
    }

    public void setLowerBand(BandDependent lowerBand) {
        this.lowerBand = lowerBand;
    }
}
