/*
 * Configures ItemTouchHelper for dragging only: swipe is off, and long-press start is off, so a
 * drag begins only through an explicit ItemTouchHelper.startDrag call. Each accepted move is
 * reported to the adapter when it implements OnRangeChangedListener. CommunityHolder items are
 * told when a drag selects them and when their view is cleared afterwards.
 */
package ui.recycler.drag;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.chart.listener.OnRangeChangedListener;
import app.community.CommunityHolder;

/**
 * ItemTouch的拖动和交互实现
 */
public class ItemDragCallback extends ItemTouchHelper.Callback{
    /**
     * Grid and staggered-grid layouts may drag in all four directions, other layouts only up and
     * down; for example, a LinearLayoutManager gets UP|DOWN. swipeFlags stays 0, so no swipe
     * direction is ever enabled.
     */
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        //dragFlags是拖拽标志，网格布局上下左右拖拽，其他上下拖拽
        final int dragFlags;
        int swipeFlags = 0;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags,swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**
     * Left empty because swipe is disabled and no swipe flags are set.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction){
    }

    /**
     * Refuses a move between holders of different view types. Otherwise it returns true even when
     * the adapter is not a listener, and in that case no data is reordered.
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        if(source.getItemViewType() != target.getItemViewType()){
            return false;
        }
        //fromPos is item.position, toPos is target.position
        if(recyclerView.getAdapter() instanceof OnRangeChangedListener){
            ((OnRangeChangedListener) recyclerView.getAdapter())
                    .onRangeChanged(source.getAdapterPosition(),target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder,int actionState){
        // An idle state means the selection ended, and ItemTouchHelper then passes a null holder,
        // for which instanceof is false.
        if(actionState != ItemTouchHelper.ACTION_STATE_IDLE){
            if(viewHolder instanceof CommunityHolder){
                ((CommunityHolder)viewHolder).onSelected();
            }
        }
        super.onSelectedChanged(viewHolder,actionState);
    }

    /**
     * ItemTouchHelper calls this once the interaction and its animation have ended; the holder
     * resets through onClear before the base class restores the view.
     */
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if(viewHolder instanceof CommunityHolder){
            ((CommunityHolder)viewHolder).onClear();
        }
        super.clearView(recyclerView, viewHolder);
    }
}
