/*
 * Shows one news channel as a paged list with pull-to-refresh and load-more, ten items per
 * request. onRefresh asks for the first page with cursor 0, and onLoadMore passes a cursor read
 * from the last loaded item. Both go through requestNews, which hands results to handleNewsResult
 * and failures to handleLoadError. The fields page and loadType are the shared state: loadType 1
 * replaces the list and 2 appends. page is reset to pageStart on refresh and raised on each
 * success, and it decides whether an error shows the full network error screen or only ends
 * load-more.
 */
package news2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.base.common.ActivityManager;

import examination.male.via.PullRefreshRecyclerView;

import account.NetworkUtils;
import app.api.ApiClient;
import app.MainApplication;
import app.base.BaseFragment;
import sdk.bridge.SdkBridge;
import bus.RxBus;
import app.config.AddressConfigManager;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import news.NewsAdapter;
import app.params.ParamMap;
import app.queue.MediaQueue;
import ui.listener.AccountSelectListener;

import hyh.ph.bn.R;

import injury.breathe.magazine.fighter.AcidHowever;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import very.therapy.bill.industry.YoursTheir;

public class NewsListFragment extends BaseFragment implements PullRefreshRecyclerView.LoadingListener {
    public PullRefreshRecyclerView listView;
    public AcidHowever netErrorLayout;
    public NewsAdapter adapter;
    public View emptyView;
    public YoursTheir animLayout;
    public TextView emptyTitle;
    /**
     * The page value a refresh restarts from. handleLoadError compares page against it to tell a
     * first-page failure from a load-more failure.
     */
    public int pageStart = 0;
    public int page = 0;
    /**
     * Read by onRefresh: when false, pull-to-refresh is turned off after the first request is
     * sent.
     */
    public boolean pullRefreshEnabled = true;
    public boolean loadMoreEnabled = true;
    /**
     * 1 for refresh (replace the items), 2 for load-more (append). Set by onRefresh,
     * resetToFirstPage and onLoadMore.
     */
    public int loadType = 1;
    public String channel = "";
    public String channelId;
    public String sourceTag;
    public String extraTag;

    /**
     * The keys written here must match those read back in onCreate, which restores the four values
     * in the same order.
     */
    public synchronized static NewsListFragment newInstance(String channelId, String channel, String sourceTag, String extraTag) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString(PairDecoder.decodePair("", ""), channelId);
        args.putString(PairDecoder.decodePair("", ""), channel);
        args.putString(PairDecoder.decodePair("", ""), sourceTag);
        args.putString(PairDecoder.decodePair("", ""), extraTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoadMore() {
        // Marked as append before any check, so a later result is added after the existing items.
        this.loadType = 2;
        // 判断网络是否可用
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            // Offline: handleLoadError uses page to choose between ending load-more and showing
            // the error screen.
            handleLoadError("");
        } else {
            try {
                // The cursor for the next page is read from the last loaded item. A non-numeric
                // channelId or any other exception is swallowed, and then no request is made.
                ParamMap lastItem = adapter.getItem(adapter.getItemCount() - 1);
                if (lastItem != null) {
                    long cursor = lastItem.getLong(PairDecoder.decodePair("", ""));
                    requestNews(Integer.valueOf(channelId), cursor);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news_item;
    }

    @Override
    public void initView() {
        listView = rootView.findViewById(R.id.list_view);
        netErrorLayout = rootView.findViewById(R.id.net_error_layout);
        emptyView = rootView.findViewById(R.id.rl_empty);
        animLayout = rootView.findViewById(R.id.animLayout);
        emptyTitle = rootView.findViewById(R.id.emptyTitle);
        netErrorLayout.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad(v);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Applied here, after listView is found, so that disabling load-more reaches the view;
        // before initView only the flags would be stored.
        setLoadOptions(loadMoreEnabled, pullRefreshEnabled);
        emptyTitle.setText(MainApplication.getAppString(R.string.system_news_no_date));
    }

    @Override
    public void initData() {
        adapter = new NewsAdapter(getActivity(), channelId, channel, new AccountSelectListener() {
            @Override
            public void onAccountSelected(int pos, ParamMap data) {
                ParamMap newsInfo = adapter.getItem(pos);
                // Records the tapped item's id with SdkBridge, highlights it in the adapter and
                // opens the detail screen for it.
                SdkBridge.getInstance().setParam(1, channelId, newsInfo.getInt(PairDecoder.decodePair("", "")));
                adapter.addHighlight(newsInfo.getInt(PairDecoder.decodePair("", "")));
                ActivityManager.showNewsDetailActivity(getActivity(), sourceTag, newsInfo, channelId);
            }
        });
        listView.setAdapter(adapter);
        listView.setLoadingListener(NewsListFragment.this);
        // The loading listener is attached before refreshing is turned on, so any refresh the list
        // raises reaches this fragment.
        listView.setRefreshing(true);
        listView.reset();
    }

    @Override
    public void initListener() {
        // Both subscriptions are observed on the main thread, because the retry touches views, and
        // are handed to addDisposable. This one retries only for a true value while the error
        // screen is showing.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean result) {
                        try {
                            if (result && netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                                retryLoad(netErrorLayout);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
        );

        // Any Bundle event retries while the error screen is showing, whatever the bundle holds.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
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
                })
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The keys must match those written in newInstance. Without arguments, the fields keep
            // their defaults.
            channelId = getArguments().getString(PairDecoder.decodePair("", ""));
            channel = getArguments().getString(PairDecoder.decodePair("", ""));
            sourceTag = getArguments().getString(PairDecoder.decodePair("", ""));
            extraTag = getArguments().getString(PairDecoder.decodePair("", ""));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Coming back into view resumes the list's refresh state.
            listView.resumeRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page to pageStart makes a failure of this request show the full error screen
        // in handleLoadError.
        page = pageStart;
        loadType = 1;
        // Uses isCurrentNetworkReady here, whereas the load-more path goes through
        // checkNetworkOrShowTip.
        if (!NetworkUtils.isCurrentNetworkReady()) {
            handleLoadError("");
        } else {
            // Clears the finished load-more state before requesting the first page with cursor 0.
            listView.setLoadMoreFinished(false);
            requestNews(Integer.valueOf(channelId), 0);

            if (!pullRefreshEnabled) {
                listView.setPullRefreshEnabled(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Redraws the items on return, for example to show highlights added by an item tap.
            adapter.notifyDataSetChanged();
        }
        listView.resumeRefresh();
    }

    public void retryLoad(View v) {
        // When offline, returns after the network check; otherwise it swaps the error screen for
        // the loading animation and the list.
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
            listView.reset();
            // The list is reset before refreshing is turned on, so it restarts from a clean state.
            listView.setRefreshing(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Retries only when the network is ready and the error screen is up; otherwise an
            // existing list is put back to the first page. listView is null before initView, so an
            // early call does nothing.
            if (NetworkUtils.isCurrentNetworkReady() && netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                retryLoad(netErrorLayout);
            } else if (listView != null) {
                resetToFirstPage();
            }
        }
    }

    public final void handleNewsResult(MediaQueue data) {
        animLayout.setVisibility(View.GONE);
        // A refresh, or any result while the list is empty, replaces the items; otherwise the
        // result is appended.
        if (adapter.getItemCount() <= 0 || this.loadType == 1) {
            adapter.refreshItems(data);
            listView.refreshComplete();
            listView.setNoMore(false);
            // An empty first page shows the empty view with its title and hides the network error
            // layout.
            if (adapter.getItemCount() < 1) {
                emptyView.setVisibility(View.VISIBLE);
                emptyTitle.setVisibility(View.VISIBLE);
                netErrorLayout.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            adapter.setDataSource(data);
            listView.loadMoreComplete();
            // A short page ends paging: for example, 7 items against the request size of 10 marks
            // that there are no more items.
            if (data.size() < 10) {
                listView.setNoMore(true);
            }
        }
        // Counts successful pages. After the first success, page is pageStart + 1, so a later
        // failure only ends load-more until a refresh resets it.
        page++;
    }

    public final void handleLoadError(String error) {
        // Still on the first page: hide the list and show the error screen, filled with the
        // configured CDN address, inside the empty view.
        if (page == pageStart) {
            listView.refreshComplete();
            listView.setNoMore(false);
            listView.setVisibility(View.GONE);
            if (netErrorLayout != null) {
                netErrorLayout.setTextValue2(AddressConfigManager.getInstance().cdnUrl);
                netErrorLayout.setVisibility(View.VISIBLE);
            }
            emptyView.setVisibility(View.VISIBLE);
            emptyTitle.setVisibility(View.GONE);
            animLayout.setVisibility(View.GONE);
        } else {
            listView.loadMoreComplete();
            listView.setNoMore(true);
        }
        // The message is shown only when the fragment is resumed, visible and attached and the
        // text is non-empty. Callers pass an empty string to suppress it.
        if (isResumed() && isVisible() && getActivity() != null && !"".equals(error)) {
            showLoading2(error);
        }
    }

    /**
     * Shows the refreshing state and restarts paging from pageStart in replace mode, without
     * clearing the adapter.
     */
    public void resetToFirstPage() {
        listView.setRefreshing(true);
        page = pageStart;
        loadType = 1;
    }

    /**
     * Stores both flags. Only disabling load-more acts on the view now; pullRefreshEnabled takes
     * effect on the next onRefresh.
     */
    public void setLoadOptions(boolean loadMore, boolean pullRefresh) {
        this.loadMoreEnabled = loadMore;
        this.pullRefreshEnabled = pullRefresh;
        if (listView != null) {
            if (!loadMore) {
                listView.setLoadingMoreEnabled(false);
                listView.reset();
            }
        }
    }

    public final void requestNews(int channelId, long cursor) {
        // Asks for 10 items after the given cursor; handleNewsResult uses the same 10 to detect
        // the last page.
        new ApiClient().queryNewsList(getActivity(), channelId, 10, cursor, "", new ReportCallback() {
            @Override
            public void onSuccess(Object value) {
                try {
                    // A null result is ignored, and a value that is not a MediaQueue, or an
                    // exception while handling it, is swallowed.
                    MediaQueue data = (MediaQueue) value;
                    if (data != null) {
                        deliverResult(NewsListFragment.this, data);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // handleLoadError gets an empty string, so it shows nothing itself. The server
                // message is shown here instead, only when the fragment is resumed, the message is
                // non-empty and the network check passes.
                handleLoadError("");
                if (isResumed() && !"".equals(message) && NetworkUtils.checkNetworkOrShowTip()) {
                    showLoading2(message);
                }
            }
        });
    }

    /**
     * Static entry point that passes a result to the fragment's handler.
     */
    public static void deliverResult(NewsListFragment newsListFragment, MediaQueue value) {
        newsListFragment.handleNewsResult(value);
    }
}
