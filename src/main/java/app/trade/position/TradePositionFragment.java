/*
 * Hosts the positions area of the trade screen and switches between two child lists: the normal
 * OrderPositionFragment and the advanced OrderFragment, selected by a boolean mode kept in
 * GTConfig. initData reads the mode, builds the header controls once through initOrderView, then
 * shows the matching child through showNormalFragment or showAdvancedFragment. Both of those route
 * through showFragment, which hides the previous child and records the new one in currentFragment.
 * initListener subscribes to RxBus events on the main thread, and most handlers forward refresh
 * requests to currentFragment only when the mode and visibility match. The header's mode buttons,
 * easy-type switch and sort toggle save their state to GTConfig and push it to the children.
 */
package app.trade.position;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.base.common.GTConfig;

import guy.area.service.flow.AtmosphereFabric;

import hyh.ph.bn.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import app.MainApplication;
import app.base.BaseFragment;
import bus.RxBus;
import app.crypto.PairDecoder;
import click.ClickGuard;
import app.notice.NoticeManager;
import app.order3.OrderFragment;
import app.product.ProductManager;
import app.tips.TipsDialog;
import ui.position.OrderPositionFragment;

import map.grandfather.management.separate.ImplyMuscle;

import pale.chocolate.average.extremely.IncredibleObserver;

/**
 * 交易界面 持仓（智能交易）
 */
public class TradePositionFragment extends BaseFragment {

    public NoticeManager presenter = null;

    /**
     * The child most recently passed to showFragment. It is null until the first show, and the
     * event handlers and the sort toggle act on it.
     */
    public OrderPositionFragment currentFragment = null;

    public OrderFragment advancedFragment;
    public app.order7.OrderPositionFragment normalFragment;

    /**
     * Tag of the child being shown. showNormalFragment and showAdvancedFragment overwrite it
     * before showFragment uses it to look up an already-added child.
     */
    public String fragmentTag = PairDecoder.decode("", "");

    public View contentView;
    public View orderLayout;
    public IncredibleObserver orderButton;
    public IncredibleObserver productButton;
    public ImplyMuscle orderTypeSwitch;
    public AtmosphereFabric orderTitleText;
    public ImageView sortImage;
    public TipsDialog tipDialog;

    /**
     * True selects the advanced child. initData loads it from GTConfig with default false, and the
     * two header buttons flip it and save it.
     */
    public boolean productMode = false;

    /**
     * Holds -1 until the sticky Integer event or applyAccountType sets it. It is passed to
     * newInstance, so a child created later starts with the latest value.
     */
    public int selectedType = -1;

    /**
     * Holds 2 for the sort-down icon; any other value shows the sort-up icon. Clicks toggle it
     * between 2 and 1, and GTConfig stores it per phone.
     */
    public int sortOrder = 2; // 排序方式

    public String settingKey = PairDecoder.decode("", "");
    /**
     * Set true in initView, then follows !hidden in onHiddenChanged. Only the list-availability
     * handler and onHiddenChanged read this field; the other handlers call isVisibleToUser()
     * instead.
     */
    public boolean visibleToUser = false;

    //对外提供创建TradePositionFragment的方式
    public static TradePositionFragment newInstance() {
        TradePositionFragment fragment = new TradePositionFragment();
        // An empty Bundle is attached so that getArguments() returns a non-null object for this
        // instance.
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_trade_position;
    }

    @Override
    public void initView() {
        visibleToUser = true;
    }

    @Override
    public void initData() {
        presenter = new NoticeManager(getActivity());
        // The mode must be read before initOrderView, because initOrderView uses it to decide
        // which header button starts selected.
        productMode = GTConfig.instance().getBooleanValue(PairDecoder.decode("", ""), false);
        initOrderView();
        // Chooses the initial child. With productMode false this takes the normal path, which is
        // also the GTConfig default.
        if (productMode) {
            showAdvancedFragment();
        } else {
            showNormalFragment();
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        // Sticky subscription for advanced mode: while visible and in advanced mode, asks the
        // current child to redraw its empty view.
        addDisposable(RxBus.getInstance().observeStickyEvent(PairDecoder.decode("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Bundle value) {
                        try {
                            //如果当前是普通模式或者不可见，则不处理持仓列表刷新
                            if (!productMode || !isVisibleToUser()) return;
                            if (currentFragment != null) {
                                currentFragment.updateEmptyView();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        // Advanced-mode item refresh: passes the integer list carried in the Bundle to the current
        // child's refreshItems. Null Bundles, normal mode and the hidden state are ignored.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decode("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Bundle value) {
                        try {
                            //如果当前是普通模式或者不可见，则不处理持仓列表刷新
                            if (!productMode || !isVisibleToUser()) return;
                            if (value != null) {
                                if (currentFragment != null) {
                                    currentFragment.refreshItems(value.getIntegerArrayList(PairDecoder.decode("", "")));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        // Sticky subscription reacting to ProductManager's mainList. A non-empty list shows the
        // header, while an empty one hides it and dismisses tipDialog. This part runs before the
        // mode check, so it applies in both modes and whether or not the fragment is visible.
        addDisposable(RxBus.getInstance().observeStickyEvent(PairDecoder.decode("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Bundle value) {
                        try {
                            if(ProductManager.getInstance().mainList.size()>0){
                                if (contentView != null) contentView.setVisibility(View.VISIBLE);
                                if (visibleToUser) getUserVisibleHint();
                            }else{
                                if (contentView != null)
                                    contentView.setVisibility(View.GONE);
                                if (tipDialog != null) {
                                    tipDialog.dismiss();
                                }
                            }
                            //如果当前是智能交易模式或者不可见，则不处理持仓委托列表变化
                            if (productMode || !isVisibleToUser()) return;
                            if (currentFragment != null) {
                                currentFragment.updateEmptyView();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        // Normal-mode counterpart of the advanced list refresh: forwards the Bundle's integer list
        // to the current child's refreshItems.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decode("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Bundle value) {
                        try {
                            //如果当前是智能交易模式或者不可见，则不处理持仓委托列表变化
                            if (productMode || !isVisibleToUser()) return;
                            if (value != null) {
                                if (currentFragment != null) {
                                    currentFragment.refreshItems(value.getIntegerArrayList(PairDecoder.decode("", "")));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        // Normal-mode single-item refresh: reads one int from the Bundle and hands it to
        // refreshItem on the current child.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decode("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Bundle value) {
                        try {
                            //如果当前是智能交易模式或者不可见，则不处理持仓委托列表变化
                            if (productMode || !isVisibleToUser()) return;
                            if (value != null) {
                                if (currentFragment != null) {
                                    currentFragment.refreshItem(value.getInt(PairDecoder.decode("", "")));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
        // Sticky Integer subscription with no mode or visibility check. It stores the value in
        // selectedType and passes it to both existing children, so the hidden child stays in step
        // as well.
        addDisposable(RxBus.getInstance().observeStickyEvent(PairDecoder.decode("", ""), Integer.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Integer value) {
                        try {
                            selectedType = value;
                            if (normalFragment != null) normalFragment.showEmptyState(value);
                            if (advancedFragment != null) advancedFragment.showEmptyState(value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    @Override
    public void onPageRefresh() {
        // Removes both children in one transaction and clears their fields, so later show calls
        // must look them up again or create new instances. commitAllowingStateLoss lets the commit
        // go through even after the host state is saved.
        transaction = childFragmentManager.beginTransaction();
        if (normalFragment != null) {
            transaction.remove(normalFragment);
            normalFragment = null;
        }
        if (advancedFragment != null) {
            transaction.remove(advancedFragment);
            advancedFragment = null;
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Keeps visibleToUser in step with show/hide transactions, which do not go through
        // initView.
        visibleToUser = !hidden;
        if (visibleToUser) {
            getUserVisibleHint();
        }
    }

    /**
     * 交易子用户类型
     */
    public void applyAccountType() {
        // Only demo accounts are affected: they force type 4 into selectedType and both children.
        // Other account types leave everything unchanged.
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
            selectedType = 4;
            if (normalFragment != null) normalFragment.showEmptyState(4);
            if (advancedFragment != null) advancedFragment.showEmptyState(selectedType);
        }
    }

    public void dismissTipDialog() {
        // Dismisses the dialog and drops the reference, so showTipDialog does nothing afterwards.
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    public void refreshCurrent() {
        int role = GTConfig.instance().getAccountType();
        // Account type 0 skips the refresh; every other type redraws the current child's empty
        // view.
        if (role != 0) {
            if (currentFragment != null) currentFragment.updateEmptyView();
        }
    }

    public void showTipDialog() {
        // Does nothing while tipDialog is null. Otherwise it anchors the dialog to orderLayout at
        // the top-right.
        if (tipDialog != null)
            tipDialog.showWithPosition(orderLayout,
                    MainApplication.getAppString(R.string.tips_title_position), TipsDialog.topRight
            );
    }

    /**
     * 显示当前模式界面
     */
    public void showFragment(OrderPositionFragment fragment) {
        // The manager is fetched on demand if it has not been set yet.
        if (childFragmentManager == null) {
            childFragmentManager = getChildFragmentManager();
        }
        transaction = childFragmentManager.beginTransaction();
        // The child is added only when no fragment already carries fragmentTag and this one is not
        // added. An IllegalStateException from the add is swallowed, so the hide and show below
        // are still queued.
        if (childFragmentManager.findFragmentByTag(fragmentTag) == null) {
            try {
                if (!fragment.isAdded())
                    transaction.add(R.id.positionFragment, fragment, fragmentTag);
            } catch (IllegalStateException e) {

            }
        }
        // Hides the previous child in the same transaction. If it is the same fragment as the
        // argument, the later show undoes the hide.
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
        // Recorded right after the commit is queued, so handlers that fire later target the new
        // child.
        currentFragment = fragment;
    }

    /**
     * 显示普通界面
     */
    public void showNormalFragment() {
        fragmentTag = PairDecoder.decode("", "");
        // An existing child under the tag is reused and its empty view refreshed; otherwise a new
        // one is built with the current selectedType.
        normalFragment = (app.order7.OrderPositionFragment) childFragmentManager.findFragmentByTag(fragmentTag);
        if (normalFragment == null) {
            normalFragment = app.order7.OrderPositionFragment.newInstance(selectedType);
        } else {
            normalFragment.updateEmptyView();
        }
        showFragment(normalFragment);
    }

    /**
     * 显示智能交易界面
     */
    public void showAdvancedFragment() {
        fragmentTag = PairDecoder.decode("", "");
        // Same reuse-or-create logic as the normal path, for the advanced child.
        advancedFragment = (OrderFragment) childFragmentManager.findFragmentByTag(fragmentTag);
        if (advancedFragment == null) {
            advancedFragment = OrderFragment.newInstance(selectedType);
        } else {
            advancedFragment.updateEmptyView();
        }
        showFragment(advancedFragment);
    }

    public void initOrderView() {
        // The body runs only once, because a ViewStub can be inflated a single time and
        // contentView stays set afterwards.
        if (contentView == null) {
            // Loaded before the icon is chosen. With the default of 2, the sort-down icon is
            // shown.
            sortOrder = GTConfig.instance().getIntByPhoneValue(PairDecoder.decode("", ""), 2);
            ViewStub vs1 = rootView.findViewById(R.id.view_stub_change);
            contentView = vs1.inflate();
            orderLayout = contentView.findViewById(R.id.product_order_layout);
            orderButton = contentView.findViewById(R.id.order_btn);
            productButton = contentView.findViewById(R.id.product_btn);
            orderTypeSwitch = contentView.findViewById(R.id.order_easy_type);
            orderTitleText = contentView.findViewById(R.id.order_easy_title);
            sortImage = contentView.findViewById(R.id.sort_type);
            if (sortOrder == 2) {
                sortImage.setImageResource(R.mipmap.theme_quote_sortdown);
            } else {
                sortImage.setImageResource(R.mipmap.theme_quote_sortup);
            }
            if(productMode){
                productButton.setSelected(true);
                orderButton.setSelected(false);
            }else{
                productButton.setSelected(false);
                orderButton.setSelected(true);
            }
            // The easy-type switch defaults to checked, which selects the type1 title.
            orderTypeSwitch.setChecked(GTConfig.instance().getBooleanValue(PairDecoder.decode("", ""), true));
            if (orderTypeSwitch.isChecked()) {
                orderTitleText.setText(MainApplication.getAppString(R.string.order_title_positon_type1));
            } else {
                orderTitleText.setText(MainApplication.getAppString(R.string.order_title_positon_type2));
            }

            orderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on the already-active mode is ignored, and ClickGuard drops rapid
                    // repeats before the mode is saved and the child switched.
                    if (!productMode) return;
                    if (ClickGuard.isFastClick()) return;
                    productMode = false;
                    // 修改本地存储数据
                    GTConfig.instance().setBooleanValue(PairDecoder.decode("", ""), productMode);
                    productButton.setSelected(false);
                    orderButton.setSelected(true);
                    showNormalFragment();
                }
            });
            productButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirror of the normal-mode button: it saves true and shows the advanced
                    // child.
                    if (productMode) return;
                    if (ClickGuard.isFastClick()) return;
                    productMode = true;
                    // 修改本地存储数据
                    GTConfig.instance().setBooleanValue(PairDecoder.decode("", ""), productMode);
                    productButton.setSelected(true);
                    orderButton.setSelected(false);
                    showAdvancedFragment();
                }
            });
            orderTypeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Saves the switch, updates the title, then pushes easyMode into each existing
                    // child's adapter and refreshes it. Children that have no adapter yet are
                    // skipped.
                    GTConfig.instance().setBooleanValue(PairDecoder.decode("", ""), isChecked);
                    if (isChecked) {
                        orderTitleText.setText(MainApplication.getAppString(R.string.order_title_positon_type1));
                    } else {
                        orderTitleText.setText(MainApplication.getAppString(R.string.order_title_positon_type2));
                    }
                    if(normalFragment!=null&&normalFragment.adapter!=null){
                        normalFragment.adapter.easyMode = isChecked;
                        normalFragment.adapter.refreshData();
                    }
                    if(advancedFragment!=null&&advancedFragment.adapter!=null) {
                        advancedFragment.adapter.easyMode = isChecked;
                        advancedFragment.adapter.refreshData();
                    }
                }
            });

            sortImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, sortOrder 2 becomes 1 with the up icon, and a second click
                    // returns it to 2 with the down icon. The new value is saved before the
                    // current child redraws.
                    if (sortOrder == 2) {
                        sortOrder = 1;
                        sortImage.setImageResource(R.mipmap.theme_quote_sortup);
                    } else {
                        sortOrder = 2;
                        sortImage.setImageResource(R.mipmap.theme_quote_sortdown);
                    }
                    final int type = sortOrder;
                    GTConfig.instance().setIntByPhoneValue(PairDecoder.decode("", ""), type);
                    currentFragment.updateEmptyView();
                }
            });
        }
        // The header is hidden on every call. The mainList handler shows it again once the list
        // has entries.
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 交易页上方的优惠券条出现后, 持仓列表的空页按新的可用高度重新摆放
     */
    public void onCouponShown() {
        // Only the normal child repositions its empty page; the advanced child is left unchanged.
        if (normalFragment != null) {
            normalFragment.updateEmptyView();
        }
    }
}
