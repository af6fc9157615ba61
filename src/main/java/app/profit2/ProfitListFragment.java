/*
 * Profit list page built on OrderPositionFragment, which provides the list, titleView and
 * empty-view handling used here. This class supplies its own key, adapter, divider and title text.
 * initData sets currentKey and attaches ProfitListAdapter to the inherited recyclerView.
 * initListener keeps the base listeners and adds a bus subscription that refreshes the empty view.
 */
package app.profit2;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.MainApplication;
import app.crypto.PairDecoder;
import bus.RxBus;
import ui.position.OrderPositionFragment;
import ui.profit.ProfitListAdapter;

import hyh.ph.bn.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ProfitListFragment extends OrderPositionFragment {

    public static ProfitListFragment newInstance() {
        ProfitListFragment fragment = new ProfitListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void initData() {
        currentKey = PairDecoder.decodePair("", "");
        // The adapter is given the list view itself as well as the activity.
        adapter = new ProfitListAdapter(getActivity(), recyclerView);

        // A vertical divider drawn with custom_divider_zone separates the rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.custom_divider_zone));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        // Base listeners are registered first, and this subscription is added on top of them.
        super.initListener();

        // The empty view is recomputed only while this page is visible to the user; exceptions are
        // printed and otherwise ignored.
        Disposable d = RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        try {
                            if (isVisibleToUser()){
                                updateEmptyView();
                            }
                        }catch (Exception exception){
                            exception.printStackTrace();
                        }
                    }
                });
        addDisposable(d);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void initContent() {
        // Sets the inherited titleView to the profit no-data string.
        titleView.setText(MainApplication.getAppString(R.string.order_profit_no_date));
    }
}
