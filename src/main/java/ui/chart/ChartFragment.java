/*
 * Shows three chart views (ProfitStudio, ChartIndexView, RelateGrowing) for a pair of product ids
 * and controls when those ids reach them. newInstance stores the ids and dataPending in the
 * arguments Bundle, and the overridden setArguments reads them back into fields. The views get the
 * ids once the fragment is visible, through setUserVisibleHint or through initData while
 * visibleHint is set, and dataPending then turns false. setProduct pushes new ids straight away
 * only when dataPending is false. onResume reloads RelateGrowing's K-line data unless setProduct
 * has just set resumeSkip.
 */
package ui.chart;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import account.ui.ChartConfig;

import app.base.BaseFragment;
import app.crypto.PairDecoder;
import app.params.ParamMap;

import blue.emphasize.voter.shower.RelateGrowing;

import hyh.ph.bn.R;

import injury.roof.when.ProfitStudio;

import ui.module.market.index.ChartIndexView;

public class ChartFragment extends BaseFragment implements View.OnClickListener {


    public ProfitStudio ratioView;
    public RelateGrowing riseView;
    public ChartIndexView indexView;
    public View contentLayout;
    public Context context;
    public int productA ;

    public boolean dataPending = true; // 数据是否尚未初始化
    public boolean visibleHint = false;

    /**
     * Set by setProduct so that only the next onResume skips refreshData; onResume clears it
     * again.
     */
    public boolean resumeSkip = false;
    public boolean nightMode;

    public int productB ;

    /**
     * The three values go into the Bundle under decoded keys, and setArguments reads them straight
     * back, so the fields are already set when newInstance returns.
     */
    public static synchronized ChartFragment newInstance(int productA, int productB, boolean dataPending) {

        ChartFragment fragment = new ChartFragment();
        Bundle args = new Bundle();

        args.putInt(PairDecoder.decodePair("",""), productA);
        args.putInt(PairDecoder.decodePair("",""), productB);
        args.putBoolean(PairDecoder.decodePair("",""), dataPending);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chart4_data_info;
    }

    @Override
    public void initView() {

        context = getActivity();

       contentLayout = rootView.findViewById(R.id.content_layout);
        ratioView = (ProfitStudio)rootView.findViewById(R.id.ratio_view);
       riseView = (RelateGrowing)rootView.findViewById(R.id.rise_view);
        indexView = (ChartIndexView)rootView.findViewById(R.id.index_view);

        // Starts from the shared ChartConfig.nightMode; contentLayout must be found first because
        // applyNightMode uses it.
        nightMode = ChartConfig.nightMode;
        applyNightMode(nightMode);

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {

        // Ids are pushed here only if the fragment is already marked visible. Each view is
        // null-checked because it comes from findViewById.
        if (visibleHint ) {
            if (ratioView != null) {
                ratioView.setProduct(productA,productB);
            }

            if (indexView != null) {
                indexView.setProduct(productA,productB);
            }

            if (riseView != null) {
                riseView.setProduct(productA,productB);
            }
            dataPending = false; // 数据初始化完成
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumeSkip) {     // 切换产品后的这次 onResume 不刷新

            resumeSkip = false;
        } else {
            refreshData();
        }
    }



    /**
     * 切换产品
     */
    public void setProduct(int productId, int productIdSecond) {
        this.productA = productId;
        this.productB = productIdSecond;
        resumeSkip = true; // 下一次 onResume 跳过刷新
        // While data is still pending, only the fields change, and the views get the new ids when
        // the fragment becomes visible.
        if (!dataPending) {
            if (ratioView != null) {
                ratioView.setProduct(productId,productIdSecond);
            }

            if (indexView != null) {
                indexView.setProduct(productId,productB);
            }

            if (riseView != null) {
                riseView.setProduct(productId,productB);
            }
        }
    }



    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // If a key is absent, productA falls back to 0, productB to 14 and dataPending to false.
        productA = getArguments().getInt(PairDecoder.decodePair("",""), 0);
        productB = getArguments().getInt(PairDecoder.decodePair("",""), 14);
        dataPending = getArguments().getBoolean(PairDecoder.decodePair("",""));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        this.visibleHint = isVisibleToUser;
        // indexView must exist, so a visibility change before initView leaves dataPending true;
        // initData sees visibleHint set and pushes the ids instead.
        if (isVisibleToUser && indexView != null && dataPending) {
            if (ratioView != null) {
                ratioView.setProduct(productA,productB);
            }

            if (indexView != null) {
                indexView.setProduct(productA,productB);
            }

            if (riseView != null) {
                riseView.setProduct(productA,productB);
            }
            dataPending = false; // 数据初始化完成
        }
    }

    /**
     * Stores the mode and recolours contentLayout; call it only after initView has found that
     * view.
     */
    public void applyNightMode(boolean nightMode) {

        this.nightMode = nightMode;
        if (nightMode) {

            contentLayout.setBackgroundColor(getResources().getColor(R.color.color_night_bg_dark));
        } else {
            contentLayout.setBackgroundColor(getResources().getColor(R.color.color_e));
        }
    }



    public void refreshData() {
        // No reload happens until the views have received their product ids.
        if (riseView != null && !dataPending) {
            riseView.getKLineData();
        }
    }


    public void updateData(ParamMap map) {
        if (map == null || riseView == null) {
            return;
        }
        // A price map that arrives while the fragment is not resumed is dropped, not queued.
        if (isResumed()) {

           riseView.updatePrice(map);
        }
    }
}
