/*
 * Fragment for order positions that reads a position from its arguments in onCreate, then in
 * initData installs a TradeOrderAdapter and picks which empty state to show based on the account
 * type. Guest accounts hide the list and show the title view. Demo accounts use empty state 4.
 * Other accounts use the stored position unless it is -1.
 */
package app.order7;

import android.os.Bundle;
import android.view.View;

import com.base.common.GTConfig;

import app.MainApplication;
import app.crypto.PairDecoder;

import hyh.ph.bn.R;

import position.TradeOrderAdapter;

public class OrderPositionFragment extends ui.position.OrderPositionFragment {
    public int position = 0;

    public static OrderPositionFragment newInstance(int position) {
        OrderPositionFragment fragment = new OrderPositionFragment();
        Bundle bundle = new Bundle();
        // newInstance and onCreate build the same key, which is what lets the position survive
        // through the arguments bundle.
        bundle.putInt(PairDecoder.decodePair("", ""), position);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void initData() {
        currentKey = PairDecoder.decodePair("", "");
        adapter = new TradeOrderAdapter(getActivity(), recyclerView);
        recyclerView.setAdapter((TradeOrderAdapter)adapter);

        // Posted through the RecyclerView with a 1 ms delay, so the account check runs after
        // initData has returned.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                    showEmptyState(0);
                    recyclerView.setVisibility(View.GONE);

                    titleView.setVisibility(View.VISIBLE);

                    // Any running animation view is hidden so it does not show over the guest
                    // title.
                    if (animView != null && animView.getVisibility() == View.VISIBLE) {
                        animView.setVisibility(View.GONE);
                    }
                } else {
                    if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                        showEmptyState(4);
                    } else if (position != -1) {
                        showEmptyState(position);
                    }

                    updateEmptyView();
                }
            }
        }, 1);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            position = getArguments().getInt(PairDecoder.decodePair("", ""));
    }

    @Override
    public void initContent() {
        titleView.setText(MainApplication.getAppString(R.string.order_position_no_date));
    }
}
