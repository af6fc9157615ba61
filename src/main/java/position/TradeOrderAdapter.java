/*
 * Shows ProductManager's main list, sorted by a configured sort type, with each row's name, order
 * ids, direction, time, amounts, prices and profit, in either a compact (easy) or a detailed
 * layout. refresh rebuilds items and then rebuilds ProductManager's index over them. onItemChanged
 * and onItemsChanged use that index to turn item ids into row positions, and they pass each row's
 * data as a payload. bindPayload then rebinds only the values that bindItemView sets. Because of
 * this, refresh must run before change notifications can reach any rows. Each row stores its
 * position in its view tag. Taps on the row or its buttons read that tag back, check network and
 * order state, and open a screen through ActivityManager.
 */
package position;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import app.config.AppConfig;

import adapter.BaseRecyclerAdapter;

import click.ClickGuard;

import hyh.ph.bn.R;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.logger.AppLogger;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import app.trade.OrderCalculator;
import app.update2.UpgradeManager;
import account.NetworkUtils;
import dialog3.ConfirmDialog;
import theme.ThemeColorManager;
import timeutil.TimeFormatter;
import util.text.TextFormatUtils;
import tracking.EventTracker;

import java.util.ArrayList;
import java.util.List;

import pale.chocolate.average.extremely.IncredibleObserver;

public class TradeOrderAdapter extends BaseRecyclerAdapter {
    /**
     * Used as the log tag when a row's detail is opened.
     */
    public String keyword = PairDecoder.decodePair("", "");
    /**
     * Set to the tapped row by the close, modify and chart handlers; onChartClick reads the row's
     * data back through it.
     */
    public int selectedIndex = 0;
    public int lastPosition = -1;
    /**
     * Holds the sorted rows in display order; the chart screen receives this same queue.
     */
    public MediaQueue items = new MediaQueue();
    public Context context;

    public TradeOrderAdapter(Context context, RecyclerView mRecycleView) {
        super(context, mRecycleView);
        this.context = context;
        // Read from GTConfig only when the adapter is built, with true as the default;
        // bindItemView picks the layout from it.
        this.easyMode = GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), true);
    }

    @Override
    public void refresh() {
        items.reset();
        // Sort type from the config, defaulting to 2 when no value is stored.
        int sortType = GTConfig.instance().getIntByPhoneValue(PairDecoder.decodePair("", ""), 2);
        MediaQueue itemsList = ProductManager.getInstance().sortItems(ProductManager.getInstance().mainList, sortType);
        items.merge(itemsList);
        // Must follow the merge, so that getIndex maps item ids to positions in this sorted list
        // and not in an older order.
        ProductManager.getInstance().rebuildIndex(items);
        notifyDataChanged();
    }

    @Override
    public void onItemChanged(int id) {
        super.onItemChanged(id);
        // Updates are dropped while paused.
        if (!paused) {
            int pos = ProductManager.getInstance().getIndex(id);
            // Ids that are not indexed, or whose position falls outside 0..size-1, are ignored.
            // For example, with 5 rows an id mapped to 3 updates row 3, and one mapped to 7 does
            // nothing.
            if (pos >= 0 && pos < items.size()) {
                // Passing the row's data as the payload routes the update through bindPayload,
                // which redraws only the changing values and leaves the name and order ids alone.
                notifyItemChanged(pos, items.getItem(pos));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onItemsChanged(ArrayList<Integer> itemIds) {
        // A null or empty id list does nothing; otherwise each id is handled the same way as in
        // onItemChanged.
        if (!paused && itemIds != null && itemIds.size() > 0) {
            for (int i = 0; i < itemIds.size(); ++i) {
                int pos = ProductManager.getInstance().getIndex(itemIds.get(i));
                if (pos >= 0 && pos < items.size()) {
                    this.notifyItemChanged(pos, items.getItem(pos));
                }
            }
        }
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ParamMap item = getItem(position);
        TradeItemHolder poH = (TradeItemHolder) holder;
        // The click handlers in TradeItemHolder read this tag back to find the row.
        poH.itemView.setTag(position);

        if (item != null) {
            poH.productNameView.setText(ProductManager.getInstance().getDisplayName(item));

            // The order id texts are set only on a full bind, never from a payload.
            poH.orderIdView.setText(PairDecoder.decodePair("", "") + item.getInt(PairDecoder.decodePair("", "")));
            poH.orderId2View.setText(PairDecoder.decodePair("", "") + item.getInt(PairDecoder.decodePair("", "")));

            // Shares the rest of the binding with the payload path.
            bindItemView(poH, item);
        }
    }

    @Override
    public void bindPayload(RecyclerView.ViewHolder holder, List payloads) {
        // Only the first payload is used; it is the row data that onItemChanged and onItemsChanged
        // pass along.
        ParamMap data = (ParamMap) payloads.get(0);
        TradeItemHolder poH = (TradeItemHolder) holder;
        if (data != null) {
            bindItemView(poH, data);
        }
    }

    public ParamMap getItem(int pos) {
        // Returns null for out-of-range positions or empty slots; every caller either checks for
        // null or passes the result to canOperate, which checks it.
        if (pos >= 0 && pos < items.size() && items != null && items.getItem(pos) != null) {
            return items.getItem(pos);
        } else return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_position2;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, final int viewType) {
        return new TradeItemHolder(view);
    }

    public final boolean canOperate(ParamMap item) {
        // The network check comes first, so with no connection the tip is shown and no item dialog
        // appears.
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            return false;
        }
        // A missing row shows a message dialog instead of an order screen.
        if (item == null) {
            showMessage(PairDecoder.decodePair("", ""));
            return false;
        }
        // The final decision is left to OrderCalculator, which gets two integer fields of the item
        // and false, and its result is returned unchanged.
        return OrderCalculator.checkAndPromptDefault(this.activity, item.getInt(PairDecoder.decodePair("", "")), item.getInt(PairDecoder.decodePair("", "")), false);
    }

    public class TradeItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView orderIdView;
        public TextView productNameView;
        public TextView openPriceView;
        public TextView closePriceView;
        public TextView timeView;
        public TextView profitView;
        public TextView profitRateView;
        public View contentView;

        public TextView saleTypeView;
        public TextView saleNumView;
        public View closeButton;
        public View modifyButton;
        public IncredibleObserver chartButton;

        public View easyTitleLayout1;
        public View easyTitleLayout2;
        public View easyValueLayout1;
        public View easyValueLayout2;
        public View majorValueLayout1;

        public TextView saleNum2View;
        public TextView openPrice2View;
        public TextView closePrice2View;
        public TextView profit2View;
        public TextView profitRate2View;
        public TextView orderId2View;

        public TextView winView;
        public TextView lossView;
        public View majorValueLayout2;

        public TradeItemHolder(View itemView) {
            super(itemView);

            orderIdView = itemView.findViewById(R.id.trade_order_id);
            productNameView = itemView.findViewById(R.id.trade_prd_name);
            openPriceView = itemView.findViewById(R.id.trade_open_price);
            closePriceView = itemView.findViewById(R.id.trade_close_price);
            timeView = itemView.findViewById(R.id.trade_time);
            profitView = itemView.findViewById(R.id.trade_profit);
            profitRateView = itemView.findViewById(R.id.trade_profit_rate);

            contentView = itemView.findViewById(R.id.rl_content);
            saleTypeView = itemView.findViewById(R.id.tv_trade_sale_type);
            saleNumView = itemView.findViewById(R.id.tv_trade_sale_num);
            closeButton = itemView.findViewById(R.id.close_btn);
            modifyButton = itemView.findViewById(R.id.modify_btn);
            chartButton = itemView.findViewById(R.id.chart_btn);

            // The holder itself handles clicks for all four views, and onClick dispatches on the
            // view id.
            contentView.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            modifyButton.setOnClickListener(this);
            chartButton.setOnClickListener(this);

            easyTitleLayout1 = itemView.findViewById(R.id.easy_title_layout1);
            easyTitleLayout2 = itemView.findViewById(R.id.easy_title_layout2);
            easyValueLayout1 = itemView.findViewById(R.id.easy_value_layout1);
            easyValueLayout2 = itemView.findViewById(R.id.easy_value_layout2);
            majorValueLayout1 = itemView.findViewById(R.id.major_value_layout1);

            saleNum2View = itemView.findViewById(R.id.tv_trade_sale_num2);
            openPrice2View = itemView.findViewById(R.id.trade_open_price2);
            closePrice2View = itemView.findViewById(R.id.trade_close_price2);
            profit2View = itemView.findViewById(R.id.trade_profit2);
            profitRate2View = itemView.findViewById(R.id.trade_profit_rate2);
            orderId2View = itemView.findViewById(R.id.trade_order_id2);

            winView = itemView.findViewById(R.id.trade_win2);
            lossView = itemView.findViewById(R.id.trade_loss2);
            majorValueLayout2 = itemView.findViewById(R.id.major_value_layout2);
        }

        public void onDetailClick() {
            if (ClickGuard.isFastClick()) return;

            AppLogger.logInfo(keyword, PairDecoder.decodePair("", ""));

            int tag = (int) this.itemView.getTag();
            ParamMap data = getItem(tag);
            // A tag that no longer points to a row, for example after a refresh shortened the
            // list, makes the tap do nothing.
            if (data == null) return;
            ActivityManager.gotoPositionDetailActivity(activity, data.getInt(PairDecoder.decodePair("", "")));
        }

        public void onCloseClick() {
            if (ClickGuard.isFastClick()) return;

            int tag = (int) this.itemView.getTag();
            ParamMap item = getItem(tag);
            // selectedIndex changes even when canOperate then rejects the tap.
            selectedIndex = tag;
            if (!canOperate(item)) {
                return;
            }

            // Opens the close screen with the row's data and a mode value of 2.
            ActivityManager.showCloseOrderActivity(activity, item, 2);
        }

        public void onModifyClick() {
            if (ClickGuard.isFastClick()) return;

            int tag = (int) this.itemView.getTag();
            selectedIndex = tag;
            ParamMap item = getItem(tag);
            if (!canOperate(item)) {
                return;
            }

            // Same checks as closing, but opens the modify screen, also with 2.
            ActivityManager.showOrderModifyActivity(activity, item, 2);
        }

        public void onChartClick() {
            if (ClickGuard.isFastClick()) return;

            int tag = (int) this.itemView.getTag();
            selectedIndex = tag;
            ParamMap item = getItem(selectedIndex);
            // Without a network the handler stops, after selectedIndex has already been updated.
            if (!NetworkUtils.checkNetworkOrShowTip()) {
                return;
            }
            // The chart opens only once both upgrade flags are set
            if (!UpgradeManager.getInstance().mainChecked || !UpgradeManager.getInstance().userAgreed) {
                UpgradeManager.getInstance().showUpgradeDialog(activity);
            } else {
                if (item == null) {
                    showMessage(PairDecoder.decodePair("", ""));
                } else {
                    // Passes two integer fields of the tapped row, the value 2 and the whole
                    // sorted list.
                    ActivityManager.showChartActivity(
                            activity,
                            getItem(selectedIndex).getInt(PairDecoder.decodePair("", "")),
                            getItem(selectedIndex).getInt(PairDecoder.decodePair("", "")),
                            2,
                            items);
                }
            }
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.rl_content) {
                onDetailClick();
            } else if (view.getId() == R.id.close_btn) {
                // The event is recorded before onCloseClick's fast-click check, so taps that are
                // dropped as too fast are still tracked.
                EventTracker.getInstance().trackEvent(PairDecoder.decodePair("", ""), true, false);
                onCloseClick();
            } else if (view.getId() == R.id.modify_btn) {
                onModifyClick();
            } else if (view.getId() == R.id.chart_btn) {
                onChartClick();
            }
        }
    }

    /**
     * Called from both bindItem and bindPayload, so it sets every value that a price update can
     * change: direction, time, amounts, prices and profit.
     */
    public final synchronized void bindItemView(TradeItemHolder holder, ParamMap item) {
        tracer.trace();
        // An integer field equal to 1 gets the buy label, any other value gets the sell label.
        // Which of the two gets the green background is swapped when the color preference matches
        // a decoded value.
        if (item.getInt(PairDecoder.decodePair("", "")) == 1) {
            holder.saleTypeView.setText(MainApplication.getAppString(R.string.order_trade_type_buy_sim));
            if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
                holder.saleTypeView.setBackgroundResource(R.drawable.position_direction_green_bg);
            } else {
                holder.saleTypeView.setBackgroundResource(R.drawable.position_direction_red_bg);
            }
        } else {
            holder.saleTypeView.setText(MainApplication.getAppString(R.string.order_trade_type_sale_sim));
            if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
                holder.saleTypeView.setBackgroundResource(R.drawable.position_direction_red_bg);
            } else {
                holder.saleTypeView.setBackgroundResource(R.drawable.position_direction_green_bg);
            }
        }

        // An integer field of the item is formatted as month and day.
        holder.timeView.setText(TimeFormatter.getInstance().formatMonthDay(item.getInt(PairDecoder.decodePair("", ""))));

        // Easy mode shows the compact rows, otherwise the detailed rows are shown
        if (easyMode) {
            holder.easyTitleLayout1.setVisibility(View.VISIBLE);
            holder.easyTitleLayout2.setVisibility(View.VISIBLE);
            holder.easyValueLayout1.setVisibility(View.VISIBLE);
            holder.easyValueLayout2.setVisibility(View.VISIBLE);
            holder.majorValueLayout1.setVisibility(View.GONE);
            holder.majorValueLayout2.setVisibility(View.GONE);
            // The second amount view belongs to the detailed layout, so it is hidden here while
            // saleNumView shows the amount.
            holder.saleNum2View.setVisibility(View.GONE);

            holder.saleNumView.setText(item.getString(PairDecoder.decodePair("", "")));
            holder.openPriceView.setText(item.getString(PairDecoder.decodePair("", "")));

            // Profit text comes from a string field passed through prependIfOne together with an
            // integer flag, and the same flag then sets the text color on the next lines.
            holder.profitView.setText(TextFormatUtils.prependIfOne(item.getString(PairDecoder.decodePair("", "")), item.getInt(PairDecoder.decodePair("", ""))));
            holder.profitRateView.setText(item.getString(PairDecoder.decodePair("", "")) + PairDecoder.decodePair("", ""));
            ThemeColorManager.getInstance().setTextColorFor(holder.profitView, item.getInt(PairDecoder.decodePair("", "")));

            bindPriceText(holder.closePriceView, item);
        } else {
            holder.easyTitleLayout1.setVisibility(View.GONE);
            holder.easyTitleLayout2.setVisibility(View.GONE);
            holder.easyValueLayout1.setVisibility(View.GONE);
            holder.easyValueLayout2.setVisibility(View.GONE);
            holder.majorValueLayout1.setVisibility(View.VISIBLE);
            holder.majorValueLayout2.setVisibility(View.VISIBLE);
            holder.saleNum2View.setVisibility(View.VISIBLE);

            // The detailed layout shows the amount inside the lot string resource.
            holder.saleNum2View.setText(MainApplication.getAppString(R.string.order_trade_lot, item.getString(PairDecoder.decodePair("", ""))));
            holder.profit2View.setText(TextFormatUtils.prependIfOne(item.getString(PairDecoder.decodePair("", "")), item.getInt(PairDecoder.decodePair("", ""))));
            holder.profitRate2View.setText(item.getString(PairDecoder.decodePair("", "")) + PairDecoder.decodePair("", ""));
            holder.openPrice2View.setText(item.getString(PairDecoder.decodePair("", "")));
            bindPriceText(holder.closePrice2View, item);
            ThemeColorManager.getInstance().setTextColorFor(holder.profit2View, item.getInt(PairDecoder.decodePair("", "")));

            // A stop value shows only when it is non-null, non-empty and not equal to a decoded
            // value. An empty string, for example, shows the not-set text.
            if (item.getString(PairDecoder.decodePair("", "")) != null && item.getString(PairDecoder.decodePair("", "")).length() > 0 && !item.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                holder.lossView.setText(MainApplication.getAppString(R.string.order_item_title_loss) + item.getString(PairDecoder.decodePair("", "")));
            } else {
                holder.lossView.setText(MainApplication.getAppString(R.string.order_item_title_loss) + MainApplication.getAppString(R.string.order_result_title_not_set));
            }

            // The take-profit line follows the same rule as the stop line above.
            if (item.getString(PairDecoder.decodePair("", "")) != null && item.getString(PairDecoder.decodePair("", "")).length() > 0 && !item.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                holder.winView.setText(MainApplication.getAppString(R.string.order_item_title_profit) + item.getString(PairDecoder.decodePair("", "")));
            } else {
                holder.winView.setText(MainApplication.getAppString(R.string.order_item_title_profit) + MainApplication.getAppString(R.string.order_result_title_not_set));
            }

            // Long values get a smaller font so they fit the row
            if (item.getString(PairDecoder.decodePair("", "")).length() > 7) {
                // The threshold is seven characters: an eight-character value drops all four views
                // to 14, and a seven-character one keeps 15. Both branches set every size, because
                // a recycled row may still carry the other size.
                holder.openPrice2View.setTextSize(14);
                holder.closePrice2View.setTextSize(14);
                holder.profit2View.setTextSize(14);
                holder.profitRate2View.setTextSize(14);
            } else {
                holder.openPrice2View.setTextSize(15);
                holder.closePrice2View.setTextSize(15);
                holder.profit2View.setTextSize(15);
                holder.profitRate2View.setTextSize(15);
            }
        }
    }

    /**
     * Sets the price text and then the trend color from an integer field, with fixed arguments 1
     * and true.
     */
    public void bindPriceText(TextView holder, ParamMap data) {
        if (data.getInt(PairDecoder.decodePair("", "")) == 1) {
            holder.setText(data.getString(PairDecoder.decodePair("", "")));
            ThemeColorManager.getInstance().applyTrendText(holder, data.getInt(PairDecoder.decodePair("", "")), 1, true);
        } else {
            holder.setText(data.getString(PairDecoder.decodePair("", "")));
            ThemeColorManager.getInstance().applyTrendText(holder, data.getInt(PairDecoder.decodePair("", "")), 1, true);
        }
    }

    public final void showMessage(String message) {
        // The argument is treated as a key into the assets JSON. optString yields an empty string
        // for a missing key, and the dialog is shown with an empty title.
        String msg = AppConfig.getInstance().getAssetsJson().optString(message);
        ConfirmDialog.createWithMessage(activity, "", msg).show();
    }

}
