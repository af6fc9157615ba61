/*
 * Shows a quote header for a product: latest price, change amount and percent, and labelled open,
 * close, high and low values, each coloured as up, down or flat. initView inflates a portrait or
 * landscape layout chosen from an attribute and reads theme colours. setTickData stores a
 * key-value tick, fills the header and, unless locked, calls setPriceView to build the labelled
 * spans. setCursorData fills the same views from a single chart point compared against a given
 * base price. applyTheme swaps the background and flat colour, then redraws from the stored tick.
 */
package visit.user.listen;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.math.NumberUtils;
import app.product.ProductManager;
import app.params.ParamMap;
import app.settings.AppSettings;
import app.ui.DecimalRounder;
import app.ui.DialogClickListener;
import theme.ThemeColorManager;
import timeutil.TimeFormatter;
import indicator.IndicatorConfig;

import com.base.common.GTConfig;

import dust.emphasize.survival.israeli.PortionAttach;

import hyh.ph.bn.R;

public class EngineeringSake extends RelativeLayout {
    public TextView productName;
    public TextView productSubName;
    public TextView priceNew;
    public TextView priceTime;
    public TextView priceRange;
    public TextView pricePercent;
    public TextView priceOpen;
    public TextView priceHigh;
    public TextView priceLow;
    public TextView priceClose;
    public View chartRoot;
    /**
     * Last tick given to setTickData. setPriceView reads it with no null check, so a tick must be
     * set before it runs.
     */
    public ParamMap tickData;
    public DialogClickListener btnClickListener;
    /**
     * When true, setTickData updates only the name and latest price.
     */
    public boolean locked = false;
    /**
     * Chooses the layout to inflate. Only the landscape layout's name views are looked up, so
     * productName and productSubName stay null in portrait.
     */
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Trend colours are read from ThemeColorManager in initView; applyTheme later replaces only
     * flatColor.
     */
    public int upColor;
    public int downColor;
    public int flatColor;
    public int reserved = 0;
    public String defaultText = PairDecoder.decodePair("", "");

    public EngineeringSake(Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * Maps a trend code to a colour: 1 is up, -1 is down, and 0 or any other value is flat. The
     * fields are read at call time, so a theme switch affects later calls.
     */
    public int colorForTrend(int trend) {
        int color = flatColor;
        switch (trend) {
            case 1: {
                color = upColor;
                break;
            }
            case 0: {
                color = flatColor;
                break;
            }
            case -1: {
                color = downColor;
                break;
            }
        }
        return color;
    }

    public EngineeringSake(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public EngineeringSake(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Only screen_orientation is read. Without attrs or that attribute, the portrait
            // layout is used.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ChartPriceBar2);
            if (typedArray.hasValue(R.styleable.ChartPriceBar2_screen_orientation)) {
                orientation = typedArray.getInt(R.styleable.ChartPriceBar2_screen_orientation, Configuration.ORIENTATION_PORTRAIT);
            }
        }
        int layoutId = orientation == Configuration.ORIENTATION_PORTRAIT ? R.layout.chart_price_bar_port : R.layout.chart_price_bar_land;
        // Inflates into this view with attachToRoot true, so the returned view is this container
        // and the lookups below search its new children.
        View layout = LayoutInflater.from(context).inflate(layoutId, this, true);

        chartRoot = layout.findViewById(R.id.chart_price_bar_root);
        priceNew = (TextView) layout.findViewById(R.id.price_new);
        priceTime = (TextView) layout.findViewById(R.id.price_time);
        priceRange = (TextView) layout.findViewById(R.id.price_range);
        pricePercent = (TextView) layout.findViewById(R.id.price_precent);
        priceOpen = (TextView) layout.findViewById(R.id.price_open);
        priceHigh = (TextView) layout.findViewById(R.id.price_high);
        priceClose = (TextView) layout.findViewById(R.id.price_close);
        priceLow = (TextView) layout.findViewById(R.id.price_low);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            productName = (TextView) layout.findViewById(R.id.product_name);
            productSubName = (TextView) layout.findViewById(R.id.product_sub_name);
        }
        // The medium typeface is applied only when the shared config has one; otherwise the
        // layout's own typeface stays.
        if (GTConfig.instance().typefaceMedium != null) {
            priceNew.setTypeface(GTConfig.instance().typefaceMedium);
            priceRange.setTypeface(GTConfig.instance().typefaceMedium);
            pricePercent.setTypeface(GTConfig.instance().typefaceMedium);
            priceOpen.setTypeface(GTConfig.instance().typefaceMedium);
            priceHigh.setTypeface(GTConfig.instance().typefaceMedium);
            priceLow.setTypeface(GTConfig.instance().typefaceMedium);
            priceClose.setTypeface(GTConfig.instance().typefaceMedium);
        }
        upColor = ThemeColorManager.getInstance().chartUp;
        downColor = ThemeColorManager.getInstance().chartDown;
        flatColor = ThemeColorManager.getInstance().colorB;
        // The name click reaches the listener as the product_name view id, so one listener can
        // tell sources apart by id. Nothing happens when no listener is set.
        if (productName != null) {
            productName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (btnClickListener != null) {
                        btnClickListener.onClick(R.id.product_name);
                    }
                }
            });
        }
    }

    /**
     * Only the background, name colour and icon, time colour and flatColor change; upColor and
     * downColor keep their initView values. Calling setTickData again repaints the stored tick
     * with the new flat colour, and does nothing if no tick has arrived yet.
     */
    public void applyTheme(boolean night) {
        if (night) {
            chartRoot.setBackgroundColor(getResources().getColor(R.color.color_night_bg));
            if (productName != null) {
                productName.setTextColor(getResources().getColor(R.color.color_f));
                productName.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.open_menu_chart_b, 0, 0, 0);
            }
            priceTime.setTextColor(getResources().getColor(R.color.color_c));
            flatColor = ThemeColorManager.getInstance().colorE;
        } else {
            chartRoot.setBackgroundColor(getResources().getColor(R.color.color_light_bg));
            if (productName != null) {
                productName.setTextColor(getResources().getColor(R.color.color_b));
                productName.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.a_icon_pro_more, 0, 0, 0);
            }
            priceTime.setTextColor(getResources().getColor(R.color.color_c));
            flatColor = ThemeColorManager.getInstance().colorB;
        }
        setTickData(tickData);
    }

    /**
     * Fills the views from one chart point, colouring open, close, high and low against the base
     * price zs and formatting prices with rounder. A null point sets each of these views to a
     * decoded text and leaves priceNew and the name untouched.
     */
    public void setCursorData(double zs, PortionAttach priceAndTimeBean, DecimalRounder rounder) {
        if (priceAndTimeBean == null) {
            priceTime.setText(PairDecoder.decodePair("", ""));
            priceOpen.setText(PairDecoder.decodePair("", ""));
            priceClose.setText(PairDecoder.decodePair("", ""));
            priceHigh.setText(PairDecoder.decodePair("", ""));
            priceLow.setText(PairDecoder.decodePair("", ""));
            pricePercent.setText(PairDecoder.decodePair("", ""));
            priceRange.setText(PairDecoder.decodePair("", ""));
            return;
        }

        IndicatorConfig chartType = AppSettings.getInstance().getChartType();
        // 时间
        if (chartType.getChartType() == 5 ||
                chartType.getChartType() == 6 ||
                chartType.getChartType() == 7) {
            priceTime.setText("");
        } else {
            priceTime.setText(TimeFormatter.getInstance().formatMinute(priceAndTimeBean.priceTime));
        }
        // 涨跌幅，涨跌百分比
        String changePrice = rounder.format(priceAndTimeBean.changePrice);
        // Only positive changes get a decoded prefix; zero and negative values are shown as
        // formatted.
        if (priceAndTimeBean.changePrice > 0) {
            changePrice = PairDecoder.decodePair("", "") + changePrice;
        }
        priceRange.setText(changePrice);
        // Change and percent are coloured by the sign of the raw number, not by the formatted
        // text.
        setTextColor(priceAndTimeBean.changePrice, priceRange);
        // 涨跌百分比
        String range = NumberUtils.formatRounded(priceAndTimeBean.range);
        // When the rounded percent equals either of two decoded strings, a fixed decoded text is
        // shown. Otherwise the text must parse as a double: a positive value gets a prefix and the
        // suffix, others get only the suffix.
        if (range.equals(PairDecoder.decodePair("", "")) || range.equals(PairDecoder.decodePair("", ""))) {
            pricePercent.setText(PairDecoder.decodePair("", "") + PairDecoder.decodePair("", ""));
        } else if (Double.parseDouble(range) > 0) {
            pricePercent.setText(PairDecoder.decodePair("", "") + range + PairDecoder.decodePair("", ""));
        } else {
            pricePercent.setText(range + PairDecoder.decodePair("", ""));
        }
        setTextColor(priceAndTimeBean.range, pricePercent);
        // 开
        setTextColor(zs, priceAndTimeBean.openPrice, MainApplication.getAppString(R.string.chart_price_open), priceOpen, rounder);
        // 收
        setTextColor(zs, priceAndTimeBean.lastPrice, MainApplication.getAppString(R.string.chart_price_close), priceClose, rounder);
        // 高
        setTextColor(zs, priceAndTimeBean.highPrice, MainApplication.getAppString(R.string.chart_price_high), priceHigh, rounder);
        // 低
        setTextColor(zs, priceAndTimeBean.lowPrice, MainApplication.getAppString(R.string.chart_price_low), priceLow, rounder);
    }

    /*设置时间和价格标签页面显示*/
    public void setPriceView() {
        // Builds each of the four lines as label plus value. The label part gets one fixed decoded
        // colour and the value part a bold trend colour. Open, high and low take their trend code
        // straight from the tick; close derives its trend by comparing two parsed values.
        int low_trend;
        int high_trend;
        int close_trend;
        // 时间
        priceTime.setText(TimeFormatter.getInstance().formatMinute(tickData.getInt(PairDecoder.decodePair("", ""))));
        // 开
        String openLb = MainApplication.getAppString(R.string.chart_price_open);
        String open = openLb + tickData.getString(PairDecoder.decodePair("", ""));
        SpannableString openSP = new SpannableString(open);
        // Span ends are exclusive: [0, label length) covers the label and [label length, text
        // length) covers the value.
        openSP.setSpan(new ForegroundColorSpan(Color.parseColor(PairDecoder.decodePair("", ""))), 0, openLb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        openSP.setSpan(new ForegroundColorSpan(colorForTrend(tickData.getInt(PairDecoder.decodePair("", "")))),
                openLb.length(), open.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        openSP.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), openLb.length(), open.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceOpen.setText(openSP);
        // 收
        String closeLb = MainApplication.getAppString(R.string.chart_price_close);
        String close = closeLb + tickData.getString(PairDecoder.decodePair("", ""));
        SpannableString closeSP = new SpannableString(close);
        float value = NumberUtils.parseFloat(tickData.getString(PairDecoder.decodePair("", "")));
        float baseValue = NumberUtils.parseFloat(tickData.getString(PairDecoder.decodePair("", "")));
        // A base of zero or below counts as flat. Example: value 10.5 against base 10.0 gives 1
        // and upColor; 9.8 gives -1 and downColor.
        if (baseValue > 0) {
            if (value > baseValue)
                close_trend = 1;
            else if (value < baseValue)
                close_trend = -1;
            else
                close_trend = 0;
        } else {
            close_trend = 0;
        }
        closeSP.setSpan(new ForegroundColorSpan(Color.parseColor(PairDecoder.decodePair("", ""))), 0, closeLb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        closeSP.setSpan(new ForegroundColorSpan(colorForTrend(close_trend)),
                closeLb.length(), close.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        closeSP.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), closeLb.length(), close.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceClose.setText(closeSP);
        // 高
        String highLb = MainApplication.getAppString(R.string.chart_price_high);
        String high = highLb + tickData.getString(PairDecoder.decodePair("", ""));
        SpannableString highSP = new SpannableString(high);
        high_trend = tickData.getInt(PairDecoder.decodePair("", ""));
        highSP.setSpan(new ForegroundColorSpan(Color.parseColor(PairDecoder.decodePair("", ""))), 0, highLb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        highSP.setSpan(new ForegroundColorSpan(colorForTrend(high_trend)),
                highLb.length(), high.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        highSP.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), highLb.length(), high.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceHigh.setText(highSP);
        // 低
        String lowLb = MainApplication.getAppString(R.string.chart_price_low);
        String low = lowLb + tickData.getString(PairDecoder.decodePair("", ""));
        SpannableString lowSP = new SpannableString(low);
        low_trend = tickData.getInt(PairDecoder.decodePair("", ""));
        lowSP.setSpan(new ForegroundColorSpan(Color.parseColor(PairDecoder.decodePair("", ""))), 0, lowLb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        lowSP.setSpan(new ForegroundColorSpan(colorForTrend(low_trend)),
                lowLb.length(), low.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        lowSP.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), lowLb.length(), low.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceLow.setText(lowSP);
    }

    /**
     * Colours a labelled price against the base zs: above it is up, below is down, equal is flat,
     * and any zs of zero or below makes it flat. Example: zs 100 and price 101.2 give trend 1. The
     * label uses theme colorC and the value is bold in the trend colour.
     */
    public void setTextColor(double zs, double price, String lebal, TextView text, DecimalRounder rounder) {
        int trend;
        if (zs > 0) {
            if (price > zs)
                trend = 1;
            else if (price < zs)
                trend = -1;
            else
                trend = 0;
        } else {
            trend = 0;
        }
        String tri_price = lebal + rounder.format(price);
        SpannableString _opensp = new SpannableString(tri_price);
        _opensp.setSpan(new ForegroundColorSpan(ThemeColorManager.getInstance().colorC), 0, lebal.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        _opensp.setSpan(new ForegroundColorSpan(colorForTrend(trend)),
                lebal.length(), tri_price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        _opensp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), lebal.length(), tri_price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(_opensp);
    }

    /**
     * Colours the whole text by sign: chartC for zero, chartUp for positive, chartDown for
     * negative. A NaN price fails both tests and keeps chartC.
     */
    public void setTextColor(double price, TextView text) {
        text.setTextColor(ThemeColorManager.getInstance().chartC);
        if (price > 0)
            text.setTextColor(ThemeColorManager.getInstance().chartUp);
        else if (price < 0)
            text.setTextColor(ThemeColorManager.getInstance().chartDown);
    }

    /**
     * A null tick is ignored, so the previous data stays on screen. The tick is stored before any
     * view update so applyTheme can repaint it later.
     */
    public void setTickData(ParamMap tickData) {
        if (tickData == null) {
            return;
        }
        this.tickData = tickData;
        if (productName != null) {
            productName.setText(ProductManager.getInstance().getDisplayName(this.tickData));
        }
        if (productSubName != null) {
            productSubName.setText(this.tickData.getString(PairDecoder.decodePair("", "")));
        }
        int _init = flatColor;
        priceNew.setText(tickData.getString(PairDecoder.decodePair("", "")));
        // The tick carries its own trend code for the latest price; values other than 1, 0 and -1
        // leave the flat colour.
        int new_trend = tickData.getInt(PairDecoder.decodePair("", ""));
        switch (new_trend) {
            case 1: {
                _init = upColor;
                break;
            }
            case 0: {
                _init = flatColor;
                break;
            }
            case -1: {
                _init = downColor;
                break;
            }
        }
        priceNew.setTextColor(_init);
        // Returning here also skips setPriceView, so the change, percent and open, close, high and
        // low lines keep their previous text.
        if (locked) {
            return;
        }
        // 涨跌额与涨跌百分比的颜色
        int zd_trend = this.tickData.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", "")) ? -1
                : this.tickData.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", "")) ? 1
                : 0;
        priceRange.setText(this.tickData.getString(PairDecoder.decodePair("", "")));
        ThemeColorManager.getInstance().setTextColorFor(priceRange, zd_trend);
        int bfb_trend = this.tickData.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", "")) ? -1
                : this.tickData.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", "")) ? 1
                : 0;
        // The percent text is shown with a decoded suffix added.
        pricePercent.setText(this.tickData.getString(PairDecoder.decodePair("", "")) + PairDecoder.decodePair("", ""));
        ThemeColorManager.getInstance().setTextColorFor(pricePercent, bfb_trend);

        // Rebuilds the four labelled price lines from the same tick.
        setPriceView();
    }

    /**
     * Handles the product-name click. It can be set before or after inflation, since the click
     * handler reads the field when the click happens.
     */
    public void setBtnClickListener(DialogClickListener buttonClickListener) {
        this.btnClickListener = buttonClickListener;
    }
}
