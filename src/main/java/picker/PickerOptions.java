/*
 * Holds the settings of a wheel-based picker as public, mutable fields with defaults, so callers
 * set them directly before the picker reads them. The only logic is in the constructor, which
 * picks the layout resource from a type code. Labels, offsets, date bounds, listeners, cyclic
 * flags and the text, colour and size values all travel together in one instance.
 */
package picker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import contrarywind.view.WheelView;

import hyh.ph.bn.R;

import listener.LabelFormatter;
import listener.OnTimeSelectListener;
import listener.PickerDialogListener;

import java.util.Calendar;

public class PickerOptions {
	public int minuteOffset;
	public int secondOffset;
	public ViewGroup decorView;
	public Context context;
	public String yearLabelText;
	public String monthLabelText;
	public String dayLabelText;
	public boolean isDialog;
	public OnTimeSelectListener optionsListener;
	public View.OnClickListener clickListener;
	public PickerDialogListener pickerListener;
	public LabelFormatter labelFormatter;
	public Calendar selectedDate;
	public Calendar startDate;
	public Calendar endDate;
	public int startYear;
	public int endYear;
	public String yearLabel;
	public String monthLabel;
	public String dayLabel;
	public String hourLabel;
	public String minuteLabel;
	public String secondLabel;
	public int yearOffset;
	public int monthOffset;
	public int dayOffset;
	public int hourOffset;
	public boolean isCyclic = false;
	public boolean isCyclic1 = false;
	public boolean isCyclic2 = false;
	public boolean isCyclic3 = false;
	/**
	 * Six on/off flags: by default the first three are on and the last three are off.
	 */
	public boolean[] enabledFlags = new boolean[]{true, true, true, false, false, false};
	public boolean isCancelable = false;
	public boolean isPositive = false;
	public int gravity = Gravity.CENTER;
	/**
	 * Colours are ARGB ints, so the leading 0xFF byte makes each default fully opaque.
	 */
	public int textColorConfirm = 0xFF057DFF;
	public int textColorCancel = 0xFF057DFF;
	public int textColorTitle = 0xFF000000;
	public int backgroundColor = 0xFFFFFFFF;
	public int titleBackgroundColor = 0xFFF5F5F5;
	public int buttonTextSize = 17;
	public int titleTextSize = 18;
	public int contentTextSize = 18;
	public int textColorOut = 0xFFA8A8A8;
	public int textColorCenter = 0xFF2A2A2A;
	public int dividerColor = 0xFFD5D5D5;
	public int dialogBackgroundColor = 0xFFFFFFFF;
	public float lineSpacing = 1.6f;
	public boolean isCenterLabel = true;
	public boolean isDisplayedOnly = false;
	public Typeface typeface = Typeface.MONOSPACE;
	public WheelView.c_2 curvedMode = WheelView.c_2.a;
	public int visibleItemCount = 9;
	public boolean isHighlighted = false;
	/**
	 * Resource id of the layout to inflate. It is set once in the constructor, and nothing in this
	 * class changes it afterwards.
	 */
	public int layoutId;

	public PickerOptions(int type) {
		// type 1 uses the options layout, any other type the time layout
		if (type == 1) {
			layoutId = R.layout.pickerview_options;
		} else {
			layoutId = R.layout.pickerview_time;
		}
	}
}
