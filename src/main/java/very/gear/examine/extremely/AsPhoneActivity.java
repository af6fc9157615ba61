/*
 * Shows one of two fragments, chosen by an int intent extra. The default 1 shows FlashNewsFragment
 * under the flash title, and any other value shows OrderListFragment under the calendar_1 title.
 */
package very.gear.examine.extremely;

import android.os.Bundle;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import app.order.list.OrderListFragment;
import flash.news.ui.FlashNewsFragment;
import app.crypto.PairDecoder;

public class AsPhoneActivity extends BaseActivity {
    /**
     * Keeps its default, since initLayoutView reads the extra directly.
     */
    public int pageType = 1;//页面类型   1、快讯   2、日历
    public FlashNewsFragment flashFragment;//快讯
    public OrderListFragment calendarFragment;//日历

    public final void showCalendar() {
        // Each call builds a new fragment and replaces the stored reference before handing it to
        // showFragment.
        calendarFragment = OrderListFragment.newInstance(false);
        showFragment(calendarFragment);
    }

    public final void showFlash() {
        flashFragment = FlashNewsFragment.newInstance("", false);
        showFragment(flashFragment);
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_new_type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initLayoutView() {
        // A missing extra counts as 1, and any value other than 1, not just 2, takes the calendar
        // path.
        if (getIntent().getIntExtra(PairDecoder.decodePair("", ""), 1) == 1) {
            showFlash();
            mTitleBar.setAppTitle(R.string.flash);
        } else {
            showCalendar();
            mTitleBar.setAppTitle(R.string.calendar_1);
        }
    }

    @Override
    public void initViewData() {
    }
}
