/*
 * Walks the my page after sign-in. Main menu row 3 opens it; its header shows the masked phone and
 * its list has five rows. Its menu row 3 opens feedback, whose answer appears only once the main
 * looper is advanced 2 s. Row 4 opens company info, whose first row starts the web activity, and
 * logout then changes the same header view.
 */
package app.fragment;

import static com.dalrorel.mktapp.PlannerHarness.page;
import static com.dalrorel.mktapp.PlannerHarness.tapRow;
import static com.dalrorel.mktapp.PlannerHarness.text;
import static com.dalrorel.mktapp.PlannerHarness.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrorel.mktapp.PlannerHarness;
import com.dalrorel.mktapp.R;
import com.dalrorel.mktapp.ui.activity.SYJYMainActivity;
import com.dalrorel.mktapp.ui.activity.SYJYWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import dialogs.MessageDialog;

/**
 * The my page: the logged-in phone masked, the menu; feedback answers after its 2 s wait and closes; a company-info
 * link opens the web page; logging out shows the logged-out state.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPageFragmentTest {

    @Test
    public void myPageMenuFeedbackWebPageAndLogout() {
        PlannerHarness.freshStart();
        PlannerHarness.signIn("13800000106");
        SYJYMainActivity main = PlannerHarness.openMain();
        tapRow(main.findViewById(R.id.menu_recycler), 3);
        MyPageFragment my = page(main, MyPageFragment.class);
        // The header view is kept for the whole test; the logout asserts at the end read this same
        // view after the page is found again.
        View header = my.requireView();
        // The phone keeps its first three and last four digits, with four stars between.
        assertEquals("Logged in as 138****0106", text(header, R.id.policyText));
        RecyclerView menu = view(my, R.id.recyclerView);
        assertEquals(5, PlannerHarness.rows(menu));

        tapRow(menu, 3);
        GiveOpinionFragment feedback = page(main, GiveOpinionFragment.class);
        PlannerHarness.tap(view(feedback, R.id.submitButton));
        // Idling the main looper for 2 s lets the delayed feedback answer post its MessageDialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MessageDialog done = PlannerHarness.dialog(MessageDialog.class);
        assertEquals(main.getString(R.string.commit_success), ((TextView) done.findViewById(R.id.messageText)).getText().toString());
        PlannerHarness.tap(done, R.id.confirmButton);
        page(main, MyPageFragment.class);

        tapRow(menu, 4);
        tapRow(view(page(main, CompanyInfoFragment.class), R.id.list_view), 0);
        // The link starts its activity for a result. The captured intent is replayed into a built
        // SYJYWebActivity to check the title and URL it read.
        Intent sent = shadowOf(main).getNextStartedActivityForResult().intent;
        SYJYWebActivity web = Robolectric.buildActivity(SYJYWebActivity.class, sent).setup().get();
        assertEquals(main.getString(R.string.syjy_company_info_title1), web.titleText.getText().toString());
        // The URL ends in the news/h5 path plus the string resource for the business-scope source.
        assertTrue(web.mNewsUrl.endsWith("news/h5/" + main.getString(R.string.url_company_source_business_scope)));

        // goBack leaves the company-info page so the my page is current again for logout.
        main.goBack();
        PlannerHarness.tap(view(page(main, MyPageFragment.class), R.id.logoutButton));
        assertEquals(main.getString(R.string.my_un_login), text(header, R.id.statusText));
        assertEquals(View.GONE, header.findViewById(R.id.logoutButton).getVisibility());
    }
}
