/*
 * Shows a record list in an embedded fragment and lets the user filter it, either by three preset
 * range tabs or by a custom start and end date picked in a dialog. initLayoutView binds the tabs
 * and fixes calendar and currentDate at today. initViewData then creates the fragment from the
 * intent's history type and posts showTimePicker, so the dialog is built after setup finishes. Tab
 * clicks and the dialog's confirm button both end in historyFragment.reloadWithParams with a start
 * string and an end string. pickTarget is shared between the start and end labels and the date
 * callback, and decides which label a picked date goes to.
 */
package visit.present.reader.figure;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;

import hyh.ph.bn.R;

import app.MainApplication;
import app.account2.AccountApi;
import app.crypto.PairDecoder;
import app.order6.DateUtils;
import app.toast2.ToastUtils;
import record.DepoRecordFragment;
import injury.transform.instrument.mass.BaseActivity;
import j3.d_2;
import l3.b_2;

import java.util.Calendar;
import java.util.Date;

public class HeartSkillActivity extends BaseActivity {

    /**
     * Set once, when initLayoutView runs. It serves as today for currentDate, for the picker and
     * for the corrections in checkDateRange, so it does not advance while the screen stays open.
     */
    public Calendar calendar;
    public String pageTag = PairDecoder.decodePair("", "");
    public TextView todayTab;
    public TextView threeDaysTab;
    public TextView monthTab;
    public TextView timeTab;

    /**
     * Read from the intent in initLayoutView, with 0 when the extra is absent, and passed to the
     * fragment. Only the values 1 and 2 choose a title.
     */
    public int historyType = 0;
    public AccountApi recordHelper;
    public DepoRecordFragment historyFragment;
    /**
     * Null until the posted showTimePicker runs, which is why toggleTimePicker checks it first.
     */
    public b_2 timePicker;
    /**
     * startTime and endTime are looked up inside the dialog layout callback, not in the activity
     * layout. They stay null until that callback runs, and each holds its chosen Date as its tag.
     */
    public TextView startTime;
    public TextView endTime;
    /**
     * A value of 1 routes the next picked date to startTime; any other value routes it to endTime.
     */
    public int pickTarget = 1;
    public String currentDate = "";

    public Date selectedDate = null;


    @Override
    public void onClick(View v) {
        // When this check returns true, the whole click is dropped before any tab changes.
        if (DateUtils.checkRefreshInterval()) {
            return;
        }
        int btnId = v.getId();
        if (btnId == R.id.tvhistoryToday) {
            // All three tabs are cleared first, so only the clicked one ends up highlighted with
            // color_k and bold. The time tab is never styled here.
            resetTabColors();
            todayTab.setTextColor(getResources().getColor(R.color.color_k));
            todayTab.setTypeface(Typeface.DEFAULT_BOLD);
            selectTab(1);
        } else if (btnId == R.id.tvhistoryTowenday) {
            resetTabColors();
            threeDaysTab.setTextColor(getResources().getColor(R.color.color_k));
            threeDaysTab.setTypeface(Typeface.DEFAULT_BOLD);
            selectTab(2);
        } else if (btnId == R.id.tvhistoryToMonth) {
            resetTabColors();
            monthTab.setTextColor(getResources().getColor(R.color.color_k));
            monthTab.setTypeface(Typeface.DEFAULT_BOLD);
            selectTab(3);
        } else if (btnId == R.id.tvhistorytime) {
            toggleTimePicker();
        }
    }


    public final void resetTabColors() {
        todayTab.setTextColor(getResources().getColor(R.color.color_c));
        threeDaysTab.setTextColor(getResources().getColor(R.color.color_c));
        monthTab.setTextColor(getResources().getColor(R.color.color_c));

        todayTab.setTypeface(Typeface.DEFAULT);
        threeDaysTab.setTypeface(Typeface.DEFAULT);
        monthTab.setTypeface(Typeface.DEFAULT);
    }

    public final void selectTab(int tabIndex) {
        // The start comes from DateUtils.formatDateByRange for tab index 1, 2 or 3, and the end is
        // always currentDate, so every preset range ends today.
        historyFragment.reloadWithParams(DateUtils.formatDateByRange(tabIndex), currentDate);
    }

    public void toggleTimePicker() {

        // Before the posted showTimePicker has run, a click on the time tab does nothing.
        if (timePicker != null) {
            timePicker.t();
        }
    }

    public final void showTimePicker() {
        Calendar now = Calendar.getInstance(); // 当前日期

        long time = now.getTimeInMillis();
        // Lower bound 90 days back: 90*24*60*60 = 7,776,000 still fits in an int, and multiplying
        // by 1000L makes the product, 7,776,000,000 ms, a long. That value would overflow an int.
        long minTime = time - (90 * 24 * 60 * 60 * 1000L);
        final Calendar startDate = Calendar.getInstance();
        startDate.setTimeInMillis(minTime);

        timePicker = new h3.a_2(mContext, null)
                .d(calendar)
                .f(R.layout.dialog_time_select,
                        new j3.a_2() {
                            @Override
                            public void a(View v) {
                                // This callback shows the first header row, hides the second, and
                                // wires the confirm button, the cancel button and the start and
                                // end labels.
                                final View startLine = v.findViewById(R.id.start_time_line);
                                final View endLine = v.findViewById(R.id.end_time_line);
                                final View ll_history1 = v.findViewById(R.id.ll_history_top_1);
                                final View ll_history2 = v.findViewById(R.id.ll_history_top_2);
                                ll_history1.setVisibility(View.VISIBLE);
                                ll_history2.setVisibility(View.GONE);

                                final TextView tvSure = v.findViewById(R.id.time_sure);
                                tvSure.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The labels are corrected before they are read, so the
                                        // reload uses the adjusted range.
                                        checkDateRange();
                                        historyFragment.reloadWithParams(startTime.getText().toString(), endTime.getText().toString());
                                        timePicker.f();
                                    }
                                });
                                TextView cancel = v.findViewById(R.id.time_cancel);
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        timePicker.f();
                                    }
                                });
                                startTime = v.findViewById(R.id.start_time);
                                startTime.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Clicking a label makes it the target of the next picked
                                        // date and highlights it with color_k.
                                        pickTarget = 1;
                                        startTime.setTextColor(getResources().getColor(R.color.color_k));
                                        startLine.setBackgroundColor(getResources().getColor(R.color.color_k));
                                        endTime.setTextColor(getResources().getColor(R.color.color_c));
                                        startLine.setBackgroundColor(getResources().getColor(R.color.color_k));
                                        endLine.setBackgroundColor(getResources().getColor(R.color.color_c));
                                    }
                                });
                                endTime = v.findViewById(R.id.end_time);
                                endTime.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pickTarget = 2;
                                        endTime.setTextColor(getResources().getColor(R.color.color_k));
                                        endLine.setBackgroundColor(getResources().getColor(R.color.color_k));
                                        startTime.setTextColor(getResources().getColor(R.color.color_c));
                                        startLine.setBackgroundColor(getResources().getColor(R.color.color_k));
                                        startLine.setBackgroundColor(getResources().getColor(R.color.color_c));
                                    }
                                });
                                // Both labels start at today's date. Their tags stay null until a
                                // date is picked, so checkDateRange skips its checks for any label
                                // that was never touched.
                                startTime.setText("" + currentDate);
                                endTime.setText("" + currentDate);


                            }
                        })
                .c(true)
                .i(new boolean[]{true, true, true, false, false, false})
                .e("", "",
                        "", "", "", "")
                .g(startDate, calendar)
                .c(false)
                .b(true)
                .h(new d_2() {

                    @Override
                    public void a(Date date) {
                        // The picked date is stored in selectedDate and as the tag of the target
                        // label, along with its formatted text. checkDateRange compares these
                        // tags.
                        selectedDate = date;
                        if (pickTarget == 1) {
                            startTime.setTag(date);
                            startTime.setText(DateUtils.formatDate(date));
                        } else {
                            endTime.setTag(date);
                            endTime.setText(DateUtils.formatDate(date));
                        }
                    }
                }).a();


    }

    public final void checkDateRange() {
        // If the start tag is older than the three-month boundary, a toast is shown and the labels
        // are reset to the boundary and to today. Only the text changes; the tags keep the dates
        // that were picked.
        if (startTime.getTag() != null && DateUtils.getStartDateThreeMonthsAgo().after((Date) startTime.getTag())) {
            ToastUtils.showToast(mContext, MainApplication.getAppString(R.string.show_90_day_date));
            startTime.setText(DateUtils.formatDate(DateUtils.getStartDateThreeMonthsAgo()));
            endTime.setText(DateUtils.formatDate(calendar.getTime()));
        }
        // Because the tags were not updated above, this check still compares the picked dates. A
        // start after the end moves only the end text to today.
        if (startTime.getTag() != null && endTime.getTag() != null && ((Date) startTime.getTag()).after((Date) endTime.getTag())) {
            endTime.setText(DateUtils.formatDate(calendar.getTime()));
        }
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_depo_draw_record;
    }

    @Override
    public void initLayoutView() {
        todayTab = findViewById(R.id.tvhistoryToday);
        threeDaysTab = findViewById(R.id.tvhistoryTowenday);
        monthTab = findViewById(R.id.tvhistoryToMonth);
        timeTab = findViewById(R.id.tvhistorytime);
        todayTab.setOnClickListener(this);
        threeDaysTab.setOnClickListener(this);
        monthTab.setOnClickListener(this);
        timeTab.setOnClickListener(this);
        // calendar and currentDate must be set here, before initViewData posts showTimePicker,
        // which reads both.
        calendar = Calendar.getInstance();
        currentDate = DateUtils.formatDate(calendar.getTime());
        historyType = this.getIntent().getIntExtra(PairDecoder.decodePair("", ""), 0);
    }

    @Override
    public void initViewData() {
        recordHelper = new AccountApi(this);
        historyFragment = DepoRecordFragment.newInstance(historyType);
        showFragment(historyFragment);
        // Any other historyType, including the default 0, leaves the title unchanged.
        switch (historyType) {
            case 1:
                mTitleBar.setAppTitleBold(MainApplication.getAppString(R.string.depo_ut_draw_record_title5));
                break;
            case 2:
                mTitleBar.setAppTitleBold(MainApplication.getAppString(R.string.depo_ut_draw_record_title6));
                break;
        }
        // Posting defers building the picker until the message queue runs this after initViewData
        // returns. Until then timePicker is null and the time tab does nothing.
        mTitleBar.post(new Runnable() {
            @Override
            public void run() {
                showTimePicker();
            }
        });
    }


    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_a)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
    }
}
