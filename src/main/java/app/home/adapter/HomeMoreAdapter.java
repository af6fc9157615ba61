/*
 * Shows two feature groups in one flat list, each group preceded by a blank spacer row, and maps
 * each flat position to its group list and index through getItemViewType, listOf and indexOf. The
 * editing flag is shared state: a long press turns it on and starts a drag through the
 * ItemTouchHelper, onRangeChanged swaps rows only while it is on, and a tap either moves the item
 * to the other group or, outside editing, reports it to the listener. setData copies both lists,
 * so moves and swaps never touch the caller's lists.
 */
package app.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.MainApplication;
import app.chart.listener.OnRangeChangedListener;
import app.community.CommunityHolder;
import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.quote.image.AssetBitmapLoader;

import hyh.ph.bn.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 更多功能页适配器：上方为首页显示的功能，下方为其余功能；编辑时点击在两者间移动，长按拖动排序
 */
public class HomeMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnRangeChangedListener {

    //0 上方分组头，1 上方功能，2 下方分组头，3 下方功能
    public static final int TYPE_TOP_HEAD = 0, TYPE_TOP = 1, TYPE_BOTTOM_HEAD = 2, TYPE_BOTTOM = 3;

    public Activity activity;
    public ItemTouchHelper itemTouchHelper;
    public List<ParamMap> topItems = new ArrayList<>();
    public List<ParamMap> bottomItems = new ArrayList<>();
    public boolean editing = false;
    public OnItemClickListener listener;

    public HomeMoreAdapter(Activity activity, ItemTouchHelper itemTouchHelper, List top, List bottom) {
        this.activity = activity;
        this.itemTouchHelper = itemTouchHelper;
        setData(top, bottom);
    }

    public void setData(List top, List bottom) {
        topItems = new ArrayList<ParamMap>(top);
        bottomItems = new ArrayList<ParamMap>(bottom);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 进入编辑，holder不为空时开始拖动它
     */
    public void startEdit(RecyclerView.ViewHolder holder) {
        editing = true;
        notifyDataSetChanged();
        if (holder != null) {
            itemTouchHelper.startDrag(holder);
        }
    }

    /**
     * 退出编辑
     */
    public void stopEdit(RecyclerView.ViewHolder holder) {
        editing = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 top and 2 bottom items: position 0 is the top spacer, 1 to 3 are top items, 4 is
        // the bottom spacer, and 5 and 6 are bottom items.
        if (position == 0) {
            return TYPE_TOP_HEAD;
        } else if (position <= topItems.size()) {
            return TYPE_TOP;
        } else if (position == topItems.size() + 1) {
            return TYPE_BOTTOM_HEAD;
        }
        return TYPE_BOTTOM;
    }

    @Override
    public int getItemCount() {
        // The two spacer rows account for the extra 2.
        return topItems.size() + bottomItems.size() + 2;
    }

    public List<ParamMap> listOf(int position) {
        // Spacer positions fall through to bottomItems, so listOf and indexOf are only meaningful
        // for item rows.
        return getItemViewType(position) == TYPE_TOP ? topItems : bottomItems;
    }

    public int indexOf(int position) {
        // Top rows skip the first spacer; bottom rows skip both spacers and the top items, e.g.
        // with 3 top items position 5 gives index 5 - 3 - 2 = 0.
        return getItemViewType(position) == TYPE_TOP ? position - 1 : position - topItems.size() - 2;
    }

    @Override
    public void onRangeChanged(int startIndex, int endIndex) {
        if (!editing) {
            return;
        }
        // Both indexes are applied to the list of startIndex's group, so the two positions are
        // taken to lie in the same group.
        Collections.swap(listOf(startIndex), indexOf(startIndex), indexOf(endIndex));
        notifyItemMoved(startIndex, endIndex);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOP_HEAD || viewType == TYPE_BOTTOM_HEAD) {
            View head = new View(activity);
            head.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (10 * activity.getResources().getDisplayMetrics().density)));
            // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(head) {
            };
        }
        return new MoreViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_home_my, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Spacer rows have nothing to bind.
        if (!(holder instanceof MoreViewHolder)) {
            return;
        }
        MoreViewHolder h = (MoreViewHolder) holder;
        ParamMap item = listOf(position).get(indexOf(position));
        h.titleView.setText(item.getString(PairDecoder.decode("", "")));
        h.iconView.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), item.getString(PairDecoder.decode("", ""))));
        // INVISIBLE hides the tip but keeps its space in the row.
        h.tipView.setVisibility(View.INVISIBLE);
    }

    public class MoreViewHolder extends RecyclerView.ViewHolder implements CommunityHolder {
        public TextView titleView;
        public ImageView iconView;
        public TextView tipView;

        public MoreViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv);
            iconView = itemView.findViewById(R.id.iv_img);
            tipView = itemView.findViewById(R.id.item_new_tips);
            View clickView = itemView.findViewById(R.id.rl_click);
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Skips taps that arrive while the row's position is pending after a data
                    // change.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ParamMap item = listOf(position).get(indexOf(position));
                    if (editing) {
                        //编辑时在上下两组间移动
                        if (getItemViewType() == TYPE_TOP) {
                            // The test uses this holder's view type from its last bind; remove
                            // drops the first equal entry, and add appends the item to the end of
                            // the other group.
                            topItems.remove(item);
                            bottomItems.add(item);
                        } else {
                            bottomItems.remove(item);
                            topItems.add(item);
                        }
                        // A full refresh, since both groups and the bottom spacer's position
                        // change.
                        notifyDataSetChanged();
                    } else if (listener != null) {
                        listener.onItemClick(v, item);
                    }
                }
            });
            clickView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Enters editing and starts dragging this row; returning true consumes the
                    // press, so no click follows.
                    startEdit(MoreViewHolder.this);
                    return true;
                }
            });
        }

        @Override
        public void onSelected() {
            // Dims the row while it is selected; onClear restores full opacity.
            itemView.setAlpha(0.6f);
        }

        @Override
        public void onClear() {
            itemView.setAlpha(1f);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ParamMap param);
    }
}
