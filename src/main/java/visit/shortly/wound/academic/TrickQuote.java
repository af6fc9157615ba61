/*
 * A RelativeLayout that inflates a two-panel price button into itself and shows a sell price, a
 * buy price and a spread taken from a ParamMap. Every constructor runs init, which caches the
 * child views and sends taps on either panel through onClick to an optional DialogClickListener.
 * setTickData first recolors both panels from the color preference. Only when the data is non-null
 * does it then store the data and position and fill the texts.
 */
package visit.shortly.wound.academic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.GTConfig;

import entrance.fee.curriculum.WildEmployee;

import hyh.ph.bn.R;

import app.params.ParamMap;
import app.crypto.PairDecoder;
import app.ui.DialogClickListener;

/**
 * 终端价格界面
 *
 */
public class TrickQuote extends RelativeLayout implements View.OnClickListener{
    public Context context;
    public View contentLayout;
    public RelativeLayout sellPriceLayout;
    public RelativeLayout buyPriceLayout;
    public LinearLayout chartPriceBtnContainer;
    public TextView sellPriceTitle;
    public TextView buyPriceTitle;
    public WildEmployee sellPrice;
    public WildEmployee buyPrice;
    public TextView spreadView;
    public View dividerView;
    /**
     * Holds the last non-null map passed to setTickData; a null call leaves it and tickPosition
     * unchanged.
     */
    public ParamMap tickData;
    public int tickPosition = 0;
    public boolean selected = false;
    public DialogClickListener btnClickListener = null;

    public TrickQuote(Context context) {
        super(context);
        init(context);
    }

    public TrickQuote(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TrickQuote(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every view field is assigned here, so init must run before any other method. The casts
     * assume the layout's ids have these view types. Both prices get the medium typeface only when
     * one is configured; otherwise they keep the layout's font.
     */
    public void init(Context context){
        this.context = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        View goodsBtnView = mInflater.inflate(R.layout.community_price_btn, this, true);
        contentLayout = goodsBtnView.findViewById(R.id.content_layout);
        chartPriceBtnContainer = (LinearLayout) goodsBtnView.findViewById(R.id.chart_price_btn_container);
        sellPriceLayout = (RelativeLayout) goodsBtnView.findViewById(R.id.sell_price_layout);
        buyPriceLayout = (RelativeLayout) goodsBtnView.findViewById(R.id.buy_price_layout);
        sellPriceTitle = (TextView) goodsBtnView.findViewById(R.id.sell_price_title);
        buyPriceTitle = (TextView) goodsBtnView.findViewById(R.id.buy_price_title);
        sellPrice = (WildEmployee) goodsBtnView.findViewById(R.id.sell_price);
        buyPrice = (WildEmployee) goodsBtnView.findViewById(R.id.buy_price);
        spreadView = (TextView) goodsBtnView.findViewById(R.id.spreed_view);
        dividerView = goodsBtnView.findViewById(R.id.divider_view);
        sellPriceLayout.setOnClickListener(this);
        buyPriceLayout.setOnClickListener(this);

        if (GTConfig.instance().typefaceMedium != null){
            sellPrice.setTypeface(GTConfig.instance().typefaceMedium);
            buyPrice.setTypeface(GTConfig.instance().typefaceMedium);
        }
    }

    /**
     * Passes the id of the tapped panel, sell or buy layout, so the listener can tell the sides
     * apart. With no listener set, the tap is ignored.
     */
    @Override
    public void onClick(View v) {
        if (btnClickListener != null)
            btnClickListener.onButtonClick(v.getId());
    }

    public void setBtnClickListener(DialogClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }
    /**
     * Backgrounds are set before the null check, so even a null call refreshes colors. Both tests
     * use the same preference check: when it matches, sell is red and buy green, otherwise sell is
     * green and buy red, so the two panels always take opposite colors.
     */
    public void setTickData(ParamMap tickData, int position) {
        if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", "")))
            sellPriceLayout.setBackgroundResource(R.drawable.app_img_jy_red_act2);
        else
            sellPriceLayout.setBackgroundResource(R.drawable.app_img_jy_green_act_otation2);
        if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", "")))
            buyPriceLayout.setBackgroundResource(R.drawable.app_green_right2);
        else
            buyPriceLayout.setBackgroundResource(R.drawable.app_red_right2);

        if (tickData == null){
            return;
        }
        tickPosition = position;
        this.tickData = tickData;
        sellPrice.setText(this.tickData.getString(PairDecoder.decodePair("", "")));
        buyPrice.setText(this.tickData.getString(PairDecoder.decodePair("", "")));
        // Guest accounts never see the spread; other accounts show it and have its text refreshed
        // on each call.
        if(GTConfig.instance().getAccountType()==GTConfig.ACC_TYPE_GUEST)
            spreadView.setVisibility(View.GONE);
        else {
            spreadView.setVisibility(View.VISIBLE);
            spreadView.setText(this.tickData.getString(PairDecoder.decodePair("", "")));
        }
    }
}
