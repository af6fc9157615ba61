/*
 * Feeds a RecyclerView with rows held in a MediaQueue, binding each ParamMap entry into a
 * RecordViewHolder. Callers load data through addRecords or replaceRecords, and both refresh the
 * whole list. getItem guards positions so that bindItem can skip rows that fall outside the queue.
 * Row text uses decoded labels and keys, a reformatted date and three numbers passed through the
 * same formatter, and the income color is chosen from the preferred color setting.
 */
package app.trade.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.BaseRecyclerAdapter;
import app.crypto.PairDecoder;
import app.date.DateFormatter;
import app.math.NumberUtils;
import app.params.ParamMap;
import app.queue.MediaQueue;
import com.base.common.GTConfig;

import hyh.ph.bn.R;

import java.util.List;

public class RecordAdapter extends BaseRecyclerAdapter {

    /**
     * Starts as an empty queue but is public, so getItemCount and getItem still check it for null
     * in case it is reassigned.
     */
    public MediaQueue records = new MediaQueue();


    public RecordAdapter(Activity activity, androidx.recyclerview.widget.RecyclerView listView) {
        super(activity, listView);
    }

    public void onDetach() {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.list_item_depo_pay;
    }

    @Override
    public int getItemCount() {
        return records != null ? records.size() : 0;
    }

    @Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder createViewHolder(View view, int type) {
        return new RecordViewHolder(view);
    }

    @Override
    public void bindViewHolderPayloads(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, List payloads) {

    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever rows before it are added or
        // removed.
        return position;
    }

    public void addRecords(MediaQueue product) {
        this.records.merge(product);
        notifyDataSetChanged();
    }

    /**
     * With three records, positions 0 to 2 return entries, while position 3 or -1 returns null.
     */
    public ParamMap getItem(int position) {
        if (records ==null || position < 0 || position >= records.size()) {
            return null;
        }
        return records.getItem(position);
    }

    /**
     * Resetting first drops the previous rows, unlike addRecords, which merges into what is
     * already held.
     */
    public void replaceRecords(MediaQueue product) {
        this.records.reset();
        records.merge(product);
        notifyDataSetChanged();
    }

    public final void bindItem(androidx.recyclerview.widget.RecyclerView.ViewHolder views, int position){
        RecordViewHolder holder = (RecordViewHolder) views;
        ParamMap item = getItem(position);
        // A null item leaves the holder untouched, so a recycled row keeps the text from its
        // earlier binding.
        if (item == null) {
            return;
        }

        // Stores the bound position on the row view so code given only the view can recover it.
        holder.itemView.setTag(position);

        holder.idText.setText(PairDecoder.decodePair("", "")+item.getString(PairDecoder.decodePair("", "")));

        String date = DateFormatter.reformatDate(item.getString(PairDecoder.decodePair("", "")));
        // replaceAll treats its first argument as a regular expression, not as plain text.
        holder.timeText.setText(date.replaceAll(PairDecoder.decodePair("", ""),PairDecoder.decodePair("", "")));
        holder.preText.setText(NumberUtils.formatString(item.getString(PairDecoder.decodePair("", "")), 2));
        holder.incomeText.setText(NumberUtils.formatString(item.getString(PairDecoder.decodePair("", "")),2));
        holder.endText.setText(NumberUtils.formatString(item.getString(PairDecoder.decodePair("", "")),2));
        if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))){
            holder.incomeText.setTextColor(activity.getResources().getColor(R.color.color_3EB87D));
        } else
            holder.incomeText.setTextColor(activity.getResources().getColor(R.color.color_FB2E3B));
    }

    public class RecordViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public TextView idText;
        public TextView typeText;
        public TextView timeText;
        public TextView preText;
        public TextView incomeText;
        public TextView endText;

        public RecordViewHolder (View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.tvItemType);
            idText = itemView.findViewById(R.id.tvItemId);
            timeText = itemView.findViewById(R.id.tvItemTime);
            preText = itemView.findViewById(R.id.tvItemPre);
            incomeText = itemView.findViewById(R.id.tvItemShouzhi);
            endText = itemView.findViewById(R.id.tvItemEnd);
            // Bold face is applied once per holder at creation, and only when the shared config
            // has one set; typeText keeps the layout's face.
            if(GTConfig.instance().typefaceBold != null){
                preText.setTypeface(GTConfig.instance().typefaceBold);
                incomeText.setTypeface(GTConfig.instance().typefaceBold);
                endText.setTypeface(GTConfig.instance().typefaceBold);
                idText.setTypeface(GTConfig.instance().typefaceBold);
            }
        }

    }
}
