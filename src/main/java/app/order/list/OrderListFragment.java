/*
 * Shows one day's orders in a refreshable list under a calendar header, with an empty view, a
 * loading view and a network-error view. requestData loads the day held in filter, and updateList
 * stores the result in allOrders and picks which of the views is visible. Header filters are then
 * applied locally: buildFilter derives the type options from allOrders, and filterAndShow narrows
 * the adapter's items without a new request, leaving allOrders intact. Visibility changes, bus
 * events and the error view's click all lead back to showContent or refreshList to load again.
 */
package app.order.list;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.activity.ActivityTaskUtils;
import app.api.ApiClient;
import app.base.BaseFragment;
import bus.RxBus;
import app.calendar.CalendarHeader;
import app.config.AddressConfigManager;
import app.config.ReportCallback;
import screen.ScreenUtil;
import app.filter.OrderFilter;
import app.parser.ResponseParser;
import app.ui.calendar.CalendarAdapter;

import account.NetworkUtils;

import com.base.common.GTConfig;

import examination.male.via.AppreciateSlowly;

import hyh.ph.bn.R;

import injury.breathe.magazine.fighter.AcidHowever;
import injury.transform.ago.meaning.CounterVisible;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.crypto.PairDecoder;

import very.therapy.bill.industry.YoursTheir;

public class OrderListFragment extends BaseFragment {

    public View emptyView;

    public View emptyTitleView;

    public AppreciateSlowly recyclerView;

    public CalendarAdapter adapter;

    public YoursTheir loadingView;

    public AcidHowever netErrorView;

    public View statusBarView;

    public CounterVisible titleBar;

    public CalendarHeader calendarHeader;

    /**
     * Only its date is used for loading. onDateSelected sets it and requestData sends
     * filter.getQueryDate(); the header's filters arrive as separate OrderFilter objects.
     */
    public OrderFilter filter = new OrderFilter();
    /** 列表原始数据（未过滤），用于本地过滤与恢复 */
    public List<ResponseParser.Item> allOrders;
    /**
     * Set from the arguments in initView; when true, the status-bar spacer is resized to the real
     * status bar height.
     */
    public boolean showStatusBar = false;

    public static OrderListFragment newInstance(boolean needStatusBar) {
        OrderListFragment self = new OrderListFragment();
        Bundle args = new Bundle();
        // initView reads the flag back with the same key pair, so the two keys must stay equal.
        args.putBoolean(PairDecoder.decodePair("", ""), needStatusBar);
        self.setArguments(args);
        return self;
    }

    /**
     * With hasLocalPartialError set, the list argument is ignored: the empty container shows the
     * network-error view, and allOrders becomes an empty list so later local filtering finds
     * nothing. Otherwise the list is stored and shown. If the adapter is still null, as before
     * initView, the call returns without storing the list. Both non-error outcomes set no-more on
     * the recycler view.
     */
    public final void updateList(List<ResponseParser.Item> list, boolean hasLocalPartialError) {

        if (hasLocalPartialError) {
            emptyView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            emptyTitleView.setVisibility(View.GONE);
            // The error view's text is set to the CDN address from AddressConfigManager.
            netErrorView.setTextValue2(AddressConfigManager.getInstance().cdnUrl);
            netErrorView.setVisibility(View.VISIBLE);

            allOrders = new ArrayList<>();
            if (adapter != null) {
                adapter.setItems(allOrders);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (adapter == null) {
                return;
            }
            allOrders = list;
            adapter.setItems(list);
            // The header is told that data has loaded only on this success path, not after an
            // error.
            calendarHeader.onDataLoaded();
            // The count is read after setItems, so an empty list takes the empty branch and hides
            // load-more.
            if (adapter.getItemCount() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyTitleView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                netErrorView.setVisibility(View.GONE);
                recyclerView.setLoadingMoreEnabled(false);
                recyclerView.setNoMore(true);
            } else {
                emptyView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                netErrorView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setLoadingMoreEnabled(true);
                recyclerView.setNoMore(true);
            }
        }
    }

    @Override
    public void initView() {
        String title = "";
        if (getArguments() != null) {
            showStatusBar  = getArguments().getBoolean(PairDecoder.decodePair("", ""));
            title =  getArguments().getString(PairDecoder.decodePair("", ""));
        }
        // The spacer must be found before adjustStatusBarHeight runs, because that method reads
        // its layout params.
        statusBarView = rootView.findViewById(R.id.statu_view_height);
        if (showStatusBar) {
            adjustStatusBarHeight();
        }
        titleBar = rootView.findViewById(R.id.title_bar);
        emptyView = rootView.findViewById(R.id.rl_empty);
        emptyTitleView = rootView.findViewById(R.id.emptyTitle);
        netErrorView = rootView.findViewById(R.id.net_error_layout);
        loadingView = rootView.findViewById(R.id.animLayout);
        calendarHeader = new CalendarHeader(
                rootView.findViewById(R.id.rl_head),
                rootView.findViewById(R.id.view_calendar),
                getActivity());
        recyclerView = rootView.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CalendarAdapter(getActivity());
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh sends the request through reloadData unless loadFailed is true; in that
        // case it only ends the refreshing state.
        recyclerView.setLoadingListener(new AppreciateSlowly.LoadingListener() {
            @Override
            public void onRefresh() {
                needRefresh = true;
                if (loadFailed == false) {
                    reloadData();
                } else {
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                // Load-more sends no request; it only clears needRefresh.
                needRefresh = false;
            }
        });

        calendarHeader.setOnFilterListener(new CalendarHeader.OnFilterListener() {
            @Override
            public void onFilterChanged(OrderFilter filter) {
                filterAndShow(filter);
            }

            @Override
            public void onDateSelected(Calendar data) {
                // A date pick shows the loading view inside the empty container and hides the
                // error view. The date is stored before refreshList, so the next requestData asks
                // for that day.
                emptyView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                emptyTitleView.setVisibility(View.GONE);
                netErrorView.setVisibility(View.GONE);
                filter.setDate(data);
                refreshList();
            }

            /** 从列表原始数据动态构建筛选项，不请求后台 */
            @Override
            public OrderFilter buildFilter() {
                // With no raw data the header gets a null filter.
                if (allOrders == null || allOrders.isEmpty()) {
                    return null;
                }
                OrderFilter dynamicFilter = new OrderFilter();
                for (ResponseParser.Item item : allOrders) {
                    if (item == null || android.text.TextUtils.isEmpty(item.nickname)) {
                        continue;
                    }
                    // Skips nicknames that were already added, so nicknames A, B, A and one empty
                    // one yield the types A and B.
                    if (dynamicFilter.types != null && dynamicFilter.types.contains(item.nickname)) {
                        continue;
                    }
                    dynamicFilter.addType(item.nickname);
                }
                return dynamicFilter;
            }
        });

        // Tapping the error view retries through showContent, which checks the network first.
        netErrorView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });

        // The title bar is shown only when a non-empty title argument was passed, and then without
        // its left button.
        if (!android.text.TextUtils.isEmpty(title)) {
            titleBar.setLeftButtonVisible(false);
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setAppTitle(title);
        }

    }

    @Override
    public void initData() {
        // Loading begins by setting the refreshing state; a click on the empty view sets it again
        // as a manual retry.
        recyclerView.setRefreshing(true);

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setRefreshing(true);
            }
        });

    }
    /**
     * Set true by refreshList and onRefresh, and false by onLoadMore.
     */
    public boolean needRefresh = false;
    /**
     * While this is true, onRefresh skips the request; filterAndShow sets it back to false.
     */
    public boolean loadFailed = false;


    @Override
    public void initListener() {
        // A true event reloads only when the list has no items, so a filled list is not fetched
        // again. The catch keeps an exception inside accept from reaching RxJava, which would end
        // the subscription.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Boolean.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Boolean aBoolean) {
                try {
                    if (aBoolean) {
                        if (adapter != null) {
                            if (adapter.getItemCount() < 1) {
                                reloadData();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));


        // Any Bundle event on this key retries through showContent, but only while the error view
        // is showing.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Bundle bundle) {
                try {
                    if (netErrorView != null && netErrorView.getVisibility() == View.VISIBLE) {
                        showContent();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_calendar_new;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the fragment is shown, a real account without a deposit calls
            // requestTaskOnce with request code 0x37. If the network is ready and the error view
            // is up, it then retries.
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL && !GTConfig.instance().mHasDeposit) {
                ActivityTaskUtils.requestTaskOnce(getActivity(), PairDecoder.decodePair("", ""), 0x37);
            }
            if (NetworkUtils.isCurrentNetworkReady() && netErrorView != null && netErrorView.getVisibility() == View.VISIBLE) {
                showContent();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both branches call refreshList, so the refresh is skipped only when the first test fails
        // and recyclerView is still null, as before initView.
        if(isVisibleToUser){
            if (NetworkUtils.isCurrentNetworkReady()  && emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                refreshList();

            } else if(recyclerView != null){
                refreshList();
            }

            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL && !GTConfig.instance().mHasDeposit) {
                ActivityTaskUtils.requestTaskOnce(getActivity(), PairDecoder.decodePair("", ""), 0x37);
            }

        }
    }

    public void showContent() {
        // checkNetworkOrShowTip gates the retry; when it returns false, the error view stays and
        // no refresh starts.
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            return;
        }
        if (netErrorView != null) {
            netErrorView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        refreshList();
    }

    /** 根据筛选条件从列表原始数据中过滤，在本地完成，不调接口 */
    public List<ResponseParser.Item> filterOrders(OrderFilter filter) {
        // Returns null when there is no raw data, and filterAndShow passes that null to the
        // adapter. An item is kept only if it passes every non-empty criterion: its nickname is in
        // types, and it meets the status rule, the count rule and the state rule.
        if (allOrders == null || allOrders.isEmpty()) {
            return null;
        }
        List<ResponseParser.Item> result = new ArrayList<>();
        for (ResponseParser.Item item : allOrders) {
            if (item == null) continue;
            if (filter.types != null && !filter.types.isEmpty() && !filter.types.contains(item.nickname)) {
                continue;
            }
            // Each of the two status keys keeps only items that have a title: the first keeps
            // those with no button text, the second those with button text. Any other status
            // applies no status rule.
            if (PairDecoder.decodePair("", "").equals(filter.status)) {
                if (!item.hasTitle() || !android.text.TextUtils.isEmpty(item.buttonText)) continue;
            } else if (PairDecoder.decodePair("", "").equals(filter.status)) {
                if (!item.hasTitle() || android.text.TextUtils.isEmpty(item.buttonText)) continue;
            }
            if (filter.counts != null && !filter.counts.isEmpty()) {
                // When counts holds the special key, play counts above 3 always pass and counts of
                // 3 or less need an exact match; otherwise only exact matches pass. Example:
                // counts of "2" plus the key pass play counts 2 and 5 but reject 1.
                if (filter.counts.contains(PairDecoder.decodePair("", ""))) {
                    if (item.playCount <= 3 && !filter.counts.contains(String.valueOf(item.playCount))) continue;
                } else {
                    if (!filter.counts.contains(String.valueOf(item.playCount))) continue;
                }
            }
            if (filter.states != null && !filter.states.isEmpty()) {
                // Each of the three item flags excludes the item unless that flag's key is among
                // the selected states; an item with none of the flags passes.
                if (!filter.states.contains(PairDecoder.decodePair("", "")) && item.hasTitle()) continue;
                if (!filter.states.contains(PairDecoder.decodePair("", "")) && item.hasSubtitle()) continue;
                if (!filter.states.contains(PairDecoder.decodePair("", "")) && item.hasPriority()) continue;
            }
            result.add(item);
        }
        return result;
    }

    public final void filterAndShow(OrderFilter filter) {
        // Filters are ignored while the error view is showing, and an empty filter restores
        // allOrders through updateList.
        if (netErrorView != null && netErrorView.getVisibility() == View.VISIBLE) return;
        if (filter == null || filter.isEmpty()) {
            updateList(allOrders, false);
            return;
        }
        List<ResponseParser.Item> filtered = filterOrders(filter);
        // Only the adapter's items change. allOrders keeps the full list, so each new filter
        // starts from all the data.
        adapter.setItems(filtered);

        if (adapter.getItemCount() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            emptyTitleView.setVisibility(View.VISIBLE);
            netErrorView.setVisibility(View.GONE);
            loadFailed = false;
            recyclerView.setLoadingMoreEnabled(false);
            recyclerView.setNoMore(true);
        } else {
            emptyView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            recyclerView.setLoadingMoreEnabled(true);
            recyclerView.setNoMore(true);
            loadFailed = false;
        }
    }

    public void refreshList() {
        // Only sets the refreshing state and needRefresh; no request is sent here.
        recyclerView.setRefreshing(true);
        needRefresh = true;
    }

    public boolean isCalendarActive() {
        return calendarHeader != null && calendarHeader.isShowing();
    }

    private void reloadData() {
        requestData();
    }

    public final void adjustStatusBarHeight() {
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        // The height comes from ScreenUtil for this view and replaces the height set in the
        // layout.
        int statusBarHeightInsets = ScreenUtil.getInstance().getStatusBarHeight(statusBarView);
        params.height = statusBarHeightInsets;
        statusBarView.setLayoutParams(params);
    }

    public final void requestData() {
        ApiClient apiClient = new ApiClient();
        // The day to load comes from filter. Any exception thrown while casting or showing the
        // result sends it down the same error path as a failure.
        apiClient.queryWaitList(getActivity(), filter.getQueryDate(), new ReportCallback() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    recyclerView.refreshComplete();
                    List<ResponseParser.Item> list = (List<ResponseParser.Item>) obj;
                    updateList(list, false);
                } catch (Exception e) {
                    recyclerView.refreshComplete();
                    recyclerView.setNoMore(true);
                    updateList(null, true);
                }
            }

            @Override
            public void onFailure(String errno, String msg) {
                // Success and failure both end the refreshing state first, so the refresh
                // indicator never stays on.
                recyclerView.refreshComplete();
                recyclerView.setNoMore(true);
                updateList(null, true);
            }
        });
    }
}
