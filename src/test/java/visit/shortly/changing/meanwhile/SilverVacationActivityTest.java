package visit.shortly.changing.meanwhile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.base.act.StartHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adapter.ChartAnalysisAdapter;
import app.config.ApiClient;
import app.config.ReportCallback;
import app.home.HomeAnalysisFragment;
import app.queue.MediaQueue;
import hyh.ph.bn.R;
import injury.transform.advocate.DocumentMeterActivity;
import okhttp3.Call;
import verify.VerifyHelper;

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
    @Test
    public void aFirstPageThatFailsAfterTheListIsGoneShowsTheErrorWithoutACrash() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        StartHarness.freshPreferences();
        // Test-only: the main tabs get the connected network service under the hidden name NetworkUtils asks for, and
        // the selected products are loaded (VerifyHelper.loadIds' answer), so the list's first load is sent; the
        // test's client holds the request
        ((ShadowContextImpl) Shadow.extract(main.getBaseContext())).setSystemService("",
                RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        VerifyHelper.loaded = true;
        List<ReportCallback> sent = new ArrayList<>();
        ApiClient client = new ApiClient(main) {
            @Override
            public <T> Call postForm(String url, HashMap<String, String> params, ReportCallback<T> callback) {
                sent.add(callback);
                return null;
            }
        };
        ApiClient.instance = client;
        try {
            HomeAnalysisFragment page = HomeAnalysisFragment.getInstance("", "");
            main.getSupportFragmentManager().beginTransaction().add(R.id.contentFragment, page).commitNow();
            assertEquals(1, sent.size());

            // the list is closed while its first page is on its way; then the server answers with a failure
            main.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
            client.postError("500", "", sent.get(0));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, page.netErrorLayout.getVisibility());
        } finally {
            ApiClient.instance = null;
            VerifyHelper.loaded = false;
        }
    }
}
