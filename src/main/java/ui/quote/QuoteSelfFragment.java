/*
 * Shows a watchlist of quote products whose rows QuoteListAdapter.loadData fills, using the sort
 * order kept in GTConfig.instance().mSortType. The list is reloaded through refreshList when the
 * page becomes visible, is unhidden, is reloaded, or receives certain bus events. Tab-change
 * events refresh only the rows on screen. Arguments read in onCreate set category and initialFlag,
 * and initialFlag decides whether initData loads at once. Two bus events set and clear paused,
 * which, together with the list's loading and refreshing flags, stops tab-driven row updates.
 * Clicking the name header cycles the sort order, and updateSortIcon keeps the header icon in step
 * with it.
 */
package ui.quote;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.quote.list2.QuoteListAdapter;

import app.base.BaseFragment;

import bus.RxBus;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import app.crypto.PairDecoder;

import click.ClickGuard;

import hyh.ph.bn.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import app.params.ParamMap;

import app.product.ProductManager;

import sdk.bridge.SdkBridge;

import thus.advertising.elite.demonstrate.FiftyUniversal;

import app.update2.UpgradeManager;

import verify.VerifyHelper;

import very.therapy.bill.industry.YoursTheir;

public class QuoteSelfFragment extends BaseFragment {

    public final String tag4 = PairDecoder.decodePair("", "");

    public LinearLayout titleLayout;//标题栏布局
    public YoursTheir quoteAnim;//动画
    public FiftyUniversal productList;//交易品种列表
    public LinearLayout emptyLayout;//空数据布局
    public QuoteListAdapter adapter;
    public LinearLayoutManager layoutManager;
    public TextView emptyIcon;

    /**
     * When true, initData loads the list right away instead of waiting for the page to become
     * visible.
     */
    public boolean initialFlag=false;

    public TextView selfNameView;

    /**
     * While this is true, onTabChanged does nothing. It is set and cleared by the first two bus
     * subscriptions in initListener.
     */
    public boolean paused = false;
    /**
     * The String.valueOf(16) default stays only when the fragment has no arguments; otherwise
     * onCreate overwrites it.
     */
    public String category = String.valueOf(16);

    /**
     * These keys must match the ones read back in onCreate.
     */
    public static QuoteSelfFragment newInstance(String category,boolean flag) {
        QuoteSelfFragment fragment = new QuoteSelfFragment();
        Bundle uu = new Bundle();
        uu.putString(PairDecoder.decodePair("", ""), category);
        uu.putBoolean(PairDecoder.decodePair("", ""), flag);
        fragment.setArguments(uu);
        return fragment;
    }
    @Override
    public void initView() {
        titleLayout = (LinearLayout) rootView.findViewById(R.id.title_layout);
        quoteAnim = (YoursTheir) rootView.findViewById(R.id.quote_anim);
        productList = (FiftyUniversal) rootView.findViewById(R.id.lv_product_list);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
        emptyIcon = (TextView) rootView.findViewById(R.id.empty_icon);
        selfNameView=rootView.findViewById(R.id.tv_fg_quote_self_name);
        // Tapping the name header cycles the sort order. Tapping the empty icon opens the screen
        // for adding products.
        selfNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSort();
            }
        });

        layoutManager = new LinearLayoutManager(getActivity());
        productList.setLayoutManager(layoutManager);

        emptyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.showQuoteSelfAddActivity(getActivity());
            }
        });

    }

    @Override
    public void initData() {
        adapter = new QuoteListAdapter(getActivity());
        productList.setAdapter(adapter);
        // The list starts hidden. loadData later receives it together with emptyLayout.
        productList.setVisibility(View.GONE);
        updateSortIcon();
        if (initialFlag) {
            refreshList();
        }

    }

    @Override
    public void onReload() {
        super.onReload();
        refreshList();
    }

    @Override
    public void onTabChanged(int currentTab) {
        super.onTabChanged(currentTab);
        if (productList != null) {
            // Nothing happens while the list is loading or refreshing, while paused or hidden, or
            // before initData has created the adapter and layout manager.
            if (productList.loading || productList.refreshing || paused || isHidden() || adapter == null || layoutManager==null) {
                return;
            }
            // Only the visible rows are refreshed. For example, if rows 3 to 8 are on screen,
            // refreshItemsInRange(tab, 3, 8) is called. With no rows, both positions are
            // RecyclerView.NO_POSITION.
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            adapter.refreshItemsInRange(currentTab, firstVisiblePosition, lastVisiblePosition);
        }
    }

    @Override
    public void initListener() {

        // The first event pauses tab updates and the second resumes them.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Object.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        paused = true;
                    }
                })
        );
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Object.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        paused = false;


                    }
                })
        );

        // The list refreshes only while this page is the visible one.
        addDisposable(RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bu) {
                        try {
                            if (getUserVisibleHint()) {
                                refreshList();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
        );
        // The selection is resubmitted through onRetry before the list is reloaded.
        addDisposable(RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bu) {
                        try {
                            if (getUserVisibleHint()) {
                                onRetry();
                                onReload();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
        );

        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), ParamMap.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ParamMap>() {
                    @Override
                    public void accept(@NonNull ParamMap po) {
                        try {
                            if (getUserVisibleHint()) {
                                onReload();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
        );

        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), ParamMap.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ParamMap>() {
                    @Override
                    public void accept(@NonNull ParamMap po) {
                        try {
                            // The tab index is read from the map only when the page is resumed and
                            // visible, and the map is not null.
                            if (isResumed() && getUserVisibleHint() && po != null) {
                                onTabChanged(po.getInt(PairDecoder.decodePair("", "")));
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
        // Without arguments, category keeps its default and initialFlag stays false.
        if (getArguments() != null) {
            category = getArguments().getString(PairDecoder.decodePair("", ""));
            initialFlag = getArguments().getBoolean(PairDecoder.decodePair("", ""));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The list refreshes each time the fragment is shown again.
        if (!isHidden()) {
            refreshList();
        }
    }

    public void toggleSort(){
        // A fast repeat click, a list with fewer than two rows, or a category equal to the decoded
        // key leaves the order unchanged.
        if (ClickGuard.isFastClick())
        {
            return;
        }
        if(adapter==null||adapter.getItemCount()<2)
        {
            return;
        }
        if (category.equals(PairDecoder.decodePair("", ""))) {
            return;
        }
        // 排序方式循环：不排序 -> 降序 -> 升序 -> 不排序
        if(GTConfig.instance().mSortType==0)
        {
            GTConfig.instance().mSortType=2;
            selfNameView.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.theme_quote_sortdown,0);
        }
        else   if(GTConfig.instance().mSortType==2)
        {
            GTConfig.instance().mSortType=1;
            selfNameView.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.theme_quote_sortup,0);
        }
        else  if(GTConfig.instance().mSortType==1)
        {
            GTConfig.instance().mSortType=0;
            selfNameView.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.theme_quote_sortstay,0);
        }
        if (adapter != null) {
            // A plain new Handler() binds to the calling thread's Looper. Here that is the UI
            // thread that ran the click.
            Handler handler=new Handler();
            adapter.loadData(GTConfig.instance().mSortType, handler, emptyLayout, productList);
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before initView, so updateSortIcon and refreshList both check for missing
        // views. The status tracking and the selection submit run whenever the page becomes
        // visible.
        if (isVisibleToUser) {
            UpgradeManager.getInstance().trackStatus();
            onRetry();
            updateSortIcon();
            refreshList();
        }
    }

    public void refreshList() {
        if (adapter != null && emptyLayout != null && productList != null) {

            // The loading animation is shown unless VerifyHelper.loaded is set and the product
            // flag is on; in that case it is hidden again shortly afterwards. The animation is
            // handled before the busy check, so a skipped reload can leave it visible.
            if (VerifyHelper.loaded && ProductManager.getInstance().isFlagged(PairDecoder.decodePair("", ""))) {
                hideLoadingDelayed();
            } else {
                quoteAnim.setVisibility(View.VISIBLE);
            }
            if (productList.loading || productList.refreshing) {
                return;
            }
            Handler handler=new Handler();
            adapter.loadData(GTConfig.instance().mSortType, handler, emptyLayout, productList);
        }
    }

    public final void updateSortIcon() {
        if(selfNameView==null)
        {
            return;
        }
        // When the category equals the decoded key, the header shows a separate empty icon and
        // toggleSort refuses to sort. Otherwise the icon follows the same 0/2/1 mapping as
        // toggleSort.
        if (category.equals(PairDecoder.decodePair("", ""))) {
            selfNameView.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.a_quote_sortstay_empty,0);
        } else {
            if(GTConfig.instance().mSortType==0)
            {
                selfNameView.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.theme_quote_sortstay,0);
            }
            else   if(GTConfig.instance().mSortType==2)
            {
                selfNameView.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.theme_quote_sortdown,0);
            }
            else  if(GTConfig.instance().mSortType==1)
            {
                selfNameView.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.theme_quote_sortup,0);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_new_quote_self;
    }


    @Override
    public void onRetry() {
        // Submits the ids currently selected in VerifyHelper through the SDK bridge.
        SdkBridge.getInstance().submitSelection(VerifyHelper.getSelectedIds());
    }


    public final void hideLoadingDelayed() {
        // After 10 ms on the title bar's message queue, the animation is hidden only if products
        // are loaded and it is still visible.
        titleLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ProductManager.getInstance().itemsById != null && ProductManager.getInstance().itemsById.entrySet().size() > 0 && quoteAnim.getVisibility() == View.VISIBLE) {
                    quoteAnim.setVisibility(View.GONE);
                }
            }
        }, 10L);
    }
}
