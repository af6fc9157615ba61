/*
 * Shows historical price quotes as RecyclerView rows, each with a buy price, a sell price and a
 * time. The constructor keeps the caller's list, addItems appends to it and setItems clears and
 * refills that same list. Both addItems and setItems call notifyDataSetChanged, so every row
 * rebinds. onBindViewHolder reads the record for a position through getItem and writes three text
 * views cached by QuotationViewHolder.
 */
package app.history.quotation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.GTConfig;

import hyh.ph.bn.R;

import app.crypto.PairDecoder;
import app.date2.DateUtils;
import injury.on.style.sensitive.PriceHistoryResponse;

import java.util.ArrayList;
import java.util.List;

public class HistoryQuotationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String placeholder = PairDecoder.decodePair("", "");
    public int lastPosition = 0;

    public Context context;
    public List<PriceHistoryResponse.DataBeanX.DataBean> items;

    /**
     * Null is allowed, and getItemCount then reports zero rows until items are added.
     */
    public HistoryQuotationAdapter(Context context, List<PriceHistoryResponse.DataBeanX.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Creates a list first when the adapter holds none, then appends the new records after the
     * existing ones.
     */
    public void addItems(List<PriceHistoryResponse.DataBeanX.DataBean> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * A null list or an out-of-range position yields null, which ends the bind early.
     */
    public PriceHistoryResponse.DataBeanX.DataBean getItem(int position) {
        if (items != null && position >= 0 && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Empties and refills the held list instead of replacing it, so the caller's original list
     * object changes too.
     */
    public void setItems(List<PriceHistoryResponse.DataBeanX.DataBean> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuotationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_history_quotation, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is caught and ignored, leaving whatever text the recycled
        // row already had.
        try {
            QuotationViewHolder quotationViewHolder = (QuotationViewHolder) holder;
            PriceHistoryResponse.DataBeanX.DataBean item = getItem(position);
            if (item == null) {
                return;
            }
            // Buy goes to the first price view and sell to the second.
            quotationViewHolder.priceText.setText(item.getBuy());
            quotationViewHolder.secondPriceText.setText(item.getSell());
            // The time is joined with the text from PairDecoder.decodePair, and
            // DateUtils.formatTimestamp then turns it into display text, with null as its second
            // argument.
            quotationViewHolder.timeText.setText(DateUtils.formatTimestamp(item.getTime() + PairDecoder.decodePair("", ""), null));
        } catch (Exception e) {

        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return null == items ? 0 : items.size();
    }

    public class QuotationViewHolder extends RecyclerView.ViewHolder {

        public TextView timeText;
        public TextView priceText;
        public TextView secondPriceText;

        public QuotationViewHolder(final View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tvItemProductTime);
            priceText = itemView.findViewById(R.id.tvItemTradePrice);
            secondPriceText = itemView.findViewById(R.id.tvItemTradePrice2);
            // All three fields switch to the bold typeface only when GTConfig holds one.
            if (GTConfig.instance().typefaceBold != null) {
                timeText.setTypeface(GTConfig.instance().typefaceBold);
                priceText.setTypeface(GTConfig.instance().typefaceBold);
                secondPriceText.setTypeface(GTConfig.instance().typefaceBold);
            }

        }
    }
}
