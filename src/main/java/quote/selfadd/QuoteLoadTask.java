/*
 * Reloads the adapter's rows for its market type off the UI thread, then posts a reordered copy to
 * the handler's thread as a QuoteUiUpdate. The raw query result is written straight into the
 * adapter's loadedList, but quoteList is only replaced later on the handler thread. The position
 * field carries the sort mode.
 */
package quote.selfadd;

import android.os.Handler;
import android.view.View;

import app.crypto.PairDecoder;
import app.product.ProductManager;
import app.queue.MediaQueue;

import thus.advertising.elite.demonstrate.FiftyUniversal;

public class QuoteLoadTask implements Runnable {
    public final SelfAddQuoteAdapter adapter;
    public final int position;
    public final Handler handler;
    public final boolean notifyOnly;
    public final FiftyUniversal universal;
    public final View view;

    public QuoteLoadTask(SelfAddQuoteAdapter adapter, int position, Handler handler, boolean notifyOnly,
                         FiftyUniversal symptomTip, View parentView) {
        this.adapter = adapter;
        this.position = position;
        this.handler = handler;
        this.notifyOnly = notifyOnly;
        this.universal = symptomTip;
        this.view = parentView;
    }

    @Override
    public void run() {
        adapter.loadedList = ProductManager.getInstance().queryItemsByKey(adapter.marketType);



        MediaQueue tempList = new MediaQueue();
        tempList.merge(adapter.loadedList);
        // For the market type equal to this decoded constant, partitionByFlag returns a new queue
        // that replaces the copy; for every other type sortByMode is handed the copy with position
        // as the mode, and its return value is not kept.
        if (adapter.marketType.equals(PairDecoder.decodePair("", ""))) {
            tempList = ProductManager.getInstance().partitionByFlag(tempList);
        } else {
            ProductManager.getInstance().sortByMode(tempList, position);
        }

        handler.post(new QuoteUiUpdate(this, tempList));
    }
}
