/*
 * Shows a list of quoted products for one page type, read from the fragment arguments, with an
 * optional three-way sub-tab filter and an empty or guest state. onCreate reads the type and the
 * autoSelect flag, initView finds the views and wires the clicks, and initData builds the adapter
 * and, when autoSelect is set, calls refreshContent. refreshContent either shows the guest empty
 * view or asks the adapter to load products. The sub-tabs write a zone value into the shared
 * GTConfig singleton, so any other reader sees the same choice. Two RxBus events toggle a paused
 * flag that stops onTabChanged from redrawing rows.
 */
package app.quote4;

import channel.ChannelConfig;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.MainApplication;

import app.base.BaseFragment;

import bus.RxBus;

import app.config.AppConfig;

import app.crypto.PairDecoder;


import app.product.ProductManager;

import quote.list.ProductQuoteAdapter;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import hyh.ph.bn.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import sdk.bridge.SdkBridge;

import theme.ThemeColorManager;

import thus.advertising.elite.demonstrate.QuoteListView;

import verify.VerifyHelper;

import very.therapy.bill.industry.YoursTheir;

//行情-自选的fragment
public class QuoteSelfFragment extends BaseFragment {
    public final String tag6 = PairDecoder.decodePair("", "");
    // 品种列表
    public QuoteListView productList;
    //行情顶部标题栏
    public LinearLayout titleLayout;
    public ProductQuoteAdapter adapter;
    public LinearLayoutManager layoutManager;
    public TextView selfNameView;
    // 页面类型标识
    public String quoteType = String.valueOf(14);
    public LinearLayout emptyLayout;
    // 空页面图标对象参照
    public TextView emptyIcon;
    // 空页面图片参照
    public ImageView emptyImage;
    public TextView selfGuestIcon;
    public YoursTheir quoteAnimView;
    /**
     * Recomputed by refreshContent only for the page type that matches the decoded key; it is true
     * when the account type is guest.
     */
    public boolean noAccount;
    public View subTabLayout;
    public TextView tabView1;
    public TextView tabView2;
    public TextView tabView0;

    /**
     * When true, initData loads the list at once instead of waiting for onReload or a tab click.
     */
    public boolean autoSelect = false;

    public QuoteSelfFragment() {
    }

    public void resetState() {

    }

    /**
     * The type and flag are stored under decoded keys that onCreate reads back with its own
     * decodePair calls; if those keys did not match, getString would yield null for quoteType.
     */
    public static QuoteSelfFragment newInstance(String quoteType, boolean autoSelect) {
        QuoteSelfFragment fragment = new QuoteSelfFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PairDecoder.decodePair("", ""), quoteType);
        bundle.putBoolean(PairDecoder.decodePair("", ""), autoSelect);
        fragment.setArguments(bundle);
        return (fragment);
    }

    @Override
    public int getLayoutId() {
        return (R.layout.fragment_main_new_quote_self);
    }

    @Override
    public void initView() {
        this.titleLayout = (LinearLayout) rootView.findViewById(R.id.title_layout);
        this.quoteAnimView = (YoursTheir) rootView.findViewById(R.id.quote_anim);
        this.productList = (QuoteListView) rootView.findViewById(R.id.lv_product_list);
        this.emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
        this.emptyIcon = (TextView) rootView.findViewById(R.id.empty_icon);
        this.emptyImage = (ImageView) rootView.findViewById(R.id.empty_image);
        this.selfNameView = (TextView) rootView.findViewById(R.id.tv_fg_quote_self_name);
        this.selfGuestIcon = (TextView) this.rootView.findViewById(R.id.self_guest_icon);
        this.subTabLayout = rootView.findViewById(R.id.sub_tab_layout);
        this.tabView1 = (TextView) this.rootView.findViewById(R.id.tab_view1);
        this.tabView2 = (TextView) this.rootView.findViewById(R.id.tab_view2);
        this.tabView0 = (TextView) this.rootView.findViewById(R.id.tab_view0);
        // Kept in a field because onTabChanged asks it for the first and last visible positions.
        layoutManager = new LinearLayoutManager(this.getActivity());
        this.productList.setLayoutManager(layoutManager);

        this.emptyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.showQuoteSelfAddActivity(getActivity());
            }
        });

        // Each sub-tab writes its zone into the GTConfig singleton: tabView0 sets -1, tabView1
        // sets 1 and tabView2 sets 0. Clicking the tab that is already selected returns early, so
        // no recolor or reload happens.
        tabView0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GTConfig.instance().quoteChildZone == -1) {
                    return;
                }
                GTConfig.instance().quoteChildZone = -1;
                updateTabColors();
                refreshContent();
            }
        });

        tabView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GTConfig.instance().quoteChildZone == 1) {
                    return;
                }
                GTConfig.instance().quoteChildZone = 1;
                updateTabColors();
                refreshContent();
            }
        });

        tabView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GTConfig.instance().quoteChildZone == 0) {
                    return;
                }
                GTConfig.instance().quoteChildZone = 0;
                updateTabColors();
                refreshContent();
            }
        });
    }

    @Override
    public void initData() {
        // The adapter must exist before addFootView runs, because the footer is added through it
        // and nothing is added when it is null.
        this.adapter = new ProductQuoteAdapter(quoteType, this.getActivity());
        productList.setAdapter(this.adapter);
        // Hidden here; refreshContent hands the list and emptyLayout to the adapter's loadProducts
        // instead of showing the list itself.
        this.productList.setVisibility(View.GONE);
        // The footer is added for every port number except 33.
        if (ChannelConfig.getPortNumber() != 33) {
            addFootView(productList);
        }

        // Only the page type that matches this decoded key shows the sub-tabs, and their colors
        // are synced with the stored zone before they appear.
        if (quoteType.equals(PairDecoder.decodePair("", ""))) {
            updateTabColors();
            this.subTabLayout.setVisibility(View.VISIBLE);
        } else {
            this.subTabLayout.setVisibility(View.GONE);
        }

        View headerView = this.adapter.getHeaderView();
        if (headerView != null) {// 点击头部视图跳转到自选添加页
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityManager.showQuoteSelfAddActivity(getActivity());
                }
            });
        }

        // setupSelfSpan returns at once for other page types.
        setupSelfSpan();
        if (autoSelect) {
            refreshContent();
        }
    }

    @Override
    public void onRetry() {
        // Submits the current selection's ids through SdkBridge: for type "16" they come from
        // VerifyHelper, otherwise from ProductManager, collected under the page type string.
        if (this.quoteType.equals(String.valueOf(16))) {
            // 选取自选ID并提交
            SdkBridge.getInstance().submitSelection(VerifyHelper.getSelectedIds());
        } else {
            // 按页面类型选取ID并提交
            SdkBridge.getInstance().submitSelection(ProductManager.getInstance().collectIdsByKey(this.quoteType));
        }
    }

    @Override
    public void onReload() {
        // The base reload runs first, then the list is refreshed.
        super.onReload();
        this.refreshContent();
    }

    @Override
    public void onTabChanged(int lastIndex) {
        super.onTabChanged(lastIndex);
        // Row updates are skipped while the list scrolls or is dragged, while paused, when the
        // fragment is not visible to the user, or before the list, adapter and layout manager
        // exist. Only the visible range is passed; for example, rows 3 to 9 on screen give
        // notifyItemChangedByCode the values 3 and 9 along with lastIndex.
        if (productList != null && !productList.scrolling && !productList.dragging && !paused && this.getUserVisibleHint() && adapter != null && layoutManager != null) {
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            adapter.notifyItemChangedByCode(lastIndex, firstVisibleItem, lastVisibleItem);
        }
    }

    /**
     * Set and cleared by the two RxBus subscriptions in initListener and read only by
     * onTabChanged.
     */
    public boolean paused = false;

    @Override
    public void initListener() {
        // The first event sets paused and the second clears it; each is keyed by a decoded event
        // name, and both are delivered on the main thread.
        addDisposable(RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), Object.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        paused = true;
                    }
                }));

        addDisposable(RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), Object.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) {
                        paused = false;
                    }
                }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the field defaults stay (type "14", autoSelect false); with arguments,
        // a missing key gives null for quoteType and false for autoSelect.
        if (this.getArguments() != null) {
            this.quoteType = this.getArguments().getString(PairDecoder.decodePair("", ""));
            autoSelect = this.getArguments().getBoolean(PairDecoder.decodePair("", ""));
        }
    }

    /**
     * Highlights the tab matching GTConfig's zone with color_k and the bg1 background, and dims
     * the other two with the theme's colorC and bg2. Zone 1 maps to tabView1, zone 0 to tabView2,
     * and any other value, such as the -1 set by tabView0, to tabView0. Returns early before
     * initView has found the tabs.
     */
    public void updateTabColors() {
        if (this.tabView1 == null || this.tabView2 == null || this.tabView0 == null) {
            return;
        }
        if (GTConfig.instance().quoteChildZone == 1) {
            this.tabView1.setTextColor(this.getResources().getColor(R.color.color_k));
            this.tabView1.setBackgroundResource(R.drawable.quote_sub_tab_bg1);

            this.tabView2.setTextColor(ThemeColorManager.getInstance().colorC);
            this.tabView2.setBackgroundResource(R.drawable.quote_sub_tab_bg2);

            this.tabView0.setTextColor(ThemeColorManager.getInstance().colorC);
            this.tabView0.setBackgroundResource(R.drawable.quote_sub_tab_bg2);

        } else if (GTConfig.instance().quoteChildZone == 0) {
            this.tabView1.setTextColor(ThemeColorManager.getInstance().colorC);
            this.tabView1.setBackgroundResource(R.drawable.quote_sub_tab_bg2);

            this.tabView2.setTextColor(this.getResources().getColor(R.color.color_k));
            this.tabView2.setBackgroundResource(R.drawable.quote_sub_tab_bg1);

            this.tabView0.setTextColor(ThemeColorManager.getInstance().colorC);
            this.tabView0.setBackgroundResource(R.drawable.quote_sub_tab_bg2);
        } else {
            this.tabView1.setTextColor(ThemeColorManager.getInstance().colorC);
            this.tabView1.setBackgroundResource(R.drawable.quote_sub_tab_bg2);

            this.tabView2.setTextColor(ThemeColorManager.getInstance().colorC);
            this.tabView2.setBackgroundResource(R.drawable.quote_sub_tab_bg2);

            this.tabView0.setTextColor(this.getResources().getColor(R.color.color_k));
            this.tabView0.setBackgroundResource(R.drawable.quote_sub_tab_bg1);
        }
    }

    // product 已选列表的控件
    public View getItemViewAt(int position) {
        // Returns null when the list or adapter is missing or holds no data. A position past the
        // end is clamped: with 5 items, position 9 becomes 4.
        if (this.productList == null || this.adapter == null || this.adapter.getDataCount() <= 0) {
            return (null);
        }
        if (position > this.adapter.getDataCount() - 1) {
            position = this.adapter.getDataCount() - 1;
        }
        return (this.productList.getChildAt(position));
    }

    /**
     * 刷新品种列表
     */
    public void refreshContent() {
        // Called from the tab clicks, onReload and initData; it returns early until initView and
        // initData have created these views and the adapter.
        if (adapter == null || emptyLayout == null || productList == null) {
            return;
        }

        // For type "16" the animation view shows unless VerifyHelper has loaded and ProductManager
        // flags the decoded key; for other types it shows unless ProductManager flags the type
        // string itself.
        if (this.quoteType.equals(String.valueOf(16))) {
            if (VerifyHelper.loaded && ProductManager.getInstance().isFlagged(PairDecoder.decodePair("", ""))) {
                quoteAnimView.setVisibility(View.GONE);
            } else {
                quoteAnimView.setVisibility(View.VISIBLE);
            }
        } else {
            if (ProductManager.getInstance().isFlagged("" + this.quoteType)) {
                quoteAnimView.setVisibility(View.GONE);
            } else {
                quoteAnimView.setVisibility(View.VISIBLE);
            }
        }

        if (this.quoteType.equals(PairDecoder.decodePair("", ""))) {
            // A guest account shows the guest hint and the theme_empty2 image and hides the add
            // icon, then returns before any products load, with the list and the animation hidden.
            // Other accounts get theme_empty1 and the add icon back.
            noAccount = GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST;

            if (noAccount) {
                this.selfGuestIcon.setVisibility(View.VISIBLE);
                this.emptyImage.setImageResource(R.mipmap.theme_empty2);
                this.emptyIcon.setVisibility(View.GONE);

                emptyLayout.setVisibility(View.VISIBLE);
                this.productList.setVisibility(View.GONE);
                quoteAnimView.setVisibility(View.GONE);
                return;
            } else {
                this.selfGuestIcon.setVisibility(View.GONE);
                this.emptyImage.setImageResource(R.mipmap.theme_empty1);
                this.emptyIcon.setVisibility(View.VISIBLE);
            }
        }

        // 加载品种到适配器
        if (!this.productList.scrolling && !this.productList.dragging) {
            Handler handler = new Handler();
            adapter.loadProducts(GTConfig.instance().mSortType, handler, emptyLayout, productList);
        }


        // With caching on, guests see quote_title_product and other accounts see quote_title_name;
        // with caching off, every account sees quote_title_product.
        if (AppConfig.getInstance().isCacheEnabled()) {
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                this.selfNameView.setText(MainApplication.getAppString(R.string.quote_title_product));
            } else {
                this.selfNameView.setText(MainApplication.getAppString(R.string.quote_title_name));
            }
        } else {
            // 设置标题
            this.selfNameView.setText(MainApplication.getAppString(R.string.quote_title_product));
        }
    }

    /**
     * 行情列表底部空白占位
     */
    public void addFootView(RecyclerView productList) {
        // Inflated against productList only for layout params, without attaching, because the
        // adapter holds the view; nothing is added when the adapter is null.
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.list_footview_quote_item, productList, false);
        if (this.adapter != null) {
            this.adapter.addHeaderView(footView);
        }
    }

    public final void setupSelfSpan() {
        if (!quoteType.equals(PairDecoder.decodePair("", ""))) {
            return;
        }
        // The clickable part covers characters 6 and 7 (start 6, end 8 exclusive), so the string
        // resource must have at least 8 characters or setSpan throws IndexOutOfBoundsException.
        String tcourseStr = MainApplication.getAppString(R.string.quote_title_self_product);
        SpannableString builder = new SpannableString(tcourseStr);
        ClickableSpan tclickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // The link part is drawn in color_k with no underline.
                ds.setColor(getActivity().getResources().getColor(R.color.color_k));
                ds.setUnderlineText(false);
            }

            // 点击事件
            @Override
            public void onClick(View widget) {
                ActivityManager.toLoginResult(getActivity(), 200, 5);
            }
        };
        builder.setSpan(tclickSpan, 6, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.selfGuestIcon.setText(builder);
        // LinkMovementMethod is what passes taps to the span; without it the text only displays.
        this.selfGuestIcon.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
