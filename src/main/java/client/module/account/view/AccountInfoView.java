/*
 * Account summary panel that inflates its own layout, binds the value and title views, and fills
 * them from the product manager's current account map each time refreshAccountInfo runs. A guest
 * session, a missing account, an empty account or an unset flag leads to placeholder text. A
 * filled account also drives the margin-level gauge through setMarginLevelView, which rotates an
 * image and tints the level label by thresholds. Taps on the stop-loss and margin-level titles
 * open cached tip dialogs. The deposit link sends demo accounts to an account action and all
 * others to the deposit screen. The view fields are set only in initViews, which every constructor
 * calls, so the other methods assume it has run.
 */
package client.module.account.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.libs.base.AppActivities;

import app.account.AccountActionHandler;
import app.MainApplication;
import click.ClickGuard;
import injury.transform.instrument.mass.BaseActivity;
import app.crypto.PairDecoder;
import util.text.TextFormatUtils;
import app.math.NumberUtils;
import app.params.ParamMap;
import app.dialog4.CommonFixDialog;
import app.product.ProductManager;
import theme.ThemeColorManager;

import hyh.ph.bn.R;

/**
 * 账户信息
 */
public class AccountInfoView extends RelativeLayout implements View.OnClickListener {


	/**
	 * Kept from the constructor and cast to Activity when a demo account taps the deposit link, so
	 * that path needs an Activity context.
	 */
	public Context context;
	/**
	 * Value and title views found by id in initViews; they stay null until the layout is inflated.
	 */
	public TextView	  equityValue, balanceValue, profitValue, availMarginValue,
	stopLossRatioValue, levelTitle, levelValue, stopTitle, lockMoneyValue;

	/**
	 * levelImage2 is the gauge image that setMarginLevelView rotates; simulationImage is hidden as
	 * soon as the views are built.
	 */
	public ImageView     levelImage1, levelImage2, simulationImage;

	/**
	 * Shows the formatted margin-level title and is tinted for each risk band.
	 */
	public TextView assetLevelView;

	public AccountInfoView(Context context) {
		super(context);
		this.context=context;


		initViews(context);
	}

	public AccountInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initViews(context);
	}

	public AccountInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
		initViews(context);
	}

	/**
	 * Maps a margin-level string to a gauge angle, a risk label and a text color. Two decoded
	 * values count as having no level: the needle goes to 0 and the fenxian_1 label is used.
	 * Otherwise a decoded substring is removed and the rest is parsed as a number. That number is
	 * matched against the inclusive upper bounds 60, 100, 200, 300 and 1000, and each higher band
	 * lowers the angle by two steps of 22.5 degrees.
	 */
	private void setMarginLevelView(String v) {
		if (v.equals(PairDecoder.decodePair("", "")) || v.equals(PairDecoder.decodePair("", ""))) {
			levelImage2.animate().rotation(0);
			levelValue.setText(MainApplication.getAppString(R.string.fenxian_1));
			assetLevelView.setTextColor(Color.parseColor(PairDecoder.decodePair("", "")));
		} else {
			double fengxian=NumberUtils.parseDouble(v.replace(PairDecoder.decodePair("", ""), ""));
			// Bands are checked from the lowest level upward, so the first bound the value does
			// not exceed wins. For example, 60 itself rotates to 11 × 22.5 = 247.5 degrees, and
			// 150 falls in the 200 band and rotates to 7 × 22.5 = 157.5 degrees.
			if (fengxian<=60) {
				levelImage2.animate().rotation(11*22.5f);
				levelValue.setText(MainApplication.getAppString(R.string.fenxian_5));
				assetLevelView.setTextColor(Color.parseColor(PairDecoder.decodePair("", "")));
			} else if (fengxian<=100) {
				levelImage2.animate().rotation(9*22.5f);
				levelValue.setText(MainApplication.getAppString(R.string.fenxian_4));
				assetLevelView.setTextColor(Color.parseColor(PairDecoder.decodePair("", "")));
			} else if (fengxian<=200) {
				levelImage2.animate().rotation(7*22.5f);
				levelValue.setText(MainApplication.getAppString(R.string.fenxian_3));
				assetLevelView.setTextColor(Color.parseColor(PairDecoder.decodePair("", "")));
			} else if (fengxian<=300) {
				levelImage2.animate().rotation(5*22.5f);
				levelValue.setText(MainApplication.getAppString(R.string.fenxian_3));
				assetLevelView.setTextColor(Color.parseColor(PairDecoder.decodePair("", "")));
			} else if (fengxian<=1000) {
				levelImage2.animate().rotation(3*22.5f);
				levelValue.setText(MainApplication.getAppString(R.string.fenxian_2));
				assetLevelView.setTextColor(Color.parseColor(PairDecoder.decodePair("", "")));
			} else {
				levelImage2.animate().rotation(1*22.5f);
				levelValue.setText(MainApplication.getAppString(R.string.fenxian_2));
				assetLevelView.setTextColor(Color.parseColor(PairDecoder.decodePair("", "")));
			}
		}

		// Runs after every branch, so the label always shows the raw input string inside the
		// fenxian_title text, including any part stripped before parsing.
		assetLevelView.setText(MainApplication.getAppString(R.string.fenxian_title, v));
	}

	/**
	 * Hides the animated account layout; calling it again when the layout is already gone does
	 * nothing.
	 */
	public final void hideAccountAnim() {
		if (accountAnimLayout.getVisibility()==VISIBLE) {
			accountAnimLayout.setVisibility(GONE);
		}
	}

	public void hideSimulation(){
		simulationImage.setVisibility(GONE);
	}

	public ViewGroup accountAnimLayout;
	public TextView toDeposit;

	/**
	 * Inflates position_account_info_fix attached to this view and binds every view field. It
	 * applies the bold typeface when the config supplies one, fills the values once, and registers
	 * this view as the click listener for the two titles and the deposit link.
	 */
	public final void initViews(Context context) {
		android.view.View view=android.view.LayoutInflater.from(context).inflate(hyh.ph.bn.R.layout.position_account_info_fix, this, true); equityValue=(android.widget.TextView) view.findViewById(hyh.ph.bn.R.id.equity_value); balanceValue=(android.widget.TextView) view.findViewById(hyh.ph.bn.R.id.balance_value); levelTitle=(android.widget.TextView) view.findViewById(hyh.ph.bn.R.id.level_title); stopTitle=(android.widget.TextView) view.findViewById(hyh.ph.bn.R.id.stop_title); availMarginValue=(android.widget.TextView) view.findViewById(hyh.ph.bn.R.id.avail_margin_value); profitValue=(android.widget.TextView) view.findViewById(hyh.ph.bn.R.id.profit_value); lockMoneyValue=(android.widget.TextView) view.findViewById(hyh.ph.bn.R.id.lock_money_vlaue); stopLossRatioValue=(android.widget.TextView) view.findViewById(hyh.ph.bn.R.id.stop_loss_ratio_value); levelValue=(android.widget.TextView) view.findViewById(hyh.ph.bn.R.id.level_value); levelImage1=(android.widget.ImageView) view.findViewById(hyh.ph.bn.R.id.leve1_image1); levelImage2=(android.widget.ImageView) view.findViewById(hyh.ph.bn.R.id.leve1_image2); simulationImage=(android.widget.ImageView) view.findViewById(hyh.ph.bn.R.id.ivSimulation); assetLevelView=(android.widget.TextView) view.findViewById(hyh.ph.bn.R.id.asset_level_view);

		accountAnimLayout = (ViewGroup) view.findViewById(R.id.accountAnimLayout);
		toDeposit = (TextView) view.findViewById(R.id.tv_to_deposit);

		// The bold typeface is optional; without it the layout's own fonts stay.
		if (GTConfig.instance().typefaceBold != null) {
			equityValue.setTypeface(GTConfig.instance().typefaceBold);
			balanceValue.setTypeface(GTConfig.instance().typefaceBold);
			availMarginValue.setTypeface(GTConfig.instance().typefaceBold);
			lockMoneyValue.setTypeface(GTConfig.instance().typefaceBold);
			profitValue.setTypeface(GTConfig.instance().typefaceBold);
			stopLossRatioValue.setTypeface(GTConfig.instance().typefaceBold);
			levelValue.setTypeface(GTConfig.instance().typefaceBold);
		}

		// Must run after the bindings above because it writes to those views; it also caches the
		// account map that showStopTips reads.
		refreshAccountInfo();
		// The simulation badge starts hidden on every build, and nothing in this class shows it
		// again.
		hideSimulation();
		stopTitle.setOnClickListener(this);
		levelTitle.setOnClickListener(this);
		toDeposit.setOnClickListener(this);
	}

	/**
	 * Tip dialogs are built on first use and reused afterwards.
	 */
	public CommonFixDialog stopDialog;
	public CommonFixDialog levelDialog;

	/**
	 * Builds the stop-loss tip once, appending the account's user name to the title text, or a
	 * decoded default when the stored name is empty. The message is fixed at first build, so a
	 * later account change does not alter it. If there is no current activity, nothing is cached
	 * or shown and the next call tries again. account must already be set by refreshAccountInfo.
	 */
	public void showStopTips() {
		if (stopDialog == null) {
			String userName = account.getString(PairDecoder.decodePair("", ""));
			if (userName.equals("")) {
				userName = PairDecoder.decodePair("", "");
			}
			String tips = MainApplication.getAppString(R.string.user_info_stop_tips_title) + userName;
			String tips2 = MainApplication.getAppString(R.string.user_info_stop_tips_title2);
			CommonFixDialog.CommonFixDialogBuilder builder = new CommonFixDialog.CommonFixDialogBuilder();
			builder.setTitle(MainApplication.getAppString(R.string.user_info_stop_loss_ratio_new));
			builder.setMessage(tips + "\n" + tips2);
			builder.setButtonText(MainApplication.getAppString(R.string.btn_know));
			// The current activity must be a BaseActivity, since the builder is given that type.
			BaseActivity act = (BaseActivity) AppActivities.getSingleton().currentActivity();
			if (act != null) {
				stopDialog = builder.build(act);
			}
		}
		if (stopDialog != null) {
			stopDialog.show();
		}
	}

	/**
	 * Same lazy build-and-reuse pattern as showStopTips, with a fixed message and no account
	 * lookup.
	 */
	public void showLevelTips() {
		if (levelDialog == null) {
			String tips = MainApplication.getAppString(R.string.user_info_level_tips_title);
			CommonFixDialog.CommonFixDialogBuilder builder = new CommonFixDialog.CommonFixDialogBuilder();
			builder.setTitle(MainApplication.getAppString(R.string.user_info_margin_level_ratio_new));
			builder.setMessage(tips);
			builder.setButtonText(MainApplication.getAppString(R.string.btn_know));
			BaseActivity act = (BaseActivity) AppActivities.getSingleton().currentActivity();
			if (act != null) {
				levelDialog = builder.build(act);
			}
		}
		if (levelDialog != null) {
			levelDialog.show();
		}
	}

	/**
	 * Latest account map, replaced on every refreshAccountInfo call and read by showStopTips.
	 */
	public ParamMap account;

	/**
	 * Reloads the account from ProductManager and picks one of three outcomes: full values,
	 * placeholders for the balance fields, or placeholders for everything. Any exception is caught
	 * and dropped, leaving the views with whatever text was set before it.
	 */
	public void refreshAccountInfo() {
		try {
			this.account = ProductManager.getInstance().currentItem;
			// Guests lose the animated layout here and then fall through to the all-placeholder
			// block at the end.
			if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
				hideAccountAnim();
			}
			if (GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_GUEST) {
				if (this.account != null) {
					// An empty map still gets placeholders for locked money and stop-loss ratio
					// before the balance check below.
					if (!this.account.isNotEmpty()) {
						this.lockMoneyValue.setText(PairDecoder.decodePair("", ""));
						this.stopLossRatioValue.setText(PairDecoder.decodePair("", ""));
					} else {
						this.lockMoneyValue.setText(this.account.getString(PairDecoder.decodePair("", "")));
						this.stopLossRatioValue.setText(this.account.getString(PairDecoder.decodePair("", "")));
					}

					// Full values need both a non-empty map and the decoded flag in
					// ProductManager; if either is missing, the placeholder block that follows
					// runs.
					if (this.account.isNotEmpty() && ProductManager.getInstance().isFlagged(PairDecoder.decodePair("", ""))) {
						this.balanceValue.setText(this.account.getString(PairDecoder.decodePair("", "")));
						this.equityValue.setText(this.account.getString(PairDecoder.decodePair("", "")));
						this.availMarginValue.setText(this.account.getString(PairDecoder.decodePair("", "")));
						this.profitValue.setText(this.account.getString(PairDecoder.decodePair("", "")));
						// The profit text is replaced with a version formatted by prependIfOne
						// using an integer from the account. The same integer picks the color: 0
						// uses the theme's colorB, and other values go to setTextColorFor.
						this.profitValue.setText(TextFormatUtils.prependIfOne(this.account.getString(PairDecoder.decodePair("", "")), this.account.getInt(PairDecoder.decodePair("", ""))));
						if (this.account.getInt(PairDecoder.decodePair("", "")) == 0) {
							this.profitValue.setTextColor(ThemeColorManager.getInstance().colorB);
						} else {
							ThemeColorManager.getInstance().setTextColorFor(this.profitValue, this.account.getInt(PairDecoder.decodePair("", "")));
						}

						// Among non-guests, only a fully loaded account hides the animated layout.
						hideAccountAnim();

						setMarginLevelView(this.account.getString(PairDecoder.decodePair("", "")));
						return;
					}
					// Loaded account without the flag: the balance fields get placeholders and the
					// gauge resets to 0 degrees, while locked money and stop-loss keep the text
					// set above.
					this.equityValue.setText(PairDecoder.decodePair("", ""));
					this.availMarginValue.setText(PairDecoder.decodePair("", ""));
					this.profitValue.setText(PairDecoder.decodePair("", ""));
					this.balanceValue.setText(PairDecoder.decodePair("", ""));

					this.levelValue.setText(PairDecoder.decodePair("", ""));
					this.levelImage2.animate().rotation(0);
					return;
				}
			}
			// Reached for guests and for a missing account; the gauge rotation is left as it was.
			this.availMarginValue.setText(PairDecoder.decodePair("", ""));
			this.profitValue.setText(PairDecoder.decodePair("", ""));
			this.lockMoneyValue.setText(PairDecoder.decodePair("", ""));
			this.equityValue.setText(PairDecoder.decodePair("", ""));
			this.balanceValue.setText(PairDecoder.decodePair("", ""));
			this.stopLossRatioValue.setText(PairDecoder.decodePair("", ""));
			this.levelValue.setText(PairDecoder.decodePair("", ""));
		} catch (Exception ignored) {
		}

	}

	/**
	 * Ignores taps that ClickGuard reports as too fast, then dispatches by view id. The deposit
	 * link sends demo accounts to AccountActionHandler with action 1 and a decoded argument, and
	 * every other account type to the deposit screen with an amount of 0.0.
	 */
	@Override
	public void onClick(View v) {
		if (ClickGuard.isFastClick()) {
			return;
		}

		int itemId = v.getId();
		if (itemId == R.id.stop_title) {
			showStopTips();
		} else if (itemId == R.id.level_title) {
			showLevelTips();
		} else if (itemId == R.id.tv_to_deposit) {
			if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
				// The cast requires this view to have been built with an Activity context.
				AccountActionHandler handler = new AccountActionHandler((Activity) context);
				handler.startAction(1,PairDecoder.decodePair("", ""));
			} else {
				ActivityManager.showDeposit(context,0.0);
			}
		}
	}
}
