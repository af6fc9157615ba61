/*
 * A compound layout that fetches data for one product and draws it in a ratio drawing view.
 * setProduct looks the product up by id, hides the chart and shows the animation view. When the
 * product exists, it requests data by the product's name. The success callback refills the view's
 * MediaQueue and calls refreshView. refreshView hides the whole view when fewer than five entries
 * arrived; otherwise it shows the chart and redraws it. Text colors follow the night mode flag
 * read once at construction.
 */
package injury.roof.when;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.ReportCallback;
import app.network.ApiService;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;

import account.ui.ChartConfig;

import app.json.JsonUtils;

import hyh.ph.bn.R;

import injury.transform.pc.OntoExtent;

import app.crypto.PairDecoder;

import very.therapy.bill.industry.YoursTheir;

public class ProfitStudio extends RelativeLayout {
    public Activity activity;

    public TextView title1View;
    public TextView title2View;
    public TextView tipsView;
    public TextView buyView;
    public TextView sellView;

    public View contentLayout;
    public View chartLayout;

    public OntoExtent ratioDrawView;
    public YoursTheir animView;

    public ParamMap product;

    public MediaQueue indexData;
    public ApiService indexRequester;

    public String productName = "";

    public int productId;
    public int productTypeId;

    public ProfitStudio(Context context) {
        super(context);

        initViews(context, null);
    }

    public ProfitStudio(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context, attrs);
    }

    public ProfitStudio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context, attrs);
    }



    public final void initViews(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.chart_view_ratio, this, true);

        // The cast requires the inflating Context to be an Activity; any other Context throws
        // ClassCastException during construction.
        activity = (Activity) context;

        contentLayout = view.findViewById(R.id.content_layout);
        chartLayout = view.findViewById(R.id.layout1);

        title1View = (TextView) view.findViewById(R.id.title_view1);
        title2View = (TextView) view.findViewById(R.id.title_view2);
        tipsView = (TextView) view.findViewById(R.id.title_tips1);
        buyView = (TextView) view.findViewById(R.id.title_buy);
        sellView = (TextView) view.findViewById(R.id.title_sell);
        ratioDrawView = (OntoExtent) view.findViewById(R.id.ratio_draw_view);
        animView = (YoursTheir) view.findViewById(R.id.anim_view);

        // Night mode is read once here; a later change takes effect only through an explicit
        // applyTheme call.
        boolean isNightMode = ChartConfig.nightMode;
        applyTheme(isNightMode);

        // Each instance gets its own queue and requester, so views for different products keep
        // separate data.
        indexData = new MediaQueue();
        indexRequester = new ApiService();
    }

    /**
     * Switches the title, buy and sell colors and the animation image between night and day
     * resources; tipsView uses color_c in both modes.
     */
    public void applyTheme(boolean isNightMode) {
        if(isNightMode){
            title1View.setTextColor(getResources().getColor(R.color.color_e));
            title2View.setTextColor(getResources().getColor(R.color.color_night_CCD4E1));
            tipsView.setTextColor(getResources().getColor(R.color.color_c));
            buyView.setTextColor(getResources().getColor(R.color.color_night_CCD4E1));
            sellView.setTextColor(getResources().getColor(R.color.color_night_CCD4E1));

            animView.setImageSrc(R.mipmap.icon_anim_chart_data_1_dark);
        }else{
            title1View.setTextColor(getResources().getColor(R.color.color_b));

            title2View.setTextColor(getResources().getColor(R.color.color_b));
            tipsView.setTextColor(getResources().getColor(R.color.color_c));
            buyView.setTextColor(getResources().getColor(R.color.color_b));
            sellView.setTextColor(getResources().getColor(R.color.color_b));

            animView.setImageSrc(R.mipmap.icon_anim_chart_data_1);
        }
    }

    public final void refreshView(){
        // Five entries is the minimum. With 4, the whole view becomes GONE. With 5, it is shown
        // and the draw view gets the queue and redraws. The animation view is hidden in both
        // branches, ending the state set by setProduct.
        if (indexData != null) {
            if (indexData.size() < 5) {
                ratioDrawView.setVisibility(GONE);
                animView.setVisibility(View.GONE);
                chartLayout.setVisibility(View.GONE);

                this.setVisibility(View.GONE);
            } else {
                this.setVisibility(View.VISIBLE);
                ratioDrawView.setVisibility(View.VISIBLE);
                chartLayout.setVisibility(View.VISIBLE);
                animView.setVisibility(View.GONE);
                ratioDrawView.setDataItemResult(indexData);
                ratioDrawView.refresh();
            }
        }
    }

    /**
     * Resets to the waiting state before any request. With an unknown id, product is null and no
     * request is made. The animation then stays visible, the chart stays hidden, and productName
     * keeps its earlier value.
     */
    public void setProduct(int productId, int productTypeId) {
        this.productId = productId;
        this.productTypeId = productTypeId;
        product = ProductManager.getInstance().getItemById(productId);
        ratioDrawView.setVisibility(GONE);
        chartLayout.setVisibility(GONE);
        animView.setVisibility(View.VISIBLE);
        if(product != null){
            productName = product.getString(PairDecoder.decodePair("", ""));


            getIndexData();
        }
    }


    /**
     * Failures are ignored, so after a failed request the view stays in the waiting state set by
     * setProduct.
     */
    private void getIndexData() {
        indexRequester.requestAppConfig(activity, productName, new ReportCallback() {

            @Override
            public void onSuccess(Object jsonObject) {
                // The same queue object is reset and refilled in place; refreshView later hands
                // that object to the draw view.
                indexData.reset();
                JsonUtils.fillQueue(indexData, jsonObject);
                refreshStudio(ProfitStudio.this);
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
    }

    /**
     * Static helper the success callback uses to reach refreshView on the given instance.
     */
    public static void refreshStudio(ProfitStudio profitStudio){
        profitStudio.refreshView();
    }

    /**
     * Only calls super; child views are already bound in initViews during construction.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

}
