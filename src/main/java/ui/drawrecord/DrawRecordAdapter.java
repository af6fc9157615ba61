/*
 * Shows records held in a MediaQueue of ParamMap items, one row each, where recordType (1 or 2)
 * picks the title text and the fields used for amount and address. setRecords replaces the list
 * and appendRecords merges more items in; both redraw every row. Binding looks a record up by
 * position, reformats its time, formats amounts to two decimals and maps a status code to one of
 * five localized labels.
 */
package ui.drawrecord;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.GTConfig;

import app.MainApplication;
import adapter.BaseRecyclerAdapter;
import app.crypto.PairDecoder;
import app.date.DateFormatter;
import app.math.NumberUtils;
import app.params.ParamMap;
import app.queue.MediaQueue;

import hyh.ph.bn.R;

import java.util.List;

public class DrawRecordAdapter extends BaseRecyclerAdapter {
    /**
     * Initialized here, yet getItemCount and getRecord still guard null because the public field
     * can be reassigned.
     */
    public MediaQueue records = new MediaQueue();
    public int recordType = 0;

    public DrawRecordAdapter(Activity activity, RecyclerView recyclerView, int recordType) {
        super(activity, recyclerView);
        this.recordType = recordType;
    }

    @Override
    public void clearCache() {
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so an id follows the slot, not the record, when items shift.
        return position;
    }

    @Override
    public int getItemCount() {
        if (records != null) {
            return records.size();
        }
        return 0;
    }

    public void appendRecords(MediaQueue items) {
        // Adds to the current records instead of replacing them, then redraws the whole list, not
        // only the new rows.
        records.merge(items);
        notifyDataSetChanged();
    }

    public ParamMap getRecord(int index) {
        if (records == null) {
            return null;
        }
        // An out-of-range index yields null, which bindRecordItem answers by leaving the row
        // unbound.
        if (index < 0 || index >= records.size()) {
            return null;
        }
        return records.getItem(index);
    }

    public void setRecords(MediaQueue items) {
        // Clears first so the list ends up holding only the new items.
        records.reset();
        records.merge(items);
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder h, int position) {
        bindRecordItem(h, position);
    }
    public final void bindRecordItem(RecyclerView.ViewHolder h, int position) {
        // The cast holds because createViewHolder builds only DrawRecordViewHolder.
        DrawRecordViewHolder holder = (DrawRecordViewHolder)h;
        ParamMap item = getRecord(position);
        if (item  == null) {
            return;
        }
        holder.itemView.setTag(position);
        holder.typeView.setText(item.getString(PairDecoder.decodePair("", "")));
        String orderTime = DateFormatter.reformatDate(item.getString(PairDecoder.decodePair("", "")));
        // replaceAll treats its first argument as a regular expression, not literal text.
        orderTime = orderTime.replaceAll(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        holder.timeView.setText(orderTime);
        holder.chargeView.setText(NumberUtils.formatString(item.getString(PairDecoder.decodePair("", "")), 2));


        // Types 1 and 2 read amount and address from their own keys; any other type leaves numView
        // and addressView unset here.
        if (recordType == 1) {
            holder.numView.setText(NumberUtils.formatString(item.getString(PairDecoder.decodePair("", "")), 2));
            holder.addressView.setText(item.getString(PairDecoder.decodePair("", "")));

        }else if (recordType == 2) {
            holder.numView.setText(NumberUtils.formatString(item.getString(PairDecoder.decodePair("", "")), 2));
            holder.addressView.setText(item.getString(PairDecoder.decodePair("", "")));
        }

        // An empty or missing status leaves the status text untouched, and a code matching none of
        // the five branches does too.
        String status = item.getString(PairDecoder.decodePair("", ""));
        if (!TextUtils.isEmpty(status)) {
            if (status.equals(PairDecoder.decodePair("", ""))) {
                holder.statusView.setText(MainApplication.getAppString(R.string.depo_ut_draw_record_status0));
            } else if (status.equals(PairDecoder.decodePair("", ""))) {
                holder.statusView.setText(MainApplication.getAppString(R.string.depo_ut_draw_record_status1));
            } else if (status.equals(PairDecoder.decodePair("", ""))) {
                holder.statusView.setText(MainApplication.getAppString(R.string.depo_ut_draw_record_status2));
            } else if (status.equals(PairDecoder.decodePair("", ""))) {
                holder.statusView.setText(MainApplication.getAppString(R.string.depo_ut_draw_record_status3));
            } else if (status.equals(PairDecoder.decodePair("", ""))) {
                holder.statusView.setText(MainApplication.getAppString(R.string.depo_ut_draw_record_status4));
            }
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_depo_ut_record1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new DrawRecordViewHolder(itemView);
    }

    @Override
    public void bindPayloads(RecyclerView.ViewHolder holder, List payloads) {

    }

    public class DrawRecordViewHolder extends RecyclerView.ViewHolder{
        public TextView typeView;
        public TextView addressView;
        public TextView timeView;
        public TextView numView;
        public TextView chargeView;
        public TextView statusView;
        public TextView titleView;

        public DrawRecordViewHolder(View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.tvItemType);
            addressView = itemView.findViewById(R.id.tvItemAddress);
            timeView = itemView.findViewById(R.id.tvItemTime);
            numView = itemView.findViewById(R.id.tvItemNum);
            chargeView = itemView.findViewById(R.id.tvItemCharge);
            statusView = itemView.findViewById(R.id.tvItemStatus);
            titleView = itemView.findViewById(R.id.tvItem_title1);
            // Reads the outer adapter's recordType, which the constructor sets before any holder
            // can be created.
            if(recordType == 1){
                titleView.setText(MainApplication.getAppString(R.string.depo_ut_draw_record_title4));
            }else if(recordType ==2){
                titleView.setText(MainApplication.getAppString(R.string.depo_ut_draw_record_title7));
            }

            // The bold typeface is applied only once the config holds one; otherwise the layout's
            // font stays.
            if (GTConfig.instance().typefaceBold != null){
                numView.setTypeface(GTConfig.instance().typefaceBold);
                chargeView.setTypeface(GTConfig.instance().typefaceBold);
                addressView.setTypeface(GTConfig.instance().typefaceBold);
            }
        }
    }
}
