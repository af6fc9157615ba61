package very.gear.absolutely.initial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.base.act.StartHarness;
import com.base.common.ActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import app.MainApplication;
import storage.PreferenceStore;
import visit.shortly.sensitive.ally.GenderRepresentationService;

import injury.transform.advocate.DocumentMeterActivity;

/**
 * The float window setting (the router's gotoFloatSettingActivity) switched on with the overlay permission
 * starts the float service; a second tap at once is dropped; switched off later, the setting is stored off.
 */
@RunWith(RobolectricTestRunner.class)
public class VolunteerErrorActivityTest {

    @Test
    public void floatSwitchStartsTheServiceAndStoresTheSetting() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        // test-only: fresh prefs after the main tabs' Boolean under the hidden key
        StartHarness.freshPreferences();

        ActivityManager.gotoFloatSettingActivity(main);
        Intent sent = shadowOf(main).getNextStartedActivity();
        VolunteerErrorActivity setting = Robolectric.buildActivity(VolunteerErrorActivity.class, sent).setup().get();
        assertFalse(setting.floatCheck.isChecked());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(MainApplication.getApp()).clearStartedServices();
        Thread.sleep(600);

        setting.floatCheck.performClick();
        assertTrue(setting.floatCheck.isChecked());
        assertTrue(PreferenceStore.getInstance().getBoolean("", false));
        Intent service = shadowOf(MainApplication.getApp()).getNextStartedService();
        assertEquals(GenderRepresentationService.class.getName(), service.getComponent().getClassName());

        // a second tap within the refresh interval is dropped: the setting stays on
        setting.applyFloatSwitch(false);
        assertTrue(PreferenceStore.getInstance().getBoolean("", false));

        Thread.sleep(600);
        setting.applyFloatSwitch(false);
        assertFalse(setting.floatCheck.isChecked());
        assertFalse(PreferenceStore.getInstance().getBoolean("", true));
    }
}
