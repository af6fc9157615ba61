/*
 * Applies a loaded quote list on the handler's thread: it installs the list as the adapter's
 * quoteList, redraws the rows unless a bind is running, and swaps which of two views is visible
 * depending on whether any rows remain.
 */
package quote.selfadd;

import android.view.View;

import app.queue.MediaQueue;

public class QuoteUiUpdate implements Runnable {
    public final QuoteLoadTask loadTask;
    public final MediaQueue quotes;

    public QuoteUiUpdate(QuoteLoadTask loadTask, MediaQueue quotes) {
        this.loadTask = loadTask;
        this.quotes = quotes;
    }

    @Override
    public void run() {
        loadTask.adapter.quoteList = quotes;

        // isBinding is true only inside the payload onBindViewHolder, and notifying from inside a
        // bind can make RecyclerView throw; the new list is still used by later binds.
        if (!loadTask.adapter.isBinding) {
            if (loadTask.notifyOnly) {
                loadTask.adapter.notifyDataSetChanged();
            } else {
                // Goes through refreshItems, which patches visible rows or falls back to a full
                // redraw.
                SelfAddQuoteAdapter.refreshAdapter(loadTask.adapter);
            }
        }
        if (loadTask.universal != null) {
            // Zero rows hides universal and shows the parent view, and any rows do the reverse;
            // each swap runs only from the opposite state, so repeated updates change nothing.
            if (loadTask.adapter.getItemCount() < 1) {
                if (loadTask.universal.getVisibility() == View.VISIBLE) {
                    loadTask.universal.setVisibility(View.GONE);
                    loadTask.view.setVisibility(View.VISIBLE);
                }
            } else {
                if (loadTask.universal.getVisibility() == View.GONE) {
                    loadTask.universal.setVisibility(View.VISIBLE);
                    loadTask.view.setVisibility(View.GONE);
                }
            }
        }
    }
}
