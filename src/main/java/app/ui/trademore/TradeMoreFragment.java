/*
 * Lists the menu entries from HomeMenuHelper in a vertical RecyclerView with dividers and opens a
 * history screen for the tapped entry. initView sets up the list. initData loads the entries and
 * builds a SystemListAdapter whose listener maps an entry's type string to a history mode number.
 * orderList is shared by the adapter and that listener, so the listener reads the same entry that
 * was tapped.
 */
package app.ui.trademore;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.ActivityManager;

import hyh.ph.bn.R;

import divider.DividerDecoration;

import app.MainApplication;
import app.base.BaseFragment;
import app.crypto.PairDecoder;
import app.home.menu.HomeMenuHelper;
import app.params.ParamMap;
import app.queue.MediaQueue;
import ui.listener.AccountSelectListener;
import app.ui.system.SystemListAdapter;

public class TradeMoreFragment extends BaseFragment {

    public HomeMenuHelper dataManager;

    public final String typeKey = PairDecoder.decodePair("", "");

    public SystemListAdapter adapter;

    public RecyclerView recyclerView;
    /**
     * Null until initData loads the menu.
     */
    public MediaQueue orderList = null;
    /**
     * The bundle is empty; this fragment takes no arguments.
     */
    public static TradeMoreFragment newInstance() {
        TradeMoreFragment toolFragment = new TradeMoreFragment();
        Bundle args = new Bundle();
        toolFragment.setArguments(args);
        return toolFragment;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new DividerDecoration(getActivity(), 1));
    }

    @Override
    public void initData() {
        dataManager = new HomeMenuHelper();
        // Each initData call builds a fresh helper and list, replacing what the previous call
        // left.
        orderList = dataManager.getJsonMenu();

        adapter = new SystemListAdapter(getActivity(), orderList, new AccountSelectListener() {
            @Override
            public void onAccountSelected(int selectIndex, ParamMap map) {
                String itemTitle = adapter.getItemTitleOrNull(selectIndex);
                // Entries with a null or empty title are ignored before the map is read.
                if (itemTitle == null || itemTitle.length() < 1) {
                    return;
                }
                ParamMap info = orderList.getItem(selectIndex);
                String type = info.getString(PairDecoder.decodePair("", ""));
                // The map is written before type is read again, so the chain below sees any change
                // this write makes.
                if (type.equals(PairDecoder.decodePair("", ""))) {
                    info.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.order_type_money_deal_title));
                }

                type = info.getString(PairDecoder.decodePair("", ""));

                // Matching types open the history screen with modes 1, 2, 3, 4, 8 or 9; any other
                // type does nothing.
                if (type.equals(PairDecoder.decodePair("", ""))) {
                    ActivityManager.toHistoryActivity(getActivity(), 1);
                } else if (type.equals(PairDecoder.decodePair("", ""))) {
                    ActivityManager.toHistoryActivity(getActivity(), 2);
                } else if (type.equals(PairDecoder.decodePair("", ""))) {
                    ActivityManager.toHistoryActivity(getActivity(), 3);
                } else if (type.equals(PairDecoder.decodePair("", ""))) {
                    ActivityManager.toHistoryActivity(getActivity(), 4);
                } else if (type.equals(PairDecoder.decodePair("", ""))) {
                    ActivityManager.toHistoryActivity(getActivity(), 8);
                } else if (type.equals(PairDecoder.decodePair("", ""))) {
                    ActivityManager.toHistoryActivity(getActivity(), 9);
                }
            }
        });

        // Attached here, so the list stays empty until initData runs.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_trade_more;
    }

}
