package blue.bone.ceremony.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.base.act.StartHarness;
import com.base.common.ActivityManager;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.MainApplication;
import app.session.BaseApiClient;
import click.ClickGuard;
import hyh.ph.bn.R;
import injury.inside.relief.adjust.InterpretationHardly;
import injury.transform.advocate.DocumentMeterActivity;
import injury.transform.advocate.recognize.ImmigrationWorried;
import very.roof.symbol.BankInfoListFragment;
import visit.memory.being.voter.JobCommercial;

/**
 * KYC bank info: the router's bank info screen; a card picked in the list opens its picture step, whose two
 * uploaded pictures go with the card's order to the submit step, which asks for the bank, account name and number.
 */
@RunWith(RobolectricTestRunner.class)
public class FurnitureProbablyActivityTest {

    @Test
    public void pickedCardsPicturesAndEntriesAreSubmitted() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();

        ActivityManager.gotoUserBackInfoActivity(main, 10);
        Intent sent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(FurnitureProbablyActivity.class.getName(), sent.getComponent().getClassName());
        StartHarness.freshPreferences(); // the main tabs stored other types under the hidden key "" (see StartHarness)
        FurnitureProbablyActivity page = Robolectric.buildActivity(FurnitureProbablyActivity.class, sent).setup().get();
        BankInfoListFragment list = page.listFragment;
        InterpretationHardly pictures = page.infoFragment1;
        JobCommercial submit = page.infoFragment2;

        // no server: the bank table (asset under a hidden name) and the cards the bank list request would give
        list.banks = new ArrayList<>();
        List<ImmigrationWorried.DataBean.BankListBean> cards = BaseApiClient.gson.fromJson(
                "[{\"bank\":\"B01\",\"bankName\":\"First Bank\",\"bankAccountNumber\":\"6222000011112222\",\"bankFileStatus\":\"\",\"bankOrder\":1},"
                        + "{\"bank\":\"B02\",\"bankName\":\"Second Bank\",\"bankAccountNumber\":\"6222000033334444\",\"bankFileStatus\":\"\",\"bankOrder\":2}]",
                new TypeToken<List<ImmigrationWorried.DataBean.BankListBean>>() { }.getType());
        list.renderBankList(cards);
        list.backInfoListLayout.getChildAt(1).findViewById(R.id.BankItem).performClick();
        assertSame(pictures, page.mCurrentFragment);
        assertEquals(Integer.valueOf(2), pictures.bankIndex);

        // the account requests' helper, which the screen hands its steps when its first account request answers
        // (activity.BaseActivity: onRetry); that request fails at the hidden header names (below)
        page.onRetry();
        new StartHarness().idle();
        assertSame(page.helper, pictures.uploader);
        // Behind the picture step's stops (its taps' network check asks for a hidden service name; the uploads fail
        // at the header names), the two pictures as their uploads answer; the uploads' end hands them on
        pictures.filePaths = new String[]{"/photos/front.jpg", "/photos/back.jpg"};
        pictures.uploadedData = new String[]{"kyc/front-1", "kyc/back-1"};
        pictures.submitIfReady();
        assertSame(submit, page.mCurrentFragment);
        assertEquals(2, submit.bankOrder);
        assertEquals("kyc/back-1", submit.submitImages.get(1).filePath);

        assertTrue(StartHarness.where(tap(submit)).contains("PopupToast"));
        assertEquals(MainApplication.getAppString(R.string.kyc_userinfo_backinfo_empty), ClickGuard.lastKey);
        assertFalse(submit.submitting);
        // the bank sheet opens; its list request fails like the others (no rows): the bank as its row gives it
        submit.bankText.performClick();
        assertTrue(submit.bankDialog.isShowing());
        submit.bankDialog.selectListener.onSelected("B02", "Second Bank");
        assertEquals("Second Bank", submit.bankText.getText().toString());
        submit.nameInput.setText("Li Lei");
        submit.numberInput.setText("6222000033334444");
        // the submit is sent (AccountApi.submitBankInfo) and waits for its answer with the button off
        assertNull(tap(submit));
        assertTrue(submit.submitting);
        assertFalse(submit.submitButton.isEnabled());
        // it is built with hidden (empty) header names, which OkHttp refuses: the failure comes back with an empty
        // message (its toast stops at PopupToast) and the button is on again
        assertTrue(StartHarness.where(new StartHarness().idle()).contains("PopupToast"));
        assertEquals("", ClickGuard.lastKey);
        assertFalse(submit.submitting);
        assertTrue(submit.submitButton.isEnabled());

        // a second card, back from the list: its submit step starts with an empty bank sheet
        page.showListPage();
        list.backInfoListLayout.getChildAt(0).findViewById(R.id.BankItem).performClick();
        pictures.filePaths = new String[]{"/photos/front.jpg", "/photos/back.jpg"};
        pictures.uploadedData = new String[]{"kyc/front-2", "kyc/back-2"};
        pictures.submitIfReady();
        assertEquals(1, submit.bankOrder);
        assertEquals("", submit.bankCode);
        assertEquals("", submit.bankText.getText().toString() + submit.nameInput.getText() + submit.numberInput.getText());
    }

    private static Throwable tap(JobCommercial submit) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        return StartHarness.run(submit.submitButton::performClick);
    }
}
