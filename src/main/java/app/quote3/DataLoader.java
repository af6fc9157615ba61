/*
 * Runs on a pool thread to load the rows for the adapter's list type and put them in display
 * order. It then posts an ApplyResult to the handler, so quoteList is replaced only on that
 * handler's thread. The raw query result is kept in quoteSource and merged into a new MediaQueue,
 * and that new queue is the one reordered.
 */
package app.quote3;

import android.os.Handler;
import android.view.View;

import app.crypto.PairDecoder;

import app.product.ProductManager;

import app.queue.MediaQueue;

import thus.advertising.elite.demonstrate.FiftyUniversal;

public class DataLoader implements Runnable {
    public final QuoteAdapter adapter;
    public final int sortType;
    public final Handler handler;
    public final boolean notifyDirectly;
    public final FiftyUniversal contentContainer;
    public final View emptyView;

    public DataLoader(QuoteAdapter adapter, int sortType, Handler handler, boolean notifyDirectly, FiftyUniversal contentContainer, View emptyView) {
        this.adapter = adapter;
        this.sortType = sortType;
        this.handler = handler;
        this.notifyDirectly = notifyDirectly;
        this.contentContainer = contentContainer;
        this.emptyView = emptyView;
    }

    @Override
    public void run() {
        adapter.quoteSource = ProductManager.getInstance().queryItemsByKey(adapter.listType);
        MediaQueue list = new MediaQueue();
        list.merge(adapter.quoteSource);
        // The decoded list type is partitioned by flag into a returned queue; every other type is
        // sorted in place by sortType.
        if (adapter.listType.equals(PairDecoder.decodePair("", ""))) {
            list = ProductManager.getInstance().partitionByFlag(list);
        } else {
            ProductManager.getInstance().sortByMode(list, sortType);
        }
        handler.post(new ApplyResult(this, list));
    }
}
