/*
 * Shows each item of a MediaQueue as a titled row and reports taps with the row's position and
 * item. Binding stores the position as the row's tag, and the click handler reads that tag back to
 * look up the item, so a click depends on the row having been bound with a title first.
 */
package app.ui.system;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.crypto.PairDecoder;
import app.queue.MediaQueue;
import ui.listener.AccountSelectListener;

import hyh.ph.bn.R;

public class SystemListAdapter extends RecyclerView.Adapter {
    public MediaQueue dataSource;
    public LayoutInflater inflater = null;
    public AccountSelectListener listener = null;

    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ItemHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.item_title);

            itemView.findViewById(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(view);
                }
            });
        }

        /**
         * Does nothing without a listener. The position comes from the tag set in
         * onBindViewHolder, and the item is fetched from dataSource again at click time.
         */
        public void onItemClick(View view) {
            if (listener != null){
                int pos = (Integer) itemView.getTag();
                listener.onAccountSelected(pos, dataSource.getItem(pos));
            }
        }
    }

    public SystemListAdapter(Activity context, MediaQueue source,AccountSelectListener listener) {
        this.inflater = context.getLayoutInflater();
        this.dataSource = source;
        this.listener = listener;
    }

    public String getItemTitle(int pos){
        // A null source or an out-of-range position gives an empty string here, while
        // getItemTitleOrNull gives null in the same cases.
        if (dataSource == null || pos < 0 || pos >= dataSource.size()){
            return "";
        }
        return dataSource.getItem(pos).getString(PairDecoder.decodePair("",""));
    }

    public String getItemTitleOrNull(int pos){
        if (dataSource == null || pos < 0 || pos >= dataSource.size()){
            return null;
        }
        return dataSource.getItem(pos).getString(PairDecoder.decodePair("",""));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return dataSource != null ? dataSource.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder h = (ItemHolder) holder;
        String title = getItemTitle(position);
        // The tag and text are set only when a title is present.
        if (title != null){
            h.itemView.setTag(position);
            h.titleView.setText(title);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_system_arraw,parent,false);
        return new ItemHolder(view);
    }
}
