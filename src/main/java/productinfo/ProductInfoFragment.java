/*
 * Shows product information on a chart tab as seven collapsible sections: each header TextView
 * toggles a sub-layout, and ProductInfoPanel fills those sub-layouts for the current chartType and
 * pointCount. The first build happens once, when the tab is visible and its views exist. It comes
 * from initData or from setUserVisibleHint, whichever runs second. Later rebuilds come from
 * setDataParams or from an RxBus event. Guest accounts get an empty-state hint with a login link
 * instead of content. The theme follows ChartConfig.nightMode when data is initialised.
 */
package productinfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import hyh.ph.bn.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import app.MainApplication;
import app.base.BaseFragment;
import bus.RxBus;
import account.ui.ChartConfig;
import app.crypto.PairDecoder;
import app.property.info.ProductInfoPanel;

public class ProductInfoFragment extends BaseFragment implements View.OnClickListener{

    public TextView productInfo1;
    public TextView productInfo2;
    public TextView productInfo3;
    public TextView productInfo4;
    public TextView productInfo5;
    public TextView productInfo6;
    public TextView productInfo7;
    public TextView productInfo8;
    public LinearLayout productInfoSub1;
    public LinearLayout productInfoSub2;
    public LinearLayout productInfoSub3;
    public LinearLayout productInfoSub4;
    public LinearLayout productInfoSub5;
    public LinearLayout productInfoSub6;
    public LinearLayout productInfoSub7;
    public ProductInfoPanel presenter;

    /**
     * chartType and pointCount are read from the arguments bundle, can be replaced by
     * setDataParams, and are passed to every new ProductInfoPanel.
     */
    public int chartType;
    public int pointCount;
    /**
     * firstLoad stays true until content has been built once while the tab is visible. After that,
     * setDataParams rebuilds immediately instead of waiting.
     */
    public boolean firstLoad = true;
    /**
     * Holds the last value given to setUserVisibleHint, so initData can still load if the tab
     * became visible before the views were created.
     */
    public boolean userVisible = false;
    public Context context;

    public View contentLayout;
    public View emptyLayout;
    public TextView emptyTitleView;
    public TextView emptySubtitleView;
    public boolean nightMode;
    public View rootLayout;

    /**
     * The three values are stored under keys obtained from PairDecoder. setArguments reads them
     * back with the same calls in the same order, so the two methods must be changed together.
     */
    public static synchronized ProductInfoFragment newInstance(int ptp, int dp, boolean firstLoad) {
        ProductInfoFragment tabFragment = new ProductInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PairDecoder.decodePair("", ""), ptp);
        bundle.putInt(PairDecoder.decodePair("", ""), dp);
        bundle.putBoolean(PairDecoder.decodePair("", ""), firstLoad);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chart4_product_info;
    }

    @Override
    public void initView() {
        // context is kept because showContent later passes it to each new ProductInfoPanel.
        context = getActivity();
        contentLayout = rootView.findViewById(R.id.content_layout);
        rootLayout = rootView.findViewById(R.id.root_layout);

        productInfo1 = rootView.findViewById(R.id.product_info1);
        productInfo2 = rootView.findViewById(R.id.product_info2);
        productInfo3 = rootView.findViewById(R.id.product_info3);
        productInfo4 = rootView.findViewById(R.id.product_info4);
        productInfo5 = rootView.findViewById(R.id.product_info5);
        productInfo6 = rootView.findViewById(R.id.product_info6);
        productInfo7 = rootView.findViewById(R.id.product_info7);
        productInfo8 = rootView.findViewById(R.id.product_info8);

        productInfoSub1 = rootView.findViewById(R.id.product_info_sub1);
        productInfoSub2 = rootView.findViewById(R.id.product_info_sub2);
        productInfoSub3 = rootView.findViewById(R.id.product_info_sub3);
        productInfoSub4 = rootView.findViewById(R.id.product_info_sub4);
        productInfoSub5 = rootView.findViewById(R.id.product_info_sub5);
        productInfoSub6 = rootView.findViewById(R.id.product_info_sub6);
        productInfoSub7 = rootView.findViewById(R.id.product_info_sub7);

        // productInfo8 gets no listener, because only the first seven headers have a sub-layout to
        // toggle.
        productInfo1.setOnClickListener(this);
        productInfo2.setOnClickListener(this);
        productInfo3.setOnClickListener(this);
        productInfo4.setOnClickListener(this);
        productInfo5.setOnClickListener(this);
        productInfo6.setOnClickListener(this);
        productInfo7.setOnClickListener(this);

        // Selected means expanded, so every header starts expanded and the first tap on each one
        // collapses its sub-layout.
        productInfo1.setSelected(true);
        productInfo2.setSelected(true);
        productInfo3.setSelected(true);
        productInfo4.setSelected(true);
        productInfo5.setSelected(true);
        productInfo6.setSelected(true);
        productInfo7.setSelected(true);

        emptyLayout = rootView.findViewById(R.id.empty_title_layout);
        emptyTitleView = rootView.findViewById(R.id.empty_title);
        emptySubtitleView = rootView.findViewById(R.id.empty_subtitle);
    }

    @Override
    public void initData() {
        // applyTheme dereferences the views found in initView, so they must already be assigned
        // when this runs.
        nightMode = ChartConfig.nightMode;
        applyTheme(nightMode);

        // If the tab became visible before the views existed, setUserVisibleHint could not load.
        // This branch loads now and clears firstLoad so the load happens only once.
        if(userVisible){
            showContent();
            firstLoad = false;
        }
    }

    @Override
    public void initListener() {
        // Any non-null Bundle on this event rebuilds the content. The contentLayout check ignores
        // events that arrive before initView, and exceptions from the rebuild are printed rather
        // than thrown to the subscriber.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle event) {
                        if(event != null){
                            try{
                                if(contentLayout != null){
                                    showContent();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {

        TextView currentView = null;

        // Each branch toggles the same three things for one header: its selected state, its
        // right-hand arrow (up when expanded, down when collapsed), and the visibility of its
        // matching sub-layout.
        if (v.getId() == R.id.product_info1) {
            if (productInfo1.isSelected()) {
                productInfo1.setSelected(false);
                productInfo1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jku_small_developdown, 0);
                productInfoSub1.setVisibility(View.GONE);
            } else {
                productInfo1.setSelected(true);
                productInfo1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jku_small_developup, 0);
                productInfoSub1.setVisibility(View.VISIBLE);
            }
            currentView = productInfo1;
        } else if (v.getId() == R.id.product_info2) {
            if (productInfo2.isSelected()) {
                productInfo2.setSelected(false);
                productInfo2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jku_small_developdown, 0);
                productInfoSub2.setVisibility(View.GONE);
            } else {
                productInfo2.setSelected(true);
                productInfo2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jku_small_developup, 0);
                productInfoSub2.setVisibility(View.VISIBLE);
            }
            currentView = productInfo2;
        } else if (v.getId() == R.id.product_info3) {
            if (productInfo3.isSelected()) {
                productInfo3.setSelected(false);
                productInfo3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jku_small_developdown, 0);
                productInfoSub3.setVisibility(View.GONE);
            } else {
                productInfo3.setSelected(true);
                productInfo3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jku_small_developup, 0);
                productInfoSub3.setVisibility(View.VISIBLE);
            }
            currentView = productInfo3;
        } else if (v.getId() == R.id.product_info4) {
            if (productInfo4.isSelected()) {
                productInfo4.setSelected(false);
                productInfo4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jku_small_developdown, 0);
                productInfoSub4.setVisibility(View.GONE);
            } else {
                productInfo4.setSelected(true);
                productInfo4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jku_small_developup, 0);
                productInfoSub4.setVisibility(View.VISIBLE);
            }
            currentView = productInfo4;
        } else if (v.getId() == R.id.product_info5) {
            if (productInfo5.isSelected()) {
                productInfo5.setSelected(false);
                productInfo5.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jku_small_developdown, 0);
                productInfoSub5.setVisibility(View.GONE);
            } else {
                productInfo5.setSelected(true);
                productInfo5.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jku_small_developup, 0);
                productInfoSub5.setVisibility(View.VISIBLE);
            }
            currentView = productInfo5;
        } else if (v.getId() == R.id.product_info6) {
            if (productInfo6.isSelected()) {
                productInfo6.setSelected(false);
                productInfo6.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jku_small_developdown, 0);
                productInfoSub6.setVisibility(View.GONE);
            } else {
                productInfo6.setSelected(true);
                productInfo6.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jku_small_developup, 0);
                productInfoSub6.setVisibility(View.VISIBLE);
            }
            currentView = productInfo6;
        } else if (v.getId() == R.id.product_info7) {
            if (productInfo7.isSelected()) {
                productInfo7.setSelected(false);
                productInfo7.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jku_small_developdown, 0);
                productInfoSub7.setVisibility(View.GONE);
            } else {
                productInfo7.setSelected(true);
                productInfo7.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jku_small_developup, 0);
                productInfoSub7.setVisibility(View.VISIBLE);
            }
            currentView = productInfo7;
        }

        currentView.isSelected();
    }

    /**
     * Before the first load, the new values are only stored, and the visible-load path uses them
     * later. After the first load, the content is rebuilt at once.
     */
    public void setDataParams(int ptp, int dp) {
        chartType = ptp;
        pointCount = dp;
        if(!firstLoad){
            showContent();
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Runs on every setArguments call, so these values overwrite whatever was set earlier.
        // Missing entries give chartType 0, pointCount 14 and firstLoad false.
        chartType = getArguments().getInt(PairDecoder.decodePair("", ""), 0);
        pointCount = getArguments().getInt(PairDecoder.decodePair("", ""), 14);
        firstLoad = getArguments().getBoolean(PairDecoder.decodePair("", ""));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored even when the views do not exist yet, so initData can act on it later.
        userVisible = isVisibleToUser;
        if(isVisibleToUser){
            // A non-null productInfo7 shows that initView has run. Before that, loading is left to
            // initData through userVisible.
            if(productInfo7 != null && firstLoad){
                showContent();
                firstLoad = false;
            }
        }
    }

    /**
     * Night mode uses a dark background with color_e text. Day mode uses color_e as the background
     * with color_b text. productInfo8, the empty-state icon and the subtitle get their own
     * variants. Every view used here must already be found by initView.
     */
    public void applyTheme(boolean nightMode) {
        this.nightMode = nightMode;
        if (nightMode) {
            contentLayout.setBackgroundColor(getResources().getColor(R.color.color_night_bg_dark));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_night_bg_dark));
            productInfo1.setTextColor(getResources().getColor(R.color.color_e));
            productInfo2.setTextColor(getResources().getColor(R.color.color_e));
            productInfo3.setTextColor(getResources().getColor(R.color.color_e));
            productInfo4.setTextColor(getResources().getColor(R.color.color_e));
            productInfo5.setTextColor(getResources().getColor(R.color.color_e));
            productInfo6.setTextColor(getResources().getColor(R.color.color_e));
            productInfo7.setTextColor(getResources().getColor(R.color.color_e));

            productInfo8.setTextColor(getResources().getColor(R.color.color_night_657186));

            emptyTitleView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.theme_chart_empty2_night, 0, 0);
            emptySubtitleView.setTextColor(getResources().getColor(R.color.color_e));
        } else {
            contentLayout.setBackgroundColor(getResources().getColor(R.color.color_e));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_e));
            productInfo1.setTextColor(getResources().getColor(R.color.color_b));
            productInfo2.setTextColor(getResources().getColor(R.color.color_b));
            productInfo3.setTextColor(getResources().getColor(R.color.color_b));
            productInfo4.setTextColor(getResources().getColor(R.color.color_b));
            productInfo5.setTextColor(getResources().getColor(R.color.color_b));
            productInfo6.setTextColor(getResources().getColor(R.color.color_b));
            productInfo7.setTextColor(getResources().getColor(R.color.color_b));

            productInfo8.setTextColor(getResources().getColor(R.color.color_9198A9));

            emptyTitleView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.theme_chart_empty2, 0, 0);
            emptySubtitleView.setTextColor(getResources().getColor(R.color.color_b));
        }
    }

    public final void showEmptyHint(){
        String msg = MainApplication.getAppString(R.string.chart_tab_des_empty);
        // The subtitle colour is set again here, so the hint matches the current theme even if it
        // was switched after applyTheme ran.
        if (nightMode) {
            emptySubtitleView.setTextColor(getResources().getColor(R.color.color_e));
        } else {
            emptySubtitleView.setTextColor(getResources().getColor(R.color.color_b));
        }
        SpannableString spannableString = new SpannableString(msg);
        // the first two characters open the login screen
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // getContext() is cast to Activity for ActivityManager.toLoginResult, so this span
                // only works while the fragment is attached to an Activity.
                ActivityManager.toLoginResult((Activity) getContext(), 203, 3);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link part in bold color_k with no underline, which sets it apart from
                // the rest of the subtitle.
                ds.setFakeBoldText(true);
                ds.setColor(getResources().getColor(R.color.color_k));
                ds.setUnderlineText(false);
            }
        }, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        emptySubtitleView.setText(spannableString);
        // LinkMovementMethod is what delivers taps to the ClickableSpan. Without it the link would
        // display but never react.
        emptySubtitleView.setMovementMethod(LinkMovementMethod.getInstance());
        emptySubtitleView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        // Guest accounts see only the empty-state hint. Any other account type sees the content
        // panel.
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            showEmptyHint();
        }else {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // A new presenter is created on every call, so each rebuild uses the current
            // chartType, pointCount and nightMode. Each fill method writes into one of the seven
            // sub-layouts.
            presenter = new ProductInfoPanel(context, chartType, pointCount);
            presenter.setNightMode(nightMode);
            presenter.fillHeader(productInfoSub1);
            presenter.fillLotInfo(productInfoSub2);
            presenter.fillMarginInfo(productInfoSub3);
            presenter.fillRebateInfo(productInfoSub4);
            presenter.fillDurationInfo(productInfoSub5);
            presenter.fillRatioInfo(productInfoSub6);
            presenter.fillSettlementInfo(productInfoSub7);
        }
    }
}
