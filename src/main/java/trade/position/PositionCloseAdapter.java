/*
 * Builds a RecyclerView list of positions from ProductManager's selection summary for the range
 * start/count, held in a MediaQueue that reload() clears and refills before rebuildItems(). Full
 * binds set the position-id label and the divider. refreshItem and refreshItems notify matching
 * rows with their ParamMap as payload, so bindPartialViewHolder redraws only the quantity, open
 * price, status and close price cells through bindItemView. setPositionStatus writes the same two
 * values into every entry and rebuilds the list. The status text and colour follow an integer
 * field of each entry with the values 0, 1 or 2, and the status cell is hidden when
 * showCloseStatus is false.
 */
package trade.position;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.GTConfig;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import adapter.BaseRecyclerAdapter;

import hyh.ph.bn.R;

import java.util.ArrayList;
import java.util.List;
import trade.pending.Tracer;

/**
 * Lists the positions of a one-key close together with their close status.
 */
public class PositionCloseAdapter extends BaseRecyclerAdapter {
    /**
     * Backing store for the rows; getItemCount, getItemAt and the refresh scans index into it, and
     * reload replaces its content.
     */
    public MediaQueue positionList;
    public Context context;
    public int start;
    public int count;
    /**
     * When false, the status cell is hidden and the last row drops its divider.
     */
    public boolean showCloseStatus;
    public String key = PairDecoder.decodePair("", "");

    public PositionCloseAdapter(Context context, RecyclerView recyclerView, int start, int count, boolean showCloseStatus) {
        super(context, recyclerView);
        this.start = start;
        this.count = count;
        this.showCloseStatus = showCloseStatus;
        this.positionList = new MediaQueue();
        this.context = context;
        // Filled before the first rebuild so the initial layout already has rows.
        positionList.merge(ProductManager.getInstance().summarizeSelection(start, count));
        rebuildItems();
    }

    @Override
    public void reload() {
        // Reset before merging so a reload does not append a second copy of the previous summary.
        positionList.reset();
        positionList.merge(ProductManager.getInstance().summarizeSelection(this.start, this.count));
        rebuildItems();
    }

    @Override
    public void refreshItem(int id) {
        super.refreshItem(id);
        // While the base class's busy flag is set, the base refresh still runs but no row
        // notification is sent.
        if (busy) return;
        int size = positionList.size();
        for (int i = 0; i < size; i++) {
            // Only the first row whose id field equals id is notified, because of the break; its
            // entry goes along as the payload that bindPartialViewHolder reads.
            if (positionList.getItem(i).getInt(PairDecoder.decodePair("", "")) == id) {
                notifyItemChanged(i, positionList.getItem(i));
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        if (positionList != null) {
            return positionList.size();
        }
        return 0;
    }

    @Override
    public void refreshItems(ArrayList<Integer> ids) {
        super.refreshItems(ids);
        if (busy) return;
        if (ids != null && ids.size() > 0) {
            int size = positionList.size();
            // Nested scan over rows times ids, so 20 rows and 3 ids make 60 comparisons; unlike
            // refreshItem, every matching row is notified, and a duplicated id notifies the same
            // row again.
            for (int i = 0; i < size; i++) {
                for (int j = 0; j < ids.size(); j++) {
                    if (positionList.getItem(i).getInt(PairDecoder.decodePair("", "")) == ids.get(j)) {
                        notifyItemChanged(i, positionList.getItem(i));
                    }
                }
            }
        }
    }


    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int id) {
        ParamMap entry = getItemAt(id);
        PositionCloseHolder h = (PositionCloseHolder) holder;
        // The tag records the adapter position bound to this view.
        h.itemView.setTag(id);
        if (entry != null) {
            h.orderIdView.setText(MainApplication.getAppString(R.string.order_title_position_id2) + PairDecoder.decodePair("", "") + entry.getInt(PairDecoder.decodePair("", "")));
            bindItemView(h, entry);
        }

        // With showCloseStatus false and 5 rows, only the row at position 4 hides its divider;
        // when status is shown, every row keeps it.
        if (!showCloseStatus && id == getItemCount() - 1) {
            h.dividerView.setVisibility(View.GONE);
        } else {
            h.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindPartialViewHolder(RecyclerView.ViewHolder holder, List payloads) {
        // Only the first payload is used; refreshItem and refreshItems pass the row's entry there.
        ParamMap entry = (ParamMap) payloads.get(0);
        PositionCloseHolder h = (PositionCloseHolder) holder;
        if (entry != null) {
            bindItemView(h, entry);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int id) {
        return new PositionCloseHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_item_position_onkey_close2;
    }

    public ParamMap getItemAt(int position) {
        // Out-of-range positions return null, and bindItem then leaves the row's text as it was.
        if (position >= 0 && position < positionList.size() && positionList != null && positionList.getItem(position) != null) {
            return positionList.getItem(position);
        }
        return null;
    }

    public String getFirstItemCode() {
        // Read from the queue's header entry; an empty string is returned when there is no header.
        if (positionList != null && positionList.header != null) {
            return positionList.header.getString(PairDecoder.decodePair("", ""));
        }
        return "";
    }

    public ParamMap findItemById(int id) {
        List<ParamMap> entries = positionList.getItems();
        for (ParamMap entry : entries) {
            // Linear search that returns the first entry with a matching id field, or null when
            // none matches.
            if (id == entry.getInt(PairDecoder.decodePair("", ""))) {
                return entry;
            }
        }
        return null;
    }

    public void setPositionStatus(int status) {
        List<ParamMap> entries = positionList.getItems();
        for (ParamMap entry : entries) {
            // Every entry receives the integer 2 and the status number as a string under two keys,
            // then the list is rebuilt.
            entry.putInt(PairDecoder.decodePair("", ""), 2);
            entry.putString(PairDecoder.decodePair("", ""), status + "");
        }
        rebuildItems();
    }

    /**
     * Synchronized on the adapter, so full and partial binds cannot run this body at the same
     * time.
     */
    public final synchronized void bindItemView(PositionCloseHolder h, ParamMap entry) {
        Tracer.trace();
        h.numView.setText(entry.getString(PairDecoder.decodePair("", "")));
        h.openPriceView.setText(entry.getString(PairDecoder.decodePair("", "")));
        if (showCloseStatus) {
            // 0 and 2 clear the close price, while 1 shows it. A value outside 0 to 2 leaves the
            // status views as they were last bound.
            if (entry.getInt(PairDecoder.decodePair("", "")) == 0) {
                h.statusView.setText(MainApplication.getAppString(R.string.order_title_close_status3));
                h.statusView.setTextColor(context.getResources().getColor(R.color.color_c));
                h.closePriceView.setText(PairDecoder.decodePair("", ""));
            } else if (entry.getInt(PairDecoder.decodePair("", "")) == 1) {
                h.statusView.setText(MainApplication.getAppString(R.string.order_title_close_status1));
                h.statusView.setTextColor(context.getResources().getColor(R.color.color_chart_a));
                h.closePriceView.setText(entry.getString(PairDecoder.decodePair("", "")));
            } else if (entry.getInt(PairDecoder.decodePair("", "")) == 2) {
                h.closePriceView.setText(PairDecoder.decodePair("", ""));
                h.statusView.setText(MainApplication.getAppString(R.string.order_title_close_status2, entry.getString(PairDecoder.decodePair("", "")) + ""));
                h.statusView.setTextColor(context.getResources().getColor(R.color.color_chart_b));
            }
        } else {
            h.closePriceView.setText(PairDecoder.decodePair("", ""));
            h.statusView.setText(PairDecoder.decodePair("", ""));
            h.statusView.setVisibility(View.GONE);
        }
    }


    public class PositionCloseHolder extends RecyclerView.ViewHolder {
        public TextView openPriceView, orderIdView, statusView, numView, closePriceView;
        public View contentView, dividerView;

        public PositionCloseHolder(View itemView) {
            super(itemView);
            openPriceView = itemView.findViewById(R.id.trade_open_price);
            orderIdView = itemView.findViewById(R.id.trade_order_id);
            contentView = itemView.findViewById(R.id.rl_content);
            statusView = itemView.findViewById(R.id.trade_status);
            numView = itemView.findViewById(R.id.tv_trade_num);
            dividerView = itemView.findViewById(R.id.divide);
            closePriceView = itemView.findViewById(R.id.trade_close_price);
            // The bold typeface is applied to four of the text views only when GTConfig provides
            // one; the status view keeps its layout font.
            if (GTConfig.instance().typefaceBold != null) {
                openPriceView.setTypeface(GTConfig.instance().typefaceBold);
                closePriceView.setTypeface(GTConfig.instance().typefaceBold);
                numView.setTypeface(GTConfig.instance().typefaceBold);
                orderIdView.setTypeface(GTConfig.instance().typefaceBold);
            }
        }
    }
}
