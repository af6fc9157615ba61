/*
 * Shows a list of quoted products, each row bound from a ParamMap, and an optional extra view
 * placed as the last item. loadData builds the row queue on a pool thread by list type, then swaps
 * it into items and updates the empty/progress views through the given handler. Single-row
 * refreshes arrive through updateItemInRange as payloads, and the partialBinding flag set during
 * payload binds blocks both that method and the data swap. Each row's holder opens the chart on
 * tap and a buy, sell, property, pin or unpin menu on long press or menu tap, with order actions
 * gated by ensureLoggedIn.
 */
package app.quote.list;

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

import app.account2.AccountApi;
import app.MainApplication;
import bus.RxBus;
import click.ClickGuard;
import app.config.AppConfig;
import app.crypto.PairDecoder;
import dialog3.ConfirmDialog;
import app.executor.ThreadPoolManager;
import ui.listener.AccountSelectListener;
import menu.MenuDialog;
import account.NetworkUtils;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import theme.ThemeColorManager;
import app.trade.OrderCalculator;
import verify.VerifyHelper;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import examination.male.matter.language.ObserverShrug;

import hyh.ph.bn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import injury.transform.instrument.mass.BaseActivity;

import thus.advertising.elite.demonstrate.FiftyUniversal;

import very.japanese.wait.decision.TreatyCover;

public class QuoteAdapter extends RecyclerView.Adapter {
    public BaseActivity activity;
    public LayoutInflater inflater;
    /**
     * Rows currently displayed; replaced only on the handler thread in loadData, and edited in
     * place by the pin and unpin menu actions when localMode is on.
     */
    public MediaQueue items;
    public View headerView;
    /**
     * True only while the payload onBindViewHolder runs; while set, updateItemInRange does nothing
     * and a finished loadData discards its result.
     */
    public boolean partialBinding=false;
    public boolean localMode=true;
    public String listType="";
    public ConcurrentHashMap<Integer,Integer> positionMap=new ConcurrentHashMap<>();
    public ConcurrentHashMap<String ,String> selectionMap;
    /**
     * Written by the worker thread in loadData; the UI reads only the copy made from it.
     */
    public MediaQueue fetchedItems;
    public AccountApi selfSelectManager;
    public MenuDialog menuDialog;

    /**
     * ctx must be a BaseActivity, since it is cast directly and a different Context throws
     * ClassCastException.
     */
    public QuoteAdapter(String listType, Context ctx){
        this.listType=listType;
        this.localMode=true;
        activity=(BaseActivity) ctx;
        inflater = LayoutInflater.from(ctx);
        selectionMap=new ConcurrentHashMap<>();
        items =new MediaQueue();
        selfSelectManager =new AccountApi(activity);
    }


    /**
     * The extra view takes one extra slot; for example 5 items with the view set gives 6, without
     * it 5.
     */
    @Override
    public int getItemCount() {
        if (headerView!=null){
            return items !=null?(items.size()+1):0;
        }else {
            return items !=null?(items.size()):0;
        }

    }
    /**
     * With the extra view set, the last position is given TYPE_FOOTER; for 5 items plus the view,
     * position 5 is the footer and positions 0 to 4 are normal rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (headerView==null){
            return TYPE_NORMAL;
        }
        if (position == getItemCount() - 1){
            //最后一个,应该加载Footer
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Returns null for any position outside the row queue, so the footer position (equal to
     * items.size()) yields null.
     */
    public ParamMap getItem(int position){
        if (position<0||position>=items.size()){
            return null;
        }
        return items !=null&& items.getItem(position)!=null? items.getItem(position):null;
    }

    /**
     * Finds the first row whose id field equals pid and notifies it only if its index lies in
     * min..max inclusive, e.g. a match at index 7 with range 0..5 is ignored. The search stops at
     * the first match either way, and the model is passed as the payload that the three-argument
     * onBindViewHolder reads.
     */
    public void updateItemInRange(int pid,int min,int max){
        if (partialBinding)return;
        for (int i=0;i<items.size();i++){
            ParamMap model= items.getItem(i);
            if (model == null) {
                continue;
            }
            int itemPid=model.getInt(PairDecoder.decodePair("", ""));
            if (itemPid == pid) {
                if (i>=min&&i<=max){
                    notifyItemChanged(i,model);
                }
                return;
            }

        }
    }

    /**
     * The view is only accepted for list type 14; it occupies the last slot, so the insertion is
     * reported at getItemCount()-1.
     */
    public void addHeaderView(View hv){
        if (listType.equals(String.valueOf(14))){
            this.headerView =hv;
            notifyItemInserted(getItemCount()-1);
        }
    }
    public final void resetViewHolder(ProductViewHolder holder){
    }
    /**
     * Looks the message up by code in the assets JSON with optString and shows it with an empty
     * title.
     */
    public final void showDialogFor(String code){
        ConfirmDialog.createWithMessage(this.activity,"", AppConfig.getInstance().getAssetsJson().optString(code)).show();
    }

    public static void showAlert(QuoteAdapter adapter, String code){
        adapter.showDialogFor(code);
    }

    public static boolean checkTradeAccess(QuoteAdapter adapter, ParamMap pm){
        return adapter.ensureLoggedIn(pm);
    }

    /**
     * Returns false with a dialog for a null model, and for a guest it switches the account type
     * to real and opens the login screen before returning false. Only a non-guest with a model
     * reaches OrderCalculator, whose result becomes the answer.
     */
    public final boolean ensureLoggedIn(ParamMap pm){
        if (pm == null){
            showDialogFor(PairDecoder.decodePair("", ""));
            return false;
        }

        // 跳转登录界面
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST){
            GTConfig.instance().setAccountType(GTConfig.ACC_TYPE_REAL);
            ActivityManager.backLogin(this.activity,false);
            return false;
        }

        // 检查权限
        return OrderCalculator.checkAndPrompt(this.activity,pm.getInt(PairDecoder.decodePair("", "")),pm.getInt(PairDecoder.decodePair("", "")),true,false);

    }

    /**
     * Fills every visible field of a product row from the model, choosing arrow and color from a
     * trend value and clamping the position count. Menu visibility is only set when localMode is
     * on; otherwise the holder keeps whatever visibility it had.
     */
    public void bindProductItem(ProductViewHolder holder, ParamMap model, int i) {
        int ratePrice;
        // Guests see a single name field; other accounts see a name built from two fields with the
        // quote_title_spread format.
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
            String name = model.getString(PairDecoder.decodePair("", ""));
            holder.productView.setProductName(name);
        } else {
            String name = MainApplication.getAppString(R.string.quote_title_spread, model.getString(PairDecoder.decodePair("", "")), model.getString(PairDecoder.decodePair("", "")));
            holder.productView.setProductName(name);
        }
        holder.productView.setProductSubName(ProductManager.getInstance().getDisplayName(model));
        holder.productView.setEnable(model.getInt(PairDecoder.decodePair("", "")));
        // The trend value is -1 or 1 depending on which of two prefixes the field starts with, and
        // 0 otherwise; both the arrow style and the rate color derive from it.
        if (model.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", ""))) {
            ratePrice = -1;
        } else if (model.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", ""))) {
            ratePrice = 1;
        } else {
            ratePrice = 0;
        }
        holder.productView.setRaiseOrDown(ThemeColorManager.getInstance().getArrowStyle(ratePrice));
        holder.productView.setRatePrice(model.getString(PairDecoder.decodePair("", "")) + PairDecoder.decodePair("", ""));
        holder.productView.setRatePriceColor(ThemeColorManager.getInstance().getTrendLabel(ratePrice));
        holder.productView.setHighPriceText(MainApplication.getAppString(R.string.quote_title_high, model.getString(PairDecoder.decodePair("", ""))));
        holder.productView.setLowPriceText(MainApplication.getAppString(R.string.quote_title_low, model.getString(PairDecoder.decodePair("", ""))));
        // Status 3 shows the reference label, 0 the enable label; any other value hides the label
        // but keeps its space with INVISIBLE.
        if (model.getInt(PairDecoder.decodePair("", "")) == 3 || model.getInt(PairDecoder.decodePair("", "")) == 3) {
            holder.typeView.setText(MainApplication.getAppString(R.string.quote_type_reference));
            holder.typeView.setVisibility(View.VISIBLE);
        } else if (model.getInt(PairDecoder.decodePair("", "")) == 0) {
            holder.typeView.setText(MainApplication.getAppString(R.string.quote_title_enable));
            holder.typeView.setVisibility(View.VISIBLE);
        } else {
            holder.typeView.setVisibility(View.INVISIBLE);
        }
        int positionCount = ProductManager.getInstance().getCount(model.getInt(PairDecoder.decodePair("", "")));
        // Capped so the badge never shows more than two digits; a count of 150 displays as 99.
        if (positionCount > 99) {
            positionCount = 99;
        }
        holder.productView.setPositionNumber(positionCount + "");
        holder.productView.setAvgPrice(model.getString(PairDecoder.decodePair("", "")));
        holder.productView.setAvgColor(ThemeColorManager.getInstance().getTrendLabel(model.getInt(PairDecoder.decodePair("", ""))));
        if (this.localMode) {
            // The menu shows only when caching is enabled and the list type is 14.
            if (AppConfig.getInstance().isCacheEnabled()) {
                if (this.listType.equals(String.valueOf(14))) {
                    holder.menuView.setVisibility(View.VISIBLE);
                } else {
                    holder.menuView.setVisibility(View.GONE);
                }
            } else {
                holder.menuView.setVisibility(View.GONE);
            }
        }
        holder.typeLayout.setVisibility(View.GONE);
        holder.topDivider.setVisibility(View.GONE);
        holder.productView.refresh();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i, List list) {
        this.partialBinding =true;
        if (list.isEmpty()) {
            onBindViewHolder(holder, i);
        } else {
            if (getItemViewType(i) == TYPE_NORMAL) {
                ParamMap model = (ParamMap) list.get(0);
                ProductViewHolder goodsHolder = (ProductViewHolder) holder;
                if (model != null) {
                    goodsHolder.itemView.setTag(model);
                    try {
                        bindProductItem(goodsHolder, model, i);
                    } catch (Exception e) {
                    }
                }
            }
        }
        this.partialBinding =false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The extra view becomes its own holder; ProductViewHolder skips its child lookups for it.
        if (headerView != null && viewType == TYPE_FOOTER) {
            return new ProductViewHolder(headerView);
        }else{
            View v = inflater.inflate(R.layout.list_item_quote_self2, parent, false);
            return new ProductViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder ViewHolder, int i) {
        if (getItemViewType(i) == TYPE_NORMAL) {
            ParamMap model=getItem(i);
            ProductViewHolder goodsHolder = (ProductViewHolder)ViewHolder;
            if (model!=null){
                goodsHolder.itemView.setTag(model);
                // Rows whose code field matches either of two values get only enable state,
                // sub-name and name, then return before prices are bound.
                if (model.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", "")) || model.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                    resetViewHolder(goodsHolder);
                    goodsHolder.productView.setEnable(model.getInt(PairDecoder.decodePair("", "")));
                    goodsHolder.productView.setProductSubName(ProductManager.getInstance().getDisplayName(model));
                    goodsHolder.productView.setProductName(model.getString(PairDecoder.decodePair("", "")));
                    return;
                }
                try {
                    bindProductItem(goodsHolder,model,i);
                } catch (Exception e) {
                }
            }else {
                resetViewHolder(goodsHolder);
            }
        }
    }

    /**
     * Picks the source by list type (14 recent items, 16 verification records, anything else a key
     * query), then filters by zone or sorts in place using sort. The result is copied into a new
     * queue before posting, so items is replaced only on the handler's thread; the handler must
     * run on the UI thread because the posted block updates views and notifies the adapter.
     */
    public void loadData(int sort, Handler handler, LinearLayout progressBar, FiftyUniversal fifty){
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (listType.equals(String.valueOf(14))){
                    fetchedItems = ProductManager.getInstance().getRecentItems();
                }else if (listType.equals(String.valueOf(16))){
                    fetchedItems = VerifyHelper.getRecords();
                }else {
                    fetchedItems = ProductManager.getInstance().queryItemsByKey(listType);
                }
                if (listType.equals(PairDecoder.decodePair("", ""))){
                    fetchedItems = ProductManager.getInstance().filterByQuoteZone(fetchedItems, sort);
                } else {
                    ProductManager.getInstance().sortByMode(fetchedItems, sort);
                }

                MediaQueue queue =new MediaQueue();
                queue.merge(fetchedItems);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If a payload bind is running when the post executes, the whole result
                        // and the visibility updates are dropped for this call.
                        if (!partialBinding){
                            items =queue;
                            notifyDataSetChanged();

                            // 根据不同的列表类型切换视图显示
                            if (listType.equals(String.valueOf(16))) {
                                // For list type 16 the content view is shown and the event posted
                                // only after verification records have loaded and the flag is set;
                                // otherwise both views are hidden.
                                if (VerifyHelper.loaded && ProductManager.getInstance().isFlagged(PairDecoder.decodePair("", ""))) {
                                    fifty.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                    RxBus.getInstance().post(PairDecoder.decodePair("", ""),listType);
                                }else {
                                    fifty.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                }
                            } else {
                                if (ProductManager.getInstance().isFlagged(listType)) {
                                    // getItemCount includes the extra view, so for type 14 with
                                    // the view set and no rows the count is 1 and the progress bar
                                    // stays visible instead of the content.
                                    if (getItemCount() < 2&&listType.equals(String.valueOf(14))) {
                                        fifty.setVisibility(View.GONE);
                                        progressBar.setVisibility(View.VISIBLE);
                                    } else {
                                        fifty.setVisibility(View.VISIBLE);
                                        RxBus.getInstance().post(PairDecoder.decodePair("", ""),listType);
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }else{
                                    fifty.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Counts only rows, unlike getItemCount, which adds the extra view.
     */
    public int getDataSize() {
        return items ==null?0:items.size();
    }

    public View getHeaderView() {
        return headerView;
    }

    private static final int TYPE_NORMAL = 2;
    private static final int TYPE_FOOTER = 1;

    /**
     * Reads the row model from itemView's tag, set during binding, and uses the adapter's list
     * type, mode and rows for its actions.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TreatyCover productView;
        public TextView typeNameView;
        public RelativeLayout itemLayout;
        public RelativeLayout typeLayout;
        public ObserverShrug menuView;
        public View topDivider;
        public TextView typeView;
        public ImageView arrowView;
        public View dividerView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            // The extra view has none of these children, so lookups and listeners are skipped for
            // it.
            if (itemView==headerView) {
                return;
            }
            itemLayout=itemView.findViewById(R.id.ll_product_item);
            productView=itemView.findViewById(R.id.product_item);
            typeNameView=itemView.findViewById(R.id.tv_product_name_item_type);
            typeLayout=itemView.findViewById(R.id.ll_product_item_type);
            menuView=itemView.findViewById(R.id.product_menu);
            typeView   = itemView.findViewById(R.id.product_type);
            arrowView = itemView.findViewById(R.id.item_type_arraw);
            dividerView = itemView.findViewById(R.id.divider_view);
            topDivider =itemView.findViewById(R.id.top_divide);
            typeLayout.setOnClickListener(this);
            menuView.setOnClickListener(this);
            productView.setOnClickListener(this);
            // Returning true consumes the long press so it is not also handled as a tap.
            itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMenu(v);
                    return true;
                }
            });
        }

        /**
         * Ignores rapid repeat taps, then updates the selection map entry for a key that stays
         * empty unless the list type matches; a new key gets a starting value and an existing one
         * is switched according to whether it contains a marker. The full refresh redraws every
         * row with the new state.
         */
        public void toggleSelection(){
            if (ClickGuard.isFastClick()) {
                return;
            }
            ParamMap pm=(ParamMap)itemView.getTag();
            if (pm==null){
                showAlert(QuoteAdapter.this,PairDecoder.decodePair("", ""));
                return;
            }
            String key="";
            if (listType.equals(PairDecoder.decodePair("", ""))) {
                key = pm.getInt(PairDecoder.decodePair("", "")) + PairDecoder.decodePair("", "");
            }
            
            if (selectionMap.containsKey(key)){
                if (selectionMap.get(key).contains(PairDecoder.decodePair("", ""))){
                    selectionMap.put(key,PairDecoder.decodePair("", ""));
                }else {
                    selectionMap.put(key,PairDecoder.decodePair("", ""));
                }
            }else {
                selectionMap.put(key,PairDecoder.decodePair("", ""));
            }
            notifyDataSetChanged();
        }


        public void openChart(View v){
            if (ClickGuard.isFastClick()) {
                return;
            }
            ParamMap pm=(ParamMap)itemView.getTag();
            if (pm==null){
                showAlert(QuoteAdapter.this,PairDecoder.decodePair("", ""));
                return;
            }
            // Passes the whole row queue along with the tapped row's two ids.
            ActivityManager.showChartActivity(QuoteAdapter.this.activity,pm.getInt(PairDecoder.decodePair("", "")),pm.getInt(PairDecoder.decodePair("", "")),0, items);
        }
        public void openSellOrder(ParamMap m){

            if (!ensureLoggedIn(m)){
                return;
            }
            // Opens the order screen with direction code 2, after the same login and access check
            // as buying.
            ActivityManager.showOrderActivity(QuoteAdapter.this.activity,m,2,0);

        }

        public void openBuyOrder(ParamMap m){

            if (!ensureLoggedIn(m)){
                return;
            }
            // Same as openSellOrder but with direction code 1.
            ActivityManager.showOrderActivity(QuoteAdapter.this.activity,m,1,0);

        }

        public void showMenu(View v){
            // In localMode the menu opens only for list type 14; outside localMode it opens for
            // any list.
            if (localMode&&!QuoteAdapter.this.listType.equals(String.valueOf(14))){
                return;
            }
            if (ClickGuard.isFastClick()) {
                return;
            }
            ParamMap m=(ParamMap)itemView.getTag();
            // The choice is matched by comparing the chosen item's value with string resource ids
            // for each action.
            menuDialog=new MenuDialog(QuoteAdapter.this.activity
                    ,m, new AccountSelectListener() {
                @Override
                public void onAccountSelected(int position, ParamMap item) {
                    if (item.getInt(PairDecoder.decodePair("", ""))==R.string.quote_menu_buy){
                        openBuyOrder(m);
                    }else if (item.getInt(PairDecoder.decodePair("", ""))==R.string.quote_menu_sell){
                        openSellOrder(m);
                    }else if (item.getInt(PairDecoder.decodePair("", ""))==R.string.quote_menu_property){
                        ActivityManager.showPropertyActivity(QuoteAdapter.this.activity,m.getInt(PairDecoder.decodePair("", "")),m.getInt(PairDecoder.decodePair("", "")), ProductManager.getInstance().getDisplayName(m),m.getString(PairDecoder.decodePair("", "")));
                    }else if (item.getInt(PairDecoder.decodePair("", ""))==R.string.quote_menu_self_add){
                        // Pin and unpin stop before any change if the network check fails.
                        if (!NetworkUtils.checkNetworkOrShowTip()){
                            return;
                        }
                        activity.showToastPopWindow(MainApplication.getAppString(R.string.quote_menu_self_add_suc));
                        ProductManager.getInstance().pinItem(m);
                        selfSelectManager.reportStatus(m.getInt(PairDecoder.decodePair("", "")));
                        // In localMode the pinned row is appended to the shown list; otherwise a
                        // flag on the model is set to 1 so the row redraws in its pinned state.
                        if (localMode){
                            items.add(m);
                        }else {
                            m.putInt(PairDecoder.decodePair("", ""), 1);
                        }
                        notifyDataSetChanged();

                    }else if (item.getInt(PairDecoder.decodePair("", ""))==R.string.quote_menu_self_cancel){
                        if (!NetworkUtils.checkNetworkOrShowTip()){
                            return;
                        }
                        activity.showToastPopWindow(MainApplication.getAppString(R.string.quote_menu_self_cancel_suc));
                        ProductManager.getInstance().unpinItem(m);
                        List<Integer> l=new ArrayList<>();
                        l.add(m.getInt(PairDecoder.decodePair("", "")));
                        selfSelectManager.uploadIdList(l);
                        // Removing the last row in localMode posts an event carrying the removed
                        // model; outside localMode the flag is set to 0 instead.
                        if (localMode){
                            items.remove(m);
                            if (items.size()<1){
                                RxBus.getInstance().post(PairDecoder.decodePair("", ""),m);
                            }
                        }else {
                            m.putInt(PairDecoder.decodePair("", ""), 0);
                        }
                        notifyDataSetChanged();

                    }
                }
            });
            if (menuDialog!=null&&!menuDialog.isShowing()){
                menuDialog.show();
            }
        }


        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.ll_product_item_type) {
                toggleSelection();
            } else if(v.getId() == R.id.product_item) {
                openChart(v);
            } else if(v.getId() == R.id.product_menu) {
                showMenu(v);
            }
        }
    }
}
