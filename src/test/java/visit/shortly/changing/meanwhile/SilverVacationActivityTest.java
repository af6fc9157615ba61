package visit.shortly.changing.meanwhile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.base.act.StartHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

import app.adapter.ChartAnalysisAdapter;
import app.config.ApiClient;
import app.config.ReportCallback;
import app.home.HomeAnalysisFragment;
import app.queue.MediaQueue;
import hyh.ph.bn.R;
import injury.transform.advocate.DocumentMeterActivity;
import okhttp3.Call;

/** Analysis detail: the home page's analysis list shows a row for each analysis answered, and a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class SilverVacationActivityTest {

    @Test
    public void aRowOpensTheDetailOfItsAnalysis() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        // the home page's analysis list as HomeFragment makes it; its first load stops (no network service under
        // the hidden name) after its views and its client are made
        StartHarness.freshPreferences();
        HomeAnalysisFragment page = HomeAnalysisFragment.getInstance("", "");
        StartHarness.run(() -> main.getSupportFragmentManager().beginTransaction().add(R.id.contentFragment, page).commitNow());

        // Behind the stops (the request's header names are hidden, so it never leaves): the load's list request, whose
        // form the test's client answers with the server's body, two analyses. The app reads each field, the id too,
        // under the hidden key "", for which ParamMap answers "" and 0: every row carries id 0 and shows empty texts
        ApiClient.instance = new ApiClient(main) {
            @Override
            public <T> Call postForm(String url, HashMap<String, String> params, ReportCallback<T> callback) {
                postSuccess((T) "[{\"id\":1},{\"id\":2}]", callback);
                return null;
            }
        };
        try {
            page.scoreLoader.queryPaged(main, "", 0, new ReportCallback() {
                public void onSuccess(Object answer) {
                    page.onResult((MediaQueue) answer);
                }

                public void onFailure(String code, String msg) {
                }
            });
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ApiClient.instance = null;
        }
        assertEquals(2, page.adapter.getItemCount());
        page.mRecyclerView.layout(0, 0, 720, 1280); // the list's layout pass binds its rows
        for (int i = 0; i < 2; i++) {
            ChartAnalysisAdapter.NewsViewHolder row = (ChartAnalysisAdapter.NewsViewHolder) page.mRecyclerView.findViewHolderForAdapterPosition(i);
            row.contentLayout.performClick();
            ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(101, sent.requestCode);
            StartHarness.freshPreferences(); // the main tabs stored a Boolean under the hidden key "" (see StartHarness)
            SilverVacationActivity detail = Robolectric.buildActivity(SilverVacationActivity.class, sent.intent).setup().get();
            assertSame(page.adapter.getItem(i), detail.item);
            assertEquals("", detail.titleText.getText().toString());
        }
    }
}
