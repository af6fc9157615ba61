/*
 * Shows a paged history list for one instrument, plus a header with the product, a position label
 * and a buy or sell direction, all taken from four intent extras. The list calls onRefresh and
 * onLoadMore through LoadingListener, and both go through requestData. requestData sends
 * currentPage and the extras to AccountApi.queryList, parses the reply with Gson, and passes it to
 * renderData, or to showError on failure. currentPage, loadMode and dataList are shared state
 * between the requests and the rendering. A tap on the error layout or an RxBus event calls
 * errorClick, which puts the list back into its refreshing state.
 */
package visit.shortly.sensitive.allow;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import adapter.ListAdapter;

import app.account2.AccountApi;

import app.MainApplication;

import bus.RxBus;

import com.base.common.GTConfig;

import app.config.AddressConfigManager;
import app.config.ReportCallback;

import app.crypto.PairDecoder;

import examination.male.via.AppreciateSlowly;

import hyh.ph.bn.R;

import injury.breathe.magazine.fighter.AcidHowever;
import injury.meanwhile.size.ClothesEducational;
import injury.transform.ago.meaning.CounterVisible;
import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import account.NetworkUtils;

import app.params.ParamMap;

import app.product.ProductManager;

import very.therapy.bill.industry.YoursTheir;

/**
 * Implements LoadingListener so the list view can call onRefresh and onLoadMore on this activity.
 */
public class ElectricAllyActivity extends BaseActivity implements AppreciateSlowly.LoadingListener {
    public CounterVisible titleBar;
    public AppreciateSlowly listView;
    public AcidHowever netErrorLayout;
    public View emptyView;
    public TextView emptyTitle;
    public YoursTheir animLayout;
    public LinearLayoutManager layoutManager;
    public ListAdapter adapter;
    public AccountApi presenter;

    /**
     * Handed to the adapter at start, then replaced by each renderData with only the latest page's
     * rows. The adapter keeps the accumulated rows.
     */
    public List<ClothesEducational.DataBeanX.DataBean> dataList = new ArrayList<>();

    public int firstPage = 1;
    /**
     * currentPage is the page number the next request asks for. renderData advances it only after
     * a full page of 10 rows.
     */
    public int currentPage = 1;//每页显示10条数据
    /**
     * These defaults are overwritten by the intent extras in initLayoutView.
     */
    public String instrumentCode = PairDecoder.decodePair("", ""), tradeType = "", productName = "", productId = "";

    // 用于记录加载的方式
    // 1 是下拉刷新
    // 2 是上拉加载更多
    public int loadMode = 1;
    public TextView directionView, productView, openPositionView;

    @Override
    public int getLayoutView() {
        return R.layout.activity_history_loss;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initLayoutView() {
        // initViewData and requestData read these four fields, so they are read from the intent
        // here, before the header is filled in.
        instrumentCode = getIntent().getStringExtra(PairDecoder.decodePair("", ""));
        tradeType = getIntent().getStringExtra(PairDecoder.decodePair("", ""));
        productName = getIntent().getStringExtra(PairDecoder.decodePair("", ""));
        productId = getIntent().getStringExtra(PairDecoder.decodePair("", ""));
        titleBar = (CounterVisible) findViewById(R.id.common_title_bar);
        titleBar.setAppTitle(R.string.historyLossDeal_detail);
        listView = (AppreciateSlowly) findViewById(R.id.list_view);
        netErrorLayout = (AcidHowever) findViewById(R.id.net_error_layout);
        emptyView = findViewById(R.id.rl_empty);
        animLayout = (YoursTheir) findViewById(R.id.animLayout);
        emptyTitle = (TextView) findViewById(R.id.emptyTitle);
        directionView = (TextView) findViewById(R.id.tvItemDirection);
        productView = (TextView) findViewById(R.id.tvItemProduct);
        openPositionView = (TextView) findViewById(R.id.tvItemOpenPositionId);

        // A tap on the error layout retries the same way as the RxBus events do.
        netErrorLayout.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorClick(v);
            }
        });
        //初始化网络请求类
        presenter = new AccountApi(this);
    }

    @Override
    public void initViewData() {
        //初始化列表布局
        layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        //初始化适配器
        adapter = new ListAdapter(this, listView, dataList);
        listView.setAdapter(adapter);
        listView.setLoadingListener(this);

        // The list starts in the refreshing state before any data has arrived.
        listView.setRefreshing(true);
        listView.reset();

        // If the product is found by productId, its stored name is shown. Otherwise the
        // productName extra is used.
        ParamMap productMap = ProductManager.getInstance().findByName(productId);
        if (productMap != null) {
            productView.setText(productMap.getString(PairDecoder.decodePair("", "")));
        } else {
            productView.setText(productName);
        }
        // The label is a decoded prefix joined to instrumentCode.
        openPositionView.setText(PairDecoder.decodePair("", "") + instrumentCode);
        // tradeType chooses the buy or sell text, and the color preference chooses the color. When
        // the preference matches, buy uses color_3EB87D and sell uses color_FB2E3B. Otherwise the
        // two colors are swapped.
        if (tradeType.equals(PairDecoder.decodePair("", ""))) {
            if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
                directionView.setTextColor(mContext.getResources().getColor(R.color.color_3EB87D));
            } else {
                directionView.setTextColor(mContext.getResources().getColor(R.color.color_FB2E3B));
            }
            directionView.setText(MainApplication.getAppString(R.string.quote_title_buy_new));
        } else {
            if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
                directionView.setTextColor(mContext.getResources().getColor(R.color.color_FB2E3B));
            } else {
                directionView.setTextColor(mContext.getResources().getColor(R.color.color_3EB87D));
            }
            directionView.setText(MainApplication.getAppString(R.string.quote_title_sell_new));
        }
    }


    @Override
    public void onRefresh() {
        // When offline, showError("") shows the error state with no toast, and no request is sent.
        if (!NetworkUtils.isCurrentNetworkReady()) {
            showError("");
            return;
        }

        // A refresh restarts at firstPage and sets loadMode to 1, so renderData replaces the
        // adapter's contents instead of appending to them.
        currentPage = firstPage;
        loadMode = 1;
        listView.setLoadingMore(false);
        requestData();
    }

    @Override
    public void onLoadMore() {
        if (!NetworkUtils.isCurrentNetworkReady()) {
            showError("");
            return;
        }
        // currentPage is left as it is here, because renderData already advanced it after the last
        // full page.
        loadMode = 2;
        requestData();
    }


    @Override
    public void onResume() {
        super.onResume();
        listView.onHostResume();
    }

    /**
     * handleData runs inside the try block. Any exception thrown while parsing with Gson or while
     * rendering therefore ends in showFailure, the same as a network failure.
     */
    public final void requestData() {
        presenter.queryList(currentPage, instrumentCode, productId, tradeType, new ReportCallback() {
            @Override
            public void onSuccess(Object object) {
                try {
                    ClothesEducational socketReturn = gson.fromJson(object.toString(), ClothesEducational.class);
                    handleData(ElectricAllyActivity.this,socketReturn);
                } catch (Exception e) {
                    showFailure(ElectricAllyActivity.this,"");
                }
            }

            @Override
            public void onFailure(String code, String value) {
                showFailure(ElectricAllyActivity.this,"");
            }
        });
    }

    /**
     * Rows are appended only when the adapter already has rows and loadMode is not 1. Otherwise
     * they replace the contents. For example, a load-more into an empty adapter takes the replace
     * branch. An empty result in that branch shows the empty view and its title, and hides the
     * error and animation layouts.
     */
    public final void renderData(ClothesEducational result) {
        //处理数据
        dataList = result.getData().getData();
        if (adapter.getItemCount() > 0 && loadMode != 1) {
            adapter.addData(dataList);
            listView.loadMoreComplete();
        } else {
            listView.setVisibility(View.VISIBLE);
            adapter.setData(dataList);
            listView.refreshComplete();
            if (adapter.getItemCount() < 1) {
                emptyView.setVisibility(View.VISIBLE);
                emptyTitle.setVisibility(View.VISIBLE);
                netErrorLayout.setVisibility(View.GONE);
                animLayout.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }

        // A page of fewer than 10 rows marks the end of the list. For example, page 1 returns 10
        // rows, so currentPage becomes 2. Page 2 then returns 4 rows, so noMore is set and
        // currentPage stays at 2.
        if (dataList.size() < 10) {
            listView.setNoMore(true);
        } else {
            listView.setNoMore(false);
            currentPage++;
        }

    }

    /**
     * Ends the refresh and clears noMore, so loading more can be tried again later. The error
     * layout shows AddressConfigManager's assetUrl. The empty view is shown with its title hidden.
     * A toast appears only for a non-empty message, and every caller in this class passes "".
     */
    public final void showError(String message) {
        listView.refreshComplete();
        listView.setNoMore(false);
        if (netErrorLayout != null) {
            netErrorLayout.setTextValue2(AddressConfigManager.getInstance().assetUrl);
            netErrorLayout.setVisibility(View.VISIBLE);
        }
        emptyView.setVisibility(View.VISIBLE);
        emptyTitle.setVisibility(View.GONE);
        animLayout.setVisibility(View.GONE);
        if (!"".equals(message)) {
            showToastPopWindow(message);
        }
    }

    @Override
    public void registerRxBus() {
        // A true Boolean event retries only while the error layout is visible. A false event, or a
        // true one when no error is showing, does nothing.
        bindSubscription(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) {
                        try {
                            if (aBoolean) {
                                //错误页正在显示时重新加载
                                if (netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                                    errorClick(netErrorLayout);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
        // A Bundle event with any content retries under the same condition as above. The payload
        // itself is not read.
        bindSubscription(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        try {
                            if (netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                                errorClick(netErrorLayout);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Returns at once if checkNetworkOrShowTip reports no network. Otherwise the error layout is
     * hidden, the animation layout is shown, and the list is reset and set refreshing. Each view
     * is null-checked because this can also be reached from RxBus callbacks.
     */
    public void errorClick(View v) {
        if (!NetworkUtils.checkNetworkOrShowTip())
            return;
        //隐藏错误提示
        if (netErrorLayout != null)
            netErrorLayout.setVisibility(View.GONE);
        if (animLayout != null)
            animLayout.setVisibility(View.VISIBLE);
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
            listView.reset();
            listView.setRefreshing(true);
        }
    }

    /**
     * This static helper and showFailure let the anonymous ReportCallback reach the activity
     * through an explicit reference.
     */
    public static void handleData(ElectricAllyActivity activity,ClothesEducational result){
        activity.renderData(result);
    }

    public static void showFailure(ElectricAllyActivity activity,String message){
        activity.showError(message);
    }

}
