/*
 * Price button bar for a chart screen. It inflates a layout with sell and buy price panels, a
 * spread label and a warning-settings button, and routes taps on them into order and alert flows.
 * setTickData has to run first, because it stores the quote map in userInfo, which the order and
 * warning paths read. Sell and buy taps pass a fast-click guard, the tryLocked flag and
 * checkAccountReady before the order dialog activity opens and, when the host is an
 * AthleticRedActivity, chart scrolling is set. applyTheme swaps colors and the warning icon for
 * night or day mode.
 */
package visit.baby.toy;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.account.AccountActionHandler;
import click.ClickGuard;
import app.config.AppConfig;
import app.crypto.PairDecoder;
import dialog3.ConfirmDialog;
import app.order6.DateUtils;
import app.params.ParamMap;
import app.trade.OrderCalculator;
import tracking.EventTracker;

import blue.capture.toy.eight.AthleticRedActivity;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import entrance.fee.curriculum.WildEmployee;

import hyh.ph.bn.R;

public class ImplementTarget  extends RelativeLayout implements View.OnClickListener {
    /**
     * Context from construction; the order and warning paths cast it to an activity, so the view
     * has to live in one.
     */
    public Context mContext;
    public RelativeLayout sellPriceLayout;
    public RelativeLayout buyPriceLayout;
    public TextView sellPriceTitle;
    public TextView buyPriceTitle;
    public WildEmployee sellPrice;
    public WildEmployee buyPrice;
    public TextView spreadView;
    public TextView warnSet;
    /**
     * Index passed with the latest quote to setTickData.
     */
    public int tickIndex = 0;
    /**
     * Quote map from the last setTickData call. It stays null until then, and in that case
     * checkAccountReady shows a message instead of allowing an order.
     */
    public ParamMap userInfo;
    public View dividerView;
    public View contentLayout;
    public LinearLayout chartPriceContainer;
    public View priceTipsLayout;
    /**
     * When true, sell, buy and warning taps return without doing anything; showOrderDialog does
     * not check it.
     */
    public boolean tryLocked = false;


    /**
     * Each constructor inflates the inner layout at once through initViews, so every view field is
     * set when construction ends.
     */
    public ImplementTarget(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Differs from showSellOrder only in passing 1 instead of 2 as the first int argument to
     * showOrderDialogActivity.
     */
    public void showBuyOrder() {
        // Checks run in order: a rapid repeat tap, then the lock flag, then account state, which
        // may open a dialog or the login screen.
        if (ClickGuard.isFastClick())
            return;
        if (tryLocked)
            return;
        if (!checkAccountReady()) {
            return;
        }
        // Records on the shared config singleton that an order was tried, before the dialog opens.
        GTConfig.instance().mHasTryOrder = true;
        ActivityManager.showOrderDialogActivity((FragmentActivity) getContext(), userInfo, 1, 1);
        if (mContext instanceof AthleticRedActivity) {
            ((AthleticRedActivity)mContext).setChartScrolling(true);
        }
    }

    /**
     * Returns true only when a quote is set, the account is not a guest, and OrderCalculator
     * accepts two ints read from userInfo. Without a quote a message dialog is shown; a guest is
     * sent to login with codes 203 and 3; in every other case OrderCalculator's result is
     * returned.
     */
    public final boolean checkAccountReady() {
        if (userInfo == null) {
            showMessageDialog(PairDecoder.decodePair("", ""));
            return false;
        }
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
            ActivityManager.toLoginResult((FragmentActivity)getContext(), 203, 3);
            return false;
        }
        return OrderCalculator.checkAndPromptDefault((FragmentActivity)getContext(), userInfo.getInt(PairDecoder.decodePair("", "")), userInfo.getInt(PairDecoder.decodePair("", "")), true);
    }

    /**
     * Opens the order dialog with a caller-chosen type string and order type. Unlike the tap
     * handlers, it skips the fast-click guard and tryLocked and checks only account readiness.
     */
    public void showOrderDialog(String type, int orderType) {
        if (!checkAccountReady()) {
            return;
        }
        ActivityManager.showOrderDialogActivity((FragmentActivity)getContext(), userInfo, type, orderType, 1);
        if (mContext instanceof AthleticRedActivity) {
            ((AthleticRedActivity)mContext).setChartScrolling(true);
        }
    }

    public void showSellOrder() {
        if (ClickGuard.isFastClick())
            return;
        if (tryLocked)
            return;
        if (!checkAccountReady()) {
            return;
        }
        GTConfig.instance().mHasTryOrder = true;
        ActivityManager.showOrderDialogActivity((FragmentActivity) getContext(), userInfo, 2, 1);
        if (mContext instanceof AthleticRedActivity) {
            ((AthleticRedActivity)mContext).setChartScrolling(true);
        }
    }

    /**
     * Inflates chart_price_btn attached to this view, so the layout's children become this view's
     * children, then looks up each widget by id. The three tap targets share this view as their
     * listener, which is why onClick dispatches by id. The medium typeface is applied only when
     * the config has loaded one.
     */
    public void initViews(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.chart_price_btn, this, true);
        contentLayout = rootView.findViewById(R.id.content_layout);
        chartPriceContainer = (LinearLayout) rootView.findViewById(R.id.chart_price_btn_container);
        sellPriceLayout = (RelativeLayout) rootView.findViewById(R.id.sell_price_layout);
        buyPriceLayout = (RelativeLayout) rootView.findViewById(R.id.buy_price_layout);
        sellPriceTitle = (TextView) rootView.findViewById(R.id.sell_price_title);
        buyPriceTitle = (TextView) rootView.findViewById(R.id.buy_price_title);
        sellPrice = (WildEmployee) rootView.findViewById(R.id.sell_price);
        buyPrice = (WildEmployee) rootView.findViewById(R.id.buy_price);
        spreadView = (TextView) rootView.findViewById(R.id.spreed_view);
        warnSet = (TextView) rootView.findViewById(R.id.warn_set);
        dividerView = rootView.findViewById(R.id.divider_view);
        priceTipsLayout = rootView.findViewById(R.id.price_tips_layout);
        sellPriceLayout.setOnClickListener(this);
        buyPriceLayout.setOnClickListener(this);
        warnSet.setOnClickListener(this);
        if (GTConfig.instance().typefaceMedium != null) {
            sellPrice.setTypeface(GTConfig.instance().typefaceMedium);
            buyPrice.setTypeface(GTConfig.instance().typefaceMedium);
        }
    }

    /**
     * Only the spread label, background, divider and warning button change here; the price panels
     * keep the backgrounds set by setTickData.
     */
    public void applyTheme(boolean isNight) {
        if (isNight) {
            spreadView.setTextColor(getResources().getColor(R.color.color_night_btn_text));
            contentLayout.setBackgroundColor(getResources().getColor(R.color.color_night_btn_bg_dark));
            dividerView.setBackgroundColor(getResources().getColor(R.color.color_night_line));
            warnSet.setTextColor(getResources().getColor(R.color.color_night_btn_text));
            // The icon goes in the top drawable slot, above the warning text.
            warnSet.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.a_icon_waring, 0, 0);
        } else {
            spreadView.setTextColor(getResources().getColor(R.color.color_b));
            contentLayout.setBackgroundColor(getResources().getColor(R.color.color_e));
            dividerView.setBackgroundColor(getResources().getColor(R.color.color_a));
            warnSet.setTextColor(getResources().getColor(R.color.color_b));
            warnSet.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.a_icon_waring1, 0, 0);
        }
    }

    /**
     * A logged-out user is sent to login. A demo account gets an account action with code 1
     * instead of the warning screen. Any other logged-in account opens the warning activity with
     * an int read from userInfo.
     */
    public void openWarnSettings() {

        if(ClickGuard.isFastClick())
            return;
        if (tryLocked)
            return;
        if (DateUtils.isAccountLoggedIn()) {
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                AccountActionHandler accountActionHandler = new AccountActionHandler((Activity) mContext);
                accountActionHandler.startAction(1, PairDecoder.decodePair("", ""));
            } else {
                ActivityManager.gotoWarnActivity((Activity) mContext, false, 0, userInfo.getInt(PairDecoder.decodePair("", "")), null);
            }
        } else {
            ActivityManager.toLoginResult((FragmentActivity) getContext(), 203, 3);
        }
    }

    /**
     * The message argument is used as a key into the assets JSON, and the dialog shows the text
     * found there under an empty title.
     */
    public final void showMessageDialog(String message) {
        String desc = AppConfig.getInstance().getAssetsJson().optString(message);
        ConfirmDialog.createWithMessage((FragmentActivity)getContext(), "", desc).show();
    }

    /**
     * Each price tap is tracked through EventTracker before its order flow starts; the warning tap
     * is not tracked.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sell_price_layout) {
            EventTracker.getInstance().track(PairDecoder.decodePair("", ""), true, false);
            showSellOrder();
        } else if (v.getId() == R.id.buy_price_layout) {
            EventTracker.getInstance().track(PairDecoder.decodePair("", ""), true, false);
            showBuyOrder();
        } else if (v.getId() == R.id.warn_set) {
            openWarnSettings();
        }
    }

    /**
     * A null item is ignored and the previous quote is kept. Otherwise the index and map are
     * stored, both prices are written, and panel backgrounds follow the price-color preference.
     * When it equals the decoded value, sell gets the red drawable and buy the green one;
     * otherwise the pair is swapped. Guests get the spread label hidden; other accounts see a
     * value from the map.
     */
    public void setTickData(ParamMap item, int index) {
        if (item == null) {
            return;
        }
        tickIndex = index;
        userInfo = item;
        sellPrice.setText(item.getString(PairDecoder.decodePair("", "")));
        String priceColorSet = GTConfig.instance().getPrefColorConfig();
        if (priceColorSet.equals(PairDecoder.decodePair("", ""))) {
            sellPriceLayout.setBackgroundResource(R.drawable.app_img_jy_red_act2);
        } else {
            sellPriceLayout.setBackgroundResource(R.drawable.app_img_jy_green_act_otation2);
        }
        buyPrice.setText(userInfo.getString(PairDecoder.decodePair("", "")));
        // Repeats the same preference comparison as the sell panel, so the two panels switch their
        // colors together.
        if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
            buyPriceLayout.setBackgroundResource(R.drawable.app_green_right2);
        } else {
            buyPriceLayout.setBackgroundResource(R.drawable.app_red_right2);
        }
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
            spreadView.setVisibility(GONE);
        } else {
            spreadView.setVisibility(VISIBLE);
            spreadView.setText(userInfo.getString(PairDecoder.decodePair("", "")));
        }
    }

    /**
     * Constructor used for XML inflation; like the others, it inflates the inner layout
     * immediately.
     */
    public ImplementTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ImplementTarget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
