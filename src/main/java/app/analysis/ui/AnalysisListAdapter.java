/*
 * Feeds a RecyclerView with analysis rows held in a MediaQueue of ParamMap entries, each inflated
 * from one layout and bound by position. setItems replaces the held entries and addItems appends
 * to them, and both then redraw every row. Binding stores the row position as the item view's tag.
 * The click handler in ItemViewHolder reads that tag back to fetch the entry, caches it in
 * ActivityCache and opens the detail screen for its id. A night-mode flag picks text colors and
 * row backgrounds at bind time.
 */
package app.analysis.ui;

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

public class AnalysisListAdapter extends RecyclerView.Adapter {
    /**
     * Created empty in the constructor and changed in place by setItems and addItems, so the null
     * checks in getItem and getItemCount matter only if this public field is reassigned.
     */
    public MediaQueue items;
    public LayoutInflater inflater = null;
    public Context context;

    public boolean nightMode = false;

    public AnalysisListAdapter(Activity context, boolean nigth) {
        super();
        this.inflater = context.getLayoutInflater();
        this.items = new MediaQueue();
        this.context = context;
        nightMode = nigth;
    }


    /**
     * Merges without clearing, then redraws the whole list rather than only the inserted range.
     */
    public void addItems(MediaQueue item) {
        this.items.merge(item);
        notifyDataSetChanged();
    }

    /**
     * Reparses the string with one decoded pattern and reformats it with another; if parsing fails
     * or anything throws, including on null, the input is returned unchanged.
     */
    public final String formatDate(String date) {
        SimpleDateFormat dateFormat1 = new SimpleDateFormat(PairDecoder.decodePair("",""));
        SimpleDateFormat dateFormat = null;
        try {
            Date d = dateFormat1.parse(date);
            dateFormat = new SimpleDateFormat(PairDecoder.decodePair("",""));
            date = dateFormat.format(d);
        } catch (Exception e) {
        }

        return date;
    }

    /**
     * Returns null instead of throwing when the index is negative or at least size(), for example
     * pos 5 in a five-entry queue.
     */
    public ParamMap getItem(int pos) {
        if (items == null) {
            return null;
        }
        if (pos < 0 || pos >= items.size()) {
            return null;
        }
        return items.getItem(pos);
    }


    /**
     * Unlike addItems, this drops the previous rows first, but it keeps the same MediaQueue
     * instance.
     */
    public void setItems(MediaQueue item) {
        this.items.reset();
        this.items.merge(item);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * The position tag is written before any styling so that onContentClick can map a click back
     * to this entry.
     */
    public final void bindItem(RecyclerView.ViewHolder holder, int pos) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        ParamMap map = getItem(pos);
        if (map == null)
            return;
        itemHolder.itemView.setTag(pos);
        // Only the first row shows the source label; GONE makes the others take no space.
        if (pos == 0) {
            itemHolder.sourceView.setVisibility(View.VISIBLE);
        } else {
            itemHolder.sourceView.setVisibility(View.GONE);
        }
        if (nightMode) {
            itemHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_e));
            itemHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_night_CCD4E1));
            itemHolder.contentLayout.setBackgroundResource(R.drawable.chart_analysis_item_night_bg);
        } else {
            itemHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_b));
            itemHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_b));
            itemHolder.contentLayout.setBackgroundResource(R.drawable.chart_analysis_item_bg);
        }
        itemHolder.nameView.setText(map.getString(PairDecoder.decodePair("","")));
        // The displayed name is replaced by a product field only when this second value is
        // non-empty and ProductManager finds an exact match.
        String name = map.getString(PairDecoder.decodePair("",""));
        if (!TextUtils.isEmpty(name)) {
            ParamMap product = ProductManager.getInstance().findByNameExact(name);
            if (product != null) {
                itemHolder.nameView.setText(product.getString(PairDecoder.decodePair("","")));
            }
        }
        itemHolder.titleView.setText(map.getString(PairDecoder.decodePair("","")));
        itemHolder.commentView.setText(map.getString(PairDecoder.decodePair("","")));
        itemHolder.timeView.setText(formatDate(map.getString(PairDecoder.decodePair("",""))));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.list_item_chart_analysis, parent, false);
        return new AnalysisListAdapter.ItemViewHolder(view);
    }

    /**
     * nightMode is read only in bindItem, so rows already on screen keep their colors until they
     * are bound again.
     */
    public void setNightMode(boolean night) {
        nightMode = night;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * It is an inner class so that its click handling can reach the adapter's getItem and context.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder{

        public TextView titleView;
        public TextView timeView;
        public TextView commentView;
        public TextView nameView;
        public View dividerView;
        public View contentLayout;
        public TextView sourceView;

        public  ItemViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_news_title);
            timeView = (TextView) view.findViewById(R.id.tv_news_time);
            commentView = (TextView) view.findViewById(R.id.tv_news_comment);
            nameView = (TextView) view.findViewById(R.id.tv_news_name);
            dividerView = view.findViewById(R.id.divier);
            contentLayout = view.findViewById(R.id.content_layout);
            sourceView = (TextView) view.findViewById(R.id.tv_source);
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onContentClick(v);
                }
            });
        }

        /**
         * The cast to Activity holds because the constructor accepts only an Activity. The map is
         * cached under the detail activity's simple class name plus the entry's integer id, and
         * the same id is passed to showAnalysisDetailActivity.
         */
        public void onContentClick(View v) {
            int index = (int) itemView.getTag();
            ParamMap map = getItem(index);
            if (map == null)
                return;
            if (v.getId() == R.id.content_layout) {
                ActivityCache.put(SilverVacationActivity.class.getSimpleName() + map.getInt(PairDecoder.decodePair("","")), map);
                ActivityManager.showAnalysisDetailActivity((Activity) context, map.getInt(PairDecoder.decodePair("","")));
            }
        }
    }
}
