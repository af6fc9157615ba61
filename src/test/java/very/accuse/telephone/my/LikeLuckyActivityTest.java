package very.accuse.telephone.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.base.act.StartHarness;
import com.base.common.ActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import injury.transform.advocate.DocumentMeterActivity;

/**
 * Community, ask a question: the community list's "ask" opens the question page through the router; typing turns the
 * commit button on and counts the characters, an empty text turns it off again. Sending stops at the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LikeLuckyActivityTest {

    @Test
    public void questionPageCountsTheTextAndCommitsOnlyWithText() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();

        ActivityManager.showCommunityQuestionActivity(main, 7, "");
        ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(312, sent.requestCode);
        // the main tabs left a Boolean under the one hidden pref key; the next screen reads a String there
        StartHarness.freshPreferences();
        LikeLuckyActivity page = Robolectric.buildActivity(LikeLuckyActivity.class, sent.intent).setup().get();

        page.inputText.setText("why so?");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.commitButton.isClickable());
        assertEquals("7", page.numText.getText().toString());

        page.inputText.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.commitButton.isClickable());
        assertEquals("", page.numText.getText().toString());
    }
}
