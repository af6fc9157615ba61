package app.dialog5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.base.act.StartHarness;
import com.base.common.ActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import blue.bone.award.soviet.ClinicalTasteActivity;
import injury.transform.advocate.DocumentMeterActivity;
import very.therapy.early.legacy.MatterDevelopingActivity;
import very.therapy.virtually.properly.CreationAnimalActivity;

/**
 * Coupons and activities: the router opens the coupon list and the activity centre; a coupon notice's link in the
 * chat room goes through CouponAdDialog.handleAction, which sends a guest to the invite page (the link test is a
 * hidden, empty string, so every link matches it) and does nothing for an empty link.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponAdDialogTest {

    @Test
    public void couponLinksLeadToTheInvitePageAndEmptyOnesNowhere() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        ShadowActivity shadow = shadowOf(main);

        // the coupon list opens; its pager's tab keys are hidden (empty), so it makes no page and stops there
        ActivityManager.showCouponManagementActivity(main);
        assertEquals(CreationAnimalActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        ActivityManager.showActivityIndex(main);
        ShadowActivity.IntentForResult centre = shadow.getNextStartedActivityForResult();
        assertEquals(MatterDevelopingActivity.class.getName(), centre.intent.getComponent().getClassName());
        shadow.getNextStartedActivity();

        CouponAdDialog.handleAction(main, "", "", true);
        assertNull(shadow.getNextStartedActivity());

        CouponAdDialog.handleAction(main, "", "https://example.invalid/coupon", true);
        ShadowActivity.IntentForResult invite = shadow.getNextStartedActivityForResult();
        assertEquals(ClinicalTasteActivity.class.getName(), invite.intent.getComponent().getClassName());
        assertEquals(107, invite.requestCode);
    }
}
