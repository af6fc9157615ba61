/*
 * Lists records of one of two types in an AppreciateSlowly list with pull-to-refresh and
 * load-more, requesting pages from AccountApi with type and date filters. The type is read from
 * the arguments in setArguments; initView binds the views, and initData, which needs those views,
 * creates the adapter and API and sets today's date filter. Each response is parsed into a
 * MediaQueue and handed to handleResult, which replaces or appends rows by loadState and moves
 * currentPage on only when a page brings at least 10 rows. Failures go to showError, and two RxBus
 * events retry while the network error layout is showing.
 */
package record;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import examination.male.via.AppreciateSlowly;

import app.config.AddressConfigManager;
import app.config.ReportCallback;

import hyh.ph.bn.R;

import injury.breathe.magazine.fighter.AcidHowever;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import very.therapy.bill.industry.YoursTheir;

import app.order6.DateUtils;
import app.account2.AccountApi;
import ui.drawrecord.DrawRecordAdapter;
import bus.RxBus;
import app.queue.MediaQueue;
import app.json.JsonUtils;
import app.base.BaseFragment;
import account.NetworkUtils;
import app.crypto.PairDecoder;

public class DepoRecordFragment extends BaseFragment implements AppreciateSlowly.LoadingListener {


    public AppreciateSlowly listView;
    public View emptyTitleLayout;
    public YoursTheir animView;


    public TextView emptyTitleView;

    public DrawRecordAdapter recordAdapter;
    public AccountApi recordApi;
    public AcidHowever netErrorLayout;

    public int defaultPage = 1;
    /**
     * Next page to request; it starts at defaultPage and handleResult advances it only after a
     * page of at least 10 rows.
     */
    public int currentPage = defaultPage;

    public boolean pullRefreshEnabled = true;//是否支持下拉
    public boolean loadMoreEnabled = true;//是否支持加载更多
    /**
     * 1 replaces the rows (refresh) and 2 appends them (load more); handleResult also replaces
     * whenever the adapter is empty.
     */
    public int loadState = 1;//加载还是刷新
    public Calendar calendar;
    public boolean noMore = false;
    public String dateText = "";


    /**
     * Filters sent with every page request; set by reloadWithParams.
     */
    public String searchType = "", searchDate = "";
    /**
     * 1 and 2 pick the request in requestPage; any other value sends no request.
     */
    public int recordType = 0;

    /**
     * setArguments is overridden below, so recordType is read back as soon as setArguments runs
     * here.
     */
    public static synchronized DepoRecordFragment newInstance(int recordType) {
        DepoRecordFragment fragment = new DepoRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PairDecoder.decodePair("", ""), recordType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onLoadMore() {
        // Set before the network check, so a result reached from this call appends rather than
        // replaces.
        loadState = 2;
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            // showError chooses its branch from currentPage, not from loadState.
            showError("");
            return;
        }
        try {
            // only request the next page while the last item is present
            if (recordAdapter.getRecord(recordAdapter.getItemCount() - (1)) != null) {
                requestPage(currentPage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initView() {
        listView = rootView.findViewById(R.id.list_view);
        emptyTitleLayout = rootView.findViewById(R.id.empty_title_layout);
        netErrorLayout = rootView.findViewById(R.id.net_error_layout);
        animView = rootView.findViewById(R.id.anim_view);
        animView.setImageSrc(R.mipmap.icon_anim_depo_pay);
        // A retry tap on the error layout goes through the same path as the RxBus retries.
        netErrorLayout.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNetErrorClick(v);
            }
        });
        emptyTitleView = rootView.findViewById(R.id.empty_title);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With both defaults true this only stores the flags; nothing on the list changes.
        configureFlags(loadMoreEnabled, pullRefreshEnabled);

    }

    @Override
    public void initData() {
        calendar = Calendar.getInstance();
        // Today's date, formatted by DateUtils, becomes the initial date filter.
        dateText = DateUtils.formatDate(calendar.getTime());
        recordApi = new AccountApi(getActivity());

        recordAdapter = new DrawRecordAdapter(getActivity(), listView, recordType);
        listView.setAdapter(recordAdapter);
        listView.setLoadingListener(this);
        // The list is reset before reloadWithParams starts the first load.
        listView.reset();
        reloadWithParams(DateUtils.formatDateByRange(2), dateText);
    }

    @Override
    public void initListener() {
        // A true Boolean on this event retries the load, but only while the error layout is
        // visible; it is observed on the main thread because the retry changes views.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Boolean.class).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Boolean>) aBoolean -> {
            try {
                if (aBoolean) {
                    if (netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                        onNetErrorClick(netErrorLayout);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));

        // Any Bundle on this event retries the same way, without looking at its contents.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Bundle>) bundle -> {
            try {
                if (netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                    onNetErrorClick(netErrorLayout);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again the list is told it is visible, as onResume also does.
        if (!hidden) {
            listView.onVisible();
        }
    }

    @Override
    public void onRefresh() {
        // Page and mode are reset before the network check, so a failure takes the first-page
        // branch of showError.
        currentPage = defaultPage;
        loadState = 1;
        if (!NetworkUtils.isCurrentNetworkReady()) {
            showError("");
            return;
        }

        listView.setLoadingMore(false);
        // A request is sent only while noMore is false.
        if (!noMore) {
            requestPage(currentPage);
        }
        // With pull refresh disabled, the list's pull gesture is turned off after the first
        // refresh.
        if (!pullRefreshEnabled) {
            listView.setPullRefreshEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        listView.onVisible();
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // Reading here fills recordType as soon as arguments are set; null args throw
        // NullPointerException.
        recordType = args.getInt(PairDecoder.decodePair("", ""));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_depo_ut_record_item;
    }


    /**
     * Only with network: hides the error layout, shows the animation and list, resets the list and
     * sets it refreshing.
     */
    public void onNetErrorClick(View v) {
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            return;
        }
        if (netErrorLayout != null) {
            netErrorLayout.setVisibility(View.GONE);
        }

        if (animView != null) {
            animView.setVisibility(View.VISIBLE);
        }
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
            listView.reset();
            listView.setRefreshing(true);
        }
    }

    public void reloadWithParams(String type, String date) {
        searchType = type;
        searchDate = date;
        // listView is null before initView; then only the filters are stored.
        if (listView != null) {
            // Scrolls to the top before refreshing so new results show from the first row.
            listView.scrollToPosition(0);
            listView.setRefreshing(true);
        }
    }

    public final void handleResult(MediaQueue dataList) {
        // Rows are replaced on a refresh or when the list is empty, and the empty layout is shown
        // when the replaced list has no rows.
        if (recordAdapter.getItemCount() <= 0 || loadState == 1) {
            recordAdapter.setRecords(dataList);
            listView.refreshComplete();
            if (recordAdapter.getItemCount() < (1)) {
                emptyTitleLayout.setVisibility(View.VISIBLE);
                netErrorLayout.setVisibility(View.GONE);
                animView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            } else {
                emptyTitleLayout.setVisibility(View.GONE);
                animView.setVisibility(View.GONE);
                netErrorLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        } else {
            // Load more appends and ends the load-more indicator.
            recordAdapter.appendRecords(dataList);
            listView.loadMoreComplete();
        }

        // Page size is 10: page 1 with 10 rows moves currentPage to 2, and page 2 with 4 rows sets
        // no more while currentPage stays 2.
        if (dataList.size() < 10) {
            listView.setNoMore(true);
        } else {
            listView.setNoMore(false);
            currentPage = currentPage + 1;
        }
    }

    public final void requestPage(int page) {
        if (recordType == 1) {
            // Type 1 uses requestWithParams with an extra empty argument; type 2 uses submitReport
            // with the same page and filters.
            recordApi.requestWithParams(activity, page, "", searchType, searchDate, new ReportCallback() {
                @Override
                public void onSuccess(Object object) {
                    MediaQueue newData = new MediaQueue();
                    String retJson = object.toString();
                    // Invalid JSON or a parse failure still reaches handleResult with an empty
                    // queue, so the list shows empty or stops loading more.
                    if (JsonUtils.isValidJson(retJson)) {
                        JSONObject jsonObject;

                        try {
                            jsonObject = new JSONObject(object.toString());
                            JSONArray array = jsonObject.optJSONArray(PairDecoder.decodePair("", ""));
                            JsonUtils.fillQueue(newData, array);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    handleResult(newData);
                }

                @Override
                public void onFailure(String name, String msg) {
                    showError(msg);
                }
            });
        } else if (recordType == 2) {
            recordApi.submitReport(activity, page, searchType, searchDate, new ReportCallback() {
                @Override
                public void onSuccess(Object object) {
                    MediaQueue newData = new MediaQueue();
                    String retJson = object.toString();
                    if (JsonUtils.isValidJson(retJson)) {
                        JSONObject jsonObject;

                        try {
                            jsonObject = new JSONObject(object.toString());
                            JSONArray array = jsonObject.optJSONArray(PairDecoder.decodePair("", ""));
                            JsonUtils.fillQueue(newData, array);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    handleResult(newData);
                }

                @Override
                public void onFailure(String name, String msg) {
                    showError(msg);
                }
            });
        }
    }

    public final void showError(String err) {
        // A first-page failure hides the list and shows the network error layout with imageUrl set
        // as its text; a later page ends loading and marks no more.
        if (currentPage == defaultPage) {
            listView.refreshComplete();
            listView.setNoMore(false);
            listView.setVisibility(View.GONE);
            if (netErrorLayout != null) {
                netErrorLayout.setTextValue2(AddressConfigManager.getInstance().imageUrl);
                netErrorLayout.setVisibility(View.VISIBLE);
            }
            emptyTitleLayout.setVisibility(View.GONE);
            animView.setVisibility(View.GONE);
        } else {
            listView.loadMoreComplete();
            listView.setNoMore(true);
        }
    }


    //设置是否支持上拉、下拉
    public void configureFlags(boolean loadMoreEnabled, boolean pullRefreshEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        this.pullRefreshEnabled = pullRefreshEnabled;
        // Only disabling load-more reaches the list here; pullRefreshEnabled takes effect in
        // onRefresh.
        if (listView != null) {
            if (!loadMoreEnabled) {
                listView.setLoadingMoreEnabled(false);
                listView.reset();
            }
        }
    }


}
