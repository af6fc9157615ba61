/*
 * Lists pending orders inside the OrderPositionFragment host. initData attaches a
 * PendingOrderAdapter to the inherited recyclerView. initListener adds two RxBus subscriptions,
 * observed on the main thread, to the inherited disposables. One event refreshes the empty view.
 * The other carries a Bundle whose integer drives an adapter update, but only while the fragment
 * is visible and the list is neither loading nor refreshing. initContent sets the empty-state
 * text.
 */
package app.order.pending;

import android.os.Bundle;
import android.view.View;

import hyh.ph.bn.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.logger.AppLogger;
import bus.RxBus;
import trade.pending.PendingOrderAdapter;
import ui.position.OrderPositionFragment;

public class PendingOrderFragment extends OrderPositionFragment {
    public String logTag = PairDecoder.decodePair("", "");

    public void initData() {
        this.currentKey = PairDecoder.decodePair("", "");
        this.adapter = new PendingOrderAdapter(this.getActivity(), this.recyclerView);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setVisibility(View.VISIBLE);
    }

    public void initListener() {
        // Calling super first keeps the listeners the base fragment registers.
        super.initListener();
        this.addDisposable(RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            public void accept(@NonNull Bundle bundle) {
                try {
                    // Events that arrive while the fragment is hidden are dropped, not deferred.
                    if (PendingOrderFragment.this.isVisibleToUser()) {
                        AppLogger.logInfo(PendingOrderFragment.this.logTag, PairDecoder.decodePair("", ""));
                        PendingOrderFragment.this.updateEmptyView();
                    }
                } catch (Exception e) {
                    // Catching inside accept keeps an exception from reaching the stream, so the
                    // subscription stays active for later events.
                    e.printStackTrace();
                }

            }
        }));
        this.addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            public void accept(@NonNull Bundle bundle) {
                try {
                    // Updates that arrive during a load or refresh, or before the recyclerView or
                    // adapter exist, are dropped rather than queued.
                    if (PendingOrderFragment.this.isVisibleToUser() && bundle != null && PendingOrderFragment.this.recyclerView != null && !PendingOrderFragment.this.recyclerView.loading && !PendingOrderFragment.this.recyclerView.refreshing && PendingOrderFragment.this.adapter != null) {
                        AppLogger.logInfo(PendingOrderFragment.this.logTag, PairDecoder.decodePair("", ""));
                        // Bundle.getInt returns 0 when the key is absent, so a bundle without it
                        // updates by sequence 0.
                        PendingOrderFragment.this.adapter.updateItemBySeqAll(bundle.getInt(PairDecoder.decodePair("", "")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }));
    }

    /**
     * 静态工厂方法，用于创建fragment
     **/
    public static PendingOrderFragment newInstance() {
        // The arguments bundle is empty, and onCreate reads no values from it.
        PendingOrderFragment fragment = new PendingOrderFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public PendingOrderFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getArguments();
    }

    @Override
    public void initContent() {
        // Sets the text that the empty-state view shows when there are no pending orders.
        this.titleView.setText(MainApplication.getAppString(R.string.order_pending_no_date));
    }
}
