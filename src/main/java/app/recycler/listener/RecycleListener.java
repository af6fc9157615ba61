/*
 * Callback told about a RecyclerView holder whose view is being recycled.
 */
package app.recycler.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface RecycleListener {
    void onViewRecycled(RecyclerView.ViewHolder holder);
}
