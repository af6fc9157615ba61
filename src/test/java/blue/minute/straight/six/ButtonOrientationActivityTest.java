package blue.minute.straight.six;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.base.act.StartHarness;
import com.base.common.ActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.params.ParamMap;
import injury.transform.advocate.DocumentMeterActivity;
import timeutil.TimeFormatter;

/**
 * An event's detail: a notice tapped on the home (showHomeEventDetailActivity) opens it with the event's time, rating
 * and texts.
 */
@RunWith(RobolectricTestRunner.class)
public class ButtonOrientationActivityTest {

    @Test
    public void anEventWithoutARatingOpensItsDetail() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        StartHarness.freshPreferences();
        // an event of the notice list, no rating given (every field is read under the one hidden key "", so the
        // rating reads 0)
        ParamMap event = new ParamMap();

        ActivityManager.showHomeEventDetailActivity(main, event);
        ButtonOrientationActivity detail = Robolectric.buildActivity(ButtonOrientationActivity.class,
                shadowOf(main).getNextStartedActivity()).create().get();

        assertEquals(TimeFormatter.getInstance().formatMonthDay(0), detail.timeContent.getText().toString());
        assertEquals("", detail.rateTitle.getText().toString());
    }
}
