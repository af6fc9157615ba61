/*
 * Custom RelativeLayout that shows three price rows, each with a percentage label and a SeekBar
 * whose thumb marks where a price sits within a range. State lives in three ParamMap fields:
 * quote, set through updatePrice or setProduct, and min5Data and hourData, built by updateFromJson
 * from a JSON string. setProduct resets the value and range labels, pushes the product's quote
 * through updatePrice and calls getKLineData, which clears both maps and sends a query through
 * TradeDataManager; until updateFromJson fills the maps again, refreshMin5 and refreshHour return
 * at once. Each updatePrice call redraws the third row and then both refresh methods, which roll
 * or extend their window before drawing.
 */
package blue.emphasize.voter.shower;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import hyh.ph.bn.R;

import app.params.ParamMap;

import account.ui.ChartConfig;

import app.math.NumberUtils;

import app.crypto.PairDecoder;

import app.MainApplication;

import app.product.ProductManager;

import app.trading.TradeDataManager;

import theme.ThemeColorManager;

import app.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are bound once in initViews; the public fields are then read and written directly by the
 * methods below, and updatePrice keeps the ParamMap it is given rather than building its own.
 */
public class RelateGrowing extends RelativeLayout {

    public View contentLayout;
    public TextView title1, title2, title3;
    public TextView priceLow, priceHigh;
    public TextView titleMin5, titleHour, titleDay;
    public TextView valueMin5, valueHour, valueDay;
    public TextView seek1TitleLow, seek1Title, seek1TitleHigh;
    public TextView seek2TitleLow, seek2Title, seek2TitleHigh;
    public TextView seek3TitleLow, seek3Title, seek3TitleHigh;
    public SeekBar seekBar1, seekBar2, seekBar3;
    /**
     * quote holds the latest quote map; min5Data and hourData hold the per-window values, and a
     * null in either makes its refresh method return without drawing.
     */
    public ParamMap quote, min5Data, hourData;

    public boolean loaded = false;
    /**
     * Set by setProduct and sent with the query in getKLineData.
     */
    public int productId, marketId;
    /**
     * Decimal places used when formatting JSON values into the window maps and when comparing
     * prices in the refresh methods; 5 until setProduct reads it from the quote.
     */
    public int decimals = 5;

    /**
     * All three constructors end in initViews, so the views exist and are themed before any update
     * method can run.
     */
    public RelateGrowing(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public RelateGrowing(Context context) {
        super(context);
        initViews(context, null);
    }

    public RelateGrowing(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    public final void initViews(Context context, AttributeSet attrs) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout is added under this view and the returned view is
        // this layout itself; the lookups below search within it.
        View view = mInflater.inflate(R.layout.chart_view_rise, this, true);
        contentLayout = view.findViewById(R.id.content_layout);
        title1 = (TextView) view.findViewById(R.id.title_view1);
        title2 = (TextView) view.findViewById(R.id.title_view2);
        title3 = (TextView) view.findViewById(R.id.title_view3);
        priceLow = (TextView) view.findViewById(R.id.price_low);
        priceHigh = (TextView) view.findViewById(R.id.price_high);
        titleMin5 = (TextView) view.findViewById(R.id.title_min5);
        titleHour = (TextView) view.findViewById(R.id.title_hour);
        titleDay = (TextView) view.findViewById(R.id.title_day);
        valueMin5 = (TextView) view.findViewById(R.id.value_min5);
        valueHour = (TextView) view.findViewById(R.id.value_hour);
        valueDay = (TextView) view.findViewById(R.id.value_day);
        seek1TitleLow = (TextView) view.findViewById(R.id.seek1_title_low);
        seek1Title = (TextView) view.findViewById(R.id.seek1_title);
        seek1TitleHigh = (TextView) view.findViewById(R.id.seek1_title_high);
        seek2TitleLow = (TextView) view.findViewById(R.id.seek2_title_low);
        seek2Title = (TextView) view.findViewById(R.id.seek2_title);
        seek2TitleHigh = (TextView) view.findViewById(R.id.seek2_title_high);
        seek3TitleLow = (TextView) view.findViewById(R.id.seek3_title_low);
        seek3Title = (TextView) view.findViewById(R.id.seek3_title);
        seek3TitleHigh = (TextView) view.findViewById(R.id.seek3_title_high);
        seekBar1 = (SeekBar) view.findViewById(R.id.seek_bar1);
        seekBar2 = (SeekBar) view.findViewById(R.id.seek_bar2);
        seekBar3 = (SeekBar) view.findViewById(R.id.seek_bar3);
        // Colours the labels for the night-mode flag current at construction; a later change needs
        // a direct applyTheme call.
        applyTheme(ChartConfig.nightMode);
    }

    /**
     * Updates the five-minute window in min5Data from the current quote and redraws the first row;
     * needs both quote and min5Data, otherwise it returns without touching the views.
     */
    public void refreshMin5() {
        if (quote == null || min5Data == null) {
            return;
        }
        String priceStr = quote.getString(PairDecoder.decodePair("", ""));
        float price = NumberUtils.parseFloat(priceStr);

        int quotedTime = quote.getInt(PairDecoder.decodePair("", ""));
        int currentTime = min5Data.getInt(PairDecoder.decodePair("", ""));
        // When the quote time has reached the stored window time, the window rolls: four fields
        // restart at the current price and the stored time moves forward by 300 (5 * 60) from its
        // old value, not from the quote time. Example: stored 1000 and quote 1200 give 1300; with
        // quote 1700 the new 1300 is still behind, so the next call rolls again.
        if (quotedTime >= currentTime) {
            min5Data.putString(PairDecoder.decodePair("", ""), priceStr);
            min5Data.putString(PairDecoder.decodePair("", ""), priceStr);
            min5Data.putString(PairDecoder.decodePair("", ""), priceStr);
            min5Data.putString(PairDecoder.decodePair("", ""), priceStr);
            min5Data.putInt(PairDecoder.decodePair("", ""), currentTime + 5 * 60);
        } else {
            // Inside the window one field always takes the latest price, while the fields read as
            // low and high change only when the price passes them at the decimals scale.
            float low = NumberUtils.parseFloat(min5Data.getString(PairDecoder.decodePair("", "")));
            float high = NumberUtils.parseFloat(min5Data.getString(PairDecoder.decodePair("", "")));
            min5Data.putString(PairDecoder.decodePair("", ""), priceStr);
            if (NumberUtils.isLessAtScale(price, low, decimals)) {
                min5Data.putString(PairDecoder.decodePair("", ""), priceStr);
            }
            if (NumberUtils.isGreaterAtScale(price, high, decimals)) {
                min5Data.putString(PairDecoder.decodePair("", ""), priceStr);
            }
        }

        seek1TitleLow.setText(min5Data.getString(PairDecoder.decodePair("", "")));
        seek1TitleHigh.setText(min5Data.getString(PairDecoder.decodePair("", "")));

        // Values are read back after the update, so the text and bar reflect this call's changes.
        float low = NumberUtils.parseFloat(min5Data.getString(PairDecoder.decodePair("", "")));
        float high = NumberUtils.parseFloat(min5Data.getString(PairDecoder.decodePair("", "")));
        float oldPrice = NumberUtils.parseFloat(min5Data.getString(PairDecoder.decodePair("", "")));
        // Percent change of price against the value read as low, rounded to two places: price 1.02
        // with low 1.00 gives (0.02 * 100) / 1.00 = 2.0.
        float change = NumberUtils.roundFloat(2, (price - low) * 100 / low);
        // Sign code handed to ThemeColorManager: -1 below zero, 1 above, 0 otherwise.
        int color = 0;
        if (change < 0)
            color = -1;
        else if (change > 0)
            color = 1;
        // Runs after the colour is picked; when equalsAtScale matches zero at two places the
        // result becomes a plain 0, so text such as -0.0 is not shown.
        if (NumberUtils.equalsAtScale(change, 0.0, 2))
            change = 0;

        valueMin5.setText(change + PairDecoder.decodePair("", ""));
        ThemeColorManager.getInstance().setTextColorFor(valueMin5, color);

        // Positions seekBar1 from the values read just above; updateSeekBar decides how a position
        // outside the range is shown.
        updateSeekBar(price, high, oldPrice, seekBar1);
    }

    /**
     * Same steps as refreshMin5, applied to hourData and the second row, except that a roll
     * advances the stored time by 3600 (60 * 60).
     */
    public void refreshHour() {
        if (quote == null || hourData == null) {
            return;
        }
        String priceStr = quote.getString(PairDecoder.decodePair("", ""));
        float price = NumberUtils.parseFloat(priceStr);

        int quotedTime = quote.getInt(PairDecoder.decodePair("", ""));
        int currentTime = hourData.getInt(PairDecoder.decodePair("", ""));
        if (quotedTime >= currentTime) {
            hourData.putString(PairDecoder.decodePair("", ""), priceStr);
            hourData.putString(PairDecoder.decodePair("", ""), priceStr);
            hourData.putString(PairDecoder.decodePair("", ""), priceStr);
            hourData.putString(PairDecoder.decodePair("", ""), priceStr);
            hourData.putInt(PairDecoder.decodePair("", ""), currentTime + 60 * 60);
        } else {
            float low = NumberUtils.parseFloat(hourData.getString(PairDecoder.decodePair("", "")));
            float high = NumberUtils.parseFloat(hourData.getString(PairDecoder.decodePair("", "")));
            hourData.putString(PairDecoder.decodePair("", ""), priceStr);
            if (NumberUtils.isLessAtScale(price, low, decimals)) {
                hourData.putString(PairDecoder.decodePair("", ""), priceStr);
            }
            if (NumberUtils.isGreaterAtScale(price, high, decimals)) {
                hourData.putString(PairDecoder.decodePair("", ""), priceStr);
            }
        }

        seek2TitleLow.setText(hourData.getString(PairDecoder.decodePair("", "")));
        seek2TitleHigh.setText(hourData.getString(PairDecoder.decodePair("", "")));

        float low = NumberUtils.parseFloat(hourData.getString(PairDecoder.decodePair("", "")));
        float high = NumberUtils.parseFloat(hourData.getString(PairDecoder.decodePair("", "")));
        float oldPrice = NumberUtils.parseFloat(hourData.getString(PairDecoder.decodePair("", "")));
        float change = NumberUtils.roundFloat(2, (price - low) * 100 / low);
        int color = 0;
        if (change < 0)
            color = -1;
        else if (change > 0)
            color = 1;
        if (NumberUtils.equalsAtScale(change, 0.0, 2))
            change = 0;
        valueHour.setText(change + PairDecoder.decodePair("", ""));
        ThemeColorManager.getInstance().setTextColorFor(valueHour, color);

        // Drives seekBar2 the same way refreshMin5 drives seekBar1.
        updateSeekBar(price, high, oldPrice, seekBar2);
    }

    /**
     * Rebuilds both window maps from a JSON string and redraws; text that JsonUtils.isJson rejects
     * is ignored.
     */
    public void updateFromJson(String json) {
        if (JsonUtils.isJson(json)) {
            try {
                // This constructor is where JSONException arises, and it throws before either map
                // is replaced, so malformed text leaves the previous maps in place; the empty
                // catch swallows it.
                JSONObject jo = new JSONObject(json);
                min5Data = new ParamMap();
                hourData = new ParamMap();

                // Numbers are stored as strings formatted to decimals places, the same form the
                // refresh methods parse back with NumberUtils.parseFloat.
                min5Data.putString(PairDecoder.decodePair("", ""), NumberUtils.formatDigits(jo.optDouble(PairDecoder.decodePair("", "")), decimals));
                min5Data.putString(PairDecoder.decodePair("", ""), NumberUtils.formatDigits(jo.optDouble(PairDecoder.decodePair("", "")), decimals));
                min5Data.putString(PairDecoder.decodePair("", ""), NumberUtils.formatDigits(jo.optDouble(PairDecoder.decodePair("", "")), decimals));
                min5Data.putString(PairDecoder.decodePair("", ""), NumberUtils.formatDigits(jo.optDouble(PairDecoder.decodePair("", "")), decimals));
                // optInt yields 0 for a missing or non-numeric key, so a quote time of 0 or more
                // rolls the window at the next refresh.
                min5Data.putInt(PairDecoder.decodePair("", ""), jo.optInt(PairDecoder.decodePair("", "")));

                hourData.putString(PairDecoder.decodePair("", ""), NumberUtils.formatDigits(jo.optDouble(PairDecoder.decodePair("", "")), decimals));
                hourData.putString(PairDecoder.decodePair("", ""), NumberUtils.formatDigits(jo.optDouble(PairDecoder.decodePair("", "")), decimals));
                hourData.putString(PairDecoder.decodePair("", ""), NumberUtils.formatDigits(jo.optDouble(PairDecoder.decodePair("", "")), decimals));
                hourData.putString(PairDecoder.decodePair("", ""), NumberUtils.formatDigits(jo.optDouble(PairDecoder.decodePair("", "")), decimals));
                hourData.putInt(PairDecoder.decodePair("", ""), jo.optInt(PairDecoder.decodePair("", "")));
                // With a non-null quote, updatePrice already calls refreshMin5 and refreshHour, so
                // the two calls below run them a second time; with a null quote all three return
                // without drawing.
                updatePrice(quote);
                refreshMin5();
                refreshHour();
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Two fixed palettes chosen by the flag; priceLow and priceHigh get color_c in both, and the
     * value labels are left alone because the refresh methods colour them by sign.
     */
    public void applyTheme(boolean accountNightMode) {
        if (accountNightMode) {
            title1.setTextColor(getResources().getColor(R.color.color_e));
            title2.setTextColor(getResources().getColor(R.color.color_night_CCD4E1));
            title3.setTextColor(getResources().getColor(R.color.color_night_CCD4E1));
            priceLow.setTextColor(getResources().getColor(R.color.color_c));
            priceHigh.setTextColor(getResources().getColor(R.color.color_c));
            titleMin5.setTextColor(getResources().getColor(R.color.color_e));
            titleHour.setTextColor(getResources().getColor(R.color.color_e));
            titleDay.setTextColor(getResources().getColor(R.color.color_e));
            seek1TitleLow.setTextColor(getResources().getColor(R.color.color_e));
            seek1Title.setTextColor(getResources().getColor(R.color.color_e));
            seek1TitleHigh.setTextColor(getResources().getColor(R.color.color_e));
            seek2TitleLow.setTextColor(getResources().getColor(R.color.color_e));
            seek2Title.setTextColor(getResources().getColor(R.color.color_e));
            seek2TitleHigh.setTextColor(getResources().getColor(R.color.color_e));
            seek3TitleLow.setTextColor(getResources().getColor(R.color.color_e));
            seek3Title.setTextColor(getResources().getColor(R.color.color_e));
            seek3TitleHigh.setTextColor(getResources().getColor(R.color.color_e));

        } else {
            title1.setTextColor(getResources().getColor(R.color.color_b));
            title2.setTextColor(getResources().getColor(R.color.color_b));
            title3.setTextColor(getResources().getColor(R.color.color_b));
            priceLow.setTextColor(getResources().getColor(R.color.color_c));
            priceHigh.setTextColor(getResources().getColor(R.color.color_c));
            titleMin5.setTextColor(getResources().getColor(R.color.color_b));
            titleHour.setTextColor(getResources().getColor(R.color.color_b));
            titleDay.setTextColor(getResources().getColor(R.color.color_b));
            seek1TitleLow.setTextColor(getResources().getColor(R.color.color_b));
            seek1Title.setTextColor(getResources().getColor(R.color.color_b));
            seek1TitleHigh.setTextColor(getResources().getColor(R.color.color_b));
            seek2TitleLow.setTextColor(getResources().getColor(R.color.color_b));
            seek2Title.setTextColor(getResources().getColor(R.color.color_b));
            seek2TitleHigh.setTextColor(getResources().getColor(R.color.color_b));
            seek3TitleLow.setTextColor(getResources().getColor(R.color.color_b));
            seek3Title.setTextColor(getResources().getColor(R.color.color_b));
            seek3TitleHigh.setTextColor(getResources().getColor(R.color.color_b));

        }
    }

    /**
     * Keeps the given map as quote, redraws the third row from it, then refreshes both windows. A
     * null argument changes nothing and leaves the previous quote in place.
     */
    public synchronized void updatePrice(ParamMap quotes) {
        if (quotes != null) {
            this.quote = quotes;
            title3.setText(MainApplication.getAppString(R.string.chart_data_price_new, quotes.getString(PairDecoder.decodePair("", ""))));
            seek3TitleLow.setText(quote.getString(PairDecoder.decodePair("", "")));
            seek3TitleHigh.setText(quote.getString(PairDecoder.decodePair("", "")));
            int color = 0;
            // The sign code for valueDay comes from the leading characters of a quote string
            // rather than from a number: one prefix gives -1, another gives 1, anything else 0.
            if (this.quote.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", "")))
                color = -1;
            else if (this.quote.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", "")))
                color = 1;
            valueDay.setText(quote.getString(PairDecoder.decodePair("", "")) + PairDecoder.decodePair("", ""));
            ThemeColorManager.getInstance().setTextColorFor(valueDay, color);

            // seekBar3 is driven straight from three quote values, with no window map involved.
            updateSeekBar(NumberUtils.parseFloat(quotes.getString(PairDecoder.decodePair("", ""))), NumberUtils.parseFloat(quotes.getString(PairDecoder.decodePair("", ""))), NumberUtils.parseFloat(quotes.getString(PairDecoder.decodePair("", ""))), seekBar3);
            refreshMin5();
            refreshHour();
        }
    }

    /**
     * 根据当前价在最低价与最高价之间的位置设置进度条
     */
    public final void updateSeekBar(float current, float low, float high,
                                    SeekBar seekBar) {
        // The thumb is set again on each call, so a bar hidden earlier, by a negative progress or
        // by setProduct, shows its thumb again once a value falls in range.
        seekBar.setThumb(getResources().getDrawable(
                R.drawable.a_icon_chart_thum));
        // Same as (current - low) * 100 / (high - low): current 1.05, low 1.00 and high 1.10 give
        // 500 / 10 = 50. With high equal to low the float division gives NaN or infinity, and
        // Math.round turns NaN into 0 and positive infinity into Integer.MAX_VALUE.
        int progress = Math.round((current - low) * 100 * 100
                / ((high - low) * 100));
        // Below the range the thumb is removed and the previous progress stays as it was.
        if (progress < 0) {
            seekBar.setThumb(null);
        } else if (progress == 0) {
            seekBar.setProgress(1);
        } else if (progress == 100) {
            seekBar.setProgress(100);
        } else {
            seekBar.setProgress(progress);
        }
    }


    /**
     * Drops both window maps so the refresh methods stop drawing until updateFromJson supplies new
     * ones, then sends the query for the current market and product.
     */
    public void getKLineData() {
        min5Data = null;
        hourData = null;
        TradeDataManager.getInstance().sendQuery(marketId, productId, 1, 4);
    }

    /**
     * Switches the view to another product: the quote is looked up by marketId and supplies
     * decimals, the labels get decoded default text, the thumbs are hidden, then the quote is
     * drawn and new data is requested.
     */
    public void setProduct(int marketId, int productId) {
        this.marketId = marketId;
        this.productId = productId;
        quote = ProductManager.getInstance().getItemById(marketId);
        decimals = quote.getInt(PairDecoder.decodePair("", ""));

        valueMin5.setText(PairDecoder.decodePair("", ""));
        valueHour.setText(PairDecoder.decodePair("", ""));
        valueDay.setText(PairDecoder.decodePair("", ""));
        title3.setText(MainApplication.getAppString(R.string.chart_data_price_new, PairDecoder.decodePair("", "")));

        seek1TitleLow.setText(PairDecoder.decodePair("", ""));
        seek1TitleHigh.setText(PairDecoder.decodePair("", ""));
        seek2TitleLow.setText(PairDecoder.decodePair("", ""));
        seek2TitleHigh.setText(PairDecoder.decodePair("", ""));
        seek3TitleLow.setText(PairDecoder.decodePair("", ""));
        seek3TitleHigh.setText(PairDecoder.decodePair("", ""));

        // The thumbs stay hidden until updateSeekBar next sets one.
        seekBar1.setThumb(null);
        seekBar2.setThumb(null);
        seekBar3.setThumb(null);

        // updatePrice runs before getKLineData, so its refresh calls still see whatever window
        // maps were held before this call.
        updatePrice(quote);
        getKLineData();
    }

}
