/*
 * Checks the KYC flow with the personal info step marked passed. The main tabs route to the KYC
 * steps screen, and a tap on its info status row starts the user info screen for a result. That
 * screen opens in page mode 0, showing its result view instead of the input layout. Permits are
 * reset after each test.
 */
package ui.module.user.verify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.base.act.StartHarness;
import com.base.common.ActivityManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import blue.bone.wide.composition.GarageShutActivity;
import hyh.ph.bn.R;
import injury.transform.advocate.DocumentMeterActivity;

/** KYC user info: with the personal info step passed, its tap on the KYC page opens the user info screen's result page. */
@RunWith(RobolectricTestRunner.class)
public class KycUserInfoTest {

    /**
     * Runs after every test, so permits set during one test do not carry into the next.
     */
    @After
    public void resetPermits() {
        StartHarness.resetPermits();
    }

    @Test
    public void passedPersonalInfoOpensTheUserInfoResult() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        StartHarness.kyc1Passed();
        ActivityManager.toKycActivity(main);
        Intent steps = shadowOf(main).getNextStartedActivity();
        StartHarness.freshPreferences(); // the main tabs stored a Boolean under the hidden key "" (see StartHarness)
        KycInfoActivity kyc = Robolectric.buildActivity(KycInfoActivity.class, steps).setup().get();

        // Runs what the screen posted within two seconds of looper time before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        kyc.findViewById(R.id.info_status_layout).performClick();
        ShadowActivity.IntentForResult info = shadowOf(kyc).getNextStartedActivityForResult();
        assertEquals(GarageShutActivity.class.getName(), info.intent.getComponent().getClassName());
        // Cleared again before the next screen is built and reads them.
        StartHarness.freshPreferences();
        GarageShutActivity page = Robolectric.buildActivity(GarageShutActivity.class, info.intent).setup().get();
        // Mode 0 with the step passed: the result view shows and the entry form stays hidden.
        assertEquals(0, page.pageMode);
        assertEquals(View.VISIBLE, page.userInfoFragment.userInfoResultView.getVisibility());
        assertEquals(View.GONE, page.userInfoFragment.userInfoLayout.getVisibility());
    }
}
