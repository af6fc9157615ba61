/*
 * A bottom-sheet dialog that lists orders for one data key under two tabs, fed by the
 * computeMainTotals and computeRecentTotals queues of ProductManager. The constructor sizes the
 * window, inflates the layout, attaches a BottomSheetBehavior and binds views, both inside the
 * dialog and in a separate collapsed bar the caller passes in. updateData reads both queues, hands
 * the selected tab's queue to the adapter, and writes counts, lots and profit figures into the
 * header and the collapsed bar. selectTab and applyTheme share the selectedTab and nightMode
 * fields to choose the tab text colors. Clicks toggle or dismiss the dialog, switch tabs, forward
 * view ids to a DialogClickListener, or jump to DocumentMeterActivity and finish the host
 * activity.
 */
package quote.position;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.base.common.GTConfig;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.libs.base.AppActivities;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.transform.advocate.DocumentMeterActivity;
import injury.transform.remove.constant.FullHeightListView;

import app.positions.PositionAdapter;
import app.MainApplication;
import cache.ActivityCache;
import app.crypto.PairDecoder;
import app.ui.DialogClickListener;
import app.math.NumberUtils;
import app.product.ProductManager;
import app.queue.MediaQueue;
import screen.ScreenUtil;
import theme.ThemeColorManager;

/**
 * The dialog is its own View.OnClickListener, so one onClick method routes every registered child
 * view by its id.
 */
public class PositionChartDialog extends Dialog implements View.OnClickListener {

    /**
     * Passed to both ProductManager compute calls in updateData. setDataKey changes it without
     * reloading, so the next updateData call uses the new key.
     */
    public int dataKey;


    /**
     * Rebuilt by setupBottomSheet on every show, so it always refers to the latest behavior
     * attached to dialogLayout.
     */
    public BottomSheetBehavior bottomSheetBehavior;

    /**
     * May be null. It is only notified for the warn and price layouts, and only after the dialog
     * has been dismissed.
     */
    public DialogClickListener callback;

    public Context context = null;

    /**
     * The same Context cast to FragmentActivity, so the constructor throws ClassCastException when
     * given any other Context.
     */
    public FragmentActivity activity;

    public FullHeightListView listView;
    public RelativeLayout collapsedLayout;
    public TextView collapsedText;
    public TextView chartFootText;
    public TextView emptyFootText;
    public TextView positionText;
    public TextView positionText1;
    public TextView positionText2;
    public TextView emptyTitle;
    public ImageView switchImage;
    public ImageView switchUpImage;
    /**
     * Lives outside the dialog and is supplied by the caller. bindViews finds the bottom profit,
     * collapsed text, switch image and position text in it, and applyTheme recolors its
     * background.
     */
    public View collapsedRoot;
    public View headView;
    public TextView buyLot;
    public TextView buyLot2;
    public TextView sellLot;
    public TextView sellLot2;
    public TextView buyProfit;
    public TextView sellProfit;
    public TextView totalProfit;
    public TextView bottomTotalProfit;
    public PositionAdapter adapter;
    /**
     * Stays null until inflateContent assigns it. bindViews registers a click listener on it, so
     * it must be set before bindViews runs.
     */
    public View dialogLayout = null;
    public View divideBottom;
    public View positionLayout1 = null;
    public View warnSetLayout;
    public View sellPriceLayout, buyPriceLayout;
    public View topDivide;
    public View contentLayout;
    public View scrollLayout;
    public View positionTextLine1, positionTextLine2;
    public View positionBuyLayout1, positionBuyLayout2;
    public View emptyLayout2;


    /**
     * 1 selects the open-order tab, backed by computeMainTotals. 2 selects the other tab, backed
     * by computeRecentTotals. bindViews ends by resetting it to 1 through selectTab.
     */
    public int selectedTab = 1;
    /**
     * Written only by applyTheme. selectTab reads it so that a later tab switch keeps the active
     * theme's colors.
     */
    public boolean nightMode = false;

    /**
     * The order matters. setupWindow measures the screen through activity, and inflateContent
     * calls bindViews, which reads views from collapsedRoot, so both fields are assigned first.
     */
    public PositionChartDialog(Context c, View bottomRootView, int dataKey) {
        super(c, R.style.BottomAnimDialogStyle2);
        this.activity = (FragmentActivity) c;
        this.context = c;
        this.dataKey = dataKey;
        this.collapsedRoot = bottomRootView;

        setupWindow();
        inflateContent();
    }

    /**
     * Only asks the adapter to recycle its bitmaps and does not reload any data. It does nothing
     * before the adapter exists.
     */
    public void refreshList() {
        if (adapter != null) {
            adapter.recycleBitmaps();
        }
    }


    /**
     * Looks up every view and builds the adapter with its footer. Then it registers the click
     * listeners and selects tab 1. It depends on dialogLayout and collapsedRoot already being set.
     */
    public void bindViews(View view) {

        listView = view.findViewById(R.id.lv_expandable);
        emptyTitle = view.findViewById(R.id.empty_title);
        emptyLayout2 = view.findViewById(R.id.empty_layout);
        emptyFootText = view.findViewById(R.id.empty_foot_text);
        topDivide = view.findViewById(R.id.top_divide);
        contentLayout = view.findViewById(R.id.content_layout);
        scrollLayout = view.findViewById(R.id.scroll_layout);
        positionLayout1 = view.findViewById(R.id.layout1);
        warnSetLayout = view.findViewById(R.id.warn_set1);
        sellPriceLayout = view.findViewById(R.id.sell_price_layout1);
        buyPriceLayout = view.findViewById(R.id.buy_price_layout1);
        headView = view.findViewById(R.id.head_view);
        // With the header disabled it takes no taps itself. Its children position_text1,
        // position_text2 and iv_switch_up get their own listeners below.
        headView.setClickable(false);
        headView.setEnabled(false);


        buyLot = headView.findViewById(R.id.tv_buy_lot);
        sellLot = headView.findViewById(R.id.tv_sell_lot);
        buyProfit = headView.findViewById(R.id.tv_buy_profit);
        sellProfit = headView.findViewById(R.id.tv_sell_profit);
        totalProfit = headView.findViewById(R.id.tv_total_profit);
        switchUpImage = headView.findViewById(R.id.iv_switch_up);
        divideBottom = headView.findViewById(R.id.divide_bottom1);
        positionText1 = headView.findViewById(R.id.position_text1);
        positionText2 = headView.findViewById(R.id.position_text2);
        positionTextLine1 = headView.findViewById(R.id.position_text_line1);
        positionTextLine2 = headView.findViewById(R.id.position_text_line2);
        positionBuyLayout1 = headView.findViewById(R.id.position_buy_layout1);
        positionBuyLayout2 = headView.findViewById(R.id.position_buy_layout2);
        buyLot2 = headView.findViewById(R.id.tv_buy_lot2);
        sellLot2 = headView.findViewById(R.id.tv_sell_lot2);


        // These views come from the caller's collapsed bar, not from the inflated dialog layout,
        // so a null collapsedRoot throws here.
        bottomTotalProfit = collapsedRoot.findViewById(R.id.tv_total_profit_bottom);
        collapsedLayout = collapsedRoot.findViewById(R.id.rl_collapsed);
        collapsedText = collapsedRoot.findViewById(R.id.tv_collapsed_text);

        switchImage = collapsedRoot.findViewById(R.id.iv_switch);
        positionText = collapsedRoot.findViewById(R.id.position_text);

        LayoutInflater headInflater = activity.getLayoutInflater();
        // Although the variable is called headerView, this view is added as the list footer. It
        // carries chartFootText and the click that opens DocumentMeterActivity.
        View headerView = headInflater.inflate(R.layout.view_position_in_chart_footer, null);
        chartFootText = headerView.findViewById(R.id.chart_quote_foot_text);
        listView.addFooterView(headerView);
        adapter = new PositionAdapter(activity, listView);

        listView.setAdapter(adapter);
        listView.setListViewHeightBasedOnChildren();

        // The medium typeface is applied only when GTConfig provides one. Otherwise these views
        // keep the typeface set in the layout.
        if (GTConfig.instance().typefaceMedium != null) {
            buyLot.setTypeface(GTConfig.instance().typefaceMedium);
            sellLot.setTypeface(GTConfig.instance().typefaceMedium);
            buyProfit.setTypeface(GTConfig.instance().typefaceMedium);
            sellProfit.setTypeface(GTConfig.instance().typefaceMedium);
            totalProfit.setTypeface(GTConfig.instance().typefaceMedium);
            bottomTotalProfit.setTypeface(GTConfig.instance().typefaceMedium);
            buyLot2.setTypeface(GTConfig.instance().typefaceMedium);
            sellLot2.setTypeface(GTConfig.instance().typefaceMedium);
        }

        // Pops all activities except DocumentMeterActivity, looks it up in ActivityCache under its
        // simple name plus HeMexican.mainNum, and switches its tab according to selectedTab. The
        // empty_foot_text branch in onClick does the same.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppActivities.getSingleton().popAllActivityExceptOne(DocumentMeterActivity.class.getSimpleName());
                DocumentMeterActivity documentActivity = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                if (documentActivity != null) {
                    if (selectedTab == 1) {
                        documentActivity.switchTab(PairDecoder.decodePair("","") , PairDecoder.decodePair("",""));
                    } else {
                        documentActivity.switchTab(PairDecoder.decodePair("","") , PairDecoder.decodePair("",""));
                    }
                }
                // The host activity is finished even when no cached DocumentMeterActivity was
                // found.
                activity.finish();
            }
        });

        switchImage.setOnClickListener(this);
        switchUpImage.setOnClickListener(this);
        positionLayout1.setOnClickListener(this);
        dialogLayout.setOnClickListener(this);
        warnSetLayout.setOnClickListener(this);
        buyPriceLayout.setOnClickListener(this);
        sellPriceLayout.setOnClickListener(this);
        positionText1.setOnClickListener(this);
        positionText2.setOnClickListener(this);
        emptyFootText.setOnClickListener(this);

        // Runs last because selectTab writes to chartFootText, emptyFootText, emptyTitle and the
        // tab lines, and all of these must already be bound.
        selectTab(positionText1);
    }


    /**
     * When getLayoutInflater returns null, nothing is inflated or bound, and every view field
     * stays null.
     */
    public void inflateContent() {
        LayoutInflater layoutInflater = getLayoutInflater();
        if (layoutInflater != null) {
            View view = layoutInflater.inflate(R.layout.view_position_chart_dialog3, null, false);
            dialogLayout = view.findViewById(R.id.dialog_layout);
            // The behavior is attached before bindViews, and the view is added to the dialog only
            // after all its children are bound.
            setupBottomSheet(dialogLayout);
            bindViews(view);
            this.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }


    /**
     * Stores the theme for selectTab, then recolors the dividers, backgrounds and icons in the
     * dialog and the collapsed bar. The tab colors are set again here because selectTab chose them
     * under the previous theme.
     */
    public void applyTheme(boolean isDarkTheme) {
        this.nightMode = isDarkTheme;

        if (isDarkTheme) {
            collapsedText.setTextColor(context.getResources().getColor(R.color.color_night_text));
            topDivide.setBackgroundColor(context.getResources().getColor(R.color.color_night_line_bg));
            contentLayout.setBackgroundResource(R.drawable.common_border_white_bg7);
            collapsedRoot.setBackgroundResource(R.drawable.common_border_white_bg5);
            divideBottom.setBackgroundColor(context.getResources().getColor(R.color.color_night_line_bg));
            chartFootText.setTextColor(context.getResources().getColor(R.color.color_h));
            switchImage.setImageResource(R.mipmap.a_popup_night_up);
            switchUpImage.setImageResource(R.mipmap.liou_trade_open_night);
            positionText.setTextColor(context.getResources().getColor(R.color.color_e));
            scrollLayout.setBackgroundColor(context.getResources().getColor(R.color.color_night_btn_bg_dark));
        } else {
            collapsedText.setTextColor(context.getResources().getColor(R.color.color_h));
            topDivide.setBackgroundColor(context.getResources().getColor(R.color.color_chart_line_bg));
            contentLayout.setBackgroundResource(R.drawable.common_border_white_bg6);
            collapsedRoot.setBackgroundResource(R.drawable.common_border_white_bg4);

            chartFootText.setTextColor(context.getResources().getColor(R.color.color_b));
            divideBottom.setBackgroundColor(context.getResources().getColor(R.color.color_chart_line_bg));
            switchImage.setImageResource(R.mipmap.a_popup_up);
            switchUpImage.setImageResource(R.mipmap.liou_trade_open);
            positionText.setTextColor(context.getResources().getColor(R.color.color_b));
            scrollLayout.setBackgroundColor(context.getResources().getColor(R.color.color_e));
        }

        // Lets the adapter restyle its rows to match the new theme.
        if (adapter != null) {
            adapter.setNightMode(isDarkTheme);
        }


        // For example, with selectedTab 2 in dark mode, positionText2 gets color_e and
        // positionText1 gets color_c, the same result selectTab would give.
        if (selectedTab == 1) {
            if (isDarkTheme) {
                positionText1.setTextColor(context.getResources().getColor(R.color.color_e));
            } else {
                positionText1.setTextColor(context.getResources().getColor(R.color.color_b));
            }
            positionText2.setTextColor(context.getResources().getColor(R.color.color_c));
        } else {
            if (isDarkTheme) {
                positionText2.setTextColor(context.getResources().getColor(R.color.color_e));
            } else {
                positionText2.setTextColor(context.getResources().getColor(R.color.color_b));
            }
            positionText1.setTextColor(context.getResources().getColor(R.color.color_c));
        }

    }

    /**
     * Returns false and leaves every view untouched when both queues are empty; otherwise it
     * returns true. With isSortChange true it only redraws the adapter's current rows, skipping
     * the list swap and the empty-state toggle. The header figures are recomputed in both cases.
     */
    public boolean updateData(boolean isSortChange) {

        MediaQueue openOrderQueue = ProductManager.getInstance().computeMainTotals(dataKey);
        MediaQueue closeOrderQueue = ProductManager.getInstance().computeRecentTotals(dataKey);

        if (openOrderQueue.size() < 1 && closeOrderQueue.size() < 1) {
            return false;
        }


        // The adapter is told which tab mode to use before it receives the positions, so new rows
        // are built in the matching mode.
        adapter.setOrderMode(selectedTab);

        if (isSortChange) {
            adapter.notifyDataSetChanged();
        } else {
            MediaQueue list;
            if (selectedTab == 1) {
                list = openOrderQueue;
                adapter.setPositions(list);
            } else {
                list = closeOrderQueue;
                adapter.setPositions(list);
            }
            // Example: on tab 1 with an empty main queue but a non-empty recent queue, the early
            // return is skipped. The list is then hidden, the empty layout is shown and
            // positionBuyLayout1 is gone.
            if (adapter.getCount() > 0) {
                listView.setVisibility(View.VISIBLE);
                emptyLayout2.setVisibility(View.GONE);
                if (selectedTab == 1) {
                    positionBuyLayout1.setVisibility(View.VISIBLE);
                } else {
                    positionBuyLayout2.setVisibility(View.VISIBLE);
                }
            } else {
                listView.setVisibility(View.GONE);
                emptyLayout2.setVisibility(View.VISIBLE);
                if (selectedTab == 1) {
                    positionBuyLayout1.setVisibility(View.GONE);
                } else {
                    positionBuyLayout2.setVisibility(View.GONE);
                }

            }
        }

        // Five figures are read from the main queue's header and two from the recent queue's
        // header, each under a key from PairDecoder. NumberUtils.parseDouble turns each string
        // into a double.
        double profit = NumberUtils.parseDouble(openOrderQueue.header.getString(PairDecoder.decodePair("","")));
        double buyLots = NumberUtils.parseDouble(openOrderQueue.header.getString(PairDecoder.decodePair("","")));
        double buyProfit = NumberUtils.parseDouble(openOrderQueue.header.getString(PairDecoder.decodePair("","")));
        double sellLots = NumberUtils.parseDouble(openOrderQueue.header.getString(PairDecoder.decodePair("","")));
        double sellProfit = NumberUtils.parseDouble(openOrderQueue.header.getString(PairDecoder.decodePair("","")));
        double buyLots2 = NumberUtils.parseDouble(closeOrderQueue.header.getString(PairDecoder.decodePair("","")));
        double sellLots2 = NumberUtils.parseDouble(closeOrderQueue.header.getString(PairDecoder.decodePair("","")));

        // The count labels are queue sizes. Despite the variable names, buyNum is the size of the
        // main queue and sellNum the size of the recent queue.
        int buyNum = openOrderQueue.size();
        int sellNum = closeOrderQueue.size();

        String buyNumStr = buyNum + "";
        String sellNumStr = sellNum + "";
        // counts above 99 are shown with a capped label
        if (buyNum > 99) {
            // Example: with 150 entries the label is replaced by this PairDecoder string instead
            // of "150", while 99 entries still show as "99".
            buyNumStr = PairDecoder.decodePair("","");
        }
        if (sellNum > 99) {
            sellNumStr = PairDecoder.decodePair("","");
        }

        positionText.setText(MainApplication.getAppString(R.string.quote_position_my_title, buyNumStr, sellNumStr));
        positionText1.setText(MainApplication.getAppString(R.string.quote_position_my_title1, buyNumStr));
        positionText2.setText(MainApplication.getAppString(R.string.quote_position_my_title2, sellNumStr));
        // The total is formatted to two digits and shown both in the dialog header and in the
        // collapsed bar.
        totalProfit.setText(NumberUtils.formatDigits(profit, 2));
        bottomTotalProfit.setText(NumberUtils.formatDigits(profit, 2));
        // Maps the sign to a color type. For example, 12.5 gives 1, -3 gives -1 and 0 gives 0.
        // ThemeColorManager then colors both total views from this type.
        final int profitType = profit > 0 ? 1 : (profit < 0) ? -1 : 0;

        ThemeColorManager.getInstance().setTextColorFor(totalProfit, profitType);
        ThemeColorManager.getInstance().setTextColorFor(bottomTotalProfit, profitType);

        buyLot.setText(MainApplication.getAppString(R.string.quote_position_buy_lots, NumberUtils.formatDigits(buyLots, 2)));
        sellLot.setText(MainApplication.getAppString(R.string.quote_position_sell_lots, NumberUtils.formatDigits(sellLots, 2)));

        buyLot2.setText(MainApplication.getAppString(R.string.quote_position_buy_lots2, NumberUtils.formatDigits(buyLots2, 2)));
        sellLot2.setText(MainApplication.getAppString(R.string.quote_position_sell_lots2, NumberUtils.formatDigits(sellLots2, 2)));

        this.buyProfit.setText(NumberUtils.formatDigits(buyProfit, 2));
        // The same sign mapping is applied separately to the buy and sell profit views, so each
        // can show a different color.
        final int buyProfitType = buyProfit > 0 ? 1 : (buyProfit < 0) ? -1 : 0;
        ThemeColorManager.getInstance().setTextColorFor(this.buyProfit, buyProfitType);
        this.sellProfit.setText(NumberUtils.formatDigits(sellProfit, 2));
        final int sellProfitType = sellProfit > 0 ? 1 : (sellProfit < 0) ? -1 : 0;
        ThemeColorManager.getInstance().setTextColorFor(this.sellProfit, sellProfitType);
        return true;
    }


    /**
     * Dismisses only while the dialog is showing, so calling it on a hidden dialog does nothing.
     */
    public void dismissDialog(boolean animation) {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    /**
     * Ignores a null layout. The sheet is set up with peek height 0, can be hidden and starts
     * expanded. inflateContent calls this once and show calls it again, so each show starts
     * expanded with a fresh callback.
     */
    public void setupBottomSheet(View layout) {
        if (layout == null)
            return;

        bottomSheetBehavior = BottomSheetBehavior.from(layout);
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // with a peek height of 0 the collapsed sheet is no longer visible, nor is the hidden one
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Pins the window to the bottom at full width. Its height is the screen height minus the top
     * height; for example, a 2400 px screen with a 100 px top gives 2300.
     */
    public void setupWindow() {

        final Window w = getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
            final View decorView = w.getDecorView();
            // Clearing the decor padding lets the content reach the window edges horizontally.
            decorView.setPadding(0, 0, 0, 0);
             int mTopHeight = ScreenUtil.getInstance().getTopHeight(w.getDecorView());
            int screenHeight = ScreenUtil.getInstance().getScreenHeight(activity);

            final int activityHeight = screenHeight - mTopHeight;

            WindowManager.LayoutParams params = w.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = activityHeight;
            int value = 0;
            value = ScreenUtil.getInstance().dpToPx(value, activity);
            params.y = value;
            w.setAttributes(params);

            // The bottom animation is applied on every API level except 26 (VERSION_CODES.O).
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                getWindow().setWindowAnimations(R.style.BottomAnimation);
            }
        }
    }

    /**
     * The position_text1 id selects tab 1, and any other view selects tab 2. This only updates
     * labels, tab lines and colors; onClick calls updateData afterwards to swap the list.
     */
    public void selectTab(View v) {

        if (v.getId() == R.id.position_text1) {
            selectedTab = 1;
            chartFootText.setText(MainApplication.getAppString(R.string.quote_position_see_all));
            emptyFootText.setText(MainApplication.getAppString(R.string.quote_position_see_all));
            emptyTitle.setText(MainApplication.getAppString(R.string.quote_position_empty1));
            positionTextLine1.setVisibility(View.VISIBLE);
            positionTextLine2.setVisibility(View.GONE);
            positionBuyLayout1.setVisibility(View.VISIBLE);
            positionBuyLayout2.setVisibility(View.GONE);
            if (nightMode) {
                positionText1.setTextColor(context.getResources().getColor(R.color.color_e));
            } else {
                positionText1.setTextColor(context.getResources().getColor(R.color.color_b));
            }
            positionText2.setTextColor(context.getResources().getColor(R.color.color_c));
        } else {
            selectedTab = 2;
            chartFootText.setText(MainApplication.getAppString(R.string.quote_position_see_all2));
            emptyFootText.setText(MainApplication.getAppString(R.string.quote_position_see_all2));
            emptyTitle.setText(MainApplication.getAppString(R.string.quote_position_empty2));
            positionTextLine2.setVisibility(View.VISIBLE);
            positionTextLine1.setVisibility(View.GONE);
            positionBuyLayout1.setVisibility(View.GONE);
            positionBuyLayout2.setVisibility(View.VISIBLE);
            if (nightMode) {
                positionText2.setTextColor(context.getResources().getColor(R.color.color_e));
            } else {
                positionText2.setTextColor(context.getResources().getColor(R.color.color_b));
            }
            positionText1.setTextColor(context.getResources().getColor(R.color.color_c));
        }
    }

    /**
     * Each branch is chosen by view id. The ids checked come from listeners registered in
     * bindViews on both the dialog layout and the collapsed bar.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_switch) {
            // Shows the dialog when the list is not currently on screen and dismisses it
            // otherwise. This makes iv_switch in the collapsed bar toggle the sheet.
            if (!listView.isShown()) {
                show();
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.iv_switch_up || v.getId() == R.id.layout1 || v.getId() == R.id.dialog_layout) {
            dismiss();
        } else if (v.getId() == R.id.warn_set1 || v.getId() == R.id.buy_price_layout1 || v.getId() == R.id.sell_price_layout1) {
            // The dialog is dismissed first, so the callback runs with the sheet already closing,
            // and it receives the clicked view id.
            dismiss();
            if (callback != null) {
                callback.onViewClicked(v.getId());
            }
        } else if (v.getId() == R.id.position_text1 || v.getId() == R.id.position_text2) {
            // The tab is switched first so that updateData(false) reads the new selectedTab and
            // loads that tab's queue into the adapter.
            selectTab(v);
            updateData(false);
        } else if (v.getId() == R.id.empty_foot_text) {
            AppActivities.getSingleton().popAllActivityExceptOne(DocumentMeterActivity.class.getSimpleName());
            DocumentMeterActivity documentActivity = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
            if (documentActivity != null) {
                if (selectedTab == 1) {
                    documentActivity.switchTab(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                } else {
                    documentActivity.switchTab(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                }
            }
            activity.finish();


        }
    }

    /**
     * Shows the dialog only while the host activity exists and is not finishing. setupBottomSheet
     * runs again first so the sheet reopens expanded. Any exception from showing is caught and the
     * dialog is dismissed.
     */
    @Override
    public void show() {
        try {
            Activity currentActivity = activity;
            if (currentActivity != null && !currentActivity.isFinishing()) {
                setupBottomSheet(dialogLayout);
                super.show();
            }
        } catch (Exception e) {
            dismiss();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops click forwarding.
     */
    public void setListener(DialogClickListener callback) {
        this.callback = callback;
    }

    /**
     * Only stores the new key. The views keep the old data until updateData runs again.
     */
    public void setDataKey(int dataKey) {
        this.dataKey = dataKey;
    }
}
