/*
 * Shows a paged list of community items for one source id, loading pages through ApiService into a
 * pull-to-refresh list. The list calls onRefresh and onLoadMore, and both call requestPage. Its
 * callback hands each page to renderPage, which replaces or appends data and advances currentPage.
 * The shared fields currentPage, loadState and loadingInFlight tie each request to how its reply
 * is drawn. Network errors swap the list for an error layout, and retryLoad, visibility changes
 * and two bus events bring the list back.
 */
package community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import examination.male.via.AppreciateSlowly;

import app.config.AddressConfigManager;
import app.config.ReportCallback;
import app.base.BaseFragment;
import app.crypto.PairDecoder;
import bus.RxBus;
import app.network.ApiService;
import app.params.ParamMap;
import app.queue.MediaQueue;
import account.NetworkUtils;
import community.news.CommunityNewsAdapter;
import ui.listener.AccountSelectListener;

import hyh.ph.bn.R;

import injury.breathe.magazine.fighter.AcidHowever;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import very.therapy.bill.industry.YoursTheir;

public class CommunityFragment extends BaseFragment implements AppreciateSlowly.LoadingListener {

    public AppreciateSlowly listView;
    public View emptyTitleLayout;
    public YoursTheir animView;
    public AcidHowever netErrorLayout;

    public CommunityNewsAdapter adapter;
    /**
     * currentPage starts at firstPage and is advanced only by renderPage, after a page of 10 or
     * more items; showLoadError compares the two to tell a first-page failure from a load-more
     * one.
     */
    public int firstPage = 1;
    public int currentPage = 1;
    public boolean pullRefreshEnabled = true;
    public boolean loadMoreEnabled = true;//是否允许加载更多
    /**
     * Set by onRefresh and onLoadMore before each request, and read by renderPage to choose
     * between replacing and appending.
     */
    public int loadState = LOAD_STATE_PULL;
    /**
     * Mirrors setUserVisibleHint so that initData, which may run later, knows whether to start
     * refreshing at once.
     */
    public boolean visibleToUser = false;

    private static final int LOAD_STATE_PULL = 1;//下拉刷新
    private static final int LOAD_STATE_MORE = 2;//加载更多
    public String sourceId;
    /**
     * Set by onRefresh once it sends a request, and cleared at the start of both callbacks; only
     * onRefresh checks it.
     */
    public boolean loadingInFlight = false;

    /**
     * The key comes from the same decodePair call as the one in onCreate; if the two differ,
     * sourceId reads back as null.
     */
    public static synchronized CommunityFragment newInstance(String sourceId) {
        CommunityFragment fragment = new CommunityFragment();
        Bundle args = new Bundle();
        args.putString(PairDecoder.decodePair("", ""), sourceId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sourceId = getArguments().getString(PairDecoder.decodePair("", ""));
        }
    }


    @Override
    public void initView() {
        listView = rootView.findViewById(R.id.list_view);
        emptyTitleLayout  = rootView.findViewById(R.id.empty_title_layout);
        netErrorLayout = rootView.findViewById(R.id.net_error_layout);
        animView = rootView.findViewById(R.id.anim_view);
        netErrorLayout.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryLoad(view);
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        setLoadingFlags(loadMoreEnabled, pullRefreshEnabled);
    }


    @Override
    public void initData() {
        adapter = new CommunityNewsAdapter(getActivity(), sourceId, new AccountSelectListener() {
            @Override
            public void onAccountSelected(int index, ParamMap parseObject) {
            }
        });
        listView.setAdapter(adapter);
        listView.setLoadingListener(this);
        // Only a fragment already marked visible starts refreshing here; otherwise
        // setUserVisibleHint starts it later.
        if (visibleToUser) {
            listView.setRefreshing(true);
        }
        listView.reset();

    }


    public static void dispatchPage(final CommunityFragment self, final MediaQueue parseArray) {
        self.renderPage(parseArray);
    }


    public final void requestPage(int page) {
        ApiService service = new ApiService();
        service.queryListByPage(getActivity(), page, new ReportCallback() {
            @Override
            public void onSuccess(Object data) {
                // Cleared before the cast, so a bad payload or a failure in renderPage, both
                // swallowed below, cannot leave the flag set.
                loadingInFlight = false;
                try {
                    MediaQueue articleResponse = (MediaQueue) data;
                    if (articleResponse != null) {
                        dispatchPage(CommunityFragment.this, articleResponse);
                    }
                } catch (Exception exception) {

                }
            }
            @Override
            public void onFailure(String code, String message) {
                loadingInFlight = false;
                // Error text is shown only while the fragment is resumed, visible and attached,
                // and never for an empty message.
                if (isResumed() && isVisible() && getActivity() != null && !"".equals(message)) {
                    showLoading2(message);
                }
            }
        });
    }


    @Override
    public void initListener() {
        // Both subscriptions deliver on the main thread because their handlers touch views. This
        // one retries only on a true value, and only while the error layout is visible.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) {
                        try {
                            if (aBoolean) {
                                if (netErrorLayout != null && netErrorLayout.getVisibility()== View.VISIBLE){
                                    retryLoad(netErrorLayout);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        // The Bundle payload is ignored; any event retries if the error layout is visible.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle data) {
                        try {
                            if (netErrorLayout != null && netErrorLayout.getVisibility()== View.VISIBLE){
                                retryLoad(netErrorLayout);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Calls super only when rootView is null, so a view kept from an earlier call is returned
        // as is.
        if(rootView == null){
            super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            listView.onShow();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_community_item;
    }


    @Override
    public void onRefresh() {
        // A refresh always restarts from the first page, so a failure goes to the full error view
        // in showLoadError.
        currentPage = firstPage;
        loadState = LOAD_STATE_PULL;

        if (!NetworkUtils.isCurrentNetworkReady()) {
            showLoadError("");
            return;
        }
        listView.setVisibility(View.VISIBLE);
        listView.setLoadingMore(false);
        // Skips the request while one sent from here is pending; the list settings around it still
        // apply.
        if (!loadingInFlight) {
            requestPage(currentPage);
            loadingInFlight = true;
        }
        if (!pullRefreshEnabled) {
            listView.setPullRefreshEnabled(false);
        }
    }


    @Override
    public void onLoadMore() {
        // Requests currentPage as it stands, which renderPage has already advanced past the last
        // full page: after page 1 returned 10 items, this asks for page 2.
        loadState = LOAD_STATE_MORE;
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            showLoadError("");
            return;
        }
        requestPage(currentPage);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        listView.onShow();

    }


    public void retryLoad(View view) {
        if (!NetworkUtils.checkNetworkOrShowTip()){
            return;
        }
        if (netErrorLayout != null){
            netErrorLayout.setVisibility(View.GONE);
        }
        if (animView != null){
            animView.setVisibility(View.VISIBLE);
        }

        if (listView != null){
            listView.setVisibility(View.VISIBLE);
            listView.reset();
            listView.setRefreshing(true);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        // The null checks matter because the hint can arrive before initView has found the views.
        if (isVisibleToUser){
            if (NetworkUtils.isCurrentNetworkReady()){
                if (netErrorLayout != null && netErrorLayout.getVisibility()==View.VISIBLE){
                    retryLoad(netErrorLayout);
                }
            }

            if (listView != null){
                listView.setRefreshing(true);
            }

        }
    }


    public void setLoadingFlags(boolean loadMore, boolean pullRefresh) {
        this.loadMoreEnabled = loadMore;
        this.pullRefreshEnabled = pullRefresh;
        // Only the false case touches the list; passing true records the flag but does not
        // re-enable loading more on an existing list.
        if (listView != null && !loadMore) {
            listView.setLoadingMoreEnabled(false);
            listView.reset();
        }
    }


    public final void renderPage(MediaQueue data) {
        // An empty adapter is handled as a refresh even in load-more state, so the first page
        // always replaces the data and picks between the empty title and the list.
        if (adapter.getItemCount() <= 0 || loadState == LOAD_STATE_PULL) {
            adapter.resetData(data);
            listView.refreshComplete();
            if (adapter.getItemCount() < 1) {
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
            adapter.appendData(data);
            listView.loadMoreComplete();
            if (data.size() < 10) {
                listView.setNoMore(true);
            }
        }

        // A page of under 10 items marks the end; a page of 10 or more clears that mark and moves
        // currentPage on. For example, page 1 with 10 items sets currentPage to 2, and a later
        // page 2 with 4 items is appended, stops further loading and leaves currentPage at 2.
        if (data.size() < 10) {
            listView.setNoMore(true);
        } else {
            listView.setNoMore(false);
            currentPage++;
        }
    }


    public final void showLoadError(String message) {
        // On the first page the list is replaced by the error layout, which gets the assetUrl
        // value from AddressConfigManager; on later pages loading more is only stopped and marked
        // as ended.
        if (currentPage == firstPage) {
            listView.refreshComplete();
            listView.setNoMore(false);
            listView.setVisibility(View.GONE);
            if (netErrorLayout != null) {
                netErrorLayout.setTextValue2(AddressConfigManager.getInstance().assetUrl);
                netErrorLayout.setVisibility(View.VISIBLE);
            }
            emptyTitleLayout.setVisibility(View.GONE);
            animView.setVisibility(View.GONE);

        } else {
            listView.loadMoreComplete();
            listView.setNoMore(true);
        }
        if (isResumed() && isVisible() && getActivity() != null && !"".equals(message)) {
            showLoading2(message);
        }
    }


}
