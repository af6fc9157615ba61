/*
 * Shows a set of product-type tabs above a product list, and keeps the list in step with the
 * chosen tab and sort index. Callers pass productTypeId, selectedIndex and productKey to
 * setProductInfo. That call builds the tabs in loadProducts and fills the adapter in
 * refreshAdapter, and a tab click changes productTypeId and repeats the refresh. A bus
 * subscription made while binding views pushes single-item updates into the adapter, but only
 * while active is false, and it is disposed when the view is detached. notifyProductChanged
 * reports the current type's ids to SdkBridge.
 */
package injury.roof.exceed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.product2.ProductListAdapter;
import sdk.bridge.SdkBridge;
import app.config.AppConfig;
import app.crypto.PairDecoder;
import app.home.menu.HomeMenuHelper;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import app.settings.AppSettings;
import setup.SetupHelper;

import com.base.common.GTConfig;

import bus.RxBus;

import hyh.ph.bn.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import screen.ScreenUtil;

import thus.advertising.elite.demonstrate.ProductRecyclerView;

import ui.listener.AccountSelectListener;

import verify.VerifyHelper;

/**
 * 所有产品
 */
public class AllProductView extends LinearLayout {
    public View rootLayout;
    public View statuViewHeight;
    public LinearLayout productTypeLayout;
    public ProductRecyclerView childTypeLayout;
    public ImageView returnImage;
    public ProductListAdapter adapter;
    /**
     * Controls both which tab is highlighted and which list refreshAdapter loads.
     */
    public int productTypeId;
    /**
     * Must be non-null before loadProducts runs, because equals is called on it directly.
     */
    public String productKey;
    public HomeMenuHelper productStore;
    public Activity activity;
    /**
     * Child j of productTypeLayout is built from item j, and the tab click handlers depend on that
     * one-to-one order.
     */
    public MediaQueue productList;
    public MediaQueue orderList;
    public View dividerViewTop;
    public AccountSelectListener listener ;
    public String label = PairDecoder.decodePair("", "");
    public int selectedIndex = 0;
    public Disposable subscription;
    /**
     * Starts true, so bus updates are ignored until setActive(false) is called.
     */
    public boolean active= true;

    /**
     * Each constructor ends in initView, so the views, the adapter and the bus subscription exist
     * as soon as construction returns.
     */
    public AllProductView(Context context) {
        super(context);
        initView(context);
    }

    public AllProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AllProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    /**
     * Setting it false reports the current type's ids and requests an idle refresh. Setting it
     * true only stores the flag, which makes the bus handler drop updates.
     */
    public void setActive(boolean active) {
        this.active = active;
        if (!active){
            notifyProductChanged();
            if(adapter!=null){
                adapter.refreshIfIdle();

            }
        }
    }
    /**
     * The cast throws ClassCastException unless the context is an Activity. activity is set before
     * bindViews because the layout manager and adapter are built from it.
     */
    public void initView(Context context) {
        //初始化
        activity = (Activity) context;
        //加载布局
        LayoutInflater mInflater = LayoutInflater.from(context);
        View rootView = mInflater.inflate(R.layout.order_all_product_list2, this, true);
        //寻找
        bindViews(rootView);
    }

    /**
     * With caching on, productKey selects the recommend menu, or the account menu minus items
     * whose id key matches either of two decoded values, or else the plain account menu. With
     * caching off, the default menu is used. All tabs are then rebuilt and the list is refreshed.
     */
    public final void loadProducts() {
        productStore = new HomeMenuHelper();
        SetupHelper.init();
        if (AppConfig.getInstance().isCacheEnabled()) {
            if (productKey.equals(PairDecoder.decodePair("", ""))) {
                productList = HomeMenuHelper.buildRecommendMenu();
            } else if (productKey.equals(PairDecoder.decodePair("", ""))) {
                productList = new MediaQueue();
                MediaQueue fullMenu = HomeMenuHelper.getMenuForAccount();
                for (int i = 0; i < fullMenu.size(); i++) {
                    boolean favOperFlag = true;
                    String idKey = fullMenu.getItem(i).getString(PairDecoder.decodePair("", ""));
                    if (idKey.equals(PairDecoder.decodePair("", ""))) {
                        favOperFlag = false;
                    }
                    if (idKey.equals(PairDecoder.decodePair("", ""))) {
                        favOperFlag = false;
                    }
                    if (favOperFlag) {
                        productList.add(fullMenu.getItem(i));
                    }
                }
            } else {
                productList = HomeMenuHelper.getMenuForAccount();
                // For guests, or when ProductManager holds no ordered ids, one matching item is
                // removed; the break stops after that removal, so removeAt never shifts indexes
                // under the loop.
                if ((GTConfig.instance().getAccountType()==GTConfig.ACC_TYPE_GUEST || ProductManager.getInstance().orderedIds.size()==0)
                        && productList.size()>0) {
                    for (int i = 0; i < productList.size(); i++) {
                        if(productList.getItem(i).getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))){
                            productList.removeAt(i);
                            break;
                        }
                    }
                }
            }
        } else {
            productList = HomeMenuHelper.getDefaultMenu();
        }
        // Clearing first keeps the child count equal to productList.size(), which the click
        // handlers index by.
        productTypeLayout.removeAllViews();
        for (int i = 0; i < productList.size(); i++) {
            LinearLayout clapseLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.include_select_all_pro_item, null);
            View equalLineView = clapseLayout.findViewById(R.id.view_all_pro_under);
            TextView productTypeName = (TextView) clapseLayout.findViewById(R.id.view_all_pro_name);
            View productTypeNameLayout = clapseLayout.findViewById(R.id.view_all_pro_name_layout);
            //初始化
            productTypeName.setText(productList.getItem(i).getString(PairDecoder.decodePair("", "")));
            // Only a tab whose id equals productTypeId starts highlighted; if none match, no tab
            // is highlighted.
            if (productTypeId == productList.getItem(i).getInt(PairDecoder.decodePair("", ""))) {
                equalLineView.setSelected(true);
                equalLineView.setVisibility(VISIBLE);
                productTypeName.setTextColor(getResources().getColor(R.color.color_b));
                productTypeName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                equalLineView.setSelected(false);
                equalLineView.setVisibility(INVISIBLE);
                productTypeName.setTextColor(getResources().getColor(R.color.color_c));
                productTypeName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            //加入
            productTypeLayout.addView(clapseLayout);

            final int index = i;
            // Restyles the tabs so only the clicked one is highlighted, takes productTypeId from
            // the clicked item, reloads the list and then reports the new type's ids.
            productTypeNameLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < productList.size(); j++) {
                        TextView productTypeName = (TextView) productTypeLayout.getChildAt(j).findViewById(R.id.view_all_pro_name);
                        View equalLineView = productTypeLayout.getChildAt(j).findViewById(R.id.view_all_pro_under);
                        if (j == index) {
                            equalLineView.setSelected(true);
                            equalLineView.setVisibility(VISIBLE);
                            productTypeName.setTextColor(getResources().getColor(R.color.color_b));
                            productTypeName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        } else {
                            equalLineView.setSelected(false);
                            equalLineView.setVisibility(INVISIBLE);
                            productTypeName.setTextColor(getResources().getColor(R.color.color_c));
                            productTypeName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }

                        //设置
                        productTypeId = productList.getItem(index).getInt(PairDecoder.decodePair("", ""));
                        refreshAdapter();
                    }
                    notifyProductChanged();
                }
            });
        }
        refreshAdapter();
    }

    /**
     * The null check on subscription keeps a repeated call from adding a second bus subscriber.
     */
    public void bindViews(View view) {
        statuViewHeight =  findViewById(R.id.statu_view_height);
        productTypeLayout = (LinearLayout) view.findViewById(R.id.ll_all_pro_type);
        childTypeLayout = (ProductRecyclerView) view.findViewById(R.id.rl_all_pro_child_type);
        returnImage = (ImageView) view.findViewById(R.id.iv_all_pro_return);
        rootLayout = view.findViewById(R.id.root_layout);
        dividerViewTop = view.findViewById(R.id.divider_view_top);

        //调整statuView的宽度
        adjustStatusHeight();

        //设置列表布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        childTypeLayout.setLayoutManager(linearLayoutManager);
        //设置适配器
        adapter = new ProductListAdapter(activity);
        // Updates the sort index before forwarding the click, and always passes 0 as the position,
        // so the outer listener must read what it needs from data.
        adapter.setClickListener(new AccountSelectListener() {
            @Override
            public void onAccountSelected(int position, ParamMap data) {
                //更新选中的下标
                setSelectedIndex(data.getInt(PairDecoder.decodePair("", "")));
                if(listener!=null){
                    listener.onAccountSelected(0,data);
                }
            }
        });
        childTypeLayout.setAdapter(adapter);
        if(subscription==null){
            // Events are observed on the main thread because the handler touches the adapter. An
            // event is dropped when there is no adapter, while active is true, or when its payload
            // is null, and exceptions are caught so they never reach the stream.
            subscription = RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), ParamMap.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ParamMap>() {
                        @Override
                        public void accept(@NonNull ParamMap bundle) {
                            try {
                                if(adapter==null){
                                    return;
                                }
                                if(active){
                                    return;
                                }
                                if(bundle==null){
                                    return;
                                }
                                adapter.refreshItem(bundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }


    }

    /**
     * Type 14 loads recent items, 16 loads VerifyHelper records, and any other id queries
     * ProductManager by the id as text, so 3 becomes "3". Type 7 then has its queried list passed
     * through partitionByFlag.
     */
    public void refreshAdapter() {
        //按产品类型获取列表数据
        if (productTypeId == 14) {
            orderList = ProductManager.getInstance().getRecentItems();
        } else if (productTypeId == 16) {
            orderList = VerifyHelper.getRecords();
        } else {
            orderList = ProductManager.getInstance().queryItemsByKey("" + productTypeId);
        }

        if (productTypeId == 7) {
            orderList = ProductManager.getInstance().partitionByFlag(orderList);
        }
        if(adapter!=null){
            adapter.setSortMode(productTypeId,selectedIndex);
            adapter.setData(orderList);
        }

    }

    /**
     * Assumes adapter is set, which bindViews ensures; it changes the sort mode without reloading
     * orderList.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        adapter.setSortMode(productTypeId,selectedIndex);
        adapter.refreshIfIdle();
    }

    /**
     * Sets the width of the status view to the status bar size, not its height.
     */
    public final void adjustStatusHeight() {
        //获取布局参数
        ViewGroup.LayoutParams layoutParams = statuViewHeight.getLayoutParams();
        //修改
        layoutParams.width = ScreenUtil.getInstance().getStatusBarSize(statuViewHeight);
        statuViewHeight.setLayoutParams(layoutParams);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing and clearing the field stops bus updates from reaching this view after it is
        // detached.
        if(subscription!=null&&!subscription.isDisposed()){
            subscription.dispose();
            subscription = null;
        }
    }


    /**
     * 根据设置调整界面
     */
    public void setOScreen() {
        // Exactly one of the top divider and the status view is shown; the other is GONE and takes
        // no space.
        if (AppSettings.getInstance().isDefaultMode()) {
            //显示顶部线段
            dividerViewTop.setVisibility(VISIBLE);
            statuViewHeight.setVisibility(GONE);
        } else {
            //隐藏顶部线段
            dividerViewTop.setVisibility(GONE);
            statuViewHeight.setVisibility(VISIBLE);
        }
    }

    public void setClickListener(AccountSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 设置页面基本信息
     *
     * @param productTypeId 产品类型索引
     */
    public void setProductInfo(int productTypeId, int selectedIndex, String propertyInfo) {
        //设置界面下标索引
        this.productTypeId = productTypeId;
        // These fields are set before loading so that the matching tab is highlighted and the
        // adapter gets the right sort mode.
        this.selectedIndex = selectedIndex;
        this.productKey = propertyInfo;
        //加载界面
        loadProducts();
        //更新产品列表
        refreshAdapter();
    }
    public void notifyProductChanged() {
        // The type id becomes the text key, so 14 becomes "14".
        String key = productTypeId+"";
        SdkBridge.getInstance().submitSelection(ProductManager.getInstance().collectIdsByKey(key));
    }

}
