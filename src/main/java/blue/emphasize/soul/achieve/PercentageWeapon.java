/*
 * Account summary strip that shows balance, profit, stop-out value and margin level for the
 * current ProductManager item. onFinishInflate must run first, because it binds every child view
 * and wires the click targets that refresh, updateBalanceVisibility and onClick rely on. refresh
 * pulls the current item, fills the text views and passes the margin level to setMarginLevelView,
 * which turns it into an arrow angle and a colour. The eye toggle keeps its state in GTConfig, and
 * the two info titles open explanatory dialogs built on the current activity.
 */
package blue.emphasize.soul.achieve;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.account.AccountActionHandler;
import app.MainApplication;
import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.libs.base.AppActivities;
import app.crypto.PairDecoder;
import app.dialog4.CommonFixDialog;
import click.ClickGuard;
import hyh.ph.bn.R;
import injury.transform.instrument.mass.BaseActivity;
import app.math.NumberUtils;
import app.params.ParamMap;
import app.product.ProductManager;
import theme.ThemeColorManager;
import app.ui.DialogClickListener;

/**
 * 账户信息栏目-保证金
 *
 */
public class PercentageWeapon extends LinearLayout implements View.OnClickListener {

    // 资产信息
    public ImageView eyeView, levelImageTop;
    public ImageView levelArrow;

    public TextView forceView, levelView;
    public TextView forceTitleView, levelTitleView;
    public TextView balanceView, balanceUnitView, balanceTitleView, profitView;
    /**
     * Overwritten from GTConfig on every updateBalanceVisibility call, so a value set through
     * setAccountType lasts only until the next such call.
     */
    public int accountType = 0;
    public Context context;

    public String defaultText = PairDecoder.decodePair("", "");

    public DialogClickListener clickListener;
    /**
     * Snapshot of ProductManager.currentItem taken by refresh; showStopLossDialog reads it, so
     * refresh must have run with a non-null item first.
     */
    public ParamMap account;
    /**
     * stopLossDialog is rebuilt on each request because its message includes account data, while
     * levelDialog is built once and reused.
     */
    public CommonFixDialog stopLossDialog, levelDialog;

    public PercentageWeapon(Context context) {
        super(context);
        this.context = context;
    }

    public PercentageWeapon(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PercentageWeapon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 余额
     */
    private String getBalance() {
        // Formats the current item's balance string to two decimal digits. If the string does not
        // parse as a number, Double.valueOf throws, the catch swallows the error and the raw
        // string is returned unchanged.
        ParamMap accountParams = ProductManager.getInstance().currentItem;
        String balance = accountParams.getString(PairDecoder.decodePair("", ""));

        try {
            balance = NumberUtils.formatDigits(Double.valueOf(balance), 2);
        } catch (Throwable e) {
        }
        return balance;
    }

    /**
     * Maps the margin level string to an arrow angle and a text colour. Two special values reset
     * the arrow to 0 and skip parsing entirely.
     */
    private void setMarginLevelView(String marginLevel) {

        if (marginLevel.equals(PairDecoder.decodePair("", "")) || marginLevel.equals(PairDecoder.decodePair("", ""))) {
            levelArrow.animate().rotation(0);
            levelView.setTextColor(Color.parseColor(PairDecoder.decodePair("", "")));
            levelView.setText(MainApplication.getAppString(R.string.fenxian_title, marginLevel));
            return;
        }

        // Strips a marker substring, then picks a 45-degree step by inclusive upper bound,
        // rotating further for lower levels. For example, 150 falls in the 100–200 band and gives
        // 157.5, exactly 60 gives 247.5, and anything over 1000 gives 22.5.
        double level = NumberUtils.parseDouble(marginLevel.replace(PairDecoder.decodePair("", ""), ""));
        if (level <= 60) {
            levelArrow.animate().rotation(247.5f);
            levelView.setTextColor(Color.parseColor(PairDecoder.decodePair("", "")));
        } else if (level <= 100) {
            levelArrow.animate().rotation(202.5f);
            levelView.setTextColor(Color.parseColor(PairDecoder.decodePair("", "")));
        } else if (level <= 200) {
            levelArrow.animate().rotation(157.5f);
            levelView.setTextColor(Color.parseColor(PairDecoder.decodePair("", "")));
        } else if (level <= 300) {
            levelArrow.animate().rotation(112.5f);
            levelView.setTextColor(Color.parseColor(PairDecoder.decodePair("", "")));
        } else if (level <= 1000) {
            levelArrow.animate().rotation(67.5f);
            levelView.setTextColor(Color.parseColor(PairDecoder.decodePair("", "")));
        } else {
            levelArrow.animate().rotation(22.5f);
            levelView.setTextColor(Color.parseColor(PairDecoder.decodePair("", "")));
        }

        // The label shows the raw string rather than the parsed number, so it keeps whatever
        // format the item supplied.
        levelView.setText(MainApplication.getAppString(R.string.fenxian_title, marginLevel));
    }

    /**
     * Redraws every value from the current item. The whole body sits inside a catch, so a
     * malformed item or an unbound view stops the update partway instead of throwing to the
     * caller.
     */
    public void refresh() {
        try {
            account = ProductManager.getInstance().currentItem;
            // With no current item, every value falls back to a placeholder and the unit is
            // cleared.
            if (account == null) {
                balanceView.setText(PairDecoder.decodePair("", ""));
                balanceUnitView.setText("");
                profitView.setText(PairDecoder.decodePair("", ""));
                forceView.setText(PairDecoder.decodePair("", ""));
                levelView.setText(PairDecoder.decodePair("", ""));
                return;
            }

            if (!account.isNotEmpty()) {
                forceView.setText(PairDecoder.decodePair("", ""));
            } else {
                if (account == null) {
                    return;
                }
                forceView.setText(account.getString(PairDecoder.decodePair("", "")));
            }

            // Balance, profit and margin level are shown only for a non-empty item whose
            // ProductManager flag is set; otherwise they revert to placeholders. The stop-out
            // value above is set in either case.
            if (account.isNotEmpty() && ProductManager.getInstance().isFlagged(PairDecoder.decodePair("", ""))) {
                // Reads the stored eye-toggle state and treats it as visible when nothing has been
                // saved.
                boolean showBalance = GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), true);
                updateBalanceVisibility(showBalance);

                // 收益
                profitView.setText(account.getString(PairDecoder.decodePair("", "")));
                // A zero value gets the neutral theme colour; any other value is passed to
                // ThemeColorManager, which picks the colour from it.
                if (account.getInt(PairDecoder.decodePair("", "")) == 0) {
                    profitView.setTextColor(ThemeColorManager.getInstance().colorB);
                } else {
                    ThemeColorManager.getInstance().setTextColorFor(profitView, account.getInt(PairDecoder.decodePair("", "")));
                }

                // 保证金比例
                String marginLevel = account.getString(PairDecoder.decodePair("", ""));
                setMarginLevelView(marginLevel);
            } else {
                profitView.setText(PairDecoder.decodePair("", ""));
                balanceView.setText(PairDecoder.decodePair("", ""));
                balanceUnitView.setText("");
                levelView.setText(PairDecoder.decodePair("", ""));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies the show/hide state to the balance. accountType is refreshed from GTConfig first,
     * and the method returns early for guests or when the views are not yet bound, so nothing
     * changes in those cases.
     */
    public final void updateBalanceVisibility(boolean showBalance) {
        accountType = GTConfig.instance().getAccountType();
        if (eyeView == null || balanceView == null || accountType == GTConfig.ACC_TYPE_GUEST) {
            return;
        }
        if (showBalance) {
            eyeView.setImageResource(R.mipmap.a_icon_login_eyes);
            // The real balance appears only when ProductManager reports multiple items; otherwise
            // a placeholder is shown even in the visible state.
            balanceView.setText(ProductManager.getInstance().hasMultipleItems() ? getBalance() : PairDecoder.decodePair("", ""));
            balanceUnitView.setText(MainApplication.getAppString(R.string.app_tmp_title3));
        } else {
            // 切换显示符号
            eyeView.setImageResource(R.mipmap.a_icon_login_uneyes);
            // The hidden state replaces the balance with fixed text, choosing a different text for
            // the single-item case, and drops the currency unit.
            balanceView.setText(ProductManager.getInstance().hasMultipleItems() ? PairDecoder.decodePair("", "") : PairDecoder.decodePair("", ""));
            balanceUnitView.setText("");
        }
        // Fills GTConfig.mCurName from the current item only while it is still empty, so an
        // existing name is never overwritten here.
        if ("".equals(GTConfig.instance().mCurName)) {
            GTConfig.instance().mCurName = ProductManager.getInstance().currentItem.getString(PairDecoder.decodePair("", ""));
        }
    }

    /**
     * Rebuilt on every call because the message embeds the current account value. When no activity
     * is available, the dialog from an earlier call, if any, is shown again instead.
     */
    public void showStopLossDialog() {
        String TitleText = account.getString(PairDecoder.decodePair("", ""));
        // An empty value falls back to fixed text so the message does not end with a bare title.
        if (TitleText.equals("")) {
            TitleText = PairDecoder.decodePair("", "");
        }
        String title1 = MainApplication.getAppString(R.string.user_info_stop_tips_title) + TitleText;
        String title2 = MainApplication.getAppString(R.string.user_info_stop_tips_title2);

        CommonFixDialog.CommonFixDialogBuilder builder = new CommonFixDialog.CommonFixDialogBuilder();
        builder.setTitle(MainApplication.getAppString(R.string.user_info_stop_loss_ratio_new)); /*爆仓比例*/
        builder.setMessage(title1 + "\n" + title2);
        builder.setButtonText(MainApplication.getAppString(R.string.btn_know));
        BaseActivity currentActivity = (BaseActivity) AppActivities.getSingleton().currentActivity();
        if (currentActivity != null) {

            stopLossDialog = builder.build(currentActivity);
        }

        if (stopLossDialog != null) {
            stopLossDialog.show();
        }
        return;
    }

    /**
     * Built on first use and then reused, since its text does not depend on account data. If no
     * activity is available the first time, building is tried again on the next call.
     */
    public void showLevelDialog() {
        if (levelDialog == null) {
            String title1 = MainApplication.getAppString(R.string.user_info_level_tips_title);
            CommonFixDialog.CommonFixDialogBuilder builder = new CommonFixDialog.CommonFixDialogBuilder();
            builder.setTitle(MainApplication.getAppString(R.string.user_info_margin_level_ratio_new));
            builder.setMessage(title1);
            builder.setButtonText(MainApplication.getAppString(R.string.btn_know));
            BaseActivity currentActivity = (BaseActivity) AppActivities.getSingleton().currentActivity();
            if (currentActivity != null) {
                levelDialog = builder.build(currentActivity);
            }
        }

        if (levelDialog != null) {
            levelDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        // Drops rapid repeat taps before any branch runs.
        if (ClickGuard.isFastClick()) {
            return;
        }

        int viewId = view.getId();
        if (viewId == R.id.asset_deposit_view) {
            // Demo accounts go through AccountActionHandler with action 1 instead of the deposit
            // screen. In both cases the external listener is then told which view was tapped.
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                AccountActionHandler actionHandler = new AccountActionHandler((Activity) context);
                actionHandler.startAction(1, PairDecoder.decodePair("", ""));
            } else {
                ActivityManager.showDeposit(context, 0.0);
            }
            if (clickListener != null) {
                clickListener.onClick(view.getId());
            }
        } else if (viewId == R.id.asset_show_view) {
            // The eye toggle only acts when there are multiple items. It flips the stored flag
            // (default true), applies the new state and then saves it, so a later refresh restores
            // the same choice.
            if ((ProductManager.getInstance().hasMultipleItems())) {
                boolean showBalance = GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), true);
                updateBalanceVisibility(!showBalance);
                GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), !showBalance);
            }
        } else if (viewId == R.id.force_title_view) {
            showStopLossDialog();
        } else if (viewId == R.id.asset_level_title) {
            showLevelDialog();
        }
    }

    /**
     * Binds the child views once the layout is inflated. eyeView and both title views get this as
     * their click listener, and the bold typeface is applied to the numeric views only when
     * GTConfig provides one.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        eyeView = (ImageView) findViewById(R.id.asset_show_view);
        levelImageTop = (ImageView) findViewById(R.id.leve1_image1);
        levelArrow = (ImageView) findViewById(R.id.leve1_image2);
        eyeView.setOnClickListener(this);
        balanceView = (TextView) findViewById(R.id.asset_balance_view);
        balanceUnitView = (TextView) findViewById(R.id.asset_balance_unit);
        balanceTitleView = findViewById(R.id.asset_balance_title);
        profitView = (TextView) findViewById(R.id.asset_profit_view);
        forceTitleView = (TextView) findViewById(R.id.force_title_view);
        forceView = (TextView) findViewById(R.id.asset_force_view);
        levelView = (TextView) findViewById(R.id.asset_level_view);
        levelTitleView = (TextView) findViewById(R.id.asset_level_title);
        forceTitleView.setOnClickListener(this);
        levelTitleView.setOnClickListener(this);

        // 数字加粗字体
        if (GTConfig.instance().typefaceBold != null) {
            balanceView.setTypeface(GTConfig.instance().typefaceBold);
            profitView.setTypeface(GTConfig.instance().typefaceBold);
            forceView.setTypeface(GTConfig.instance().typefaceBold);
        }
    }

    public void setBtnClick(DialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Only the balance title depends on the type: REAL gets the real-assets label, and every other
     * type, guests included, gets the demo label.
     */
    public void setAccountType(int type) {
        accountType = type;
        if (accountType == GTConfig.ACC_TYPE_REAL) {
            balanceTitleView.setText(MainApplication.getAppString(R.string.system_my_assets_real));
        } else {
            balanceTitleView.setText(MainApplication.getAppString(R.string.system_my_assets_demo));
        }
    }
}
