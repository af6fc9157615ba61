/*
 * Shows stop-loss and take-profit history records in a RecyclerView, one row per bean in items.
 * onCreateViewHolder inflates the row layout into a LossViewHolder, and onBindViewHolder fills it
 * with the direction, product, time, price, volume, position id and loss and profit levels. Each
 * bound row stores its position as the item view's tag, and the row's click handler reads that tag
 * back to fetch the bean and open the detail screen. addItems appends to the list and setItems
 * replaces its contents, and both refresh the whole adapter.
 */
package app.history.loss;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.date2.DateUtils;
import app.params.ParamMap;
import app.product.ProductManager;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import click.ClickGuard;

import hyh.ph.bn.R;

import injury.meanwhile.size.ClothesEducational;

import java.util.ArrayList;
import java.util.List;

/**
 * 止盈单历史（止盈单记录，止损单记录）
 *
 */
public class LossHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used for inflating views and reading resources. It is cast to Activity when a row is
     * clicked, so it must be an Activity for clicks to work.
     */
    public Context context;
    /**
     * May be null until addItems or setItems creates it; getItem and getItemCount treat null as
     * empty.
     */
    public List<ClothesEducational.DataBeanX.DataBean> items;
    public int lastPosition = 0;
    public String buyDirection = PairDecoder.decodePair("", "");

    /**
     * 构造方法
     *
     * @param context
     * @param items
     */
    public LossHistoryAdapter(Context context, List<ClothesEducational.DataBeanX.DataBean> items) {
        this.context = context;
        this.items = items;

    }

    /**
     * 添加数据
     *
     * @param strings
     */
    public void addItems(List<ClothesEducational.DataBeanX.DataBean> strings) {
        // Creates the list on first use; a null argument makes addAll throw.
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(strings);
        // Refreshes every row rather than notifying an inserted range.
        notifyDataSetChanged();
    }

    /**
     * 获取
     *
     * @param position
     * @return
     */
    public ClothesEducational.DataBeanX.DataBean getItem(int position) {
        // A negative or out-of-range position gives null, and callers treat that as no row.
        if (items != null && position >= 0 && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    /**
     * 设置
     *
     * @param strings
     */
    public void setItems(List<ClothesEducational.DataBeanX.DataBean> strings) {
        // The existing list object is cleared and refilled, not replaced, so a list handed to the
        // constructor is changed in place. Passing that same list here empties it before addAll
        // runs, leaving no items.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(strings);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_history_record_loss, parent, false);
        return new LossViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        try {
            // Binding runs inside a catch-all, so any exception stops it and leaves the remaining
            // views showing what the recycled holder displayed before.
            final LossViewHolder h = (LossViewHolder) holder;
            // The click listener set in LossViewHolder reads this tag to find the bean, so the tag
            // must be refreshed on every bind.
            h.itemView.setTag(pos);

            final ClothesEducational.DataBeanX.DataBean bean = getItem(pos);
            if (bean == null) {
                return;
            }

            // The buy and sell branches swap colors. Under the matching color preference, buy rows
            // use color_3EB87D and sell rows use color_FB2E3B; otherwise it is the reverse. The
            // type and direction labels always share one color.
            if (bean.getDirection().equals(PairDecoder.decodePair("", ""))) {
                if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
                    h.tradeTypeView.setTextColor(context.getResources().getColor(R.color.color_3EB87D));
                    h.directionView.setTextColor(context.getResources().getColor(R.color.color_3EB87D));

                } else {
                    h.tradeTypeView.setTextColor(context.getResources().getColor(R.color.color_FB2E3B));
                    h.directionView.setTextColor(context.getResources().getColor(R.color.color_FB2E3B));

                }
                h.directionView.setText(MainApplication.getAppString(R.string.quote_title_buy_new));
            } else {
                if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
                    h.tradeTypeView.setTextColor(context.getResources().getColor(R.color.color_FB2E3B));
                    h.directionView.setTextColor(context.getResources().getColor(R.color.color_FB2E3B));
                } else {
                    h.tradeTypeView.setTextColor(context.getResources().getColor(R.color.color_3EB87D));
                    h.directionView.setTextColor(context.getResources().getColor(R.color.color_3EB87D));
                }
                h.directionView.setText(MainApplication.getAppString(R.string.quote_title_sell_new));
            }

            // The product name comes from the product table, looked up by tick number, and falls
            // back to the bean's display name when the lookup finds nothing.
            ParamMap map = ProductManager.getInstance().findByName(bean.getTickNo());
            if (map != null) {
                h.productView.setText(map.getString(PairDecoder.decodePair("", "")));
            } else {
                h.productView.setText(bean.getDisplayName());
            }
            h.tradeTimeView.setText(DateUtils.formatTimestamp(bean.getSetupTime() + "", null));
            h.tradePriceView.setText(bean.getOpenPrice());
            h.tradeLotView.setText(bean.getVolume());
            // The position id is shown after a decoded label prefix.
            h.openPositionIdView.setText(PairDecoder.decodePair("", "") + bean.getPositionId());
            // An empty value, or one equal to the decoded placeholder, shows the shared
            // empty-order text instead; the profit column below follows the same rule.
            if (TextUtils.isEmpty(bean.getLossToValue())||bean.getLossToValue().equals(PairDecoder.decodePair("", ""))) {
                h.lossView.setText(MainApplication.getAppString(R.string.order_title_empty));
            } else {
                h.lossView.setText(bean.getLossToValue());
            }

            if (TextUtils.isEmpty(bean.getProfitToValue())||bean.getProfitToValue().equals(PairDecoder.decodePair("", ""))) {
                h.winView.setText(MainApplication.getAppString(R.string.order_title_empty));
            } else {
                h.winView.setText(bean.getProfitToValue());
            }

        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }
    /**
     * 单条记录ViewHolder界面
     */
    public class LossViewHolder extends RecyclerView.ViewHolder {

        public TextView directionView;
        public View rootView;
        public TextView productView;
        public TextView tradeTypeView;
        public TextView tradeTimeView;
        public TextView tradePriceView;
        public TextView tradeLotView;
        public TextView openPositionIdView;
        public TextView lossView;
        public TextView winView;

        /**
         * 构造方法
         *
         * @param root
         */
        public LossViewHolder(View root) {
            super(root);
            directionView = (TextView) root.findViewById(R.id.tvItemDirection);
            productView = (TextView) root.findViewById(R.id.tvItemProduct);
            tradeTypeView = (TextView) root.findViewById(R.id.tvItemTradeType);
            tradeTimeView = (TextView) root.findViewById(R.id.tvItemTradeTime);
            tradePriceView = (TextView) root.findViewById(R.id.tvItemTradePrice);
            tradeLotView = (TextView) root.findViewById(R.id.tvItemTradeLot);
            winView = (TextView) root.findViewById(R.id.tvWinView);
            openPositionIdView = (TextView) root.findViewById(R.id.tvItemOpenPositionId);
            lossView = (TextView) root.findViewById(R.id.tvLossView);

            // Clicks are taken on the inner root layout, not on itemView itself.
            rootView = root.findViewById(R.id.root_layout);
            rootView.setOnClickListener(new View.OnClickListener() {//止损止盈单详情界面
                @Override
                public void onClick(View v) {
                    // ClickGuard drops rapid repeat taps before any lookup happens.
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    // This is the position stored at the last bind, not a live adapter position.
                    int position = (int) itemView.getTag();
                    ClothesEducational.DataBeanX.DataBean bean = getItem(position);
                    if (bean != null) {
                        // Opens the detail screen with the bean's position id, direction, display
                        // name and tick number; the cast throws if context is not an Activity.
                        ActivityManager.toLossDetailActivity((Activity) context, bean.getPositionId(), bean.getDirection(), bean.getDisplayName(),bean.getTickNo());
                    }
                }
            });

            // The bold typeface is applied only when one has been configured; otherwise the
            // layout's own typeface stays.
            if (GTConfig.instance().typefaceBold != null) {
                tradePriceView.setTypeface(GTConfig.instance().typefaceBold);
                tradeLotView.setTypeface(GTConfig.instance().typefaceBold);
                lossView.setTypeface(GTConfig.instance().typefaceBold);
                winView.setTypeface(GTConfig.instance().typefaceBold);
                openPositionIdView.setTypeface(GTConfig.instance().typefaceBold);
            }
        }
    }
}
