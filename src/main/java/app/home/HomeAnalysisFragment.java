/*
 * Shows a paged list of items loaded through ApiClient.queryPaged in a RecyclerView inside a
 * SmartRefreshLayout, with an empty view, a network-error layout and a loading animation.
 * getInstance stores title and type as arguments, and onCreate reads them back. initView binds the
 * views and initData creates the adapter and loader and starts loadData. Reloads come from the
 * error-layout tap, two RxBus channels, becoming visible with an empty list, and the load-more
 * footer. loadData ends in onResult or onError, which share page and loadType to decide whether to
 * replace or extend the list and whether the failure shows as a full error screen or a message.
 */
package app.home;

import app.adapter.ChartAnalysisAdapter;
import app.api.ApiClient;
import app.base.BaseFragment;
import bus.RxBus;
import app.config.AddressConfigManager;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.MainApplication;
import app.queue.MediaQueue;
import very.therapy.bill.industry.YoursTheir;
import injury.breathe.magazine.fighter.AcidHowever;

import account.NetworkUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import hyh.ph.bn.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import verify.VerifyHelper;

/**
 * 分析列表Fragment - 分页加载
 */
public class HomeAnalysisFragment extends BaseFragment implements OnLoadMoreListener {
    /**
     * page starts equal to initPage; onError uses that equality to decide whether a failure
     * happened on the first page.
     */
    public int initPage = 0;//初始页
    /**
     * Sent with each queryPaged call and advanced by one only when a result holds at least 10
     * items.
     */
    public int page = 0;//网络请求用的页
    public RecyclerView mRecyclerView;
    public ApiClient scoreLoader;
    public ChartAnalysisAdapter adapter;
    public AcidHowever netErrorLayout;
    public View emptyView;
    /**
     * onResult resets the adapter while this is 1 or the list is empty; onLoadMore sets it to 2
     * and only resetPage sets it back to 1.
     */
    public int loadType = 1;//记录请求分页的类型 1 刷新类型 2加载更多
    public SmartRefreshLayout refreshLayout;
    public boolean isLoading = false;
    public TextView emptyTitle;
    public String title = "";
    public String type = PairDecoder.decodePair("", "");
    public YoursTheir animLayout;

    public HomeAnalysisFragment() {
    }

    /**
     * title and type go into the argument bundle under keys produced by PairDecoder, and onCreate
     * reads them back with the same decode calls.
     */
    public static synchronized HomeAnalysisFragment getInstance(String title, String type) {
        HomeAnalysisFragment html5Fragment = new HomeAnalysisFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PairDecoder.decodePair("", ""), title);
        bundle.putString(PairDecoder.decodePair("", ""), type);
        html5Fragment.setArguments(bundle);
        return html5Fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_analy;
    }

    @Override
    public void initView() {
        // loadData, onResult and onError touch these views, so initData, which calls loadData,
        // relies on this binding having run first.
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_view);
        emptyTitle = (TextView) rootView.findViewById(R.id.empty_title);
        netErrorLayout = (AcidHowever) rootView.findViewById(R.id.net_error_layout);
        animLayout = (YoursTheir) rootView.findViewById(R.id.animLayout);
        emptyView = rootView.findViewById(R.id.rl_empty);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_root);
        // A tap retries the current page rather than going back to the first.
        netErrorLayout.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新刷新该页
                retryLoad();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyTitle.setText(MainApplication.getAppString(R.string.community_empty_title));
        animLayout.setImageSrc(R.mipmap.icon_anim_home_radio);

    }


    @Override
    public void initData() {
        scoreLoader = new ApiClient();
        adapter = new ChartAnalysisAdapter(getActivity(), false);
        mRecyclerView.setAdapter(adapter);
        // Pull-to-refresh is off; the list only moves forward through load-more or starts over
        // through resetPage.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(MainApplication.getApp()));

        // For the type that matches this decoded value the footer is disabled and no load-more
        // listener is attached, and onResult caps that type at two items.
        if (type.equals(PairDecoder.decodePair("", ""))) {
            //此类型不需要上拉翻页
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setOnLoadMoreListener(this);
        }
        loadData();
    }

    @Override
    public void initListener() {
        // A true event reloads only when the list has no items, so a filled list is not replaced
        // by this signal.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Boolean.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) {
                //在主线程接收到事件
                try {
                    if (aBoolean) {
                        if (adapter != null && adapter.getItemCount() <= 0) {
                            retryLoad();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        // Any Bundle on this channel has the same effect; its contents are not read.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(@NonNull Bundle aBoolean) {
                //在主线程接收到事件
                try {
                    if (adapter != null && adapter.getItemCount() <= 0) {
                        retryLoad();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            // Values from getInstance replace the field defaults before the views are set up.
            title = getArguments().getString(PairDecoder.decodePair("", ""));
            type = getArguments().getString(PairDecoder.decodePair("", ""));
        }
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRecyclerView != null) {
            mRecyclerView.clearOnScrollListeners();
            mRecyclerView = null;
        }
        if (refreshLayout != null) {
            refreshLayout = null;
        }
    }

    @Override
    public void onLoadMore(@androidx.annotation.NonNull final RefreshLayout refreshLayout) {
        loadType = 2;
        // The footer is closed after 500 ms whatever the request outcome, so its spinner does not
        // wait for the callback.
        this.refreshLayout.finishLoadMore(500);
        //先判断网络
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            onError("");
            return;
        }
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //先判断网络
        if (isVisibleToUser && NetworkUtils.isCurrentNetworkReady()) {
            if (adapter != null && adapter.getItemCount() <= 0) {
                retryLoad();
            }
        }
    }


    public void retryLoad() {
        //先判断网络
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            return;
        }

        if (null != netErrorLayout) {
            netErrorLayout.setVisibility(View.GONE);
        }

        if (null != animLayout) {
            // The animation layout serves as the loading indicator until onResult or onError hides
            // it.
            animLayout.setVisibility(View.VISIBLE);
        }

        loadData();
    }

    public final void loadData() {
        // Same empty-message failure as in onLoadMore when the network is not ready.
        if (!NetworkUtils.isCurrentNetworkReady()) {
            onError("");
            return;
        }

        String newText = title;
        // An empty title means the query text comes from VerifyHelper; if VerifyHelper.loaded is
        // false the load stops here with no change to the screen.
        if (title.isEmpty()) {
            newText = VerifyHelper.joinSelectedPayload();
            if (!VerifyHelper.loaded) {
                //正在加载中
                return;
            }
        }
        isLoading = true;
        if (scoreLoader == null) {
            scoreLoader = new ApiClient();
        }

        // page is read when the request is made and changes only in onResult, after a successful
        // response.
        scoreLoader.queryPaged(getActivity(), newText, page, new ReportCallback() {
            @Override
            public void onSuccess(Object text) {
                try {
                    // A response that is not a MediaQueue throws on the cast, which is swallowed,
                    // so the list and page stay as they were; isLoading is cleared in both cases.
                    MediaQueue lists = (MediaQueue) text;
                    if (lists != null) {
                        onResult(lists);
                    }

                } catch (Exception e) {
                }
                isLoading = false;
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                isLoading = false;
                onError(errMsg);
            }
        });
    }

    public final void onResult(MediaQueue lists) {
        // With items already shown and loadType 2, the page goes to setData and load-more is
        // enabled again; a first load, a refresh with loadType 1, or an empty adapter goes to
        // resetData instead.
        if (adapter.getItemCount() > 0 && loadType != 1) {
            adapter.setData(lists);
            refreshLayout.setEnableLoadMore(true);
        } else {
            //此类型不翻页，最多显示2条
            if (type.equals(PairDecoder.decodePair("", ""))) {
                //当列表数大于2，需要限制2
                if (lists.size() > 2) {
                    // For the capped type, a result of 5 items becomes a new queue of items 0 and
                    // 1, while 2 or fewer pass through unchanged.
                    MediaQueue cuts = new MediaQueue();
                    //只插入前2条
                    cuts.add(lists.getItem(0));
                    cuts.add(lists.getItem(1));
                    adapter.resetData(cuts);
                } else {
                    adapter.resetData(lists);
                }
            } else {
                adapter.resetData(lists);
            }
            // An empty reset shows the empty view with its title, hides the error and animation
            // layouts, and turns off the footer since there is nothing to page.
            if (adapter.getItemCount() < 1) {
                emptyView.setVisibility(View.VISIBLE);
                netErrorLayout.setVisibility(View.GONE);
                animLayout.setVisibility(View.GONE);
                emptyTitle.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadMore(false);
            } else {
                emptyView.setVisibility(View.GONE);
                animLayout.setVisibility(View.GONE);
            }
        }

        // 10 is the full-page test: 10 items move page from 0 to 1, while 7 items disable
        // load-more and keep page at 0.
        if (lists.size() < 10) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            page++;
        }
    }

    //加载出错
    public final void onError(String msg) {
        // Only a failure while page still equals initPage replaces the screen: the error layout
        // shows AddressConfigManager's cdnUrl, the empty container stays visible without its
        // title, and load-more is turned off.
        if (page == initPage) {
            if (null != netErrorLayout) {
                netErrorLayout.setTextValue2(AddressConfigManager.getInstance().cdnUrl);
                netErrorLayout.setVisibility(View.VISIBLE);
            }
            emptyView.setVisibility(View.VISIBLE);
            emptyTitle.setVisibility(View.GONE);
            animLayout.setVisibility(View.GONE);
            if (null != refreshLayout) {
                refreshLayout.setEnableLoadMore(false);
            }
        } else {
            // Later pages keep the loaded items and show the message through showLoading2 only
            // when the fragment is resumed, visible and attached and the message is non-empty.
            if (isResumed() && isVisible() && getActivity() != null && !"".equals(msg)) {
                showLoading2(msg);
            }
        }
    }

    public void resetPage() {
        // Going back to loadType 1 and initPage makes the next onResult call resetData, so the
        // list is replaced rather than extended.
        loadType = 1;
        page = initPage;
        if (netErrorLayout != null) {
            netErrorLayout.setVisibility(View.GONE);
        }
        if (emptyTitle != null) {
            emptyTitle.setVisibility(View.GONE);
        }
        loadData();
    }

}
