/*
 * Shows a product picker as a panel docked to the left edge of the window: a row of category tabs
 * built from a menu list, and a RecyclerView listing the products of the chosen category.
 * initLayoutView reads typeId, selectedPosition and sourceKey from an intent bundle, then
 * reloadData fills products, initView binds views, creates the adapter and subscribes to an RxBus
 * stream, and initData builds the tabs. Clicking a tab changes typeId, reloads products and calls
 * onSendQuote, which passes that category's ids to SdkBridge. Clicking a row stamps typeId into
 * the row's item, marks it selected and posts it on RxBus under a key ending with sourceKey.
 * Updates that arrive on the bus are redrawn through the adapter's payload path.
 */
package market.quote.product.select;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.MainApplication;
import base.BaseActivity;
import sdk.bridge.SdkBridge;
import bus.RxBus;
import click.ClickGuard;
import app.config.AppConfig;

import com.base.common.GTConfig;
import com.gyf.barlibrary.ImmersionBar;

import hyh.ph.bn.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import setup.SetupHelper;
import app.home.menu.HomeMenuHelper;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import screen.ScreenUtil;
import app.settings.AppSettings;
import app.crypto.PairDecoder;
import theme.ThemeColorManager;
import widget.QuoteRecyclerView;
import ui.widget.swipe.back.SlidingLayout;
import ui.widget.text.view.QuoteTextView;
import verify.VerifyHelper;

public class ProductSelectActivity extends BaseActivity {
    public QuoteRecyclerView childTypeList;
    public ProductTypeAdapter adapter;
    /**
     * Menu entries that become the tabs; each entry carries a label string and an int category id,
     * both read under decoded keys in initData.
     */
    public MediaQueue items;
    /**
     * Rows the adapter shows. reloadData replaces the whole list, and both the adapter and the
     * type-7 header logic in bindItem read it directly.
     */
    public MediaQueue products;
    /**
     * Current category. reloadData treats 14 and 16 as special sources, and 7 turns on flag
     * grouping and the group headers in bindItem.
     */
    public int typeId;
    /**
     * Bus subscription created at most once by initView and disposed in finish.
     */
    public Disposable subscription;
    /**
     * Comes from the intent bundle. It selects which menu variant initData builds, and it is
     * appended to the RxBus key that onItemClick posts on.
     */
    public String sourceKey;
    public HomeMenuHelper dataHelper;
    public ImageView returnButton;
    public SlidingLayout slidingLayout;
    public String defaultValue = PairDecoder.decodePair("", "");
    /**
     * Compared in bindItem against an int value stored in each item, not against the row index, to
     * decide which row gets the highlight colour.
     */
    public int selectedPosition = 0;
    public LinearLayout typeContainer;
    public View rootLayout;
    public View dividerView;

    @Override
    public void finish() {
        // Disposing here stops bus updates from reaching the adapter once the panel is finishing.
        // Nulling the field lets initView's null check subscribe again if it runs later.
        super.finish();
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }

    /**
     * Picks the product source by typeId: 14 gives recent items, 16 gives VerifyHelper records,
     * and any other value is queried by its decimal text (typeId 3 queries "3"). During
     * initLayoutView this first runs before initView, so adapter is still null and the notify is
     * skipped.
     */
    public void reloadData() {
        if (typeId == 14) {
            products = ProductManager.getInstance().getRecentItems();
        } else if (typeId == 16) {
            products = VerifyHelper.getRecords();
        } else {
            products = ProductManager.getInstance().queryItemsByKey(typeId + "");
        }

        // bindItem draws a group header wherever the flag differs from the previous row, so the
        // order this partition produces decides where the headers appear.
        if (typeId == 7) {
            products = ProductManager.getInstance().partitionByFlag(products);
        }

        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * The redraw goes through refresh, which does nothing while a bind is in progress. The adapter
     * must already exist here.
     */
    public void setSelectedPosition(int index) {
        selectedPosition = index;
        adapter.refresh();
    }

    /**
     * Needs initView to have set typeContainer and a non-null sourceKey first. With caching off,
     * the default menu is used; with caching on, sourceKey picks one of three menu builds.
     */
    public final void initData() {
        dataHelper = new HomeMenuHelper();
        SetupHelper.init();

        if (AppConfig.getInstance().isCacheEnabled()) {
            if (sourceKey.equals(PairDecoder.decodePair("", ""))) {
                items = HomeMenuHelper.buildRecommendMenu();
            } else if (sourceKey.equals(PairDecoder.decodePair("", ""))) {
                // Copies the account menu into a fresh list, skipping entries whose label equals
                // either of two decoded names, so the source list itself is left unchanged.
                items = new MediaQueue();
                MediaQueue items2 = HomeMenuHelper.getMenuForAccount();
                for (int i = 0; i < items2.size(); i++) {
                    String name = items2.getItem(i).getString(PairDecoder.decodePair("", ""));
                    if (!name.equals(PairDecoder.decodePair("", "")) && !name.equals(PairDecoder.decodePair("", ""))) {
                        items.add(items2.getItem(i));
                    }
                }
            } else {
                items = HomeMenuHelper.getMenuForAccount();
                // For guest accounts, or when there are no ordered ids, drops the first entry
                // whose type string matches. The break removes only one entry and leaves the loop
                // before the index shift after removeAt can skip an element.
                if ((GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST || ProductManager.getInstance().orderedIds.size() == 0) && items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        String type = items.getItem(i).getString(PairDecoder.decodePair("", ""));
                        if (type.equals(PairDecoder.decodePair("", ""))){
                            items.removeAt(i);
                            break;
                        }
                    }
                }
            }
        } else {
            items = HomeMenuHelper.getDefaultMenu();
        }

        // Clears old tabs so calling this again does not duplicate them.
        typeContainer.removeAllViews();

        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            LinearLayout layout = (LinearLayout) (LayoutInflater.from(this).inflate(R.layout.include_select_all_pro_item,
                    null));
            final View viewUnder = layout.findViewById(R.id.view_all_pro_under);
            final TextView name = (TextView) layout.findViewById(R.id.view_all_pro_name);
            View viewProName = layout.findViewById(R.id.view_all_pro_name_layout);
            name.setText(items.getItem(i).getString(PairDecoder.decodePair("", "")));
            // A tab is styled as selected when its category id equals typeId. INVISIBLE, rather
            // than GONE, keeps the underline's space so tabs do not change size when the selection
            // moves.
            if (typeId == items.getItem(i).getInt(PairDecoder.decodePair("", ""))) {
                viewUnder.setSelected(true);
                viewUnder.setVisibility(View.VISIBLE);
                name.setTextColor(getResources().getColor(R.color.color_b));
                name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                viewUnder.setSelected(false);
                viewUnder.setVisibility(View.INVISIBLE);
                name.setTextColor(getResources().getColor(R.color.color_c));
                name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            typeContainer.addView(layout);


            // position is captured per tab. The handler finds tabs by child index j, which works
            // because children are added in the same order as items.
            viewProName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < items.size(); j++) {
                        final TextView name = (TextView) typeContainer.getChildAt(j).findViewById(R.id.view_all_pro_name);
                        final View viewUnder = typeContainer.getChildAt(j).findViewById(R.id.view_all_pro_under);
                        if (j == position) {
                            viewUnder.setSelected(true);
                            viewUnder.setVisibility(View.VISIBLE);
                            name.setTextColor(getResources().getColor(R.color.color_b));
                            name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        } else {
                            viewUnder.setSelected(false);
                            viewUnder.setVisibility(View.INVISIBLE);
                            name.setTextColor(getResources().getColor(R.color.color_c));
                            name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }
                        typeId = items.getItem(position).getInt(PairDecoder.decodePair("", ""));
                        reloadData();
                    }
                    // Runs after typeId has been switched, so the ids submitted belong to the
                    // newly chosen category.
                    onSendQuote();
                }
            });
        }
        // Loads the products for the initial typeId once the tabs exist.
        reloadData();
    }

    public final void initLayoutView() {
        // Without the bundle nothing is bound: views, adapter and subscription all stay unset.
        if (getIntent() != null && getIntent().getBundleExtra(PairDecoder.decodePair("", "")) != null) {
            Bundle bundle = getIntent().getBundleExtra(PairDecoder.decodePair("", ""));
            // Both ints default to 0 when missing from the bundle. sourceKey has no default and
            // becomes null if absent.
            typeId = bundle.getInt(PairDecoder.decodePair("", ""), 0);
            selectedPosition = bundle.getInt(PairDecoder.decodePair("", ""), 0);
            sourceKey = bundle.getString(PairDecoder.decodePair("", ""));
            // reloadData runs before initView so products is filled before the adapter is created.
            // initView then reaches initData, which reloads again.
            reloadData();
            initView();
            onSendQuote();
        }
    }

    public void initView() {
        typeContainer = (LinearLayout) findViewById(R.id.ll_all_pro_type);
        childTypeList = (QuoteRecyclerView) findViewById(R.id.rl_all_pro_child_type);
        returnButton = (ImageView) findViewById(R.id.iv_all_pro_return);

        rootLayout = findViewById(R.id.root_layout);
        dividerView = findViewById(R.id.divider_view_top);
        // The divider shows only in default mode. onStart also widens the window only in
        // non-default mode.
        if (AppSettings.getInstance().isDefaultMode()) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        childTypeList.setLayoutManager(layoutManager);
        adapter = new ProductTypeAdapter(this);
        childTypeList.setAdapter(adapter);
        // The null check keeps a single subscription even if initView runs more than once.
        if (subscription == null) {
            subscription = RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), ParamMap.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ParamMap>() {
                        @Override
                        public void accept(@NonNull ParamMap d) {
                            // Exceptions are caught inside the consumer because an error escaping
                            // it would end the RxJava stream, and no later updates would arrive.
                            try {
                                if (adapter != null && d != null) {
                                    adapter.dispatchUpdate(adapter, d);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }

        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutView());

        slidingLayout = getSlidingLayout();
        slidingLayout.setEnableGesture(true);

        // The swipe edge is 300 scaled units; a scale of 2.0 gives a 600-pixel edge.
        int width = (int) (ScreenUtil.getInstance().getScale(this) * 300);
        slidingLayout.setEdgeSize(width);
        slidingLayout.setShadow(R.drawable.transparent_bg, 2);
        initImmersionBar();
        // Runs after the content view, the sliding layout and the immersion bar are set up,
        // because it binds views from that layout.
        initLayoutView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state set up in initImmersionBar.
        ImmersionBar.with(this).destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        slidingLayout.setEdgeTrackingEnabled(2);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Panel width is 300 scaled units, plus rootLayout's height as ScreenUtil reports it in
        // non-default mode. For example, scale 3.0 and a height of 60 give 960 pixels. The window
        // is then pinned to the left with a transparent background.
        int width = (int) (ScreenUtil.getInstance().getScale(this) * 300);
        if (!AppSettings.getInstance().isDefaultMode()) {
            width += ScreenUtil.getInstance().getViewHeight(rootLayout);
        }
        getWindow().setLayout(width, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.LEFT);
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.transparent));

        // The left slide animation is set on every API level except Android O (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            getWindow().setWindowAnimations(R.style.LeftAnimation);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches no child view consumed reach here; lifting the finger then closes the
        // panel.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            closePanel();
        }
        return super.onTouchEvent(event);
    }

    public int getLayoutView() {
        return R.layout.order_all_product_list;
    }

    public void initImmersionBar() {
        ImmersionBar.with(this).transparentBar().statusBarDarkFont(true).keyboardEnable(true).init();
    }

    @Override
    public void onBackPressed() {
        // Back goes through closePanel, the same path as an outside touch or an item click.
        closePanel();
    }

    /**
     * Holds the views of one product row; its click handler belongs to the activity instance, so
     * it reads typeId and sourceKey directly.
     */
    public class ProductItemHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public QuoteTextView selectTypeView;
        public QuoteTextView selectTypeSubView;
        public TextView percent;
        public TextView price;
        public LinearLayout typeLayout;
        public TextView productName;
        public TextView closeStatus;
        public TextView typeName;
        public TextView orderNum;

        public ProductItemHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public void bindViews(View view) {
            selectTypeView = (QuoteTextView) view.findViewById(R.id.item_select_type);
            selectTypeSubView = (QuoteTextView) view.findViewById(R.id.item_select_type_sub);
            container = (RelativeLayout) view.findViewById(R.id.ll_product_item);
            typeLayout = (LinearLayout) view.findViewById(R.id.ll_product_item_type);
            productName = (TextView) view.findViewById(R.id.tv_product_name_item_type);
            typeName = (TextView) view.findViewById(R.id.tv_product_item_type);

            price = (TextView) view.findViewById(R.id.new_price);
            percent = (TextView) view.findViewById(R.id.percent_view);
            closeStatus = (TextView) view.findViewById(R.id.close_status_view);
            // Looked up from itemView, which is the same view passed to the constructor.
            orderNum = (TextView) itemView.findViewById(R.id.trade_prd_order_num);

            // The medium typeface is applied to price and percent only when GTConfig has one
            // loaded.
            if(GTConfig.instance().typefaceMedium != null) {
                price.setTypeface(GTConfig.instance().typefaceMedium);
                percent.setTypeface(GTConfig.instance().typefaceMedium);
            }

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick();
                }
            });
        }

        /**
         * ClickGuard drops rapid repeat taps. The item comes from the tag set during binding, and
         * its category id is overwritten with typeId before it is posted, so listeners see which
         * tab it was picked from.
         */
        public void onItemClick() {
            if (ClickGuard.isFastClick()) {
                return;
            }
            closePanel();

            ParamMap item = (ParamMap) itemView.getTag();
            item.putInt(PairDecoder.decodePair("", ""), typeId);
            setSelectedPosition(item.getInt(PairDecoder.decodePair("", "")));
            // The bus key is a decoded prefix followed by sourceKey, so only listeners registered
            // for the same source receive the selection.
            RxBus.getInstance().post(PairDecoder.decodePair("", "") + sourceKey, item);
        }
    }

    /**
     * Binds products to rows. The isBinding flag stops refreshes started during a bind from
     * running.
     */
    public class ProductTypeAdapter extends RecyclerView.Adapter {
        public LayoutInflater inflater;
        // True while a bind is in progress; refresh requests made meanwhile are skipped.
        public boolean isBinding = false;

        public ProductTypeAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            isBinding = false;
        }

        public ParamMap getItem(int index) {
            // Returns null for an index outside the list or an empty slot. onBindViewHolder then
            // leaves that row unbound.
            if (index < 0 || index >= products.size() || products == null || products.getItem(index) == null) {
                return null;
            }
            return products.getItem(index);
        }

        /**
         * Skipped while binding, because RecyclerView rejects data-change notifications made
         * during a bind or layout pass.
         */
        public void refresh() {
            if (!isBinding) {
                notifyDataSetChanged();
            }
        }

        /**
         * Finds the first row whose id matches the update's id and sends that stored row as the
         * payload, so the redraw uses the list's own item rather than newItem. Unmatched updates
         * are ignored.
         */
        public final void updateItem(ParamMap newItem) {
            if (!isBinding) {
                int count = products.size();
                for (int i = 0; i < count; i++) {
                    ParamMap item = products.getItem(i);
                    if (item.getInt(PairDecoder.decodePair("", "")) == newItem.getInt(PairDecoder.decodePair("", ""))) {
                        notifyItemChanged(i, item);
                        break;
                    }
                }
            }
        }

        /**
         * A status of 0 greys the title, percent and price, and shows the close label. Any other
         * status uses the primary colour and trend colours.
         */
        public void bindItem(ProductItemHolder holder, ParamMap item) {
            int status = item.getInt(PairDecoder.decodePair("", ""));
            if (status == 0) {
                holder.selectTypeView.setTextColor(ThemeColorManager.getInstance().colorC);
                holder.selectTypeSubView.setTextColor(ThemeColorManager.getInstance().colorC);
                holder.closeStatus.setVisibility(View.VISIBLE);
            } else {
                holder.selectTypeView.setTextColor(ThemeColorManager.getInstance().colorB);
                holder.selectTypeSubView.setTextColor(ThemeColorManager.getInstance().colorC);
                holder.closeStatus.setVisibility(View.GONE);
            }

            holder.selectTypeView.setText(ProductManager.getInstance().getDisplayName(item));

            holder.selectTypeSubView.setText(ProductManager.getInstance().getSubtitle(item));

            // trend becomes -1 when the percent string starts with one decoded prefix, 1 when
            // another field starts with a second prefix, and 0 otherwise. getTextColor maps that
            // value to a colour.
            int trend = 0;
            String percent = item.getString(PairDecoder.decodePair("", ""));
            if (percent.startsWith(PairDecoder.decodePair("", ""))) {
                trend = -1;
            } else if (item.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", ""))) {
                trend = 1;
            }

            holder.percent.setText(item.getString(PairDecoder.decodePair("", "")) + PairDecoder.decodePair("", ""));
            if (status == 0) {
                holder.percent.setTextColor(ThemeColorManager.getInstance().colorC);
            } else {
                holder.percent.setTextColor(ThemeColorManager.getInstance().getTextColor(trend));
            }

            holder.price.setText(item.getString(PairDecoder.decodePair("", "")));
            if (status == 0) {
                holder.price.setTextColor(ThemeColorManager.getInstance().colorC);
            } else {
                holder.price.setTextColor(ThemeColorManager.getInstance().getTextColor(item.getInt(PairDecoder.decodePair("", ""))));
            }

            // Badge rules: above 99 shows a fixed decoded text, 1 to 99 shows the number (5
            // becomes "5"), and 0 or less hides the badge.
            int count = ProductManager.getInstance().getCount(item.getInt(PairDecoder.decodePair("", "")));
            if (count > 0) {
                if (count > 99) {
                    holder.orderNum.setText(PairDecoder.decodePair("", ""));
                } else {
                    holder.orderNum.setText("" + count);
                }
                holder.orderNum.setVisibility(View.VISIBLE);
            } else {
                holder.orderNum.setVisibility(View.GONE);
            }

            // For type 7 a group header is shown wherever the flag differs from the previous row.
            if (typeId != 7) {
                holder.typeLayout.setVisibility(View.GONE);
            } else {
                int flag = item.getInt(PairDecoder.decodePair("", ""));
                // Row 0 always gets a header. With flags 1, 1, 0, headers appear on rows 0 and 2:
                // the first uses the USD title and the second the HKD title.
                if (holder.getAdapterPosition() == 0) {
                    holder.typeLayout.setVisibility(View.VISIBLE);
                    if (flag == 1) {
                        holder.productName.setText(MainApplication.getAppString(R.string.quote_title_stock_usd));
                    } else {
                        holder.productName.setText(MainApplication.getAppString(R.string.quote_title_stock_hkd));
                    }
                } else {
                    ParamMap productItem = products.getItem(holder.getAdapterPosition() - 1);
                    if (productItem.getInt(PairDecoder.decodePair("", "")) == flag) {
                        holder.typeLayout.setVisibility(View.GONE);
                    } else {
                        holder.typeLayout.setVisibility(View.VISIBLE);
                        if (flag == 1) {
                            holder.productName.setText(MainApplication.getAppString(R.string.quote_title_stock_usd));
                        } else {
                            holder.productName.setText(MainApplication.getAppString(R.string.quote_title_stock_hkd));
                        }
                    }
                }
            }

            // The selected row gets a background parsed from a decoded colour string; every other
            // row uses color_e.
            if (selectedPosition == (item.getInt(PairDecoder.decodePair("", "")))) {
                holder.container.setBackgroundColor(Color.parseColor(PairDecoder.decodePair("", "")));
            } else {
                holder.container.setBackgroundColor(getResources().getColor(R.color.color_e));
            }
        }

        @Override
        public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder viewHolder, int index) {
            // isBinding stays true across getItem and bindItem so refresh or updateItem calls made
            // meanwhile are ignored.
            isBinding = true;
            ParamMap item = getItem(index);
            ProductItemHolder holder = (ProductItemHolder) viewHolder;
            if (item != null) {
                holder.itemView.setTag(item);
                bindItem(holder, item);
            }
            isBinding = false;
        }

        @androidx.annotation.NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
            View root = inflater.inflate(R.layout.list_item_select_new, parent, false);
            return new ProductItemHolder(root);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            isBinding = true;
            // Empty payloads mean a full bind. Otherwise only the first payload is used, treated
            // as the ParamMap that updateItem passed to notifyItemChanged.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                ParamMap item = (ParamMap) payloads.get(0);
                ProductItemHolder innerHolder = (ProductItemHolder) holder;
                if (item != null) {
                    innerHolder.itemView.setTag(item);
                    bindItem(innerHolder, item);
                }
            }
            // The nested full bind has already cleared the flag; it is cleared here again for the
            // payload branch.
            isBinding = false;
        }

        /**
         * Called from the bus consumer in initView, which passes this same adapter.
         */
        public void dispatchUpdate(ProductTypeAdapter adapter, ParamMap item) {
            adapter.updateItem(item);
        }

        @Override
        public int getItemCount() {
            // Reports 0 rows while products is still null.
            return products == null ? 0 : products.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }


    /**
     * Collects ids by typeId's decimal text, the same key reloadData uses for ordinary categories.
     * It is also used for 14 and 16, which reloadData loads from other sources.
     */
    public void onSendQuote() {
        SdkBridge.getInstance().submitSelection(ProductManager.getInstance().collectIdsByKey(typeId + ""));
    }
}
