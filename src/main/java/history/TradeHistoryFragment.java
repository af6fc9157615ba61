/*
 * Shows a paged, pull-to-refresh list of funding records for a date range and for a filter chosen
 * in a popup, and writes income and expense totals into the host activity. onCreateView runs
 * initView, which sets both dates to today, then initData, which wires the list and starts the
 * first refresh. onRefresh resets to the first page, requestRecords fetches the current page, and
 * handleData either replaces or appends the results, advancing the page only when a full page of
 * 10 arrives. The page and loadMode fields carry that state between refresh, load-more and failure
 * handling, and the summary casts require the host to be a YoungScoreActivity.
 */
package history;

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

import funding.FundingDetailsPopup;

import app.MainApplication;
import app.config.AddressConfigManager;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.funding.details.FundingDetailsAdapter;
import app.order6.DateUtils;
import app.session.BaseApiClient;
import ui.BasePageFragment;

import account.NetworkUtils;
import bus.RxBus;
import divider.DividerDecoration;

import hyh.ph.bn.R;

import injury.roof.accident.amazing.QuarterYellow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import very.gear.fabric.northern.YoungScoreActivity;
import very.therapy.container.social.OperateShell;

public class TradeHistoryFragment extends BasePageFragment implements AppreciateSlowly.LoadingListener {
    public AppreciateSlowly historyList;
    public OperateShell emptyView;
    public LinearLayoutManager layoutManager;
    public FundingDetailsAdapter adapter;
    public FundingDetailsPopup filterDialog;
    public String requestTag = PairDecoder.decodePair("", "");
    /**
     * Page numbers start at 1; page holds the next page to request, and onRefresh resets it while
     * only handleData advances it.
     */
    public int firstPage = 1;
    public int page = firstPage;
    // 1 = refresh, 2 = load more
    public int loadMode = 1;
    /**
     * The two values from the popup's selection, sent with every request and empty until a choice
     * is made.
     */
    public String filterStart = "";
    public String filterEnd = "";
    /**
     * Date range sent with every request; initView sets both ends to today and applyFilter
     * replaces them.
     */
    public String startDate = "";
    public String endDate = "";
    /**
     * After each response this holds only that response's page, not the accumulated list.
     */
    public List<QuarterYellow.DataBeanX.DataBean> records = new ArrayList<>();
    public Calendar calendar;
    public String selectedDate = "";

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static TradeHistoryFragment newInstance() {
        Bundle args = new Bundle();

        TradeHistoryFragment fragment = new TradeHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history_record;
    }

    @Override
    public void initView() {
        // Runs on every onCreateView, so a recreated view resets the date range to today while any
        // popup selection is kept.
        calendar = Calendar.getInstance();
        selectedDate = DateUtils.formatDate(calendar.getTime());
        startDate = selectedDate;
        endDate = selectedDate;
    }

    @Override
    public void initData() {
        historyList = ((AppreciateSlowly) rootView.findViewById(R.id.xrHistoryContent));
        emptyView = ((OperateShell) rootView.findViewById(R.id.noMessageLayout));
        layoutManager = new LinearLayoutManager(getActivity());
        historyList.setLayoutManager(layoutManager);
        // 添加分割线
        DividerDecoration divider = new DividerDecoration(activity, 1);
        divider.setDrawable(ContextCompat.getDrawable(activity, R.drawable.custom_divider_5));
        historyList.addItemDecoration(divider);
        adapter = new FundingDetailsAdapter(getActivity(), records);
        historyList.setAdapter(adapter);
        // The fragment receives the list's refresh and load-more callbacks, so refresh() here ends
        // up in onRefresh for the first load.
        historyList.setLoadingListener(this);
        historyList.refresh();
        // The filter popup is built in a posted task, after the current main-thread work finishes.
        historyList.post(new Runnable() {
            @Override
            public void run() {
                createFilterDialog();
            }
        });
    }

    @Override
    public void initListener() {
        // Reloads on a bus event under a decoded key, delivered on the main thread, but only while
        // the empty or error view is visible, so a populated list is not reset.
        addDisposable(RxBus.getInstance().observeEvent(
                PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        try {
                            if (emptyView != null
                                    && emptyView.getVisibility() == View.VISIBLE) {
                                onRefresh();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // An existing root view is reused, but initView and initData still run again each time.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null);
        }
        initView();
        initData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Only drops the popup reference; showFilterDialog builds a new one on demand.
        if (filterDialog != null) {
            filterDialog = null;
        }
    }

    public void createFilterDialog() {
        filterDialog = new FundingDetailsPopup(getActivity());
        // A selection stores both values and reloads from the first page.
        filterDialog.setListener(new FundingDetailsPopup.FundingSelectionListener() {
            @Override
            public void onSelected(String coin, String status) {
                filterStart = coin;
                filterEnd = status;
                onRefresh();
            }
        });
    }

    /**
     * Builds the popup lazily when onDestroyView has cleared it, and does not show it a second
     * time while it is already open.
     */
    public void showFilterDialog(View view) {
        if (filterDialog == null) {
            createFilterDialog();
        }
        if (!filterDialog.isShowing()) {
            filterDialog.show();
        }
    }

    @Override
    public void onRefresh() {
        // When the network check fails, the error view with its retry button is shown and the
        // paging state is left as it was.
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            showErrorView();
            return;
        }
        // Page and mode are reset before the second check, so a failure there counts as a
        // first-page failure and shows the empty state.
        page = firstPage;
        loadMode = 1;
        if (!NetworkUtils.isCurrentNetworkReady()) {
            handleLoadFailure("");
            return;
        }
        // Clears any load-more in progress before fetching the first page.
        historyList.setLoadingMore(false);
        requestRecords();
    }

    public final void requestRecords() {
        // Sends the page, both filter values and the date range. On success the JSON is parsed
        // with the shared Gson, and any exception from parsing or from handleData shows the empty
        // state.
        tracker.getHistoryRecords(page, filterStart, filterEnd,startDate,endDate,new ReportCallback() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    QuarterYellow bean = BaseApiClient.gson.fromJson(obj.toString(), QuarterYellow.class);
                    handleData(bean);
                } catch (Exception e) {
                    showEmptyState();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // A request failure shows the error view only while the fragment is attached.
                if (isAdded()) {
                    showErrorView();
                }
            }
        });
    }

    public final void handleData(QuarterYellow bean) {
        records = bean.getData().getData();
        // Results are appended only in load-more mode when the adapter already has items; a
        // refresh, or a load-more into an empty adapter, replaces the list.
        if (adapter.getItemCount() > 0 && loadMode != 1) {
            adapter.addItems(records);
            historyList.loadMoreComplete();
            if (records.size() < 10) {
                historyList.setNoMore(true);
            }
        } else {
            historyList.setVisibility(View.VISIBLE);
            adapter.replaceItems(records);
            historyList.refreshComplete();
            // An empty result on this path hides the host's summary block.
            if (adapter.getItemCount() < 1) {
                showEmptyState();
                ((YoungScoreActivity)getActivity()).summaryLayout.setVisibility(View.GONE);
            } else {
                historyList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                showSummary(bean);
            }
        }
        // Fewer than 10 items ends paging, and a full page advances page: page 1 returning 10
        // items makes the next load-more ask for page 2, while 7 items leaves page at 1 and
        // disables load-more.
        if (records.size() < 10) {
            historyList.setNoMore(true);
            historyList.setNoMore(true);
        } else {
            historyList.setNoMore(false);
            page++;
        }
    }

    /**
     * Makes the summary block and both total views visible in the host activity, then fills them
     * from the response totals.
     */
    public final void showSummary(QuarterYellow bean) {
        ((YoungScoreActivity) getActivity()).summaryLayout.setVisibility(View.VISIBLE);
        ((YoungScoreActivity) getActivity()).incomeView.setVisibility(View.VISIBLE);
        ((YoungScoreActivity) getActivity()).expenseView.setVisibility(View.VISIBLE);
        ((YoungScoreActivity) getActivity()).incomeView.setText(MainApplication.getAppString(R.string.all_price_in)
                + PairDecoder.decodePair("", "") + bean.getData().getTotalIncome());
        String totalSum = bean.getData().getTotalExpenditure();
        String str = MainApplication.getAppString(R.string.all_price_out)
                + PairDecoder.decodePair("", "") + bean.getData().getTotalExpenditure();
        // The expense color defaults to the green resource. It turns red when the color preference
        // matches a decoded value and the total contains a decoded marker, or when the preference
        // differs and the total lacks that marker.
        int rise = R.color.color_3EB87D;
        if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
            if (totalSum.contains(PairDecoder.decodePair("", ""))) {
                rise = R.color.color_FB2E3B;
            }
        } else {
            if (!totalSum.contains(PairDecoder.decodePair("", ""))) {
                rise = R.color.color_FB2E3B;
            }
        }
        // The color span runs from index 5 to the end, so the first five characters keep the
        // default color; the text must be at least five characters long or setSpan throws.
        SpannableString spannableString = new SpannableString(str);
        //设置指定位置textview的前景色
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(rise)),
                5, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ((YoungScoreActivity) getActivity()).expenseView.setText(spannableString);
    }

    /**
     * A failure on the first page ends the refresh, re-enables load-more and shows the empty
     * state; a failure on a later page ends the load-more and stops further paging.
     */
    public final void handleLoadFailure(String errMsg) {
        if (page == firstPage) {
            historyList.refreshComplete();
            historyList.setNoMore(false);
            showEmptyState();
        } else {
            historyList.loadMoreComplete();
            historyList.setNoMore(true);
        }
        // A toast appears only while attached and only for a non-empty message; every call in this
        // class passes an empty message.
        if (isAdded()) {
            if (!"".equals(errMsg)) {
                showToast(errMsg);
            }
        }
    }

    /**
     * The null checks let this run before initData has bound the views.
     */
    public final void showEmptyState() {
        if (emptyView != null) {
            emptyView.setImageResource(R.mipmap.theme_empty1_position);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setBtnVisibility(View.GONE);
            emptyView.setEmptyTitle(MainApplication.getAppString(R.string.home_trade_news_no_data));
        }
        if (historyList != null) {
            historyList.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the error view with a retry button that reruns onRefresh; the button's first argument
     * is assetUrl for real accounts and apiUrl otherwise.
     */
    public final void showErrorView() {
        if (emptyView != null && isAdded()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setBtn(
                    (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) ?
                            AddressConfigManager.getInstance().assetUrl :
                            AddressConfigManager.getInstance().apiUrl,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRefresh();
                        }
                    });
        }
        if (historyList != null) {
            historyList.setVisibility(View.GONE);
        }
    }

    /**
     * While attached, this callback only shows the error view.
     */
    @Override
    public void onReady() {
        if (isAdded()) {
            showErrorView();
        }
    }

    /**
     * While attached, this callback reloads from the first page.
     */
    @Override
    public void onError() {
        if (isAdded()) {
            onRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // page keeps the value handleData advanced it to, so the next page is requested; without
        // network handleLoadFailure decides the outcome by checking page.
        loadMode = 2;
        if (!NetworkUtils.isCurrentNetworkReady()) {
            handleLoadFailure("");
            return;
        }
        requestRecords();
    }

    /**
     * Sets the new date range, scrolls back to the top and reloads from page 1.
     */
    public void applyFilter(String start, String end) {
        this.startDate = start;
        this.endDate = end;
        historyList.scrollToPosition(0);
        onRefresh();
    }

}
