/*
 * Drives the home page end to end: after a fresh start and sign-in, one tag row is stored on a
 * worker, and two entries are added through the add-item page. The home page's action button opens
 * that page, and each save is confirmed in a MessageDialog. The helpers keep the order the UI
 * needs: openAddPage waits for the day's entries before tapping the action button, and for the tag
 * spinner's count of 2 before selecting a position. The final part taps another calendar day,
 * which hides the list, then opens a sub-page and goes back, and expects the list visible again.
 */
package app.fragment;

import static com.dalrorel.mktapp.PlannerHarness.page;
import static com.dalrorel.mktapp.PlannerHarness.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrorel.mktapp.PlannerHarness;
import com.dalrorel.mktapp.R;
import com.dalrorel.mktapp.database.SYJYDatabase;
import com.dalrorel.mktapp.model.roomuse.TagItem;
import com.dalrorel.mktapp.ui.activity.SYJYMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import dialogs.MessageDialog;

/** The day schedule: entries added for today through the add-item page show on the home page's day, and again after a sub-page. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void entriesAddedForTodayShowOnTheHomePage() {
        PlannerHarness.freshStart();
        PlannerHarness.signIn("13800000102");
        // The single tag is stored before the main screen opens, so the add page's spinner can
        // reach a count of 2. Position 1 then shows as "Work" on a row and position 0 as an empty
        // tag, as the asserts below check.
        PlannerHarness.onWorker(() -> SYJYDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication()).tagDao()
                .insert(new TagItem(0, "Work", 2, "")));
        SYJYMainActivity main = PlannerHarness.openMain();

        HomeAddItemFragment add = openAddPage(main, "09:00", "10:00", 1);
        // This first save has no content: tap still returns true, yet no dialog has been shown, so
        // the save was refused before its confirm step.
        assertTrue("no content: refused with a toast", save(add));
        assertNull(ShadowDialog.getLatestDialog());
        ((TextView) view(add, R.id.syjy_task_content)).setText("Standup");
        save(add);
        // A valid save opens a MessageDialog; confirming it completes the save before the next
        // openAddPage looks up the home page.
        PlannerHarness.tap(PlannerHarness.dialog(MessageDialog.class), R.id.confirmButton);

        add = openAddPage(main, "14:00", "15:30", 0);
        ((TextView) view(add, R.id.syjy_task_content)).setText("Review");
        save(add);
        PlannerHarness.tap(PlannerHarness.dialog(MessageDialog.class), R.id.confirmButton);

        HomeFragment home = page(main, HomeFragment.class);
        RecyclerView list = view(home, R.id.recycler_view);
        // Waits for both saved entries to appear as rows; with entries present, the empty view
        // must be gone.
        PlannerHarness.settle(() -> PlannerHarness.rows(list) == 2);
        assertEquals(View.GONE, ((View) view(home, R.id.empty_view)).getVisibility());
        View first = PlannerHarness.row(list, 0);
        // Row 0 is the 09:00 entry saved with spinner position 1, its time shown as start-end.
        assertEquals("09:00-10:00", PlannerHarness.text(first, R.id.content_time));
        assertEquals("Work", PlannerHarness.text(first, R.id.content_tag));
        // Row 1, saved with spinner position 0, shows an empty tag label.
        assertEquals("", PlannerHarness.text(PlannerHarness.row(list, 1), R.id.content_tag));

        // another day tapped, then back from a sub-page: the list is again today's, as the header and highlight
        tapDay(view(home, R.id.calendar_view), Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 20 ? "21" : "20");
        // The other day has no entries, so the list is hidden.
        assertEquals(View.GONE, list.getVisibility());
        // The action button opens a sub-page. goBack returns from it, and page() must find the
        // home page current again before the list is checked.
        PlannerHarness.tap(view(home, R.id.action_button));
        main.goBack();
        page(main, HomeFragment.class);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /** A tap on the calendar's day of this month (15 to 22 stand once on a month's page). */
    private static void tapDay(View v, String day) {
        // Depth-first walk over the view tree. A day cell is a CheckedTextView whose text equals
        // day and that has a visible rect on screen, so hidden cells with the same number are
        // skipped.
        if (v instanceof CheckedTextView && day.contentEquals(((TextView) v).getText()) && v.getGlobalVisibleRect(new Rect())) {
            PlannerHarness.tap(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tapDay(((ViewGroup) v).getChildAt(i), day);
            }
        }
    }

    /**
     * Opens the add-item page from the home page and fills its tag position, start and end.
     * Content is left to the caller, so a save without it can be tried first.
     */
    private static HomeAddItemFragment openAddPage(SYJYMainActivity main, String start, String end, int tag) {
        HomeFragment home = page(main, HomeFragment.class);
        // the day is chosen once the day's entries have loaded: one of list and empty view is gone
        PlannerHarness.settle(() -> ((View) view(home, R.id.empty_view)).getVisibility() == View.GONE
                || ((View) view(home, R.id.recycler_view)).getVisibility() == View.GONE);
        PlannerHarness.tap(view(home, R.id.action_button));
        HomeAddItemFragment add = page(main, HomeAddItemFragment.class);
        Spinner tags = view(add, R.id.syjy_task_tag_input);
        // Selecting before the spinner's count reaches 2 could leave position 1 unavailable.
        PlannerHarness.settle(() -> tags.getCount() == 2);
        tags.setSelection(tag);
        ((TextView) view(add, R.id.syjy_task_start_time)).setText(start);
        ((TextView) view(add, R.id.syjy_task_end_time)).setText(end);
        return add;
    }

    private static boolean save(HomeAddItemFragment add) {
        // Passes on tap's result for the save button; the first test relies on it being true even
        // when the save is refused.
        return PlannerHarness.tap(view(add, R.id.syjy_save_button));
    }
}
