/*
 * Compound layout for editing a warning, with a read-only seek bar that shows a two-sided
 * percentage split, a numeric input for a point value, two radio-style position options and two
 * notice-type check options. onFinishInflate binds every child view and sets the defaults. Methods
 * that touch views without a null check therefore need inflation to have finished. Position taps
 * and edits of the numeric input notify the single ChangeListener, while notice-type taps only
 * change selection state.
 */
package blue.emphasize.mutual.yellow;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.MainApplication;
import app.crypto.PairDecoder;

import click.ClickGuard;

import hyh.ph.bn.R;

import pale.car.grandmother.distribution.BaseballLoose;

import very.japanese.better.root.DropDepartment;

public class PrintBetween extends LinearLayout implements View.OnClickListener {

	public TextView seekLeftText, seekRightText;
	public TextView positionType2View, positionType1View;
	public TextView positionHintView;
	public TextView messageTypeView, pushTypeView;
	public DropDepartment percentInput;
	public String point = PairDecoder.decodePair("", "");
	public Context context;
	/**
	 * Tapping the type1 view sets 2 and tapping the type2 view sets 1. The initial 2 matches the
	 * type1 highlight drawn in onFinishInflate.
	 */
	public int positionType = 2;
	public SeekBar offsetSeek;
	public ChangeListener listener = null;

	public PrintBetween(Context context) {
		super(context);

		this.context = context;
	}

	public PrintBetween(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
	}

	public PrintBetween(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.context = context;
	}

	/**
	 * Shows value1 on the left label and its complement on the right label, so 30 gives 30 and 70.
	 * Does nothing before inflation binds the seek bar.
	 */
	public void setWarnPercent(int value1) {
		if (offsetSeek != null) {
			offsetSeek.setProgress(value1);
			seekLeftText.setText(value1 + PairDecoder.decodePair("", "") + MainApplication.getAppString(R.string.more_driction));
			seekRightText.setText((100 - value1) + PairDecoder.decodePair("", "") + MainApplication.getAppString(R.string.empty_driction));
		}
	}

	public void setPoint(String point) {
		if (percentInput != null) {
			percentInput.setText(point);
		}
	}

	public void selectPositionOne() {
		positionType1View.setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_radio_p, 0, 0, 0);
		positionType2View.setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_radio, 0, 0, 0);
		positionType = 2;
	}


	/**
	 * getNoticType reads the selected state, and the drawable only mirrors it.
	 */
	public final void setTypeChecked(TextView v, boolean value) {
		if (value) {
			v.setSelected(true);
			v.setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_check, 0, 0, 0);
		} else {
			v.setSelected(false);
			v.setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_uncheck, 0, 0, 0);
		}
	}

	/**
	 * Maps push only to 1, message only to 2 and both to 3. With neither selected it falls back to
	 * 1, though onClick never lets the last option be unchecked.
	 */
	public int getNoticType() {
		int r = 1;
		if (pushTypeView.isSelected() && messageTypeView.isSelected()) {
			r = 3;
		} else if (pushTypeView.isSelected()) {
			r = 1;
		} else if (messageTypeView.isSelected()) {
			r = 2;
		}
		return r;
	}

	public String getPoint() {
		if (percentInput != null) {
			return percentInput.getEditValue();
		}
		// Fallback used while the input is not bound yet.
		return PairDecoder.decodePair("", "");
	}

	public void selectPositionTwo() {
		positionType2View.setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_radio_p, 0, 0, 0);
		positionType1View.setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_radio, 0, 0, 0);
		positionType = 1;
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		seekLeftText = (TextView) findViewById(R.id.offset_seek_left);
		seekRightText = (TextView) findViewById(R.id.offset_seek_right);
		positionType2View = (TextView) findViewById(R.id.warning_position_type2);
		positionType1View = (TextView) findViewById(R.id.warning_position_type1);
		positionHintView = (TextView) findViewById(R.id.tv_position_hint);
		percentInput = (DropDepartment) findViewById(R.id.morder_input_percent);
		offsetSeek = (SeekBar) findViewById(R.id.offset_seek);
		pushTypeView = (TextView) findViewById(R.id.warn_type_push);
		messageTypeView = (TextView) findViewById(R.id.warn_type_message);

		pushTypeView.setOnClickListener(this);
		messageTypeView.setOnClickListener(this);
		positionType2View.setOnClickListener(this);
		positionType1View.setOnClickListener(this);

		positionType1View.setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_radio_p, 0, 0, 0);
		positionType2View.setCompoundDrawablesWithIntrinsicBounds(R.drawable.theme_radio, 0, 0, 0);

		percentInput.setDefalutValue(PairDecoder.decodePair("", ""));
		// The input accepts whole numbers in steps of 1, up to 100.
		percentInput.setMinSteps(1d);
		percentInput.setMax(100d);
		percentInput.setDecimalDigits(0);
		percentInput.setAfterTextChangedListener(new BaseballLoose.TextEditedListener() {
			@Override
			public void onTextEdited(EditText editText, Editable editable) {
				if (listener != null) {
					listener.onChange();
				}
			}
		});
		percentInput.getNumericInput().setEncodeHint(R.string.input);
		percentInput.setIsWarnEdittext(true);
		// Returning false leaves touch handling to the seek bar. The bar is disabled below, so it
		// only displays what setWarnPercent sets.
		offsetSeek.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		offsetSeek.setEnabled(false);
		// Push is the default notice type.
		setSelectNotic(1);
	}

	/**
	 * Values other than 1, 2 and 3 leave the current selection unchanged.
	 */
	public void setSelectNotic(int i) {
		if (i == 1) {
			setTypeChecked(pushTypeView, true);
			setTypeChecked(messageTypeView, false);
		} else if (i == 2) {
			setTypeChecked(messageTypeView, true);
			setTypeChecked(pushTypeView, false);
		} else if (i == 3) {
			setTypeChecked(messageTypeView, true);
			setTypeChecked(pushTypeView, true);
		}
	}

	@Override
	public void onClick(View v) {
		// Taps that ClickGuard reports as too fast are ignored entirely.
		if (ClickGuard.isFastClick()) {
			return;
		}
		int id = v.getId();
		if (id == R.id.warning_position_type1) {
			selectPositionOne();
			if (listener != null) {
				listener.onChange();
			}
		} else if (id == R.id.warning_position_type2) {
			selectPositionTwo();
			if (listener != null) {
				listener.onChange();
			}
		} else if (id == R.id.warn_type_push) {
			if (!pushTypeView.isSelected()) {
				setTypeChecked(pushTypeView, true);
			} else {
				// A selected option is unchecked only while the other one is still selected, so at
				// least one notice type always stays on.
				if (messageTypeView.isSelected()) {
					setTypeChecked(pushTypeView, false);
				}
			}
		} else if (id == R.id.warn_type_message) {
			if (!messageTypeView.isSelected()) {
				setTypeChecked(messageTypeView, true);
			} else {
				if (pushTypeView.isSelected()) {
					setTypeChecked(messageTypeView, false);
				}
			}
		}
	}

	public interface ChangeListener {
		void onChange();
	}

	/**
	 * Replaces any earlier listener, and passing null stops notifications.
	 */
	public void setAfterTextChangedListener(ChangeListener listener) {
		this.listener = listener;
	}
}
