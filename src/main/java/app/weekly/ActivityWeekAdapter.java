/*
 * Shows week check-in cards in a RecyclerView from a MediaQueue of ParamMap entries. setData
 * copies incoming entries into the adapter's own queue. bindWeekItem then reads integer fields
 * from each entry to set the point text, pick a day label, and choose between normal and checked
 * styling.
 */
package app.weekly;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.GTConfig;

import hyh.ph.bn.R;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.queue.MediaQueue;

public class ActivityWeekAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater = null;
    public MediaQueue data;
    public Context context;

    /**
     * The inflater and context both come from the activity, and the queue starts empty, so
     * getItemCount is 0 until setData is called.
     */
    public ActivityWeekAdapter(Activity activity) {
        inflater = activity.getLayoutInflater();
        data = new MediaQueue();
        context = activity;
    }

    public ParamMap getItem(int position) {
        if (data != null && position >= 0 && position < data.size())
            return data.getItem(position);
        return null;
    }

    /**
     * Resets the adapter's own queue and merges the new one into it, so the caller's queue object
     * is not kept.
     */
    public void setData(MediaQueue data) {
        this.data.reset();
        this.data.merge(data);
        this.notifyDataSetChanged();
    }

    public final void bindWeekItem(RecyclerView.ViewHolder holder, int position) {
        WeekViewHolder weekViewHolder = (WeekViewHolder) holder;
        final ParamMap item = getItem(position);
        if (item != null) {
            // Stores the adapter position as the row view's tag.
            weekViewHolder.itemView.setTag(position);
            // The first day label is the fallback when the switch value falls outside 0 to 6.
            int temp = R.string.activity_index_week1;
            weekViewHolder.pointValue.setText(item.getInt(PairDecoder.decodePair("", "")) + "");
            // Value 0 maps to activity_index_week7 and values 1 to 6 map to activity_index_week1
            // to week6. For example, 3 picks activity_index_week3.
            switch (item.getInt(PairDecoder.decodePair("", ""))) {
                case 0:
                    temp = R.string.activity_index_week7;
                    break;
                case 1:
                    temp = R.string.activity_index_week1;
                    break;
                case 2:
                    temp = R.string.activity_index_week2;
                    break;
                case 3:
                    temp = R.string.activity_index_week3;
                    break;
                case 4:
                    temp = R.string.activity_index_week4;
                    break;
                case 5:
                    temp = R.string.activity_index_week5;
                    break;
                case 6:
                    temp = R.string.activity_index_week6;
                    break;
            }
            // A value of 0 gets the normal card, icon and grey texts; any other value gets the
            // checked card, icon and colors.
            if (item.getInt(PairDecoder.decodePair("", "")) == 0){
                weekViewHolder.itemLayout.setBackgroundResource(R.drawable.activity_card_week_normal);
                weekViewHolder.pointValue.setBackgroundResource(R.mipmap.iu_activity_checkin_normal);
                weekViewHolder.pointValue.setTextColor(context.getResources().getColor(R.color.color_BCB9B2));
                weekViewHolder.weekValue.setTextColor(context.getResources().getColor(R.color.color_999999));
            } else {
                weekViewHolder.itemLayout.setBackgroundResource(R.drawable.activity_card_week_check);
                weekViewHolder.pointValue.setBackgroundResource(R.mipmap.iu_activity_checkin_select);
                weekViewHolder.pointValue.setTextColor(context.getResources().getColor(R.color.color_F69001));
                weekViewHolder.weekValue.setTextColor(context.getResources().getColor(R.color.color_b));
            }
            // Value 1 runs after the checked styling above. It replaces the day label with
            // activity_index_week and overrides the label color with color_F69001.
            if (item.getInt(PairDecoder.decodePair("", "")) == 1) {
                weekViewHolder.weekValue.setText(MainApplication.getAppString(R.string.activity_index_week));
                weekViewHolder.weekValue.setTextColor(context.getResources().getColor(R.color.color_F69001));
            } else {
                weekViewHolder.weekValue.setText(MainApplication.getAppString(temp));
            }

        }
    }

    @Override
    public int getItemCount() {
        if (data != null)
            return data.size();
        return 0;
    }

    /**
     * Caches the card layout and its two TextViews once per inflated row. Only the point value
     * gets the medium typeface, and only when one is configured.
     */
    public class WeekViewHolder extends RecyclerView.ViewHolder {
        public TextView pointValue, weekValue;
        public View itemLayout;

        public WeekViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            pointValue = (TextView) itemView.findViewById(R.id.point_value);
            weekValue = (TextView) itemView.findViewById(R.id.week_value);
            if (GTConfig.instance().typefaceMedium != null) {
                pointValue.setTypeface(GTConfig.instance().typefaceMedium);
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                inflater.inflate(R.layout.list_item_activity_week, parent, false);
        return new WeekViewHolder(v);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not tied to the entries themselves.
        return position;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Delegates so that binding stays in the final bindWeekItem.
        bindWeekItem(holder, position);
    }
}
