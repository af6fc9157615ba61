/*
 * Feeds a RecyclerView with quote rows held in a MediaQueue, with an optional header view counted
 * as the final position. loadData fetches and sorts records on a pool thread, then swaps them into
 * dataList on the handler's thread and calls notifyDataSetChanged. refreshItemsInRange instead
 * sends one notifyItemChanged with the row itself as payload, which the payload overload of
 * onBindViewHolder binds directly; both paths end in bindProductItem. The isUpdating flag, raised
 * while a payload bind runs, makes refreshes and posted list swaps skip rather than interleave.
 * Taps on a row's three click areas read the ParamMap stored as the item view's tag and open the
 * chart screen.
 */
package app.quote.list2;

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

import examination.male.matter.language.ObserverShrug;

import app.config.AppConfig;

import app.crypto.PairDecoder;

import app.MainApplication;

import app.executor.ThreadPoolManager;

import app.params.ParamMap;

import app.product.ProductManager;

import app.queue.MediaQueue;

import dialog3.ConfirmDialog;

import click.ClickGuard;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import theme.ThemeColorManager;

import thus.advertising.elite.demonstrate.FiftyUniversal;

import verify.VerifyHelper;

import visit.player.both.GuaranteeWe;

public class QuoteListAdapter extends RecyclerView.Adapter {
    public BaseActivity activity;
    public LayoutInflater inflater;
    /**
     * Replaced as a whole by loadData rather than edited in place; read by getItem, getItemCount
     * and refreshItemsInRange, and handed to the chart screen on taps.
     */
    public MediaQueue dataList;
    /**
     * When non-null, adds one extra position after the last row; holders built from it skip all
     * view lookups.
     */
    public View headerView;

    /**
     * 上一次全量更新的时候 数据源列表
     */
    public MediaQueue loadedList;
    public final String defaultKey = PairDecoder.decodePair("", "");
    public ConcurrentHashMap<String, String> valueCache;
    /**
     * True only while the payload overload of onBindViewHolder runs; refreshItemsInRange and the
     * posted part of loadData both do nothing while it is set.
     */
    public boolean isUpdating = false; //是否正在刷新 全量更新 or 局部更新

    public QuoteListAdapter(Context context) {
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) context;
        inflater = LayoutInflater.from(context);
        dataList = new MediaQueue();
        valueCache = new ConcurrentHashMap<>();
    }

    public ParamMap getItem(int pos) {
        // Returns null for any position outside the rows, including the header position, and for a
        // null stored row, so every caller checks for null.
        if (pos < 0 || pos >= dataList.size() || dataList == null || dataList.getItem(pos) == null) {
            return null;
        } else {
            return dataList.getItem(pos);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so the same product gets a different id after the list is
        // re-sorted.
        return position;
    }

    /**
     * Scans rows from the start for the first one whose decoded int field equals productId. It
     * stops at that first match whether or not it is visible, so a later duplicate is never
     * refreshed. Example: a match at index 5 with visible range 0 to 4 sends no notification and
     * ends the loop.
     */
    public void refreshItemsInRange(int productId, int firstVisibleItem, int lastVisibleItem) {
        if (isUpdating) {
            return;
        }

        for (int i = 0; i < dataList.size(); i++) {
            ParamMap item = dataList.getItem(i);
            if (item != null) {
                if (item.getInt(PairDecoder.decodePair("", "")) == productId) {
                    if (i >= firstVisibleItem && i <= lastVisibleItem) {
                        // Passing the row as payload routes the bind to the payload overload,
                        // which rebinds from this object instead of doing a full bind.
                        notifyItemChanged(i, item);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (headerView != null) {
            // A null dataList yields 0 even with a header set, so the header is never shown alone.
            return dataList != null ? dataList.size() + 1 : 0;
        } else {
            return dataList != null ? dataList.size() : 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return 2;
        }
        // With a header, the position one past the last row is type 1. Example: 3 rows plus header
        // gives a count of 4, and position 3 is the header.
        if (position == getItemCount() - 1) {
            return 1;
        }
        return 2;
    }

    /**
     * dialog提示
     */
    public final void showOptionDialog(String key) {
        String title = "";
        // optString returns an empty string for a missing key, so an unknown key shows an empty
        // message under an empty title.
        String msg = AppConfig.getInstance().getAssetsJson().optString(key);
        ConfirmDialog.createWithMessage(activity, title, msg).show();
    }

    public final void resetItemView(ProductViewHolder holder) {
    }

    /**
     * ui设置
     */
    public void bindProductItem(ProductViewHolder holder, ParamMap data) {
        holder.productItem.setEnable(data.getInt(PairDecoder.decodePair("", "")));
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) { //实盘和模拟盘 名称不一致
            holder.productItem.setProductName("");
        } else {
            // Non-guest accounts get the name formatted through quote_title_spread2; guests get an
            // empty name.
            holder.productItem.setProductName(MainApplication.getAppString(R.string.quote_title_spread2, data.getString(PairDecoder.decodePair("", ""))));
        }
        holder.productItem.setProductSubName(ProductManager.getInstance().getDisplayName(data));

        //zhangdie
        int dataStatus = 0;
        // The first matching prefix wins: -1 for the first decoded prefix, 1 for the second,
        // otherwise 0, and getTrendLabel turns that value into the percent colour.
        if (data.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", ""))) {
            dataStatus = -1;
        } else if (data.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", ""))) {
            dataStatus = 1;
        }
        // The percent text is the raw field with a decoded suffix appended.
        holder.productItem.setPercent(data.getString(PairDecoder.decodePair("", "")) + PairDecoder.decodePair("", ""));
        holder.productItem.setPercentColor(ThemeColorManager.getInstance().getTrendLabel(dataStatus));
        int accountType = GTConfig.instance().getAccountType();
        //最高价
        holder.productItem.setHighPriceText(MainApplication.getAppString(R.string.quote_title_high, data.getString(PairDecoder.decodePair("", ""))));
        //最低价
        holder.productItem.setLowPriceText(MainApplication.getAppString(R.string.quote_title_low, data.getString(PairDecoder.decodePair("", ""))));

        // A status of 3 shows the reference label; 0 shows the not-tradable label. Any other value
        // uses INVISIBLE, which keeps the label's space in the layout, unlike GONE.
        if (data.getInt(PairDecoder.decodePair("", "")) == 3
                || data.getInt(PairDecoder.decodePair("", "")) == 3) {
            //盘口->停止交易 参考
            holder.typeText.setSelected(true);
            holder.typeText.setText(MainApplication.getAppString(R.string.quote_type_reference));
            holder.typeText.setVisibility(View.VISIBLE);
        } else if (data.getInt(PairDecoder.decodePair("", "")) == 0) {
            //交易->停止交易  不可交易
            holder.typeText.setText(MainApplication.getAppString(R.string.quote_title_enable));
            holder.typeText.setVisibility(View.VISIBLE);
        } else {
            holder.typeText.setVisibility(View.INVISIBLE);
        }

        //卖价
        if (accountType == GTConfig.ACC_TYPE_GUEST
                || data.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))
                || data.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))
                || data.getString(PairDecoder.decodePair("", "")).equals("")
                || !GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false)) {
            holder.productItem.setSellPrice(data.getString(PairDecoder.decodePair("", "")));
        }
        holder.productItem.setSellPriceColor(ThemeColorManager.getInstance().getTrendLabel(data.getInt(PairDecoder.decodePair("", ""))));

        //买价
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST
                || data.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))
                || data.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))
                || data.getString(PairDecoder.decodePair("", "")).equals("")
                || !GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false)) {
            holder.productItem.setBuyPrice(data.getString(PairDecoder.decodePair("", "")));
        }
        holder.productItem.setBuyPriceColor(ThemeColorManager.getInstance().getTrendLabel(data.getInt(PairDecoder.decodePair("", ""))));

        //序号
        int count = ProductManager.getInstance().getCount(data.getInt(PairDecoder.decodePair("", "")));
        if (count > 99) {
            count = 99;
        }
        holder.productItem.setPositionNumber("" + count);

        /* 隐藏无关view */
        holder.menuView.setVisibility(View.GONE);
        holder.typeLayout.setVisibility(View.GONE);
        holder.topDivider.setVisibility(View.GONE);
        holder.productItem.refresh();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Only type 2 rows are bound; the header position falls through and its view is left as
        // given.
        switch (getItemViewType(position)) {
            case 2: {
                ParamMap data = getItem(position);
                ProductViewHolder viewHolder = (ProductViewHolder) holder;
                if (data != null) {
                    // The tag is what the click handler reads, so it is set before either branch
                    // runs.
                    viewHolder.itemView.setTag(data);
                    // Rows whose decoded field equals either decoded value get a reduced bind:
                    // enable state, empty name and display name only, skipping prices and labels.
                    if (data.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", "")) ||
                            data.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                        resetItemView(viewHolder);
                        int priceStatus = data.getInt(PairDecoder.decodePair("", ""));
                        viewHolder.productItem.setEnable(priceStatus);
                        viewHolder.productItem.setProductName("");
                        viewHolder.productItem.setProductSubName(ProductManager.getInstance().getDisplayName(data));
                    } else {
                        bindProductItem(viewHolder, data);
                    }
                } else {
                    resetItemView(viewHolder);
                }
                break;
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder is returned only when a header is set and the type is 1; any other
        // type inflates a fresh row layout.
        if (headerView != null && viewType == 1) {
            return new ProductViewHolder(headerView);
        }

        // attachToRoot is false because RecyclerView attaches the view itself; the parent is
        // passed only so layout parameters resolve.
        View itemView = inflater.inflate( R.layout.list_item_quote_self_before_type, parent, false);

        return new ProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        //更新
        isUpdating = true;

        // RecyclerView passes empty payloads for full rebinds such as notifyDataSetChanged, so
        // those go to the plain overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            switch (getItemViewType(position)) {
                case 2: {
                    // Only the first payload is used, and it is cast directly, so it must be the
                    // ParamMap sent by refreshItemsInRange.
                    ParamMap rowData = (ParamMap) payloads.get(0);
                    ProductViewHolder viewHolder = (ProductViewHolder) holder;
                    if (rowData != null) {
                        viewHolder.itemView.setTag(rowData);
                        bindProductItem(viewHolder, rowData);
                    }
                    break;
                }
            }
        }

        //更新
        isUpdating = false;
    }

    /**
     * An inner class, so it reads the adapter's headerView, activity and dataList directly.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout itemLayout;
        public GuaranteeWe productItem;
        public TextView productNameView;
        public View typeLayout;
        public ObserverShrug menuView;
        public TextView typeText;
        public ImageView arrowIcon;
        public View dividerView;
        public View topDivider;

        public ProductViewHolder(View itemView) {
            super(itemView);
            // For the header all fields stay null and no listeners are set, which is why binding
            // and clicks never reach the header position.
            if (itemView == headerView) {
                return;
            }
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.ll_product_item);
            productItem = (GuaranteeWe) itemView.findViewById(R.id.product_item);
            productNameView = (TextView) itemView.findViewById(R.id.tv_product_name_item_type);

            typeLayout = itemView.findViewById(R.id.ll_product_item_type);
            menuView = (ObserverShrug) itemView.findViewById(R.id.product_menu);
            typeText = (TextView) itemView.findViewById(R.id.product_type);
            arrowIcon = (ImageView) itemView.findViewById(R.id.item_type_arraw);
            dividerView = itemView.findViewById(R.id.divider_view);
            topDivider = itemView.findViewById(R.id.top_divide);

            // All three click zones share this holder as their listener, and onClick tells them
            // apart by id.
            itemView.findViewById(R.id.left_view).setOnClickListener(this);
            itemView.findViewById(R.id.mid_view).setOnClickListener(this);
            itemView.findViewById(R.id.right_view).setOnClickListener(this);
        }

        public void handleClick(View view) {
            // Taps that ClickGuard reports as too fast are dropped before the tag is read.
            if (ClickGuard.isFastClick()) {
                return;
            }

            ParamMap data = (ParamMap) itemView.getTag();
            if (data == null) {
                // A row without a tag shows the dialog text stored under a decoded key instead of
                // opening a chart.
                showDialog(QuoteListAdapter.this, PairDecoder.decodePair("", ""));
                return;
            }

            // The left zone always opens the chart with the full dataList. The mid and right zones
            // do the same for guests; otherwise they pass an empty string, mode 2 or 1 and true in
            // place of the list.
            if (view.getId() == R.id.left_view) {
                ActivityManager.showChartActivity(activity, data.getInt(PairDecoder.decodePair("", "")),
                        data.getInt(PairDecoder.decodePair("", "")),
                        0, dataList);
            } else if (view.getId() == R.id.mid_view) {
                if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                    ActivityManager.showChartActivity(activity, data.getInt(PairDecoder.decodePair("", "")),
                            data.getInt(PairDecoder.decodePair("", "")),
                            0, dataList);
                } else {
                    ActivityManager.showChartActivity(activity, data.getInt(PairDecoder.decodePair("", "")),
                            data.getInt(PairDecoder.decodePair("", "")),
                            0, "", 2, true);
                }
            } else if (view.getId() == R.id.right_view) {
                if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                    ActivityManager.showChartActivity(activity, data.getInt(PairDecoder.decodePair("", "")),
                            data.getInt(PairDecoder.decodePair("", "")),
                            0, dataList);
                } else {
                    ActivityManager.showChartActivity(activity, data.getInt(PairDecoder.decodePair("", "")),
                            data.getInt(PairDecoder.decodePair("", "")),
                            0, "", 1, true);
                }
            }
        }

        @Override
        public void onClick(View view) {
            // Ignores clicks from any other view id.
            if (view.getId() == R.id.left_view || view.getId() == R.id.mid_view || view.getId() == R.id.right_view) {
                handleClick(view);
            }
        }
    }

    /**
     * Static entry point the holder uses to reach showOptionDialog on a given adapter.
     */
    public static void showDialog(QuoteListAdapter quoteListAdapter, String key) {
        quoteListAdapter.showOptionDialog(key);
    }

    // loads the records on a worker thread and applies them on the handler's thread
    public void loadData(int category, Handler mainHandler, LinearLayout noInfoLayout, FiftyUniversal tipView) {
        // Fetching and sorting by category run on the pool thread, so the main thread only swaps
        // the reference.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                loadedList = VerifyHelper.getRecords();
                ProductManager.getInstance().sortByMode(loadedList, category);
                final MediaQueue data = new MediaQueue();
                data.merge(loadedList);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If a payload bind is running when this posted task executes, the loaded
                        // list is dropped and nothing retries.
                        if (!isUpdating) {
                            dataList = data;

                            // The swap and the notification run back to back on the handler's
                            // thread, so RecyclerView never sees the new list before it is told of
                            // the change.
                            notifyDataSetChanged();

                            // The tip view shows only when records have loaded and the decoded
                            // flag is set; noInfoLayout is hidden in both branches.
                            if (VerifyHelper.loaded && ProductManager.getInstance().isFlagged(PairDecoder.decodePair("", ""))) {
                                tipView.setVisibility(View.VISIBLE);
                                noInfoLayout.setVisibility(View.GONE);
                            } else {
                                tipView.setVisibility(View.GONE);
                                noInfoLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        });
    }
}
