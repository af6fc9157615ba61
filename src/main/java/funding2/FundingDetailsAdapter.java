/*
 * Shows funding records in a RecyclerView, one item_funding_details row per ParamMap held in a
 * MediaQueue. replaceItems and appendItems change that queue and redraw the whole list.
 * getItemCount and getItem treat a null queue as empty, so binding never reads past its end.
 * onBindViewHolder turns a numeric type into a label, fills in ids, prices and time, and colours
 * the amount by a marker in its text and by the user's colour preference. ItemViewHolder looks up
 * its views once and sets the fixed captions and the bold typeface.
 */
package funding2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.GTConfig;

import hyh.ph.bn.R;

import app.MainApplication;
import app.date.DateFormatter;
import app.params.ParamMap;
import app.queue.MediaQueue;
import app.crypto.PairDecoder;

public class FundingDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public String emptyText = PairDecoder.decodePair("", "");
    public MediaQueue items;
    public int position = 0;

    public FundingDetailsAdapter(Context context, MediaQueue items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Clears the adapter's own queue in place and merges the new items into it, so the adapter
     * keeps its queue object instead of taking the caller's. notifyDataSetChanged redraws every
     * row.
     */
    public void replaceItems(MediaQueue items) {
        if (this.items == null) {
            this.items = new MediaQueue();
        }
        this.items.reset();
        this.items.merge(items);
        notifyDataSetChanged();
    }

    /**
     * Merges the given items into the current queue without clearing it, creating the queue on
     * first use.
     */
    public void appendItems(MediaQueue items) {
        if (this.items == null) {
            this.items = new MediaQueue();
        }
        this.items.merge(items);
        notifyDataSetChanged();
    }

    /**
     * Returns null for a null queue or any position outside 0 to size minus 1. For example, size 3
     * and position 3 gives null.
     */
    public ParamMap getItem(int position) {
        if (this.items == null || position < 0 || this.items.size() <= position) {
            return null;
        }
        return this.items.getItem(position);
    }

    @Override
    public int getItemCount() {
        MediaQueue mediaQueue = this.items;
        if (mediaQueue == null) {
            return 0;
        }
        return mediaQueue.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_funding_details, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // All binding runs inside one try block. Any exception, for example from a holder of
        // another type, stops the bind and is swallowed, leaving the row partly filled.
        try {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            ParamMap item = getItem(position);
            // A null item leaves the recycled row showing its previous contents.
            if (item != null) {
                // The nested tests map 1 to ut1, 2 to ut2, 101 to ut3, 102 to ut4, 301 to ut6, and
                // any other value to ut5. Example: 102 fails the 1 test, passes the not-2 test,
                // fails the 101 test and then fails the not-102 test, so it lands on ut4.
                int type = item.getInt(PairDecoder.decodePair("", ""));
                if (type == 1) {
                    itemViewHolder.typeView.setText(MainApplication.getAppString(R.string.funding_details_ut1));
                } else if (type != 2) {
                    if (type == 101) {
                        itemViewHolder.typeView.setText(MainApplication.getAppString(R.string.funding_details_ut3));
                    } else if (type != 102) {
                        if (type != 301) {
                            itemViewHolder.typeView.setText(MainApplication.getAppString(R.string.funding_details_ut5));
                        } else {
                            itemViewHolder.typeView.setText(MainApplication.getAppString(R.string.funding_details_ut6));
                        }
                    } else {
                        itemViewHolder.typeView.setText(MainApplication.getAppString(R.string.funding_details_ut4));
                    }
                } else {
                    itemViewHolder.typeView.setText(MainApplication.getAppString(R.string.funding_details_ut2));
                }
                itemViewHolder.productIdView.setText(PairDecoder.decodePair("", "") + item.getString(PairDecoder.decodePair("", "")));
                itemViewHolder.tradePricePreView.setText(item.getString(PairDecoder.decodePair("", "")));
                String amount = item.getString(PairDecoder.decodePair("", ""));
                // The colour preference swaps the pair. When it matches, an amount containing the
                // marker gets color_FB2E3B and any other amount gets color_3EB87D. Any other
                // preference reverses these.
                if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
                    if (amount.contains(PairDecoder.decodePair("", ""))) {
                        itemViewHolder.amountView.setTextColor(this.context.getResources().getColor(R.color.color_FB2E3B));
                    } else {
                        itemViewHolder.amountView.setTextColor(this.context.getResources().getColor(R.color.color_3EB87D));
                    }
                } else if (amount.contains(PairDecoder.decodePair("", ""))) {
                    itemViewHolder.amountView.setTextColor(this.context.getResources().getColor(R.color.color_3EB87D));
                } else {
                    itemViewHolder.amountView.setTextColor(this.context.getResources().getColor(R.color.color_FB2E3B));
                }
                itemViewHolder.amountView.setText(amount);
                itemViewHolder.tradePriceView.setText(item.getString(PairDecoder.decodePair("", "")));
                String reformatDate = DateFormatter.reformatDate(item.getString(PairDecoder.decodePair("", "")));
                // replaceAll reads its first argument as a regular expression and replaces every
                // match in the reformatted date.
                itemViewHolder.tradeTimeView.setText(reformatDate.replaceAll(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "")));
            }
        } catch (Exception unused) {
        }
    }

    /**
     * The captions for prePriceView, chargeView and afterPriceView are set once here and are not
     * rebound per row. The bold typeface is applied only when GTConfig has one loaded.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView afterPriceView;
        public TextView amountView;
        public TextView chargeView;
        public TextView prePriceView;
        public TextView productIdView;
        public TextView tradePriceView;
        public TextView tradePricePreView;
        public TextView tradeTimeView;
        public TextView typeView;

        public ItemViewHolder(View view) {
            super(view);
            this.typeView = (TextView) view.findViewById(R.id.tvItemType);
            this.productIdView = (TextView) view.findViewById(R.id.tvItemProductId);
            this.tradeTimeView = (TextView) view.findViewById(R.id.tvItemTradeTime);
            this.tradePricePreView = (TextView) view.findViewById(R.id.tvItemTradePricePre);
            this.amountView = (TextView) view.findViewById(R.id.tvItemShouzhi);
            this.tradePriceView = (TextView) view.findViewById(R.id.tvItemTradePriceed);
            this.prePriceView = (TextView) view.findViewById(R.id.tvItemPre);
            this.chargeView = (TextView) view.findViewById(R.id.tvItemCharge);
            this.afterPriceView = (TextView) view.findViewById(R.id.tvItemAfter);
            this.prePriceView.setText(MainApplication.getAppString(R.string.pre_price_extra_ut));
            this.chargeView.setText(MainApplication.getAppString(R.string.shouzhi_ut));
            this.afterPriceView.setText(MainApplication.getAppString(R.string.ed_price_extra_ut));
            if (GTConfig.instance().typefaceBold != null) {
                this.tradePricePreView.setTypeface(GTConfig.instance().typefaceBold);
                this.amountView.setTypeface(GTConfig.instance().typefaceBold);
                this.tradePriceView.setTypeface(GTConfig.instance().typefaceBold);
                this.productIdView.setTypeface(GTConfig.instance().typefaceBold);
            }
        }
    }
}
