package app.quotealt;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.base.common.GTConfig;

import app.base.BaseFragment;
import app.crypto.PairDecoder;
import app.product.ProductManager;
import hyh.ph.bn.R;
import quote.list.ProductQuoteAdapter;
import sdk.bridge.SdkBridge;
import theme.ThemeColorManager;
import thus.advertising.elite.demonstrate.FiftyUniversal;
import verify.VerifyHelper;
import very.therapy.bill.industry.YoursTheir;

/**
 * The quotes of one type as the product list (the quote-type page's other tab): rows of ProductQuoteAdapter, sorted
 * by the chosen order, with the sub tabs of the quote zones.
 */
public class QuoteAltFragment extends BaseFragment {

    public FiftyUniversal productList;
    public ProductQuoteAdapter adapter;
    public LinearLayoutManager layoutManager;
    public LinearLayout emptyLayout;
    public YoursTheir quoteAnim;
    public TextView selfNameView;
    public View subTabLayout;
    public TextView tabView0;
    public TextView tabView1;
    public TextView tabView2;
    public String quoteType = "";
    public boolean autoSelect = false;

    public static QuoteAltFragment newInstance(String quoteType, boolean autoSelect) {
        QuoteAltFragment fragment = new QuoteAltFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PairDecoder.decodePair("", ""), quoteType);
        bundle.putBoolean(PairDecoder.decodePair("", ""), autoSelect);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            quoteType = getArguments().getString(PairDecoder.decodePair("", ""));
            autoSelect = getArguments().getBoolean(PairDecoder.decodePair("", ""));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_new_quote_self;
    }

    @Override
    public void initView() {
        productList = (FiftyUniversal) rootView.findViewById(R.id.lv_product_list);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
        quoteAnim = (YoursTheir) rootView.findViewById(R.id.quote_anim);
        selfNameView = (TextView) rootView.findViewById(R.id.tv_fg_quote_self_name);
        subTabLayout = rootView.findViewById(R.id.sub_tab_layout);
        tabView0 = (TextView) rootView.findViewById(R.id.tab_view0);
        tabView1 = (TextView) rootView.findViewById(R.id.tab_view1);
        tabView2 = (TextView) rootView.findViewById(R.id.tab_view2);
        layoutManager = new LinearLayoutManager(getActivity());
        productList.setLayoutManager(layoutManager);
        tabView0.setOnClickListener(v -> selectZone(-1));
        tabView1.setOnClickListener(v -> selectZone(1));
        tabView2.setOnClickListener(v -> selectZone(0));
    }

    @Override
    public void initData() {
        adapter = new ProductQuoteAdapter(quoteType, getActivity());
        productList.setAdapter(adapter);
        subTabLayout.setVisibility(quoteType.equals(PairDecoder.decodePair("", "")) ? View.VISIBLE : View.GONE);
        updateSubTabColors();
        updateSortIcon();
        if (autoSelect) {
            updateUi();
        }
    }

    public final void selectZone(int zone) {
        if (GTConfig.instance().quoteChildZone == zone) {
            return;
        }
        GTConfig.instance().quoteChildZone = zone;
        updateSubTabColors();
        updateUi();
    }

    // Loads the type's products into the list in the chosen order.
    public void updateUi() {
        if (adapter == null || productList == null || emptyLayout == null) {
            return;
        }
        quoteAnim.setVisibility(ProductManager.getInstance().isFlagged("" + quoteType) ? View.GONE : View.VISIBLE);
        if (!productList.scrolling && !productList.touching) {
            adapter.loadProducts(GTConfig.instance().mSortType, new Handler(), emptyLayout, productList);
        }
    }

    public void updateSortIcon() {
        if (selfNameView == null) {
            return;
        }
        int icon = R.mipmap.theme_quote_sortstay;
        if (GTConfig.instance().mSortType == 2) {
            icon = R.mipmap.theme_quote_sortdown;
        } else if (GTConfig.instance().mSortType == 1) {
            icon = R.mipmap.theme_quote_sortup;
        }
        selfNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
    }

    public void updateSubTabColors() {
        if (tabView0 == null || tabView1 == null || tabView2 == null) {
            return;
        }
        int zone = GTConfig.instance().quoteChildZone;
        colorTab(tabView0, zone == -1);
        colorTab(tabView1, zone == 1);
        colorTab(tabView2, zone == 0);
    }

    public final void colorTab(TextView tab, boolean selected) {
        tab.setTextColor(selected ? getResources().getColor(R.color.color_k) : ThemeColorManager.getInstance().colorC);
        tab.setBackgroundResource(selected ? R.drawable.quote_sub_tab_bg1 : R.drawable.quote_sub_tab_bg2);
    }

    @Override
    public void onRetry() {
        if (quoteType.equals(String.valueOf(16))) {
            SdkBridge.getInstance().submitSelection(VerifyHelper.getSelectedIds());
        } else {
            SdkBridge.getInstance().submitSelection(ProductManager.getInstance().collectIdsByKey(quoteType));
        }
    }

    @Override
    public void onTabChanged(int productCode) {
        super.onTabChanged(productCode);
        if (adapter != null && layoutManager != null && productList != null && !productList.scrolling && getUserVisibleHint()) {
            adapter.notifyItemChangedByCode(productCode, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
        }
    }

    public View getItemViewAt(int position) {
        if (productList == null || adapter == null || adapter.getDataCount() <= 0) {
            return null;
        }
        return productList.getChildAt(Math.min(position, adapter.getDataCount() - 1));
    }
}
