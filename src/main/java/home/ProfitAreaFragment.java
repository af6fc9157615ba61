/*
 * Shows a paged list of profit records in a RecyclerView inside a SmartRefreshLayout, with
 * separate empty, network-error and animation views. initView binds the views, and initData sets a
 * one-day date range, creates the AccountApi and adapter, and requests the first page. loadData
 * calls submitTransfer, whose callback passes the parsed response to renderData on success or
 * calls handleError on failure. The fields page and loadType are shared between these methods:
 * renderData advances page only after a full page of records, and loadType decides whether results
 * replace the list or are added to it. Bus events, visibility changes and clicks on the error view
 * all lead to reload when the adapter is still empty.
 */
package home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import app.account2.AccountApi;
import app.base.BaseFragment;
import app.config.AddressConfigManager;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.MainApplication;
import app.order6.DateUtils;
import app.profit.ProfitRecordAdapter;
import bus.RxBus;
import app.session.BaseApiClient;
import account.NetworkUtils;
import verify.VerifyHelper;

import hyh.ph.bn.R;

import injury.breathe.magazine.fighter.AcidHowever;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import very.therapy.bill.industry.YoursTheir;

import app.bean.ProfitRecordResponse;

/**
 * 投资收益
 */
public class ProfitAreaFragment extends BaseFragment implements OnLoadMoreListener {

    public AcidHowever netErrorLayout;
    public YoursTheir animLayout;
    public RecyclerView recyclerView;
    public View emptyView;
    public TextView emptyTitle;
    public ProfitRecordAdapter adapter;
    public SmartRefreshLayout refreshLayout;

    /**
     * Created in initData, and created again by loadData if it is still null.
     */
    public AccountApi presenter;
    /**
     * handleError treats a failure at this page as a first-load failure, and resetList rewinds
     * page to this value.
     */
    public int firstPage = 1;
    /**
     * Next page to request; renderData increments it after each response of ten or more records.
     */
    public int page = 1;
    /**
     * 1 means replace the list; any other value (onLoadMore sets 2) means append when the adapter
     * already has items. Only resetList sets it back to 1.
     */
    public int loadType = 1;
    /**
     * Set to true before each request and back to false in both callbacks.
     */
    public boolean loading = false;

    /**
     * Rebuilt from VerifyHelper.joinSelectedValues on every loadData call.
     */
    public String userId = "";
    public String startDate = "";
    public String endDate = "";

    /**
     * Starts as a decoded value and is replaced in onCreate from the arguments; initData and
     * renderData compare it with a decoded marker to pick a two-item preview mode without paging.
     */
    public String category = PairDecoder.decodePair("", "");

    /**
     * Stores ids in the arguments under a decoded key, which onCreate reads back into category.
     */
    public static synchronized ProfitAreaFragment newInstance(String ids) {
        ProfitAreaFragment fragment = new ProfitAreaFragment();
        Bundle args = new Bundle();
        args.putString(PairDecoder.decodePair("", ""), ids);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_profit_area;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list_view);
        emptyTitle = (TextView) rootView.findViewById(R.id.empty_title);
        netErrorLayout = (AcidHowever) rootView.findViewById(R.id.net_error_layout);
        animLayout = (YoursTheir) rootView.findViewById(R.id.animLayout);
        emptyView = rootView.findViewById(R.id.rl_empty);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_root);
        // Clicking the error view retries through reload, which checks the network first.
        netErrorLayout.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyTitle.setText(MainApplication.getAppString(R.string.community_empty_title));
        animLayout.setImageSrc(R.mipmap.icon_anim_home_radio);
    }

    @Override
    public void initData() {
        // Both ends of the range are today's date, so the first request covers a single day.
        endDate = DateUtils.formatDate(Calendar.getInstance().getTime());
        startDate = DateUtils.formatDate(Calendar.getInstance().getTime());

        presenter = new AccountApi(getActivity());
        adapter = new ProfitRecordAdapter(getActivity(), new ArrayList<>());

        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is off, so new pages can only come from the footer's load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(MainApplication.getApp()));

        // In the marker category load-more is switched off and no listener is attached; otherwise
        // this fragment handles footer loads through onLoadMore.
        if (category.equals(PairDecoder.decodePair("", ""))) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setOnLoadMoreListener(this);
        }
        loadData();
    }

    @Override
    public void initListener() {
        // Each subscription is tracked through addDisposable and delivered on the main thread; a
        // true Boolean event retries only while the list is still empty.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean bol) {
                        try {
                            if (bol && adapter != null && adapter.getItemCount() <= 0) {
                                reload();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        // Any Bundle on this key triggers the same empty-list retry, and the bundle's contents are
        // ignored.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        try {
                            if (adapter != null && adapter.getItemCount() <= 0) {
                                reload();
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
        // Replaces category with the value newInstance stored under the same decoded key.
        if (getArguments() != null) {
            category = getArguments().getString(PairDecoder.decodePair("", ""));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears scroll listeners and drops the view references when the fragment is destroyed.
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
            recyclerView = null;
        }
        if (refreshLayout != null) {
            refreshLayout = null;
        }
    }

    @Override
    public void onLoadMore(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
        // Marks the load as an append, so renderData adds the rows to the existing items instead
        // of replacing them.
        loadType = 2;
        // Closes the footer animation after 500 ms, whether or not the request has finished.
        this.refreshLayout.finishLoadMore(500);
        // When there is no network, handleError is called with an empty message, which changes the
        // views only while page is still firstPage.
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            handleError("");
            return;
        }
        loadData();
    }

    /**
     * Called when the visibility of the fragment changes.
     *
     * @param isVisibleToUser True if this fragment is visible to the user, false if
     *                        it is not.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && NetworkUtils.isCurrentNetworkReady()) {
            // 当fragment加载到屏幕上面时， 并且 adapter中没有数据， 才做网络请求
            if (adapter != null && adapter.getItemCount() <= 0) {
                reload();
            }
        }
    }

    /**
     * 重新加载
     */
    public void reload() {
        // If the network check fails, nothing changes on screen; otherwise the error view is
        // hidden and the animation view is shown before the request.
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            return;
        }
        if (netErrorLayout != null) {
            netErrorLayout.setVisibility(View.GONE);
        }
        if (animLayout != null) {
            animLayout.setVisibility(View.VISIBLE);
        }
        loadData();
    }

    /**
     * get投资记录
     */
    public final void loadData() {
        // With no ready network, the failure goes to handleError with an empty message, so only a
        // first-page load shows the error state.
        if (!NetworkUtils.isCurrentNetworkReady()) {
            handleError("");
            return;
        }

        userId = VerifyHelper.joinSelectedValues();
        // The request goes ahead only when VerifyHelper.hasNoFlagged returns true; otherwise it
        // returns silently and loading stays unchanged.
        if (!VerifyHelper.hasNoFlagged()) {
            return;
        }

        loading = true;
        if (presenter == null) {
            presenter = new AccountApi(getActivity());
        }

        // Requests the current page for the date range; on success the result string is parsed
        // with Gson into ProfitRecordResponse, and any parse or render exception is swallowed
        // while loading is still cleared.
        presenter.submitTransfer(page, userId, startDate, endDate,
                new ReportCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            renderData(BaseApiClient.gson.fromJson(result.toString(), ProfitRecordResponse.class));
                        } catch (Exception e) {
                        }
                        loading = false;
                    }

                    @Override
                    public void onFailure(String code, String errMsg) {
                        loading = false;
                        handleError(errMsg);
                    }
                });
    }

    public final void renderData(ProfitRecordResponse profit) {
        // Expects the response's outer data wrapper to be non-null; only the inner list is checked
        // for null.
        List<ProfitRecordResponse.DataBeanX.DataBean> list = profit.getData().getData();

        if (list == null || list.size() == 0) {
            // The empty-state title depends on VerifyHelper.hasNoFlagged and is set before the
            // list is replaced.
            if (VerifyHelper.hasNoFlagged()) { // 如果全部产品都是禁用的
                emptyTitle.setText(MainApplication.getAppString(R.string.home_profit_area_all_product_disable));
            } else {
                emptyTitle.setText(MainApplication.getAppString(R.string.community_empty_title));
            }
        }

        // Appends only when items already exist and this is not a reset load; for example,
        // onLoadMore after a first page of 10 rows adds page 2's rows below them.
        if (adapter.getItemCount() > 0 && loadType != 1) {
            adapter.addItems(list);
            refreshLayout.setEnableLoadMore(true);
        } else {
            adapter.setItems(list);

            // In the marker category only the first two records are kept: a list of 5 shows items
            // 0 and 1, and a list of 2 shows both.
            if (category.equals(PairDecoder.decodePair("", ""))) {
                if (list.size() > 2) {
                    List<ProfitRecordResponse.DataBeanX.DataBean> dataBeans = new ArrayList<>();
                    dataBeans.add(list.get(0));
                    dataBeans.add(list.get(1));
                    adapter.setItems(dataBeans);
                } else {
                    adapter.setItems(list);
                }
            } else {
                adapter.setItems(list);
            }

            // An empty result shows the empty view with its title and turns off load-more;
            // otherwise the empty and animation views are hidden.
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

        // Ten records count as a full page: a response of 10 moves page from 1 to 2 for the next
        // load, while 9 ends paging.
        if (list.size() < 10) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            page++;
        }
    }

    public final void handleError(String msg) {
        // A failure on the first page replaces the content with the error view, showing
        // AddressConfigManager's cdnUrl text, and stops paging.
        if (page == firstPage) {
            if (netErrorLayout != null) {
                netErrorLayout.setTextValue2(AddressConfigManager.getInstance().cdnUrl);
                netErrorLayout.setVisibility(View.VISIBLE);
            }
            emptyView.setVisibility(View.VISIBLE);
            emptyTitle.setVisibility(View.GONE);
            animLayout.setVisibility(View.GONE);
            refreshLayout.setEnableLoadMore(false);
        } else {
            // On later pages the message is shown only if it is non-empty and the fragment is
            // resumed, visible and attached.
            if (isResumed() && isVisible() && getActivity() != null && !"".equals(msg)) {
                showLoading2(msg);
            }
        }
    }

    public void resetList() {
        // Returns to replace mode at the first page and hides the error view and empty title
        // before loading again.
        loadType = 1;
        page = firstPage;
        if (netErrorLayout != null)
            netErrorLayout.setVisibility(View.GONE);

        if (emptyTitle != null)
            emptyTitle.setVisibility(View.GONE);

        loadData();
    }
}
