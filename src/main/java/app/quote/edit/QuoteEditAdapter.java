/*
 * Keeps an editable list of quote records for a list view, filled from HistoryCache, and lets the
 * user move any row to the top. Each row's top button moves its record to index 0, redraws the
 * list, then saves the new order back to HistoryCache and posts an event on RxBus. refresh()
 * reloads the list from the cache, discarding any order not yet saved.
 */
package app.quote.edit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hyh.ph.bn.R;

import bus.RxBus;
import app.crypto.PairDecoder;
import app.history2.HistoryCache;
import app.params.ParamMap;
import app.queue.MediaQueue;

public class QuoteEditAdapter extends BaseAdapter {
    public Activity activity;
    public MediaQueue quoteData;

    public QuoteEditAdapter(Activity context) {
        this.activity = context;

        // The adapter owns its own MediaQueue, so row moves change the cache only when
        // unsubscribe() saves them.
        quoteData = new MediaQueue();
        quoteData.merge(HistoryCache.getInstance().getRecords());
    }

    // Stores the current order and posts an event about the change
    public final void unsubscribe() {
        HistoryCache.getInstance().saveQueue(quoteData);

        // The post comes after the save, so anything reacting to the event and reading
        // HistoryCache already sees the new order.
        RxBus.getInstance().post(PairDecoder.decodePair("", ""), "");
    }

    public void refresh() {
        // Clearing first keeps merge from adding the cached records after the ones already held.
        quoteData.reset();
        quoteData.merge(HistoryCache.getInstance().getRecords());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return quoteData.size();
    }

    @Override
    public Object getItem(int position) {
        return quoteData.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever a row is moved to the top.
        return position;
    }

    public class QuoteEditHolder {
        public TextView nameView;
        public ImageView topButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuoteEditHolder holder;

        // A new row view is inflated only when none is recycled; its holder is kept in the view
        // tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.quote_float_edit_item, null);

            holder = new QuoteEditHolder();
            holder.nameView = convertView.findViewById(R.id.product_name);
            holder.topButton = convertView.findViewById(R.id.to_top);
            convertView.setTag(holder);
        } else {
            holder = (QuoteEditHolder) convertView.getTag();
        }

        ParamMap quote = quoteData.getItem(position);
        // A null record leaves the name text as it was, which on a recycled view is the previous
        // row's name.
        if (quote != null) {
            holder.nameView.setText(quote.getString(PairDecoder.decodePair("", "")));
        }

        // A new listener is set on every bind, replacing the recycled one, so it always captures
        // this bind's position.
        holder.topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping row 3 takes record 3 out and inserts it at 0, so rows 0 to 2 each shift
                // down one.
                ParamMap item = (ParamMap) quoteData.getItems().remove(position);
                quoteData.insertAt(0, item);
                notifyDataSetChanged();

                // The new order is saved after each single move, not batched.
                detach(QuoteEditAdapter.this);
            }
        });

        return convertView;
    }

    public static void detach(QuoteEditAdapter obj) {
        obj.unsubscribe();
    }
}
