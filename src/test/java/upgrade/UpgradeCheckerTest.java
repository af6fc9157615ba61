package upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.base.act.StartHarness;
import com.base.common.BuildConfig_;
import com.base.common.GTConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.update.UpdateChecker;
import app.update2.UpgradeDialog;
import app.update2.UpgradeManager;
import hyh.ph.bn.R;
import incorporate.kaboodle.HeMexican;
import injury.transform.advocate.DocumentMeterActivity;

/** Version check: the main tabs' check reports no new version, an optional one, or a mandatory one with its address. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckerTest {

    @After
    public void resetLatestVersion() {
        UpgradeManager.getInstance().setLatestVersion(0);
    }

    @Test
    public void mainTabsCheckReportsNoneOptionalAndMandatoryUpgrades() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        GTConfig.instance().hasNewVersion = true;
        main.checkVersion();
        // the version request can't be built (its login phone is read under the hidden key "", which holds a
        // Boolean): no new version
        new StartHarness().idle();
        assertFalse(GTConfig.instance().hasNewVersion);

        // behind it, the answer naming another version and its download address: an optional upgrade
        String apk = "https://downloads.example.com/app-2.0.1.apk";
        main.versionChecker.fetchUpdateInfo(main, "2.0.1", apk, false);
        assertTrue(GTConfig.instance().hasNewVersion);
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());

        // once the engine reports a newer version than this app's (8005), the same answer is a mandatory upgrade,
        // whose button opens the download address
        HeMexican.instance().onServerResponse(8005, BuildConfig_.getVersionCode() + 1, 0, 0, "");
        main.versionChecker.fetchUpdateInfo(main, "2.0.2", apk, false);
        UpgradeDialog mandatory = (UpgradeDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(mandatory).isCancelable());
        mandatory.findViewById(R.id.tv_instant_upgrade).performClick();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(apk, download.getDataString());
    }
    @Test
    public void aCheckWhoseRequestCannotBeBuiltReportsNoNewVersionOnce() throws Exception {
        StartHarness.mainTabs();
        UpdateChecker.updating = false; // a fresh process: no check under way
        // the request's fields take the login phone, read under the hidden key "" where the main tabs stored a
        // Boolean (see StartHarness): building the request throws
        List<UpgradeChecker.UpgradeStatus> results = new ArrayList<>();
        new UpgradeChecker().setCallback((status, version, url) -> results.add(status));
        new StartHarness().idle();
        assertEquals(Collections.singletonList(UpgradeChecker.UpgradeStatus.NONE), results);
        assertFalse(UpdateChecker.updating);
    }
}
