/*
 * Stand-in for the obfuscated builder of an outside time picker library (not served; its picker is l3.b_2, its
 * callbacks j3.a_2 and j3.d_2). It builds the picker the callers configure: the caller's layout (bound through
 * j3.a_2) above one number wheel with its label for each date field switched on, starting at the given date,
 * kept inside the given range, and telling j3.d_2 each date the wheels come to. a() returns the picker, shown by t().
 */
package h3;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

import l3.b_2;

public class a_2 {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Context context;
    private Calendar date = Calendar.getInstance();
    private int layoutRes;
    private j3.a_2 customListener;
    private boolean cancelOutside = true;
    private boolean[] shown = {true, true, true, true, true, true};
    private String[] labels = {"", "", "", "", "", ""};
    private Calendar start, end;
    private boolean asDialog;
    private j3.d_2 changeListener;

    /** selectListener: told the date when the picker confirms (the callers pass null). */
    public a_2(Context context, Object selectListener) {
        this.context = context;
    }

    /** the date the wheels start at */
    public a_2 d(Calendar date) {
        if (date != null) {
            this.date = (Calendar) date.clone();
        }
        return this;
    }

    /** the caller's layout, shown above the wheels and handed to the listener to bind */
    public a_2 f(int layoutRes, j3.a_2 listener) {
        this.layoutRes = layoutRes;
        this.customListener = listener;
        return this;
    }

    /** whether a touch outside the picker closes it */
    public a_2 c(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        return this;
    }

    /** which of year, month, day, hour, minute, second get a wheel */
    public a_2 i(boolean[] shown) {
        this.shown = shown;
        return this;
    }

    /** the label after each wheel: year, month, day, hour, minute, second */
    public a_2 e(String year, String month, String day, String hour, String minute, String second) {
        this.labels = new String[]{year, month, day, hour, minute, second};
        return this;
    }

    /** the earliest and the latest date the wheels can reach */
    public a_2 g(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    /** true: shown in the middle of the screen; false: at its bottom */
    public a_2 b(boolean asDialog) {
        this.asDialog = asDialog;
        return this;
    }

    /** told each date the wheels come to */
    public a_2 h(j3.d_2 listener) {
        this.changeListener = listener;
        return this;
    }

    public b_2 a() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, root, false);
            root.addView(custom);
            if (customListener != null) {
                customListener.a(custom);
            }
        }
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
        clamp();
        for (int k = 0; k < FIELDS.length; k++) {
            if (shown == null || k >= shown.length || !shown[k]) {
                continue;
            }
            final int field = FIELDS[k];
            NumberPicker picker = new NumberPicker(context);
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    date.set(field, field == Calendar.MONTH ? newVal - 1 : newVal);
                    clamp();
                    updateRanges(pickers);
                    if (changeListener != null) {
                        changeListener.a(date.getTime());
                    }
                }
            });
            pickers[k] = picker;
            wheels.addView(picker);
            TextView label = new TextView(context);
            label.setText(labels[k]);
            wheels.addView(label);
        }
        updateRanges(pickers);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(cancelOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(asDialog ? Gravity.CENTER : Gravity.BOTTOM);
        }
        return new b_2(dialog);
    }

    private void clamp() {
        if (start != null && date.before(start)) {
            date = (Calendar) start.clone();
        }
        if (end != null && date.after(end)) {
            date = (Calendar) end.clone();
        }
    }

    /** each wheel's range follows the range and the fields above it (e.g. the days of the month shown) */
    private void updateRanges(NumberPicker[] pickers) {
        for (int k = 0; k < FIELDS.length; k++) {
            NumberPicker picker = pickers[k];
            if (picker == null) {
                continue;
            }
            int field = FIELDS[k];
            int offset = field == Calendar.MONTH ? 1 : 0;
            int min = date.getActualMinimum(field) + offset;
            int max = date.getActualMaximum(field) + offset;
            if (field == Calendar.YEAR) {
                min = start != null ? start.get(Calendar.YEAR) : date.get(Calendar.YEAR);
                max = end != null ? end.get(Calendar.YEAR) : date.get(Calendar.YEAR);
            }
            picker.setMinValue(Math.min(min, max));
            picker.setMaxValue(max);
            picker.setValue(date.get(field) + offset);
        }
    }
}
