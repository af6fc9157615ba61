/*
 * Holds one process-wide cache of result items, loaded from a JSON array string, together with an
 * index from item id to position. Loading, index lookups and index rebuilds are synchronized on
 * the instance, but the index is filled only by rebuildIndex and is not refreshed by loadFromJson,
 * so callers must rebuild it after the list changes. The other methods scan the cached items
 * linearly: to find one entry by two keys, to merge matching JSON objects into entries, and to
 * write per-entry totals computed from ProductManager's summary for that entry.
 */
package app.data2;

import android.util.LongSparseArray;

import app.crypto.PairDecoder;
import app.json.JsonUtils;
import app.math.NumberUtils;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Caches result items and keeps an index from id to position.
 */
public class ResultCache {
    /**
     * Volatile so that double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    public static volatile ResultCache instance;

    public MediaQueue items = new MediaQueue();
    /**
     * Maps an id to its position in the queue last passed to rebuildIndex; lookups widen the int
     * id to a long key.
     */
    public LongSparseArray<Integer> positionById = new LongSparseArray<>();

    public static ResultCache getInstance() {
        if (instance == null) {
            synchronized (ResultCache.class) {
                if (instance == null) {
                    instance = new ResultCache();
                }
            }
        }
        return instance;
    }

    public synchronized void loadFromJson(String jsonStr) {
        try {
            // Items are reset before parsing, so malformed input leaves the list as reset left it,
            // and the exception is swallowed without any report.
            items.reset();
            JSONArray data = new JSONArray(jsonStr);
            JsonUtils.fillFromArray(items, data);
        } catch (Exception ignored) {
        }
    }

    // Returns -1 when the id is not indexed
    public synchronized int positionOf(int id) {
        Integer pos = positionById.get(id);
        return pos != null ? pos : -1;
    }

    /**
     * Returns the first cached item whose two decoded int fields equal matchId and betType, or
     * null if none match; the scan is linear in the list size.
     */
    public ParamMap findItem(int matchId, int betType) {
        for (ParamMap model : items.getItems()) {
            if (matchId == model.getInt(PairDecoder.decodePair("", ""))
                    && betType == model.getInt(PairDecoder.decodePair("", ""))) {
                return model;
            }
        }
        return null;
    }

    /**
     * Does nothing when model or the summary is null; otherwise sums three parsed values and one
     * parsed product per summary row, then writes a sign flag and three two-decimal strings into
     * model.
     */
    public void computeStats(int matchId, int betType, ParamMap model) {
        MediaQueue data = ProductManager.getInstance().summarizeSelection(matchId, betType);
        if (model != null && data != null) {
            float sumPodds = 0;
            float sumBet = 0;
            float sumProfit = 0;
            for (ParamMap m : data.getItems()) {
                float finalSc = StringUtils.parseFloatSafe(m.getString(PairDecoder.decodePair("", "")));
                float podds   = StringUtils.parseFloatSafe(m.getString(PairDecoder.decodePair("", "")));
                sumPodds += finalSc;
                sumProfit += podds;
                sumBet += StringUtils.parseFloatSafe(m.getString(PairDecoder.decodePair("", ""))) * StringUtils.parseFloatSafe(m.getString(PairDecoder.decodePair("", "")));
            }

            // Worked example: with sumPodds 5 and sumBet 50, the average is 100 × 5 / 50 = 10.
            float averageFinalSc = 100f * sumPodds / sumBet;

            // Float division by zero yields infinity or NaN without throwing, so a sumBet that
            // rounds to 0.00 replaces the average with 0 here.
            if (NumberUtils.equalsAtScale(sumBet, 0.0, 2)) {
                averageFinalSc = 0;
            }

            // Flag holds the sign of the summed value
            if (NumberUtils.isGreaterAtScale(sumPodds, 0d, 2)) {
                model.putInt(PairDecoder.decodePair("", ""), 1);
            } else if (NumberUtils.isLessAtScale(sumPodds, 0d, 2)) {
                model.putInt(PairDecoder.decodePair("", ""), -1);
            } else {
                model.putInt(PairDecoder.decodePair("", ""), 0);
            }

            model.putString(PairDecoder.decodePair("", ""), NumberUtils.formatFloatDigits(sumPodds, 2));
            model.putString(PairDecoder.decodePair("", ""), NumberUtils.formatFloatDigits(averageFinalSc, 2));
            model.putString(PairDecoder.decodePair("", ""), NumberUtils.formatFloatDigits(sumProfit, 2));
        }
    }

    /**
     * Positions refer to the given queue; if an id repeats, the later index wins, so the ids [7,
     * 9, 7] map 7 to 2 and 9 to 1.
     */
    public synchronized void rebuildIndex(MediaQueue mediaQueue) {
        positionById.clear();
        for (int i = 0; i < mediaQueue.size(); i++) {
            int id = mediaQueue.getItem(i).getInt(PairDecoder.decodePair("", ""));
            positionById.put(id, i);
        }
    }

    /**
     * For each of the two leading fields, a nonzero JSON value is copied and a paired flag is set
     * to 0; a missing or zero value sets the flag to 1 instead. optInt and optString give 0 and an
     * empty string for absent keys, so the remaining copies never throw.
     */
    public final void parseItem(ParamMap model, JSONObject jsonObject) {
        if (jsonObject.optInt(PairDecoder.decodePair("", "")) != 0) {
            model.putInt(PairDecoder.decodePair("", ""), jsonObject.optInt(PairDecoder.decodePair("", "")));
            model.putInt(PairDecoder.decodePair("", ""), 0);
        } else {
            model.putInt(PairDecoder.decodePair("", ""), 1);
        }

        if (jsonObject.optInt(PairDecoder.decodePair("", "")) != 0) {
            model.putInt(PairDecoder.decodePair("", ""), jsonObject.optInt(PairDecoder.decodePair("", "")));
            model.putInt(PairDecoder.decodePair("", ""), 0);
        } else {
            model.putInt(PairDecoder.decodePair("", ""), 1);
        }

        model.putString(PairDecoder.decodePair("", ""), jsonObject.optString(PairDecoder.decodePair("", "")));
        model.putString(PairDecoder.decodePair("", ""), jsonObject.optString(PairDecoder.decodePair("", "")));
        model.putString(PairDecoder.decodePair("", ""), jsonObject.optString(PairDecoder.decodePair("", "")));
        model.putString(PairDecoder.decodePair("", ""), jsonObject.optString(PairDecoder.decodePair("", "")));
        model.putString(PairDecoder.decodePair("", ""), jsonObject.optString(PairDecoder.decodePair("", "")));
        model.putString(PairDecoder.decodePair("", ""), jsonObject.optString(PairDecoder.decodePair("", "")));
        model.putString(PairDecoder.decodePair("", ""), jsonObject.optString(PairDecoder.decodePair("", "")));
        model.putString(PairDecoder.decodePair("", ""), jsonObject.optString(PairDecoder.decodePair("", "")));
        model.putString(PairDecoder.decodePair("", ""), jsonObject.optString(PairDecoder.decodePair("", "")));
        model.putString(PairDecoder.decodePair("", ""), jsonObject.optString(PairDecoder.decodePair("", "")));

        model.putInt(PairDecoder.decodePair("", ""), jsonObject.optInt(PairDecoder.decodePair("", "")));
        model.putInt(PairDecoder.decodePair("", ""), jsonObject.optInt(PairDecoder.decodePair("", "")));
        model.putInt(PairDecoder.decodePair("", ""), jsonObject.optInt(PairDecoder.decodePair("", "")));
        model.putInt(PairDecoder.decodePair("", ""), jsonObject.optInt(PairDecoder.decodePair("", "")));
        model.putInt(PairDecoder.decodePair("", ""), jsonObject.optInt(PairDecoder.decodePair("", "")));
        model.putInt(PairDecoder.decodePair("", ""), jsonObject.optInt(PairDecoder.decodePair("", "")));
        model.putInt(PairDecoder.decodePair("", ""), jsonObject.optInt(PairDecoder.decodePair("", "")));
        model.putInt(PairDecoder.decodePair("", ""), jsonObject.optInt(PairDecoder.decodePair("", "")));
        model.putInt(PairDecoder.decodePair("", ""), jsonObject.optInt(PairDecoder.decodePair("", "")));
        model.putInt(PairDecoder.decodePair("", ""), jsonObject.optInt(PairDecoder.decodePair("", "")));
        model.putString(PairDecoder.decodePair("", ""), jsonObject.optString(PairDecoder.decodePair("", "")));
        model.putInt(PairDecoder.decodePair("", ""), jsonObject.optInt(PairDecoder.decodePair("", "")));
        model.putInt(PairDecoder.decodePair("", ""), jsonObject.optInt(PairDecoder.decodePair("", "")));
        model.putString(PairDecoder.decodePair("", ""), jsonObject.optString(PairDecoder.decodePair("", "")));
        model.putInt(PairDecoder.decodePair("", ""), jsonObject.optInt(PairDecoder.decodePair("", "")));
    }

    // Collects ids of cached items matched by the given JSON array and copies the matched fields into them
    public ArrayList<Integer> filterIds(int categoryId, String data) {
        HashSet<Integer> result = new HashSet<>();
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                // Inside one JSON object, the first key match adds the item's id; only when a
                // second key also matches is the object merged and the scan stopped, otherwise
                // later items are still checked.
                for (ParamMap model : items.getItems()) {
                    if (jsonObject.getInt(PairDecoder.decodePair("", "")) == model.getInt(PairDecoder.decodePair("", ""))) {
                        result.add(model.getInt(PairDecoder.decodePair("", "")));
                        if (jsonObject.getInt(PairDecoder.decodePair("", "")) == model.getInt(PairDecoder.decodePair("", ""))) {
                            parseItem(model, jsonObject);
                            break;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // The HashSet removes duplicate ids, and the list follows its iteration order rather than
        // the input order.
        return new ArrayList<>(result);
    }
}
