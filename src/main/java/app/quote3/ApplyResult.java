/*
 * Installs a list built by DataLoader into its adapter on the handler's thread. It then refreshes
 * the rows unless a payload bind is running, and switches between the content container and the
 * empty view by the new item count.
 */
package app.quote3;

import android.view.View;

import app.queue.MediaQueue;

public class ApplyResult implements Runnable {
    public final DataLoader loader;
    public final MediaQueue list;

    public ApplyResult(DataLoader loader, MediaQueue list) {
        this.loader = loader;
        this.list = list;
    }

    @Override
    public void run() {
        loader.adapter.quoteList = list;
        if (!loader.adapter.isPartialBinding) {
            // notifyDirectly picks a full notifyDataSetChanged; otherwise refreshAdapter rebinds
            // attached rows in place and notifies the rest.
            if (loader.notifyDirectly) {
                loader.adapter.notifyDataSetChanged();
            } else {
                QuoteAdapter.refreshAdapter(loader.adapter);
            }
        }
        // Swap between the list container and the empty view depending on the item count
        if (loader.contentContainer != null) {
            // Visibility changes only from the opposite state: with 0 items a VISIBLE container is
            // hidden, and with items a GONE one is shown. An INVISIBLE container is left as it is.
            if (loader.adapter.getItemCount() < 1) {
                if (loader.contentContainer.getVisibility() == View.VISIBLE) {
                    loader.contentContainer.setVisibility(View.GONE);
                    loader.emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                if (loader.contentContainer.getVisibility() == View.GONE) {
                    loader.contentContainer.setVisibility(View.VISIBLE);
                    loader.emptyView.setVisibility(View.GONE);
                }
            }
        }
    }
}
