/*
 * Shows a paged, pull-to-refresh list of analysis entries for one product, fetched with
 * ApiClient.queryPaged using the product's name. newInstance stores the product index, page size
 * and pending-refresh flag as arguments, which onCreate reads back. Loading starts through
 * listView.setRefreshing(true). The fragment is the list's loading listener, so onRefresh and
 * onLoadMore call loadPage, whose request callback ends in onPageLoaded or showError. Those two
 * switch which of the list, the empty layout, animView and the error layout is visible.
 * currentPage advances only after a full page, and needRefresh holds back the first refresh until
 * the fragment is visible.
 */
package app.chart.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import examination.male.via.RefreshRecyclerView;

import hyh.ph.bn.R;

import injury.breathe.magazine.fighter.AcidHowever;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import very.therapy.bill.industry.YoursTheir;

import account.NetworkUtils;
import account.ui.ChartConfig;
import app.analysis.ui.AnalysisListAdapter;
import app.api.ApiClient;
import app.base.BaseFragment;
import app.config.AddressConfigManager;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import bus.RxBus;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;

public class ChartAnalysisFragment extends BaseFragment implements RefreshRecyclerView.LoadingListener {
    public View contentLayout;
    public RefreshRecyclerView listView;
    public View emptyLayout;
    public AcidHowever netErrorLayout;
    public YoursTheir animView;
    public TextView emptyTitleView;

    public AnalysisListAdapter adapter;

    /**
     * Page numbers start at 1, and currentPage is the next page to request.
     */
    public int firstPage = 1;
    public int currentPage = firstPage;

    public boolean pullRefreshEnabled = true;
    public boolean loadMoreEnabled = true;

    /**
     * 1 means a refresh that replaces the list and 2 means load-more that appends; onPageLoaded
     * chooses its branch from this value.
     */
    public int loadMode = 1;
    public boolean visibleToUser = false;

    public int pageSize;
    public int itemIndex;
    /**
     * Set while a request is outstanding. onRefresh skips starting a second request while it is
     * true.
     */
    public boolean loading = false;
    public String itemName = "";
    /**
     * True while the first refresh is still pending. It is cleared as soon as that refresh is
     * started, from initData or setUserVisibleHint.
     */
    public boolean needRefresh = true;
    public boolean nightMode;

    /**
     * onCreate reads these arguments back with defaults 0, 14 and false.
     */
    public static synchronized ChartAnalysisFragment newInstance(int itemIndex,
                                                                 int pageSize, boolean needRefresh) {
        ChartAnalysisFragment fragment = new ChartAnalysisFragment();
        Bundle args = new Bundle();
        args.putInt(PairDecoder.decode("", ""), itemIndex);
        args.putInt(PairDecoder.decode("", ""), pageSize);
        args.putBoolean(PairDecoder.decode("", ""), needRefresh);
        fragment.setArguments(args);

        return fragment;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        // The adapter is still null during the first call from initView, which instead passes
        // nightMode to the adapter's constructor.
        if (adapter != null)
            adapter.setNightMode(nightMode);
        // The views below are dereferenced without null checks, so this must run only after
        // initView has found them.
        if (nightMode) {
            contentLayout.setBackgroundColor(getResources().getColor(R.color.color_night_bg_dark));
            emptyTitleView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.theme_chart_empty2_night, 0, 0);
            emptyTitleView.setTextColor(getResources().getColor(R.color.color_e));

            animView.setImageSrc(R.mipmap.icon_anim_chart_analytics_night);
            netErrorLayout.errorTitleView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ef_default_wifiweek2_drak, 0, 0);
        } else {
            contentLayout.setBackgroundColor(getResources().getColor(R.color.color_e));
            emptyTitleView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.theme_chart_empty2, 0, 0);
            emptyTitleView.setTextColor(getResources().getColor(R.color.color_b));

            animView.setImageSrc(R.mipmap.icon_anim_chart_analytics);
            netErrorLayout.errorTitleView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ef_default_wifiweek2, 0, 0);
        }
    }
    public void setListEnabled(boolean loadMoreEnabled, boolean pullRefreshEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        this.pullRefreshEnabled = pullRefreshEnabled;
        // This only ever turns load-more off. Turning it back on does not re-enable the list here,
        // and pullRefreshEnabled is only stored until onRefresh applies it.
        if (listView != null && !loadMoreEnabled) {
            listView.setLoadingMoreEnabled(false);
            listView.reset();
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_chart4_analysis;
    }

    @Override
    public void initView() {
        contentLayout = rootView.findViewById(R.id.content_layout);
        listView = rootView.findViewById(R.id.list_view);
        emptyLayout = rootView.findViewById(R.id.empty_title_layout);
        netErrorLayout = rootView.findViewById(R.id.net_error_layout);
        netErrorLayout.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryLoad(view);
            }
        });
        emptyTitleView = rootView.findViewById(R.id.empty_title);
        animView= rootView.findViewById(R.id.anim_view);

        listView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Copies the static flag once, so each new view tree takes the mode current at creation.
        nightMode =      ChartConfig.nightMode;
        setNightMode(nightMode);
        setListEnabled(loadMoreEnabled, pullRefreshEnabled);

        adapter = new AnalysisListAdapter(getActivity(), nightMode);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        ParamMap product = ProductManager.getInstance().getItemById(itemIndex);
        // If the product is not found, itemName keeps its previous value, initially "".
        if (product != null)
            itemName = product.getString(PairDecoder.decode("", ""));
        listView.setLoadingListener(this);
        listView.reset();
        // If the fragment is already visible, the first refresh starts now, and clearing
        // needRefresh keeps setUserVisibleHint from starting a second one.
        if (visibleToUser) {
            listView.setRefreshing(true);
            needRefresh = false;
        }
    }

    @Override
    public void initListener() {
        // Both subscriptions are registered through addDisposable. A true Boolean event, or any
        // Bundle event on the second key, retries loading only while the error layout is showing.
        addDisposable(RxBus.getInstance()
                .observeEvent(PairDecoder.decode("", ""), Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) {
                        try {
                            if (aBoolean) {
                                if (netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                                    retryLoad(netErrorLayout);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        addDisposable(RxBus.getInstance()
                .observeEvent(PairDecoder.decode("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        try {
                            if (netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                                retryLoad(netErrorLayout);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults are product index 0, page size 14, and no pending refresh when the key is
        // absent.
        if (getArguments() != null) {
            itemIndex = getArguments().getInt(PairDecoder.decode("", ""), 0);
            pageSize = getArguments().getInt(PairDecoder.decode("", ""), 14);
            needRefresh = getArguments().getBoolean(PairDecoder.decode("", ""));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the base class only when no root view exists yet; on later calls the
        // same view tree is returned unchanged.
        if (rootView == null)
            super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onRefresh() {
        // Page and mode are reset before the network check, so showError sees the first page and
        // shows the full error layout.
        currentPage = firstPage;
        loadMode = 1;
        if (!NetworkUtils.isCurrentNetworkReady()) {
            showError("");
            return;
        }


        listView.setFooterVisible(false);

        if (!loading) {
            loadPage(currentPage);
        }
        // Pull-to-refresh is turned off only after a refresh has run, so the initial refresh
        // started from code still loads when the flag is false.
        if (!pullRefreshEnabled)
            listView.setPullRefreshEnabled(false);
    }

    @Override
    public void onLoadMore() {
        loadMode = 2;
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            showError("");
            return;
        }
        try {
            // Requests currentPage, which onPageLoaded has already moved past the last full page.
            // Any exception from the item lookup is ignored, and then no request is made.
            if (adapter.getItem(adapter.getItemCount() - 1) != null) {
                loadPage(currentPage);
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        listView.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;

        // This can be called before views exist, hence the null checks on netErrorLayout and
        // listView.
        if (visibleToUser) {
            if (NetworkUtils.isCurrentNetworkReady()
                    && netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                retryLoad(netErrorLayout);
            }
            if (listView != null && needRefresh) {
                listView.setRefreshing(true);
                needRefresh = false;
            }
        }
    }

    public void reloadWithItem(int itemIndex, int pageSize) {
        this.itemIndex = itemIndex;
        this.pageSize = pageSize;
        ParamMap product = ProductManager.getInstance().getItemById(itemIndex);
        if (product != null)
            itemName = product.getString(PairDecoder.decode("", ""));
        // If the first refresh already ran, the views are reset to the loading state and a new
        // refresh starts. Otherwise the pending needRefresh path loads the new product later.
        if (!needRefresh) {
            netErrorLayout.setVisibility(View.GONE);
            animView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            listView.setRefreshing(true);
        }
    }

    public void retryLoad(View view) {
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            return;
        }

        // Hides the error, empty and list views, shows animView, and starts a fresh refresh from
        // the first page through onRefresh.
        if (listView != null) {
            netErrorLayout.setVisibility(View.GONE);
            animView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            listView.reset();
            listView.setRefreshing(true);
        }
    }

    public final void loadPage(final int page) {
        // Set before the request; both callback paths in requestPage clear it again.
        loading = true;
        requestPage(page);
    }

    public final void onPageLoaded(MediaQueue items) {
        // Appends only when items are already shown and the mode is load-more. A refresh, or any
        // load into an empty adapter, replaces the list.
        if ((adapter.getItemCount() > 0) && (loadMode != 1)) {
            adapter.addItems(items);
            listView.loadMoreComplete();

            if (items.size() < 10) {
                listView.setNoMore(true);
            }
        } else {
            adapter.setItems(items);
            listView.refreshComplete();

            // A refresh that returns zero items shows the empty layout instead of the list.
            if (adapter.getItemCount() < 1) {
                netErrorLayout.setVisibility(View.GONE);
                animView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                netErrorLayout.setVisibility(View.GONE);
                animView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }

        // A page with fewer than 10 items is the last one
        if (items.size() < 10) {
            listView.setNoMore(true);
        } else {
            listView.setNoMore(false);
            // Example: a refresh returns 10 items, so noMore is false and currentPage goes from 1
            // to 2. A later load-more of page 2 returns 4 items, which are appended, noMore
            // becomes true, and currentPage stays 2.
            currentPage++;
        }
    }

    public final void showError(String msg) {
        // currentPage still equals firstPage when no full page has loaded yet. A failure then
        // replaces everything with the error layout showing the CDN address, while a later
        // load-more failure only ends loading and marks the list finished.
        if (currentPage == firstPage) {
            listView.refreshComplete();
            listView.setNoMore(false);

            netErrorLayout.setTextValue2(AddressConfigManager.getInstance().cdnUrl);
            netErrorLayout.setVisibility(View.VISIBLE);
            animView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
            listView.loadMoreComplete();
            listView.setNoMore(true);
        }
    }

    public final void requestPage(final int page) {
        // A new client is used per request, with the current itemName and page. A product switch
        // therefore takes effect on the next request.
        ApiClient apiClient = new ApiClient();
        apiClient.queryPaged(getActivity(), itemName, page, new ReportCallback() {
            @Override
            public void onSuccess(Object data) {
                // Cleared before processing the data. If the data is null or not a MediaQueue,
                // nothing else happens and the views are left as they were.
                loading = false;
                try {
                    MediaQueue items = (MediaQueue) data;
                    if (items != null)
                        onPageLoaded(items);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                // Failure also clears loading, then lets showError choose between the full error
                // layout and ending load-more based on currentPage.
                loading = false;
                showError(errMsg);
            }
        });
    }
}
