/*
 * Backs a RecyclerView list of rows loaded from ProductManager's summary for one order type and
 * status. Rows are ParamMap items held in a MediaQueue and refilled by reload. Product update
 * callbacks match rows by an integer field and request partial rebinds, passing the row as
 * payload, which bindHolderPayload hands to bindItem. bindItem writes the row's fields into a
 * PositionViewHolder and, when showModify is set, a status label and color chosen from an integer
 * state. setAllOrderValues rewrites every row in place.
 */
package trade.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.GTConfig;

import hyh.ph.bn.R;

import adapter.BaseRecyclerAdapter;
import app.MainApplication;
import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import timeutil.TimeFormatter;

import java.util.ArrayList;
import java.util.List;
import trade.pending.Tracer;

public class PositionOnKeyAdapter extends BaseRecyclerAdapter {

    public Context context;
    public MediaQueue positionList;
    /**
     * orderStatus and orderType are the filter passed to summarizeSelection, both on construction
     * and on every reload.
     */
    public int orderStatus;
    public int orderType;
    /**
     * When true, bindItem shows a status label and every row keeps its divider; when false, the
     * status is hidden and the last row loses its divider.
     */
    public boolean showModify;
    public String placeholder = PairDecoder.decodePair("", "");

    public PositionOnKeyAdapter(Context context,RecyclerView recyclerView, int orderType, int orderStatus,boolean showModify ) {
        super(context,recyclerView);
        this.orderType = orderType;
        this.orderStatus = orderStatus;
        this.showModify = showModify;
        positionList = new MediaQueue();
        this.context = context;
        positionList.merge(ProductManager.getInstance().summarizeSelection(orderType, orderStatus));
        notifyDataChanged();
    }

    @Override
    public void reload() {
        // Clears the current rows first, then refills them from a fresh summary using the same
        // type and status.
        positionList.reset();
        positionList.merge(ProductManager.getInstance().summarizeSelection(orderType, orderStatus));
        notifyDataChanged();
    }

    @Override
    public void onItemUpdated(int code) {
        super.onItemUpdated(code);
        // refreshPaused comes from the base adapter; while it is set, updates are ignored.
        if (!refreshPaused) {
            int count = positionList.size();
            for (int i = 0; i < count; i++) {
                // Stops at the first matching row, so only one row is refreshed per code, even if
                // several rows match. The row is passed as the payload that bindHolderPayload
                // reads.
                if (positionList.getItem(i).getInt(PairDecoder.decodePair("", "")) == code) {
                    notifyItemChanged(i, positionList.getItem(i));
                    return;
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_position_onkey_modify;
    }

    @Override
    public int getItemCount() {
        return positionList != null ? positionList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder makeViewHolder(View view, int viewType) {
        return new PositionViewHolder(view);
    }

    @Override
    public void onItemsUpdated(ArrayList<Integer> pdtIds) {
        super.onItemsUpdated(pdtIds);
        // A null or empty id list does nothing.
        if (!refreshPaused && pdtIds != null) {
            if (pdtIds.size() > 0) {
                int size = positionList.size();
                for (int i = 0; i < size; i++) {
                    for (int k = 0; k < pdtIds.size(); k++) {
                        // Unlike onItemUpdated, every row is checked against every id, so every
                        // match is notified. The cost is rows times ids, e.g. 20 rows and 3 ids
                        // give 60 comparisons, and a repeated id notifies the same row again.
                        if (positionList.getItem(i).getInt(PairDecoder.decodePair("", "")) == pdtIds.get(k)) {
                            notifyItemChanged(i, positionList.getItem(i));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        ParamMap data = getItem(position);
        PositionViewHolder positionHolder = (PositionViewHolder) holder;
        // The tag records the adapter position the view was last bound to.
        holder.itemView.setTag(position);
        if (data != null) {
            // Order id text is a decoded prefix followed by the row's integer field.
            positionHolder.orderIdView.setText(PairDecoder.decodePair("", "") + data.getInt(PairDecoder.decodePair("", "")));
            bindItem(positionHolder, data);

        }

        // The divider is hidden only on the last row, and only when showModify is false.
        if (!showModify && (position == getItemCount() - 1)) {
            positionHolder.dividerView.setVisibility(View.GONE);
        } else {
            positionHolder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindHolderPayload(RecyclerView.ViewHolder holder, List payload) {
       // Uses only the first payload, which the update callbacks set to the row's ParamMap. Only
       // bindItem's fields are rebound, so the order id, tag and divider keep what the last full
       // bind set.
       ParamMap  item= (ParamMap)payload.get(0);
        PositionViewHolder positionHolder = (PositionViewHolder) holder;
        if(item!=null){
            bindItem(positionHolder,item);
        }
    }

    /**
     * Returns null for an index outside 0..size-1 or for a null entry; bindHolder then skips the
     * data fields but still sets the divider.
     */
    public  ParamMap getItem(int i) {
        if( i>=0 &&i<positionList.size()){
            if(positionList!=null){
                if(positionList.getItem(i)!=null){
                    return positionList.getItem(i);
                }
            }
        }

        return null;
    }

    /**
     * Caches the row's views once per holder so binding does no lookups.
     */
    public class PositionViewHolder extends RecyclerView.ViewHolder {

        public TextView openPriceView;
        public TextView tradeNumView;
        public TextView orderIdView;
        public TextView statusView;
        public View contentView;
        public TextView orderNameView;
        public TextView orderTimeView;
        public View dividerView;

        public PositionViewHolder(View view) {
            super(view);
            openPriceView = view.findViewById(R.id.trade_open_price);
            orderIdView = view.findViewById(R.id.trade_order_id);
            contentView = view.findViewById(R.id.rl_content);
            statusView = view.findViewById(R.id.trade_status);
            tradeNumView = view.findViewById(R.id.tv_trade_num);
            dividerView = view.findViewById(R.id.divide);
            orderNameView = view.findViewById(R.id.trade_order_name);
            orderTimeView = view.findViewById(R.id.trade_order_time);

            // The bold typeface is applied only when config provides one, and only to these four
            // views; status and time keep the layout's font.
            if (GTConfig.instance().typefaceBold != null) {
                openPriceView.setTypeface(GTConfig.instance().typefaceBold);
                orderNameView.setTypeface(GTConfig.instance().typefaceBold);
                tradeNumView.setTypeface(GTConfig.instance().typefaceBold);
                orderIdView.setTypeface(GTConfig.instance().typefaceBold);
            }
        }
    }

    /**
     * Linear search that returns the first row whose decoded integer field equals temp, or null
     * when none does.
     */
    public ParamMap findItemByStatus(int temp) {
        for (ParamMap obj : positionList.getItems()) {
            if (temp == obj.getInt(PairDecoder.decodePair("", ""))) {
                return obj;
            }
        }
        return null;
    }

    public String getHeaderText() {
        // Falls back to an empty string when the list or its header is missing.
        if (positionList != null && positionList.header != null) {
            return positionList.header.getString(PairDecoder.decodePair("", ""));
        }
        return "";
    }

    /**
     * Synchronized on the adapter instance, so full binds and payload binds never write a holder
     * at the same time.
     */
    public final synchronized void bindItem(PositionViewHolder holder, ParamMap item) {
        Tracer.trace();
        holder.tradeNumView.setText(item.getString(PairDecoder.decodePair("", "")));
        holder.openPriceView.setText(item.getString(PairDecoder.decodePair("", "")));
        holder.orderNameView.setText(item.getString(PairDecoder.decodePair("", "")));
        // An integer field is formatted as month and day by TimeFormatter.
        holder.orderTimeView.setText(TimeFormatter.getInstance().formatMonthDay(item.getInt(PairDecoder.decodePair("", ""))));
        // States 0, 1 and 2 each pick a string and color. Any other value leaves the label and
        // color as the holder's previous binding set them.
        if (showModify) {
            if (item.getInt(PairDecoder.decodePair("", ""))==0) {
                holder.statusView.setText(MainApplication.getAppString(R.string.order_title_modify_status3));
                holder.statusView.setTextColor(context.getResources().getColor(R.color.color_c));
            } else if (item.getInt(PairDecoder.decodePair("", ""))==1) {
                holder.statusView.setText(MainApplication.getAppString(R.string.order_title_modify_status1));
                holder.statusView.setTextColor(context.getResources().getColor(R.color.color_chart_a));
            } else if (item.getInt(PairDecoder.decodePair("", ""))==2) {
                // State 2 inserts another string field of the row into its message.
                holder.statusView.setText(MainApplication.getAppString(R.string.order_title_modify_status2, "" + item.getString(PairDecoder.decodePair("", ""))));
                holder.statusView.setTextColor(context.getResources().getColor(R.color.color_chart_b));
            }
        } else {
            holder.statusView.setText(PairDecoder.decodePair("", ""));
            holder.statusView.setVisibility(View.GONE);
        }
    }

    public void setAllOrderValues(int status) {

        // Mutates each row in place, writing 2 into one integer field and status as text (e.g. 5
        // becomes "5") into a string field, then redraws the whole list.
        for (ParamMap item : positionList.getItems()) {
            item.putInt(PairDecoder.decodePair("", ""), 2);
            item.putString(PairDecoder.decodePair("", ""), status + "");
        }

        notifyDataChanged();
    }
}
