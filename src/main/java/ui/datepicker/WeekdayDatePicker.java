/*
 * Drives a row of five day slots, each a pair of checked labels for weekday name and day of month.
 * setDate copies the given day and the four following days into five Calendar fields, labels the
 * slots and selects the first. A tap on a slot container maps its id to an index for selectIndex.
 * selectIndex leaves at most one pair checked and reports that slot's Calendar to the
 * DateSelectListener, if one is set.
 */
package ui.datepicker;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import hyh.ph.bn.R;

import java.util.Calendar;

import timeutil.TimeFormatter;

public class WeekdayDatePicker implements View.OnClickListener{

    public CheckedTextView weekdayLabel1;
    public CheckedTextView dayLabel1;

    public CheckedTextView weekdayLabel2;
    public CheckedTextView dayLabel2;

    public CheckedTextView weekdayLabel3;
    public CheckedTextView dayLabel3;

    public CheckedTextView weekdayLabel4;
    public CheckedTextView dayLabel4;

    public CheckedTextView weekdayLabel5;
    public CheckedTextView dayLabel5;

    /**
     * These stay null until setDate runs, so a tap before that reports null to the listener.
     */
    public Calendar firstDate;
    public Calendar secondDate;
    public Calendar thirdDate;
    public Calendar fourthDate;
    public Calendar fifthDate;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so the resource array needs seven entries
     * starting with Sunday.
     */
    public String[] weekdayNames;

    public DateSelectListener dateListener;

    public WeekdayDatePicker(Context context, View root) {

        LinearLayout ll1 = root.findViewById(R.id.ll_date_1);
        weekdayLabel1 = root.findViewById(R.id.ctv_weekday_1);
        dayLabel1 = root.findViewById(R.id.ctv_monthday_1);

        LinearLayout ll2 = root.findViewById(R.id.ll_date_2);
        weekdayLabel2 = root.findViewById(R.id.ctv_weekday_2);
        dayLabel2 = root.findViewById(R.id.ctv_monthday_2);

        LinearLayout ll3 = root.findViewById(R.id.ll_date_3);
        weekdayLabel3 = root.findViewById(R.id.ctv_weekday_3);
        dayLabel3 = root.findViewById(R.id.ctv_monthday_3);

        LinearLayout ll4 = root.findViewById(R.id.ll_date_4);
        weekdayLabel4 = root.findViewById(R.id.ctv_weekday_4);
        dayLabel4 = root.findViewById(R.id.ctv_monthday_4);

        LinearLayout ll5 = root.findViewById(R.id.ll_date_5);
        weekdayLabel5 = root.findViewById(R.id.ctv_weekday_5);
        dayLabel5 = root.findViewById(R.id.ctv_monthday_5);

        weekdayNames = context.getResources().getStringArray(R.array.home_calendar_week);
        // Clicks are taken on the slot containers, not the labels; onClick tells them apart by
        // view id.
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);
        ll5.setOnClickListener(this);
    }


    public final void selectIndex(int index){
        // -1 keeps the current selection and fires nothing.
        if(index==-1){
            return;
        }

        // All pairs are cleared first so only the chosen one stays checked; any index outside 0 to
        // 4 other than -1 ends with nothing checked and no callback.
        weekdayLabel1.setChecked(false);
        dayLabel1.setChecked(false);
        weekdayLabel2.setChecked(false);
        dayLabel2.setChecked(false);
        weekdayLabel3.setChecked(false);
        dayLabel3.setChecked(false);
        weekdayLabel4.setChecked(false);
        dayLabel4.setChecked(false);
        weekdayLabel5.setChecked(false);
        dayLabel5.setChecked(false);

        switch (index){
            case 0:
                weekdayLabel1.setChecked(true);
                dayLabel1.setChecked(true);
                // The listener fires on every call, including the one setDate makes and repeated
                // taps on the same slot.
                if(dateListener!=null){
                    dateListener.onDateSelected(firstDate);
                }
                break;
            case 1:
                weekdayLabel2.setChecked(true);
                dayLabel2.setChecked(true);
                if(dateListener!=null){
                    dateListener.onDateSelected(secondDate);
                }
                break;
            case 2:
                weekdayLabel3.setChecked(true);
                dayLabel3.setChecked(true);
                if(dateListener!=null){
                    dateListener.onDateSelected(thirdDate);
                }
                break;
            case 3:
                weekdayLabel4.setChecked(true);
                dayLabel4.setChecked(true);
                if(dateListener!=null){
                    dateListener.onDateSelected(fourthDate);
                }
                break;
            case 4:
                weekdayLabel5.setChecked(true);
                dayLabel5.setChecked(true);
                if(dateListener!=null){
                    dateListener.onDateSelected(fifthDate);
                }
                break;
        }


    }


    public final String weekdayName(Calendar date){
        int weekNum = date.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); e.g. a Wednesday gives 4 and reads
        // weekdayNames[3].
        return weekdayNames[weekNum-1];
    }

    public void setDate(Calendar date){

        // Each slot gets its own Calendar seeded from the previous one, so adding a day never
        // changes an earlier slot or the caller's date.
        firstDate = Calendar.getInstance();
        firstDate.setTime(date.getTime());

        secondDate = Calendar.getInstance();
        secondDate.setTime(firstDate.getTime());
        // Calendar.add carries over month and year ends; starting on the 30th of a 30-day month
        // gives slots 30, 1, 2, 3 and 4.
        secondDate.add(Calendar.DATE, 1);

        thirdDate = Calendar.getInstance();
        thirdDate.setTime(secondDate.getTime());
        thirdDate.add(Calendar.DATE, 1);

        fourthDate = Calendar.getInstance();
        fourthDate.setTime(thirdDate.getTime());
        fourthDate.add(Calendar.DATE, 1);

        fifthDate = Calendar.getInstance();
        fifthDate.setTime(fourthDate.getTime());
        fifthDate.add(Calendar.DATE, 1);

        // The first slot is checked and reported before the labels get their text, so the listener
        // already receives firstDate during setDate.
        selectIndex(0);

        weekdayLabel1.setText(weekdayName(firstDate));
        dayLabel1.setText(dayOfMonthText(firstDate));
        weekdayLabel2.setText(weekdayName(secondDate));
        dayLabel2.setText(dayOfMonthText(secondDate));
        weekdayLabel3.setText(weekdayName(thirdDate));
        dayLabel3.setText(dayOfMonthText(thirdDate));
        weekdayLabel4.setText(weekdayName(fourthDate));
        dayLabel4.setText(dayOfMonthText(fourthDate));
        weekdayLabel5.setText(weekdayName(fifthDate));
        dayLabel5.setText(dayOfMonthText(fifthDate));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(R.id.ll_date_1==id){
            selectIndex(0);
        }else if(R.id.ll_date_2==id){
            selectIndex(1);
        }else if(R.id.ll_date_3==id){
            selectIndex(2);
        }else if(R.id.ll_date_4==id){
            selectIndex(3);
        }else if(R.id.ll_date_5==id){
            selectIndex(4);
        }
    }


    public final String dayOfMonthText(Calendar date){
        String dateText = TimeFormatter.getInstance().toDateString(date.getTime());
        // Keeps the characters from index 8 on, which is the day of month only for a yyyy-MM-dd
        // style string; a string shorter than 8 characters throws.
        return dateText.substring(8);
    }

    public static interface DateSelectListener{

        public void onDateSelected(Calendar date);

    }

    /**
     * Can be set before or after setDate; with no listener, a selection only changes the checked
     * state.
     */
    public void setDateListener(DateSelectListener listener){
        this.dateListener = listener;
    }
}
