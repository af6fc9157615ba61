/*
 * Shows an order-position list whose empty state depends on the account type and on an integer
 * passed in the fragment arguments. newInstance stores that integer in a Bundle under a key from
 * PairDecoder, and onCreate reads it back into initialPosition. initData, which needs recyclerView
 * already bound, installs a PositionListAdapter and then defers the empty-state choice to a posted
 * Runnable, so that choice sees the value read in onCreate.
 */
package app.order3;

import android.os.Bundle;
import android.view.View;

import adapter2.PositionListAdapter;

import app.MainApplication;
import app.crypto.PairDecoder;

import com.base.common.GTConfig;

import hyh.ph.bn.R;

import ui.position.OrderPositionFragment;

public class OrderFragment extends OrderPositionFragment {
    public static OrderFragment newInstance(int data) {
        final OrderFragment fragment = new OrderFragment();
        final Bundle args = new Bundle();
        args.putInt(PairDecoder.decodePair("", ""), data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        currentKey=PairDecoder.decodePair("","");
        adapter=new PositionListAdapter(getActivity(),recyclerView);
        recyclerView.setAdapter(adapter);
        // 直接处理空状态
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Guests get state 0 with the list hidden, the title shown and any visible
                // animation hidden. Demo accounts always get state 4. Other accounts use the
                // argument value unless it is -1, in which case only updateEmptyView runs.
                if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                    showEmptyState(0);
                    recyclerView.setVisibility(View.GONE);
                    titleView.setVisibility(View.VISIBLE);
                    if (null != animView && animView.getVisibility() == View.VISIBLE) {
                        animView.setVisibility(View.GONE);
                    }
                } else {
                    if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                        showEmptyState(4);
                    } else if (initialPosition != -1) {
                        showEmptyState(initialPosition);
                    }
                    updateEmptyView();
                }

            }
        }, 1);
    }

    /**
     * Stays 0 when no arguments were set, and getInt also yields 0 when the key is absent from the
     * Bundle.
     */
    public int initialPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            initialPosition = getArguments().getInt(PairDecoder.decodePair("", ""));

        }
    }

    @Override
    public void onDataLoaded() {
    }

    @Override
    public void initContent() {
        titleView.setText(MainApplication.getAppString(R.string.order_position_no_date));
    }
}
