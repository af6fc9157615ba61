/*
 * Shows a product quote list in a RecyclerView, one row per ParamMap in dataList, with an optional
 * extra view appended as the last row when the list type is "14". loadProducts fills dataList on a
 * pool thread and swaps it in on the given Handler, then sets the visibility of the empty view and
 * header view. Full binds draw every field and load a chart image, while payload binds from
 * notifyItemChangedByCode redraw only the text. The updating flag, set during payload binds, makes
 * notifyItemChangedByCode and the posted list swap skip their work. Row taps open charts, orders
 * or a menu that pins or unpins products and edits dataList directly.
 */
package quote.list;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import examination.male.matter.language.ObserverShrug;

import app.account2.AccountApi;
import account.NetworkUtils;
import app.config.AddressConfigManager;
import app.config.AppConfig;
import app.executor.ThreadPoolManager;
import app.log2.Logger;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import app.trade.OrderCalculator;
import app.MainApplication;
import menu.MenuDialog;
import bus.RxBus;
import click.ClickGuard;
import theme.ThemeColorManager;
import ui.listener.AccountSelectListener;
import verify.VerifyHelper;
import dialog3.ConfirmDialog;
import app.crypto.PairDecoder;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import thus.advertising.elite.demonstrate.FiftyUniversal;

import visit.shortly.square.RunAffair;

/**
 * Rows are plain item rows, except that a non-null headerView becomes the last adapter position
 * and is served with TYPE_FOOTER.
 */
public class ProductQuoteAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    public BaseActivity activity;
    /**
     * Chooses the data source, whether the appended view and the row menu are allowed ("14"), and
     * how loadProducts filters and sorts.
     */
    public String listType;
    /**
     * Adapter position maps straight to an index here, because the extra view sits after the items
     * rather than before them.
     */
    public MediaQueue dataList;
    public View headerView;
    /**
     * Concurrent map because it is written from click handlers and read while rows bind. Keys come
     * from toggleTypeSelection.
     */
    public ConcurrentHashMap<String, String> expandedStates;
    /**
     * Written by the pool thread in loadProducts. Only a merged copy of it reaches dataList on the
     * Handler.
     */
    public MediaQueue sourceData;
    public MenuDialog menuDialog;
    public final String cacheKey = PairDecoder.decodePair("", "");
    /**
     * True only while the payload onBindViewHolder runs. It makes notifyItemChangedByCode and the
     * posted list swap in loadProducts do nothing.
     */
    public boolean updating = false;
    public boolean pendingRefresh = false;
    /**
     * Reports pin and unpin changes from the row menu.
     */
    public AccountApi selfStockManager;

    /**
     * The context must be a BaseActivity, or the cast throws. It is used for dialogs, toasts,
     * Glide and starting screens.
     */
    public ProductQuoteAdapter(String codes,Context context) {
        listType = codes;
        activity = (BaseActivity) context;
        inflater = LayoutInflater.from(context);
        dataList = new MediaQueue();
        expandedStates = new ConcurrentHashMap<>();
        selfStockManager = new AccountApi(activity);
    }

    public int getDataCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * With the extra view set, one row is added after the items: 5 products give 6 rows. A null
     * dataList gives 0 either way, so the extra view then disappears too.
     */
    @Override
    public int getItemCount() {
        if (headerView != null) {
            return dataList!=null? dataList.size() + 1: 0;
        } else {
            return dataList!=null ? dataList.size():0;
        }
    }


    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return TYPE_ITEM;
        }
        // The last position is the appended view. With 5 products and the view set, position 5 is
        // TYPE_FOOTER and positions 0 to 4 are items.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns null for any row outside the item range, including the appended view's position, so
     * callers must handle a null product.
     */
    public ParamMap getProduct(int row) {
        if (row < 0 || row >= dataList.size()) return null;
        return dataList != null && dataList.getItem(row) != null ? dataList.getItem(row) : null;
    }
    /**
     * Finds the first row whose product code matches and sends that product as the payload, but
     * only if its index lies in start..end, for example the visible range. A match outside the
     * range, such as index 7 with range 0 to 4, still ends the scan without notifying. Calls made
     * during a payload bind are dropped.
     */
    public void notifyItemChangedByCode(int productCode,int start,int end){
        if(!updating)
            for(int i=0;i<dataList.size();i++){
                ParamMap product = dataList.getItem(i);
                if(product != null){
                    if(product.getInt(PairDecoder.decodePair("", "")) == productCode){
                        if(i>=start && i<=end)
                            notifyItemChanged(i,product);
                        return;
                    }
                }
            }
    }
    /**
     * Only list type "14" accepts the view. The insert is announced at the new last position,
     * which is where the view appears.
     */
    public void addHeaderView(View headerView) {
        if (listType.equals(String.valueOf(14))) {
            this.headerView = headerView;
            notifyItemInserted(getItemCount() - 1);
        }
    }

    private final int TYPE_FOOTER = 1;
    private final int TYPE_ITEM = 2;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The appended view gets a holder without inflation. Its constructor leaves all child
        // fields null, so it must never reach the item binding code.
        if (headerView != null && viewType == TYPE_FOOTER)
            return new ProductViewHolder(headerView);
        View view = inflater.inflate(R.layout.list_item_quote_self_before_type, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds nothing for the appended view's position. For a missing product the row is not
        // rebound.
        if (getItemViewType(position) == TYPE_ITEM) {
            ParamMap product = getProduct(position);
            ProductViewHolder productViewHolder = ((ProductViewHolder) holder);
            if (product != null) {
                productViewHolder.itemView.setTag(product);
                // Products whose string field equals either of two marker values get only the
                // enabled flag, name and sub-name. They skip prices, chart image and menu setup.
                if(product.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", "")) || product.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))){
                    bindPlaceholder(productViewHolder);
                    productViewHolder.productView.setEnable(product.getInt(PairDecoder.decodePair("", "")));
                    productViewHolder.productView.setProductName(product.getString(PairDecoder.decodePair("", "")));
                    productViewHolder.productView.setProductSubName(ProductManager.getInstance().getDisplayName(product));
                }else{
                    bindProductItem(productViewHolder,product,false);
                }
            } else {
                bindPlaceholder(productViewHolder);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        updating = true;
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (getItemViewType(position) == TYPE_ITEM) {
                ParamMap product = (ParamMap) payloads.get(0);
                ProductViewHolder productHolder = ((ProductViewHolder) holder);
                if (product != null) {
                    productHolder.itemView.setTag(product);
                    bindProductItem(productHolder,product,true);
                }
            }
        }
        // Reset after both branches, so later calls to notifyItemChangedByCode and the
        // loadProducts swap work again.
        updating = false;
    }

    // Placeholder rows get no extra binding.
    public final void bindPlaceholder(ProductViewHolder holder) {
    }

    /**
     * Writes every visible field of a product row from the map, then calls productView.refresh()
     * once at the end. When isUpdate is false it also rebuilds the chart image URL and starts its
     * load.
     */
    public void bindProductItem(ProductViewHolder productViewHolder,ParamMap product,boolean isUpdate){
        productViewHolder.productView.setEnable(product.getInt(PairDecoder.decodePair("", "")));
        // Guests see the plain name. Other accounts see two fields formatted by the
        // quote_title_spread string.
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
            productViewHolder.productView.setProductName(product.getString(PairDecoder.decodePair("", "")));
        } else {
            productViewHolder.productView.setProductName(MainApplication.getAppString(R.string.quote_title_spread, product.getString(PairDecoder.decodePair("", "")), product.getString(PairDecoder.decodePair("", ""))));
        }
        productViewHolder.productView.setProductSubName(ProductManager.getInstance().getDisplayName(product));
        int trendLabel;
        // Turns a string field into a trend label from its prefix: one prefix gives -1, another
        // gives 1, and anything else gives 0. The label sets the percent color here and picks the
        // image URL below.
        if (product.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", ""))) {
            trendLabel = -1;
        } else if (product.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", ""))) {
            trendLabel = 1;
        } else {
            trendLabel = 0;
        }
        productViewHolder.productView.setPercent(product.getString(PairDecoder.decodePair("", "")) + PairDecoder.decodePair("", ""));
        productViewHolder.productView.setPercentColor(ThemeColorManager.getInstance().getTrendLabel(trendLabel));
        productViewHolder.productView.setHighPriceText(MainApplication.getAppString(R.string.quote_title_high, product.getString(PairDecoder.decodePair("", ""))));
        productViewHolder.productView.setLowPriceText(MainApplication.getAppString(R.string.quote_title_low, product.getString(PairDecoder.decodePair("", ""))));
        // Skipped on payload updates, so a price tick does not refetch the image. Glide's disk
        // cache is off, so a full bind fetches the image again.
        if(!isUpdate){
            int productCode = product.getInt(PairDecoder.decodePair("", ""));
            // URL is the static base plus a path segment, then the product code, then a suffix
            // chosen by trend label and, for labels 1 and -1, by the dark theme flag. For example,
            // code 12 with label 0 gives base + segment + "12" + the neutral suffix.
            String strUrl = AddressConfigManager.getInstance().getStaticUrl() + PairDecoder.decodePair("", "");
            if (trendLabel == 1) {
                if (ThemeColorManager.getInstance().darkTheme) {
                    strUrl = strUrl+productCode+PairDecoder.decodePair("", "");
                }else{
                    strUrl = strUrl+productCode+PairDecoder.decodePair("", "");
                }
            } else if (trendLabel == -1) {
                if (ThemeColorManager.getInstance().darkTheme) {
                    strUrl = strUrl+productCode+PairDecoder.decodePair("", "");
                }else{
                    strUrl = strUrl+productCode+PairDecoder.decodePair("", "");
                }
            } else {
                strUrl = strUrl+productCode+PairDecoder.decodePair("", "");
            }
            Logger.error(PairDecoder.decodePair("", "")+strUrl);
            Glide.with(activity).load(strUrl).placeholder(R.mipmap.oiu_quote_default).error(R.mipmap.oiu_quote_default).diskCacheStrategy(DiskCacheStrategy.NONE).into(productViewHolder.klineImage);
        }
        // A type value of 3 shows the reference label and 0 shows the enable label. Any other
        // value hides the label but keeps its space, since INVISIBLE is used.
        if (product.getInt(PairDecoder.decodePair("", "")) == 3 ||
                product.getInt(PairDecoder.decodePair("", "")) == 3) {
            productViewHolder.typeText.setText(MainApplication.getAppString(R.string.quote_type_reference));
            productViewHolder.typeText.setVisibility(View.VISIBLE);
        } else if (product.getInt(PairDecoder.decodePair("", "")) == 0) {
            productViewHolder.typeText.setText(MainApplication.getAppString(R.string.quote_title_enable));
            productViewHolder.typeText.setVisibility(View.VISIBLE);
        } else {
            productViewHolder.typeText.setVisibility(View.INVISIBLE);
        }
        // The sell price text is written only for guests, for products whose string field matches
        // the markers or is empty, or while the config flag is off. Otherwise the view keeps its
        // previous text, while the color below is always set.
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST || product.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", "")) || product.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))|| product.getString(PairDecoder.decodePair("", "")).equals("") || !GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false))
            productViewHolder.productView.setSellPrice(product.getString(PairDecoder.decodePair("", "")));
        productViewHolder.productView.setSellPriceColor(ThemeColorManager.getInstance().getTrendLabel(product.getInt(PairDecoder.decodePair("", ""))));
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST || product.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", "")) || product.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))|| product.getString(PairDecoder.decodePair("", "")).equals("") || !GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false))
            productViewHolder.productView.setBuyPrice(product.getString(PairDecoder.decodePair("", "")));
        productViewHolder.productView.setBuyPriceColor(ThemeColorManager.getInstance().getTrendLabel(product.getInt(PairDecoder.decodePair("", ""))));
        int positonCount = ProductManager.getInstance().getCount(product.getInt(PairDecoder.decodePair("", "")));
        // Capped so the badge never shows more than two digits: 150 open positions display as
        // "99".
        if (positonCount > 99) positonCount = 99;
        productViewHolder.productView.setPositionNumber(positonCount + "");
        // The row menu shows only when caching is enabled and the list type is "14". In every
        // other case it is hidden.
        if(AppConfig.getInstance().isCacheEnabled()){
            if (listType.equals(String.valueOf(14))) {
                productViewHolder.menuView.setVisibility(View.VISIBLE);
            } else {
                productViewHolder.menuView.setVisibility(View.GONE);
            }
        }else{
            productViewHolder.menuView.setVisibility(View.GONE);
        }
        productViewHolder.typeLayout.setVisibility(View.GONE);
        productViewHolder.topDivider.setVisibility(View.GONE);
        productViewHolder.productView.refresh();
    }

    /**
     * Wires one row's clicks: the three chart areas, the type area, the menu icon and a long press
     * on the whole row. Each handler reads its product from the itemView tag set while binding.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout itemLayout;  //整个item布局
        public RunAffair productView;  //商品条目
        public TextView nameText;
        public View typeLayout; //分类
        public ObserverShrug menuView;  //菜单
        public TextView typeText;   //交易方式
        public ImageView arrowImage;    //箭头
        public ImageView klineImage;
        public View dividerView;    //分隔符
        public View topDivider; //顶部分割

        public ProductViewHolder(View view) {
            super(view);
            // The appended view has none of these child ids, so it returns early and keeps every
            // field null and no listeners.
            if (itemView == headerView)
                return;
            itemLayout = view.findViewById(R.id.ll_product_item);
            productView = view.findViewById(R.id.product_item);
            nameText = view.findViewById(R.id.tv_product_name_item_type);
            typeLayout = view.findViewById(R.id.ll_product_item_type);
            menuView = view.findViewById(R.id.product_menu);
            typeText = view.findViewById(R.id.product_type);
            arrowImage = view.findViewById(R.id.item_type_arraw);
            dividerView = view.findViewById(R.id.divider_view);
            topDivider = view.findViewById(R.id.top_divide);
            klineImage = view.findViewById(R.id.kline_image);
            view.findViewById(R.id.left_view).setOnClickListener(this);
            view.findViewById(R.id.mid_view).setOnClickListener(this);
            view.findViewById(R.id.right_view).setOnClickListener(this);
            typeLayout.setOnClickListener(this);
            menuView.setOnClickListener(this);
            // A long press opens the same menu as the menu icon and returns true, so no click
            // follows.
            itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showPopupMenu(v);
                    return true;
                }
                });
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.ll_product_item_type) {
                    toggleTypeSelection();
                } else if (v.getId() == R.id.left_view || v.getId() == R.id.mid_view || v.getId() == R.id.right_view) {
                    onChartClick(v);
                } else if (v.getId() == R.id.product_menu) {
                    showPopupMenu(v);
                }
            }

            /**
             * The state key stays an empty string unless the list type matches, so in other lists
             * all rows share one entry. An existing value is replaced by one of two values
             * depending on whether it contains a marker, and a new key gets an initial value. The
             * whole list is then redrawn.
             */
            public void toggleTypeSelection() {
                if(ClickGuard.isFastClick()) return;
                ParamMap product = (ParamMap) itemView.getTag();
                // No tag means the row was never bound with a product. The dialog text is looked
                // up by key in showMessageDialog.
                if (product == null) {
                    showMessageDialog(PairDecoder.decodePair("", ""));
                    return;
                }
                String productDiscern ="";
                if(listType.equals(PairDecoder.decodePair("", "")))
                    productDiscern = product.getInt(PairDecoder.decodePair("", ""))+PairDecoder.decodePair("", "");
                if(expandedStates.containsKey(productDiscern)){
                    if(expandedStates.get(productDiscern).contains(PairDecoder.decodePair("", ""))){
                        expandedStates.put(productDiscern, PairDecoder.decodePair("", ""));
                    }else{
                        expandedStates.put(productDiscern, PairDecoder.decodePair("", ""));
                    }
                }else{
                    expandedStates.put(productDiscern, PairDecoder.decodePair("", ""));
                }
                notifyDataSetChanged();
            }

            public void onChartClick(View view) {
                if(ClickGuard.isFastClick()) return;
                final ParamMap product = (ParamMap) itemView.getTag();
                if (product == null) {
                    showMessageDialog(PairDecoder.decodePair("", ""));
                    return;
                }
                // The left area always opens the chart with the whole dataList. For guests, the
                // middle and right areas do the same. For other accounts they open with mode 2
                // (middle) or 1 (right) and a true flag instead of the list.
                if (view.getId() == R.id.left_view) {
                    ActivityManager.showChartActivity(activity, product.getInt(PairDecoder.decodePair("", "")), product.getInt(PairDecoder.decodePair("", "")), 0, dataList);
                } else if (view.getId() == R.id.mid_view) {
                    if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                        ActivityManager.showChartActivity(activity, product.getInt(PairDecoder.decodePair("", "")), product.getInt(PairDecoder.decodePair("", "")), 0, dataList);
                    } else {
                        ActivityManager.showChartActivity(activity, product.getInt(PairDecoder.decodePair("", "")), product.getInt(PairDecoder.decodePair("", "")), 0, "", 2, true);
                    }
                } else if (view.getId() == R.id.right_view) {
                    if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                        ActivityManager.showChartActivity(activity, product.getInt(PairDecoder.decodePair("", "")), product.getInt(PairDecoder.decodePair("", "")), 0, dataList);
                    } else {
                        ActivityManager.showChartActivity(activity, product.getInt(PairDecoder.decodePair("", "")), product.getInt(PairDecoder.decodePair("", "")), 0, "", 1, true);
                    }
                }
            }

            public void showPopupMenu(View anchorView) {
                // Only list type "14" has a row menu. The fast-click guard runs after this check,
                // so taps in other lists are not counted.
                if (!listType.equals(String.valueOf(14))) {
                    return;
                }
                if(ClickGuard.isFastClick()) return;
                // The product may be null here and is passed to MenuDialog as it is. The menu
                // result is matched by the string resource id stored in the selected entry.
                final ParamMap product = (ParamMap) itemView.getTag();
                menuDialog = new MenuDialog(activity, product, new AccountSelectListener() {
                    @Override
                    public void onAccountSelected(int position, ParamMap param) {
                        if (param.getInt(PairDecoder.decodePair("", "")) == R.string.quote_menu_buy) {
                            openBuyOrder(product);
                        } else if (param.getInt(PairDecoder.decodePair("", "")) == R.string.quote_menu_sell) {
                            openSellOrder(product);
                        } else if (param.getInt(PairDecoder.decodePair("", "")) == R.string.quote_menu_property) {
                            ActivityManager.showPropertyActivity(activity, product.getInt(PairDecoder.decodePair("", "")), product.getInt(PairDecoder.decodePair("", "")), ProductManager.getInstance().getDisplayName(product), product.getString(PairDecoder.decodePair("", "")));
                        }else if(param.getInt(PairDecoder.decodePair("", "")) == R.string.quote_menu_self_add){
                            // Pinning needs the network. It shows the toast, pins the product,
                            // appends it to dataList, reports its code, then redraws.
                            if (!NetworkUtils.checkNetworkOrShowTip()) return;
                            activity.showToastPopWindow(MainApplication.getAppString(R.string.quote_menu_self_add_suc));
                            ProductManager.getInstance().pinItem(product);
                            dataList.add(product);
                            selfStockManager.reportStatus(product.getInt(PairDecoder.decodePair("", "")));
                            notifyDataSetChanged();
                        }else if(param.getInt(PairDecoder.decodePair("", "")) == R.string.quote_menu_self_cancel){
                            // Unpinning removes the product from dataList, uploads its code as a
                            // one-element list, and posts an event once the list is empty so
                            // listeners can react.
                            if (!NetworkUtils.checkNetworkOrShowTip()) return;
                            activity.showToastPopWindow(MainApplication.getAppString(R.string.quote_menu_self_cancel_suc));
                            ProductManager.getInstance().unpinItem(product);
                            dataList.remove(product);
                            List<Integer> lstId = new ArrayList<>();
                            lstId.add(product.getInt(PairDecoder.decodePair("", "")));
                            selfStockManager.uploadIdList(lstId);
                            if(dataList.size() < 1)
                                RxBus.getInstance().post(PairDecoder.decodePair("", ""),product);
                            notifyDataSetChanged();
                        }
                    }
                });
                if (menuDialog != null && !menuDialog.isShowing()) {
                    menuDialog.show();
                }
            }

            /**
             * Direction 1 opens a buy order and direction 2 a sell order. Both open only after
             * checkTradeAccessFor passes.
             */
            public void openBuyOrder(ParamMap product) {
                if (!checkTradeAccessFor(product)) return;
                ActivityManager.showOrderActivity(activity, product, 1, 0);
            }

            public void openSellOrder(ParamMap product) {
                if (!checkTradeAccessFor(product)) return;
                ActivityManager.showOrderActivity(activity, product, 2, 0);
            }
        }
        /**
         * Returns false for a missing product, with a dialog. For a guest it also returns false
         * after switching the account type to real and sending the user back to login. Otherwise
         * the result of OrderCalculator.checkAndPrompt decides, which may prompt the user itself.
         */
        public final boolean checkTradeAccessFor(ParamMap product){
            if (product == null) {
                showMessageDialog(PairDecoder.decodePair("", ""));
                return false;
            }
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                GTConfig.instance().setAccountType(GTConfig.ACC_TYPE_REAL);
                ActivityManager.backLogin(activity, false);
                return false;
            }
            return OrderCalculator.checkAndPrompt(activity, product.getInt(PairDecoder.decodePair("", "")), product.getInt(PairDecoder.decodePair("", "")), true, false);
        }

        /**
         * The argument is a key, not display text. The message is looked up in the assets JSON and
         * shown with an empty title.
         */
        public final void showMessageDialog(String content) {
            ConfirmDialog.createWithMessage(activity, "", AppConfig.getInstance().getAssetsJson().optString(content)).show();
        }

        /**
         * Steps run in this order: load on a pool thread, filter or sort, copy into a new queue,
         * then hand it to the Handler. The views passed in must be touched only on that Handler's
         * thread. Type "14" loads recent items, "16" loads verification records, and any other
         * type queries by its own key.
         */
        public void loadProducts(final int index,final Handler h,final LinearLayout emptyView,final FiftyUniversal itemHeaderView){
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if(listType.equals(String.valueOf(14)))
                        sourceData = ProductManager.getInstance().getRecentItems();
                    else if(listType.equals(String.valueOf(16)))
                        sourceData = VerifyHelper.getRecords();
                    else
                        sourceData = ProductManager.getInstance().queryItemsByKey(listType);
                    // The matching list type is filtered by quote zone 0. Every other type is
                    // sorted in place by mode 0.
                    if(listType.equals(PairDecoder.decodePair("", "")))
                        sourceData = ProductManager.getInstance().filterByQuoteZone(sourceData,0);
                    else{
                        ProductManager.getInstance().sortByMode(sourceData,0);
                    }
                    // The list is copied into a new queue so the adapter never shares sourceData,
                    // which the next load overwrites.
                    final MediaQueue queue = new MediaQueue();
                    queue.merge(sourceData);
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            // A swap that arrives during a payload bind is dropped, not queued,
                            // and the old list stays until the next load.
                            if(!updating){
                                dataList = queue;
                                notifyDataSetChanged();
                                if(listType.equals(String.valueOf(16))){
                                    // List "16" shows its header only after the verification data
                                    // has loaded and a flag is set. It never shows the empty view.
                                    if (VerifyHelper.loaded && ProductManager.getInstance().isFlagged(PairDecoder.decodePair("", ""))) {
                                        itemHeaderView.setVisibility(View.VISIBLE);
                                        emptyView.setVisibility(View.GONE);
                                        RxBus.getInstance().post(PairDecoder.decodePair("", ""),listType);
                                    } else {
                                        itemHeaderView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.GONE);
                                    }
                                }else {
                                    if (ProductManager.getInstance().isFlagged(listType)) {
                                        // In list "14" with the appended view present, zero
                                        // products give a count of 1, so the empty view shows.
                                        // Without that view, zero or one product shows the empty
                                        // view.
                                        if(getItemCount()<2 && listType.equals(String.valueOf(14))){
                                            itemHeaderView.setVisibility(View.GONE);
                                            emptyView.setVisibility(View.VISIBLE);
                                        }else{
                                            itemHeaderView.setVisibility(View.VISIBLE);
                                            emptyView.setVisibility(View.GONE);
                                            RxBus.getInstance().post(PairDecoder.decodePair("", ""),listType);
                                        }
                                    } else {
                                        itemHeaderView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    });
                }
            });
        }
    }
