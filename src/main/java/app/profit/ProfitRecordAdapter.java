/*
 * Lists profit records in a RecyclerView, one row per record. Each row shows the user's phone,
 * trade time, product, direction, profit, position value and open and close prices.
 * onCreateViewHolder inflates every row from one layout, and onBindViewHolder fills it from
 * getItem. setItems replaces the list contents and addItems appends more, such as a next page;
 * both create a list if none was given and then redraw everything. Product names come from the
 * shared ProductManager, looked up by the record's tick number.
 */
package app.profit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.MainApplication;
import app.bean.ProfitRecordResponse;
import app.crypto.PairDecoder;
import app.date2.DateUtils;
import app.math.NumberUtils;
import app.params.ParamMap;
import app.product.ProductManager;
import theme.ThemeColorManager;

import hyh.ph.bn.R;

import java.util.ArrayList;
import java.util.List;

public class ProfitRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<ProfitRecordResponse.DataBeanX.DataBean> items;
    public String tag= PairDecoder.decodePair("", "");
    public int position=0;

    public ProfitRecordAdapter(Context context, List<ProfitRecordResponse.DataBeanX.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The argument must not be null, because addAll is called on it directly.
     */
    public void addItems(List<ProfitRecordResponse.DataBeanX.DataBean> items) {
        if(this.items == null){
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing when the index is out of range. For example, index 5 on a
     * five-item list gives null.
     */
    public ProfitRecordResponse.DataBeanX.DataBean getItem(int index) {
        if (this.items  != null && this.items .size() > index && index  >= 0) {
            return this.items .get(index );
        }
        return null;
    }

    /**
     * Clears and refills the existing list object rather than replacing the reference. A list
     * passed to the constructor is therefore changed in place.
     */
    public  void setItems(List<ProfitRecordResponse.DataBeanX.DataBean> items) {
        if(this.items == null){
            this.items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Any exception during binding, such as a bad cast or a null direction, is caught. The row
        // is then left with whatever text the recycled holder already had.
        try{
        ProfitViewHolder coinTradeViewHolder = (ProfitViewHolder) holder;
        final ProfitRecordResponse.DataBeanX.DataBean item = getItem(i);
        // A null item (an out-of-range index) leaves the row untouched.
        if (item == null) {
            return;
        }
            coinTradeViewHolder.userView.setText(MainApplication.getAppString(R.string.profit_user)+item.getMobilePhone());
            coinTradeViewHolder.dateView. setText(DateUtils.formatTimestamp("" +  item.getTradeTime(),null));

             // Prefers the product's name from ProductManager's parameter map. It falls back to
             // the record's own display name when the tick number is not found.
             ParamMap paramMap = ProductManager.getInstance().findByName(item.getTickNo());
            if (paramMap != null){
                coinTradeViewHolder.productNameView.setText(paramMap.getString(PairDecoder.decodePair("", "")));
            } else {
                coinTradeViewHolder.productNameView.setText(item.getDisplayName());
            }

            // The direction chooses both colour and label. A match gets theme background 1 and the
            // buy label; any other value gets -1 and the ask label. A null direction throws here
            // and is caught below.
            if (item.getOpenDirection().equals(PairDecoder.decodePair("", ""))) {
                ThemeColorManager.getInstance().setBackgroundFor(coinTradeViewHolder.typeIconView,1 );
                coinTradeViewHolder.typeIconView.setText(MainApplication.getAppString(R.string.buy));
            } else {
                ThemeColorManager.getInstance().setBackgroundFor(coinTradeViewHolder.typeIconView,-1);
                coinTradeViewHolder.typeIconView.setText(MainApplication.getAppString(R.string.ask));
            }
            coinTradeViewHolder.profitView.setText(item.getProfit()+MainApplication.getAppString(R.string.unit1));
            // Profit is always coloured with theme colour 1, whatever its sign.
            ThemeColorManager.getInstance().setTextColorFor(coinTradeViewHolder.profitView,1);

            // The position value is volume times open margin. For example, volume "2" and margin
            // "150.5" give 301.0, which is formatted and followed by the unit string.
            double Volume= NumberUtils.parseDouble(item.getTradeVolume())*NumberUtils.parseDouble(item.getOpenmargin());
            coinTradeViewHolder. valueView.setText( String.format(PairDecoder.decodePair("", ""), Volume)+MainApplication.getAppString(R.string.unit1));
            coinTradeViewHolder. openValueView.setText(item.getOpenPrice());
            coinTradeViewHolder.closeValueView.setText(item.getTradePrice());
        }
        catch (Exception e)
        {

        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows.
        if(this.items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_profit_area, viewGroup, false);
        return new ProfitViewHolder(v);
    }

    /**
     * Looks up each row's text views once when the holder is created, so binding only sets text
     * and colours.
     */
    public class ProfitViewHolder extends RecyclerView.ViewHolder {
        public TextView userView;
        public TextView dateView;
        public TextView typeIconView;
        public TextView productNameView;
        public TextView profitView;
        public TextView valueView;
        public TextView closeValueView;
        public TextView openValueView;

        public ProfitViewHolder(View itemView) {
            super(itemView);
            userView= itemView.findViewById(R.id.tv_user);
            dateView = itemView.findViewById(R.id.tv_date);
            typeIconView = itemView.findViewById(R.id.tv_type_icon);
            productNameView = itemView.findViewById(R.id.tv_product_name);
            profitView = itemView.findViewById(R.id.tv_profit_value);
            valueView= itemView.findViewById(R.id.tv_value);
            closeValueView = itemView.findViewById(R.id.tv_close_value);
            openValueView = itemView.findViewById(R.id.tv_open_value);
        }
    }
}
