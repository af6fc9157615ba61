/*
 * Builds a form panel from views that XML inflation supplies, and wires them in onFinishInflate: a
 * bid/ask radio pair, a price up/down radio pair, a DropDepartment point input, and push and
 * message notice checkboxes. Each tap goes through onClick, which drops fast repeats, to setters
 * that swap the radio drawables, update direction or priceMode, and call changeCallback. Edits in
 * the point input call the same callback. The notice choice is kept as the selected state of the
 * two views and read back as 1, 2 or 3. Most setters dereference the view fields without null
 * checks, so they must run after inflation.
 */
package very.japanese.consume;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.MainApplication;
import app.crypto.PairDecoder;
import com.base.common.GTConfig;
import com.libs.base.AppActivities;

import click.ClickGuard;
import app.dialog4.CommonFixDialog;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import very.japanese.better.root.DropDepartment;

public class VeryLegacy extends LinearLayout implements View.OnClickListener {

	public TextView bidPriceTitle;
	public TextView askPriceTitle;
	public TextView priceUpView;
	public TextView priceDownView;
	
	public DropDepartment pointInput;
	public TextView priceWarnHint;
	public TextView pushWarnView, messageWarnView;
	
	public String sessionKey = PairDecoder.decodePair("", "");
	/**
	 * Starts as a PairDecoder.decodePair result, is replaced by setSell and setBuy, and is
	 * compared in setNorValue to choose a value.
	 */
	public String direction = PairDecoder.decodePair("", "");//direction;
	public int priceMode = 1;// 1: up; 2: down
	public Context context;
	/**
	 * Null until setAfterTextChangedListener is called; every place that notifies checks it for
	 * null first.
	 */
	public ChangeCallback changeCallback = null;
	public String tipKey = PairDecoder.decodePair("", "");
	/**
	 * Built lazily on the first successful showWarningDialog and reused after that.
	 */
	public CommonFixDialog warningDialog;

	/**
	 * Only stores the context; the child view fields stay null until onFinishInflate binds them.
	 */
	public VeryLegacy(Context context) {
		super(context);
		this.context = context;
	}
	
	public VeryLegacy(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public VeryLegacy(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	/**
	 * theme_radio_p marks the chosen item and theme_radio the other one, so bid is shown chosen
	 * and ask cleared before listeners are told.
	 */
	public void setSell() {
		bidPriceTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_radio_p, 0, 0, 0);
		askPriceTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_radio, 0, 0, 0);
		direction = PairDecoder.decodePair("", "");
		if (changeCallback != null)
			changeCallback.onChanged();
	}

	/**
	 * Mirror of setSell: ask is shown chosen and bid cleared, and direction gets its own
	 * decodePair result.
	 */
	public void setBuy() {
		bidPriceTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_radio, 0, 0, 0);
		askPriceTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_radio_p, 0, 0, 0);
		direction = PairDecoder.decodePair("", "");
		if (changeCallback != null)
			changeCallback.onChanged();
	}

	public String getDirection() {
		return direction;
	}

	public void setPriceUp() {
		priceDownView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_radio, 0, 0, 0);
		priceUpView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_radio_p, 0, 0, 0);
		priceMode = 1;
		if (changeCallback != null)
			changeCallback.onChanged();
	}

	public void setPriceDown() {
		priceDownView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_radio_p, 0, 0, 0);
		priceUpView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_radio, 0, 0, 0);
		priceMode = 2;
		if (changeCallback != null)
			changeCallback.onChanged();
	}

	/**
	 * Puts the text straight into the input, while setNormalPoint passes the value to
	 * setDefalutValue; both do nothing if the input was never bound.
	 */
	public void setPoint(String price) {
		if (pointInput != null)
			pointInput.setText(price);
	}

	public void setNormalPoint(String price) {
		if (pointInput != null) {
			pointInput.setDefalutValue(price);
		}
	}

	/**
	 * Passes buyValue when direction equals the decodePair comparison value, and sellValue in
	 * every other case.
	 */
	public void setNorValue(String sellValue, String buyValue) {
		setNormalPoint(direction.equals(PairDecoder.decodePair("", "")) ? buyValue : sellValue);
	}

	/**
	 * The selected flag is the real state that getNoticType and onClick read; the check or uncheck
	 * drawable only mirrors it.
	 */
	public final void updateCheckState(TextView view, boolean isSelected) {
		if (isSelected) {
			view.setSelected(true);
			view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_check, 0, 0, 0);
		} else {
			view.setSelected(false);
			view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_uncheck, 0, 0, 0);
		}		
	}

	/**
	 * Returns at once if the GTConfig flag is already true. The flag is set only after the dialog
	 * is really shown, so when no current activity exists the flag stays false and the next call
	 * tries again.
	 */
	public void showWarningDialog() {
		if (GTConfig.instance().getBooleanByPhoneValue(PairDecoder.decodePair("", ""), false))
			return;
		if (warningDialog == null) {
			String content = MainApplication.getAppString(R.string.warning_list_type2_tips);
			CommonFixDialog.CommonFixDialogBuilder builder = new CommonFixDialog.CommonFixDialogBuilder();
			builder.setTitle(MainApplication.getAppString(R.string.warning_list_type2_title));
			
			builder.setMessage(content);
			builder.setPositiveButton(MainApplication.getAppString(R.string.btn_know));
			BaseActivity currentActivity = (BaseActivity) AppActivities.getSingleton().currentActivity();
			if (currentActivity != null)
				warningDialog = builder.build(currentActivity);
		}
		if (warningDialog != null) {
			warningDialog.show();
			GTConfig.instance().setBooleanByPhoneValue(PairDecoder.decodePair("", ""), true);
		}
	}

	/**
	 * Values other than 1, 2 and 3 leave both views as they are.
	 */
	public void setSelectNotic(int notic) {
		if (notic == 1) {//推送通知
			updateCheckState(pushWarnView, true);
			updateCheckState(messageWarnView, false);
		}else if (notic == 2) {//短信通知
			updateCheckState(messageWarnView, true);
			updateCheckState(pushWarnView, false);
		}else if (notic == 3) {//推送通知 && 短信通知
			updateCheckState(messageWarnView, true);
			updateCheckState(pushWarnView, true);
		}
	}

	/**
	 * Both selected gives 3, push only gives 1, message only gives 2, and if neither is selected
	 * the result falls back to 1.
	 */
	public int getNoticType() {
		if (pushWarnView.isSelected() && messageWarnView.isSelected())
			return 3;
		else if (pushWarnView.isSelected()) {
			return 1;
		}else if (messageWarnView.isSelected()) {
			return 2;
		}else {
			return 1;
		}
	}
	@Override
	public void onClick(View v) {
		// Rapid repeat taps are dropped before any state changes.
		if (ClickGuard.isFastClick()) {
			return;
		}
		int id = v.getId();
		if (id == R.id.current_bid_price_title) {
			setSell();
		} else if (id == R.id.current_ask_price_title) {
			setBuy();
		} else if (id == R.id.current_price_up) {
			setPriceUp();
		} else if (id == R.id.current_price_down) {
			setPriceDown();
		} else if (id == R.id.warn_type_push) {
			// Selecting is always allowed, but push is cleared only while message is selected, so
			// at least one channel stays on; for example, with only push on, tapping push does
			// nothing.
			if (!pushWarnView.isSelected()) {
				updateCheckState(pushWarnView, true);
			} else {
				if (messageWarnView.isSelected()) 
					updateCheckState(pushWarnView, false);
			}
		} else if (id == R.id.warn_type_message) {
			if (!messageWarnView.isSelected()) {
				updateCheckState(messageWarnView, true);
			} else {
				if (pushWarnView.isSelected()) 
					updateCheckState(messageWarnView, false);
			}
		}

	}

	/**
	 * Returns a decodePair fallback instead of null when the input is not bound.
	 */
	public String getPoint() {
		if (pointInput != null) {
			return pointInput.getEditValue();
		}
		return PairDecoder.decodePair("", "");
	}

	/**
	 * Sets the defaults by drawing the drawables directly (bid and up chosen, both notices
	 * checked), so no callback fires and direction and priceMode keep their field values.
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		bidPriceTitle = (TextView) findViewById(R.id.current_bid_price_title);
		askPriceTitle = (TextView) findViewById(R.id.current_ask_price_title);

		bidPriceTitle.setOnClickListener(this);
		askPriceTitle.setOnClickListener(this);

		priceUpView = (TextView) findViewById(R.id.current_price_up);
		priceDownView = (TextView) findViewById(R.id.current_price_down);
		priceUpView.setOnClickListener(this);
		priceDownView.setOnClickListener(this);
		pointInput = (DropDepartment) findViewById(R.id.morder_input_point);
		priceWarnHint = (TextView) findViewById(R.id.tv_price_warn_hint);

		pointInput.getNumericInput().setHasSelectBold(false);

		//选择通知方式
		pushWarnView = (TextView) findViewById(R.id.warn_type_push);
		messageWarnView = (TextView) findViewById(R.id.warn_type_message);
		pushWarnView.setOnClickListener(this);
		messageWarnView.setOnClickListener(this);
		
		bidPriceTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_radio_p, 0, 0, 0);
		askPriceTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_radio, 0, 0, 0);
		
		priceUpView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_radio_p, 0, 0, 0);
		priceDownView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_radio, 0, 0, 0);
		
		pointInput.getNumericInput().setEncodeHint(R.string.input);

		pointInput.setIsWarnEdittext(true);
		// Every text change in the input calls changeCallback, the same way the radio setters do.
		pointInput.addTextWatcher(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (changeCallback != null)
					changeCallback.onChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		//默认
        setSelectNotic(3);
	}

	/**
	 * Replaces any earlier callback; passing null stops the notifications.
	 */
	public void setAfterTextChangedListener(ChangeCallback findCallback) {
		this.changeCallback = findCallback;
	}

	public interface ChangeCallback {
		void onChanged();
	}

	/**
	 * Forwards to pointInput, so it needs onFinishInflate to have run.
	 */
	public void setDecimalDigits(int decimalDigits) {
		pointInput.setDecimalDigits(decimalDigits);
	}

	public void setMinSteps(double minSteps) {
		pointInput.setMinSteps(minSteps);
	}

}
