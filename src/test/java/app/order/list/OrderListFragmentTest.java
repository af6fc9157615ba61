package app.order.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.base.act.StartHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.filter.OrderFilter;
import app.parser.ResponseParser;
import hyh.ph.bn.R;
import injury.transform.advocate.DocumentMeterActivity;

/**
 * Economic calendar: the list filters the day's items locally by type; an empty filter keeps them all, and with no
 * list loaded there is nothing to filter. (Showing the filtered list waits for the day's request, which fails at the
 * server: the page then keeps its network-error view and shows no filter result.)
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListFragmentTest {

    @Test
    public void calendarFiltersTheDayByType() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();

        // Every tab's tag is "", so showDiscoverFragment finds the quotes tab under it and shows that;
        // the test adds the calendar page the method makes (OrderListFragment.newInstance(true))
        StartHarness.freshPreferences();
        OrderListFragment calendar = OrderListFragment.newInstance(true);
        main.getSupportFragmentManager().beginTransaction().add(R.id.contentFragment, calendar).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        OrderFilter filter = new OrderFilter();
        filter.addType("GDP");
        assertNull(calendar.filterOrders(filter));
        // a day answered with no items: the filter switch returns (its empty filter shows the whole list, which reports back)
        calendar.updateList(new ArrayList<>(), false);
        calendar.calendarHeader.headView.performClick();
        assertTrue(calendar.isCalendarActive());

        // The day's list (queryWaitList) fails at the server; the test gives the list it would have parsed
        ResponseParser parser = new ResponseParser();
        List<ResponseParser.Item> day = new ArrayList<>();
        for (String type : new String[]{"GDP", "CPI", "CPI"}) {
            ResponseParser.Item item = parser.new Item();
            item.nickname = type;
            item.playCount = day.size() + 1;
            day.add(item);
        }
        calendar.updateList(day, false);

        List<ResponseParser.Item> shown = calendar.filterOrders(filter);
        assertEquals(1, shown.size());
        assertEquals("GDP", shown.get(0).nickname);
        assertEquals(3, calendar.filterOrders(new OrderFilter()).size());
        assertEquals(3, calendar.adapter.getItemCount());
    }

    @Test
    public void aDayLoadedAfterAFailedRequestHidesTheNetworkError() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        StartHarness.freshPreferences();
        OrderListFragment calendar = OrderListFragment.newInstance(true);
        main.getSupportFragmentManager().beginTransaction().add(R.id.contentFragment, calendar).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // A pull (the list's refresh listener) asks for the day; the request fails at the server
        calendar.recyclerView.loadingListener.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, calendar.netErrorView.getVisibility());

        // The next pull's answer: the test gives the list it would have parsed
        calendar.updateList(day("GDP"), false);
        assertEquals(View.GONE, calendar.netErrorView.getVisibility());
    }

    @Test
    public void aFilterMatchingNothingStillLetsAPullAskForTheDay() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        StartHarness.freshPreferences();
        OrderListFragment calendar = OrderListFragment.newInstance(true);
        main.getSupportFragmentManager().beginTransaction().add(R.id.contentFragment, calendar).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        calendar.updateList(day("GDP"), false);

        // A filter that matches none of the day's items shows the empty view
        OrderFilter none = new OrderFilter();
        none.addType("CPI");
        calendar.filterAndShow(none);
        assertEquals(0, calendar.adapter.getItemCount());

        // A pull still asks for the day: the request fails at the server and the network error shows
        calendar.recyclerView.loadingListener.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, calendar.netErrorView.getVisibility());
    }

    private static List<ResponseParser.Item> day(String... types) {
        ResponseParser parser = new ResponseParser();
        List<ResponseParser.Item> day = new ArrayList<>();
        for (String type : types) {
            ResponseParser.Item item = parser.new Item();
            item.nickname = type;
            day.add(item);
        }
        return day;
    }
}
