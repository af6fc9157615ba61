/*
 * Shows the quoted products for one key in a RecyclerView and switches between that list, an
 * empty-state layout and a loading animation. The key and the sub-tab flag are packed into the
 * arguments by newInstance and read back in onCreate. initView finds the views and wires the click
 * handlers. initData builds the QuoteAdapter and needs those views. initListener subscribes to
 * RxBus events that toggle list visibility and the isRefreshing flag. The shared GTConfig fields
 * quoteChildZone and mSortType hold the selected sub-tab and sort order, and updateUi reads both
 * to refresh the screen and reload adapter data.
 */
package app.trading.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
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

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import app.MainApplication;
import app.base.BaseFragment;
import bus.RxBus;
import click.ClickGuard;
import app.config.AppConfig;
import app.crypto.PairDecoder;
import app.params.ParamMap;
import channel.ChannelConfig;
import app.product.ProductManager;
import app.quote.list.QuoteAdapter;
import sdk.bridge.SdkBridge;
import theme.ThemeColorManager;
import verify.VerifyHelper;

import hyh.ph.bn.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import widget.QuoteRecyclerView;

import very.therapy.bill.industry.YoursTheir;

public class QuoteSelfFragment extends BaseFragment {

    public View subTabLayout;
    public TextView tabView1;
    public TextView tabView2;
    public TextView tabView0;

    public QuoteAdapter adapter;
    /**
     * Starts as key 14 and is replaced in onCreate when arguments exist. It picks the adapter's
     * data, whether the sub-tab row and guest layout apply, and the branches taken in updateUi and
     * onRetry.
     */
    public String mKey = String.valueOf(14);

    public QuoteRecyclerView productList;
    public LinearLayout emptyLayout;
    public TextView emptyIcon;
    public ImageView emptyImage;
    public TextView selfGuestIcon;
    public TextView selfNameView;

    public LinearLayoutManager layoutManager;
    public TextView sortView;
    public YoursTheir quoteAnim;

    /**
     * The key and flag are stored under decoded argument names that onCreate decodes again. Both
     * sides must use the same names, or the values are lost when Android recreates the fragment
     * from its arguments.
     */
    public static QuoteSelfFragment newInstance(String key, boolean isShowSubTabLayout) {
        QuoteSelfFragment fragment = new QuoteSelfFragment();
        Bundle args = new Bundle();
        args.putString(PairDecoder.decodePair("", ""), key);
        args.putBoolean(PairDecoder.decodePair("", ""), isShowSubTabLayout);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_new_quote_self2;
    }

    @Override
    public void initView() {
        sortView = (TextView) rootView.findViewById(R.id.percent_view);
        quoteAnim = (YoursTheir) rootView.findViewById(R.id.quote_anim);
        productList = (QuoteRecyclerView) rootView.findViewById(R.id.lv_product_list);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
        emptyIcon = (TextView) rootView.findViewById(R.id.empty_icon);
        emptyImage = (ImageView) rootView.findViewById(R.id.empty_image);
        selfGuestIcon = (TextView) rootView.findViewById(R.id.self_guest_icon);
        selfNameView = (TextView) rootView.findViewById(R.id.tv_fg_quote_self_name);

        subTabLayout = rootView.findViewById(R.id.sub_tab_layout);
        tabView1 = rootView.findViewById(R.id.tab_view1);
        tabView2 = rootView.findViewById(R.id.tab_view2);
        tabView0 = rootView.findViewById(R.id.tab_view0);
        // Sorting goes through onSortClick, which ignores double taps, near-empty lists and the
        // decoded key.
        sortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSortClick();
            }
        });


        // Kept in a field because onTabChanged asks it for the first and last visible positions.
        layoutManager = new LinearLayoutManager(getActivity());
        productList.setLayoutManager(layoutManager);
        // Tapping the empty-state icon opens the screen for adding products, the same target as
        // the adapter header below.
        emptyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityManager.showQuoteSelfAddActivity(getActivity());
            }
        });


        // The three sub-tabs map to zones: tabView0 to -1, tabView1 to 1 and tabView2 to 0,
        // matching the branches in updateSubTabColors. A tap on the tab already selected returns
        // early, so there is no repaint or reload.
        tabView0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GTConfig.instance().quoteChildZone == -1) {
                    return;
                }
                // The zone is written to GTConfig before repainting because updateSubTabColors
                // reads the new value from there.
                GTConfig.instance().quoteChildZone = -1;
                updateSubTabColors();
                updateUi();

            }
        });

        tabView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GTConfig.instance().quoteChildZone == 1) {
                    return;
                }
                GTConfig.instance().quoteChildZone = 1;

                updateSubTabColors();
                updateUi();
            }
        });

        tabView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GTConfig.instance().quoteChildZone == 0) {
                    return;
                }

                GTConfig.instance().quoteChildZone = 0;

                updateSubTabColors();
                updateUi();
            }
        });


    }

    @Override
    public void initData() {
        // The adapter must exist before addFootView runs, because addFootView does nothing when
        // the adapter is null.
        adapter = new QuoteAdapter(mKey, getActivity());
        productList.setAdapter(adapter);

        // The list starts hidden. The data event handler in initListener, or loadData, later
        // chooses between the list and emptyLayout.
        productList.setVisibility(View.GONE);

        // The extra row is added for every port number except 33. addFootView registers it through
        // addHeaderView.
        if (ChannelConfig.getPortNumber() != 33) {
            addFootView(productList);
        }

        // The sub-tab row is shown only for the decoded key. Its colors are set first, so it
        // appears with the current GTConfig zone already highlighted.
        if (mKey.equals(PairDecoder.decodePair("", ""))) {
            updateSubTabColors();
            subTabLayout.setVisibility(View.VISIBLE);
        } else {
            subTabLayout.setVisibility(View.GONE);
        }

        /**
         * 设置无添加查询
         */
        View headerView = adapter.getHeaderView();
        // The adapter may have no header view. When it does, tapping it opens the same add screen
        // as emptyIcon.
        if (headerView != null) {
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityManager.showQuoteSelfAddActivity(getActivity());
                }
            });
        }
        setSelfProductLink();
        updateSortIcon();
        // Only fragments created with the sub-tab flag refresh here. The others wait for onReload
        // to call updateUi.
        if (showSubTabLayout) {
            updateUi();
        }


    }

    @Override
    public void initListener() {
        // On each data event, a count below 2 shows the empty layout, but only for key 14. Every
        // other key, and key 14 with 2 or more items, shows the list. Exceptions are printed so
        // that one bad event does not end the subscription.
        Disposable d = RxBus.getInstance().observeEvent(
                PairDecoder.decodePair("", ""), ParamMap.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ParamMap>() {

                    @Override
                    public void accept(@NonNull ParamMap data) {
                        try {
                            // 自选无商品时
                            if (adapter.getItemCount() < 2 && mKey.equals(String.valueOf(14))) {
                                productList.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);

                            } else {
                                productList.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
        addDisposable(d);

        // This event and the one below set and clear isRefreshing. onTabChanged checks that flag
        // to skip partial row updates while a refresh is running.
        Disposable disposable = RxBus.getInstance().observeEvent(
                PairDecoder.decodePair("", ""), Object.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(@NonNull Object data) {
                        isRefreshing = true;
                    }
                });
        addDisposable(disposable);

        Disposable disposable2 = RxBus.getInstance().observeEvent(
                PairDecoder.decodePair("", ""), Object.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(@NonNull Object data) {
                        isRefreshing = false;
                    }
                });
        addDisposable(disposable2);
    }

    @Override
    public void onReload() {
        super.onReload();
        // The base reload runs first, and then updateUi re-applies visibility and reloads the
        // data.
        updateUi();
    }

    @Override
    public void onRetry() {
        // Key 16 resubmits the ids from VerifyHelper. Any other key resubmits the ids that
        // ProductManager collects for mKey.
        if (mKey.equals(String.valueOf(16))) {
            SdkBridge.getInstance().submitSelection(VerifyHelper.getSelectedIds());
        } else {
            SdkBridge.getInstance().submitSelection(ProductManager.getInstance().collectIdsByKey(mKey));
        }
    }

    @Override
    public void onTabChanged(int checkedTabIndex) {
        super.onTabChanged(checkedTabIndex);
        // Rows are rebound only when the user is not scrolling or touching the list and no refresh
        // is running, so quote updates never redraw rows mid-gesture.
        if (productList != null && !productList.scrolling &&
                !productList.touching && !isRefreshing && adapter != null && layoutManager != null) {
            // Only the visible window is updated. For example, if rows 3 to 9 are on screen,
            // adapter.updateItemInRange receives 3 and 9 together with the tab index.
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            int lastItem = layoutManager.findLastVisibleItemPosition();
            adapter.updateItemInRange(checkedTabIndex, firstItem, lastItem);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // If arguments are present, both values are overwritten here. When arguments are
            // absent, mKey keeps 14 and showSubTabLayout stays false.
            mKey = getArguments().getString(PairDecoder.decodePair("", ""));
            showSubTabLayout = getArguments().getBoolean(PairDecoder.decodePair("", ""));
        }

    }

    /**
     * Exactly one tab gets color_k with background bg1, and the other two get colorC with bg2.
     * Zone 1 highlights tabView1, zone 0 highlights tabView2, and any other value, including -1,
     * highlights tabView0. The null guard covers calls made before initView has found the tabs.
     */
    public void updateSubTabColors() {
        if (tabView1 == null || tabView2 == null || tabView0 == null) {
            return;
        }

        if (GTConfig.instance().quoteChildZone == 1) {
            tabView1.setTextColor(getResources().getColor(R.color.color_k));
            tabView1.setBackgroundResource(R.drawable.quote_sub_tab_bg1);
            tabView2.setTextColor(ThemeColorManager.getInstance().colorC);
            tabView2.setBackgroundResource(R.drawable.quote_sub_tab_bg2);

            tabView0.setTextColor(ThemeColorManager.getInstance().colorC);
            tabView0.setBackgroundResource(R.drawable.quote_sub_tab_bg2);
        } else if (GTConfig.instance().quoteChildZone == 0) {
            tabView1.setTextColor(ThemeColorManager.getInstance().colorC);
            tabView1.setBackgroundResource(R.drawable.quote_sub_tab_bg2);
            tabView2.setTextColor(getResources().getColor(R.color.color_k));
            tabView2.setBackgroundResource(R.drawable.quote_sub_tab_bg1);

            tabView0.setTextColor(ThemeColorManager.getInstance().colorC);
            tabView0.setBackgroundResource(R.drawable.quote_sub_tab_bg2);
        } else {
            tabView1.setTextColor(ThemeColorManager.getInstance().colorC);
            tabView1.setBackgroundResource(R.drawable.quote_sub_tab_bg2);
            tabView2.setTextColor(ThemeColorManager.getInstance().colorC);
            tabView2.setBackgroundResource(R.drawable.quote_sub_tab_bg2);

            tabView0.setTextColor(getResources().getColor(R.color.color_k));
            tabView0.setBackgroundResource(R.drawable.quote_sub_tab_bg1);
        }
    }


    /**
     * The position is clamped to the last data index, so with 5 data items a request for 8 becomes
     * 4. getChildAt indexes the child views currently attached to the list, so the result depends
     * on how far it has scrolled. The method returns null when there is no data.
     */
    public View getItemViewAt(int position) {
        if (productList != null && adapter != null && adapter.getDataSize() > 0) {
            if (position > adapter.getDataSize() - 1) {
                position = adapter.getDataSize() - 1;
            }
            return productList.getChildAt(position);
        }
        return null;
    }

    public boolean isRefreshing = false;

    /**
     * Set to true on every call to setUserVisibleHint, whether the fragment becomes visible or
     * hidden.
     */
    public boolean userVisibleSeen = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisibleSeen = true;
    }
    public boolean showSubTabLayout = false;
    public String mType = PairDecoder.decodePair("", "");
    /**
     * Recomputed by updateUi for the decoded key: true only for guest accounts.
     */
    public boolean isEmptyAccount = false;

    /**
     * Each accepted tap cycles mSortType 0 to 2 to 1 and back to 0, with the stay, down and up
     * icons in that order. Other values are left unchanged. The data is then reloaded in the new
     * order. The Handler is created on the main thread, where click callbacks run.
     */
    public void onSortClick() {
        if (ClickGuard.isFastDoubleClick()) {
            return;
        }

        if (adapter == null || adapter.getItemCount() < 2) {
            return;
        }

        // The decoded key cannot be sorted, and updateSortIcon gives it a dedicated empty-state
        // sort icon.
        if (mKey.equals(PairDecoder.decodePair("", ""))) {
            return;
        }

        if (GTConfig.instance().mSortType == 0) {
            GTConfig.instance().mSortType = 2;
            sortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.theme_quote_sortdown, 0);
        } else if (GTConfig.instance().mSortType == 2) {
            GTConfig.instance().mSortType = 1;
            sortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.theme_quote_sortup, 0);
        } else if (GTConfig.instance().mSortType == 1) {
            GTConfig.instance().mSortType = 0;
            sortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.theme_quote_sortstay, 0);
        }

        if (adapter != null) {
            Handler handler = new Handler();
            adapter.loadData(GTConfig.instance().mSortType, handler, emptyLayout, productList);
        }
    }

    public void updateUi() {
        if (adapter == null) {
            return;
        }
        if (emptyLayout != null && productList != null) {
            // The loading animation is hidden once ProductManager reports the key as flagged. Key
            // 16 additionally requires VerifyHelper.loaded and checks a decoded name instead of
            // mKey.
            if (mKey.equals(String.valueOf(16))) {
                if (VerifyHelper.loaded && ProductManager.getInstance().isFlagged(PairDecoder.decodePair("", ""))) {
                    quoteAnim.setVisibility(View.GONE);
                } else {
                    quoteAnim.setVisibility(View.VISIBLE);
                }
            } else {
                if (ProductManager.getInstance().isFlagged("" + mKey)) {
                    quoteAnim.setVisibility(View.GONE);
                } else {
                    quoteAnim.setVisibility(View.VISIBLE);
                }
            }

            if (mKey.equals(PairDecoder.decodePair("", ""))) {
                // Guests on the decoded key see the empty layout with the login link. The method
                // returns before loading any data. Non-guests get the other empty image and the
                // add icon back.
                isEmptyAccount = GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST;
                if (isEmptyAccount) {
                    selfGuestIcon.setVisibility(View.VISIBLE);
                    emptyImage.setImageResource(R.mipmap.theme_empty2);
                    emptyIcon.setVisibility(View.GONE);

                    emptyLayout.setVisibility(View.VISIBLE);
                    productList.setVisibility(View.GONE);

                    quoteAnim.setVisibility(View.GONE);
                    return;
                } else {
                    selfGuestIcon.setVisibility(View.GONE);
                    emptyImage.setImageResource(R.mipmap.theme_empty1);

                    emptyIcon.setVisibility(View.VISIBLE);
                }
            }

            // The reload is skipped during a scroll or touch. The next updateUi call loads the
            // current sort order instead.
            if (!productList.scrolling && !productList.touching) {
                Handler handler = new Handler();
                adapter.loadData(GTConfig.instance().mSortType, handler, emptyLayout, productList);
            }
            // The name title is used only when the cache is enabled and the account is not a
            // guest. Every other case shows the product title.
            if (AppConfig.getInstance().isCacheEnabled()) {
                if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                    selfNameView.setText(MainApplication.getAppString(R.string.quote_title_product));
                } else {
                    selfNameView.setText(MainApplication.getAppString(R.string.quote_title_name));
                }
            } else {
                selfNameView.setText(MainApplication.getAppString(R.string.quote_title_product));
            }
        }
    }

    public final void addFootView(RecyclerView recyclerView) {
        // The view is inflated against the list for its layout params but not attached to it,
        // because the adapter adds it as a header row.
        View footView = LayoutInflater.from(getActivity()).inflate(
                R.layout.list_footview_quote_item, recyclerView, false);
        if (adapter != null) {
            adapter.addHeaderView(footView);
        }
    }

    /**
     * Applies only to the decoded key, whose guest empty state shows this text in selfGuestIcon.
     */
    public final void setSelfProductLink() {
        if (!mKey.equals(PairDecoder.decodePair("", ""))) {
            return;
        }
        String text = MainApplication.getAppString(R.string.quote_title_self_product);
        SpannableString string = new SpannableString(text);

        ClickableSpan linkClickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getActivity().getResources().getColor(R.color.color_k));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                ActivityManager.toLoginResult(getActivity(), 200, 5);
            }
        };

        // Characters at indices 6 and 7 become the link, colored color_k with no underline.
        // Tapping it calls toLoginResult with 200 and 5. LinkMovementMethod is what routes taps on
        // the TextView to the span.
        string.setSpan(linkClickableSpan, 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        selfGuestIcon.setText(string);
        selfGuestIcon.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Mirrors the icons that onSortClick sets, without changing mSortType, so the icon matches the
     * stored order when the screen is built.
     */
    public void updateSortIcon() {
        if (sortView == null) {
            return;
        }
        if (mKey.equals(PairDecoder.decodePair("", ""))) {
            sortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.a_quote_sortstay_empty, 0);
        } else {
            if (GTConfig.instance().mSortType == 0) {
                sortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.theme_quote_sortstay, 0);
            } else if (GTConfig.instance().mSortType == 2) {
                sortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.theme_quote_sortdown, 0);
            } else if (GTConfig.instance().mSortType == 1) {
                sortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.theme_quote_sortup, 0);
            }
        }

    }

}
