package app.withdraw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.base.act.StartHarness;
import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import hyh.ph.bn.R;
import injury.inside.painful.alliance.LaterAppropriateActivity;
import injury.inside.sound.emotional.BathroomOrigin;
import injury.transform.advocate.DocumentMeterActivity;
import ui.bank.PermitInfoLoader;
import visit.yellow.bill.DepositDrawActivity;

/**
 * Withdraw: the withdraw tap (AM.showToDraw) with KYC done and a deposit made opens the withdraw index; its bank
 * choice opens the bank withdraw form, where a second card is chosen from the bank list sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @After
    public void resetPermits() {
        PermitInfoLoader.permitLoaded = false;
        PermitInfoLoader.firstStatus = PermitInfoLoader.secondStatus = PermitInfoLoader.thirdStatus = PermitInfoLoader.fourthStatus = 0;
        PermitInfoLoader.firstFlag = PermitInfoLoader.secondFlag = PermitInfoLoader.thirdFlag = PermitInfoLoader.fourthFlag = 0;
        GTConfig.instance().mHasDeposit = false;
    }

    @Test
    public void withdrawFormTakesTheBankChosenInTheSheet() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();

        // no server: the state PermitInfoLoader.refreshPermit and the account status request set (all KYC steps and the
        // email passed, a deposit made)
        PermitInfoLoader.permitLoaded = true;
        PermitInfoLoader.firstStatus = PermitInfoLoader.secondStatus = PermitInfoLoader.thirdStatus = PermitInfoLoader.fourthStatus = 2;
        PermitInfoLoader.firstFlag = PermitInfoLoader.secondFlag = PermitInfoLoader.thirdFlag = PermitInfoLoader.fourthFlag = 1;
        GTConfig.instance().mHasDeposit = true;
        ActivityManager.showToDraw(main, null, null);
        Intent index = shadowOf(main).getNextStartedActivity();
        assertEquals(LaterAppropriateActivity.class.getName(), index.getComponent().getClassName());
        LaterAppropriateActivity indexPage = open(LaterAppropriateActivity.class, index);
        indexPage.typeLayout1.performClick();
        ShadowActivity.IntentForResult sent = shadowOf(indexPage).getNextStartedActivityForResult();
        assertEquals(DepositDrawActivity.class.getName(), sent.intent.getComponent().getClassName());
        assertEquals(212, sent.requestCode);
        DepositDrawActivity drawPage = open(DepositDrawActivity.class, sent.intent);
        new StartHarness().idle();
        WithdrawFragment form = drawPage.listFragment;

        // no server: the two bank cards the withdraw info request would list (the first one marked as chosen)
        form.bankList = new ArrayList<>();
        form.bankList.add(card("B01", "First Bank", "Ann Lee", "6222000011112222"));
        form.bankList.add(card("B02", "Second Bank", "Bo Lin", "6222000033334444"));
        form.selectedBank = form.bankList.get(0);
        form.refreshBankInfo();
        assertEquals("Ann Lee", form.accountName.getText().toString());

        form.showBankDialog();
        new StartHarness().idle();
        RecyclerView rows = form.bankDialog.bankList;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        assertEquals(0, form.bankDialog.adapter.getSelectedPosition());
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cl_main).performClick();
        form.bankDialog.dismiss();
        assertEquals("Bo Lin", form.accountName.getText().toString());

        // no amount typed: the fee query sends nothing and clears the fee
        form.chargeView.setText("3.00");
        form.inputMoney.setText("");
        form.lastQuery = "100";
        form.queryCharge();
        assertEquals("", form.chargeView.getText().toString());
    }

    private static BathroomOrigin card(String code, String name, String holder, String number) {
        BathroomOrigin card = new BathroomOrigin(code, name);
        card.setBankAccountName(holder);
        card.setBankAccountNumber(number);
        return card;
    }

    /** The screen the intent names, on a fresh install's preferences: the screen before stored a Boolean under the
     *  one hidden key "" that the next screen's language read takes as a String (see StartHarness). */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        StartHarness.freshPreferences();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
