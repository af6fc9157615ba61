/*
 * Shows the current account in a panel inflated into this RelativeLayout: the equity amount with
 * an eye toggle to mask it, a risk-level gauge, tabs that switch between the normal and UT
 * wallets, deposit, withdraw and transfer buttons, and a tips bar that can be dismissed. Display
 * state is kept in fields. walletType picks which balance and widgets appear, setBalanceUt fills
 * the UT balance and interest strings, and setDepositTipsView sets the index that decides what the
 * tips bar opens. Every constructor calls initViews, which binds the views, applies the tab,
 * equity and demo layout once, and registers this view as the one click listener. onClick then
 * dispatches on view id, and every refresh reads the account type from GTConfig and the current
 * item from ProductManager again.
 */
package widget.container;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import guy.area.service.flow.AtmosphereFabric;

import hyh.ph.bn.R;

import app.account.AccountActionHandler;

import app.math.NumberUtils;

import app.account2.AccountApi;

import app.MainApplication;

import injury.transform.instrument.mass.BaseActivity;

import click.ClickGuard;

import app.config2.AppConfig;

import app.crypto.PairDecoder;

import dialog2.ActionDialog;

import app.params.ParamMap;

import app.product.ProductManager;

import org.json.JSONObject;

import very.gear.strike.favorite.SymbolManner;

public class AccountInfoView extends RelativeLayout implements View.OnClickListener {

    public TextView equityValueView;
    public View rootView;
    public LayoutInflater inflater;
    public TextView assetLevelView;
    public View demoTitleView;
    public View realButtonLayout;
    public AtmosphereFabric withdrawView;
    public AtmosphereFabric depositView;
    public AtmosphereFabric transferView;
    public TextView assetTitleView;
    public View assetTipsLayout;
    public View assetTipsLayout2;
    public View depositLayout;
    public AtmosphereFabric orderTipsView;
    public View orderLayout;
    public View orderCloseView;
    public TextView utTabView;
    public TextView normalTabView;
    public View tabLayout;
    public View tabDividerView;
    public AtmosphereFabric detailTabView;
    public ImageView levelImageView1;
    public ImageView levelImageView2;
    public View levelLayout;
    public AtmosphereFabric interestValueView1;
    public AtmosphereFabric interestValueView2;
    public AtmosphereFabric drawCountView;
    /**
     * Reassigned from ProductManager's currentItem on every updateEquityDisplay call; a null item
     * is shown the same way as a guest account.
     */
    public ParamMap account;
    public Context context;
    public ProgressBar signInProgress;
    public ProgressBar transferProgress;
    /**
     * Set by setDepositTipsView and read on tips taps: 0 opens the deposit list, 1 the chart and 2
     * deposit. Any other value makes the tap do nothing, and closing the bar with 0 also triggers
     * real-name verification.
     */
    public int depositTipsIndex = 0;
    /**
     * Starts as NORMAL, so the first updateWalletTabs call in initViews highlights the normal tab;
     * change it through setWalletType so the tabs are restyled.
     */
    public SymbolManner.WalletType walletType = SymbolManner.WalletType.NORMAL;

    /**
     * Stays empty until setBalanceUt runs, and while it is empty the UT tab shows a placeholder
     * instead of a balance.
     */
    public String balanceUtValue = "";

    public String interestValue1 = "";
    public String interestValue2 = "";

    public int drawTipsCount = 0;

    /**
     * Each constructor stores the context before initViews, because later casts to Activity and
     * BaseActivity rely on it.
     */
    public AccountInfoView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }


    public AccountInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public AccountInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    /**
     * Inflating with attachToRoot true adds the layout to this view, and the returned rootView is
     * this view itself. This must run before any update method, because those methods use the
     * bound fields without null checks, apart from the title check in updateEquityDisplay.
     */
    public final void initViews(Context context) {


        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.more_account_info_fix3, this, true);

        equityValueView = rootView.findViewById(R.id.equity_value);
        levelImageView1 = rootView.findViewById(R.id.leve1_image1);
        levelImageView2 = rootView.findViewById(R.id.leve1_image2);
        assetLevelView = rootView.findViewById(R.id.asset_level_view);
        demoTitleView = rootView.findViewById(R.id.demo_title_view);

        realButtonLayout = rootView.findViewById(R.id.real_btn_layout);
        withdrawView = rootView.findViewById(R.id.tv_me_main_withdraw);
        depositView = rootView.findViewById(R.id.tv_me_main_deposit);
        transferView = rootView.findViewById(R.id.tv_me_main_transfer);
        assetTitleView = rootView.findViewById(R.id.tv_asset_title);
        signInProgress = rootView.findViewById(R.id.sign_in_progress);
        transferProgress = rootView.findViewById(R.id.transfer_progress);
        assetTipsLayout = rootView.findViewById(R.id.asset_tips_layout);
        assetTipsLayout2 = rootView.findViewById(R.id.asset_tips_layout2);
        depositLayout = rootView.findViewById(R.id.tv_me_deposit_layout);
        orderTipsView = rootView.findViewById(R.id.tv_order_tips);
        orderLayout = rootView.findViewById(R.id.tv_order_layout);
        orderCloseView = rootView.findViewById(R.id.tv_order_close);

        normalTabView = rootView.findViewById(R.id.dtv_tab_1);
        utTabView = rootView.findViewById(R.id.dtv_tab_2);
        tabLayout = rootView.findViewById(R.id.ll_tab);
        tabDividerView = rootView.findViewById(R.id.dtv_tab_dv);
        detailTabView = rootView.findViewById(R.id.dtv_tab_detail2);
        levelLayout = rootView.findViewById(R.id.level_layout);
        interestValueView1 = rootView.findViewById(R.id.tv_interest_value1);
        interestValueView2 = rootView.findViewById(R.id.tv_interest_value2);
        drawCountView = rootView.findViewById(R.id.draw_count_view);

        // OR-ing the flag adds underlining while keeping the paint flags already set.
        detailTabView.setPaintFlags(detailTabView.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);

        if (GTConfig.instance().typefaceBold != null) {
            equityValueView.setTypeface(GTConfig.instance().typefaceBold);
        }

        // The saved eye flag, which defaults to true when unset, decides whether the equity starts
        // visible or masked; updateDemoLayout then hides the UT tab and real buttons for demo
        // accounts.
        updateWalletTabs();
        updateEquityDisplay(GTConfig.instance().getBooleanValue(PairDecoder.decodePair("",""), true));
        updateDemoLayout();
        // Nine views share this listener and onClick tells them apart by id; the deposit tap comes
        // from depositLayout, not depositView.
        withdrawView.setOnClickListener(this);
        assetTitleView.setOnClickListener(this);
        depositLayout.setOnClickListener(this);
        orderTipsView.setOnClickListener(this);
        orderCloseView.setOnClickListener(this);
        normalTabView.setOnClickListener(this);
        utTabView.setOnClickListener(this);
        transferView.setOnClickListener(this);
        detailTabView.setOnClickListener(this);
    }

    /**
     * Demo accounts get the demo title and lose the real-money buttons, the tab divider and the UT
     * tab, leaving only the normal tab. Every other account type sees the buttons and both tabs,
     * and tabLayout is visible in both branches.
     */
    public void updateDemoLayout() {
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
            demoTitleView.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            realButtonLayout.setVisibility(View.GONE);
            tabDividerView.setVisibility(View.GONE);
            utTabView.setVisibility(View.GONE);
        } else {
            demoTitleView.setVisibility(View.GONE);
            realButtonLayout.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            tabDividerView.setVisibility(View.VISIBLE);
            utTabView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Styles the active tab bold in color_k and the other one normal in color_737385, then sets
     * the title text and which widgets show. NORMAL shows the level gauge, and any other type
     * shows the detail link and the two interest lines instead. It does not change the equity
     * text, so callers refresh that separately through updateEquityDisplay.
     */
    public final void updateWalletTabs() {
        if (walletType == SymbolManner.WalletType.NORMAL) {
            normalTabView.setTextColor(getResources().getColor(R.color.color_k));
            normalTabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            utTabView.setTextColor(getResources().getColor(R.color.color_737385));
            utTabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            assetTitleView.setText(MainApplication.getAppString(R.string.user_info_equity_new2));
            detailTabView.setVisibility(GONE);
            levelLayout.setVisibility(VISIBLE);
            interestValueView1.setVisibility(GONE);
            interestValueView2.setVisibility(GONE);

        } else {
            normalTabView.setTextColor(getResources().getColor(R.color.color_737385));
            normalTabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            utTabView.setTextColor(getResources().getColor(R.color.color_k));
            utTabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            assetTitleView.setText(MainApplication.getAppString(R.string.wallet_ut_title2));
            detailTabView.setVisibility(VISIBLE);
            levelLayout.setVisibility(GONE);
            interestValueView1.setVisibility(VISIBLE);
            interestValueView2.setVisibility(VISIBLE);


        }

    }


    /**
     * Turns a level string into a needle angle, a text colour and a title. assetLevel must not be
     * null, because equals is called on it. A match with either decoded marker sets the needle
     * back to 0 and returns early. Otherwise the value is parsed and placed in a band, with the
     * angle falling by 45 degrees per band. For example, 150 lands in the up-to-200 band and turns
     * the needle to 157.5, and 1500 falls past every band to 22.5.
     */
    public final void updateAssetLevel(String assetLevel, boolean isSwitch) {
        if (assetLevel.equals(PairDecoder.decodePair("",""))|| assetLevel.equals(PairDecoder.decodePair("",""))) {

            levelImageView2.animate().rotation(0f);
            assetLevelView.setTextColor(Color.parseColor(PairDecoder.decodePair("","")));

            // isSwitch chooses between putting the real level into the title string and putting in
            // a fixed decoded text; both callers in this class pass true.
            assetLevelView.setText(isSwitch ? MainApplication.getAppString(R.string.fenxian_title, assetLevel) :
                    MainApplication.getAppString(R.string.fenxian_title, PairDecoder.decodePair("","")));
            return;
        }

        // A decoded substring is removed so the rest of the text can be parsed as a number.
        String level1 = assetLevel.replace(PairDecoder.decodePair("",""), "");
        double level2 = NumberUtils.parseDouble(level1);

        // Turn the level gauge needle to the band the value falls in
        if (level2 <= 60) {
            levelImageView2.animate().rotation(247.5f);
            assetLevelView.setTextColor(Color.parseColor(PairDecoder.decodePair("","")));
        } else if (level2 <= 100) {
            levelImageView2.animate().rotation(202.5f);
            assetLevelView.setTextColor(Color.parseColor(PairDecoder.decodePair("","")));
        } else if (level2 <= 200) {
            levelImageView2.animate().rotation(157.5f);
            assetLevelView.setTextColor(Color.parseColor(PairDecoder.decodePair("","")));
        } else if (level2 <= 300) {
            levelImageView2.animate().rotation(112.5f);
            assetLevelView.setTextColor(Color.parseColor(PairDecoder.decodePair("","")));
        } else if (level2 <= 1000) {
            levelImageView2.animate().rotation(67.5f);
            assetLevelView.setTextColor(Color.parseColor(PairDecoder.decodePair("","")));
        } else {
            levelImageView2.animate().rotation(22.5f);
            assetLevelView.setTextColor(Color.parseColor(PairDecoder.decodePair("","")));
        }

        assetLevelView.setText(isSwitch ? MainApplication.getAppString(R.string.fenxian_title, assetLevel) :
                MainApplication.getAppString(R.string.fenxian_title, PairDecoder.decodePair("","")));

    }

    /**
     * Fills the equity text. Guests and a missing current item get a placeholder. Otherwise the
     * eye icon on the title follows isOpenState, and the amount comes from the account item for
     * demo accounts and the NORMAL wallet, or from balanceUtValue for the UT wallet. When
     * isOpenState is false, a decoded mask text replaces the amount.
     */
    public void updateEquityDisplay(final boolean isOpenState) {
        int accType = GTConfig.instance().getAccountType();
        // Guards calls made before the views are bound.
        if (assetTitleView == null) {
            return;
        }

        account = ProductManager.getInstance().currentItem;
        if (accType == GTConfig.ACC_TYPE_GUEST || account == null) {
            equityValueView.setText(PairDecoder.decodePair("",""));
        } else {

            if (isOpenState) {
                assetTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.a_icon_login_eyes, 0);
            } else {
                assetTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.a_icon_login_uneyes, 0);
            }

            // mCurName is filled from the account only while it is still empty, so a name that is
            // already set is kept.
            if ("".equals(GTConfig.instance().mCurName)) {
                GTConfig.instance().mCurName = account.getString(PairDecoder.decodePair("",""));
            }

            if (accType == GTConfig.ACC_TYPE_DEMO) {

                // The amount shows only when the account map is not empty and ProductManager
                // reports the decoded flag. Otherwise a placeholder is shown and the gauge keeps
                // its previous state.
                if (!account.isNotEmpty() || !ProductManager.getInstance().isFlagged(PairDecoder.decodePair("",""))) {
                    equityValueView.setText(PairDecoder.decodePair("",""));
                } else {

                    equityValueView.setText(isOpenState ? account.getString(PairDecoder.decodePair("","")) : PairDecoder.decodePair("",""));
                    updateAssetLevel(account.getString(PairDecoder.decodePair("","")), true);
                }


            } else {
                // Real accounts on the NORMAL tab follow the same rule as demo accounts, including
                // the gauge update.
                if (walletType == SymbolManner.WalletType.NORMAL) {
                    if (!account.isNotEmpty() || !ProductManager.getInstance().isFlagged(PairDecoder.decodePair("",""))) {
                        equityValueView.setText(PairDecoder.decodePair("",""));
                    } else {
                        equityValueView.setText(isOpenState ? account.getString(PairDecoder.decodePair("","")) : PairDecoder.decodePair("",""));
                        updateAssetLevel(account.getString(PairDecoder.decodePair("","")), true);
                    }


                } else {
                    // The UT wallet ignores the account item and uses the value stored by
                    // setBalanceUt; its gauge is hidden by updateWalletTabs, so the gauge is not
                    // updated here.
                    if (TextUtils.isEmpty(balanceUtValue)) {
                        equityValueView.setText(PairDecoder.decodePair("",""));
                    } else {
                        equityValueView.setText(isOpenState ? balanceUtValue : PairDecoder.decodePair("",""));
                    }
                }

            }


        }


    }



    /**
     * Demo accounts go through AccountActionHandler with action 1, and all others open the deposit
     * screen with 0.0 as the amount argument. The cast requires the context to be an Activity.
     */
    public final void openDeposit() {
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
            AccountActionHandler ah = new AccountActionHandler((Activity) context);
            ah.startAction(1, PairDecoder.decodePair("",""));
        }
        else {
            ActivityManager.showDeposit(context, 0.0);
        }
    }

    /**
     * Uses product id 12850 in the test environment and 3617588 otherwise, then looks it up in
     * ProductManager. A missing item, or one whose decoded int field is 0, gets a toast instead of
     * the chart, so the context must be a BaseActivity.
     */
    public final void openChart() {
        int productId = 12850;
        if (!AppConfig.isTestEnv()) {
            productId = 3617588;
        }

        ParamMap item = ProductManager.getInstance().getItemById(productId);
        if (item == null || item.getInt(PairDecoder.decodePair("","")) == 0) {
            ((BaseActivity) context).showToastPopWindow(MainApplication.getAppString(R.string.bulletin_quote_tips));
            return;
        }
        ActivityManager.showChartActivity((Activity) context, productId, item.getInt(PairDecoder.decodePair("","")), 0,
                null);
    }

    /**
     * Without a token from AccountApi, it shows a loading dialog (only when hosted in a
     * BaseActivity) and stops. With a token, it reports status 3 and then opens the deposit list
     * screen.
     */
    public final void openDepositList() {

        if (TextUtils.isEmpty(AccountApi.currentToken())) {
            if (context instanceof  BaseActivity) {
                ActionDialog.showNetworkDialog((BaseActivity) context,
                        MainApplication.getAppString(R.string.dialog_kyc_tips_loading));
            }
            return;
        }

        AccountApi api = new AccountApi(context);
        api.reportVersionStatus(3);
        ActivityManager.showDepoListActivity((Activity) context, "");

    }


    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any dispatch on the view id.
        if (ClickGuard.isFastClick()) {
            return;
        }
        int id = v.getId();
        // Tapping the title toggles the eye: it reads the saved flag (default true), redraws with
        // the inverse and saves the inverse, so two taps return to the starting state. Nothing
        // happens unless ProductManager reports multiple items.
        if (id == R.id.tv_asset_title) {

            if (!ProductManager.getInstance().hasMultipleItems()) {
                return;
            }

            boolean reset = GTConfig.instance().getBooleanValue(PairDecoder.decodePair("",""), true);
            updateEquityDisplay(!reset);
            GTConfig.instance().setBooleanValue(PairDecoder.decodePair("",""), !reset);

        }  else if (id == R.id.tv_me_deposit_layout || id == R.id.tv_me_main_withdraw
                || id == R.id.tv_me_main_transfer || id == R.id.dtv_tab_detail2
        ) {

            // Demo accounts are routed through the action handler instead of the real screens
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                AccountActionHandler ah = new AccountActionHandler((Activity) context);
                if (id == R.id.tv_me_main_withdraw) {
                    ah.startAction(1, PairDecoder.decodePair("",""));
                } else if (id == R.id.tv_me_deposit_layout) {
                    ah.startAction(1, PairDecoder.decodePair("",""));
                } else if (id == R.id.dtv_tab_detail2) {
                    ah.startAction(1, PairDecoder.decodePair("",""));
                } else {
                    ah.startAction(1, PairDecoder.decodePair("",""));
                }
            }
            else {


                // Real accounts pass the current walletType to each screen, and withdraw also gets
                // its own view and signInProgress. The detail link and the transfer button both
                // open the transfer screen.
                if (id == R.id.tv_me_main_withdraw) {
                    ActivityManager.showToDraw((Activity) context, withdrawView, signInProgress,
                            walletType, PairDecoder.decodePair("",""));
                } else if (id == R.id.tv_me_deposit_layout) {
                    ActivityManager.showDeposit(context, walletType, PairDecoder.decodePair("",""));
                } else if (id == R.id.dtv_tab_detail2) {
                    ActivityManager.showToTransfer((Activity) context, walletType, PairDecoder.decodePair("",""));
                } else {
                    ActivityManager.showToTransfer((Activity) context, walletType, PairDecoder.decodePair("",""));
                }
            }

        }  else if (id == R.id.tv_order_tips) {
            if (this.depositTipsIndex == 0) {
                openDepositList();
            } else if (this.depositTipsIndex == 1) {
                openChart();
            } else if (this.depositTipsIndex == 2) {
                openDeposit();
            }

        } else if (id == R.id.tv_order_close) {
            // Closing records mHasCloseDeposit and hides the bar. For index 0 inside an Activity
            // it also calls verifyRealName with false, whereas setDepositTipsView makes the same
            // call with true when showing.
            GTConfig.instance().mHasCloseDeposit = true;
            orderLayout.setVisibility(View.GONE);

            if (this.depositTipsIndex == 0 && context instanceof Activity) {
                AccountApi api = new AccountApi(context);
                api.verifyRealName((Activity) context, false, null);
            }


        } else if (id == R.id.dtv_tab_1) {
            // Switching tabs restyles through setWalletType and then redraws the amount with the
            // saved eye flag, since restyling alone leaves the amount text unchanged.
            setWalletType(SymbolManner.WalletType.NORMAL);
            updateEquityDisplay(GTConfig.instance().getBooleanValue(PairDecoder.decodePair("",""), true));
        } else if (id == R.id.dtv_tab_2) {
            setWalletType(SymbolManner.WalletType.UT);
            updateEquityDisplay(GTConfig.instance().getBooleanValue(PairDecoder.decodePair("",""), true));
        }


    }



    /**
     * Reads three nullable numbers from the JSON. Each present key is stored as String.valueOf of
     * its double, so 12.5 becomes "12.5" and 100 becomes "100.0", while a missing or JSON-null key
     * stores a decoded default. A null object changes nothing. The equity text is not refreshed
     * here, so a visible UT balance changes only on the next updateEquityDisplay.
     */
    public void setBalanceUt(JSONObject object) {
        if (object != null) {

            if (!object.isNull(PairDecoder.decodePair("",""))) {
                this.balanceUtValue = String.valueOf(object.optDouble(PairDecoder.decodePair("","")));
            } else {
                this.balanceUtValue = PairDecoder.decodePair("","");

            }

            if (!object.isNull(PairDecoder.decodePair("",""))) {
                this.interestValue1 = String.valueOf(object.optDouble(PairDecoder.decodePair("","")));
            } else {
                this.interestValue1 = PairDecoder.decodePair("","");

            }

            if (!object.isNull(PairDecoder.decodePair("",""))) {
                this.interestValue2 = String.valueOf(object.optDouble(PairDecoder.decodePair("","")));
            } else {
                this.interestValue2 = PairDecoder.decodePair("","");

            }

            interestValueView1.setText(MainApplication.getAppString(R.string.transfer_interest1, this.interestValue1) +
                    PairDecoder.decodePair("",""));
            interestValueView2.setText(MainApplication.getAppString(R.string.transfer_interest2, this.interestValue2));

        }
    }


    /**
     * Shows or hides the tips bar and stores type for onClick, even when hiding. Showing resets
     * mHasCloseDeposit to false and, inside an Activity, calls verifyRealName with true. Nothing
     * happens if the layout is not bound.
     */
    public void setDepositTipsView(boolean isShow, int type) {
        if (orderLayout != null) {
            orderLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
            depositTipsIndex = type;

            if (isShow) {
                GTConfig.instance().mHasCloseDeposit = false;

                if (context instanceof Activity) {
                    AccountApi api = new AccountApi(context);
                    api.verifyRealName((Activity) context, true, null);
                }

            }


        }
    }

    /**
     * Shows or hides the count badge. When shown, counts above 99 get a fixed decoded text and
     * others get the plain number, so 7 shows "7" while 150 shows the fixed text; when hidden,
     * count is ignored.
     */
    public void setDrawTipsView(boolean isShow, int count) {
        if (drawCountView != null) {
            drawCountView.setVisibility(isShow ? View.VISIBLE : View.GONE);

            if (isShow) {
                if (count > 99) {
                    drawCountView.setText(PairDecoder.decodePair("",""));
                } else {
                    drawCountView.setText(count + "");
                }

            }


        }
    }


    /**
     * Stores the type and restyles the tabs; callers must call updateEquityDisplay themselves to
     * change the amount shown.
     */
    public void setWalletType(SymbolManner.WalletType walletType) {
        this.walletType = walletType;
        updateWalletTabs();
    }
}
