/*
 * Hosts one history list fragment chosen by an int extra and routes the screen's filter button and
 * three date-range tabs to it. initLayoutView binds the views and reads today's date and the type,
 * and initViewData then picks the fragment from that type. Clicks go through onClick to showFilter
 * or selectRange, which dispatch on the fragment's class because each class names its filter and
 * date methods differently. The summary and total views are only looked up here.
 */
package very.gear.fabric.northern;

import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import hyh.ph.bn.R;

import app.base.BaseFragment;
import app.crypto.PairDecoder;
import app.order6.DateUtils;
import history.TradeHistoryFragment;
import injury.transform.instrument.mass.BaseActivity;

/**
 * The history screen the router opens (ActivityManager.toHistoryActivity(activity, type)): it shows the record list of
 * the type (1 trade records, 2 deal records, 3 and 4 funding details, 10 wallet records; the other types have no list
 * in the code), the summary lines its list fills in, the date tabs and the filter button that hand their choice to it.
 */
public class YoungScoreActivity extends BaseActivity {

    /**
     * Defaults to 0 when the extra is missing; no case matches 0, so no fragment is shown.
     */
    public int historyType = 0;
    /**
     * Formatted once in initLayoutView and not refreshed, so every date tab ends at the day the
     * screen was opened.
     */
    public String currentDate = "";
    public BaseFragment historyFragment;
    public View summaryLayout;
    public View totalLayout;
    public View filterView;
    public TextView incomeView;
    public TextView expenseView;
    public TextView totalText;
    public TextView profitText;
    public TextView lotText;
    public TextView swapText;

    @Override
    public int getLayoutView() {
        return R.layout.activity_trade_history;
    }

    @Override
    public void initLayoutView() {
        summaryLayout = findViewById(R.id.history_summary);
        profitText = findViewById(R.id.history_profit);
        lotText = findViewById(R.id.history_lot);
        swapText = findViewById(R.id.history_swap);
        incomeView = findViewById(R.id.history_income);
        expenseView = findViewById(R.id.history_expense);
        totalLayout = findViewById(R.id.history_total);
        totalText = findViewById(R.id.history_total_text);
        filterView = findViewById(R.id.history_filter);
        // This activity is the click listener for all four views, and onClick tells them apart by
        // id.
        filterView.setOnClickListener(this);
        findViewById(R.id.tvhistoryToday).setOnClickListener(this);
        findViewById(R.id.tvhistoryTowenday).setOnClickListener(this);
        findViewById(R.id.tvhistoryToMonth).setOnClickListener(this);
        currentDate = DateUtils.formatDate(Calendar.getInstance().getTime());
        historyType = getIntent().getIntExtra(PairDecoder.decodePair("", ""), 0);
    }

    @Override
    public void initViewData() {
        // Types 3 and 4 share TradeHistoryFragment, and any value not listed leaves
        // historyFragment null.
        switch (historyType) {
            case 1:
                historyFragment = app.history4.HistoryRecordFragment.newInstance();
                break;
            case 2:
                historyFragment = history2.HistoryRecordFragment.newInstance();
                break;
            case 3:
            case 4:
                historyFragment = TradeHistoryFragment.newInstance();
                break;
            case 10:
                historyFragment = app.history2.HistoryRecordFragment.newInstance();
                break;
        }
        // For an unlisted type nothing is shown, and later clicks do nothing because every
        // instanceof test fails on null.
        if (historyFragment != null) {
            showFragment(historyFragment);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.history_filter) {
            showFilter(v);
        } else if (id == R.id.tvhistoryToday) {
            // The tabs map to range codes 1, 2 and 3. DateUtils.formatDateByRange gives the start
            // date, and the end is always currentDate.
            selectRange(DateUtils.formatDateByRange(1), currentDate);
        } else if (id == R.id.tvhistoryTowenday) {
            selectRange(DateUtils.formatDateByRange(2), currentDate);
        } else if (id == R.id.tvhistoryToMonth) {
            selectRange(DateUtils.formatDateByRange(3), currentDate);
        }
    }

    public final void showFilter(View v) {
        // Three of these classes share the simple name HistoryRecordFragment and differ only by
        // package. A new history type needs a branch here and in selectRange.
        if (historyFragment instanceof app.history4.HistoryRecordFragment) {
            ((app.history4.HistoryRecordFragment) historyFragment).onFilterClick(v);
        } else if (historyFragment instanceof history2.HistoryRecordFragment) {
            ((history2.HistoryRecordFragment) historyFragment).onFilterClick(v);
        } else if (historyFragment instanceof TradeHistoryFragment) {
            ((TradeHistoryFragment) historyFragment).showFilterDialog(v);
        } else if (historyFragment instanceof app.history2.HistoryRecordFragment) {
            ((app.history2.HistoryRecordFragment) historyFragment).onFilterClick(v);
        }
    }

    public final void selectRange(String start, String end) {
        // The date range goes to applyFilter on TradeHistoryFragment, to applyDateFilter on
        // app.history2, and to setDateRange on the other two classes.
        if (historyFragment instanceof app.history4.HistoryRecordFragment) {
            ((app.history4.HistoryRecordFragment) historyFragment).setDateRange(start, end);
        } else if (historyFragment instanceof history2.HistoryRecordFragment) {
            ((history2.HistoryRecordFragment) historyFragment).setDateRange(start, end);
        } else if (historyFragment instanceof TradeHistoryFragment) {
            ((TradeHistoryFragment) historyFragment).applyFilter(start, end);
        } else if (historyFragment instanceof app.history2.HistoryRecordFragment) {
            ((app.history2.HistoryRecordFragment) historyFragment).applyDateFilter(start, end);
        }
    }
}
