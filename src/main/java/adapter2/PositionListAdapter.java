/*
 * Shows the trading positions held in a shared result cache as rows in a RecyclerView and sends
 * row clicks on to the chart and position screens. reload() sorts the cached items into records
 * and rebuilds the cache index. updateItems() later uses that index to turn changed cache indexes
 * into row positions and passes each record as a payload. A payload rebind goes through bindItem()
 * but skips the product name, which only a full bind sets. Each full bind saves the row position
 * in the item view's tag, and the holder's click handlers read it back to find their record. The
 * easyMode flag chooses which of two value layouts each row shows.
 */
package adapter2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.MainApplication;
import app.config.AppConfig;
import app.crypto.PairDecoder;
import app.data2.ResultCache;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import app.trade.OrderCalculator;
import app.update2.UpgradeManager;

import account.NetworkUtils;
import dialog3.ConfirmDialog;
import click.ClickGuard;
import theme.ThemeColorManager;
import timeutil.TimeFormatter;
import util.text.TextFormatUtils;
import tracking.EventTracker;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import adapter.BaseRecyclerAdapter;

import hyh.ph.bn.R;

import java.util.ArrayList;
import java.util.List;

public class PositionListAdapter extends BaseRecyclerAdapter {

    public Context context;

    /**
     * Backs every row. reload() rebuilds it, getRecordAt() reads it, and onChartClick() passes the
     * whole list to the chart screen.
     */
    public MediaQueue records = new MediaQueue();

    public String keyText = PairDecoder.decode("", "");

    public PositionListAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        this.context = context;
        // Read once here with true as the default value. bindItem() checks it on every bind to
        // pick the easy or the major layout.
        easyMode = GTConfig.instance().getBooleanValue(PairDecoder.decode("", ""), true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_position3;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(View view, int i) {
        return new PositionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (records != null) ? records.size() : 0;
    }

    /**
     * Order matters. The reset comes first so rows from the last load do not stay behind. The
     * index is rebuilt only after the merge, so positionOf() in updateItems() maps to the new row
     * order. refresh() runs last, once the data is complete.
     */
    @Override
    public void reload() {
        records.reset();
        // The sort code comes from a per-phone setting, with 2 passed as its default value.
        int sort = GTConfig.instance().getIntByPhoneValue(PairDecoder.decode("", ""), 2);
        records.merge(ProductManager.getInstance().sortItems(ResultCache.getInstance().items, sort));
        ResultCache.getInstance().rebuildIndex(records);
        refresh();
    }

    /**
     * Does nothing while updatesPaused is set or when the list is null or empty. Each cache index
     * becomes a row position through positionOf(). Positions outside 0..size-1 are skipped.
     * Example: with 5 records, a result of 3 notifies row 3, but a result of -1 or 5 is ignored.
     */
    @Override
    public void updateItems(ArrayList<Integer> indexs) {
        if (!updatesPaused && indexs != null && indexs.size() > 0) {
            int len = indexs.size();
            for (int i = 0; i < len; i++) {
                int pos = ResultCache.getInstance().positionOf(indexs.get(i));
                if (pos >= 0 && pos < records.size()) {
                    // Passing the record as the payload routes the change to onBindPayload()
                    // rather than a full rebind.
                    notifyItemChanged(pos, records.getItem(pos));
                }
            }
        }
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder view, int i) {
        ParamMap item = getRecordAt(i);
        final PositionViewHolder holder = (PositionViewHolder) view;
        // The tag is set even when the record is null. The click handlers cast it back to an int
        // to find their record.
        holder.itemView.setTag(i);

        if (item != null) {
            holder.productName.setText(ProductManager.getInstance().getDisplayName(item));
            bindItem(holder, item);
        }
    }

    /**
     * Reads only the first payload, which is the record that updateItems() passed. The product
     * name and the position tag stay as the last full bind left them.
     */
    @Override
    public void onBindPayload(RecyclerView.ViewHolder view, List payloads) {
        ParamMap item = (ParamMap) payloads.get(0);
        final PositionViewHolder holder = (PositionViewHolder) view;
        if (item != null) {
            bindItem(holder, item);
        }
    }

    /**
     * Returns false at the first failed check. The network check comes first and shows its own
     * tip. A null item shows an error dialog. Otherwise the result comes from OrderCalculator with
     * the item's two decoded int fields and false.
     */
    public final boolean checkTrade(ParamMap item) {
        // 检查网络可用性
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            return false;
        }

        if (item == null) {
            showError(PairDecoder.decode("", ""));
            return false;
        }

        int productCode = item.getInt(PairDecoder.decode("", ""));
        int contractId = item.getInt(PairDecoder.decode("", ""));
        return OrderCalculator.checkAndPromptDefault(baseContext, productCode, contractId, false);
    }

    public final void showError(String msg) {
        // msg is a key into the assets JSON, and its value becomes the dialog message. The dialog
        // title is empty.
        String alertError = AppConfig.getInstance().getAssetsJson().optString(msg);
        ConfirmDialog.createWithMessage(baseContext, "", alertError).show();
    }

    public void bindPriceText(TextView v, ParamMap item) {
        // Does nothing for a null item. Otherwise it takes its text and trend colour from fields
        // chosen by whether the direction value equals 1.
        if (item == null) {
            return;
        }

        int sellCount = item.getInt(PairDecoder.decode("", ""));
        if (sellCount == 1) {
            v.setText(item.getString(PairDecoder.decode("", "")));
            ThemeColorManager.getInstance().applyTrendText(v, item.getInt(PairDecoder.decode("", "")), 1, true);
        } else {
            v.setText(item.getString(PairDecoder.decode("", "")));
            ThemeColorManager.getInstance().applyTrendText(v, item.getInt(PairDecoder.decode("", "")), 1, true);
        }
    }

    /**
     * Looks up all of its views once, then registers itself as the click listener for the content
     * area and the close, modify and chart buttons.
     */
    public class PositionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView productName;   // 交易商品名称
        public TextView openPrice;     // 开仓价
        public TextView closePrice;    // 当前价
        public TextView time;          // 开仓时间
        public TextView profit;        // 盈亏金额
        public TextView profitRate;    // 盈亏百分比
        public View content;           // 列表项的其它内容，用于设置点击事件监听器
        public TextView saleType;      // 买卖类型
        public TextView saleNum;       // 数量
        public TextView orderNum;      // 订单号
        public View divider;           // 分隔符
        public View closeButton;       // 平仓按钮
        public View modifyButton;      // 修改按钮
        public View chartButton;       // K线图按钮

        public View easyTitleLayout1;
        public View easyTitleLayout2;
        public View easyValueLayout1;
        public View easyValueLayout2;

        public View majorValueLayout1;
        public View majorValueLayout2;

        public TextView saleNum2;
        public TextView openPrice2;
        public TextView closePrice2;
        public TextView profit2;
        public TextView profitRate2;

        public PositionViewHolder(View itemView) {
            super(itemView);
            productName = (TextView) itemView.findViewById(R.id.trade_prd_name);
            openPrice = (TextView) itemView.findViewById(R.id.trade_open_price);
            closePrice = (TextView) itemView.findViewById(R.id.trade_close_price);
            time = (TextView) itemView.findViewById(R.id.trade_time);
            profit = (TextView) itemView.findViewById(R.id.trade_profit);
            profitRate = (TextView) itemView.findViewById(R.id.trade_profit_rate);
            content = itemView.findViewById(R.id.rl_content);
            saleType = (TextView) itemView.findViewById(R.id.tv_trade_sale_type);
            saleNum = (TextView) itemView.findViewById(R.id.tv_trade_sale_num);
            orderNum = (TextView) itemView.findViewById(R.id.trade_prd_order_num);
            divider = itemView.findViewById(R.id.divide);
            closeButton = itemView.findViewById(R.id.close_btn);
            modifyButton = itemView.findViewById(R.id.modify_btn);
            chartButton = itemView.findViewById(R.id.chart_btn);

            content.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            modifyButton.setOnClickListener(this);
            chartButton.setOnClickListener(this);

            easyTitleLayout1 = itemView.findViewById(R.id.easy_title_layout1);
            easyTitleLayout2 = itemView.findViewById(R.id.easy_title_layout2);

            easyValueLayout1 = itemView.findViewById(R.id.easy_value_layout1);
            easyValueLayout2 = itemView.findViewById(R.id.easy_value_layout2);

            majorValueLayout1 = itemView.findViewById(R.id.major_value_layout1);
            majorValueLayout2 = itemView.findViewById(R.id.major_value_layout2);

            saleNum2 = (TextView) itemView.findViewById(R.id.tv_trade_sale_num2);
            openPrice2 = (TextView) itemView.findViewById(R.id.trade_open_price2);
            closePrice2 = (TextView) itemView.findViewById(R.id.trade_close_price2);
            profit2 = (TextView) itemView.findViewById(R.id.trade_profit2);
            profitRate2 = (TextView) itemView.findViewById(R.id.trade_profit_rate2);

        }

        @Override
        public void onClick(View v) {
            // Dispatches on view id. Only the close button records a tracking event before its
            // handler runs.
            if (v.getId() == R.id.rl_content) {
                onContentClick(v);
            } else if (v.getId() == R.id.close_btn) {
                EventTracker.getInstance().trackEvent(PairDecoder.decode("", ""), true, false); // [平仓]按钮点击事件埋入
                onCloseClick(v);
            } else if (v.getId() == R.id.modify_btn) {
                onModifyClick(v);
            } else if (v.getId() == R.id.chart_btn) {
                onChartClick(v);
            }
        }

        /**
         * 点击每个列表项中的[k线图]按钮
         */
        public void onChartClick(View v) {
            if (ClickGuard.isFastClick()) {
                return;
            }
            // This is the position saved by the last full bind of this row.
            int position = (int) itemView.getTag(); // 列表项的位置信息
            ParamMap item = getRecordAt(position);
            // 检查网络可用性
            if (!NetworkUtils.checkNetworkOrShowTip()) {
                return;
            }

            // Both upgrade flags must be true. If either is false, the upgrade dialog is shown and
            // the chart is not opened. This check runs after the network check and before the
            // null-record check.
            if (!(UpgradeManager.getInstance().mainChecked && UpgradeManager.getInstance().userAgreed)) {
                UpgradeManager.getInstance().showUpgradeDialog(baseContext);
                return;
            }

            if (item == null) {
                showError(PairDecoder.decode("", ""));
                return;
            }

            int productCode = item.getInt(PairDecoder.decode("", ""));
            int contractId = item.getInt(PairDecoder.decode("", ""));
            int category = 2;
            // Category 2 and the full records list go to the chart screen together with the item's
            // two decoded ids.
            ActivityManager.showChartActivity(baseContext, productCode, contractId, category, records);
        }

        /**
         * 点击每个列表项中的[平仓]按钮
         */
        public void onCloseClick(View v) {
            if (ClickGuard.isFastClick()) {
                return;
            }
            int position = (int) itemView.getTag(); // 列表项的位置信息
            ParamMap item = getRecordAt(position);
            int contractId = item.getInt(PairDecoder.decode("", ""));
            int productId = item.getInt(PairDecoder.decode("", ""));
            // The last argument is 0 here and in onContentClick(). onModifyClick() passes 1, but
            // only after checkTrade() succeeds.
            ActivityManager.gotoOnKeyPositionActivity(baseContext, contractId, productId, 0);
        }

        /**
         * 点击列表项中的其它说明性内容
         */
        public void onContentClick(View v) {
            if (ClickGuard.isFastClick()) {
                return;
            }
            int position = (int) itemView.getTag(); // 列表项的位置信息
            ParamMap item = getRecordAt(position);
            int contractId = item.getInt(PairDecoder.decode("", ""));
            int productId = item.getInt(PairDecoder.decode("", ""));
            ActivityManager.gotoOnKeyPositionActivity(baseContext, contractId, productId, 0);
        }

        /**
         * 点击列表项中的[修改]按钮
         */
        public void onModifyClick(View v) {
            if (ClickGuard.isFastClick()) {
                return;
            }
            int position = (int) itemView.getTag(); // 列表项的位置信息
            ParamMap item = getRecordAt(position);
            // 先验证交易条件的有效性
            if (!checkTrade(item)) {
                return;
            }
            int contractId = item.getInt(PairDecoder.decode("", ""));
            int productId = item.getInt(PairDecoder.decode("", ""));
            ActivityManager.gotoOnKeyPositionActivity(baseContext, contractId, productId, 1);
        }

    }

    /**
     * Synchronized on the adapter. Direction value 1 selects the buy label, and any other value
     * selects the sell label. The colour preference check swaps the green and red backgrounds
     * between buy and sell. The time, order number and one of the two value layouts are filled in
     * next.
     */
    public final synchronized void bindItem(PositionViewHolder holder, ParamMap item) {
        tracer.trace();

        int sellCount = item.getInt(PairDecoder.decode("", ""));
        if (sellCount == 1) {
            holder.saleType.setText(MainApplication.getAppString(R.string.order_trade_type_buy_sim));
            if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decode("", ""))) {
                holder.saleType.setBackgroundResource(R.drawable.position_direction_green_bg);
            } else {
                holder.saleType.setBackgroundResource(R.drawable.position_direction_red_bg);
            }
        } else {
            holder.saleType.setText(MainApplication.getAppString(R.string.order_trade_type_sale_sim));
            if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decode("", ""))) {
                holder.saleType.setBackgroundResource(R.drawable.position_direction_red_bg);
            } else {
                holder.saleType.setBackgroundResource(R.drawable.position_direction_green_bg);
            }
        }

        holder.time.setText(TimeFormatter.getInstance().formatMonthDay(item.getInt(PairDecoder.decode("", ""))));
        // Concatenating with "" turns the int order number into text.
        holder.orderNum.setText("" + item.getInt(PairDecoder.decode("", "")));


        // Each branch sets the visibility of every easy and major view. A recycled holder
        // therefore never shows the layout of the other mode.
        if (easyMode) {
            holder.easyTitleLayout1.setVisibility(View.VISIBLE);
            holder.easyTitleLayout2.setVisibility(View.VISIBLE);
            holder.easyValueLayout1.setVisibility(View.VISIBLE);
            holder.easyValueLayout2.setVisibility(View.VISIBLE);
            holder.majorValueLayout1.setVisibility(View.GONE);
            holder.majorValueLayout2.setVisibility(View.GONE);
            holder.saleNum2.setVisibility(View.GONE);
            holder.saleNum.setText(item.getString(PairDecoder.decode("", "")));

            holder.openPrice.setText(item.getString(PairDecoder.decode("", "")));
            // The profit text is passed to prependIfOne() together with an int field read from the
            // item.
            holder.profit.setText(TextFormatUtils.prependIfOne(item.getString(PairDecoder.decode("", "")),
                    item.getInt(PairDecoder.decode("", ""))));
            holder.profitRate.setText(item.getString(PairDecoder.decode("", "")) + PairDecoder.decode("", ""));

            ThemeColorManager.getInstance().setTextColorFor(holder.profit, item.getInt(PairDecoder.decode("", "")));
            bindPriceText(holder.closePrice, item);
        } else {
            holder.easyTitleLayout1.setVisibility(View.GONE);
            holder.easyTitleLayout2.setVisibility(View.GONE);
            holder.easyValueLayout1.setVisibility(View.GONE);
            holder.easyValueLayout2.setVisibility(View.GONE);
            holder.majorValueLayout1.setVisibility(View.VISIBLE);
            holder.majorValueLayout2.setVisibility(View.VISIBLE);
            holder.saleNum2.setVisibility(View.VISIBLE);
            // The quantity is formatted into the lot string resource. The major layout shows it in
            // saleNum2, and the easy layout uses saleNum.
            holder.saleNum2.setText(MainApplication.getAppString(R.string.order_trade_lot,
                    item.getString(PairDecoder.decode("", ""))));
            holder.profit2.setText(TextFormatUtils.prependIfOne(item.getString(PairDecoder.decode("", "")),
                    item.getInt(PairDecoder.decode("", ""))));
            holder.profitRate2.setText(item.getString(PairDecoder.decode("", "")) + PairDecoder.decode("", ""));
            holder.openPrice2.setText(item.getString(PairDecoder.decode("", "")));
            bindPriceText(holder.closePrice2, item);
            ThemeColorManager.getInstance().setTextColorFor(holder.profit2, item.getInt(PairDecoder.decode("", "")));
        }
    }

    /**
     * Returns null for an index outside the list or for a null entry. onBindHolder(),
     * onChartClick() and checkTrade() check for that null.
     */
    public ParamMap getRecordAt(int i) {
        if (i >= 0 && i < records.size() && records != null && records.getItem(i) != null) {
            return records.getItem(i);
        }
        return null;
    }

}
