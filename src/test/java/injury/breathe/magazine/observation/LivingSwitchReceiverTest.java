package injury.breathe.magazine.observation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.base.act.StartHarness;
import com.base.common.GTConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.NotificationMessage;
import injury.transform.advocate.DocumentMeterActivity;

/**
 * Push: the manifest's receiver counts the notices that arrive, and an opened notice goes through the router's
 * NotificOpen: its first branch (a hidden test) clears the count and goes on to customer service (behind its storage
 * permission, whose name is hidden). Extras that are not JSON are ignored.
 * The arrived and opened notices come from a push server, of which there is none: the test hands them to the
 * receiver as the JPush base class would.
 */
@RunWith(RobolectricTestRunner.class)
public class LivingSwitchReceiverTest {

    @Test
    public void noticesAreCountedAndAnOpenedOneLeadsToCustomerService() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        LivingSwitchReceiver receiver = new LivingSwitchReceiver();
        GTConfig config = GTConfig.instance();

        receiver.onNotifyMessageOpened(main, notice("not json"));
        assertFalse(config.hasNotify);

        // each arrival counts under the one hidden pref key; the presenter it then makes reads a String under that
        // key and throws (one key for every pref: first-commit behaviour), after the count is kept
        StartHarness.freshPreferences();
        StartHarness.run(() -> receiver.onNotifyMessageArrived(main, notice("{\"\":\"\"}")));
        StartHarness.run(() -> receiver.onNotifyMessageArrived(main, notice("{\"\":\"\"}")));
        assertEquals(2, config.getNotifiCount(""));

        receiver.onNotifyMessageOpened(main, notice("{\"\":\"\"}"));
        assertTrue(config.hasNotify);
        assertEquals(0, config.getNotifiCount(""));
    }

    private static NotificationMessage notice(String extras) {
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = extras;
        return message;
    }
}
