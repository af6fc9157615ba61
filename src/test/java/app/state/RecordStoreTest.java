/*
 * Exercises the singleton K-line bar store through the same calls the app makes, checking counts,
 * order and the revision counter after each. Every test starts from a store that has been reset
 * and fetched again, so bars left by one test cannot reach the next. The minute-line list is
 * checked apart from the bars.
 */
package app.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import dust.emphasize.survival.israeli.PortionAttach;
import solar.reading.pretend.site.UsualNor;

/** The K-line bar store: history first, then live bars as the trading data manager feeds them. */
public class RecordStoreTest {

    RecordStore store;

    /**
     * Builds a bar whose time the tests read back as priceTime and whose close is read back as
     * lastPrice; the other price fields repeat the close.
     */
    static PortionAttach bar(int time, double close) {
        return new PortionAttach(time, close, close, close, close, 0, 0f, close);
    }

    @Before
    public void setUp() {
        // The reset comes before the fetch because reset drops the singleton itself; fetching
        // first would keep a stale instance.
        RecordStore.getInstance().reset();
        store = RecordStore.getInstance();
    }

    /** The program's path: the history page arrives, then a tick of the last minute, then a new minute. */
    @Test
    public void liveBarReplacesTheLastOneOfTheSameTimeAndAppendsANewerOne() {
        store.prependAll(new ArrayList<>(Arrays.asList(bar(60, 1.0), bar(120, 2.0))));

        PortionAttach tick = bar(120, 2.5);
        // The caller, not the store, decides: time 120 matches the last bar's 120, so it is
        // replaced and the count stays 2.
        if (store.getLastAttach().priceTime == tick.priceTime) {
            store.replaceLastAttach(tick);
        }
        assertEquals(2, store.getAttachCount());
        assertEquals(2.5, store.getLastAttach().lastPrice, 0);

        // Time 180 is newer, so it is appended, giving 3 bars.
        store.addAttach(bar(180, 3.0));
        assertEquals(3, store.count);
        assertEquals(60, store.getAttach(0).priceTime);
        assertEquals(180, store.getLastAttach().priceTime);
    }

    @Test
    public void olderPagesGoInFrontAndBumpTheRevision() {
        store.addAttach(bar(300, 3.0));
        // Read after addAttach, so the assertion counts only the one prependAll call.
        int revision = store.revision;

        store.prependAll(new ArrayList<>(Arrays.asList(bar(100, 1.0), bar(200, 2.0))));

        assertEquals(revision + 1, store.revision);
        assertEquals(3, store.count);
        assertEquals(100, store.getAttach(0).priceTime);
        assertEquals(200, store.getAttach(1).priceTime);
        assertEquals(300, store.getAttach(2).priceTime);
    }

    @Test
    public void indexesOutsideTheStoreGiveNoBar() {
        // An empty store gives null rather than throwing.
        assertNull(store.getLastAttach());
        assertNull(store.getAttach(0));
        assertFalse(store.hasAttaches());

        store.addAttach(bar(60, 1.0));
        // With one bar, only index 0 is valid; -1 and 1 both give null.
        assertNull(store.getAttach(-1));
        assertNull(store.getAttach(1));
    }

    @Test
    public void resetDropsBarsAndTheStoreItself() {
        store.addAttach(bar(60, 1.0));
        store.prependAll(new ArrayList<>(Arrays.asList(bar(0, 1.0))));

        store.reset();

        assertEquals(0, store.count);
        assertEquals(0, store.revision);
        RecordStore fresh = RecordStore.getInstance();
        assertNotSame(store, fresh);
        assertFalse(fresh.hasAttaches());
    }

    @Test
    public void minuteLineKeepsItsOwnListAndClearsWithItsTime() {
        UsualNor first = new UsualNor();
        UsualNor second = new UsualNor();
        store.addNor(first);
        store.replaceLastNor(second);
        // Set by hand so clearNors can be seen to zero it.
        store.lastTime = 120L;

        assertEquals(1, store.nors.size());
        assertEquals(second, store.nors.get(0));

        store.clearNors();
        assertFalse(store.hasNors());
        assertEquals(0L, store.lastTime);
    }
}
