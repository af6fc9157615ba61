package blue.minute.loss.sanction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import hyh.ph.bn.R;

/**
 * The expandable text of a flash news row (its text and its fold hint): a tap on the hint folds or unfolds the text.
 * Laid out with the native graphics (text measured and wrapped into lines).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SexualUnitedTest {

    @Test
    public void aTextShownInFullFoldsToTheFoldedHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        SexualUnited folded = expandableText(activity);
        SexualUnited full = expandableText(activity);
        list.addView(folded);
        list.addView(full);
        activity.setContentView(list);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            text.append("market news line ").append(i).append(' ');
        }

        // the same news, one shown folded (as the news list shows it) and one shown in full
        folded.setConvertText(true, text);
        full.setConvertText(false, text);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, full.stateView.getVisibility());
        assertTrue(full.getHeight() > folded.getHeight());

        // a tap on the full one's hint folds it to the folded one's height, its hint still below the text
        full.stateView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(folded.getHeight(), full.getHeight());
        assertEquals(folded.contentView.getHeight(), full.contentView.getHeight());
    }

    /** The view as a layout inflates it: its attributes (the defaults), its text and its hint below. */
    private static SexualUnited expandableText(Activity activity) {
        SexualUnited view = new SexualUnited(activity, Robolectric.buildAttributeSet().build());
        view.setOrientation(LinearLayout.VERTICAL);
        TextView content = new TextView(activity);
        content.setId(R.id.expandable_text);
        TextView state = new TextView(activity);
        state.setId(R.id.expandable_state_text);
        view.addView(content);
        view.addView(state);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        view.setExpandCollapseHintText("open", "fold");
        return view;
    }
}
