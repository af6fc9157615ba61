/*
 * Shows a list of timestamped news items held in a MediaQueue, each row with its time, expandable
 * content and a date header. appendNews and replaceNews merge new items into the queue and redraw
 * every row. When a row is bound, its timestamp is formatted with datePattern, and its header
 * appears only when that date no longer starts with the ten-character prefix that getDateHeader
 * takes from the row above. getLastItemTime gives the fragment the timestamp of the last row for
 * paging.
 */
package flash.news.list;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.date2.DateUtils;
import app.params.ParamMap;
import app.queue.MediaQueue;
import blue.minute.loss.sanction.SexualUnited;
import hyh.ph.bn.R;
import injury.transform.instrument.mass.BaseActivity;
import timeutil.TimeFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public class FlashNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public MediaQueue newsList;
    public BaseActivity activity;
    public String[] weekNames;
    /**
     * The same pattern formats both the current row and the row above, so their ten-character
     * prefixes stay comparable.
     */
    public String datePattern = PairDecoder.decodePair("", "");
    public int selectedIndex = 0;
    public ConcurrentHashMap<Integer, String> dateCache = new ConcurrentHashMap<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new NewsViewHolder(activity.getLayoutInflater().inflate(R.layout.item_flash_news, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NewsViewHolder holder = (NewsViewHolder) viewHolder;
        // getNewsItem returns null for an out-of-range position, and then nothing is bound.
        ParamMap item = getNewsItem(position);
        if (item == null) {
            return;
        }
        String modified = item.getString(PairDecoder.decodePair("", ""));
        if (TextUtils.isEmpty(modified)) {
            return;
        }
        Date modifyDate = new Date(Long.valueOf(modified).longValue());
        String date = DateUtils.formatDate(datePattern, modifyDate);
        String content = item.getString(
                PairDecoder.decodePair("", ""));
        // The content view is only set when the item has content.
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content)) {
            holder.contentView.setConvertText(true, content);
        }
        Calendar today = Calendar.getInstance();
        today.setTime(modifyDate);
        holder.timeView.setText(TimeFormatter.getInstance().toSecondString(modifyDate));
        String lastDate = getDateHeader(position);
        // Position 0 always shows a header. A later row shows one only if the row above gave a
        // prefix and this row's formatted date does not start with it. If getDateHeader returns
        // null, the header stays hidden.
        if (position == 0 || ((lastDate) != null && !date.startsWith(lastDate))) {
            holder.dateView.setVisibility(View.VISIBLE);
            // The header text uses its own SimpleDateFormat pattern, in the default locale, and a
            // new formatter is built on every bind.
            SimpleDateFormat dateFormat = new SimpleDateFormat(PairDecoder.decodePair("", ""));
            String dateHeader = dateFormat.format(modifyDate);
            holder.dateView.setText(dateHeader);
        } else {
            holder.dateView.setVisibility(View.GONE);
        }
    }

    /**
     * The queue starts empty, so getItemCount is 0 until news is merged in.
     */
    public FlashNewsAdapter(BaseActivity activity) {
        super();
        this.activity = activity;
        this.newsList = new MediaQueue();
        this.weekNames = this.activity.getResources().getStringArray(R.array.home_calendar_week);
    }

    public void appendNews(MediaQueue news) {
        // notifyDataSetChanged rebinds all rows, so headers near the seam between old and new
        // items are worked out again.
        this.newsList.merge(news);
        notifyDataSetChanged();
    }

    public ParamMap getNewsItem(int position) {
        // Returns null for a negative position or one at or beyond the queue size.
        if (this.newsList != null && position >= 0 && this.newsList.size() > position) {
            return this.newsList.getItem(position);
        }
        return null;
    }

    public long getLastItemTime() {
        // Takes the last position and returns its timestamp, or 0 when that item has none.
        ParamMap lastItem = getNewsItem(getItemCount() - 1);
        String time = lastItem.getString(PairDecoder.decodePair("", ""));
        return !TextUtils.isEmpty(time) ? Long.valueOf(time).longValue() : 0L;
    }

    //获取上一项数据的日期头
    public final String getDateHeader(int position) {
        // The first row has no row above, so it has no prefix to compare.
        if (position <= 0) {
            return null;
        }
        ParamMap curNews = getNewsItem(position - 1);
        String modified = curNews.getString(
                PairDecoder.decodePair("", ""));
        if (!TextUtils.isEmpty(modified)) {
            Date modifyDate = new Date(Long.valueOf(modified).longValue());
            String modifyDateString = DateUtils.formatDate(datePattern, modifyDate);
            // Only a formatted date longer than ten characters yields a prefix; a shorter one
            // yields null, which hides the header in onBindViewHolder.
            if (modifyDateString != null && modifyDateString.length() > 10) {
                return modifyDateString.substring(0, 10);
            }
        }
        return null;
    }

    public void replaceNews(MediaQueue news) {
        // The queue is cleared before merging, so after a refresh it holds only the new batch.
        this.newsList.reset();
        this.newsList.merge(news);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (newsList == null) {
            return 0;
        } else {
            return newsList.size();
        }
    }

    /**
     * Holds the views of one row, looked up once per inflated view. It sets the expand and
     * collapse hint texts and turns on image display in the content view.
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        public TextView stateText;
        public TextView timeView;
        public SexualUnited contentView;
        public TextView dateView;
        public TextView typeView;
        public View lineTopView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            dateView = itemView.findViewById(R.id.tv_date);
            lineTopView = itemView.findViewById(R.id.tv_line_top);
            typeView = itemView.findViewById(R.id.tv_type);
            stateText = itemView.findViewById(R.id.expandable_state_text);
            contentView = itemView.findViewById(R.id.etv_content);
            contentView.setExpandCollapseHintText(MainApplication
                    .getAppString(R.string.expandable_open), MainApplication
                    .getAppString(R.string.expandable_collapse));
            //设置支持显示图片
            contentView.setShowImage(true);
        }
    }
}
