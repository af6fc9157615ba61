/*
 * Checks MediaQueue, a list of ParamMap items with a title, a tag field name, a header ParamMap
 * and a maxSize. The tests cover adding, merging, inserting and removing by index, and a round
 * trip through a Parcel. They also pin down ParamMap's read rules: strings come back trimmed, and
 * missing, null or unparsable values read as "" or 0.
 */
package app.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.params.ParamMap;

/** The list model behind the app's screens: a queue of string maps, kept unique by its tag field and handed on in Parcels. */
@RunWith(RobolectricTestRunner.class)
public class MediaQueueTest {

    /**
     * Builds a ParamMap with id and name; the tests that set a tag use id as its field.
     */
    static ParamMap item(String id, String name) {
        ParamMap item = new ParamMap();
        item.putString("id", id);
        item.putString("name", name);
        return item;
    }

    @Test
    public void tagKeepsOneItemPerId() {
        MediaQueue queue = new MediaQueue();
        // With tag set to "id", an item whose id is already present is not added a second time.
        queue.tag = "id";

        assertTrue(queue.add(item("1", "gold")));
        // add still returns true for the duplicate id. The first item's name stays, so the later
        // item is dropped rather than replacing it.
        assertTrue(queue.add(item("1", "gold again")));
        queue.add(item("2", "oil"));

        assertEquals(2, queue.size());
        assertEquals("gold", queue.getItem(0).getString("name"));
    }

    @Test
    public void mergeTakesTheHeaderAndAppendsTheItems() {
        MediaQueue page1 = new MediaQueue();
        page1.add(item("1", "gold"));
        MediaQueue page2 = new MediaQueue();
        page2.header.putInt("page", 2);
        page2.add(item("2", "oil"));
        page2.add(item("3", "silver"));

        // merge copies page2's header over page1's and appends page2's items in order; maxSize
        // follows the merged count of 3.
        page1.merge(page2);

        assertEquals(3, page1.size());
        assertEquals(2, page1.header.getInt("page"));
        assertEquals("silver", page1.getItem(2).getString("name"));
        assertEquals(3, page1.maxSize);
    }

    @Test
    public void removingAndInsertingStayWithinTheQueue() {
        MediaQueue queue = new MediaQueue();
        ParamMap gold = item("1", "gold");
        queue.add(gold);
        queue.add(item("2", "oil"));

        // Index 2 equals the size, so both calls refuse it: removeAt returns null, and insertAt
        // returns false rather than appending at the end.
        assertNull(queue.removeAt(2));
        assertFalse(queue.insertAt(2, item("3", "silver")));
        assertTrue(queue.insertAt(0, item("0", "copper")));
        assertEquals("copper", queue.getItem(0).getString("name"));
        // After copper is inserted at 0, gold sits at index 1; removeAt returns the very instance
        // that was added.
        assertSame(gold, queue.removeAt(1));
        assertEquals(2, queue.size());
        // A negative index reads as null rather than throwing.
        assertNull(queue.getItem(-1));
    }

    @Test
    public void parcelCarriesTheWholeQueue() {
        MediaQueue queue = new MediaQueue();
        queue.title = "quotes";
        queue.tag = "id";
        queue.header.putString("total", "2");
        queue.add(item("1", "gold"));
        queue.add(item("2", "oil"));

        Parcel parcel = Parcel.obtain();
        queue.writeToParcel(parcel, 0);
        // The read position must go back to 0 before createFromParcel; otherwise reading would
        // start after the written data.
        parcel.setDataPosition(0);
        MediaQueue copy = MediaQueue.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(queue, copy);
        assertEquals("oil", copy.getItem(1).getString("name"));
    }

    @Test
    public void valuesReadBackTrimmedOrAsDefaults() {
        ParamMap map = new ParamMap();
        map.putString("name", " gold ");
        map.putString("count", "12x");
        map.putString("time", "1700000000000");
        map.putString("empty", null);

        // getString trims, and returns "" for a missing key, a null key and a key stored with
        // null.
        assertEquals("gold", map.getString("name"));
        assertEquals("", map.getString("missing"));
        assertEquals("", map.getString(null));
        // getInt gives 0 for "12x" rather than reading the leading 12, while getLong parses the
        // full 13-digit value.
        assertEquals(0, map.getInt("count"));
        assertEquals(1700000000000L, map.getLong("time"));
        assertFalse(map.containsKey("absent"));
        // A key stored with a null value still counts as present.
        assertTrue(map.containsKey("empty"));
        assertEquals("", map.getString("empty"));
    }
}
