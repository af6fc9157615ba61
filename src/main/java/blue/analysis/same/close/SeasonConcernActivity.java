/*
 * Shows a paged list of transaction details, loaded with pull-to-refresh and load-more. The list
 * calls onRefresh or onLoadMore; both check the network and call requestPage, which asks
 * AccountApi for page pageNo. A successful reply is parsed with gson and goes to applyDataList,
 * which fills or extends the adapter and moves pageNo on. Any failure goes to showErrorMessage,
 * which shows the error layout. errorClick and the two RxBus subscriptions hide that layout again
 * and reload.
 */
package blue.analysis.same.close;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.TransferDetailAdapter;

import app.account2.AccountApi;

import bus.RxBus;

import app.config.AddressConfigManager;
import app.config.ReportCallback;

import app.crypto.PairDecoder;

import examination.male.via.AppreciateSlowly;

import hyh.ph.bn.R;

import injury.breathe.magazine.fighter.AcidHowever;
import injury.transform.ago.meaning.CounterVisible;
import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import account.NetworkUtils;

import very.therapy.bill.industry.YoursTheir;
import very.therapy.survival.being.UnderLevel;

/**
 * 交易明细
 *
 */

public class SeasonConcernActivity extends BaseActivity implements AppreciateSlowly.LoadingListener {

    public CounterVisible titleBar;

    public AppreciateSlowly listView;
    public AcidHowever netErrorLayout;
    public View emptyView;
    public YoursTheir animLayout;
    public TextView emptyTitle;

    public TransferDetailAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Replaced by each loaded page's list in applyDataList, so after a load-more it holds only the
     * last page, not every row shown.
     */
    public List<UnderLevel.DataBeanX.DataBean> dataList = new ArrayList<>();
    /**
     * The first page number; onRefresh resets pageNo to this, and applyDataList only moves pageNo
     * past it after a full page.
     */
    public int pageStart = 1;
    //当前/刷新页码
    public int pageNo = pageStart;
    //1 - 下拉刷新， 2 - 上拉加载
    public int loadMode = 1;

    public AccountApi presenter;


    @Override
    public int getLayoutView() {
        return R.layout.activity_transfer_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initLayoutView() {
        titleBar = (CounterVisible) findViewById(R.id.common_title_bar);
        titleBar.setAppTitle(R.string.transfer_setting_detail_title);
        listView = (AppreciateSlowly) findViewById(R.id.list_view);
        netErrorLayout = findViewById(R.id.net_error_layout);
        emptyView = findViewById(R.id.rl_empty);
        animLayout = findViewById(R.id.animLayout);
        emptyTitle = findViewById(R.id.emptyTitle);
        netErrorLayout.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorClick(v);
            }
        });

        // Created here, before initViewData starts the first load, because requestPage needs it.
        presenter = new AccountApi(this);
    }


    @Override
    public void initViewData() {
        layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        adapter = new TransferDetailAdapter(this, listView, dataList);
        listView.setAdapter(adapter);
        // Registers this activity so that the onRefresh and onLoadMore below serve this list.
        listView.setLoadingListener(this);
        listView.setRefreshing(true);
        listView.refresh();
    }

    @Override
    public void onRefresh() {
        // With no network, the refresh ends in the error layout and nothing is requested.
        if (!NetworkUtils.isCurrentNetworkReady()) {
            showErrorMessage("");
            return;
        }
        //刷新显示首页数据
        pageNo = pageStart;
        loadMode = 1;
        // Clears any load-more state, so a refresh begins cleanly from the first page.
        listView.setLoadingMore(false);
        requestPage();
    }

    @Override
    public void onLoadMore() {
        if (!NetworkUtils.isCurrentNetworkReady()) {
            showErrorMessage("");
            return;
        }
        //显示当前页+1
        loadMode = 2;
        requestPage();
    }

    public void errorClick(View v) {
        // If the network is still down, the error layout stays visible and nothing reloads.
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            return;
        }
        if (netErrorLayout != null) {
            netErrorLayout.setVisibility(View.GONE);
        }
        if (animLayout != null) {
            animLayout.setVisibility(View.VISIBLE);
        }
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
            listView.refresh();
            listView.setRefreshing(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        listView.resume();
    }

    @Override
    public void registerRxBus() {
        // Both subscriptions reload only while the error layout is showing; this one also needs a
        // true value. Exceptions inside the handler are printed instead of reaching the stream.
        Disposable subscription = RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean status) {
                        try {
                            if (status && netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                                errorClick(netErrorLayout);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        bindSubscription(subscription);

        // Reacts to any Bundle event, whatever its contents, under the same condition that the
        // error layout is visible.
        Disposable subscription2 = RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle status) {
                        try {
                            if (netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                                errorClick(netErrorLayout);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        bindSubscription(subscription2);
    }

    public final void requestPage() {
        presenter.queryWithExtras(pageNo, new ReportCallback() {
            @Override
            public void onSuccess(Object extra) {
                try {
                    // Any exception, whether from parsing or from applyDataList (for example a
                    // missing nested data object), is caught and ends in the error layout.
                    UnderLevel data = gson.fromJson(extra.toString(), UnderLevel.class);
                    applyResult(SeasonConcernActivity.this, data);
                } catch (Exception e) {
                    applyError(SeasonConcernActivity.this, "");
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // The server code and message are dropped; the empty string means no toast.
                applyError(SeasonConcernActivity.this, "");
            }
        });
    }

    public final void applyDataList(UnderLevel data) {
        dataList = data.getData().getData();
        // Rows are appended only on load-more with rows already shown. A load-more on an empty
        // adapter is treated as a first page, which replaces the rows.
        if (adapter.getItemCount() > 0 && loadMode != 1) {  //加载下一页
            adapter.appendItems(dataList);
            listView.loadMoreComplete();
        } else { //刷新首页数据
            listView.setVisibility(View.VISIBLE);
            adapter.setItems(dataList);
            listView.refreshComplete();
            //首页无交易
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
        // The page size is taken as 10. A page of 7 rows sets no-more and keeps pageNo. A page of
        // 10 rows increments pageNo, so the next load-more asks for the following page.
        if (dataList.size() < 10) {
            listView.setNoMore(true);
        } else {
            listView.setNoMore(false);
            pageNo++;
        }
    }

    public final void showErrorMessage(String info) {
        listView.refreshComplete();
        // Resets no-more, so load-more can be tried again after the error.
        listView.setNoMore(false);
        if (netErrorLayout != null) {
            netErrorLayout.setTextValue2(AddressConfigManager.getInstance().assetUrl);
            netErrorLayout.setVisibility(View.VISIBLE);
        }
        // The empty view is shown but its title is hidden, so the error layout is what the user
        // sees.
        emptyView.setVisibility(View.VISIBLE);
        emptyTitle.setVisibility(View.GONE);
        animLayout.setVisibility(View.GONE);
        // Every caller in this file passes an empty string, so no toast is shown from these paths.
        if (!"".equals(info)) {
            showToastPopWindow(info);
        }
    }

    /**
     * Static helpers used by the anonymous callback in requestPage, which names the activity
     * explicitly.
     */
    public static void applyResult(SeasonConcernActivity activity, UnderLevel result) {
        activity.applyDataList(result);
    }

    public static void applyError(SeasonConcernActivity activity, String error) {
        activity.showErrorMessage(error);
    }
}
