/*
 * Lists a page of orders from `ProductManager` in a `RecyclerView`. Each row shows the order id, a
 * buy or sell label in the theme's up or down colour, a quantity and an open price. The
 * constructor and `refresh` both load the slice given by `offset` and `limit`. The id-based
 * refresh methods find matching rows and notify them with the row's map as payload, and
 * `bindItemPartial` uses that payload to redraw only the changing fields.
 */
package app.trade.orderlist;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.GTConfig;

import adapter.BaseRecyclerAdapter;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import theme.ThemeColorManager;

import hyh.ph.bn.R;

import java.util.ArrayList;
import java.util.List;

public class TradeOrderAdapter extends BaseRecyclerAdapter {
    public boolean closable;
    public MediaQueue orderList;
    public String accountKey = PairDecoder.decodePair("", "");
    /**
     * Together with `limit`, selects which slice `summarizeSelection` returns. Both values are
     * fixed at construction and reused on every refresh.
     */
    public int offset;
    public int limit;
    public Context context;

    public TradeOrderAdapter(Context context, RecyclerView recyclerView, int offset, int limit, boolean closable) {
        super(context, recyclerView);
        this.offset = offset;
        this.limit = limit;
        this.closable = closable;
        this.orderList = new MediaQueue();
        this.context = context;
        // The queue starts empty, so this merge holds exactly the first loaded slice.
        this.orderList.merge(ProductManager.getInstance().summarizeSelection(offset, limit));
        onDataLoaded();
    }


    @Override
    public int getLayoutId() {
        return R.layout.list_item_position_onkey_close;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View root, int viewType) {
        return new TradeViewHolder(root);
    }

    @Override
    public void refresh() {
        orderList.reset();
        orderList.merge(ProductManager.getInstance().summarizeSelection(offset, limit));
        onDataLoaded();
    }

    @Override
    public void refreshItemById(int orderId) {
        super.refreshItemById(orderId);
        if (!detached) {
            int length = orderList.size();
            for (int i = 0; i < length; i++) {
                if (orderList.getItem(i).getInt(PairDecoder.decodePair("", "")) == orderId) {
                    notifyItemChanged(i, orderList.getItem(i));
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return orderList != null ? orderList.size() : 0;
    }

    @Override
    public void refreshItemsByIds(ArrayList<Integer> orderIds) {
        super.refreshItemsByIds(orderIds);
        if (!detached && orderIds != null && orderIds.size() > 0) {
            int length = orderList.size();
            for (int idx = 0; idx < length; idx++) {
                for (int i = 0; i < orderIds.size(); i++) {
                    if (orderList.getItem(idx).getInt(PairDecoder.decodePair("", "")) == orderIds.get(i).intValue()) {
                        notifyItemChanged(idx, orderList.getItem(idx));
                    }
                }
            }
        }
    }


    @Override
    public void bindItem(final RecyclerView.ViewHolder holder, int position) {
        ParamMap obj = getItem(position);
        TradeOrderAdapter.TradeViewHolder holder1 = (TradeViewHolder) holder;
        // The position is stored as the row view's tag.
        holder.itemView.setTag(position);
        if (obj != null) {
            holder1.orderIdText.setText(PairDecoder.decodePair("", "") + obj.getInt(PairDecoder.decodePair("", "")));
            fillHolder(holder1, obj);
        }
    }

    @Override
    public void bindItemPartial(RecyclerView.ViewHolder holder, List updates) {
        ParamMap obj = (ParamMap) updates.get(0);
        TradeViewHolder holder1 = (TradeViewHolder) holder;
        if (obj != null) {
            fillHolder(holder1, obj);
        }
    }


    public class TradeViewHolder extends RecyclerView.ViewHolder {
        public TextView openPriceView;
        public TextView orderIdText;
        public TextView typeText, numText;
        public View contentView, dividerView;

        public TradeViewHolder(View itemView) {
            super(itemView);
            openPriceView = itemView.findViewById(R.id.trade_open_price);
            orderIdText = itemView.findViewById(R.id.trade_order_id);
            contentView = itemView.findViewById(R.id.rl_content);
            typeText = itemView.findViewById(R.id.tv_trade_type);
            numText = itemView.findViewById(R.id.tv_trade_num);
            dividerView = itemView.findViewById(R.id.divide);
            // Fields are switched to the bold typeface only when one is configured; otherwise the
            // layout's typeface stays.
            if (GTConfig.instance().typefaceBold != null) {
                openPriceView.setTypeface(GTConfig.instance().typefaceBold);
                numText.setTypeface(GTConfig.instance().typefaceBold);
                orderIdText.setTypeface(GTConfig.instance().typefaceBold);
            }
        }
    }


    /**
     * Returns null for a position outside the list or for a null entry, and callers skip binding
     * in that case.
     */
    public ParamMap getItem(int position) {
        ParamMap order;
        if (position < 0 || position >= orderList.size()) {
            return null;
        }
        if (orderList != null && orderList.getItem(position) != null) {
            order = orderList.getItem(position);
        } else {
            order = null;
        }
        return order;
    }

    /**
     * Writes the fields that can change on a partial update. A side value of 1 shows the buy label
     * in the up colour, and every other value shows the sell label in the down colour.
     */
    public final synchronized void fillHolder(TradeViewHolder holder, ParamMap obj) {
        if (obj.getInt(PairDecoder.decodePair("", "")) == 1) {
            holder.typeText.setText(MainApplication.getAppString(R.string.order_trade_type_buy_sim));
            holder.typeText.setTextColor(ThemeColorManager.getInstance().chartUp);
        } else {
            holder.typeText.setText(MainApplication.getAppString(R.string.order_trade_type_sale_sim));
            holder.typeText.setTextColor(ThemeColorManager.getInstance().chartDown);
        }

        holder.numText.setText(obj.getString(PairDecoder.decodePair("", "")));
        holder.openPriceView.setText(obj.getString(PairDecoder.decodePair("", "")));
    }
}
