/*
 * Drives the planner app end to end in Robolectric: a fresh signed-in start, tags added through
 * the tag page's dialog, a type made with one of those tags, two tasks saved on the manage page
 * under different types, and the type page's per-type counts read back. Each page is reached
 * through the menu or through a row or control on another page. The helpers at the end open the
 * add dialog, start a task and save it. Order matters: the type needs the tags, and the filters
 * and counts need the saved tasks. Each list check waits through settle for its row count.
 */
package app.fragment;

import static com.dalrorel.mktapp.PlannerHarness.page;
import static com.dalrorel.mktapp.PlannerHarness.row;
import static com.dalrorel.mktapp.PlannerHarness.rows;
import static com.dalrorel.mktapp.PlannerHarness.settle;
import static com.dalrorel.mktapp.PlannerHarness.tap;
import static com.dalrorel.mktapp.PlannerHarness.tapHeader;
import static com.dalrorel.mktapp.PlannerHarness.tapRow;
import static com.dalrorel.mktapp.PlannerHarness.text;
import static com.dalrorel.mktapp.PlannerHarness.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrorel.mktapp.PlannerHarness;
import com.dalrorel.mktapp.R;
import com.dalrorel.mktapp.ui.activity.SYJYMainActivity;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import dialogs.MessageDialog;
import dialogs.TagDialog;

/**
 * Tags and types: tags added on the tag page (a repeated one is refused), a type carrying a tag on the type page; the
 * manage page lists the types as filters side by side, shows its add-task and types controls, takes tasks of a type,
 * shows the tasks of a day picked on the calendar page, and the type page it opens counts them per type.
 */
@RunWith(RobolectricTestRunner.class)
public class AddTypeFragmentTest {

    @Test
    public void tagsAndTypesAreAddedAndTasksCountedPerType() throws Exception {
        PlannerHarness.freshStart();
        PlannerHarness.signIn("13800000104");
        SYJYMainActivity main = PlannerHarness.openMain();
        RecyclerView menu = main.findViewById(R.id.menu_recycler);
        // Menu row 3 leads to the page whose first row opens the tag page.
        tapRow(menu, 3);
        tapRow(view(page(main, MyPageFragment.class), R.id.recyclerView), 0);
        AddTagFragment tagPage = page(main, AddTagFragment.class);
        RecyclerView tags = view(tagPage, R.id.d);
        // Passing -1 taps no tag row, so the dialog takes the text alone.
        addInDialog(tagPage, R.id.e, "Work", -1);
        settle(() -> rows(tags) == 1);
        assertFalse("the empty-tag hint is gone with the empty state", ((View) view(tagPage, R.id.c)).isShown());
        addInDialog(tagPage, R.id.e, "Home", -1);
        settle(() -> rows(tags) == 2);
        // Adding "Work" a second time leaves the list at two rows. The returned flag is the
        // harness's result for the confirm tap, which the assertion reads as the refusal toast.
        assertTrue("a repeated tag: refused with a toast", addInDialog(tagPage, R.id.e, "Work", -1));
        assertEquals(2, rows(tags));

        main.goBack();
        tapRow(view(page(main, MyPageFragment.class), R.id.recyclerView), 1);
        AddTypeFragment typePage = page(main, AddTypeFragment.class);
        RecyclerView types = view(typePage, R.id.list);
        // The type page already lists one row before any type is added, so "Job" lands as row 1.
        settle(() -> rows(types) == 1);
        Thread.sleep(300); // the tags the dialog offers load beside the types
        PlannerHarness.idle();
        // Tag index 0 taps the dialog's first tag row, so the new type carries a tag; the tags
        // must have loaded first, hence the wait above.
        addInDialog(typePage, R.id.header, "Job", 0);
        settle(() -> rows(types) == 2);
        assertEquals("Job", text(row(types, 1), R.id.tag_text));

        tapRow(menu, 1);
        PlanListFragment manage = page(main, PlanListFragment.class);
        RecyclerView filters = view(manage, R.id.listView);
        RecyclerView tasks = view(manage, R.id.rView);
        // The two filter chips match the two types shown on the type page.
        settle(() -> rows(filters) == 2);
        assertNotNull("the add-task control shows", ((ImageView) view(manage, R.id.imgCard)).getDrawable());
        assertNotNull("the types control shows", ((ImageView) view(manage, R.id.tipClose)).getDrawable());
        assertTrue("the type chips side by side", row(filters, 1).getRight() < 1080);
        EditTaskFragment task = openTask(main, manage, "Mail", "to Bob");
        // With no type chosen, the submit is refused before any confirm dialog opens, so no
        // MessageDialog follows.
        assertTrue("no type chosen: refused with a toast", PlannerHarness.tap(view(task, R.id.ccallSubmitBtn)));
        assertFalse(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        // The task saved at spinner position 2 is the one the second filter later shows alone
        // under "Job"; the other task is saved at position 1.
        saveTask(main, task, 2);
        saveTask(main, openTask(main, manage, "Call", "the bank"), 1);
        settle(() -> rows(tasks) == 2);

        tapRow(filters, 1);
        settle(() -> rows(tasks) == 1);
        assertEquals("Job", text(row(tasks, 0), R.id.plan_date));
        // The first filter brings both tasks back.
        tapRow(filters, 0);
        settle(() -> rows(tasks) == 2);

        // another day picked on the calendar page: back on the manage page, the menu shows and the tasks are that day's
        PlannerHarness.tap(view(manage, R.id.headerLayout));
        // The menu stays hidden while the calendar page shows.
        CalendarFragment calendar = page(main, CalendarFragment.class);
        assertEquals(View.GONE, menu.getVisibility());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((MaterialCalendarView) view(calendar, R.id.syjy_calendar_data)).setSelectedDate(tomorrow);
        PlannerHarness.tap(view(calendar, R.id.confirm_button));
        page(main, PlanListFragment.class);
        // Both tasks were saved on the day the test runs, so tomorrow's list is empty.
        settle(() -> rows(tasks) == 0);
        assertEquals(View.VISIBLE, menu.getVisibility());

        PlannerHarness.tap(view(manage, R.id.tipClose));
        RecyclerView counted = view(page(main, AddTypeFragment.class), R.id.list);
        // The wait holds until the counts have loaded, not just the rows. The Job row counts its
        // single task, and the first row counts 2.
        settle(() -> rows(counted) == 2 && "1".equals(text(row(counted, 1), R.id.tag_count)));
        assertEquals("2", text(row(counted, 0), R.id.tag_count));
    }

    /**
     * Opens the add dialog from the page's header and types the text. It taps tag row tag only
     * when tag is 0 or more, then returns the result of the confirm tap.
     */
    private static boolean addInDialog(androidx.fragment.app.Fragment page, int header, String text, int tag) {
        tapHeader(page, header, 2);
        TagDialog dialog = PlannerHarness.dialog(TagDialog.class);
        ((TextView) dialog.findViewById(R.id.input)).setText(text);
        if (tag >= 0) {
            tapRow(dialog.findViewById(R.id.tagRecycler), tag);
        }
        return tap(dialog, R.id.confirmButton);
    }

    /**
     * Opens the task editor from the manage page's add control and fills in the title and content
     * fields; nothing is saved yet.
     */
    private static EditTaskFragment openTask(SYJYMainActivity main, PlanListFragment manage, String title, String content) {
        PlannerHarness.tap(view(manage, R.id.imgCard));
        EditTaskFragment task = page(main, EditTaskFragment.class);
        ((TextView) view(task, R.id.remarkInput)).setText(title);
        ((TextView) view(task, R.id.distAmtInput)).setText(content);
        return task;
    }

    /**
     * Picks the type by spinner position, submits, confirms the MessageDialog, then waits to be
     * back on the manage page so the next step can find it.
     */
    private static void saveTask(SYJYMainActivity main, EditTaskFragment task, int type) {
        ((Spinner) view(task, R.id.ccallTypeSelect)).setSelection(type);
        PlannerHarness.tap(view(task, R.id.ccallSubmitBtn));
        tap(PlannerHarness.dialog(MessageDialog.class), R.id.confirmButton);
        page(main, PlanListFragment.class);
    }
}
