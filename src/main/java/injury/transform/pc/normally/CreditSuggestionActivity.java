/*
 * An address-picker screen that loads a paged list through AccountApi and shows it with
 * AddressAdapter. It switches between the list, an empty-state layout and a network-error layout.
 * Tapping an item the adapter marks as selectable returns it to the caller with result code 213.
 * The add button and the empty-state text open the add-address screen, and a 213 result back from
 * that screen reloads the list. onRefresh and onLoadMore both go through requestPage. The response
 * comes back through onResult to handleResult, or through onError to showEmptyState. RxBus events
 * retry the load while the error layout is showing.
 */
package injury.transform.pc.normally;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.base.common.ActivityManager;

import examination.male.via.AppreciateSlowly;

import app.config.AddressConfigManager;
import app.notice.ResponseCallback;

import account.NetworkUtils;

import bus.RxBus;

import app.MainApplication;

import app.queue.MediaQueue;

import app.account2.AccountApi;

import app.params.ParamMap;

import app.ui.DialogClickListener;

import ui.listener.AccountSelectListener;

import withdraw.address.AddressAdapter;

import app.json.JsonUtils;

import app.crypto.PairDecoder;

import hyh.ph.bn.R;

import injury.breathe.magazine.fighter.AcidHowever;
import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import very.therapy.bill.industry.YoursTheir;

/**
 * 地址选择页面
 */
public class CreditSuggestionActivity extends BaseActivity implements AppreciateSlowly.LoadingListener {
    public AppreciateSlowly listView;// 列表
    public AddressAdapter adapter;// 适配器
    public YoursTheir animView;// 加载动画
    public View emptyTitleLayout;// 空显示层
    public AcidHowever netErrorLayout;// 网络错误布局
    /**
     * selectedId comes from the intent. It is passed to the add screen and sent with every list
     * request.
     */
    public String selectedId;
    public View emptySubtitle;//添加文案
    public AccountApi presenter;// 网络
    public String emptyHint = PairDecoder.decodePair("", "");
    /**
     * pageIndex starts at firstPage and only advances after a full page arrives.
     */
    public int pageIndex = 1;// 页码
    public int firstPage = 1;// 页码起始
    public boolean loadMoreEnabled = false;// 上拉
    public boolean pullRefreshEnabled = true;// 下拉
    /**
     * loadMode tells handleResult whether to replace the list (1) or append to it (2).
     */
    public int loadMode = 1;//1 普通加载 2加载更多
    /**
     * While loadingInProgress is true, onRefresh skips sending a request.
     */
    public boolean loadingInProgress = false;//重新加载中

    @Override
    public void setActivityParam() {
        selectedId = getIntent().getStringExtra(PairDecoder.decodePair("", ""));
    }

    @Override
    public void initLayoutView() {
        mTitleBar.setAppTitle(R.string.depo_ut_draw_add_title5);
        mTitleBar.setRightResource(R.mipmap.a_icon_depo_add, 0);
        listView = (AppreciateSlowly) findViewById(R.id.list_view);
        animView = (YoursTheir) findViewById(R.id.anim_view);
        emptyTitleLayout = findViewById(R.id.empty_title_layout);
        emptySubtitle = findViewById(R.id.empty_subtitle);
        emptySubtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty-state text opens the same add-address screen as the right
                // title button.
                ActivityManager.showDrawUtAddressAddActivity(CreditSuggestionActivity.this, selectedId, null, PairDecoder.decodePair("", ""));
            }
        });
        netErrorLayout = (AcidHowever) findViewById(R.id.net_error_layout);
        netErrorLayout.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorClick(view);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(this));
        // With loadMoreEnabled false, this disables loading more and calls listView.refresh. That
        // happens here, before initViewData creates the adapter and sets the loading listener.
        setRefreshFlags(loadMoreEnabled, pullRefreshEnabled);

        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int id) {
                if (id == R.id.title_left_btn) {
                    finish();
                } else if (id == R.id.title_right_btn) {
                    ActivityManager.showDrawUtAddressAddActivity(CreditSuggestionActivity.this, selectedId, null, PairDecoder.decodePair("", ""));
                }
            }
        });
    }

    @Override
    public void initViewData() {
        presenter = new AccountApi(this);
        adapter = new AddressAdapter(this, listView, emptyTitleLayout, new AccountSelectListener() {
            @Override
            public void onAccountSelected(int position, ParamMap item) {
                // Items whose flag is false only show a tip. Any other item is returned to the
                // caller and the screen closes.
                if (!item.getBoolean(PairDecoder.decodePair("", ""))) {
                    showToastPopWindow(MainApplication.getAppString(R.string.depo_ut_draw_tips8));
                } else {
                    //返回所选项
                    Intent data = new Intent();
                    data.putExtra(PairDecoder.decodePair("", ""), item);
                    // 213 is also the code onActivityResult checks to trigger a reload, so the
                    // same value means "address chosen or changed".
                    setResult(213, data);
                    finish();
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setLoadingListener(this);// 加载更多监听
        // 第一次默认执行列表的刷新
        listView.setRefreshing(true);

        listView.refresh();// 初始化刷新一次
    }

    /**
     * 重试
     *
     * @param view
     */
    public void errorClick(View view) {
        // With no network, the retry does nothing and the error layout stays visible.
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
            listView.refresh();
            listView.setRefreshing(true);
        }
    }

    @Override
    public void registerRxBus() {
        // When the network comes back, this retries the load, but only if the error layout is
        // currently visible.
        bindSubscription(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Boolean.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean connect) {
                        try {
                            if (connect) {
                                if (netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                                    errorClick(netErrorLayout);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        // This second event triggers the same retry whatever Bundle it carries.
        bindSubscription(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Bundle data) {
                        try {
                            if (netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                                errorClick(netErrorLayout);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_depo_draw_ut_address_list;
    }

    /**
     * 设置是否需要加载更多和下拉刷新
     */
    public void setRefreshFlags(boolean enableLoadMore, boolean enablePullRefresh) {
        this.loadMoreEnabled = enableLoadMore;
        this.pullRefreshEnabled = enablePullRefresh;
        if (listView != null) {
            // Only the disable path acts; passing true leaves the list view's settings unchanged.
            if (!enableLoadMore) {
                listView.setLoadingMoreEnabled(false);
                listView.refresh();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The reload runs for any request code, as long as the result is 213.
        if (resultCode == 213) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to the first page and replace mode before the network check means an offline
        // refresh falls into the first-page branch of showEmptyState and shows the error layout.
        pageIndex = firstPage;
        loadMode = 1;
        if (!NetworkUtils.isCurrentNetworkReady()) {
            showEmptyState("");
            return;
        }
        listView.setFooterVisible(false);
        if (!loadingInProgress)
            requestPage(pageIndex);
        // When pull-to-refresh is turned off, it is disabled after the first refresh has started.
        if (!pullRefreshEnabled) {
            listView.setPullRefreshEnabled(false);
        }
    }

    @Override
    public void onLoadMore() {
        // loadMode is set before the network check, but showEmptyState chooses its branch by
        // pageIndex, not by loadMode.
        loadMode = 2;
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            showEmptyState("");
            return;
        }
        // 适配器内容大于0
        try {
            // On an empty adapter the index is -1. A request is sent only if an item comes back,
            // and any exception is printed instead of being thrown.
            ParamMap lastItem = adapter.getAddress(adapter.getItemCount() - 1);
            if (lastItem != null) {
                // 请求更多数据
                requestPage(pageIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request callback routes its result back into the activity through this static entry.
     */
    public static void onResult(CreditSuggestionActivity activity, MediaQueue items) {
        activity.handleResult(items);
    }

    public final void handleResult(MediaQueue items) {
        // New items are appended only when the list already has items and this is a load-more. Any
        // other case replaces the list and updates the empty or list visibility.
        if (adapter.getItemCount() > 0 && loadMode != 1) {
            adapter.addAddresses(items);
            listView.loadMoreComplete();
        } else {
            adapter.replaceAddresses(items);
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
        }
        // Ten items count as a full page. Ten items move pageIndex from 1 to 2 and allow more;
        // seven items set no-more and leave pageIndex unchanged.
        if (items.size() < 10) {
            // 不满一页，代表没有更多了
            listView.setNoMore(true);
        } else {
            listView.setNoMore(false);
            pageIndex++;
        }
    }

    public static void onError(CreditSuggestionActivity activity, String msg) {
        activity.showEmptyState(msg);
    }

    public final void showEmptyState(String error) {
        // When the failure is on the first page, the list is hidden and the error layout is shown.
        // On later pages, the load-more ends and no-more is set.
        if (pageIndex == firstPage) {
            listView.refreshComplete();// 关闭刷新
            listView.setNoMore(false);// 还有更多
            listView.setVisibility(View.GONE);
            if (netErrorLayout != null) {
                // The error layout's second text is filled from the address manager's image URL
                // field.
                netErrorLayout.setTextValue2(AddressConfigManager.getInstance().imageUrl);
                netErrorLayout.setVisibility(View.VISIBLE);
            }
            emptyTitleLayout.setVisibility(View.GONE);
            animView.setVisibility(View.GONE);
        } else {
            // 加载更多时
            listView.loadMoreComplete();
            listView.setNoMore(true);
        }
    }

    /**
     * 请求列表数据
     */
    public final void requestPage(int page) {
        // Each response is parsed into a new MediaQueue and passed to onResult. A failure passes
        // its message to onError.
        presenter.fetchUserInfo(mContext, selectedId, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                MediaQueue items = new MediaQueue();
                JsonUtils.fillList(items, response);
                onResult(CreditSuggestionActivity.this, items);
            }

            @Override
            public void onFailure(String error_code, String error_msg) {
                onError(CreditSuggestionActivity.this, error_msg);
            }
        });
    }
}
