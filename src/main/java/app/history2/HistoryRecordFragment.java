/*
 * Paged list of history records with pull-to-refresh, a country filter popup and a date range, all
 * sent to HistoryApi.fetchRecords. onCreateView runs initView, which sets the start, end and today
 * dates to the formatted current date, then initData, which wires the list, adapter and loading
 * listener and starts a refresh. onRefresh resets to firstPage in replace mode and onLoadMore
 * switches to append mode; both go through loadRecords. Its callback shows the page, advancing
 * currentPage when a full page of 10 arrives, or else shows the empty or network-error state. A
 * bus event refreshes the list while the empty view is showing.
 */
package app.history2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.MainApplication;
import app.config.AddressConfigManager;
import app.config.ReportCallback;
import app.chart6.HistoryApi;
import app.crypto.PairDecoder;
import app.order6.DateUtils;
import app.queue.MediaQueue;
import ui.BasePageFragment;
import account.NetworkUtils;
import app.json.JsonUtils;
import divider.DividerDecoration;
import bus.RxBus;
import funding.CountrySearchPopup;
import funding2.FundingDetailsAdapter;

import com.base.common.GTConfig;

import examination.male.via.AppreciateSlowly;

import hyh.ph.bn.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.Date;

import very.gear.fabric.northern.YoungScoreActivity;
import very.therapy.container.social.OperateShell;

public class HistoryRecordFragment extends BasePageFragment implements AppreciateSlowly.LoadingListener {
    public String typeKey = PairDecoder.decodePair("", "");
    /**
     * currentPage is the page requested next: it equals firstPage after a refresh and grows by one
     * for each full page received.
     */
    public int firstPage = 1, currentPage = 1;
    public int loadMode = 1;//1 = refresh, 2 = load more
    public String filterValue = "";//Filter passed to the record query
    /**
     * Dates use the DateUtils.formatDate format and stay at today until applyDateFilter changes
     * them.
     */
    public String startDate = "";
    public String endDate = "";
    public String todayDate = "";
    public Calendar calendar;
    public CountrySearchPopup filterDialog;
    public LinearLayoutManager layoutManager;
    public AppreciateSlowly recyclerView;
    public OperateShell emptyView;
    public FundingDetailsAdapter adapter;

    public static HistoryRecordFragment newInstance() {
        Bundle args = new Bundle();
        HistoryRecordFragment fragment = new HistoryRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public final void showRecords(MediaQueue records) {
        if (this.adapter.getItemCount() <= 0 || loadMode == 1) {//If the list is empty or this is a refresh, replace adapter data
            this.recyclerView.setVisibility(View.VISIBLE);
            this.adapter.replaceItems(records);
            this.recyclerView.refreshComplete();
            // An empty result in replace mode also hides the host activity's filter view, so the
            // host must be a YoungScoreActivity.
            if (this.adapter.getItemCount() < 1) {
                showEmpty();
                ((YoungScoreActivity) getActivity()).filterView.setVisibility(View.GONE);
            } else {
                this.recyclerView.setVisibility(View.VISIBLE);
                this.emptyView.setVisibility(View.GONE);
            }
        } else {
            this.adapter.appendItems(records);
            this.recyclerView.loadMoreComplete();
        }

        //Determine if data has ended based on item quantity
        if (records.size() < 10) {
            // Fewer than 10 records marks the last page; e.g. a refresh returning 10 moves
            // currentPage from 1 to 2, and a following load returning 4 is appended and ends
            // paging with currentPage still 2.
            this.recyclerView.setNoMore(true);
        } else {
            this.recyclerView.setNoMore(false);
            this.currentPage++;
        }
    }

    public final void onLoadFailed(String msg) {
        if (currentPage == firstPage) {//Refresh or first load
            this.recyclerView.refreshComplete();
            this.recyclerView.setNoMore(false);
            showEmpty();
        } else {
            // A failed load-more keeps the rows already shown and stops further load-more
            // requests; currentPage is not advanced.
            this.recyclerView.loadMoreComplete();
            this.recyclerView.setNoMore(true);
        }

        // Empty messages, as passed by the offline paths, show no toast, and no toast appears once
        // the fragment is detached.
        if (this.isAdded() && !("").equals(msg)) {
            showToast(msg);
        }
    }

    public final void showEmpty() {
        if (this.emptyView != null) {
            this.emptyView.setImageResource(R.mipmap.theme_empty1_position);
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyView.setBtnVisibility(View.GONE);
            this.emptyView.setEmptyTitle(MainApplication.getAppString(R.string.home_trade_news_no_data));
        }
        if (this.recyclerView != null) {
            this.recyclerView.setVisibility(View.GONE);
        }
    }

    public void onFilterClick(View v) {
        // The popup is also built lazily here, because initData only posts its creation and
        // onDestroyView drops it.
        if (filterDialog == null) {
            initFilter();
        }
        if (!filterDialog.isShowing()) {
            filterDialog.show();
        }
    }

    @Override
    public void onLoadMore() {
        // Set before the network check so that a failure is reported by onLoadFailed in append
        // mode.
        loadMode = 2;
        if (!NetworkUtils.isCurrentNetworkReady()) {
            onLoadFailed("");
            return;
        }
        loadRecords();
    }

    @Override
    public void initView() {
        calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        String now = DateUtils.formatDate(date);
        todayDate = now;
        startDate = now;
        endDate = now;
    }

    @Override
    public void initData() {
        this.recyclerView = (AppreciateSlowly) this.rootView.findViewById(R.id.xrHistoryContent);
        this.emptyView = (OperateShell) this.rootView.findViewById(R.id.noMessageLayout);

        layoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView.setLayoutManager(layoutManager);
        DividerDecoration dividerItemDecoration = new DividerDecoration(this.activity, 1);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this.activity, R.drawable.custom_divider_5));
        this.recyclerView.addItemDecoration(dividerItemDecoration);
        // The adapter starts with no data; showRecords replaces or appends its items.
        adapter = new FundingDetailsAdapter(getActivity(), null);
        this.recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
        recyclerView.refresh();

        // Popup creation is posted to the list's queue, so it runs after the current setup on the
        // main thread.
        this.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                initFilter();
            }
        });
    }

    @Override
    public void initListener() {

        // Re-runs onRefresh only while the empty view is visible, so a populated list is not
        // reloaded by this event; exceptions are printed and otherwise ignored.
        Disposable d1 = RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Consumer<Bundle>() {
                            @Override
                            public void accept(@NonNull Bundle bundle) {
                                try {
                                    if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                                        onRefresh();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
        addDisposable(d1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history_record;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is inflated once and reused, but initView and initData run on every
        // onCreateView, so the dates reset to today and a new adapter is created each time.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(getLayoutId(), null);
        }
        initView();
        initData();
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the popup makes onFilterClick build a new one for the next view.
        if (filterDialog != null) filterDialog = null;
    }

    @Override
    public void onRefresh() {
        // If checkNetworkOrShowTip fails, the network-error state is shown and the page and mode
        // are left unchanged.
        boolean isAvail = NetworkUtils.checkNetworkOrShowTip();
        if (!isAvail) {
            showNetworkError();
            return;
        }
        // Page and mode are reset before the second network check so that onLoadFailed takes its
        // first-page branch.
        currentPage = firstPage;
        loadMode = 1;
        if (!NetworkUtils.isCurrentNetworkReady()) {
            onLoadFailed("");
            return;
        }
        recyclerView.setLoadingMore(false);
        loadRecords();
    }

    @Override
    public void onReady() {
        if (!isAdded()) return;
        showNetworkError();
    }

    @Override
    public void onError() {
        if (!isAdded()) return;
        onRefresh();
    }

    public final void showNetworkError() {
        if (this.emptyView != null && isAdded()) {
            this.emptyView.setVisibility(View.VISIBLE);
            // The button target is assetUrl for real accounts and apiUrl otherwise; tapping it
            // retries through onRefresh.
            this.emptyView.setBtn(
                    GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL
                            ? AddressConfigManager.getInstance().assetUrl
                            : AddressConfigManager.getInstance().apiUrl,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRefresh();
                        }
                    });
        }
        if (this.recyclerView != null) {
            this.recyclerView.setVisibility(View.GONE);
        }
    }

    public void initFilter() {
        filterDialog = new CountrySearchPopup(getActivity());
        filterDialog.setListener(new CountrySearchPopup.CountrySelectionListener() {
            @Override
            public void onSelected(String country, String iso) {
                // Only the ISO code is kept as the filter, and each selection restarts loading
                // from the first page.
                filterValue = iso;
                onRefresh();
            }
        });
    }

    public void applyDateFilter(String start, String end) {
        startDate = start;
        endDate = end;
        // Scrolls to the top before refreshing, since the list is replaced with page one.
        recyclerView.scrollToPosition(0);
        onRefresh();
    }

    /**
     * Static helpers called from the anonymous callback in loadRecords; each one delegates to the
     * matching instance method.
     */
    public static void onRecordsLoaded(HistoryRecordFragment fragment, MediaQueue records) {
        fragment.showRecords(records);
    }

    public static void showEmptyState(HistoryRecordFragment fragment) {
        fragment.showEmpty();
    }

    public static void showNetworkErrorState(HistoryRecordFragment fragment) {
        fragment.showNetworkError();
    }

    public final void loadRecords() {
        HistoryApi.fetchRecords(this.activity, filterValue, this.currentPage, startDate, endDate, new ReportCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    MediaQueue records = new MediaQueue();
                    // Any exception while parsing or showing the data falls back to the empty
                    // state.
                    JsonUtils.fillQueue(records, data);
                    onRecordsLoaded(HistoryRecordFragment.this, records);
                } catch (Exception e) {
                    showEmptyState(HistoryRecordFragment.this);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // Failures that arrive after the fragment is detached are ignored.
                if (!isAdded()) return;
                if (loadMode == 2) {//Load more: keep the shown list
                    onLoadFailed(msg);
                    return;
                }
                // A refresh failure ends the refresh indicator and replaces the list with the
                // network-error state.
                recyclerView.refreshComplete();
                showNetworkErrorState(HistoryRecordFragment.this);
            }
        });
    }

}
