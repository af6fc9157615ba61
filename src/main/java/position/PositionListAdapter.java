/*
 * Lists the items that ProductManager returns for one query type and status, and reports taps on a
 * row to an AccountSelectListener. The constructor and refresh fill positionList the same way and
 * then call notifyDataChanged. bindItem stores each row's position in its view tag. PositionHolder
 * reads that tag back on a tap and looks up the row's data through getItem.
 */
package position;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.BaseRecyclerAdapter;

import click.ClickGuard;

import hyh.ph.bn.R;

import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import ui.listener.AccountSelectListener;

import java.util.ArrayList;
import java.util.List;

public class PositionListAdapter extends BaseRecyclerAdapter {
    public String placeholder = PairDecoder.decodePair("", "");
    public int queryType;
    public int queryStatus;
    public AccountSelectListener itemClickListener;
    /**
     * Created once in the constructor and then refilled in place, so getItemCount and getItem
     * always read from the same queue.
     */
    public MediaQueue positionList;

    public PositionListAdapter(Context context, RecyclerView mRecycleView, final int queryType, final int queryStatus, AccountSelectListener cb) {
        super(context, mRecycleView);
        this.queryType = queryType;
        this.queryStatus = queryStatus;
        this.itemClickListener = cb;

        positionList = new MediaQueue();
        // Loads the first result in the constructor, so the list has rows before refresh is ever
        // called.
        positionList.merge(ProductManager.getInstance().findMainItemsByPair(queryType, queryStatus));
        notifyDataChanged();
    }

    @Override
    public void refresh() {
        // Clears the old rows first, so after the merge the queue holds only what the current
        // query returned.
        positionList.reset();
        positionList.merge(ProductManager.getInstance().findMainItemsByPair(queryType, queryStatus));
        notifyDataChanged();
    }

    @Override
    public int getItemCount() {
        return positionList != null ? positionList.size() : 0;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ParamMap item = getItem(position);
        PositionHolder poH = (PositionHolder) holder;
        // The tag lets the click handler map the tapped view back to this row without asking
        // RecyclerView for it.
        poH.itemView.setTag(position);

        if (item != null) {

            // Sets a decoded prefix followed by an integer field of the item.
            poH.orderIdView.setText(PairDecoder.decodePair("", "") + item.getInt(PairDecoder.decodePair("", "")));
            poH.nameView.setText(ProductManager.getInstance().getDisplayName(item));

        }
    }

    @Override
    public void bindPayload(RecyclerView.ViewHolder holder, List payloads) {
        ParamMap data = (ParamMap) payloads.get(0);
        PositionHolder poH = (PositionHolder) holder;
    }

    public ParamMap getItem(int pos) {
        // Returns null for a negative position, for one at or past the end (for example 5 in a
        // five-row list), or for an empty slot; both callers check for null.
        if (pos >= 0 && pos < positionList.size() && positionList != null && positionList.getItem(pos) != null) {
            return positionList.getItem(pos);
        } else return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_position_id_list;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, final int viewType) {
        return new PositionHolder(view);
    }

    @Override
    public void onItemChanged(int id) {
        super.onItemChanged(id);
    }

    @Override
    public void onItemsChanged(ArrayList<Integer> itemIds) {
        super.onItemsChanged(itemIds);
    }

    public class PositionHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView orderIdView;
        public View contentView;

        public PositionHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.pro_name_view);
            orderIdView = itemView.findViewById(R.id.trade_order_id);

            contentView = itemView.findViewById(R.id.rl_content);
            // Only the content area is clickable; a tap on it runs onItemClick.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick();
                }
            });
        }

        // The adapter position is stored in the item view's tag when binding
        public void onItemClick() {
            // Rapid repeat taps return early, so the listener is not called twice in a row.
            if (ClickGuard.isFastClick()) return;

            int tag = (int) this.itemView.getTag();
            ParamMap data = getItem(tag);
            // A null listener or a row that is no longer present turns the tap into a no-op.
            if (data != null && PositionListAdapter.this.itemClickListener != null) {
                PositionListAdapter.this.itemClickListener.onAccountSelected(tag, data);
            }
        }
    }

}
