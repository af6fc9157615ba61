/*
 * A header view that inflates a summary layout into this LinearLayout and shows a latest price, a
 * profit, a profit rate and a volume under their titles. Every constructor runs initViews to cache
 * the views. After that, bindTick or bindProfit fills the values from a ParamMap, and setTextTitle
 * replaces the titles. Both binders write the same four fields, so the last call decides what is
 * shown. Neither undoes the other's side effects: bindTick hides summaryLayout, and bindProfit
 * rewrites the titles.
 */
package visit.shortly.wound.deputy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.base.common.GTConfig;

import hyh.ph.bn.R;

import app.MainApplication;
import app.params.ParamMap;
import app.crypto.PairDecoder;
import theme.ThemeColorManager;
import util.text.TextFormatUtils;

public class CampDiscourse extends LinearLayout {
    public View summaryLayout;
    public TextView priceTitle;
    public TextView volumeTitle;
    public TextView profitTitle;
    public TextView latestPriceTxt;
    public TextView totalProfitTxt;
    public TextView totalProfitRateTxt;
    public TextView totalVolumeTxt;

    public CampDiscourse(Context context) {
        super(context);
        initViews(context);
    }

    public CampDiscourse(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CampDiscourse(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Declared final, so subclasses cannot override this method while it runs from the
     * constructor. The bold typeface goes only to the four value fields, and only when one is
     * configured.
     */
    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View headerView = inflater.inflate(R.layout.fragment_onekey_header, this, true);
        priceTitle = (TextView) headerView.findViewById(R.id.priceTitle);
        volumeTitle = (TextView) headerView.findViewById(R.id.volumeTitle);
        latestPriceTxt = (TextView) headerView.findViewById(R.id.latestPriceTxt);
        totalProfitTxt = (TextView) headerView.findViewById(R.id.totalProfitTxt);
        profitTitle = (TextView) headerView.findViewById(R.id.profit_title);
        totalProfitRateTxt = (TextView) headerView.findViewById(R.id.totalProfitRateTxt);
        totalVolumeTxt = (TextView) headerView.findViewById(R.id.totalVolumeTxt);
        summaryLayout = headerView.findViewById(R.id.layout3);
        if (GTConfig.instance().typefaceBold != null) {
            latestPriceTxt.setTypeface(GTConfig.instance().typefaceBold);
            totalProfitTxt.setTypeface(GTConfig.instance().typefaceBold);
            totalProfitRateTxt.setTypeface(GTConfig.instance().typefaceBold);
            totalVolumeTxt.setTypeface(GTConfig.instance().typefaceBold);
        }
    }

    /**
     * summaryLayout is hidden before the null check, so every call hides it. Null data resets all
     * four values to a decoded placeholder and returns.
     */
    public void bindTick(ParamMap tickData) {
        summaryLayout.setVisibility(View.GONE);
        if ((tickData == null)) {
            latestPriceTxt.setText(PairDecoder.decodePair("", ""));
            totalProfitTxt.setText(PairDecoder.decodePair("", ""));
            totalProfitRateTxt.setText(PairDecoder.decodePair("", ""));
            totalVolumeTxt.setText(PairDecoder.decodePair("", ""));
            return;
        }

        // Price and profit each show their map value only when it is non-null, non-empty and not
        // equal to a decoded sentinel; otherwise they show the not-set string. Each test looks the
        // key up again.
        if (tickData.getString(PairDecoder.decodePair("", "")) != null && tickData.getString(PairDecoder.decodePair("", "")).length() > 0 && !tickData.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
            latestPriceTxt.setText(tickData.getString(PairDecoder.decodePair("", "")));
        } else {
            latestPriceTxt.setText(MainApplication.getAppString(R.string.order_result_title_not_set));
        }
        if (tickData.getString(PairDecoder.decodePair("", "")) != null && tickData.getString(PairDecoder.decodePair("", "")).length() > 0 && !tickData.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
            totalProfitTxt.setText(tickData.getString(PairDecoder.decodePair("", "")));
        } else {
            totalProfitTxt.setText(MainApplication.getAppString(R.string.order_result_title_not_set));
        }
        // Volume is written without any check. totalProfitRateTxt is left alone for non-null data,
        // so it keeps whatever an earlier call wrote.
        totalVolumeTxt.setText(tickData.getString(PairDecoder.decodePair("", "")));
    }

    /**
     * A null map, or a profit equal to the decoded sentinel, resets the four values and returns
     * before titles or colors change. A null profit alone does not return early.
     */
    public void bindProfit(ParamMap tickData, String profit) {
        if ((tickData == null || (profit != null && profit.equals(PairDecoder.decodePair("", ""))))) {
            latestPriceTxt.setText(PairDecoder.decodePair("", ""));
            totalProfitTxt.setText(PairDecoder.decodePair("", ""));
            totalProfitRateTxt.setText(PairDecoder.decodePair("", ""));
            totalVolumeTxt.setText(PairDecoder.decodePair("", ""));
            return;
        }
        // A null or empty profit means the price comes from the map: the titles switch to
        // profit/loss and lots, and an int field equal to 1 picks the first of two keys, any other
        // value the second. A given profit is shown as-is under the fixed-profit title, and
        // volumeTitle keeps its earlier text.
        if ((profit == null) || profit.isEmpty()) {
            profitTitle.setText(MainApplication.getAppString(R.string.order_profit_loss));
            volumeTitle.setText(MainApplication.getAppString(R.string.order_detail_title_lots));
            if (tickData.getInt(PairDecoder.decodePair("", "")) == 1){
                latestPriceTxt.setText(tickData.getString(PairDecoder.decodePair("", "")));
            }else {
                latestPriceTxt.setText(tickData.getString(PairDecoder.decodePair("", "")));
            }
        } else {
            latestPriceTxt.setText(profit);
            profitTitle.setText(MainApplication.getAppString(R.string.order_profit_loss_fix));
        }
        // The profit text passes through prependIfOne with an int from the map, another int
        // chooses its color, and a decoded suffix is appended to the rate.
        totalProfitTxt.setText(TextFormatUtils.prependIfOne(tickData.getString(PairDecoder.decodePair("", "")), tickData.getInt(PairDecoder.decodePair("", ""))));
        ThemeColorManager.getInstance().setTextColorFor(totalProfitTxt, tickData.getInt(PairDecoder.decodePair("", "")));
        totalProfitRateTxt.setText(tickData.getString(PairDecoder.decodePair("", "")) + PairDecoder.decodePair("", ""));
        totalVolumeTxt.setText(tickData.getString(PairDecoder.decodePair("", "")));
    }

    /**
     * Writes the second argument to volumeTitle and leaves profitTitle unchanged.
     */
    public void setTextTitle(String price, String profit) {
        priceTitle.setText(price);
        volumeTitle.setText(profit);
    }

    public void setTextTitle(String price, String profit, String volume) {
        priceTitle.setText(price);
        profitTitle.setText(profit);
        volumeTitle.setText(volume);
    }
}
