/*
 * Shows one type of history record as a paged list, loaded from the server through
 * tracker.fetchPage, with an empty view and a loading view shown in place of the list.
 * onCreateView calls initView before initData, because the adapter built in initData needs the
 * recordType read in initView. A refresh resets currentPage to firstPage and sets requestMode to
 * 1, so handleResult replaces the adapter's items. A load-more goes through reloadOnLogin, which
 * sets requestMode to 2, so the next page is appended instead. handleResult also sends the counts
 * in each response to the hosting CreationAnimalActivity, and it advances currentPage only when a
 * full page of 10 or more records arrives.
 */
package ui.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import account.NetworkUtils;

import app.MainApplication;

import blue.analysis.earth.theme.DirectlyManner;

import app.config.AddressConfigManager;
import app.config.ReportCallback;

import app.coupon3.CouponAdapter;

import app.crypto.PairDecoder;

import examination.male.via.AppreciateSlowly;

import bus.RxBus;

import hyh.ph.bn.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import app.session.BaseApiClient;

import ui.BasePageFragment;

import very.therapy.bill.industry.YoursTheir;
import very.therapy.container.social.OperateShell;
import very.therapy.virtually.properly.CreationAnimalActivity;

public  class HistoryRecordFragment extends BasePageFragment implements AppreciateSlowly.LoadingListener {

    public String tag5 = PairDecoder.decodePair("", "");
    public int firstPage = 1;
    /**
     * This is the page number requestPage asks for. onRefresh resets it to firstPage, and
     * handleResult increments it after a full page, so finishLoading can tell the first page from
     * later ones.
     */
    public int currentPage = 1;

    /**
     * Both server callbacks clear this flag, and handleResult sets it again only for a page of at
     * least 10 records. Until then, onLoadMore ignores scroll-to-end callbacks.
     */
    public boolean canLoadMore = true;
    /**
     * A value of 1 (refresh) makes handleResult replace the items. Any other value, such as the 2
     * set by reloadOnLogin, makes it append them when the adapter already holds items.
     */
    public int requestMode = 1;
    /**
     * After the first response, this holds only the latest page, because handleResult reassigns it
     * to each response's list.
     */
    public List<DirectlyManner.DataBeanX.DataBean> records=new ArrayList<>();
    public CouponAdapter recordAdapter;
    public AppreciateSlowly recyclerView;
    public OperateShell emptyView;
    public LinearLayoutManager layoutManager;
    public YoursTheir loadingView;
    public String recordType = PairDecoder.decodePair("", "");

    /**
     * The type is stored under the same decoded key that initView reads, so the two keys must stay
     * the same.
     */
    public static HistoryRecordFragment newInstance(String type) {
        HistoryRecordFragment fragment = new HistoryRecordFragment();
        Bundle args = new Bundle();
        args.putString(PairDecoder.decodePair("", ""), type);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void reloadOnLogin() {
        // If the network is not ready, the spinner stops and no tip is shown. Otherwise the next
        // page is fetched in append mode.
        if (!NetworkUtils.isCurrentNetworkReady()) {
            finishLoading("");
        } else {
            requestMode = 2;
            requestPage();
        }
    }

    @Override
    public void initView() {
        Bundle arg = getArguments();
        // This relies on the arguments set by newInstance; getArguments() is dereferenced without
        // a null check.
        recordType = arg.getString(PairDecoder.decodePair("", ""));
    }

    @Override
    public void initData() {
        recyclerView = rootView.findViewById(R.id.xrHistoryContent);
        emptyView =  rootView.findViewById(R.id.noMessageLayout);
        loadingView = rootView.findViewById(R.id.loading_progress_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recordAdapter = new CouponAdapter(getActivity(), records, recordType);
        recyclerView.setAdapter(recordAdapter);
        recyclerView.setLoadingListener(this);
        recyclerView.startRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused when one already exists, but initView and initData still run
        // each time, so a new adapter and listener are installed on each call.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null);
        }
        initView();
        initData();
        return rootView;
    }

    @Override
    public void initListener() {
//更新UI
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(@NonNull Bundle bundle) {
                // The list reloads only while the empty or error view is visible, so a list that
                // already has data is not reset by this event.
                try {
                    if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                        onRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        })
        );

    }

    @Override
    public void onRefresh() {
        // checkNetworkOrShowTip failing shows the error page. If it passes but the network is not
        // ready, loading only stops. Refresh is turned off while the request is running.
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            showError();
        } else {
            currentPage = firstPage;
            requestMode = 1;
            if (!NetworkUtils.isCurrentNetworkReady()) {
                finishLoading("");
            } else {
                recyclerView.setRefreshEnabled(false);
                requestPage();
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (canLoadMore) {
            // The spinner shown here is hidden again by both requestPage callbacks and by
            // finishLoading.
            loadingView.setVisibility(View.VISIBLE);
            reloadOnLogin();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onReady() {
        showError();
    }


    /**
     * 显示错误页面
     */
    public final void showError() {
        // The retry button reruns onRefresh. It is configured only while the fragment is attached.
        if (emptyView != null && isAdded()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setBtn(AddressConfigManager.getInstance().assetUrl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                }
            });
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public final void finishLoading(String tip) {
        // On the first page, the refresh stops and the empty state replaces the list. On later
        // pages, load-more stops and the list is marked as having no more items.
        if (currentPage == firstPage) {
            recyclerView.stopRefresh();

            recyclerView.setNoMore(false);
            showEmptyState();
        } else {
            recyclerView.stopLoadMore();
            recyclerView.setNoMore(true);
        }
        // A non-empty tip is shown only while the fragment is attached.
        if (isAdded() && !"".equals(tip)) {
            showLoading2(tip);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
    public final void showEmptyState() {
        if (emptyView != null) {
            emptyView.setImageResource(R.mipmap.theme_empty1_position);
            emptyView.setEmptyTitle(MainApplication.getAppString(R.string.home_trade_news_no_data));
            emptyView.setVisibility(View.VISIBLE);
            // Unlike showError, the empty state hides the retry button.
            emptyView.setBtnVisibility(View.GONE);
        }
        if(recyclerView!=null){
            recyclerView.setVisibility(View.GONE);
        }

    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_history_record;
    }


    public final void requestPage() {

        // Both callbacks hide the spinner and clear canLoadMore before anything else. A response
        // that fails to parse, or a failure in handleResult, falls back to the empty state.
        tracker.fetchPage(currentPage, recordType, new ReportCallback() {
            @Override
            public void onSuccess(Object data) {

                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                canLoadMore = false;
                try {
                    DirectlyManner rs3 = BaseApiClient.gson.fromJson(data.toString(), DirectlyManner.class);
                    handleResult(rs3);
                } catch (Exception ex) {
                    showEmptyState();
                }
            }

            @Override
            public void onFailure(String code, String message) {


                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                canLoadMore = false;
                if (isAdded()) {
                    showError();
                }
            }
        });
    }
    //处理分页查询的数据
    public final void handleResult(DirectlyManner rs3) {
        ((CreationAnimalActivity) getActivity()).updateCounts(rs3.getData().getUnusedCount(), rs3.getData().getUsedCount(), rs3.getData().getOvertimeCount());
        // Example: with requestMode 2, 15 items already shown and a 7-record response, the records
        // are appended and no-more is set, while canLoadMore stays false and currentPage is
        // unchanged. A 10-record response instead moves currentPage from 2 to 3.
        records = rs3.getData().getData();
        // Items are appended only when the adapter already has some and this is not a refresh.
        // Otherwise they replace the adapter's contents, and an empty result shows the empty
        // state.
        if (recordAdapter.getItemCount() > 0 && requestMode != 1) {
            recordAdapter.appendItems(records);
            recyclerView.stopLoadMore();
            if (records.size() < 10) {
                recyclerView.setNoMore(true);
            }
        } else {

            recyclerView.setVisibility(View.VISIBLE);
            recordAdapter.setItems(records);
            recyclerView.stopRefresh();
            if(recordAdapter.getItemCount()<1)
            {
                showEmptyState();
            }else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }

        // A page is counted as full at 10 records. Anything shorter ends paging until the next
        // refresh.
        if (records.size() < 10) {
            recyclerView.setNoMore(true);
            recyclerView.setNoMore(true);

        } else {
            recyclerView.setNoMore(false);
            canLoadMore = true;
            currentPage++;
        }
    }


}
