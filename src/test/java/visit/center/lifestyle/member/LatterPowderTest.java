package visit.center.lifestyle.member;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.base.act.StartHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bus.RxBus;
import hyh.ph.bn.R;
import injury.transform.advocate.DocumentMeterActivity;

/** Bottom bar: each main tab shows its icon, the selected one in its selected art, the first tab its second icon on the home page's signal. */
@RunWith(RobolectricTestRunner.class)
public class LatterPowderTest {

    @Test
    public void tabsShowTheirIconsInTheSelectedAndUnselectedArt() throws Exception {
        LatterPowder bar = StartHarness.mainTabs().bottomTab;
        assertEquals(R.drawable.main_tab0_selected, icon(bar, 0));
        assertEquals(R.drawable.main_tab1, icon(bar, 1));
        assertEquals(R.drawable.main_tab3, icon(bar, 3));

        // the home page scrolled up posts 1 (under its hidden event name): the main tabs give the first tab its second icon
        RxBus.getInstance().post("", 1);
        new StartHarness().idle();
        assertEquals(R.drawable.main_tab0_top_selected, icon(bar, 0));

        // a tap on another tab returns at its hidden tag, so the selection the tap would make is made directly
        bar.setSelectPositon(2);
        assertEquals(R.drawable.main_tab0_top, icon(bar, 0));
        assertEquals(R.drawable.main_tab2_selected, icon(bar, 2));
    }

    private static int icon(LatterPowder bar, int tab) {
        TextView view = bar.tabViews.get(tab);
        return shadowOf(view.getCompoundDrawables()[1]).getCreatedFromResId();
    }
}
