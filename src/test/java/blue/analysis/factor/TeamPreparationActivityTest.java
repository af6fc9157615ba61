package blue.analysis.factor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.base.act.StartHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import injury.transform.advocate.DocumentMeterActivity;

/**
 * Settings, feedback: the page takes at most three photos from the camera and drops the ones the preview deleted;
 * the submit button lights only with some text (an empty text leaves it off). Sending stops (no network service).
 */
@RunWith(RobolectricTestRunner.class)
public class TeamPreparationActivityTest {

    @Test
    public void feedbackKeepsThreePhotosAndLightsSubmitWithText() throws Exception {
        DocumentMeterActivity main = StartHarness.mainTabs();

        // The settings item's action name is hidden, so the test starts the page as its item does
        // (SettingsController.handleItemAction: new Intent(activity, TeamPreparationActivity.class))
        main.startActivity(new Intent(main, TeamPreparationActivity.class));
        Intent sent = shadowOf(main).getNextStartedActivity();
        // the main tabs left a Boolean under the one hidden pref key; the next screen reads a String there
        StartHarness.freshPreferences();
        TeamPreparationActivity page = Robolectric.buildActivity(TeamPreparationActivity.class, sent).setup().get();

        page.contentInput.setText("slow charts");
        assertTrue(page.submitView.isSelected());
        page.contentInput.setText("");
        assertFalse(page.submitView.isSelected());

        // each photo as the camera returns it: the path the launch kept, then result 23
        for (int i = 1; i <= 4; i++) {
            page.currentImagePath = "/photos/" + i + ".jpg";
            page.onActivityResult(23, Activity.RESULT_OK, null);
        }
        assertEquals(3, page.selectedPaths.size());
        assertEquals(3, page.photoPicker.imageViews.size());

        ArrayList<String> deleted = new ArrayList<>();
        deleted.add("/photos/2.jpg");
        page.onActivityResult(24, Activity.RESULT_OK, new Intent().putStringArrayListExtra("", deleted));
        assertEquals(2, page.selectedPaths.size());
        assertEquals(2, page.photoPicker.imageViews.size());
    }
}
