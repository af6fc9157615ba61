/*
 * Shows the user's paginated price-warning list in a pull-to-refresh list, with per-row edit and
 * delete and an entry for adding a new warning. initView binds the views and creates an empty
 * response model, then initData builds the adapter from that model and wires refresh and
 * load-more. loadWarnPage fetches a page and hands the parsed rows to notifyListResult.
 * notifyListResult replaces or appends rows depending on pageIndex, advances pageIndex, and
 * switches between the list, empty and no-network views. The static warnIds mirrors the symbols of
 * every loaded row, and RxBus events push live prices into visible rows or trigger a reload.
 */
package warnings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import app.config.AddressConfigManager;
import app.config.ReportCallback;

import hyh.ph.bn.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import account.NetworkUtils;
import app.recycler.BaseRecyclerAdapter;
import app.MainApplication;
import sdk.bridge.SdkBridge;
import bus.RxBus;
import app.crypto.PairDecoder;
import click.ClickGuard;
import app.params.ParamMap;
import app.product.ProductManager;
import app.recycler.ItemViewHolder;
import app.session.BaseApiClient;
import ui.BaseFragment;
import theme.ThemeColorManager;

import widget.recycler.scroll.list.ScrollAwareRecyclerView;

import core.model.warning.entity.WarningListResponse;
import very.gear.examine.CertainShout;
import very.therapy.container.social.OperateShell;

/**
 * initView must run before initData, because initRecyclerView reads plan and the views that
 * initView assigns.
 */
public class WarningListFragment extends BaseFragment {
    /**
     * updateItemPrice uses this to find the visible range, and it stays null until
     * initRecyclerView runs.
     */
    public LinearLayoutManager layoutManager;
    public SmartRefreshLayout refreshLayout;
    public ScrollAwareRecyclerView recyclerView;
    //无数据空页面
    public OperateShell emptyView;
    /**
     * The add-warning entry is visible only while the list is in its empty state.
     */
    public LinearLayout warnLayout;
    public WarningAdapter adapter;
    //预警列表数据模型
    public WarningListResponse plan;
    //分页参数
    public int pageIndex = 1;
    public int pageSize = 10;
    //预警品种id数组
    public static ArrayList<Integer> warnIds = new ArrayList<>();

    /**
     * 初始化列表
     */
    public void initRecyclerView() {
        //预警列表
        adapter = new WarningAdapter(plan);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The row click does nothing, and rows act only through their own edit and delete buttons.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    public void initData() {
        initRecyclerView();
        setupRefresh();
        warnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 0 with symbol 0 and no item is passed here, while the edit button passes
                // mode 1 with the row's symbol and item.
                ActivityManager.gotoWarnActivity(getActivity(), true, 0, 0, null);
            }
        });
    }

    /**
     * 加载指定页预警
     *
     * @param page
     */
    public void loadWarnPage(int page) {

        // pageIndex is not changed here but in notifyListResult after a successful parse, so a
        // failed request leaves it ready for a retry of the same page.
        apiService.getWarningList(page, pageSize, new ReportCallback() {

            @Override
            public void onSuccess(Object message) {

                try {
                    // A parse error is swallowed here, and the refresh or load-more indicator then
                    // closes only on the delay set in setupRefresh.
                    plan = BaseApiClient.gson.fromJson(message.toString(), WarningListResponse.class);
                    notifyListResult(plan.getData());
                } catch (Exception ignored) {
                }

            }

            @Override
            public void onFailure(String code, String msg) {
                // A failure while offline shows the no-network view with its retry button, and any
                // other failure shows the empty view.
                if (!NetworkUtils.checkNetworkOrShowTip()) {
                    showNoNetworkView();
                } else {
                    showEmptyView();
                }
            }
        });
    }

    public final void setupRefresh() {
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onLoadMore(@androidx.annotation.NonNull RefreshLayout refreshlayout) {
                // This schedules the footer to close after 2000 ms as a fallback, and
                // notifyListResult closes it sooner once a page arrives.
                refreshlayout.finishLoadMore(2000);
                loadNextPage();
            }

            @Override
            public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshlayout) {
                // This sets a 3000 ms fallback close for the header, and notifyListResult's
                // finishRefresh closes it earlier on success.
                refreshlayout.finishRefresh(3000);
                refreshList();
            }
        });
    }

    public void loadNextPage() {
        // pageIndex already points past the last non-empty page, so no increment is needed here.
        loadWarnPage(pageIndex);
    }

    //价格监听
    public void updateItemPrice(int symbol, String price) {
        // Ticks that arrive while the list scrolls or flings, or while the fragment is hidden, are
        // dropped rather than queued.
        if (recyclerView == null || recyclerView.scrolling || recyclerView.flinging
                || isHidden()) {
            return;
        }

        if (layoutManager == null) {
            return;
        }

        // With no visible rows both calls return -1, so the range test below fails for every
        // index.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // Every row is checked, so all visible warnings that share one symbol get the new price.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter != null && adapter.getData().get(i).getSymbol() == symbol) {
                //view 可见
                if (i >= firstVisibleItemPosition && i <= lastVisibleItemPosition) {

                    // Rows off screen keep their stored price and show it when they are next
                    // bound.
                    adapter.getData().get(i).setPrice(price);
                    // A null payload makes the adapter rebind the whole row through convert.
                    adapter.notifyItemChanged(i, null);
                }


            }
        }
    }

    @Override
    public void initView() {
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        recyclerView = (ScrollAwareRecyclerView) rootView.findViewById(R.id.recyclerView);
        emptyView = (OperateShell) rootView.findViewById(R.id.noMessageLayout);
        warnLayout = (LinearLayout) rootView.findViewById(R.id.ll_warn_add);
        // This is a fresh model whose data list feeds the adapter built in initRecyclerView.
        plan = new WarningListResponse();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_warning_list;
    }

    @Override
    public void onRetry() {
        super.onRetry();
    }

    @Override
    public void onReload() {
        super.onReload();
    }

    @Override
    public void onReady() {
        // The no-network view's button retries through refreshList.
        showNoNetworkView();
    }

    @Override
    public void onError() {
        // This reloads from page 1 and rechecks the network first.
        refreshList();
    }


    public static WarningListFragment newInstance() {
        return new WarningListFragment();
    }

    public final void notifyListResult(List<WarningListResponse.DataBean> list) {
        try {
            // pageIndex still equals the page just requested, since it is incremented further
            // down, so a value of 1 means this result came from a refresh.
            if (pageIndex == 1) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            if (null != list && list.size() > 0) {
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                    // The add entry is hidden only when emptyView exists, because it sits inside
                    // that null check.
                    warnLayout.setVisibility(View.GONE);
                }
                refreshLayout.setVisibility(View.VISIBLE);
                if (pageIndex == 1) {
                    // Page 1 rebuilds warnIds from scratch, and later pages append to it. For
                    // example, page 1 with symbols 5 and 7 gives [5, 7], then page 2 with symbol 9
                    // gives [5, 7, 9].
                    warnIds.clear();
                    for (int i = 0; i < list.size(); i++) {
                        warnIds.add(list.get(i).getSymbol());
                    }
                    adapter.setNewData(list);
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        warnIds.add(list.get(i).getSymbol());
                    }
                    adapter.addData(list);
                }

                // Reached only for non-empty pages, so an empty later page leaves pageIndex
                // unchanged and the next load-more asks for the same page again.
                pageIndex++;
            } else {
                // An empty later page keeps the rows already shown, and only an empty first page
                // switches to the empty view.
                if (pageIndex == 1) {
                    showEmptyView();
                }
            }
            // The whole accumulated list is submitted after every result, including empty ones.
            SdkBridge.getInstance().submitSelection(warnIds);
        } catch (Exception ignored) {
            // Any exception while applying the result falls back to the empty view.
            showEmptyView();
        }
    }


    public final void showEmptyView() {
        // When detached, only the empty view's own setup is skipped, and the two visibility
        // changes below still apply.
        if (emptyView != null && isAdded()) {
            emptyView.setImageResource(R.mipmap.theme_empty1_position);
            emptyView.setEmptyTitle(MainApplication.getAppString(R.string.home_trade_news_no_data));
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setBtnVisibility(View.GONE);
        }
        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.GONE);
        }
        if (warnLayout != null) {
            warnLayout.setVisibility(View.VISIBLE);

        }

    }

    public final void showNoNetworkView() {
        if (emptyView != null && isAdded()) {
            emptyView.setVisibility(View.VISIBLE);
            // The button calls refreshList, which checks the network again before requesting page
            // 1.
            emptyView.setBtn(AddressConfigManager.getInstance().assetUrl, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refreshList();
                }
            });
        }

        if (warnLayout != null) {
            warnLayout.setVisibility(View.GONE);
        }

        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.GONE);
        }
    }

    public void refreshList() {
        //没网
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            showNoNetworkView();
            return;
        }
        if (recyclerView != null) {
            // Scrolling to the top first means the replaced page-1 data is shown from its start.
            recyclerView.smoothScrollToPosition(0);
        }

        // The reset must come before the request, so that notifyListResult treats the reply as
        // page 1 and replaces the data.
        pageIndex = 1;
        loadWarnPage(1);

    }

    @Override
    public void initListener() {
        super.initListener();


        // Price ticks carry a symbol and a price string, and they are applied only while the
        // fragment is visible to the user.
        addDisposable(RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), ParamMap.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ParamMap>() {
                    @Override
                    public void accept(@NonNull ParamMap params) {
                        try {
                            if (isVisibleToUser()) {
                                if (params != null) {
                                    updateItemPrice(params.getInt(PairDecoder.decodePair("", "")),
                                            params.getString(PairDecoder.decodePair("", "")));
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }));
        //刷新页面
        addDisposable(RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        try {

                            // A reload event acts only while the empty or no-network view is
                            // showing, and otherwise it is ignored.
                            if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                                refreshList();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }));
    }


    /**
     * @类描述: 币种预警列表的adapter
     */
    public class WarningAdapter extends BaseRecyclerAdapter<WarningListResponse.DataBean, ItemViewHolder> {

        /**
         * list.getData() is read directly, so a non-null response must be passed.
         */
        public WarningAdapter(@Nullable WarningListResponse list) {
            super(R.layout.item_warning_list, list.getData());
        }

        @Override
        public void convert(@androidx.annotation.NonNull ItemViewHolder holder, WarningListResponse.DataBean item) {
            try {


                TextView nameTitle = (TextView) holder.findView(R.id.tv_name_title);
                final TextView warnDirection = (TextView) holder.findView(R.id.tv_warn_direction);
                final TextView subnameTitle = (TextView) holder.findView(R.id.tv_subname_title);
                TextView warnTime = (TextView) holder.findView(R.id.tv_time);

                TextView price = (TextView) holder.findView(R.id.price_view);
                TextView price2 = (TextView) holder.findView(R.id.price_view2);
                TextView warnPriceDriction = (TextView) holder.findView(R.id.tv_warn_price_driction);
                TextView push_type = (TextView) holder.findView(R.id.tv_push_type);
                TextView message_type = (TextView) holder.findView(R.id.tv_message_type);
                TextView btn_edit = (TextView) holder.findView(R.id.btn_edit);
                TextView btnDelete = (TextView) holder.findView(R.id.btn_delete);
                // The medium typeface is applied only when GTConfig has one loaded, and otherwise
                // the layout's font stays.
                if (GTConfig.instance().typefaceMedium != null) {
                    price.setTypeface(GTConfig.instance().typefaceMedium);
                    price2.setTypeface(GTConfig.instance().typefaceMedium);
                }
                price.setText(item.getPrice());
                // Type 1 shows the push tag, 2 shows the message tag and 3 shows both. Any other
                // value leaves both tags as the recycled view last had them.
                switch (item.getNoticeType()) {
                    case 1:
                        push_type.setVisibility(View.VISIBLE);
                        message_type.setVisibility(View.GONE);
                        break;
                    case 2:
                        push_type.setVisibility(View.GONE);
                        message_type.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        push_type.setVisibility(View.VISIBLE);
                        message_type.setVisibility(View.VISIBLE);
                        break;
                }
                // Names and the live price come from this product entry. If it returns null, the
                // first params call throws and the catch leaves the rest of the row unbound.
                ParamMap params = ProductManager.getInstance().getItemById(item.getSymbol());

                // tradeType selects buy or sell wording, and direction 1 selects the "up" string
                // while any other value selects "down".
                if (item.getTradeType().equals(PairDecoder.decodePair("", ""))) {
                    if (item.getDirection() == 1) {
                        warnDirection.setText(MainApplication.getAppString(R.string.buy_price_up));
                    } else {
                        warnDirection.setText(MainApplication.getAppString(R.string.buy_price_down));
                    }
                    warnPriceDriction.setText(MainApplication.getAppString(R.string.warning_buy_price));
                    price2.setText(params.getString(PairDecoder.decodePair("", "")));
                    ThemeColorManager.getInstance().applyTrendStyle(price2, params.getInt(PairDecoder.decodePair("", "")), params.getInt(PairDecoder.decodePair("", "")), false, false);
                } else {
                    if (item.getDirection() == 1) {
                        warnDirection.setText(MainApplication.getAppString(R.string.sell_price_up));

                    } else {
                        warnDirection.setText(MainApplication.getAppString(R.string.sell_price_down));
                    }
                    warnPriceDriction.setText(MainApplication.getAppString(R.string.warning_sell_price));
                    price2.setText(params.getString(PairDecoder.decodePair("", "")));
                    ThemeColorManager.getInstance().applyTrendStyle(price2, params.getInt(PairDecoder.decodePair("", "")), params.getInt(PairDecoder.decodePair("", "")), false, false);
                }

                nameTitle.setText(params.getString(PairDecoder.decodePair("", "")));
                subnameTitle.setText(params.getString(PairDecoder.decodePair("", "")));
                btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fast repeat click is ignored, and when offline a tip is shown instead
                        // of sending the delete.
                        if (ClickGuard.isFastClick()) {
                            return;
                        }
                        if (!NetworkUtils.checkNetworkOrShowTip()) {
                            showLoading2(MainApplication.getAppString(R.string.no_network_error2));
                            return;
                        }
                        // The symbol is sent as its decimal string, for example 12 becomes "12".
                        deleteWarn(item.getRuleId(), item.getSymbol() + "");

                    }
                });
                btn_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.isFastClick()) {
                            return;
                        }

                        // context is cast to Activity here, and the warning screen opens in mode 1
                        // with this row's symbol and item.
                        ActivityManager.gotoWarnActivity((Activity) context, true, 1, item.getSymbol(), item);

                    }
                });


            } catch (Exception ignored) {
            }


        }


    }

    /**
     * On success the server message is shown and the list reloads from page 1, which also rebuilds
     * warnIds. On failure only the server message is shown.
     */
    public final void deleteWarn(String ruleId, String symbol) {
        apiService.deleteWarning(ruleId, symbol, new ReportCallback() {
            @Override
            public void onSuccess(Object message) {

                try {
                    CertainShout warnDeleteResp = BaseApiClient.gson.fromJson(message.toString(), CertainShout.class);
                    showLoading2(warnDeleteResp.msg);
                    if (recyclerView != null) {
                        recyclerView.smoothScrollToPosition(0);
                    }
                    // refreshList scrolls to the top again and may show the no-network view
                    // instead of reloading.
                    refreshList();
                } catch (Exception ignored) {
                }


            }

            @Override
            public void onFailure(String code, String msg) {
                showLoading2(msg);
            }
        });
    }
}
