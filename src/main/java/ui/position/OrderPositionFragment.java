/*
 * Base fragment for trade list pages that shows a RecyclerView list, an empty-state panel or a
 * loading animation. Subclasses implement initContent. updateEmptyView reads adapter and
 * currentKey and picks which of the three views to show, based on ProductManager's flag for
 * currentKey and the adapter's item count. refreshItem and refreshItems update rows only while the
 * fragment is resumed and visible and the list is idle. showEmptyState fills the empty panel for a
 * numbered state and links the action button or clickable text to login, deposit, profile editing,
 * the chart or the order screen.
 */
package ui.position;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.MainApplication;
import adapter.BaseRecyclerAdapter;
import app.base.BaseFragment;
import app.config.AppConfig;
import app.crypto.PairDecoder;
import screen.ScreenUtil;
import util.StringUtils;
import app.order2.OrderListFragment;
import app.params.ParamMap;
import app.product.ProductManager;
import app.quote.image.AssetBitmapLoader;
import app.update2.UpgradeManager;
import app.util.DeviceUtils;

import account.NetworkUtils;

import com.base.common.ActivityManager;

import dialog3.ConfirmDialog;

import hyh.ph.bn.R;

import injury.mountain.board.lung.MilkStraight;
import injury.transform.advocate.DocumentMeterActivity;

import java.util.ArrayList;

import theme.ThemeColorManager;

import thus.advertising.elite.demonstrate.FiftyUniversal;

import very.therapy.bill.industry.YoursTheir;

public abstract class OrderPositionFragment extends BaseFragment {

    public FiftyUniversal recyclerView;
    public YoursTheir animView;
    public TextView titleView;
    public TextView subTitleView;
    public TextView actionButton;
    public View emptyLayout;
    /**
     * Key that updateEmptyView passes to ProductManager.isFlagged to choose between the list and
     * the animation.
     */
    public String currentKey;
    public BaseRecyclerAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_trade_list;
    }

    @Override
    public void initView() {


        titleView = (TextView) rootView.findViewById(R.id.empty_title);
        subTitleView = (TextView) rootView.findViewById(R.id.empty_sub_title);
        actionButton = (TextView) rootView.findViewById(R.id.empty_btn);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        recyclerView = (FiftyUniversal) rootView.findViewById(R.id.recycler_view);
        animView = (YoursTheir) rootView.findViewById(R.id.tradeImageAnim);
        // Runs after the shared views are found, so subclasses can use them, and before
        // recyclerView gets its layout manager.
        initContent();

        // Hidden at start; updateEmptyView later decides whether it shows.
        emptyLayout.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);



        // 订单页使用另一个动画
        if (this instanceof OrderListFragment) {
            animView.setImageSrc(R.mipmap.icon_anim_trade2);

            ViewGroup.LayoutParams layoutParams = animView.getLayoutParams();
            // The OrderListFragment animation is 310 dp tall, converted to pixels for the screen
            // density.
            layoutParams.height = DeviceUtils.dpToPx(getContext(),310.0F);
            animView.setLayoutParams(layoutParams);

        }


    }





    /**
     * 子类初始化内容
     */
    public abstract void initContent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is returned instead of the super call's result, so the super call must leave
        // rootView set.
        super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }



    /**
     * 刷新list列表某个item
     */
    public void refreshItem(int position) {
      // An update is dropped, not queued, while the fragment is paused or hidden or the list is
      // refreshing or loading more; the row keeps its old content until the next full update.
      if (isResumed() && !isHidden()) {
            if (recyclerView == null || recyclerView.refreshing || recyclerView.loadingMore) {
                return;
            }
            if (adapter != null) {
                adapter.updateItem(position);
            }
        }
    }



    /**
     * 刷新list列表多个item
     */
    public void refreshItems(ArrayList<Integer> items) {
      // Same guards as refreshItem; if any guard fails, the whole list of positions is dropped.
      if (isResumed() && !isHidden()) {
            if (recyclerView == null || recyclerView.refreshing || recyclerView.loadingMore) {
                return;
            }
            if (adapter != null) {
                adapter.updateItems(items);
            }
        }
    }

    /**
     * 更新数据
     */
    public void updateEmptyView() {
        if (adapter == null || emptyLayout == null || recyclerView == null) {
            return;
        }

        // All rows are rebound only when the list is idle; the visibility choice below runs either
        // way.
        if (!recyclerView.refreshing && !recyclerView.loadingMore) {
            adapter.updateAll();
        }
        // Flagged key: show the list if it has at least one item, otherwise the empty panel. Key
        // not flagged: show only the animation.
        if (ProductManager.getInstance().isFlagged(currentKey)) {
            if (adapter.getItemCount() < 1) {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);

            } else {
                // Called each time a non-empty list is shown, not just the first time.
                onDataLoaded();
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);

            }

            // Once the flag is set, the animation is hidden whether the list is empty or not.
            if (animView != null && animView.getVisibility() == View.VISIBLE ) {
                animView.setVisibility(View.GONE);
            }
        } else {
          // 显示动画
            if (animView != null) {
                animView.setVisibility(View.VISIBLE);
            }
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            if (NetworkUtils.checkNetworkOrShowTip()) {
                boolean pending = UpgradeManager.getInstance().pending;
            }
        }
    }


    /**
     *  有数据时的回调，子类按需实现
     */
    public void onDataLoaded() {

    }

    // 编辑资料
    private void onEditUserInfo(View view) {
        ActivityManager.gotoUserInfoEditActivity(getActivity(),1,10);
    }

    /**
     * The host activity must be a DocumentMeterActivity, or the cast throws.
     */
    private void onOpenMeter(View view) {
        ((DocumentMeterActivity)activity).openChart();
    }

    // 出入金
    private void onDepositClick(View view) {
        ActivityManager.showDeposit(activity,0d);
    }

    /**
     * 显示无数据页面,分空仓列表和登录列表
     */
    public void showEmptyState(int bool) {

           // bool selects the state: values 0 to 4 are handled below, and any other value leaves
           // the views unchanged.
           if (bool == 2) {

            // 175 times the screen density, truncated to int; a density of 3.0 gives 525 px.
            final int iconMaxHeight = (int) (ScreenUtil.getInstance().getDensity(MainApplication.getApp()) * 175);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, AssetBitmapLoader.loadScaledDrawable(MainApplication.getApp(), MilkStraight.dk_empty2_position, iconMaxHeight), null, null);

            // Stays 0 when there is no current item or it is empty, which leads to the deposit
            // branch.
            float balance = 0;
            ParamMap userInfo = ProductManager.getInstance().currentItem;
            if (userInfo != null && userInfo.isNotEmpty()) {

                balance = StringUtils.parseFloatSafe(userInfo.getString(PairDecoder.decodePair("","")));
            }

            titleView.setText("");
            /// 填充文本内容
            SpannableString subTip1;
            // A balance of 4 or more offers the chart screen; anything lower offers deposit.
            if (balance >= 4) {

                actionButton.setOnClickListener(v -> onOpenMeter(v));
                actionButton.setText(MainApplication.getAppString(R.string.order_position_empty_btn3));

                String tip = MainApplication.getAppString(R.string.order_position_empty_title3);
                subTip1 = new SpannableString(tip);



                // Colours the four characters that start ten before the end, so indexes 10 to 13
                // of a 20-character tip; the tip needs at least 10 characters or setSpan throws.
                subTip1.setSpan(new ForegroundColorSpan(Color.parseColor(PairDecoder.decodePair("","")))
                        , tip.length() -10, tip.length() -6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                actionButton.setOnClickListener(v -> onDepositClick(v));
                actionButton.setText(MainApplication.getAppString(R.string.order_position_empty_btn2));
                String tip = MainApplication.getAppString(R.string.order_position_empty_title2);

                subTip1 = new SpannableString(tip);

                // Here the span runs from ten before the end to three before it, so indexes 10 to
                // 16 of a 20-character tip.
                subTip1.setSpan(new ForegroundColorSpan(Color.parseColor(PairDecoder.decodePair("","")))
                        , tip.length() -10, tip.length() -3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            subTitleView.setText(subTip1);
            subTitleView.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);

        } else if (bool == 1) {

            // State 1 uses the same icon as state 2, but its button always opens profile editing.
            final int iconMaxHeight = (int) (ScreenUtil.getInstance().getDensity(MainApplication.getApp()) * 175);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, AssetBitmapLoader.loadScaledDrawable(MainApplication.getApp(), MilkStraight.dk_empty2_position, iconMaxHeight), null, null);

            actionButton.setOnClickListener(v -> onEditUserInfo(v));
            actionButton.setText(MainApplication.getAppString(R.string.order_position_empty_btn1));
            titleView.setText("");

            String tip = MainApplication.getAppString(R.string.order_position_empty_title1);

            SpannableString subTip1 = new SpannableString(tip);

            // Colours the four characters from six to two before the end, so indexes 14 to 17 of a
            // 20-character tip.
            subTip1.setSpan(new ForegroundColorSpan(Color.parseColor(PairDecoder.decodePair("","")))
                    , tip.length() - 6, tip.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


            subTitleView.setText(subTip1);
            subTitleView.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
        } else if (bool == 0) {
               // 登录空状态
               titleView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.theme_empty1_position, 0, 0);
               // The old click listener is cleared because login is a span inside the text; the
               // subtitle and button are hidden in this state.
               titleView.setOnClickListener(null);
            subTitleView.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            String emptyLoginStp = MainApplication.getAppString(R.string.order_position_state1);

            SpannableString tipText5 = new SpannableString(emptyLoginStp);
           // Only two characters, from six to four before the end, form the bold login link, so
           // indexes 14 and 15 of a 20-character string.
           tipText5.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setFakeBoldText(true);
                    ds.setColor(getResources().getColor(R.color.color_k));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) { // 点击登录
                    ActivityManager.toLoginResult(activity,   201, 1);
                }
            }, emptyLoginStp.length() -6, emptyLoginStp.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
           titleView.setText(tipText5);
           // The ClickableSpan gets taps only because this movement method is set.
           titleView.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (bool == 3 || bool == 4) {
            // States 3 and 4 show the same no-data text.
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.theme_empty1_position, 0, 0);
            titleView.setOnClickListener(null);
            subTitleView.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            String noDataTip = MainApplication.getAppString(R.string.order_position_no_date);

            SpannableString noDataText = new SpannableString(noDataTip);
            // The last two characters get the theme colour and bold, while the click span below
            // covers the whole text.
            noDataText.setSpan(new ForegroundColorSpan(ThemeColorManager.getInstance().colorK)
                    , noDataTip.length() - 2, noDataTip.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            noDataText.setSpan(new StyleSpan(Typeface.BOLD)
                    , noDataTip.length() - 2, noDataTip.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // A tap anywhere in the text opens the order screen for the selected product, or a
            // dialog with a message from AppConfig's configJson when nothing is selected.
            noDataText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ParamMap selected = ProductManager.getInstance().getSelectedItem();
                    if (selected != null) {
                        ActivityManager.showOrderActivity(getActivity(), selected, 1, 2);
                    } else {
                        ConfirmDialog.createWithMessage(getActivity(), "",
                                AppConfig.getInstance().configJson.optString(PairDecoder.decodePair("",""))).show();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, 0, noDataTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(noDataText);
            titleView.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }




}
