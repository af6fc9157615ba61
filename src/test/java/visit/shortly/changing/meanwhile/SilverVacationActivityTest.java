package visit.shortly.changing.meanwhile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;

import com.base.act.StartHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.adapter.ChartAnalysisAdapter;
import app.params.ParamMap;
import app.queue.MediaQueue;
import injury.transform.advocate.DocumentMeterActivity;

/** T17 analysis detail: a row of the home page's analysis list opens the detail of that row's analysis. */
@RunWith(RobolectricTestRunner.class)
public class SilverVacationActivityTest {

    @Test
    public void aRowOpensTheDetailOfItsAnalysis() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();
        // S3: two analyses as the list request would give them; the app reads each field, the id too, under the
        // hidden key "", for which ParamMap answers "" and 0: every row carries id 0 and shows empty texts
        MediaQueue analyses = new MediaQueue();
        analyses.add(new ParamMap());
        analyses.add(new ParamMap());
        ChartAnalysisAdapter list = new ChartAnalysisAdapter(main, false);
        list.resetData(analyses);
        ChartAnalysisAdapter.NewsViewHolder row = (ChartAnalysisAdapter.NewsViewHolder) list.onCreateViewHolder(new FrameLayout(main), 0);
        list.onBindViewHolder(row, 1);

        row.contentLayout.performClick();
        ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(101, sent.requestCode);
        StartHarness.freshPreferences(); // the main tabs stored a Boolean under the hidden key "" (see StartHarness)
        SilverVacationActivity detail = Robolectric.buildActivity(SilverVacationActivity.class, sent.intent).setup().get();
        assertSame(analyses.getItem(1), detail.item);
        assertEquals("", detail.titleText.getText().toString());
    }
}
