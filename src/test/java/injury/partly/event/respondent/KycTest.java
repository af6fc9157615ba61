package injury.partly.event.respondent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.base.act.StartHarness;
import com.base.common.ActivityManager;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.session.BaseApiClient;
import blue.bone.ceremony.box.FurnitureProbablyActivity;
import hyh.ph.bn.R;
import injury.transform.advocate.DocumentMeterActivity;
import injury.transform.advocate.recognize.ImmigrationWorried;
import ui.module.user.verify.KycInfoActivity;
import very.roof.symbol.BankInfoListFragment;
import visit.soil.survey.label.SubstanceHumanActivity;
import visit.stage.bad.GodPath;

/**
 * KYC: the KYC tap (AM.toKycActivity) opens the KYC steps; the ID card step can be submitted only once both sides
 * are chosen, and the bank card step lists the account's cards.
 */
@RunWith(RobolectricTestRunner.class)
public class KycTest {

    @After
    public void resetPermits() {
        StartHarness.resetPermits();
    }

    @Test
    public void idCardNeedsBothSidesAndBankStepListsTheCards() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();

        StartHarness.kyc1Passed(); // the ID card not sent yet
        ActivityManager.toKycActivity(main);
        Intent steps = shadowOf(main).getNextStartedActivity();
        assertEquals(KycInfoActivity.class.getName(), steps.getComponent().getClassName());
        KycInfoActivity kyc = open(KycInfoActivity.class, steps);

        ShadowActivity.IntentForResult card = tap(kyc, R.id.card_status_layout);
        assertEquals(SubstanceHumanActivity.class.getName(), card.intent.getComponent().getClassName());
        SubstanceHumanActivity cardPage = open(SubstanceHumanActivity.class, card.intent);
        new StartHarness().idle();
        KycCardFragment sides = cardPage.firstCardFragment;
        // behind onClick's network check (it asks for a hidden service name): the side picked as onClick picks it,
        // and the photo the camera helper's Uri holds
        pick(sides, 0, sides.frontImage, "content://photos/front.jpg");
        assertFalse(sides.submitButton.isClickable());
        pick(sides, 1, sides.backImage, "content://photos/back.jpg");
        assertTrue(sides.submitButton.isClickable());
        sides.uploadImages.showRationaleDialog(); // the photo picker, closed by its cancel item
        sides.uploadImages.dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(sides.uploadImages.dialog.isShowing());

        ShadowActivity.IntentForResult bank = tap(kyc, R.id.backinfo_status_layout);
        assertEquals(FurnitureProbablyActivity.class.getName(), bank.intent.getComponent().getClassName());
        BankInfoListFragment banks = open(FurnitureProbablyActivity.class, bank.intent).listFragment;
        // no server: the bank table (asset under a hidden name) and the cards the bank list request would give
        banks.banks = new ArrayList<>();
        List<ImmigrationWorried.DataBean.BankListBean> cards = BaseApiClient.gson.fromJson(
                "[{\"bank\":\"B01\",\"bankName\":\"First Bank\",\"bankAccountNumber\":\"6222000011112222\",\"bankFileStatus\":\"\"},"
                        + "{\"bank\":\"B02\",\"bankName\":\"Second Bank\",\"bankAccountNumber\":\"6222000033334444\",\"bankFileStatus\":\"\"}]",
                new TypeToken<List<ImmigrationWorried.DataBean.BankListBean>>() { }.getType());
        banks.renderBankList(cards);
        assertEquals(2, banks.backInfoListLayout.getChildCount());
        GodPath second = banks.backInfoListLayout.getChildAt(1).findViewById(R.id.BankItem);
        assertEquals("Second Bank", second.bankNameTxt.getText().toString());
    }

    private static ShadowActivity.IntentForResult tap(Activity page, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        page.findViewById(id).performClick();
        return shadowOf(page).getNextStartedActivityForResult();
    }

    private static void pick(KycCardFragment sides, int side, ImageView target, String photo) {
        sides.currentSide = side;
        sides.currentTargetImage = target;
        sides.uploadImages.pendingUri = Uri.parse(photo);
        sides.onActivityResult(4, Activity.RESULT_OK, null);
    }

    /** The screen the intent names, on a fresh install's preferences: the screen before stored a Boolean under the
     *  one hidden key "" that the next screen's language read takes as a String (see StartHarness). */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        StartHarness.freshPreferences();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
