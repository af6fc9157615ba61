/*
 * Shows analysis entries in a RecyclerView, each held as a ParamMap inside a MediaQueue.
 * onCreateViewHolder inflates one row layout, and bindItem fills the name, title, comment and time
 * views and stamps the row with its position as a tag. A tap on the content area reads that tag
 * back and looks the item up. It then caches the item under the detail activity's simple name plus
 * the item's id, and opens the detail screen with that same id. setData appends to the queue and
 * resetData replaces it, and both rebind every row.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.ActivityManager;

import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import cache.ActivityCache;
import hyh.ph.bn.R;
import visit.shortly.changing.meanwhile.SilverVacationActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChartAnalysisAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater = null;
    public MediaQueue data;
    public Context context;
    public boolean enabled = false;

    /**
     * The activity is kept as the context because the click handler casts it back to Activity to
     * open the detail screen.
     */
    public ChartAnalysisAdapter(Activity activity, boolean enabled) {
        super();
        inflater = activity.getLayoutInflater();
        data = new MediaQueue();
        context = activity;
        this.enabled = enabled;
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, timeView, commentView, nameView;
        public View contentLayout, divider;

        public NewsViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_news_title);
            timeView = itemView.findViewById(R.id.tv_news_time);
            commentView = itemView.findViewById(R.id.tv_news_comment);
            nameView = itemView.findViewById(R.id.tv_news_name);
            divider = itemView.findViewById(R.id.divier);

            contentLayout = itemView.findViewById(R.id.content_layout);
            contentLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onContentClick(v);
                }
            });

        }

        public void onContentClick(View view) {
            // The tag is the adapter position written by bindItem, and the cast unboxes that
            // Integer; getItem returns null for a position that is out of range, which ends the
            // click.
            int pos = (int) itemView.getTag();
            ParamMap item = getItem(pos);
            if (item == null) return;
            if (R.id.content_layout == view.getId()) {
                int id = item.getInt(PairDecoder.decodePair("",""));
                // The cache key joins the class's simple name with the id, so id 42 gives that
                // name followed by "42". The put comes first so the entry is in place before the
                // detail screen starts.
                ActivityCache.put(SilverVacationActivity.class.getSimpleName() + id, item);
                ActivityManager.showAnalysisDetailActivity((Activity) context, id);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id changes whenever rows shift.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null queue counts as an empty list.
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        View chartView = inflater.inflate(R.layout.list_item_home_chart_analysis_2, parent, false);
        return new NewsViewHolder(chartView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public final void bindItem(RecyclerView.ViewHolder holder, int position) {
        NewsViewHolder viewHolder = (NewsViewHolder) holder;
        ParamMap item = getItem(position);
        if (item == null) return;
        // The position tag is the only link from a tapped row back to its item.
        holder.itemView.setTag(position);
        // The name view first gets the item's own value. If the product field is non-empty and
        // ProductManager finds an exact name match, that product's value overwrites it; otherwise
        // the item's value stays.
        viewHolder.nameView.setText(item.getString(PairDecoder.decodePair("","")));
        String product = item.getString(PairDecoder.decodePair("",""));
        if (!TextUtils.isEmpty(product)) {
            ParamMap productInfo = ProductManager.getInstance().findByNameExact(product);
            if (productInfo != null) {
                viewHolder.nameView.setText(productInfo.getString(PairDecoder.decodePair("","")));
            }
        }
        viewHolder.titleView.setText(item.getString(PairDecoder.decodePair("","")));
        viewHolder.commentView.setText(item.getString(PairDecoder.decodePair("","")));
        // formatDate returns the raw string whenever it cannot be parsed.
        viewHolder.timeView.setText(formatDate(item.getString(PairDecoder.decodePair("",""))));
    }

    public void setData(MediaQueue queue) {
        // merge keeps the current entries, and notifyDataSetChanged then rebinds every row.
        data.merge(queue);
        notifyDataSetChanged();
    }

    public void resetData(MediaQueue queue) {
        // reset empties the queue before the merge, so only the new entries remain.
        data.reset();
        data.merge(queue);
        notifyDataSetChanged();
    }

    public ParamMap getItem(int pos) {
        // Out-of-range or missing data yields null, and both bindItem and the click handler stop
        // on null.
        if (data == null || pos < 0 || pos >= data.size()) {
            return null;
        }
        return data.getItem(pos);
    }

    /**
     * Parses dt with one decoded pattern and prints it with another. Any exception, including a
     * null dt or text that does not match the pattern, falls back to returning dt unchanged.
     */
    public final String formatDate(String dt) {
        SimpleDateFormat sdf0 = new SimpleDateFormat(PairDecoder.decodePair("",""));
        String dtString = null;
        try {
            Date date = sdf0.parse(dt);
            SimpleDateFormat sdf1 = new SimpleDateFormat(PairDecoder.decodePair("",""));
            dtString = sdf1.format(date);
        } catch (Exception e) {
            dtString = dt;
        }
        return dtString;
    }
}
