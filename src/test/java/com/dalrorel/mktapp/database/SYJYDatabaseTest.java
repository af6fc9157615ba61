/*
 * Checks that the planner keeps one database per signed-in phone. Each step saves a phone's
 * session with PlannerHarness.signIn and then asks SYJYDatabase.Companion.getDatabase for the
 * database. Inserts run on a worker thread, because Room refuses the main thread. Reads observe
 * the DAO's LiveData and run the main looper until a value arrives.
 */
package com.dalrorel.mktapp.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import androidx.lifecycle.LiveData;

import com.dalrorel.mktapp.PlannerHarness;
import com.dalrorel.mktapp.model.roomuse.PlanItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** One database per phone: a phone's plans come back with a new instance for it, and another phone has its own. */
@RunWith(RobolectricTestRunner.class)
public class SYJYDatabaseTest {

    @Test
    public void eachPhoneKeepsItsOwnPlans() {
        PlannerHarness.freshStart();
        PlannerHarness.signIn("13800000107");
        SYJYDatabase first = database();
        // onWorker joins the thread, so the row is stored before the count below reads it.
        PlannerHarness.onWorker(() -> first.planDao().insert(new PlanItem(0, 1, "Read", "Chapter 1", "", "2026-12-16", false, false, "", "")));
        assertEquals(1, plans(first).size());

        PlannerHarness.signIn("13800000108");
        SYJYDatabase other = database();
        // A different object for the other phone; its empty list shows it is a separate store, not
        // the same one re-read.
        assertNotSame(first, other);
        assertEquals(0, plans(other).size());

        PlannerHarness.signIn("13800000107");
        SYJYDatabase again = database();
        // Even the same phone gets a new instance after a switch, so "Read" coming back proves the
        // row was kept in storage and not in the cached object.
        assertNotSame(first, again);
        assertEquals("Read", plans(again).get(0).getTitle());
    }

    @Test
    public void anotherPhoneGetsItsOwnDatabaseBeforeTheFirstIsUsed() {
        PlannerHarness.freshStart();
        PlannerHarness.signIn("13800000109");
        SYJYDatabase first = database();
        // The switch comes before any query on the first database, so a new instance must not
        // depend on the first one having been opened.
        PlannerHarness.signIn("13800000110");
        assertNotSame(first, database());
    }

    private static SYJYDatabase database() {
        return SYJYDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication());
    }

    private static List<PlanItem> plans(SYJYDatabase db) {
        LiveData<List<PlanItem>> rows = db.planDao().getPlansByType(1);
        AtomicReference<List<PlanItem>> value = new AtomicReference<>();
        // observeForever needs no lifecycle owner; Room posts the result to the main looper, which
        // settle drives. An empty list is non-null, so a phone without plans still ends the wait.
        rows.observeForever(value::set);
        PlannerHarness.settle(() -> value.get() != null);
        return value.get();
    }
}
