/*
 * Shows an index panel for one product. setProduct decides whether the panel is visible and, for
 * product type 6 with a known product, starts a request through dataLoader. On success the shared
 * indexData queue is cleared and refilled from the JSON, and rebind calls bindIndexData.
 * bindIndexData hides the whole view when fewer than 7 items arrived; otherwise it fills the
 * header, adds one row per item and hands the queue to indexView. animView stays visible while the
 * request is pending, and a successful bind swaps it for indexLineLayout.
 */
package ui.module.market.index;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiClient;

import app.MainApplication;

import account.ui.ChartConfig;

import com.libs.base.AppActivities;

import app.config.ReportCallback;

import injury.transform.instrument.mass.BaseActivity;

import app.dialog4.CommonFixDialog;

import hyh.ph.bn.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.json.JsonUtils;

import app.params.ParamMap;

import app.product.ProductManager;

import app.queue.MediaQueue;

import app.crypto.PairDecoder;

import very.therapy.bill.industry.YoursTheir;
import very.therapy.virtually.employ.PepperEstablish;

public class ChartIndexView extends RelativeLayout {
    public View contentLayout;
    public TextView titleView1;
    public TextView titleView2;
    public TextView titleView3;
    public TextView titleView4;
    public TextView titleView5;
    public TextView titleType1;
    public TextView titleType2;
    public TextView titleTips1;
    public TextView titleTips2;
    public TextView titleTips3;
    public TextView titleTips4;
    public YoursTheir animView;
    public View indexLineLayout;
    public LinearLayout dataLayout;
    public PepperEstablish indexView;
    public TextView titleView6;
    public TextView titleView7;
    public TextView titleView8;
    /**
     * Built lazily by showTipsDialog and kept for reuse, so repeated taps show the same dialog
     * instance.
     */
    public CommonFixDialog dialog = null;
    public ParamMap product;
    /**
     * productId, productType and product are written only by setProduct.
     */
    public int productId;
    public int productType;
    public String productName = "";
    public Activity activity;
    /**
     * Holds the items of the last successful response; getIndexData fills it and bindIndexData
     * reads it, and both are set up in initViews.
     */
    public MediaQueue indexData;
    public ApiClient dataLoader;

    /**
     * Every constructor runs initViews, so the child views, dataLoader and indexData exist before
     * any other method can be called on the view.
     */
    public ChartIndexView(Context context) {
        super(context);
        initViews(context, null);
    }

    public ChartIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public ChartIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * Static bridge that lets the anonymous success callback in getIndexData re-enter
     * bindIndexData on this instance.
     */
    public static void rebind(ChartIndexView instance) {
        instance.bindIndexData();
    }

    /**
     * Parses date with a fixed input pattern obtained from PairDecoder, then re-renders it with
     * the caller's format. A fresh SimpleDateFormat is created on each call, so no formatter is
     * shared between calls. Any exception, such as text that does not match the input pattern or
     * an invalid output pattern, returns the input string unchanged, so a row still shows the raw
     * value.
     */
    public final String formatDate(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(PairDecoder.decodePair("", ""));
        try {
            Date beginDate = sdf.parse(date);
            sdf = new SimpleDateFormat(format);
            return sdf.format(beginDate);
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * Sets a dark or light colour on each header label and swaps animView's image to match.
     * titleView7 and titleView8 get the same colour in both modes. Rows added later by
     * bindIndexData are not covered here; they choose their own colours.
     */
    public void applyTheme(boolean isDarkMode)
    {
        if(isDarkMode)
        {
            titleView1.setTextColor(getResources().getColor(R.color.color_e));
            titleView2.setTextColor(getResources().getColor(R.color.color_night_CCD4E1));
            titleType1.setTextColor(getResources().getColor(R.color.color_night_CCD4E1));
            titleType2.setTextColor(getResources().getColor(R.color.color_night_CCD4E1));
            titleView3.setTextColor(getResources().getColor(R.color.color_e));
            titleView4.setTextColor(getResources().getColor(R.color.color_night_657081));
            titleView5.setTextColor(getResources().getColor(R.color.color_e));
            titleTips1.setTextColor(getResources().getColor(R.color.color_e));
            titleTips2.setTextColor(getResources().getColor(R.color.color_e));
            titleTips3.setTextColor(getResources().getColor(R.color.color_e));
            titleTips4.setTextColor(getResources().getColor(R.color.color_night_CCD4E1));
            titleView6.setTextColor(getResources().getColor(R.color.color_e));
            titleView7.setTextColor(getResources().getColor(R.color.color_c));
            titleView8.setTextColor(getResources().getColor(R.color.color_c));
            animView.setImageSrc(R.mipmap.icon_anim_chart_data_3_dark);
        }
        else
        {
            titleView1.setTextColor(getResources().getColor(R.color.color_b));
            titleView2.setTextColor(getResources().getColor(R.color.color_b));
            titleType1.setTextColor(getResources().getColor(R.color.color_b));
            titleType2.setTextColor(getResources().getColor(R.color.color_b));
            titleView3.setTextColor(getResources().getColor(R.color.color_b));
            titleView4.setTextColor(getResources().getColor(R.color.color_979DA8));
            titleView5.setTextColor(getResources().getColor(R.color.color_b));
            titleTips1.setTextColor(getResources().getColor(R.color.color_979DA8));
            titleTips2.setTextColor(getResources().getColor(R.color.color_979DA8));
            titleTips3.setTextColor(getResources().getColor(R.color.color_979DA8));
            titleTips4.setTextColor(getResources().getColor(R.color.color_b));
            titleView6.setTextColor(getResources().getColor(R.color.color_b));
            titleView7.setTextColor(getResources().getColor(R.color.color_c));
            titleView8.setTextColor(getResources().getColor(R.color.color_c));
            animView.setImageSrc(R.mipmap.icon_anim_chart_data_3);
        }
    }

    public final void initViews(Context context, AttributeSet attrs) {
        // Passing this with attachToRoot true makes the inflated layout the content of this
        // RelativeLayout, and every child lookup below depends on that layout.
        View view = LayoutInflater.from(context).inflate(R.layout.chart_view_index, this, true);
        // The cast throws ClassCastException when the view is created with a context that is not
        // an Activity. The stored activity is used for the data request and for inflating rows.
        activity = (Activity) context;
        contentLayout = view.findViewById(R.id.content_layout);
        titleView1 = (TextView)view.findViewById(R.id.title_view1);
        titleView2 = (TextView)view.findViewById(R.id.title_view2);
        titleType1 = (TextView)view.findViewById(R.id.title_type1);
        titleType2 = (TextView)view.findViewById(R.id.title_type2);
        titleView3 = (TextView)view.findViewById(R.id.title_view3);
        titleView4 = (TextView)view.findViewById(R.id.title_view4);
        titleView5 = (TextView)view.findViewById(R.id.title_view5);
        titleTips1 = (TextView)view.findViewById(R.id.title_tips1);
        titleTips2 = (TextView)view.findViewById(R.id.title_tips2);
        titleTips3 = (TextView)view.findViewById(R.id.title_tips3);
        titleTips4 = (TextView)view.findViewById(R.id.title_tips4);
        titleView6 = (TextView)view.findViewById(R.id.title_view6);
        titleView7 = (TextView)view.findViewById(R.id.title_view7);
        titleView8 = (TextView)view.findViewById(R.id.title_view8);
        indexLineLayout = view.findViewById(R.id.index_line_layout);
        animView = (YoursTheir)view.findViewById(R.id.anim_view);
        dataLayout = (LinearLayout) view.findViewById(R.id.data_layout);
        indexView = (PepperEstablish)view.findViewById(R.id.view_index);
        // Tapping the first title opens the explanatory dialog.
        titleView1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipsDialog();
            }
        });
        // The theme is applied once at construction. A later change to ChartConfig.nightMode does
        // not recolour these labels unless applyTheme is called again, although new rows will
        // follow it.
        applyTheme(ChartConfig.nightMode);
        dataLoader = new ApiClient();
        indexData = new MediaQueue();
    }

    private void getIndexData() {
        // The Activity is passed to the query. Only the success path changes the view.
        dataLoader.queryArray(activity, new ReportCallback() {
            @Override
            public void onSuccess(Object data) {
                // Resetting before filling makes each response replace the previous items instead
                // of appending to them.
                indexData.reset();
                JsonUtils.fillFromJson(indexData, data);
                ChartIndexView.rebind(ChartIndexView.this);
            }

            @Override
            public void onFailure(String code, String message) {

            }
        });
    }

    /**
     * Requires at least 7 items. For example, a response with 5 items hides both animView and the
     * whole view, while 10 items produce a header from item 0 and 10 rows.
     */
    public final void bindIndexData()
    {
        if (indexData == null)
            return;
        if (indexData.size() < 7) {
            animView.setVisibility(View.GONE);
            setVisibility(View.GONE);
        } else {
            // Only item 0 feeds the header. If that item is null the header keeps its earlier
            // text, and the rows are still built.
            ParamMap headData = indexData.getItem(0);
            if (headData != null) {
                titleView2.setText(MainApplication.getAppString(R.string.chart_data_index_cur, headData.getString(PairDecoder.decodePair("", ""))));
                titleView5.setText(headData.getString(PairDecoder.decodePair("", "")));
                titleView3.setText(headData.getString(PairDecoder.decodePair("", "")));
            }

            // Clearing the old rows first keeps a second bind from stacking rows on top of the
            // previous ones.
            dataLayout.removeAllViews();
            int count = indexData.size();
            for(int i = 0; i < count; ++i)
            {
                ParamMap dataItem = indexData.getItem(i);
                // attachToRoot is false so the row takes dataLayout's layout params but is added
                // explicitly at the end of the loop.
                View itemLayout = LayoutInflater.from(activity).inflate(R.layout.item_chart_data_index, dataLayout, false);
                TextView titleView = (TextView)itemLayout.findViewById(R.id.item_title);
                // The date field goes through formatDate with a second decoded pattern.
                // Unparseable dates fall back to the raw string.
                titleView.setText(formatDate(dataItem.getString(PairDecoder.decodePair("", "")), PairDecoder.decodePair("", "")));
                TextView valueView = (TextView)itemLayout.findViewById(R.id.item_value);
                valueView.setText(dataItem.getString(PairDecoder.decodePair("", "")));
                // nightMode is read at bind time, so rows match the current mode even if the
                // header labels were coloured earlier.
                if (ChartConfig.nightMode) {
                    titleView.setTextColor(getResources().getColor(R.color.color_night_CCD4E1));
                    valueView.setTextColor(getResources().getColor(R.color.color_night_CCD4E1));
                }
                else
                {
                    titleView.setTextColor(getResources().getColor(R.color.color_b));
                    valueView.setTextColor(getResources().getColor(R.color.color_b));
                }
                dataLayout.addView(itemLayout);
            }
            // Once the rows exist, the view and the line layout are shown and the animation is
            // hidden. The same queue is then given to indexView and refreshed, so the chart draws
            // the items that the rows list.
            setVisibility(View.VISIBLE);
            indexLineLayout.setVisibility(View.VISIBLE);
            animView.setVisibility(View.GONE);
            indexView.setDataItemResult(indexData);
            indexView.refresh();
        }
    }

    /**
     * The dialog is built once and then reused. It is built against the foreground activity from
     * AppActivities, not the field activity, which the local variable shadows. That activity must
     * be a BaseActivity for the cast to succeed. If there is no current activity, dialog stays
     * null, nothing is shown, and the next tap tries again.
     */
    public void showTipsDialog()
    {
        if(dialog == null)
        {
            String msg = MainApplication.getAppString(R.string.chart_data_index_tips2);
            CommonFixDialog.CommonFixDialogBuilder builder = new CommonFixDialog.CommonFixDialogBuilder();
            builder.setTitle(MainApplication.getAppString(R.string.chart_data_index_title1));
            builder.setMessage(msg);
            builder.setPositiveButton(MainApplication.getAppString(R.string.btn_know));
            BaseActivity activity = (BaseActivity) AppActivities.getSingleton().currentActivity();
            if (activity != null) {
                dialog = builder.build(activity);
            }
        }
        if(dialog != null)
        {
            dialog.show();
        }
    }

    /**
     * Any type other than 6 hides the view and makes no request. For type 6 the view shows its
     * loading state first. The request is made only when ProductManager finds the id; if it does
     * not, the view stays visible with the animation running.
     */
    public void setProduct(int id, int type)
    {
        productId = id;
        productType = type;
        product = ProductManager.getInstance().getItemById(id);
        if(productType != 6)
        {
            setVisibility(View.GONE);
        }
        else
        {
            // Placeholder header text, replaced with a value from item 0 once bindIndexData runs.
            titleView2.setText(MainApplication.getAppString(R.string.chart_data_index_cur, PairDecoder.decodePair("", "")));
            // The line layout is hidden while loading and shown again only by a successful bind.
            indexLineLayout.setVisibility(View.GONE);
            animView.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
            if(this.product != null)
            {
                // productName is read from the product before the request is sent.
                productName = this.product.getString(PairDecoder.decodePair("", ""));
                getIndexData();
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }
}
