/*
 * Shows one category of quotes in a list and lets the user cycle its sort order. newInstance
 * stores a category code and a load flag as arguments. onCreate reads them back into quoteCode and
 * needsLoad, and initView then initData wire up the views and the adapter. Loads go through
 * SelfAddQuoteAdapter.loadQuotes in two ways: refreshQuotes, used on reload, on becoming visible
 * and at init, and onSortClick. refreshQuotes and updateQuote are skipped while the list is
 * refreshing or loading more. sortState is shared by both load paths, so a refresh keeps the order
 * the user last picked.
 */
package quote.addnew;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.MainApplication;
import app.base.BaseFragment;
import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.product.ProductManager;
import click.ClickGuard;

import com.base.common.GTConfig;

import hyh.ph.bn.R;

import quote.selfadd.SelfAddQuoteAdapter;

import sdk.bridge.SdkBridge;

import widget.QuoteLayoutManager;
import widget.QuoteRecyclerView;

public class AddNewQuoteFragment extends BaseFragment {
    public QuoteRecyclerView productList;
    public SelfAddQuoteAdapter adapter;
    /**
     * Replaced in onCreate from the arguments. While it still equals the value PairDecoder returns
     * for this pair, sorting is disabled and the sort button shows the empty icon.
     */
    public String quoteCode = PairDecoder.decodePair("", "");
    public TextView sortButton;
    public View emptyView;
    public TextView titleView;
    /**
     * Sort cycle state passed to loadQuotes: 0 shows the stay icon, 2 the down icon, 1 the up
     * icon.
     */
    public int sortState = 0;
    /**
     * Read from the arguments in onCreate; only decides whether initData starts a load at once.
     */
    public boolean needsLoad = false;

    public AddNewQuoteFragment() {
    }

    /**
     * The same decoded keys are used here and in onCreate, so the two must stay in step or the
     * category and flag are lost.
     */
    public static AddNewQuoteFragment newInstance(String category, boolean shouldLoad) {
        AddNewQuoteFragment newQuoteFragment = new AddNewQuoteFragment();
        Bundle args = new Bundle();
        args.putString(PairDecoder.decodePair("", ""), category);
        args.putBoolean(PairDecoder.decodePair("", ""), shouldLoad);
        newQuoteFragment.setArguments(args);
        return newQuoteFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_quote_add_new;
    }

    @Override
    public void initView() {
        productList = rootView.findViewById(R.id.lv_product_list);
        sortButton = rootView.findViewById(R.id.percent_view);
        emptyView = rootView.findViewById(R.id.empty_title);
        titleView = rootView.findViewById(R.id.tv_fg_quote_self_name);
        View sortView = rootView.findViewById(R.id.percent_view);
        sortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSortClick(v);
            }
        });

        //设置列表风格
        QuoteLayoutManager layoutManager = new QuoteLayoutManager(getActivity());
        productList.setLayoutManager(layoutManager);
        // Guest accounts get the product title string and all other account types get the name
        // title. The choice is made once, when the view is set up.
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
            titleView.setText(MainApplication.getAppString(R.string.quote_title_product));
        } else {
            titleView.setText(MainApplication.getAppString(R.string.quote_title_name));
        }
        // The text is the same in both branches; only the icon differs, marking whether sorting is
        // available for this code.
        if (quoteCode.equals(PairDecoder.decodePair("", ""))) {
            sortButton.setText(MainApplication.getAppString(R.string.quote_title_newprice_precent));
            sortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.a_quote_sortstay_empty, 0);
        } else {
            sortButton.setText(MainApplication.getAppString(R.string.quote_title_newprice_precent));
            sortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.theme_quote_sortstay, 0);
        }
    }

    @Override
    public void initData() {
        //设置Adapter
        adapter = new SelfAddQuoteAdapter(productList, quoteCode, getActivity());
        productList.setAdapter(adapter);
        // The list starts hidden. refreshQuotes hands the list and the empty view to the loader,
        // while sort clicks pass null for both.
        productList.setVisibility(View.GONE);
        //开始加载
        if (needsLoad) {
            refreshQuotes();
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        refreshQuotes();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Both values are overwritten only when arguments exist; otherwise the field defaults
            // stay.
            quoteCode = getArguments().getString(PairDecoder.decodePair("", ""));
            needsLoad = getArguments().getBoolean(PairDecoder.decodePair("", ""));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call's return value is discarded and the rootView field is returned instead;
        // initView reads its views from that same field.
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    public void onSortClick(View v) {
        // Ignored on a fast repeat click, when the code matches the decoded pair that disables
        // sorting, or when the adapter has no rows to sort.
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (quoteCode.equals(PairDecoder.decodePair("", ""))) {
            return;
        }
        if (adapter == null || adapter.getItemCount() < 1) {
            return;
        }
        // For example, three taps from 0 go 0 to 2 (down icon), 2 to 1 (up icon), then 1 back to 0
        // (stay icon).
        if (sortState == 0) {
            sortState = 2;
            sortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.theme_quote_sortdown, 0);
        } else if (sortState == 2) {
            sortState = 1;
            sortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.theme_quote_sortup, 0);
        } else if (sortState == 1) {
            sortState = 0;
            sortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.theme_quote_sortstay, 0);
        }
        if (adapter != null) {
            Handler handler = new Handler();
            // The true flag and the null list and empty view separate a sort reload from the
            // refreshQuotes path.
            adapter.loadQuotes(sortState, true, handler, null, null);
        }
    }

    /**
     * ViewPager切换时的监听器
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Reloads each time the page becomes visible to the user. Nothing happens when it is
            // hidden.
            refreshQuotes();
        }
    }

    public void updateQuote(ParamMap items) {
        // Live item updates are dropped while the list refreshes or loads more, so they do not
        // race a full load.
        if (productList == null || productList.isRefreshing) {
            return;
        }
        if (productList.isLoadingMore) {
            return;
        }
        if (adapter != null) {
            adapter.refreshItemView(items);
        }
    }

    public void refreshQuotes() {
        // Guards against calls before initView and initData have run (for example a visibility
        // change before the view exists) and against starting a second load during one in
        // progress.
        if (adapter == null || emptyView == null) {
            return;
        }
        if (productList == null || productList.isRefreshing) {
            return;
        }
        if (productList.isLoadingMore) {
            return;
        }
        Handler handler = new Handler();
        adapter.loadQuotes(sortState, false, handler, productList, emptyView);
    }

    @Override
    public void onRetry() {
        // On retry, the ids that ProductManager collects for this quote code are resubmitted
        // through the SDK bridge.
        SdkBridge.getInstance().submitSelection(ProductManager.getInstance().collectIdsByKey(quoteCode));
    }
}
