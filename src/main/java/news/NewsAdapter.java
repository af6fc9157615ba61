/*
 * Binds news entries, each a ParamMap read through decoded keys, into one of two row layouts
 * chosen by type. onCreateViewHolder and onBindViewHolder apply the same type check, so an
 * ImportantViewHolder is bound by bindNewsItem and a NewsViewHolder by bindImportantItem. Each
 * bind stores the position in the row's tag. The holders' click handlers read that tag back, fetch
 * the entry and pass both to the AccountSelectListener. Entries whose id is in highlightIds get
 * the highlight color for their text.
 */
package news;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.params.ParamMap;
import app.queue.MediaQueue;
import image.round.RoundedCornerTransformation;
import sdk.bridge.SdkBridge;
import theme.ThemeColorManager;
import timeutil.TimeFormatter;
import ui.listener.AccountSelectListener;

import com.bumptech.glide.Glide;

import hyh.ph.bn.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

import app.crypto.PairDecoder;

public class NewsAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater = null;
    public AccountSelectListener listener = null;
    public MediaQueue items;
    /**
     * Ids of entries drawn in the highlight color. isHighlighted looks them up by a linear scan.
     */
    public ArrayList<Integer> highlightIds = null;
    public ConcurrentHashMap<Integer, String> titleCache = new ConcurrentHashMap();
    public SimpleDateFormat dateFormat = new SimpleDateFormat(PairDecoder.decodePair("", ""));
    public Date now = new Date();
    public Context context;
    /**
     * Must not change once holders exist. onBindViewHolder casts the holder to the class that
     * onCreateViewHolder picked for the same value, and a mismatch throws ClassCastException.
     */
    public String type = "";

    public NewsAdapter(Activity activity, String msg, String type, AccountSelectListener listener) {
        this.inflater = activity.getLayoutInflater();
        this.listener = listener;
        this.items = new MediaQueue();
        this.context = activity;
        this.highlightIds = new ArrayList();
        this.type = type;
        // The highlight list is handed to SdkBridge together with msg right after the list is
        // created.
        SdkBridge.getInstance().submitBatch( 1, msg, highlightIds);
    }

    public void setDataSource(MediaQueue sketches) {
        // Merges into the existing queue without calling reset first, unlike refreshItems, then
        // redraws every row.
        this.items.merge(sketches);
        this.notifyDataSetChanged();
    }

    public class ImportantViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView time;
        public TextView comment;
        public TextView tip;
        public TextView tip2;

        public ImportantViewHolder(View item) {
            super(item);
            this.icon = (ImageView) item.findViewById(R.id.img_icon);
            this.title = (TextView) item.findViewById(R.id.tv_news_title);
            this.time = (TextView) item.findViewById(R.id.tv_news_time);
            this.comment = (TextView) item.findViewById(R.id.tv_news_comment);
            this.tip = (TextView) item.findViewById(R.id.tv_item_tip);
            this.tip2 = (TextView) item.findViewById(R.id.tv_item_tip_2);
            // Only clicks on the inner item_layout, not the whole row, trigger the callback.
            item.findViewById(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onItemClick(v);
                }
            });
        }

        public void onItemClick(View view) {
            if (listener != null) {
                // 获取条目位置TAG
                int position = (int) this.itemView.getTag();
                // The position comes from the tag set at the last bind, not from the adapter at
                // click time. getItem returns null if that position is now out of range, and the
                // listener receives that null.
                ParamMap User = NewsAdapter.this.getItem(position);
                listener.onAccountSelected(position, User);
            }
        }
    }

    public int getItemCount() {
        // A null queue counts as empty.
        return items != null ? items.size() : 0;
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public TextView time;

        public NewsViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.img_icon);
            this.title = (TextView) itemView.findViewById(R.id.tv_news_title);
            this.time = (TextView) itemView.findViewById(R.id.tv_news_time);
            itemView.findViewById(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onItemClick(v);
                }
            });
        }

        public void onItemClick(View view) {
            if (listener != null) {
                // 获取条目位置TAG
                int position = (int) this.itemView.getTag();
                // Same tag lookup as in ImportantViewHolder: an out-of-range position passes a
                // null entry to the listener.
                ParamMap User = NewsAdapter.this.getItem(position);
                listener.onAccountSelected(position, User);
            }
        }

    }

    public ParamMap getItem(int position) {
        // For a queue of 5, positions 0 to 4 reach the queue, while -1 or 5 return null without
        // touching it.
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.getItem(position);
    }

    public final boolean isHighlighted(int id) {
        // A null or empty list means no entry is highlighted.
        if (highlightIds == null || highlightIds.size() <= 0) {
            return false;
        } else {
            for (int i = 0; i < highlightIds.size(); i++) {
                // The Integer elements are unboxed for the == check, so ids compare by numeric
                // value.
                if (highlightIds.get(i) == id) {
                    return true;
                }
            }
            return false;
        }
    }

    public void refreshItems(MediaQueue sketches) {
        // Clears the queue before merging, so the rows show only the given entries.
        this.items.reset();
        this.items.merge(sketches);
        this.notifyDataSetChanged();
    }

    public final void bindNewsItem(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds only because onCreateViewHolder built an ImportantViewHolder under the
        // same type check.
        ImportantViewHolder importantViewHolder = (ImportantViewHolder) holder;
        ParamMap item = getItem(position);

        // A null entry leaves the recycled holder as the previous bind set it, including its tag.
        if (item != null) {
            importantViewHolder.itemView.setTag(position);
            importantViewHolder.title.setText(item.getString(PairDecoder.decodePair("", "")));
            importantViewHolder.comment.setText(item.getString(PairDecoder.decodePair("", "")));
            long dateLong = item.getLong(PairDecoder.decodePair("", ""));
            // The stored value is divided by 1000 before formatting, and integer division drops
            // the remainder: 1700000000123 becomes 1700000000.
            importantViewHolder.time.setText(TimeFormatter.getInstance().formatMonthDay(dateLong / 1000));
            // Highlighted entries color both title and comment with color_h. Other entries use the
            // theme manager's colorB for the title and the resource color_b for the comment.
            if (isHighlighted(item.getInt(PairDecoder.decodePair("", "")))) {
                TextView titleView = importantViewHolder.title;
                Resources resources = this.context.getResources();
                int colorH = R.color.color_h;
                titleView.setTextColor(resources.getColor(colorH));
                importantViewHolder.comment.setTextColor(this.context.getResources().getColor(colorH));
            } else {
                importantViewHolder.title.setTextColor(ThemeColorManager.getInstance().colorB);
                importantViewHolder.comment.setTextColor(this.context.getResources().getColor(R.color.color_b));
            }
            String tipStr = item.getString(PairDecoder.decodePair("", ""));
            if (!TextUtils.isEmpty(tipStr)) {
                // Only the first two space-separated parts are shown: "A B C" gives tip "A" and
                // tip2 "B". "A " splits into one part because split drops trailing empty strings,
                // so tip2 is hidden.
                if (tipStr.contains(" ")) {
                    String[] temp = tipStr.split(" ");
                    if (temp.length > 1) {
                        importantViewHolder.tip.setText(temp[0]);
                        importantViewHolder.tip2.setText(temp[1]);
                        importantViewHolder.tip.setVisibility(View.VISIBLE);
                        importantViewHolder.tip2.setVisibility(View.VISIBLE);
                    } else {
                        importantViewHolder.tip.setText(temp[0]);
                        importantViewHolder.tip.setVisibility(View.VISIBLE);
                        importantViewHolder.tip2.setVisibility(View.GONE);
                    }
                } else {
                    importantViewHolder.tip.setText(tipStr);
                    importantViewHolder.tip.setVisibility(View.VISIBLE);
                    importantViewHolder.tip2.setVisibility(View.GONE);
                }

            } else {
                // Both tips are set to GONE so a recycled row does not keep tips from an earlier
                // entry.
                importantViewHolder.tip.setVisibility(View.GONE);
                importantViewHolder.tip2.setVisibility(View.GONE);
            }

            String imgUrl = item.getString(PairDecoder.decodePair("", ""));
            // The same placeholder image is used while loading and when the load fails.
            Glide.with(this.context).load(imgUrl).placeholder(R.mipmap.a_news_nopic).error(R.mipmap.a_news_nopic).into(importantViewHolder.icon);
        }
    }

    public final void bindImportantItem(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder built a NewsViewHolder under the same type
        // check.
        NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
        ParamMap item = getItem(position);
        if (item != null) {
            newsViewHolder.itemView.setTag(position);
            newsViewHolder.title.setText(item.getString(PairDecoder.decodePair("", "")));
            long dateLong = item.getLong(PairDecoder.decodePair("", ""));
            // Uses the same divide-by-1000 step as bindNewsItem before formatting.
            newsViewHolder.time.setText(TimeFormatter.getInstance().formatMonthDay(dateLong / 1000));
            if (isHighlighted(item.getInt(PairDecoder.decodePair("", "")))) {
                newsViewHolder.title.setTextColor(this.context.getResources().getColor(R.color.color_h));
            } else {
                newsViewHolder.title.setTextColor(ThemeColorManager.getInstance().colorB);
            }
            String imgUrl = item.getString(PairDecoder.decodePair("", ""));
            // Unlike bindNewsItem, this layout applies RoundedCornerTransformation(context, 2) to
            // the image and shows no comment or tips.
            Glide.with(this.context).load(imgUrl).placeholder(R.mipmap.a_news_nopic).transform(new RoundedCornerTransformation(context, 2)).error(R.mipmap.a_news_nopic).into(newsViewHolder.icon);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (this.type.equals(PairDecoder.decodePair("", ""))) {
            bindNewsItem(holder, position);
        } else {
            bindImportantItem(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is chosen from type alone, so every row in one adapter uses the same layout.
        if (this.type.equals(PairDecoder.decodePair("", ""))) {
            View view = this.inflater.inflate(R.layout.list_item_news_important, parent, false);
            return new ImportantViewHolder(view);
        } else {
            View view = this.inflater.inflate(R.layout.list_item_news, parent, false);
            return new NewsViewHolder(view);
        }
    }

    public void addHighlight(int viewId) {
        // Duplicates are allowed and do not affect isHighlighted. Nothing is notified here, so
        // rows already on screen keep their color until they are rebound.
        this.highlightIds.add(viewId);
    }

    public long getItemId(int position) {
        // Ids equal positions, so an entry's id changes when entries before it are added or
        // removed.
        return (long) position;
    }

}
