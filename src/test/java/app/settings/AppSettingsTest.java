package app.settings;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mode.ChartMode;

/** The chart's settings as the chart page's style popup saves them, before any login has read a user's settings. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @After
    public void release() {
        AppSettings.instance = null;
    }

    @Test
    public void aChosenChartStyleStaysChosen() {
        AppSettings.instance = null;
        AppSettings.getInstance().setType(ChartMode.LINE);
        AppSettings.getInstance().saveType();
        assertEquals(ChartMode.LINE, AppSettings.getInstance().getType());
    }
}
