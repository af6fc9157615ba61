/*
 * RecyclerView adapter that lists closed trades from ProductManager's history list. refreshData
 * empties the MediaQueue, merges in the list sorted by ProductManager with argument 2, and
 * notifies the view. Binding passes through the shared currentItem field: the position-based
 * bindItem stores the row's ParamMap there, and the holder-based bindItem reads every field from
 * it. The holder-based overload is therefore only valid right after currentItem has been set.
 */
package ui.profit;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.MainApplication;
import adapter.BaseRecyclerAdapter;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;

import hyh.ph.bn.R;

import java.util.List;

import theme.ThemeColorManager;

import timeutil.TimeFormatter;

import util.text.TextFormatUtils;

import static app.crypto.PairDecoder.decodePair;
import trade.pending.Tracer;

public class ProfitListAdapter extends BaseRecyclerAdapter {
    public Context context;

    /**
     * Backing rows; getItemCount and getItem both read from this queue.
     */
    public MediaQueue data = new MediaQueue();

    @Override
    public void refreshData(){
        // Resetting first makes refresh replace the rows instead of appending to them.
        data.reset();
        data.merge(ProductManager.getInstance().sortItems(ProductManager.getInstance().historyList, 2));
        notifyDataChanged();
    }

    public ProfitListAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when the queue reference is null.
        return data != null? data.size():0;
    }

    @Override
    public void onBindViewHolderWithPayloads(RecyclerView.ViewHolder viewHolder, List paramName) {

    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holderImpl, int pos) {
        // Stored in a field, not passed on, because the holder overload reads it from there.
        currentItem = getItem(pos);
        ProfitViewHolder holder = (ProfitViewHolder) holderImpl;
        // A null item leaves the recycled views showing whatever they held before.
        if (currentItem != null) {
            bindItem(holder);
        }
    }

    public ParamMap currentItem;
    public ParamMap getItem(int position) {
        // Out-of-range positions give null; for example, position 5 with 5 rows, or -1.
        return position < 0 || position >= data.size()
                || data == null
                || data.getItem(position) == null
                ? null :data.getItem(position);
    }
    public final void bindItem(ProfitViewHolder holderImpl) {
        holderImpl.productName.setText(ProductManager.getInstance().getDisplayName(currentItem));
        // Concatenating with an empty string makes a null value show as the text null.
        holderImpl.openPrice.setText(""+currentItem.getString(decodePair("",""))); //开仓价
        holderImpl.closePrice.setText(""+currentItem.getString(decodePair("","")));  //平仓价
        // The trade time is stored as an int and formatted as month and day.
        holderImpl.tradeTime.setText(TimeFormatter.getInstance().formatMonthDay(currentItem.getInt(decodePair("",""))));
        holderImpl.swap.setText(currentItem.getString(decodePair("","")));
        holderImpl.commission.setText(currentItem.getString(decodePair("","")));
        Tracer.trace();
        // Only the value 1 shows the buy label; every other value, 0 included, shows the sale
        // label.
        if(currentItem.getInt(decodePair("","")) == 1 ){
            holderImpl.lotType.setText(MainApplication.getAppString(R.string.order_trade_type_buy));
        } else {
            holderImpl.lotType.setText(MainApplication.getAppString(R.string.order_trade_type_sale));
        }
        holderImpl.lotSize.setText(currentItem.getString(decodePair("","")));
        // The profit text and an int field go to prependIfOne, and an int field then sets the
        // profit text color.
        holderImpl.profit.setText(TextFormatUtils.prependIfOne(currentItem.getString(decodePair("","")), currentItem.getInt(decodePair("",""))));
        ThemeColorManager.getInstance().setTextColorFor(holderImpl.profit, currentItem.getInt(decodePair("","")));
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.list_item_profit;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view, int i) {
        return new ProfitViewHolder(view);
    }

    /**
     * Inner, non-static class; each view is looked up once per holder, not on every bind.
     */
    public class ProfitViewHolder extends RecyclerView.ViewHolder {
        public TextView productName; //交易品种名称
        public TextView tradeTime;  //交易时间
        public TextView lotSize; //手数
        public TextView lotType; //交易类型
        public TextView openPrice;  //开仓价
        public TextView closePrice; //平仓价
        public TextView profit; //利润
        public TextView commission; //手续费
        public TextView swap; //库存费

        public ProfitViewHolder(View view) {
            super(view);
            productName = (TextView) view.findViewById(R.id.trade_prd_name);
            tradeTime = (TextView) view.findViewById(R.id.trade_time);
            lotSize = (TextView) view.findViewById(R.id.lotV);
            lotType = (TextView) view.findViewById(R.id.lotV_type);
            openPrice = (TextView) view.findViewById(R.id.trade_open_price);
            closePrice = (TextView) view.findViewById(R.id.trade_close_price);
            profit = (TextView) view.findViewById(R.id.trade_profit);
            commission = (TextView) view.findViewById(R.id.trade_Commission);
            swap = (TextView) view.findViewById(R.id.trade_swap);
        }
    }
}
