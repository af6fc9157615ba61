/*
 * Bottom-sheet dialog holding a MaterialCalendarView that reports a picked date and month paging
 * to a SelectionListener. bindViews supplies the layout resource, and onContentInflated wires up
 * the calendar and the cancel button. calendarView stays null until that callback runs, so
 * setCalendarDate does nothing before then. showWithDate calls show first and then applies the
 * date.
 */
package calendar;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import click.ClickGuard;

import hyh.ph.bn.R;

import java.util.Calendar;

import app.dialog7.BottomSheetDialogBase;

public class CalendarDialog extends BottomSheetDialogBase {

    public MaterialCalendarView calendarView;

    public SelectionListener listener;

    public CalendarDialog(Context context) {
        super(context);
    }

    @Override
    public void bindViews() {
        contentLayoutRes = R.layout.view_pop_calendar;
    }
    
    @Override
    public void onContentInflated(View contentView) {
        calendarView = contentView.findViewById(R.id.calendarView);
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Only a selection, not a deselection, is acted on, and the dialog closes before
                // the listener receives the date.
                if (selected) {
                    widget.setSelectedDate(date);
                    dismiss();
                    if (listener != null) {
                        listener.onDateChosen(date.getCalendar());
                    }
                }
            }
        });
        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // Month paging is dropped entirely when no listener is set.
                if (listener == null) {
                    return;
                }
                Calendar curMonth = Calendar.getInstance();
                if (isSameMonth(curMonth, date.getCalendar())) {
                    listener.onMonthToggled(true);
                } else {
                    listener.onMonthToggled(false);
                }
            }
        });
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps that ClickGuard rejects are ignored.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                dismiss();
            }
        });
    }

    public boolean isSameMonth(Calendar cal1, Calendar cal2) {
        // Compares only the MONTH fields, so March of two different years counts as the same
        // month.
        return cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
    }

    public void setCalendarDate(Calendar date) {
        // A null date or an uninflated calendar leaves the displayed date unchanged.
        if (calendarView != null && date != null) {
            calendarView.setCurrentDate(date);
            calendarView.setSelectedDate(date);
        }
    }

    public void showWithDate(Calendar date) {
        // An already showing dialog keeps its current date.
        if (!isShowing()) {
            show();
            setCalendarDate(date);
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public interface SelectionListener {
        void onDateChosen(Calendar cal);
        void onMonthToggled(boolean isCurrentMonth);
    }
}
