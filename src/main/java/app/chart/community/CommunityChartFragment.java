/*
 * Shows a paged list of community questions for one product inside a pull-to-refresh list, and
 * swaps between the list, an empty view, a network-error view and a loading animation. A refresh
 * resets currentPage to startPage, and load-more reuses currentPage. Both go through requestPage
 * and fetchPage, which post orderTitle with a page size of 10 and send the reply to showResult or
 * showLoadError. currentPage, loadType and loadingMore are shared by these paths, and showResult
 * advances currentPage only after a full page. The first refresh waits until the fragment is
 * visible and runs once, through initData or setUserVisibleHint, which clear firstLoad. initView
 * must run before initData, applyTheme or any loading, because they all use the views it finds.
 */
package app.chart.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import examination.male.via.RefreshRecyclerView;

import app.base.BaseFragment;
import app.config.AddressConfigManager;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.MainApplication;
import app.network.ApiService;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import account.NetworkUtils;
import account.ui.ChartConfig;
import community3.QuestionListAdapter;
import dialog.DialogUtil;
import cache.ActivityCache;
import bus.RxBus;
import app.ui.DialogClickListener;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.breathe.magazine.fighter.AcidHowever;
import injury.transform.advocate.DocumentMeterActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import very.therapy.bill.industry.YoursTheir;

public class CommunityChartFragment extends BaseFragment implements RefreshRecyclerView.LoadingListener {
    /**
     * Page size sent with every request; a reply shorter than this is treated as the last page.
     */
    private static final int PAGE_COUNT_LIMIT = 10;//每页展示数据条数
    public int queryId;//--产品ID
    public int sortType; //--排序类型
    /**
     * Handed to the adapter constructor in initData.
     */
    public String queryKey = PairDecoder.decodePair("", "");
    public int startPage = 1;
    /**
     * showLoadError compares currentPage with startPage to tell a first-page failure from a
     * load-more failure.
     */
    public int currentPage = startPage;
    public boolean loadMoreEnabled = true;
    public boolean refreshEnabled = true;
    /**
     * Read by showResult to choose between replacing and appending the adapter data.
     */
    public int loadType = 1; //加载类型：1-下拉刷新、2-加载更多
    public boolean nightMode;
    public boolean visibleToUser = false;
    /**
     * Set in requestPage and cleared in both request callbacks; onRefresh skips its request while
     * this is true, but onLoadMore does not check it.
     */
    public boolean loadingMore = false; //是否正在请求数据
    public String orderTitle = "";
    /**
     * Overwritten in onCreate by the boolean from the arguments, which is false if the key is
     * missing. It is cleared once the first refresh is started, and reloadData only stores new
     * values while it is still true.
     */
    public boolean firstLoad = true; //是否是第一次加载 默认是第一次加载
    public RefreshRecyclerView listView;//自定义的下拉刷新
    public View contentLayout;
    public TextView emptyTitle;
    public TextView emptySubtitle;
    public View emptyLayout;
    public ImageView questionView; //社区问答发布问题
    public QuestionListAdapter adapter;
    public AcidHowever netErrorLayout; //网络加载异常
    public YoursTheir animView; //Loading动画;

    /**
     * 静态工厂方法
     */
    public static synchronized CommunityChartFragment newInstance(int tabId, int sortType, boolean refreshTag) {
        CommunityChartFragment fragment = new CommunityChartFragment();
        Bundle args = new Bundle();
        args.putInt(PairDecoder.decodePair("", ""), tabId);
        args.putInt(PairDecoder.decodePair("", ""), sortType);
        args.putBoolean(PairDecoder.decodePair("", ""), refreshTag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 设置上拉下拉加载
     *
     * @param loadMoreEnabled 加载更多可用
     * @param refreshEnabled 刷新可用
     */
    public void setPullEnabled(boolean loadMoreEnabled, boolean refreshEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        this.refreshEnabled = refreshEnabled;
        if (listView != null && !loadMoreEnabled) {
            listView.setLoadingMoreEnabled(false);
            //不可加载更多时，一进来就隐藏FooterView
            listView.hideFooter();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chart4_community_item;
    }

    @Override
    public void initView() {
        contentLayout = rootView.findViewById(R.id.content_layout);
        listView = rootView.findViewById(R.id.list_view);
        emptyLayout = rootView.findViewById(R.id.empty_title_layout);
        netErrorLayout = rootView.findViewById(R.id.net_error_layout);
        netErrorLayout.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad(v);
            }
        });
        emptyTitle = rootView.findViewById(R.id.empty_title);
        emptySubtitle = rootView.findViewById(R.id.empty_subtitle);
        animView = rootView.findViewById(R.id.anim_view);
        questionView = rootView.findViewById(R.id.community_question_view);
        questionView.setVisibility(View.VISIBLE);
        questionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A real account opens the question page with orderTitle, and a demo account gets
                // a confirm dialog. Any other account type starts the login flow with the codes
                // 203 and 3.
                if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
                    ActivityManager.showCommunityQuestionActivity(getActivity(), 0, orderTitle);
                } else if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                    DialogUtil.showConfirmDialog(getActivity(), MainApplication.getAppString(R.string.change_real_account_title),
                        MainApplication.getAppString(R.string.btn_change_trade_real), new DialogClickListener() {
                            @Override
                            public void onClick(int btnId) {
                                // Looks up a cached activity by its simple class name plus
                                // HeMexican.mainNum. If found, it switches its tab and opens its
                                // drawer; the hosting activity is finished in either case.
                                DocumentMeterActivity activity = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                                if (activity != null) {
                                    activity.switchTab(PairDecoder.decodePair("", ""), "");
                                    activity.openDrawer();
                                }
                                getActivity().finish();
                            }
                        });
                } else {
                    ActivityManager.toLoginResult(getActivity(), 203, 3);
                }
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Applies flags that setPullEnabled may have stored before the list existed.
        setPullEnabled(loadMoreEnabled, refreshEnabled);
    }

    @Override
    public void initData() {
        nightMode = ChartConfig.nightMode;
        // The adapter is still null at this point, so the night mode reaches it through the
        // constructor below instead.
        applyTheme(nightMode);
        ParamMap dictItem = ProductManager.getInstance().getItemById(queryId);
        if (dictItem != null) {
            // orderTitle is the value fetchPage posts, so it stays empty if the product id is not
            // found.
            orderTitle = dictItem.getString(PairDecoder.decodePair("", ""));
        }
        adapter = new QuestionListAdapter(getActivity(), queryKey, nightMode);
        listView.setAdapter(adapter);
        listView.setLoadingListener(this);
        //隐藏listView加载更多时底部的菊花loading视图
        listView.hideFooter();
        // If the fragment is already visible, the first refresh starts now; otherwise
        // setUserVisibleHint starts it later.
        if (visibleToUser) {
            listView.setRefreshing(true);
            firstLoad = false;
        }
    }

    @Override
    public void initListener() {
        // Only a true online event retries, and only while the error view is showing. Exceptions
        // are printed so the subscription keeps running.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Boolean.class).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(@NonNull Boolean isOnline) {
                    try {
                        if (isOnline) {
                            if (netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                                retryLoad(netErrorLayout);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));

        // Any Bundle event on this key retries while the error view is visible, whatever the
        // bundle contains.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread())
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
        if (getArguments() != null) {
            queryId = getArguments().getInt(PairDecoder.decodePair("", ""), 0);
            sortType = getArguments().getInt(PairDecoder.decodePair("", ""), 14);
            firstLoad = getArguments().getBoolean(PairDecoder.decodePair("", ""));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses rootView if it already exists, so the views and list state survive the view being
        // created again.
        if (rootView == null) {
            super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            listView.onShow();
        }
    }

    @Override
    public void onRefresh() {
        currentPage = startPage;
        loadType = 1;
        if (!NetworkUtils.isCurrentNetworkReady()) {
            showLoadError("");
            return;
        }
        listView.setLoadingState(false);
        // Does not start a second request while one is in flight.
        if (!loadingMore) {
            requestPage(currentPage);
        }
        // Pull-to-refresh is disabled only after the refresh is under way, so a programmatic first
        // refresh still loads data when refreshEnabled is false.
        if (!refreshEnabled) {
            listView.setPullRefreshEnabled(false);
        }
    }

    @Override
    public void onLoadMore() {
        // currentPage is left unchanged, so a failure here normally has currentPage above
        // startPage and only ends the footer loading.
        loadType = 2;
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            showLoadError("");
            return;
        }
        try {
            // Requests the next page only if the last adapter item is non-null; any exception from
            // this check is dropped without a request.
            if (adapter.getItem(adapter.getItemCount() - 1) != null) {
                requestPage(currentPage);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 刷新、加载更多成功 业务处理
     */
    public final void showResult(MediaQueue result) {
        // An empty adapter or a refresh replaces the data, and the empty view is shown if nothing
        // came back. Otherwise the result is appended.
        if (adapter.getItemCount() <= 0 || loadType == 1) {//下拉刷新
            adapter.resetData(result);
            listView.refreshComplete();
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
        } else {//加载更多
            listView.setVisibility(View.VISIBLE);
            adapter.setData(result);
            listView.loadMoreComplete();
            if (result.size() < PAGE_COUNT_LIMIT) {
                listView.setNoMore(true);
            }
        }

        // A full page advances currentPage for the next load-more. Example: a refresh returning 10
        // items moves currentPage from 1 to 2, and a load-more that then returns 4 items sets
        // no-more and keeps currentPage at 2.
        if (result.size() < PAGE_COUNT_LIMIT) {//假如是最后一页
            listView.setNoMore(true);
        } else {
            listView.setNoMore(false);
            currentPage++;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored so that initData can tell whether to start loading right away.
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            // Becoming visible retries automatically if the network is back and the error view is
            // still up.
            if (NetworkUtils.isCurrentNetworkReady() && netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                retryLoad(netErrorLayout);
            }
            if (listView != null && firstLoad) {
                listView.setRefreshing(true);
                firstLoad = false;
            }
        }
    }

    /**
     * 请求失败
     */
    public final void showLoadError(String errMsg) {
        // On the first page, the whole list is replaced by the error view, which shows the asset
        // address text. On later pages, the footer is only marked as having no more.
        if (currentPage == startPage) {
            listView.refreshComplete();
            listView.setNoMore(false);
            netErrorLayout.setTextValue2(AddressConfigManager.getInstance().assetUrl);
            netErrorLayout.setVisibility(View.VISIBLE);
            animView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {//加载更多的异常显示
            listView.loadMoreComplete();
            listView.setNoMore(true);
        }
    }

    public void retryLoad(View view) {
        // Stops without changing any view when the network check fails.
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            return;
        }
        if (listView != null) {
            netErrorLayout.setVisibility(View.GONE);
            // The loading animation covers the list until a result or error switches views again.
            animView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            listView.hideFooter();
            listView.setRefreshing(true);
        }
    }

    /**
     * 主题变更
     */
    public void applyTheme(boolean nightMode) {
        // Every view used here comes from initView, so this must not run before it; the adapter is
        // updated only if it already exists.
        this.nightMode = nightMode;
        if (adapter != null) {
            adapter.setNightMode(nightMode);
        }
        if (nightMode) {
            contentLayout.setBackgroundColor(getResources().getColor(R.color.color_night_bg_dark));
            emptyTitle.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.theme_chart_empty2_night, 0, 0);
            emptyTitle.setTextColor(getResources().getColor(R.color.color_e));
            emptySubtitle.setTextColor(getResources().getColor(R.color.color_657081));
            animView.setImageSrc(R.mipmap.icon_anim_community_chart_night);
            netErrorLayout.errorTitleView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ef_default_wifiweek2_drak, 0, 0);
        } else {
            contentLayout.setBackgroundColor(getResources().getColor(R.color.color_e));
            emptyTitle.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.theme_chart_empty2, 0, 0);
            emptyTitle.setTextColor(getResources().getColor(R.color.color_b));
            emptySubtitle.setTextColor(getResources().getColor(R.color.color_c));
            animView.setImageSrc(R.mipmap.icon_anim_community_chart);
            netErrorLayout.errorTitleView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ef_default_wifiweek2, 0, 0);
        }
    }

    /**
     * 重载并切换新的sortType
     */
    public void reloadData(int orderId, int sortType) {
        // Stores the new product and sort type and refreshes orderTitle. Before the first load, it
        // only stores them, and the deferred first refresh then uses the new title.
        this.queryId = orderId;
        this.sortType = sortType;
        ParamMap dictItem = ProductManager.getInstance().getItemById(orderId);
        if (dictItem != null) {
            orderTitle = dictItem.getString(PairDecoder.decodePair("", ""));
        }
        if (firstLoad) return;
        netErrorLayout.setVisibility(View.GONE);
        animView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        listView.setRefreshing(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        listView.onShow();
    }

    public final void requestPage(int page) {
        // The flag is set before the request goes out, so an onRefresh arriving meanwhile does not
        // start a duplicate.
        loadingMore = true;
        fetchPage(page);
    }

    public final void fetchPage(final int page) {
        ApiService apiService = new ApiService();
        // Both callbacks clear loadingMore first so that a later refresh is not blocked.
        apiService.postPagedRequest(getActivity(), orderTitle, page, PAGE_COUNT_LIMIT, new ReportCallback() {
            @Override
            public void onSuccess(Object obj) {
                loadingMore = false;
                try {
                    MediaQueue result = (MediaQueue) obj;
                    // A null or non-MediaQueue reply leaves the views unchanged, because the cast
                    // failure is dropped.
                    if (result != null) {
                        showResult(result);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                loadingMore = false;
                showLoadError(errMsg);
                // The error views are always updated, but the toast appears only when the fragment
                // is resumed, visible, attached and the message is non-empty.
                if (isResumed() && isVisible() && getActivity() != null) {
                    if (!"".equals(errMsg)) {
                        showToast(errMsg);
                    }
                }
            }
        });
    }
}
