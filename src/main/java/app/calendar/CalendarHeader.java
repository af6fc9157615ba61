/*
 * Drives a calendar page header that has a strip of seven day cells for the current week and a
 * filter toggle on the head view. Tapping the head view flips showing and calls applyFilter. While
 * showing, applyFilter asks the listener to build a filter; when not showing, it passes null. A
 * day tap hands that day's Calendar to the listener. onDataLoaded re-applies the filter only while
 * showing, and the applying flag blocks nested calls.
 */
package app.calendar;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.Calendar;

import app.filter.OrderFilter;

/**
 * 日历页的头部: 一周的日期条 (点一天即按那天查询) 和筛选开关 (打开时按列表数据生成筛选项并应用)
 */
public class CalendarHeader {

    public interface OnFilterListener {
        void onFilterChanged(OrderFilter filter);

        void onDateSelected(Calendar date);

        OrderFilter buildFilter();
    }

    public final View headView;
    public final LinearLayout calendarView;
    public final FragmentActivity activity;
    /**
     * Null until setOnFilterListener is called. Taps before that still flip showing but reach no
     * one, so the filter is applied only at the next toggle or data load.
     */
    public OnFilterListener listener;
    public boolean showing = false;
    /** 应用筛选中: 空筛选显示全部列表时 onDataLoaded 不再重入 */
    private boolean applying = false;

    public CalendarHeader(View headView, View calendarView, FragmentActivity activity) {
        this.headView = headView;
        this.calendarView = (LinearLayout) calendarView;
        this.activity = activity;
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showing = !showing;
                applyFilter();
            }
        });
        buildWeek();
    }

    private void buildWeek() {
        Calendar day = Calendar.getInstance();
        // Moves to the locale's first day of the current week, so the strip starts there. For
        // example, with Sunday first, Wednesday the 10th gives cells 7 to 13.
        day.set(Calendar.DAY_OF_WEEK, day.getFirstDayOfWeek());
        for (int i = 0; i < 7; i++) {
            // Each cell keeps its own copy, because day keeps moving through the loop.
            final Calendar date = (Calendar) day.clone();
            TextView dayView = new TextView(activity);
            dayView.setText(String.valueOf(date.get(Calendar.DAY_OF_MONTH)));
            dayView.setGravity(Gravity.CENTER);
            dayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDateSelected(date);
                    }
                }
            });
            calendarView.addView(dayView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            // The date rolls over at the end of a month, so a strip can read 29, 30, 1, 2.
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private void applyFilter() {
        if (listener == null || applying) {
            return;
        }
        applying = true;
        try {
            OrderFilter filter = showing ? listener.buildFilter() : null;
            listener.onFilterChanged(filter);
        } finally {
            applying = false;
        }
    }

    public void setOnFilterListener(OnFilterListener listener) {
        this.listener = listener;
    }

    /**
     * 列表数据到了: 筛选打开时按新数据重建筛选项
     */
    public void onDataLoaded() {
        if (showing) {
            applyFilter();
        }
    }

    public boolean isShowing() {
        return showing;
    }
}
