/*
 * Shows the quote list for one category in a QuoteRecyclerView, with an empty view and a tappable
 * price-percent header used for sorting. newInstance puts the category and a load-at-start flag
 * into the arguments, and onCreate reads them back. initView then sets up the headers, and
 * initData creates the QuoteAdapter and hides the list. All loads go through adapter.loadDataAsync
 * with the current sort mode. They are triggered on becoming visible, on reload, on header taps
 * and, if the flag is set, at start. Live quote updates and plain refreshes are skipped while the
 * list is scrolling or being touched.
 */
package app.quote;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.common.GTConfig;

import app.base.BaseFragment;
import click.ClickGuard;
import app.crypto.PairDecoder;
import app.MainApplication;
import app.params.ParamMap;
import app.product.ProductManager;
import app.quote3.QuoteAdapter;
import widget.QuoteLayoutManager;
import widget.QuoteRecyclerView;
import sdk.bridge.SdkBridge;

import hyh.ph.bn.R;

public class QuoteAddFragment extends BaseFragment {

    public QuoteRecyclerView productList;
    /**
     * Replaced from the arguments in onCreate. One particular value turns sorting off, checked in
     * both initView and onSortClick.
     */
    public String symbol = PairDecoder.decodePair("", "");
    public QuoteAdapter adapter;
    public View emptyView;
    public TextView percentView;
    public TextView nameView;
    /**
     * sort is the mode passed to loadDataAsync, stepped 0, 2, 1 by onSortClick. sort2 makes
     * initData load straight away.
     */
    public int sort = 0;
    public boolean sort2 = false;

    /**
     * The argument keys written here must match the ones onCreate reads.
     */
    public static QuoteAddFragment newInstance(String classify, boolean sort2) {
        QuoteAddFragment myFragment = new QuoteAddFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PairDecoder.decodePair("", ""), classify);
        bundle.putBoolean(PairDecoder.decodePair("", ""), sort2);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    public void initView() {
        productList = rootView.findViewById(R.id.lv_product_list);
        percentView = rootView.findViewById(R.id.percent_view);
        emptyView = rootView.findViewById(R.id.empty_title);
        nameView = rootView.findViewById(R.id.tv_fg_quote_self_name);
        rootView.findViewById(R.id.percent_view).setOnClickListener(v -> {
           onSortClick(v);
        });
        QuoteLayoutManager linearLayoutManager = new QuoteLayoutManager(getActivity());
        productList.setLayoutManager(linearLayoutManager);
            // Guest accounts see the product title in the header, and every other account type
            // sees the name title.
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
            nameView.setText(MainApplication.getAppString(R.string.quote_title_product));
            } else {
               nameView.setText(MainApplication.getAppString(R.string.quote_title_name));
            }

           // For the value that turns sorting off, the header shows the empty sort icon, matching
           // onSortClick ignoring taps. Other categories start with the neutral icon, which
           // matches sort 0.
           if (symbol.equals(PairDecoder.decodePair("", ""))) {
           percentView.setText(MainApplication.getAppString(R.string.quote_title_newprice_precent));
            percentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.a_quote_sortstay_empty, 0);
            } else {
            percentView.setText(MainApplication.getAppString(R.string.quote_title_newprice_precent));
            percentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.theme_quote_sortstay, 0);
           }
    }

    @Override
    public void initData() {
        adapter = new QuoteAdapter(productList, symbol, getActivity());
        productList.setAdapter(adapter);
        // The list starts hidden; refreshQuotes passes it and the empty view to the adapter's
        // loader.
        productList.setVisibility(View.GONE);
        // With sort2 false, the first load waits for setUserVisibleHint or onReload.
        if (sort2) {
            refreshQuotes();
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        refreshQuotes();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_quote_add_new;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            symbol = getArguments().getString(PairDecoder.decodePair("", ""));
            sort2 = getArguments().getBoolean(PairDecoder.decodePair("", ""));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call's return value is ignored and rootView is returned instead, so the base
        // call has to have set rootView.
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    public void onSortClick(View view) {
        // Repeated quick taps are dropped, so the sort mode advances one step per deliberate tap.
        if (ClickGuard.isFastClick()) {
            return;
        }

        if (symbol.equals(PairDecoder.decodePair("", "")))
        {
            return;
        }
        // With no rows, taps leave both the sort mode and the icon unchanged.
        if (adapter != null && adapter.getItemCount() >= 1) {
            // cycle: unsorted -> descending -> ascending -> unsorted
            if (sort == 0) {
                sort = 2;
                percentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.theme_quote_sortdown, 0);
            } else if (sort == 2) {
                sort = 1;
                percentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.theme_quote_sortup, 0);
            } else if (sort == 1) {
                sort = 0;
                percentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.theme_quote_sortstay, 0);
            }
            if (adapter != null) {
                // new Handler() binds to the calling thread's Looper, which is the main thread for
                // a click.
                Handler handler = new Handler();
                // Passes true with no list or empty view, unlike the plain refresh in
                // refreshQuotes.
                adapter.loadDataAsync(sort, true, handler, null, null);
            }
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before the views or adapter exist; refreshQuotes returns early in that
        // case.
        if (isVisibleToUser) {
            refreshQuotes();
        }
    }

    public void onQuoteUpdate(ParamMap param) {
        // Ticks that arrive during a scroll or touch are dropped, not queued, so only later ticks
        // update the visible rows.
        if (productList == null || productList.scrolling || productList.touching)
        {
            return;
        }
        if (adapter != null) {
            adapter.refreshVisibleItem(param);
        }
    }

    public void refreshQuotes() {
        // Guards against calls before initView and initData have set these fields.
        if (adapter == null || emptyView == null) {
            return;
        }
        if (productList == null || productList.scrolling || productList.touching) {
            return;
        }

        Handler handler = new Handler();
        adapter.loadDataAsync(sort, false, handler, productList, emptyView);
    }

    @Override
    public void onRetry() {
        // Resubmits the product ids collected for this category's symbol through SdkBridge.
        SdkBridge.getInstance().submitSelection(app.product.ProductManager.getInstance().collectIdsByKey(symbol));
    }
}
