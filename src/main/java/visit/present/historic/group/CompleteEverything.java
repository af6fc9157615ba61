/*
 * Account summary panel that inflates a fixed layout into itself, shows the current account's
 * equity with a rotating risk gauge, and routes taps to deposit, withdraw, account-switch,
 * eye-toggle and tip actions. Construction binds the child views, then sets asset and account-type
 * state from the GTConfig singleton and ProductManager's current item. refreshAssetInfo feeds
 * updateRiskGauge and caches the current item in account, which showStopLossTips later reads.
 * setDepositTipsView stores a mode that onClick uses to decide what the order-tips banner opens.
 * Several paths cast the hosting Context to Activity, BaseActivity or DocumentMeterActivity, so
 * those actions work only inside such a host.
 */
package visit.present.historic.group;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.libs.base.AppActivities;

import app.account2.AccountApi;
import app.account.AccountActionHandler;
import app.MainApplication;
import app.config2.AppConfig;
import app.crypto.PairDecoder;
import dialog.ActionDialog;
import app.math.NumberUtils;
import app.params.ParamMap;
import app.product.ProductManager;

import click.ClickGuard;

import guy.area.service.flow.AtmosphereFabric;

import app.dialog4.CommonFixDialog;

import hyh.ph.bn.R;

import injury.transform.advocate.DocumentMeterActivity;
import injury.transform.instrument.mass.BaseActivity;

/**
 * Acts as its own click listener, so every registered child view is dispatched by id in onClick.
 */
public class CompleteEverything extends RelativeLayout implements View.OnClickListener {

    public LayoutInflater inflater;
    public View rootView;

    public TextView equityValueView;
    public ImageView levelImage1;
    public ImageView levelImage2;
    public TextView assetLevelView;

    public View demoTitleView;
    public TextView withdrawView;
    public TextView depositView;
    public TextView assetTitleView;
    public ProgressBar signInProgress;
    public View assetTipsLayout;
    public View assetTipsLayout2;
    public View depositLayout;
    public AtmosphereFabric orderTipsView;
    public View orderLayout;
    public View orderCloseView;
    public Context context;
    public AtmosphereFabric accountSwitchView;

    public LinearLayout guestBtnLayout;
    public LinearLayout realBtnLayout;
    public AtmosphereFabric loginView;
    public AtmosphereFabric registerView;
    /**
     * Snapshot of ProductManager's current item, replaced on each refreshAssetInfo call.
     * showStopLossTips reads it without a null check, so it must be set before that dialog is
     * first built.
     */
    public ParamMap account;
    /**
     * Selects what the order-tips banner opens: 0 the deposit list, 1 the quote chart, 2 the
     * deposit flow; any other value makes the tap do nothing. Written by setDepositTipsView.
     */
    public int mode = 0;
    public int tipsFlag = 0;

    /**
     * Built on first request and reused afterwards; stays null while no current activity is
     * available, so a later request retries the build.
     */
    public CommonFixDialog stopLossDialog;
    public CommonFixDialog levelDialog;

    public CompleteEverything(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public CompleteEverything(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public CompleteEverything(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * Inflation must come first because every lookup below searches the inflated tree. The refresh
     * calls run before the listeners are attached, and the stored eye preference (default true)
     * decides whether equity is shown at start.
     */
    public final void initView(Context context) {
        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.more_account_info_fix2, this,
                true);
        equityValueView = rootView.findViewById(R.id.equity_value);
        levelImage1 = rootView.findViewById(R.id.leve1_image1);
        levelImage2 = rootView.findViewById(R.id.leve1_image2);
        assetLevelView = rootView.findViewById(R.id.asset_level_view);

        demoTitleView = rootView.findViewById(R.id.demo_title_view);
        withdrawView = rootView.findViewById(R.id.tv_me_main_withdraw);
        depositView = rootView.findViewById(R.id.tv_me_main_deposit);
        assetTitleView = rootView.findViewById(R.id.tv_asset_title);
        signInProgress = rootView.findViewById(R.id.sign_in_progress);
        assetTipsLayout = rootView.findViewById(R.id.asset_tips_layout);
        assetTipsLayout2 = rootView.findViewById(R.id.asset_tips_layout2);

        depositLayout = rootView.findViewById(R.id.tv_me_deposit_layout);
        orderTipsView = rootView.findViewById(R.id.tv_order_tips);
        accountSwitchView = rootView.findViewById(R.id.tv_account_switch);
        orderLayout = rootView.findViewById(R.id.tv_order_layout);
        orderCloseView = rootView.findViewById(R.id.tv_order_close);

        guestBtnLayout = rootView.findViewById(R.id.guest_btn_layout);
        realBtnLayout = rootView.findViewById(R.id.real_btn_layout);
        loginView = rootView.findViewById(R.id.tv_me_main_login);
        registerView = rootView.findViewById(R.id.tv_me_main_register);


        // The bold typeface is applied only when GTConfig has one; otherwise the layout's font
        // stays.
        if (GTConfig.instance().typefaceBold != null) {
            equityValueView.setTypeface(GTConfig.instance().typefaceBold);
        }

        refreshAssetInfo(GTConfig.instance().getBooleanValue(PairDecoder.decode("", ""), true));
        refreshAccountViews();

        withdrawView.setOnClickListener(this);
        assetTitleView.setOnClickListener(this);
        depositLayout.setOnClickListener(this);
        orderTipsView.setOnClickListener(this);
        orderCloseView.setOnClickListener(this);
        accountSwitchView.setOnClickListener(this);

    }

    /**
     * Guests get the guest buttons and no switch control; demo and other accounts get the
     * real-account row and the switch, with the demo title shown only for demo. The guest branch
     * leaves demoTitleView as it was.
     */
    public void refreshAccountViews() {

        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {

            accountSwitchView.setVisibility(GONE);
            guestBtnLayout.setVisibility(VISIBLE);
            realBtnLayout.setVisibility(GONE);

        } else {

            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                demoTitleView.setVisibility(VISIBLE);
                guestBtnLayout.setVisibility(GONE);
                realBtnLayout.setVisibility(VISIBLE);
                accountSwitchView.setVisibility(VISIBLE);
            } else {
                demoTitleView.setVisibility(GONE);
                guestBtnLayout.setVisibility(GONE);
                realBtnLayout.setVisibility(VISIBLE);
                accountSwitchView.setVisibility(VISIBLE);
            }
        }
    }


    /**
     * 更新风险度仪表
     */
    public final void updateRiskGauge(String risk, boolean islogin) {
        // Two decoded values mean there is no usable ratio: the needle resets to 0 degrees and the
        // label shows risk itself or a decoded placeholder, depending on islogin. risk must be
        // non-null, because equals is called on it.
        if (risk.equals(PairDecoder.decode("", "")) || risk.equals(PairDecoder.decode("", ""))) {
            levelImage2.animate().rotation(0);

            assetLevelView.setTextColor(Color.parseColor(PairDecoder.decode("", "")));
            assetLevelView.setText(
                    islogin ? MainApplication.getAppString(R.string.fenxian_title, risk)
                            : MainApplication.getAppString(R.string.fenxian_title,
                            PairDecoder.decode("", "")));
            return;
        }
        // A decoded substring is removed before parsing, and the parsed number picks one of six
        // bands below.
        double num = NumberUtils.parseDouble(
                risk.replace(PairDecoder.decode("", ""), ""));
        // Higher ratios rotate the needle further back, 45 degrees per band, from 247.5 for values
        // up to 60 down to 22.5 above 1000. For example 150 falls in the band up to 200 and gives
        // 157.5 degrees. Bounds are inclusive, so exactly 100 still gives 202.5.
        if (num <= 60) {
            levelImage2.animate().rotation(247.5f);
            assetLevelView.setTextColor(Color.parseColor(PairDecoder.decode("", "")));
        } else if (num <= 100) {
            levelImage2.animate().rotation(202.5f);
            assetLevelView.setTextColor(Color.parseColor(PairDecoder.decode("", "")));
        } else if (num <= 200) {
            levelImage2.animate().rotation(157.5f);
            assetLevelView.setTextColor(Color.parseColor(PairDecoder.decode("", "")));
        } else if (num <= 300) {
            levelImage2.animate().rotation(112.5f);
            assetLevelView.setTextColor(Color.parseColor(PairDecoder.decode("", "")));
        } else if (num <= 1000) {
            levelImage2.animate().rotation(67.5f);
            assetLevelView.setTextColor(Color.parseColor(PairDecoder.decode("", "")));
        } else {
            levelImage2.animate().rotation(22.5f);
            assetLevelView.setTextColor(Color.parseColor(PairDecoder.decode("", "")));

        }
        // Same label rule as the early-return path: logged-in callers see the raw risk string in
        // the formatted title.
        assetLevelView.setText(islogin ? MainApplication.getAppString(R.string.fenxian_title, risk)
                : MainApplication.getAppString(R.string.fenxian_title, PairDecoder.decode("", "")));

    }

    /**
     * Guests are skipped entirely, so their icon and equity text are not touched. The icon follows
     * isDispay, mCurName is filled from the current item only while it is an empty string, and the
     * equity text is then redrawn with the same flag.
     */
    public void updateEyeState(boolean isDispay) {
        int accountType = GTConfig.instance().getAccountType();
        if (null != assetTitleView && accountType != GTConfig.ACC_TYPE_GUEST) {
            if (isDispay) {
                assetTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.mipmap.a_icon_login_eyes, 0);
            } else {
                assetTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.mipmap.a_icon_login_uneyes, 0);
            }
            if ("".equals(GTConfig.instance().mCurName)) {
                GTConfig.instance().mCurName = ProductManager.getInstance().currentItem
                        .getString(PairDecoder.decode("", ""));
            }
            refreshAssetInfo(isDispay);
        }
    }

    public void showStopLossTips() {

        if (stopLossDialog == null) {
            // The name comes from account under a decoded key, with a decoded fallback when it is
            // empty; title plus name form the first content line, a second string the next.
            String name = account.getString(PairDecoder.decode("", ""));
            if (name.equals("")) {
                name = PairDecoder.decode("", "");
            }

            String part1 = MainApplication.getAppString(R.string.user_info_stop_tips_title) + name;
            String part2 = MainApplication.getAppString(R.string.user_info_stop_tips_title2);

            CommonFixDialog.CommonFixDialogBuilder builder = new CommonFixDialog.CommonFixDialogBuilder();
            builder.setTitle(MainApplication.getAppString(R.string.user_info_stop_loss_ratio_new));
            builder.setContent(
                    part1
                            + "\n"
                            + part2);
            builder.setPositiveText(MainApplication.getAppString(R.string.btn_know));

            // If no activity is current the dialog is not built, nothing is shown, and the next
            // call tries again.
            BaseActivity activity = (BaseActivity) AppActivities.getSingleton().currentActivity();
            if (activity != null) {
                stopLossDialog = builder.build(activity);
            }

        }

        if (stopLossDialog != null) {
            stopLossDialog.show();
        }
    }

    /**
     * Same build-once-and-show pattern as the stop-loss tips, with fixed content.
     */
    public void showLevelTips() {

        if (levelDialog == null) {
            String levelContent = MainApplication.getAppString(R.string.user_info_level_tips_title);

            CommonFixDialog.CommonFixDialogBuilder builder = new CommonFixDialog.CommonFixDialogBuilder();
            builder.setTitle(MainApplication.getAppString(R.string.user_info_margin_level_ratio_new));
            builder.setContent(levelContent);
            builder.setPositiveText(MainApplication.getAppString(R.string.btn_know));

            BaseActivity activity = (BaseActivity) AppActivities.getSingleton().currentActivity();
            if (activity != null) {
                levelDialog = builder.build(activity);
            }

        }

        if (levelDialog != null) {
            levelDialog.show();
        }
    }


    /**
     * Demo accounts go through AccountActionHandler with action 1 and a decoded argument instead
     * of the deposit screen; others open deposit with argument 0. The demo branch needs context to
     * be an Activity.
     */
    public final void openDeposit() {
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
            AccountActionHandler actionHandler = new AccountActionHandler((Activity) context);
            actionHandler.startAction(1, PairDecoder.decode("", ""));

        } else {
            ActivityManager.showDeposit(context, 0);
        }
    }

    public final void showQuoteChart() {
        // The product id depends only on whether the test environment is active; the chart opens
        // only when that item exists and its decoded integer field is non-zero, otherwise a toast
        // is shown through the host, which must then be a BaseActivity.
        int heyueid = AppConfig.isTestEnv() ? 12850 : 3552566;
        ParamMap item = ProductManager.getInstance().getItemById(heyueid);
        if (item != null && item.getInt(PairDecoder.decode("", "")) != 0) {
            ActivityManager.showChartActivity((Activity) context, heyueid,
                    item.getInt(PairDecoder.decode("", "")), 0, null);
        } else {
            ((BaseActivity) context).showToastPopWindow(
                    MainApplication.getAppString(R.string.bulletin_quote_tips));
        }

    }


    public final void openDepositList() {
        // Without a current token it shows a network dialog, only when hosted by a BaseActivity,
        // and stops. With one it reports status 3 and opens the deposit list with an empty
        // argument.
        String token = AccountApi.getCurrentToken();
        if (TextUtils.isEmpty(token)) {
            if (context instanceof BaseActivity) {
                ActionDialog.showNetworkDialog(((BaseActivity) context),
                        MainApplication.getAppString(R.string.dialog_kyc_tips_loading));
            }
            return;
        }
        new AccountApi(context).reportVersionStatus(3);
        ActivityManager.showDepoListActivity((Activity) context, "");

    }

    /**
     * Guests and a missing current item get a decoded placeholder, a gauge fed a decoded value,
     * and a hidden order banner. Otherwise equity and risk are read from the item only when it is
     * empty and the decoded flag is set; every other case uses the placeholder text. isDispay
     * masks the equity text but not the gauge. Any exception is caught and dropped, stopping the
     * update at the failing step.
     */
    public void refreshAssetInfo(boolean isDispay) {
        try {

            account = ProductManager.getInstance().currentItem;
            if (GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_GUEST && null != account) {

                if (!account.isEmpty() || !ProductManager.getInstance()
                        .isFlagged(PairDecoder.decode("", ""))) {

                    equityValueView.setText(PairDecoder.decode("", ""));
                    updateRiskGauge(PairDecoder.decode("", ""), true);

                } else {

                    equityValueView.setText(
                            isDispay ? account.getString(PairDecoder.decode("", "")) : PairDecoder.decode("", ""));
                    updateRiskGauge(account.getString(PairDecoder.decode("", "")), true);

                }
            } else {

                equityValueView.setText(PairDecoder.decode("", ""));
                updateRiskGauge(PairDecoder.decode("", ""), true);
                orderLayout.setVisibility(View.GONE);

            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard reports as too fast are ignored before any dispatch.
        if (ClickGuard.isFastClick()) {
            return;
        }
        final int id = v.getId();
        if (id == R.id.stop_title) {
            showStopLossTips();
        } else if (id == R.id.level_title) {
            showLevelTips();
        } else if (id == R.id.tv_account_switch) {
            ((DocumentMeterActivity) context).openLeftMenu();
        } else if (id == R.id.tv_asset_title) {
            // The toggle works only when ProductManager reports multiple items. The stored flag
            // (default true) is flipped, applied to the view, then saved, so the next read sees
            // the new state.
            if (!ProductManager.getInstance().hasMultipleItems()) {
                return;
            }
            boolean eyeState = GTConfig.instance().getBooleanValue(PairDecoder.decode("", ""), true);
            updateEyeState(!eyeState);
            GTConfig.instance().setBooleanValue(PairDecoder.decode("", ""), !eyeState);
        } else if (id == R.id.tv_me_deposit_layout || id == R.id.tv_me_main_withdraw) {

            // Demo accounts route both deposit and withdraw through AccountActionHandler action 1
            // with different decoded arguments; others open the withdraw screen, which receives
            // the button and progress bar, or the deposit screen.
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                AccountActionHandler actionHandler = new AccountActionHandler((Activity) context);
                if (id == R.id.tv_me_main_withdraw) {
                    actionHandler.startAction(1, PairDecoder.decode("", ""));
                } else {
                    actionHandler.startAction(1, PairDecoder.decode("", ""));
                }
            } else {
                if (id == R.id.tv_me_main_withdraw) {
                    ActivityManager.showToDraw((Activity) context, withdrawView, signInProgress);
                } else {
                    ActivityManager.showDeposit(context, 0);
                }
            }

        } else if (id == R.id.tv_order_tips) {
            // The banner action depends on the mode last stored by setDepositTipsView.
            if (mode == 0) {
                openDepositList();
            } else if (mode == 1) {
                showQuoteChart();
            } else if (mode == 2) {
                openDeposit();

            }

        } else if (id == R.id.tv_order_close) {
            // Closing records mHasCloseDeposit globally and hides the banner; in mode 0 it also
            // starts a real-name check with false, the counterpart of the true passed when the
            // banner is shown.
            GTConfig.instance().mHasCloseDeposit = true;
            orderLayout.setVisibility(View.GONE);
            if (mode == 0 && context instanceof Activity) {
                new AccountApi(context).verifyRealName((Activity) context, false, null);
            }

        }
    }

    /**
     * Does nothing if the banner view is missing. typeId is stored as mode even when hiding, so a
     * later tap uses the latest type; showing the banner clears mHasCloseDeposit and starts a
     * real-name check with true when hosted by an Activity.
     */
    public void setDepositTipsView(boolean isVisible, int typeId) {
        if (orderLayout != null) {

            orderLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            mode = typeId;

            if (isVisible) {
                GTConfig.instance().mHasCloseDeposit = false;
                if (context instanceof Activity) {
                    new AccountApi(context).verifyRealName((Activity) context, true, null);

                }
            }

        }
    }
}
