/*
 * Shows trade history records in a paged pull-to-refresh list, filtered by order type, product,
 * side, status and a date range. onRefresh goes back to the first page, and requestData sends the
 * filters and currentPage to tracker.getHistoryRecords. On success the JSON is parsed with Gson
 * into TradeRecordResponse, and onDataLoaded replaces or appends the rows and fills the host
 * activity's summary texts. On failure or with no network, emptyView is shown in place of the
 * list. The filter dialog is built after the first layout pass, and confirming it stores the
 * filters and refreshes; an RxBus event refreshes only while the empty view is showing.
 */
package app.history4;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.base.common.GTConfig;

import examination.male.via.AppreciateSlowly;

import app.config.AddressConfigManager;
import app.config.ReportCallback;

import hyh.ph.bn.R;

import injury.on.tube.jew.TradeRecordResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import very.gear.fabric.northern.YoungScoreActivity;
import very.therapy.container.social.OperateShell;

import app.order6.DateUtils;
import app.crypto.PairDecoder;
import app.MainApplication;
import app.filter2.RecordFilterDialog;
import divider.DividerDecoration;
import bus.RxBus;
import app.session.BaseApiClient;
import account.NetworkUtils;
import ui.BasePageFragment;

/**
 * Acts as the loading listener of the record list, so the list's pull and load-more actions call
 * onRefresh and onLoadMore here.
 */
public class HistoryRecordFragment extends BasePageFragment implements AppreciateSlowly.LoadingListener {

    public String key = PairDecoder.decodePair("", "");
    public int firstPage = 1;
    /**
     * Goes back to firstPage on refresh and moves forward in onDataLoaded only after a full page
     * arrives.
     */
    public int currentPage = 1;
    public app.history.HistoryAdapter historyAdapter;
    /**
     * 1 means refresh and 2 means load more; onDataLoaded uses it to choose between replacing and
     * appending rows.
     */
    public int requestType = 1;
    public AppreciateSlowly recordList;
    public OperateShell emptyView;
    public RecordFilterDialog filterDialog;
    public LinearLayoutManager layoutManager;
    public String orderType = "";
    public String productCode = "";
    public String side = "";
    public String status = "";
    public String filterStatus = "";
    /**
     * Reassigned to the latest page on each response, so it holds only the page just received.
     */
    public List<TradeRecordResponse.DataBeanX.DataBean> items = new ArrayList<>();
    public String startDate = "";
    public String endDate = "";
    public String selectedDate = "";
    public Calendar calendar;

    public static HistoryRecordFragment newInstance() {
        Bundle args = new Bundle();
        HistoryRecordFragment fragment = new HistoryRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history_record;
    }

    @Override
    public void initView() {
        // Runs on every onCreateView, so the date range is reset to today each time the view is
        // built, even though rootView is reused.
        calendar = Calendar.getInstance();
        selectedDate = DateUtils.formatDate(calendar.getTime());
        startDate = selectedDate;
        endDate = selectedDate;
    }

    @Override
    public void initData() {
        recordList = (AppreciateSlowly) rootView.findViewById(R.id.xrHistoryContent);
        emptyView = (OperateShell) rootView.findViewById(R.id.noMessageLayout);
        layoutManager = new LinearLayoutManager(getActivity());
        recordList.setLayoutManager(layoutManager);
        // orientation 1 is vertical
        DividerDecoration decoration = new DividerDecoration(activity, 1);
        decoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.custom_divider_5));
        recordList.addItemDecoration(decoration
        );
        historyAdapter = new app.history.HistoryAdapter(getActivity(), items);
        recordList.setAdapter(historyAdapter);
        recordList.setLoadingListener(this);
        // The list's refresh call runs first, and the filter dialog is built only on a posted
        // runnable, so it is created after the view is attached.
        recordList.refresh();
        recordList.post(new Runnable() {
            @Override
            public void run() {
                showFilterDialog();
            }
        });


    }

    @Override
    public void initListener() {
        // Bus events are delivered on the main thread; a refresh runs only while the empty view is
        // visible, and any exception is printed rather than thrown.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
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
        }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView is inflated once and reused, but initView and initData still run on every call,
        // creating a new adapter, divider and filter dialog each time.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null);
        }
        initView();
        initData();

        return rootView;
    }

    @Override
    public void onLoadMore() {
        // Set before the network check; without a network the load ends with an empty message, so
        // no text is shown.
        requestType = 2;
        //is no network ,so stop refresh
        if (!NetworkUtils.isCurrentNetworkReady()) {
            onLoadFinished("");
            return;
        }
        requestData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the dialog and drops the reference, so the next view build creates a new one.
        if (filterDialog != null) {
            filterDialog.dismiss();
            filterDialog = null;
        }
    }

    @Override
    public void onError() {

        onRefresh();
    }

    @Override
    public void onReady() {
        showNoNetwork();
    }

    @Override
    public void onRefresh() {

        // This first check shows a network tip and the no-network view; the readiness check below
        // only ends the loading state.
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            showNoNetwork();
            return;
        }
        requestType = 1;
        currentPage = firstPage;
        if (!NetworkUtils.isCurrentNetworkReady()) {
            onLoadFinished("");
            return;
        }

        // Load-more is turned off before the first page is requested.
        recordList.setLoadingMore(false);
        requestData();
    }

    public final void showNoNetwork() {

        if (emptyView != null && isAdded()) {
            emptyView.setVisibility(View.VISIBLE);
            // The button gets assetUrl for a real account and apiUrl for any other account type;
            // tapping it retries onRefresh.
            String spareUrl = GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL ? AddressConfigManager.getInstance().assetUrl : AddressConfigManager.getInstance().apiUrl;
            emptyView.setBtn(spareUrl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                }
            });
        }
        if (recordList != null) {
            recordList.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the no-data picture and title with the button hidden, in place of the list.
     */
    public final void showEmptyState() {
        if (emptyView != null) {
            emptyView.setImageResource(R.mipmap.theme_empty1_position);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setBtnVisibility(View.GONE);
            emptyView.setEmptyTitle(MainApplication.getAppString(R.string.home_trade_news_no_data));
        }
        if (recordList != null) {
            recordList.setVisibility(View.GONE);
        }

    }

    public void onFilterClick(View v) {
        if (filterDialog == null) {
            showFilterDialog();
        }
        // Builds the dialog on first use, then shows it if it is not already showing.
        if (!filterDialog.isShowing()) {
            filterDialog.show();
        }
    }

    public void showFilterDialog() {
        // A new dialog is built on each call, in place of the previous one.
        filterDialog = new RecordFilterDialog(getActivity(), 2);
        filterDialog.setOnFilterListener(new RecordFilterDialog.OnFilterConfirmListener() {
            @Override
            public void onConfirm(String type, String buy, String sell, String newStatus, String pdtCode) {
                // Stores the confirmed filters and reloads from the first page.
                orderType = type;
                productCode = pdtCode;
                side = buy;
                filterStatus = newStatus;
                onRefresh();
            }
        });


    }

    public void setDateRange(String start, String end) {
        startDate = start;
        endDate = end;
        // Scrolls back to the top before reloading from page 1 with the new range.
        recordList.scrollToPosition(0);
        onRefresh();
    }

    public final void onDataLoaded(final TradeRecordResponse allHistoryRecord) {

        items = allHistoryRecord.getData().getData();
        // Rows are appended only when the adapter already has rows and this is a load-more; a
        // refresh, or any response while the adapter is empty, replaces all rows.
        if (historyAdapter.getItemCount() > 0 && requestType != 1) {
            historyAdapter.addItems(items);
            recordList.loadMoreComplete();
            if (items.size() < 10) {

                recordList.setNoMore(true);
            }

        } else {
            recordList.setVisibility(View.VISIBLE);
            historyAdapter.setItems(items);
            recordList.refreshComplete();
            // An empty replace hides the activity's summary layout and shows the empty state;
            // otherwise the list is shown and the summary is filled.
            if (historyAdapter.getItemCount() < 1) {

                ((YoungScoreActivity) getActivity()).summaryLayout.setVisibility(View.GONE);
                showEmptyState();

            } else {
                recordList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                //add allTrade profit summary
                showSummary(allHistoryRecord);
            }

        }
        //<每页显示的数据
        if (items.size() < 10) {
            recordList.setNoMore(true);
            recordList.setNoMore(true);
        } else {
            // Ten is the full-page size. For example, 10 items keep load-more on and move
            // currentPage from 1 to 2, while 7 items turn it off and leave the page unchanged.
            recordList.setNoMore(false);
            currentPage++;
        }
    }

    /**
     * Each summary line is a label, a separator and the value. Its color depends on whether the
     * value contains a given substring, with the two colors swapped under the other color
     * preference.
     */
    public final void showSummary(TradeRecordResponse allHistoryRecord) {
        ((YoungScoreActivity) getActivity()).summaryLayout.setVisibility(View.VISIBLE);

        String totalProfit = allHistoryRecord.getData().getTotalProfit();
        String totalProfitStr = MainApplication.getAppString(R.string.all_winloss) + PairDecoder.decodePair("", "") + allHistoryRecord.getData().getTotalProfit();
        int totalProfitColor;
        if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
            totalProfitColor = totalProfit.contains(PairDecoder.decodePair("", "")) ? R.color.color_FB2E3B : R.color.color_3EB87D;
        } else {
            totalProfitColor = totalProfit.contains(PairDecoder.decodePair("", "")) ? R.color.color_3EB87D : R.color.color_FB2E3B;
        }
        SpannableString totalProfitStrSpannableString = new SpannableString(totalProfitStr);
        // The color span covers from character 5 to the end; for a 12-character string, that is
        // characters 5 to 11.
        totalProfitStrSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(totalProfitColor)), 5, totalProfitStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ((YoungScoreActivity) getActivity()).profitText.setVisibility(View.VISIBLE);
        ((YoungScoreActivity) getActivity()).profitText.setText(totalProfitStrSpannableString);


        ((YoungScoreActivity) getActivity()).lotText.setVisibility(View.VISIBLE);
        ((YoungScoreActivity) getActivity()).lotText.setText(MainApplication.getAppString(R.string.closs_all_lot) + allHistoryRecord.getData().getTotalTradeVolume() + MainApplication.getAppString(R.string.order_trade_lot_unit));

        //Interest
        String totalSwap = allHistoryRecord.getData().getTotalSwap();
        String totalSwapStr = MainApplication.getAppString(R.string.all_lixi) + PairDecoder.decodePair("", "") + allHistoryRecord.getData().getTotalSwap();
        int totalSwapColor;
        if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
            totalSwapColor = totalSwap.contains(PairDecoder.decodePair("", "")) ? R.color.color_FB2E3B : R.color.color_3EB87D;
        } else {
            totalSwapColor = totalSwap.contains(PairDecoder.decodePair("", "")) ? R.color.color_3EB87D : R.color.color_FB2E3B;
        }
        // Built in the same way as the total profit line, from character 5 to the end.
        SpannableString totalSwapSpannableString = new SpannableString(totalSwapStr);
        totalSwapSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(totalSwapColor)), 5, totalSwapStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ((YoungScoreActivity) getActivity()).swapText.setVisibility(View.VISIBLE);
        ((YoungScoreActivity) getActivity()).swapText.setText(totalSwapSpannableString);


    }

    public final void onLoadFinished(String info) {
        // On the first page, the refresh ends and the empty state is shown; on later pages,
        // load-more ends and no further pages are offered.
        if (currentPage == firstPage) {
            recordList.refreshComplete();
            recordList.setNoMore(false);
            showEmptyState();
        } else {
            recordList.loadMoreComplete();
            recordList.setNoMore(true);
        }
        // A message is shown only when it is non-empty and the fragment is still added.
        if (isAdded() && !"".equals(info)) {
            showLoading2(info);
        }
    }

    public final void requestData() {
        // Sends the current page together with every stored filter and the date range.
        tracker.getHistoryRecords(currentPage, orderType, productCode, side, startDate, endDate, filterStatus, new ReportCallback() {
            @Override
            public void onSuccess(final Object response) {

                try {
                    // Any exception while parsing or handling the response shows the empty state.
                    TradeRecordResponse allHistoryRecord = BaseApiClient.gson.fromJson(response.toString(), TradeRecordResponse.class);
                    onDataLoaded(allHistoryRecord);
                } catch (Exception e) {
                    showEmptyState();
                }
            }

            @Override
            public void onFailure(String s, String error) {
                // A failure shows the no-network view only while the fragment is added.
                if (isAdded()) {
                    showNoNetwork();
                }
            }

        });
    }


}
