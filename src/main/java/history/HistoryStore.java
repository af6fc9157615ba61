/*
 * Holds closed orders in one shared MediaQueue: load replaces the whole list from a JSON array,
 * and collectIds merges changed records into orders already held, matched by id. Both methods are
 * synchronized on the instance, so a load and an update do not interleave. Parse errors are
 * swallowed; load has already reset the list, so a bad payload leaves it empty or partly filled.
 */
package history;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.crypto.PairDecoder;
import app.json.JsonUtils;
import app.params.ParamMap;
import app.queue.MediaQueue;

/**
 * The closed orders the engine reports (2006 the list, 2007 changes to it).
 */
public class HistoryStore {

    public static HistoryStore instance;

    public MediaQueue items = new MediaQueue();

    public static HistoryStore getInstance() {
        if (instance == null) {
            instance = new HistoryStore();
        }
        return instance;
    }

    public synchronized void load(String data) {
        items.reset();
        try {
            JsonUtils.fillFromArray(items, new JSONArray(data));
        } catch (Exception e) {
        }
    }

    // Replaces the held orders named in the update and gives their ids.
    public synchronized ArrayList<Integer> collectIds(int tag, String data) {
        ArrayList<Integer> ids = new ArrayList<>();
        try {
            JSONArray update = new JSONArray(data);
            for (int j = 0; j < update.length(); j++) {
                JSONObject record = update.getJSONObject(j);
                // A record without the id key gives 0 from optInt.
                int id = record.optInt(PairDecoder.decodePair("", ""));
                // Linear search: the first held order with the same id is updated in place and the
                // loop stops, so later duplicates are left alone. Records with no match change
                // nothing and add no id.
                for (int i = 0; i < items.size(); i++) {
                    ParamMap item = items.getItem(i);
                    if (item != null && item.getInt(PairDecoder.decodePair("", "")) == id) {
                        JsonUtils.fillParams(item, record);
                        ids.add(id);
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return ids;
    }
}
