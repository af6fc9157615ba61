/*
 * Shows a paged list of records in a pull-to-refresh list view, swapping in an empty-state layout,
 * a network-error layout or an animated view in its place. The list view calls onRefresh and
 * onLoadMore through its LoadingListener. Both end in loadPage, which queries dataSource and
 * passes a parsed MediaQueue to applyData, or falls back to showLoadError. loadState tells
 * applyData whether to replace or append, and currentPage advances only when a full page of ten
 * arrives. initData expects initView to have assigned listView and the layouts first, and bus
 * events and visibility changes re-show the list while the error layout is up.
 */
package community2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import account.NetworkUtils;

import app.MainApplication;
import app.account2.AccountApi;
import app.base.BaseFragment;
import bus.RxBus;
import app.config.AddressConfigManager;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.deposit4.DepositListAdapter;
import app.json.JsonUtils;
import app.queue.MediaQueue;
import app.quote.image.AssetBitmapLoader;
import screen.ScreenUtil;
import tracking.EventTracker;
import app.ui.DialogClickListener;

import dialog2.ActionDialog;

import examination.male.via.AppreciateSlowly;

import hyh.ph.bn.R;

import injury.breathe.magazine.fighter.AcidHowever;
import injury.mountain.board.lung.MilkStraight;
import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import very.therapy.bill.industry.YoursTheir;

public class CommunityFragment extends BaseFragment implements AppreciateSlowly.LoadingListener {
    // 分页页面起始页
    public int firstPage = 1;
    /**
     * Page number the next loadPage call requests; onRefresh resets it to firstPage and applyData
     * bumps it only after a page of ten or more items, e.g. page 1 returning 10 items makes the
     * next load-more request page 2.
     */
    public int currentPage = 1;
    /**
     * Read by onRefresh: when false, pull-to-refresh is switched off on the list after the refresh
     * has started.
     */
    public boolean pullRefreshEnabled = true;
    public boolean loadMoreEnabled = true;
    /**
     * Set from setUserVisibleHint; initData starts the refresh spinner only when this is already
     * true.
     */
    public boolean visibleToUser = false;
    /**
     * onRefresh calls loadPage only while this is false.
     */
    public boolean initialLoaded = false;
    /**
     * Creates the fragment with an empty arguments Bundle.
     */
    public static synchronized CommunityFragment newInstance() {
        CommunityFragment fragment = new CommunityFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community_item;
    }

    public AppreciateSlowly listView;
    public View emptyTitleLayout;
    public AcidHowever netErrorLayout;
    public YoursTheir animView;
    public ImageView communityQuestionView;
    public TextView emptyTitle, emptySubtitle;

    private static final int REFRESH = 1;
    private static final int LOAD_MORE = 2;
    /**
     * REFRESH makes applyData replace the adapter contents; LOAD_MORE makes it append, but only
     * when the adapter already holds items.
     */
    public int loadState = REFRESH;

    public DepositListAdapter adapter;

    public AccountApi dataSource;

    /**
     * Stores both flags even before the view exists. Only disabling load-more is pushed to
     * listView at once; passing true does not re-enable it here, and the refresh flag takes effect
     * in onRefresh.
     */
    public void updateLoadMore(boolean enableLoadMore, boolean enableRefresh) {
        loadMoreEnabled = enableLoadMore;
        pullRefreshEnabled = enableRefresh;
        if (listView != null) {
            if (!enableLoadMore) {
                listView.setLoadingMoreEnabled(false);
                listView.reset();
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Append mode is set before the network check. Without a network, showLoadError picks its
        // branch from currentPage, not from loadState.
        loadState = LOAD_MORE;
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            showLoadError("");
            return;
        }
        try {
            // Loads only when the adapter's last item is non-null; any exception from the lookup
            // or the request is printed and swallowed.
            if (adapter.getItem(adapter.getItemCount() - 1) != null) {
                loadPage(currentPage);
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
        animView = (YoursTheir) rootView.findViewById(R.id.anim_view);
        animView.setImageSrc(R.mipmap.icon_anim_depo_no_pay);

        // Tapping the error layout retries through showList, which checks the network and restarts
        // refreshing.
        netErrorLayout.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showList(view);
            }
        });

        emptyTitle = rootView.findViewById(R.id.empty_title);
        emptySubtitle = rootView.findViewById(R.id.empty_subtitle);
        emptySubtitle.setVisibility(View.GONE);
        emptyTitle.setText("");
        communityQuestionView = rootView.findViewById(R.id.community_question_view);
        // Converts 83 dp to pixels for the bitmap loader's target width, e.g. density 2.0 gives
        // 166 px.
        int btnRemoveWidth = (int) ( 83.0f * ScreenUtil.getInstance().getDensity(activity));
        communityQuestionView.setImageBitmap(AssetBitmapLoader.loadScaledBitmap(MainApplication.getApp(),MilkStraight.a_icon_depo_del, btnRemoveWidth));
        communityQuestionView.setVisibility(View.VISIBLE);
        communityQuestionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionDialog.showWithResources(activity, R.string.depo_depo_item_tips3,
                        R.string.depo_depo_dialog_btn2, R.string.depo_depo_dialog_btn1, new DialogClickListener() {
                            @Override
                            public void onClick(int id) {
                                // Only the positive button tracks the event and cancels, and the
                                // cancel runs only if the network check passes.
                                if (id == R.id.action_btn_pos) {
                                    EventTracker.getInstance().track(PairDecoder.decodePair("", ""), true, false);
                                    if (NetworkUtils.checkNetworkOrShowTip()) {
                                        cancelOrder();
                                    }
                                }
                            }
                        }).show();
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Re-applies the flags, since updateLoadMore may have been called before listView existed.
        updateLoadMore(loadMoreEnabled, pullRefreshEnabled);
    }

    /**
     * The host activity is cast to BaseActivity for the loading indicator, so the fragment must
     * sit in one. The loading indicator is hidden on every path. A response that is not a success
     * is passed over silently, while a failure shows its error text.
     */
    public final void cancelOrder() {
        ((BaseActivity) activity).showLoading();
        dataSource.fetchRealNameInfo(activity, new ReportCallback() {
            @Override
            public void onSuccess(Object value) {
                if (JsonUtils.isSuccess(value.toString())) {
                    showLoading2(MainApplication.getAppString(R.string.depo_depo_cancel_suc));
                    // REFRESH forces applyData to replace rather than append, so the empty queue
                    // clears the list, shows the empty layout and marks no more, since size 0 is
                    // below 10.
                    loadState = REFRESH;
                    MediaQueue list = new MediaQueue();
                    applyData(list);
                }
                ((BaseActivity) activity).hideLoading();
            }

            @Override
            public void onFailure(String code, String error) {
                showLoading2(error);
                ((BaseActivity) activity).hideLoading();
            }
        });
    }

    @Override
    public void initData() {
        // Uses listView, emptyTitleLayout and communityQuestionView, so initView must have run
        // already.
        dataSource = new AccountApi(getActivity());

        adapter = new DepositListAdapter(getActivity(), listView, emptyTitleLayout, communityQuestionView);
        listView.setAdapter(adapter);

        // Registers this fragment so pulling and scrolling on the list drive onRefresh and
        // onLoadMore.
        listView.setLoadingListener(this);

        // The refresh starts automatically only when the fragment is visible, but the list is
        // reset in either case.
        if (visibleToUser) {
            listView.setRefreshing(true);
        }
        listView.reset();
    }

    @Override
    public void initListener() {
        // On a true Boolean event, retries through showList if the error layout is showing. The
        // event is observed on the main thread because showList touches views, and the
        // subscription is handed to addDisposable.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Boolean.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean connected) {
                try {
                    if (connected) {
                        if (netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                            showList(netErrorLayout);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        // Any Bundle event retries the same way; the payload itself is ignored.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Bundle bundle) {
                try {
                    if (netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                        showList(netErrorLayout);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Mirrors onResume and onStop: the adapter's refreshing starts when the fragment is shown
        // and stops when it is hidden.
        if (!hidden) {
            listView.onVisible();
            if (adapter != null) {
                adapter.startRefresh();
            }
        } else {
            if (adapter != null) {
                adapter.stopRefresh();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Since currentPage now equals firstPage, any error in this refresh takes showLoadError's
        // first-page branch and shows the error layout.
        currentPage = firstPage;
        loadState = REFRESH;

        // Checks the network without the tip used elsewhere by checkNetworkOrShowTip.
        if (!NetworkUtils.isCurrentNetworkReady()) {
            showLoadError("");
            return;
        }
        listView.setLoadFailed(false);
        if (!initialLoaded) {
            loadPage(currentPage);
        }
        if (!pullRefreshEnabled) {
            listView.setPullRefreshEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        listView.onVisible();
        if (adapter != null) {
            adapter.startRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adapter != null) {
            adapter.stopRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // On becoming visible, the error layout is cleared only when the network is ready, but
        // refreshing is started in every case once listView exists.
        if (isVisibleToUser) {
            if (NetworkUtils.isCurrentNetworkReady()) {
                if (netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                    showList(netErrorLayout);
                }
            }
            if (listView != null) {
                listView.setRefreshing(true);
            }
        }
    }

    /**
     * Returns early if the network check fails. Otherwise it hides the error view, shows the
     * animation and list, and sets the list refreshing; applyData or showLoadError later hides the
     * animation again.
     */
    public void showList(View view) {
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

    /**
     * Asynchronous: the callback acts on whatever loadState and currentPage hold when the result
     * arrives. A response that is not a success and a request failure both end in showLoadError,
     * the former with an empty message.
     */
    public final void loadPage(int page) {
        dataSource.queryRecords(activity, page, new ReportCallback() {
            @Override
            public void onSuccess(Object value) {
                if (JsonUtils.isSuccess(value.toString())) {
                    MediaQueue list = new MediaQueue();
                    JsonUtils.parseInto(list, value);
                    applyData(list);
                } else {
                    showLoadError("");
                }
            }

            @Override
            public void onFailure(String code, String error) {
                showLoadError(error);
            }
        });
    }

    public final void applyData(MediaQueue list) {
        // Appends only for a load-more on a non-empty adapter; a load-more on an empty adapter
        // falls through to a full replace.
        if (adapter.getItemCount() > 0 && loadState != REFRESH) {
            adapter.addItems(list);
            listView.loadMoreComplete();
        } else {
            adapter.resetItems(list);
            listView.refreshComplete();
            // An empty result shows only the empty layout; otherwise only the list remains
            // visible.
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
        }
        // Ten is the full-page size: 7 items mark no more and keep currentPage, while 10 items
        // allow more and advance it.
        if (list.size() < 10) {
            listView.setNoMore(true);
        } else {
            listView.setNoMore(false);
            ++currentPage;
        }
    }

    public final void showLoadError(String error) {
        // Branches on currentPage, not loadState: a failure on the first page replaces the list
        // with the error layout, and a later page only ends load-more and marks no more.
        if (currentPage == firstPage) {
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


}
