/*
 * Shows an order list in a RecyclerView, using the views, disposable tracking and visibility check
 * inherited from OrderPositionFragment. initData sets the list key, the adapter and a custom
 * vertical divider. initListener adds a sticky bus subscription that refreshes the empty view on
 * the main thread. initContent sets the empty-state title text.
 */
package app.order2;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import hyh.ph.bn.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import app.MainApplication;
import app.order5.OrderListAdapter;
import bus.RxBus;
import app.crypto.PairDecoder;
import ui.position.OrderPositionFragment;

public class OrderListFragment extends OrderPositionFragment {

    /**
     * An empty bundle is attached so getArguments returns a Bundle rather than null.
     */
    public static OrderListFragment newInstance () {
        // 创建一个新的fragment实例
        OrderListFragment instance = new OrderListFragment ();

        // 设置参数值
        Bundle bundle = new Bundle ();
        instance.setArguments (bundle);

        return instance;
    }

    @Override
    public void initData() {
        // The key is set before the adapter is created and attached.
        currentKey = PairDecoder.decodePair ("", "");
        adapter = new OrderListAdapter (getActivity (), recyclerView);
        DividerItemDecoration divider = new DividerItemDecoration (activity, DividerItemDecoration.VERTICAL);
        divider.setDrawable (ContextCompat.getDrawable (activity, R.drawable.custom_divider_zone));
        recyclerView.addItemDecoration (divider);
        recyclerView.setAdapter (adapter);
        recyclerView.setVisibility (View.VISIBLE);
    }

    @Override
    public void initListener() {
        super.initListener ();

        // Sticky observation also delivers an event posted before this subscription exists;
        // addDisposable ties the subscription to the fragment's lifetime.
        addDisposable (RxBus.getInstance ().observeStickyEvent (PairDecoder.decodePair ("", ""), Bundle.class)
                .observeOn (AndroidSchedulers.mainThread ())
                .subscribe (new Consumer<Bundle> () {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        try {
                            // The empty view is refreshed only while the fragment is visible, and
                            // exceptions are printed rather than thrown, so one failure does not
                            // end the subscription.
                            if (isVisibleToUser ()) {
                                updateEmptyView ();
                            }
                        } catch (Exception e) {
                            e.printStackTrace ();
                        }
                    }

                }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        getArguments ();
    }

    @Override
    public void initContent() {
        // Sets the no-data text shown in the title view.
        titleView.setText (MainApplication.getAppString (R.string.order_deal_no_date));
    }

}
