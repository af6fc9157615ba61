/*
 * Shows the news feed as a paged LoadMoreRecyclerView, with a floating date label that follows the
 * top visible row, plus empty and network-error states. onRefresh resets paging and asks for items
 * with endTime 0. onLoadMore passes the adapter's last timestamp as endTime. Results in batches of
 * 10 go to handleNewsResult, which appends or replaces according to loadMode. Failures go to
 * handleLoadFailure, which checks pageNumber against initialPage to choose between the full error
 * screen and simply ending load-more. Bus events, becoming visible, or a tap on the error layout
 * call onNetErrorClick, which hides the error and sets the list refreshing again.
 */
package flash.news.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.NetworkUtils;
import app.api.ApiClient;
import app.base.BaseFragment;
import app.config.AddressConfigManager;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.queue.MediaQueue;
import bus.RxBus;
import screen.ScreenUtil;
import examination.male.via.LoadMoreRecyclerView;
import flash.news.list.FlashNewsAdapter;
import hyh.ph.bn.R;
import injury.breathe.magazine.fighter.AcidHowever;
import injury.transform.ago.meaning.CounterVisible;
import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;

import very.therapy.bill.industry.YoursTheir;

public class FlashNewsFragment extends BaseFragment implements LoadMoreRecyclerView.LoadingListener {
    public CounterVisible titleBar;

    public LoadMoreRecyclerView flashContent;

    public TextView emptyTitleView;

    public View emptyView;

    public YoursTheir animLayout;

    public AcidHowever netErrorLayout;

    public FlashNewsAdapter newsAdapter;
    public LinearLayoutManager layoutManager;

    /**
     * pageNumber equals initialPage until the first successful load. handleLoadFailure relies on
     * this to tell a first-page failure from a load-more failure.
     */
    public int initialPage = 0;
    public int pageNumber = 0;
    /**
     * Chooses whether handleNewsResult appends to the list or replaces it.
     */
    public int loadMode = MODE_LOAD_REFRESH;
    public String title = "";
    public View statusBarSpace;
    public TextView dateView;

    private static final int MODE_LOAD_REFRESH = 1;
    private static final int MODE_LOAD_MORE = 2;

    public boolean showStatusBar = false;

    /**
     * The title and status-bar flag are stored under keys that initView reads back, so the two key
     * expressions must match.
     */
    public static FlashNewsFragment newInstance(String title, boolean showStatusBar) {
        FlashNewsFragment fragment = new FlashNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(
                PairDecoder.decodePair("", ""),
                title);
        bundle.putBoolean(
                PairDecoder.decodePair("", ""),
                showStatusBar);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 在最上面显示日期
     */
    public final void setDateText(ParamMap newsItem) {
        // A null item, or one with no timestamp, leaves the label unchanged.
        if (newsItem != null) {
            String modified = newsItem.getString(PairDecoder.decodePair("", ""));
            if (!TextUtils.isEmpty(modified)) {
                Date modifyDate = new Date(Long.valueOf(modified).longValue());
                SimpleDateFormat dateFormat = new SimpleDateFormat(PairDecoder.decodePair("", ""));
                String dateHeader = dateFormat.format(modifyDate);
                dateView.setText(dateHeader);
            }
        }
    }


    public final void updateStatusBarHeight() {
        ViewGroup.LayoutParams layoutParams = statusBarSpace.getLayoutParams();
        // The spacer is sized to the status bar height so the content starts below it.
        layoutParams.height = ScreenUtil.getInstance().getStatusBarHeight(statusBarSpace);
        statusBarSpace.setLayoutParams(layoutParams);
    }

    @Override
    public void onLoadMore() {
        // The mode is set before the network check, so when the request succeeds its result is
        // appended rather than replacing the list.
        loadMode = MODE_LOAD_MORE;
        if (!NetworkUtils.isCurrentNetworkReady()) {
            handleLoadFailure("");
            return;
        }
        flashContent.setLoadError(false);
        // The last row's timestamp becomes the endTime of the next request.
        long endTime = newsAdapter.getLastItemTime();
        loadNews(endTime);
    }

    @SuppressLint("NewApi")
    @Override
    public void initView() {
        flashContent = rootView.findViewById(R.id.flash_content);
        netErrorLayout = rootView.findViewById(R.id.net_error_layout);
        emptyView = rootView.findViewById(R.id.rl_empty);
        animLayout = rootView.findViewById(R.id.animLayout);
        emptyTitleView = rootView.findViewById(R.id.emptyTitle);
        dateView = rootView.findViewById(R.id.tv_date_view);
        titleBar = rootView.findViewById(R.id.title_bar);
        statusBarSpace = rootView.findViewById(R.id.statu_view_height);

        netErrorLayout.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNetErrorClick(view);
            }
        });
        // Without arguments, title stays empty and showStatusBar stays false, so the title bar and
        // spacer are left as laid out.
        if (getArguments() != null) {
            title = getArguments().getString(PairDecoder.decodePair("", ""));
            showStatusBar = getArguments().getBoolean(PairDecoder.decodePair("", ""));
        }

        if (title != null && !TextUtils.isEmpty(title)) {
            titleBar.setAppTitle(title);
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setLeftButtonVisible(false);
        }
        if (showStatusBar) {
            updateStatusBarHeight();
        }
        layoutManager = new LinearLayoutManager(getActivity());
        flashContent.setLayoutManager(layoutManager);
        // The hosting activity must be a BaseActivity, or this cast throws ClassCastException.
        newsAdapter = new FlashNewsAdapter((BaseActivity) getActivity());

        layoutManager.findFirstVisibleItemPosition();
        // On API 23 and above the label updates on every scroll change. Older versions only update
        // it when the scroll state changes, such as when a fling ends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flashContent.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                    updateDateFromScroll();
                }
            });
        } else {
            flashContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    updateDateFromScroll();
                }
            });
        }
    }

    @Override
    public void initData() {
        // The adapter and this fragment are attached as listener before setRefreshing, so the list
        // has somewhere to deliver its refresh.
        flashContent.setAdapter(newsAdapter);
        flashContent.setLoadingListener(this);
        flashContent.setRefreshing(true);
        flashContent.reset();
    }

    @Override
    public void initListener() {
        // Boolean events retry only when the value is true and the error layout is showing. Any
        // exception is printed and the subscription stays alive.
        addDisposable(RxBus.getInstance().observeEvent(
                PairDecoder.decodePair(
                        "",
                        ""),
                Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean isInWifi) {
                        try {
                            if (isInWifi) {
                                if (netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                                    onNetErrorClick(netErrorLayout);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        // Any Bundle event retries when the error layout is showing.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair(
                "",
                ""),
                Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        try {
                            if (netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                                onNetErrorClick(netErrorLayout);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again with the network ready, a visible error screen is
        // retried.
        if (!hidden) {
            flashContent.onShow();
            if (NetworkUtils.isCurrentNetworkReady()) {
                if (netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                    onNetErrorClick(netErrorLayout);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resetting pageNumber first means a failure of this refresh shows the full error screen.
        pageNumber = initialPage;
        loadMode = MODE_LOAD_REFRESH;
        if (!NetworkUtils.isCurrentNetworkReady()) {
            handleLoadFailure("");
            return;
        }
        flashContent.setLoadError(false);
        // endTime 0 is passed for a refresh, in contrast to the last row's timestamp that
        // load-more passes.
        loadNews(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (newsAdapter != null) {
            // Rebinds every row on resume so headers and content are redrawn.
            newsAdapter.notifyDataSetChanged();
        }
        flashContent.onShow();
    }

    /**
     * 处理滚动同步日期
     */
    public final void updateDateFromScroll() {
        // findFirstVisibleItemPosition returns -1 when no row is visible. getNewsItem then returns
        // null, and setDateText leaves the label alone.
        final int firstItem = layoutManager.findFirstVisibleItemPosition();
        ParamMap newsItem = newsAdapter.getNewsItem(firstItem);
        setDateText(newsItem);
    }

    /**
     * 用来判断fragment状态，是否需要刷新
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // While visible with the network ready and the error showing, it retries and returns.
        // Otherwise it resets paging so the next result replaces the list.
        if (isVisibleToUser) {
            if (NetworkUtils.isCurrentNetworkReady()) {
                if (netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                    onNetErrorClick(netErrorLayout);
                    return;
                }
            }
            if (flashContent != null) {
                resetPaging();
            }
        }
    }

    public void onNetErrorClick(View view) {
        // If there is no network, the error screen stays as it is.
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            return;
        }
        if (netErrorLayout != null) {
            netErrorLayout.setVisibility(View.GONE);
        }
        if (animLayout != null) {
            animLayout.setVisibility(View.VISIBLE);
        }
        // The list is shown again, reset and set refreshing, which starts a new load through the
        // registered listener.
        if (flashContent != null) {
            flashContent.setVisibility(View.VISIBLE);
            flashContent.reset();
            flashContent.setRefreshing(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trade_news;
    }

    /**
     * 请求数据
     *
     * @param endTime 截止时间
     */
    public final void loadNews(long endTime) {
        // Asks for 10 items; handleNewsResult compares each batch against this same 10 to detect
        // the end of the feed.
        new ApiClient().queryUsual(getActivity(), 10, endTime, new ReportCallback() {
            @Override
            public void onSuccess(Object results) {
                try {
                    // A null result is ignored, and exceptions from the cast or from handling the
                    // result are swallowed.
                    MediaQueue news = (MediaQueue) results;
                    if (news != null) {
                        handleNewsResult(news);
                    }
                } catch (Exception e) {
                    // ignore
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                // handleLoadFailure is called with an empty message so it shows none. errMsg
                // itself is shown only if the fragment is resumed, errMsg is non-empty and the
                // network check passes.
                handleLoadFailure("");
                if (!isResumed()) {
                    return;
                }
                if (!"".equals(errMsg) && NetworkUtils.checkNetworkOrShowTip()) {
                    showLoading2(errMsg);
                }
            }
        });
    }

    public final void handleNewsResult(MediaQueue news) {
        animLayout.setVisibility(View.GONE);
        // Results are appended only when rows already exist and the mode is load-more; otherwise
        // the list is replaced. For example, a load-more batch of 7 is appended, and because 7 is
        // less than 10 no more loads are offered.
        if (newsAdapter.getItemCount() > 0 && loadMode != MODE_LOAD_REFRESH) {
            newsAdapter.appendNews(news);
            flashContent.loadMoreComplete();
            if (news.size() < 10) {
                flashContent.setNoMore(true);
            }
        } else {
            // The floating label is set from the first new item before the list is replaced.
            setDateText(news.getItem(0));
            newsAdapter.replaceNews(news);
            flashContent.refreshComplete();
            flashContent.setNoMore(false);
            // An empty result shows the empty view with its title and hides the error layout and
            // the floating date.
            if (newsAdapter.getItemCount() < 1) {
                emptyView.setVisibility(View.VISIBLE);
                emptyTitleView.setVisibility(View.VISIBLE);
                netErrorLayout.setVisibility(View.GONE);
                dateView.setVisibility(View.GONE);  //隐藏悬浮日期
            } else {
                dateView.setVisibility(View.VISIBLE);  //显示悬浮日期
                emptyView.setVisibility(View.GONE);
            }
        }
        // pageNumber counts successful loads. Once it is above initialPage, later failures only
        // end load-more instead of showing the error screen.
        pageNumber++;
    }

    public final void handleLoadFailure(String errMsg) {
        // With initialPage 0, a failure before any success finds pageNumber 0 and takes this
        // branch, replacing the list with the error and empty views.
        if (pageNumber == initialPage) {
            flashContent.refreshComplete();
            flashContent.setNoMore(false);
            dateView.setVisibility(View.GONE);  //隐藏悬浮日期
            flashContent.setVisibility(View.GONE);
            if (netErrorLayout != null) {
                // The error layout's second text is set to the configured cdnUrl.
                netErrorLayout.setTextValue2(AddressConfigManager.getInstance().cdnUrl);
                netErrorLayout.setVisibility(View.VISIBLE);
            }
            emptyView.setVisibility(View.VISIBLE);
            emptyTitleView.setVisibility(View.GONE);
            animLayout.setVisibility(View.GONE);
        } else {
            // After at least one success, a failure only ends the current load-more and marks the
            // list as having no more items.
            flashContent.loadMoreComplete();
            flashContent.setNoMore(true);
        }
        // A message is shown only if it is non-empty and the fragment is resumed, visible and
        // attached to an activity.
        if (isResumed() && isVisible() && (getActivity() != null) && !"".equals(errMsg)) {
            showLoading2(errMsg);
        }
    }

    public void resetPaging() {
        // Sets the list refreshing and resets the page and mode, so the next result replaces the
        // list.
        flashContent.setRefreshing(true);
        pageNumber = initialPage;
        loadMode = MODE_LOAD_REFRESH;
    }
}
