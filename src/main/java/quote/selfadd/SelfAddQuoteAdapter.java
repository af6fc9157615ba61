/*
 * Feeds a RecyclerView of quote rows from quoteList, binding each row's names, change percent,
 * price and watchlist icon, and for one market type grouping rows under collapsible type headers.
 * Data arrives through loadQuotes, which runs a QuoteLoadTask on the thread pool; QuoteUiUpdate
 * then sets quoteList on the handler thread and asks for a full notify or refreshItems. Each bound
 * row view carries its ParamMap as its default tag and its QuoteViewHolder under the
 * R.id.ll_product_item key, and the rebind and click paths read those tags back. Per-type expand
 * state lives in expandStates.
 */
package quote.selfadd;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import entrance.fee.deliver.potentially.ChairmanGhost;

import examination.male.matter.language.ObserverShrug;

import app.account2.AccountApi;
import app.activity.ActivityTaskUtils;
import bus.RxBus;
import click.ClickGuard;
import app.config.AppConfig;
import app.crypto.PairDecoder;
import app.executor.ThreadPoolManager;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import account.NetworkUtils;
import app.MainApplication;
import dialog3.ConfirmDialog;
import theme.ThemeColorManager;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import thus.advertising.elite.demonstrate.FiftyUniversal;

public class SelfAddQuoteAdapter extends RecyclerView.Adapter {
    public BaseActivity activity;
    public LayoutInflater inflater;

    // 用于绘制列表的行情数据
    public MediaQueue quoteList;
    // 按市场类型查询出的原始数据
    public MediaQueue loadedList;
    /**
     * Reports watchlist add and remove actions made in toggleSelfSelect.
     */
    public AccountApi selfSelectManager;
    // 对于普通页签 key 为空字符串 对于自选页签key 为就item type
    public ConcurrentHashMap<String, String> expandStates;
    public final String defaultText = PairDecoder.decodePair("", "");
    /**
     * Scanned by refreshItems and the rebind methods to find on-screen rows by their tags.
     */
    public RecyclerView recyclerView;
    /**
     * True only while the payload onBindViewHolder runs; QuoteUiUpdate reads it to skip its
     * notify.
     */
    public boolean isBinding = false;


    /**
     * Chooses the query key in QuoteLoadTask and, when equal to the decoded constant, turns on
     * header grouping and expand state in bindItemData.
     */
    public String marketType;

    /**
     * The context is cast to BaseActivity without a check, so it must be one; quoteList starts
     * empty, so getItemCount is 0 until the first load lands.
     */
    public SelfAddQuoteAdapter(RecyclerView view, String marketType, Context cxt) {
        super();
        recyclerView = view;
        this.marketType = marketType;
        this.activity = (BaseActivity) cxt;
        this.inflater = LayoutInflater.from(cxt);
        quoteList = new MediaQueue();
        expandStates = new ConcurrentHashMap<>();


        selfSelectManager = new AccountApi(activity);
    }


    /**
     * Returns null for an index outside 0..size-1 or an empty slot, so onBindViewHolder can fall
     * back to resetHolder; with 5 rows, getItem(5) and getItem(-1) both give null.
     */
    public ParamMap getItem(int i) {
        if (i < 0 || i >= quoteList.size() || quoteList == null || quoteList.getItem(i) == null) {
            return null;
        }

        return quoteList.getItem(i);
    }

    /**
     * 刷新item
     */
    public final boolean refreshItems() {
        // With fewer than two attached child views the list is redrawn whole and true is returned;
        // otherwise rows are patched one by one and false is returned.
        if (recyclerView.getChildCount() < 2) {
            notifyDataSetChanged();
            return true;
        }

        ParamMap paramMap;
        // A row whose view is on screen is rebound in place; a row with no matching visible view
        // gets notifyItemChanged with its map as payload, which routes to the payload
        // onBindViewHolder. Example: 20 rows, 8 matched on screen: 8 are rebound directly and 12
        // are notified by index.
        for (int i = 0; i < quoteList.size(); i++) {
            paramMap = quoteList.getItem(i);
            if (!refreshVisibleItem(paramMap)) {
                notifyItemChanged(i, paramMap);
            }
        }
        return false;
    }

    /**
     * Same scan as refreshVisibleItem but with no result; it stops at the first child whose tagged
     * map matches item.
     */
    public void refreshItemView(ParamMap item) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            if (rebindViewIfMatch(recyclerView.getChildAt(i), item)) {
                return;
            }
        }
    }


    /**
     * True as soon as one visible child matched and was rebound; false tells refreshItems to fall
     * back to notifyItemChanged for that row.
     */
    public final boolean refreshVisibleItem(ParamMap item) {
        // 刷新界面上的合约
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            boolean result = rebindViewIfMatch(recyclerView.getChildAt(i), item);
            if (result) {
                return result;
            }
        }
        return false;
    }


    /**
     * A view matches when one decoded string field of its tagged map equals the same field of
     * paramMap; a view without a ParamMap tag never matches. True means matched even if rebinding
     * threw, because the exception is swallowed.
     */
    public boolean rebindViewIfMatch(View view, ParamMap paramMap) {
        if (view == null || view.getTag() == null || !(view.getTag() instanceof ParamMap)) {
            return false;
        }

        ParamMap mapInTag = (ParamMap) view.getTag();
        if (!mapInTag.getString(PairDecoder.decodePair("", "")).equals(paramMap.getString(PairDecoder.decodePair("", "")))){
            return false;
        }

        try {
            // 刷新ui显示
            rebindView(view, paramMap);
        } catch (Exception ignore) {
        }

        return true;
    }

    /**
     * Blanks a row to neutral text with the default colorG, for slots without data or with a
     * placeholder value; it leaves the header views and the tags untouched.
     */
    public final void resetHolder(QuoteViewHolder quoteViewHolder) {
        quoteViewHolder.productName.setText(PairDecoder.decodePair("", ""));
        quoteViewHolder.productSubName.setText(PairDecoder.decodePair("", ""));
        quoteViewHolder.productStates.setVisibility(View.INVISIBLE);
        quoteViewHolder.productType.setVisibility(View.INVISIBLE);
        quoteViewHolder.addView.setVisibility(View.GONE);
        quoteViewHolder.percentView.setText(PairDecoder.decodePair("", ""));
        quoteViewHolder.percentView.setTextColor(ThemeColorManager.getInstance().colorG);
        quoteViewHolder.newPrice.setText(PairDecoder.decodePair("", ""));
        quoteViewHolder.newPrice.setTextColor(ThemeColorManager.getInstance().colorG);
    }

    /**
     * message is a key looked up in the assets JSON, not display text; an unknown key gives
     * optString's default and the dialog still shows.
     */
    public final void showTipDialog(String message) {
        ConfirmDialog.createWithMessage(activity, "", AppConfig.getInstance().getAssetsJson().optString(message)).show();
    }

    /**
     * 手动刷新前端item显示
     */
    public final void rebindView(View view, ParamMap item) {

        // Reads the holder back from the keyed tag set in the full onBindViewHolder; bind errors
        // are swallowed, so a bad field can leave the row partly updated.
        QuoteViewHolder quoteViewHolder = (QuoteViewHolder) view.getTag(R.id.ll_product_item);
        try {
            //设置产品信息
            bindItemData(quoteViewHolder, item);
        } catch (Exception e) {
        }
    }


    /**
     * Fills every row view from item and, for the grouped market type, decides header, divider and
     * expand state. Its callers wrap it in try/catch, so an exception stops binding midway without
     * surfacing.
     */
    public void bindItemData(QuoteViewHolder quoteViewHolder, ParamMap item) {
        // 设置合约名称
        quoteViewHolder.productName.setText(ProductManager.getInstance().getDisplayName(item));
        // 设置 代号/名称
        quoteViewHolder.productSubName.setText(MainApplication.getAppString(R.string.quote_title_spread,
                item.getString(PairDecoder.decodePair("", "")),
                item.getString(PairDecoder.decodePair("", ""))));

        // Guest accounts get a single field as sub-name; other accounts get two fields joined
        // through quote_title_spread, replacing the text set just above.
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
            quoteViewHolder.productSubName.setText(item.getString(PairDecoder.decodePair("", "")));
        } else {
            quoteViewHolder.productSubName.setText(MainApplication.getAppString(R.string.quote_title_spread,
                    item.getString(PairDecoder.decodePair("", "")),
                    item.getString(PairDecoder.decodePair("", ""))));
        }

        // 设置品种类型显示（false）
        if (marketType.equals(PairDecoder.decodePair("", ""))) {
            // Shows the reference-type label when a decoded int field equals 3.
            if (item.getInt(PairDecoder.decodePair("", "")) == 3 ||
                    item.getInt(PairDecoder.decodePair("", "")) == 3) {
                quoteViewHolder.productType.setSelected(true);
                quoteViewHolder.productType.setVisibility(View.VISIBLE);
                quoteViewHolder.productType.setText(MainApplication.getAppString(R.string.quote_type_reference));
            } else {
                quoteViewHolder.productType.setVisibility(View.INVISIBLE);
            }
        }

        quoteViewHolder.productType.setVisibility(View.INVISIBLE);

        // profit is the direction code for the change color: -1 or 1 when the change string starts
        // with one of two decoded prefixes, otherwise 0; getTextColor maps it to a color.
        int profit = 0;
        if (item.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", ""))) {
            profit = -1;
        } else if (item.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", ""))) {
            profit = 1;
        }

        quoteViewHolder.percentView.setText(item.getString(PairDecoder.decodePair("", "")) + PairDecoder.decodePair("", ""));
        quoteViewHolder.percentView.setTextColor(ThemeColorManager.getInstance().getTextColor(profit));
        quoteViewHolder.newPrice.setText(item.getString(PairDecoder.decodePair("", "")));
        // The price color uses a decoded int field of item directly as the same kind of direction
        // code.
        quoteViewHolder.newPrice.setTextColor(ThemeColorManager.getInstance().getTextColor(item.getInt(PairDecoder.decodePair("", ""))));

        // A decoded flag equal to 1 shows the chosen image, anything else the add image.
        if (item.getInt(PairDecoder.decodePair("", "")) == 1) {
            quoteViewHolder.addView.setImageResource(R.mipmap.theme_choose);
        } else {
            quoteViewHolder.addView.setImageResource(R.mipmap.dk_editadd);
        }

        // The expand key is itemType followed by a decoded suffix; with no stored entry,
        // isExpanded keeps its decoded default.
        if (marketType.equals(PairDecoder.decodePair("", ""))) {
            int itemType = item.getInt(PairDecoder.decodePair("", ""));
            String isExpanded = PairDecoder.decodePair("", "");
            if (expandStates.containsKey(itemType + PairDecoder.decodePair("", ""))) {
                isExpanded = expandStates.get(itemType + PairDecoder.decodePair("", ""));
            }
            // The first row always shows its header without a divider; later rows show header and
            // divider only when the previous row's type value differs, so a list ordered by type
            // gets one header per run. Example: values 1,1,2 put headers on rows 0 and 2 and a
            // divider only on row 2.
            if (quoteViewHolder.getAdapterPosition() == 0) {
                quoteViewHolder.typeLayout.setVisibility(View.VISIBLE);
                quoteViewHolder.topDivider.setVisibility(View.GONE);
                // 设置title
                if (itemType == 1) {
                    // Type 1 uses the quote_title_stock_usd title and any other type
                    // quote_title_stock_hkd.
                    quoteViewHolder.itemTypeName.setText(MainApplication.getAppString(R.string.quote_title_stock_usd));
                } else {
                    quoteViewHolder.itemTypeName.setText(MainApplication.getAppString(R.string.quote_title_stock_hkd));
                }
            } else {
                if (getItem(quoteViewHolder.getAdapterPosition() - 1).getInt(PairDecoder.decodePair("", "")) == itemType) {
                    quoteViewHolder.typeLayout.setVisibility(View.GONE);
                    quoteViewHolder.topDivider.setVisibility(View.GONE);
                } else {
                    quoteViewHolder.typeLayout.setVisibility(View.VISIBLE);
                    quoteViewHolder.topDivider.setVisibility(View.VISIBLE);
                    // 设置title
                    if (itemType == 1) {
                        quoteViewHolder.itemTypeName.setText(MainApplication.getAppString(R.string.quote_title_stock_usd));
                    } else {
                        quoteViewHolder.itemTypeName.setText(MainApplication.getAppString(R.string.quote_title_stock_hkd));
                    }
                }
            }

            // A collapsed type hides only the row body, so the header stays visible and clickable,
            // and the arrow image follows the state.
            if (isExpanded.contains(PairDecoder.decodePair("", ""))) {
                // 展开
                quoteViewHolder.itemLayout.setVisibility(View.VISIBLE);
                quoteViewHolder.typeArrow.setImageResource(R.mipmap.jku_small_developup);
            } else {
                quoteViewHolder.itemLayout.setVisibility(View.GONE);
                quoteViewHolder.typeArrow.setImageResource(R.mipmap.jku_small_developdown);
            }
        } else {
            // Other market types never show headers or dividers.
            quoteViewHolder.typeLayout.setVisibility(View.GONE);
            quoteViewHolder.topDivider.setVisibility(View.GONE);
        }
    }


    /**
     * Looks up each row view once and routes the three clickable areas to one onClick; every
     * action reads its item from itemView's tag, so it depends on onBindViewHolder having set it.
     */
    public class QuoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // 行情名称
        public TextView productName;
        // 点击添加自选
        public ObserverShrug addView;
        // 涨跌幅
        public TextView percentView;
        // 最新价格
        public TextView newPrice;
        // 行情英文简称（股票代码）
        public TextView productSubName;
        // 行情状态标识
        public TextView productStates;
        // 行情类型标识
        public TextView productType;

        // 品种类型名称
        public TextView itemTypeName;
        // 品种类型展开/收起按钮
        public ImageView typeArrow;
        // 整个布局
        public ChairmanGhost itemLayout;
        // 品种名称布局
        public RelativeLayout typeLayout;

        // 顶部分割线
        public View topDivider;

        public QuoteViewHolder(View ll_product_item) {
            super(ll_product_item);
            itemLayout = (ChairmanGhost) ll_product_item.findViewById(R.id.ll_product_item);
            percentView = (TextView) ll_product_item.findViewById(R.id.percent_view);

            addView = (ObserverShrug) ll_product_item.findViewById(R.id.add_view);
            productName = (TextView) ll_product_item.findViewById(R.id.product_name);
            productSubName = (TextView) ll_product_item.findViewById(R.id.product_sub_name);
            productStates = (TextView) ll_product_item.findViewById(R.id.product_states);
            productType = (TextView) ll_product_item.findViewById(R.id.product_type);
            newPrice = (TextView) ll_product_item.findViewById(R.id.new_price);
            // 品种名称
            itemTypeName = (TextView) ll_product_item.findViewById(R.id.tv_product_name_item_type);
            // 品种名称布局
            typeLayout = (RelativeLayout) ll_product_item.findViewById(R.id.ll_product_item_type);
            // 品种箭头
            typeArrow = (ImageView) ll_product_item.findViewById(R.id.item_type_arraw);
            // 顶部分割线
            topDivider = ll_product_item.findViewById(R.id.top_divide);

            typeLayout.setOnClickListener(this);
            itemLayout.setOnClickListener(this);
            addView.setOnClickListener(this);
            // The medium typeface is applied only when GTConfig has one loaded.
            if (null != GTConfig.instance().typefaceMedium) {
                newPrice.setTypeface(GTConfig.instance().typefaceMedium);
                percentView.setTypeface(GTConfig.instance().typefaceMedium);
            }
        }

        /**
         * Flips the stored state for this row's type and redraws the whole list, because every row
         * of that type changes visibility. ClickGuard drops rapid repeat taps; for other market
         * types the key stays empty, so all rows share one entry.
         */
        public void toggleExpand() {
            if (ClickGuard.isFastClick()) {
                return;
            }

            ParamMap item = (ParamMap) itemView.getTag();

            // No tag means the row was never bound with data, so a tip dialog is shown instead.
            if (null == item) {
                showMessage(SelfAddQuoteAdapter.this, PairDecoder.decodePair("", ""));
                return;
            }

            String key = "";
            if (marketType.equals(PairDecoder.decodePair("", ""))) {
                key = item.getInt(PairDecoder.decodePair("", "")) + PairDecoder.decodePair("", "");
            }
            if (expandStates.containsKey(key)) {
                if (expandStates.get(key).contains(PairDecoder.decodePair("", ""))) {
                    expandStates.put(key, PairDecoder.decodePair("", ""));
                } else {
                    expandStates.put(key, PairDecoder.decodePair("", ""));
                }
            } else {
                expandStates.put(key, PairDecoder.decodePair("", ""));
            }

            notifyDataSetChanged();
        }

        /**
         * Needs network. A decoded flag of 0 pins the item, sets it to 1, records a task event and
         * reports the status; otherwise the item is unpinned, set to 0 and its id reported. Either
         * way the item is posted on RxBus under a decoded tag and the list redrawn.
         */
        public void toggleSelfSelect() {
            if (!NetworkUtils.checkNetworkOrShowTip()) {
                return;
            }
            ParamMap item = (ParamMap) itemView.getTag();
            if (item != null) {
                // 未加自选时添加，否则取消
                if (item.getInt(PairDecoder.decodePair("", "")) == 0) {
                    activity.showToastPopWindow(MainApplication.getAppString(R.string.quote_menu_self_add_suc));
                    ProductManager.getInstance().pinItem(item);
                    item.putInt(PairDecoder.decodePair("", ""), 1);
                    //埋点数据记录
                    ActivityTaskUtils.requestTaskOnce(activity, PairDecoder.decodePair("", ""), 17);
                    // 上报自选操作
                    selfSelectManager.reportStatus(item.getInt(PairDecoder.decodePair("", "")));
                } else {
                    activity.showToastPopWindow(MainApplication.getAppString(R.string.quote_menu_self_cancel_suc));
                    ProductManager.getInstance().unpinItem(item);
                    item.putInt(PairDecoder.decodePair("", ""), 0);

                    // 上报自选操作
                    List<Integer> ids = new ArrayList<>();
                    ids.add(item.getInt(PairDecoder.decodePair("", "")));
                    selfSelectManager.uploadIdList(ids);
                }
                RxBus.getInstance().post(PairDecoder.decodePair("", ""), item);
                notifyDataSetChanged();
            }
        }

        /**
         * Opens the chart screen with two decoded int fields of the item, 0 as the third argument,
         * and the whole quoteList.
         */
        public void openChart() {
            if (ClickGuard.isFastClick()) {
                return;
            }
            // 点击报价打开走势界面
            ParamMap item = (ParamMap) itemView.getTag();
            if (null == item) {
                showMessage(SelfAddQuoteAdapter.this, PairDecoder.decodePair("", ""));
                return;
            }
            // 开启K线界面
            ActivityManager.showChartActivity(activity, item.getInt(PairDecoder.decodePair("", "")),
                    item.getInt(PairDecoder.decodePair("", "")),
                    0, quoteList);
        }

        /**
         * Dispatch is by view id and matches the three listeners set in the constructor.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ll_product_item_type) {
                // 品种展开或者收起
                toggleExpand();
            } else if (v.getId() == R.id.ll_product_item) {
                openChart();
            } else if (v.getId() == R.id.add_view) {
                // 点击添加自选
                toggleSelfSelect();
            }
        }
    }

    /**
     * Static bridge used by QuoteUiUpdate; returns whether a full redraw was done.
     */
    public static boolean refreshAdapter(SelfAddQuoteAdapter adapter) {
        return adapter.refreshItems();
    }

    /**
     * Static bridge used by the holder's click paths.
     */
    public static void showMessage(SelfAddQuoteAdapter adapter, String message) {
        adapter.showTipDialog(message);
    }

    @Override
    public int getItemCount() {
        // Guards against a null quoteList.
        return quoteList == null ? 0 : quoteList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout and viewType is ignored, since each row carries its
        // own header section.
        View quoteItemView = inflater.inflate(R.layout.list_item_quote_self_add_new, parent, false);
        return new QuoteViewHolder(quoteItemView);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they change whenever rows move.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        // A full bind sets both tags, which the click and rebind paths read back.
        final ParamMap cs = getItem(i);
        QuoteViewHolder quoteViewHolder = (QuoteViewHolder) viewHolder;
        if (cs != null) {
            quoteViewHolder.itemView.setTag(cs);
            quoteViewHolder.itemView.setTag(R.id.ll_product_item, quoteViewHolder);
            // A row whose decoded field equals either of two decoded values is shown reduced:
            // reset first, then only a name and the display name.
            if (cs.getString(PairDecoder.decodePair("", ""))
                    .equals(PairDecoder.decodePair("", ""))
                    || cs.getString(PairDecoder.decodePair("", ""))
                    .equals(PairDecoder.decodePair("", ""))) {
                resetHolder(quoteViewHolder);
                quoteViewHolder.productName.setText(cs.getString(PairDecoder.decodePair("", "")));
                quoteViewHolder.productSubName.setText(ProductManager.getInstance().getDisplayName(cs));
            } else {
                try {
                    //设置产品信息
                    bindItemData(quoteViewHolder, cs);
                } catch (Exception e) {
                }
            }

        } else {
            // A null item resets the views but leaves any earlier tags on the recycled view.
            resetHolder(quoteViewHolder);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // 绑定期间标记，数据更新时不再整体通知刷新
        isBinding = true;
        // No payload means a full bind through the two-argument overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder,position);

        } else {

            // Only the first payload is used.
            ParamMap item = (ParamMap) payloads.get(0);
            QuoteViewHolder quoteViewHolder = (QuoteViewHolder) holder;

            if (null != item) {
                // Only the default tag is replaced; the holder tag from the earlier full bind
                // stays.
                quoteViewHolder.itemView.setTag(item);
                try {
                    bindItemData(quoteViewHolder, item);
                } catch (Exception e) {
                }
            }
        }
        isBinding = false;
    }

    /**
     * Starts an async reload: sortMode becomes QuoteLoadTask's position, and notifyImmediately
     * picks notifyDataSetChanged over refreshItems. handler must run on the UI thread, since
     * QuoteUiUpdate touches views through it; a null symptomTip skips the visibility swap.
     */
    public void loadQuotes(final int sortMode, final boolean notifyImmediately, final Handler handler,
                           final FiftyUniversal symptomTip,final View parentView) {
        Runnable task = new QuoteLoadTask(this, sortMode, handler, notifyImmediately,symptomTip, parentView);
        ThreadPoolManager.getInstance().execute(task);

    }



}
