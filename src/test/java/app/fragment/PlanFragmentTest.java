/*
 * Exercises the plan board across the main menu, the add or edit page and the recycle bin. On the
 * add or edit header, action 1 saves and action 2 removes, each followed by a MessageDialog
 * confirm. The first test adds two plans, moves one to the bin, marks the other done, then cleans
 * the bin. The second stores a plan with a fixed date directly, renames it and checks that the
 * date survives. Row indexes assume the board was switched to a list by its toggle.
 */
package app.fragment;

import static com.dalrorel.mktapp.PlannerHarness.page;
import static com.dalrorel.mktapp.PlannerHarness.rows;
import static com.dalrorel.mktapp.PlannerHarness.settle;
import static com.dalrorel.mktapp.PlannerHarness.tap;
import static com.dalrorel.mktapp.PlannerHarness.tapHeader;
import static com.dalrorel.mktapp.PlannerHarness.tapRow;
import static com.dalrorel.mktapp.PlannerHarness.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrorel.mktapp.PlannerHarness;
import com.dalrorel.mktapp.R;
import com.dalrorel.mktapp.database.SYJYDatabase;
import com.dalrorel.mktapp.model.roomuse.PlanItem;
import com.dalrorel.mktapp.ui.activity.SYJYMainActivity;
import com.dalrorel.mktapp.ui.view.SYJYCustomHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.channel.CommonUtils;
import dialogs.MessageDialog;

/**
 * The plan board: its controls show from the start, the toggle switches to the list and the title bar's back arrow
 * leaves the add page; plans added show on the board; one is deleted to the recycle bin and cleaned there (the bin shown
 * as a list stays one), one is done; an edited plan keeps its day.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanFragmentTest {

    @Test
    public void plansAreAddedDoneAndDeletedThroughTheBin() {
        PlannerHarness.freshStart();
        PlannerHarness.signIn("13800000103");
        SYJYMainActivity main = PlannerHarness.openMain();
        RecyclerView menu = main.findViewById(R.id.menu_recycler);
        tapRow(menu, 2);
        PlanFragment board = page(main, PlanFragment.class);
        RecyclerView plans = view(board, R.id.rv_plans);
        // A nonzero width and height shows each control was laid out and visible right after the
        // board opened.
        for (int control : new int[] {R.id.iv_toggle_layout, R.id.btn_notice, R.id.btn_add_plan}) {
            assertTrue("shows from the start", view(board, control).getWidth() > 0 && view(board, control).getHeight() > 0);
        }
        // The toggle replaces the grid layout manager with a list one; later row positions refer
        // to this list.
        PlannerHarness.tap(view(board, R.id.iv_toggle_layout));
        assertFalse(plans.getLayoutManager() instanceof GridLayoutManager);

        AddPlanFragment add = openAddPlan(main);
        // Saving with no title still reports a tap, but no dialog appears, so nothing was saved.
        assertTrue("no title: refused with a toast", tapHeader(add, R.id.header, 1));
        assertNull(ShadowDialog.getLatestDialog());
        SYJYCustomHeader header = view(add, R.id.header);
        // The back arrow must be laid out before it is tapped; tapping it returns to the board
        // without saving.
        assertTrue(header.findViewById(R.id.back).getWidth() > 0);
        PlannerHarness.tap(header.findViewById(R.id.back));
        page(main, PlanFragment.class);
        addPlan(main, openAddPlan(main), "Read", "Chapter 1");
        addPlan(main, openAddPlan(main), "Run", "5 km");
        settle(() -> rows(plans) == 2);
        // Tapping a plan row opens a MessageDialog; confirming leads to the edit page filled with
        // that plan, here "Read".
        tapRow(plans, 0);
        tap(PlannerHarness.dialog(MessageDialog.class), R.id.confirmButton);
        AddPlanFragment edit = page(main, AddPlanFragment.class);
        assertEquals("Read", ((TextView) view(edit, R.id.et_title)).getText().toString());
        // Header action 2 on the edit page, once confirmed, removes "Read" from the board, leaving
        // one row; it turns up later in the bin.
        tapHeader(edit, R.id.header, 2);
        tap(PlannerHarness.dialog(MessageDialog.class), R.id.confirmButton);
        page(main, PlanFragment.class);
        settle(() -> rows(plans) == 1);

        // Tapping the remaining row and cancelling the dialog marks the plan done instead of
        // editing it: its check box turns checked.
        tapRow(plans, 0);
        tap(PlannerHarness.dialog(MessageDialog.class), R.id.cancelButton);
        settle(() -> ((CheckBox) PlannerHarness.row(plans, 0).findViewById(R.id.plan_check)).isChecked());
        assertEquals("Run", PlannerHarness.text(PlannerHarness.row(plans, 0), R.id.plan_title));

        // Main menu row 3 and then my-page row 2 reach the recycle bin, which holds the removed
        // "Read" plan.
        tapRow(menu, 3);
        tapRow(view(page(main, MyPageFragment.class), R.id.recyclerView), 2);
        BinFragment bin = page(main, BinFragment.class);
        RecyclerView binned = view(bin, R.id.recycler_view);
        settle(() -> rows(binned) == 1);
        assertEquals("Read", PlannerHarness.text(PlannerHarness.row(binned, 0), R.id.plan_title));
        // Two header actions run on the bin before a row is selected; afterwards its layout
        // manager must still not be a grid.
        tapHeader(bin, R.id.header_view, 1);
        tapHeader(bin, R.id.header_view, 2);
        // Selecting the bin row, then deleting with confirm, empties the bin while the bin page
        // stays current.
        tapRow(binned, 0);
        PlannerHarness.tap(view(bin, R.id.btn_delete));
        tap(PlannerHarness.dialog(MessageDialog.class), R.id.confirmButton);
        settle(() -> rows(binned) == 0);
        assertFalse("the bin stays a list", binned.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(main.currentFragment() instanceof BinFragment);
    }

    @Test
    public void anEditedPlanKeepsItsDay() {
        PlannerHarness.freshStart();
        PlannerHarness.signIn("13800000109");
        // The plan is stored directly with date 2020-01-15, so the edit below can be checked
        // against a day that is not today.
        PlannerHarness.onWorker(() -> SYJYDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication()).planDao()
                .insert(new PlanItem(0, 1, "Read", "Chapter 1", "", "2020-01-15", false, false, "", "")));
        SYJYMainActivity main = PlannerHarness.openMain();
        tapRow(main.findViewById(R.id.menu_recycler), 2);
        PlanFragment board = page(main, PlanFragment.class);
        RecyclerView plans = view(board, R.id.rv_plans);
        // Switching to the list makes row 0 and its plan_date view available as the asserts
        // expect.
        PlannerHarness.tap(view(board, R.id.iv_toggle_layout));
        settle(() -> rows(plans) == 1);
        tapRow(plans, 0);
        tap(PlannerHarness.dialog(MessageDialog.class), R.id.confirmButton);
        AddPlanFragment edit = page(main, AddPlanFragment.class);
        ((TextView) view(edit, R.id.et_title)).setText("Reread");
        tapHeader(edit, R.id.header, 1);
        tap(PlannerHarness.dialog(MessageDialog.class), R.id.confirmButton);
        page(main, PlanFragment.class);
        // Waits for the renamed title, then checks the stored date survived the update.
        settle(() -> "Reread".equals(PlannerHarness.text(PlannerHarness.row(plans, 0), R.id.plan_title)));
        assertEquals("2020-01-15", PlannerHarness.text(PlannerHarness.row(plans, 0), R.id.plan_date));
    }

    /**
     * Starts from the board, so the caller must be on PlanFragment; returns the add page it
     * opened.
     */
    private static AddPlanFragment openAddPlan(SYJYMainActivity main) {
        PlannerHarness.tap(view(page(main, PlanFragment.class), R.id.btn_add_plan));
        return page(main, AddPlanFragment.class);
    }

    /**
     * Fills title, content and date, saves with header action 1, confirms the dialog and checks
     * that the board is current again.
     */
    private static void addPlan(SYJYMainActivity main, AddPlanFragment add, String title, String content) {
        ((TextView) view(add, R.id.et_title)).setText(title);
        ((TextView) view(add, R.id.et_content)).setText(content);
        // what the date picker writes (the saved day stays today until a day is picked)
        ((TextView) view(add, R.id.et_date)).setText(CommonUtils.INSTANCE.formatDateWithYear(2026, 12, 16));
        tapHeader(add, R.id.header, 1);
        tap(PlannerHarness.dialog(MessageDialog.class), R.id.confirmButton);
        page(main, PlanFragment.class);
    }
}
