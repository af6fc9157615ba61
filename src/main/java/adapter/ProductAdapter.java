/*
 * Backs a RecyclerView list of ParamMap entries held in a MediaQueue that is loaded from
 * ProductManager's recent items. The user can reorder the entries, pin one to the top, check them
 * and remove them. Each entry carries a boolean flag under a decoded key, and that flag drives the
 * checkbox image, countSelected, selectAll and removeSelected. Drag reordering arrives through the
 * ReorderListener callbacks, while a press on a row's edit handle hands the holder to the
 * RecycleListener. Moves and pin-to-top save the order through saveOrder, and each checkbox toggle
 * reports the current checked count to the SelectionCallback.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import examination.male.matter.language.ObserverShrug;

import hyh.ph.bn.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import account.NetworkUtils;
import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import app.recycler.listener.RecycleListener;
import app.trade.property.ReorderListener;
import injury.transform.instrument.mass.BaseActivity;

public class ProductAdapter extends RecyclerView.Adapter implements ReorderListener {

    public LayoutInflater inflater = null;
    /**
     * Collects the int read from each entry that removeSelected drops; nothing in this class
     * clears it.
     */
    public List<Integer> removedIds = new ArrayList<Integer>();
    public MediaQueue items;
    /**
     * Maps each list index present at construction to FALSE; initCheckedStates is its only writer
     * and nothing here reads it.
     */
    public HashMap<Integer, Boolean> checkedStates;
    public final RecycleListener touchCallback;
    /**
     * setListener must be called before any checkbox is tapped, because onCheckToggled calls this
     * without a null check.
     */
    public SelectionCallback listener;
    public BaseActivity activity;
    
    public interface SelectionCallback {
        void onSelectionChanged(int num);
    }


    public ProductAdapter(Activity activity, RecycleListener callback) {
        this.activity = (BaseActivity) activity;
        this.inflater = activity.getLayoutInflater();
        this.touchCallback = callback;
        checkedStates = new HashMap<>();
        items = new MediaQueue();
        // The entries are loaded before initCheckedStates runs, so its loop covers them all and
        // every flag starts as FALSE.
        items.merge(ProductManager.getInstance().getRecentItems());
        initCheckedStates();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        // Moves by adjacent swaps so the entries in between shift by one: moving from 1 to 3 swaps
        // (1,2) and then (2,3), leaving the old entry 1 at index 3 and the old 2 and 3 at indices
        // 1 and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items.getItems(), i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items.getItems(), i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        // Saves the new order after every move callback of a drag, through
        // ProductManager.setOrderedIds.
        saveOrder(false);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Out-of-range positions are ignored instead of throwing.
        if (position < 0 || position >= items.size()) return;
        items.removeAt(position);
        notifyItemRemoved(position);
        // Rebinds every row after the removed one because their positions shifted: removing index
        // 1 of 5 leaves 4 entries and rebinds the range (1, 3).
        notifyItemRangeChanged(position, items.size() - position);
    }
    
    public void removeSelected(){
        if(items == null || items.size() <= 0) return;
        // Removes through the iterator so entries can be dropped mid-loop without a
        // ConcurrentModificationException; null entries are skipped.
        Iterator<ParamMap> it =items.getItems().iterator();
        while(it.hasNext()){
            ParamMap item = it.next();
            if(item!=null && item.getBoolean(PairDecoder.decodePair("", ""))){
                removedIds.add(item.getInt(PairDecoder.decodePair("", "")));
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    public int countSelected() {
        int count = 0;
        if(items == null || items.size() <= 0) return count;
        int size = items.size();
        // Counts the entries whose flag is true; onCheckToggled calls this after each toggle to
        // report the total.
        for(int i = 0; i < size; i++){
            ParamMap item = getItem(i);
            if(item.getBoolean(PairDecoder.decodePair("", ""))){
                count++;
            }
        }
        return count;
    }

    public void removeItem(ParamMap item){
        // Clears the given entry's flag, appends it to the end of the queue and redraws the whole
        // list.
        item.putBoolean(PairDecoder.decodePair("", ""), Boolean.FALSE);
        items.add(item);
        notifyDataSetChanged();
    }

    public ParamMap getItem(int index){
        // Returns null for a negative or too-large index instead of throwing, so onBindViewHolder
        // checks the result for null.
        if(items != null && index >=0 && index < items.size()){
            return items.getItem(index);
        }
        return null;
    }

    public final void initCheckedStates(){
        if(items == null || items.size() <= 0) return;
        int size = items.size();
        for (int i =0; i < size; i++){
            items.getItem(i).putBoolean(PairDecoder.decodePair("", ""), Boolean.FALSE);
            checkedStates.put(i, Boolean.FALSE);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.optional_item_layout, parent, false);
        return new ProductViewHolder(view);
    }

    public void reload(){
        // Replaces the contents with ProductManager's current recent items and redraws everything.
        items.reset();
        items.merge(ProductManager.getInstance().getRecentItems());
        notifyDataSetChanged();
    }

    public void removeById(int ccid){
        // Linear search on the int read from each entry. Only the first match is removed, and the
        // break ends the loop before the shifted indices can matter.
        for(int i = 0; i < getItemCount(); i++){
            ParamMap pm = getItem(i);
            if(pm != null){
                int infoid = pm.getInt(PairDecoder.decodePair("", ""));
                if(infoid == ccid){
                    onItemDismiss(i);
                    break;
                }
            }
        }
    }

    public void selectAll(boolean checked){
        int size = items.size();
        // Sets every entry's flag to the same value and redraws once at the end.
        for(int i = 0; i < size; i++){
            items.getItem(i).putBoolean(PairDecoder.decodePair("", ""), checked);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ProductViewHolder viewHolder = (ProductViewHolder) holder;
        ParamMap item = getItem(position);
        if(item != null){
            String nickname = ProductManager.getInstance().getDisplayName(item);
            // The tag, name and sub-name are set only when both the entry and its display name
            // exist; onCheckToggled later reads the entry back from this tag.
            if(nickname != null){
                viewHolder.itemView.setTag(item);
                viewHolder.nameView.setText(nickname);
                viewHolder.subNameView.setText(item.getString(PairDecoder.decodePair("", "")));
            }
        }
        viewHolder.editView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // With no network the touch is ignored; returning false on every path leaves the
                // event for other handlers.
                if (!NetworkUtils.checkNetworkOrShowTip()) {
                    return false;
                }
                int action = MotionEventCompat.getActionMasked(ev);
                // Only the first finger-down passes this holder to touchCallback.onViewRecycled.
                if (action == MotionEvent.ACTION_DOWN) {
                    touchCallback.onViewRecycled(viewHolder);
                }
                return false;
            }
        });
        viewHolder.toTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.checkNetworkOrShowTip()) {
                    return;
                }
                int from = viewHolder.getAdapterPosition();
                // NO_POSITION means the holder has no current adapter position, so there is
                // nothing to move.
                if (from == RecyclerView.NO_POSITION) return;
                // Pins the tapped entry to index 0, shifting the entries before it down by one,
                // then saves the order and redraws the full list.
                ParamMap msgMap = items.getItems().remove(from);
                items.insertAt(0, msgMap);
                saveOrder(false);
                notifyDataSetChanged();
            }
        });

        if(item != null){
            // The checkbox image follows the entry's flag each time the row is bound, so a toggle
            // shows after notifyDataSetChanged.
            if(item.getBoolean(PairDecoder.decodePair("", ""))){
                viewHolder.checkBox.setImageResource(R.mipmap.theme_choose);
            }else{
                viewHolder.checkBox.setImageResource(R.mipmap.kg_unchoose);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an entry's id changes whenever it moves.
        return position;
    }

    public void saveOrder(boolean isAllSaved) {
        // Every call in this class passes false for isAllSaved.
        ProductManager.getInstance().setOrderedIds(items, isAllSaved);
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView subNameView;
        public TextView statesView;
        public ImageView editView;
        public ImageView toTopView;
        public ObserverShrug checkBox;

        public ProductViewHolder(View view) {
            super(view);
            checkBox = (ObserverShrug) view.findViewById(R.id.checkbox);
            nameView = (TextView) view.findViewById(R.id.product_name);
            subNameView = (TextView) view.findViewById(R.id.product_sub_name);
            statesView = (TextView) view.findViewById(R.id.product_states);
            editView = (ImageView) view.findViewById(R.id.editsort);
            toTopView = (ImageView) view.findViewById(R.id.to_top);
            // The click listener is set once per holder. It reads the bound entry from the
            // itemView tag at click time, so it stays correct after the holder is rebound to
            // another row.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCheckToggled();
                }
            });
        }

        public void onCheckToggled(){
            // Reads the entry stored by onBindViewHolder, flips its flag, reports the new checked
            // count and redraws the list.
            ParamMap item = (ParamMap)itemView.getTag();
            if(item.getBoolean(PairDecoder.decodePair("", ""))){
                item.putBoolean(PairDecoder.decodePair("", ""), Boolean.FALSE);
                listener.onSelectionChanged(countSelected());
            }else{
                item.putBoolean(PairDecoder.decodePair("", ""), Boolean.TRUE);
                listener.onSelectionChanged(countSelected());
            }
            notifyDataSetChanged();
        }

    };
    
    public void setListener(SelectionCallback listener) {
        this.listener = listener;
    }
}
