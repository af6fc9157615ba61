/*
 * Holds an in-memory product catalogue keyed by id text, plus queues of records parsed from JSON
 * (main, recent, pending, history), and derives id sets, filtered views, sorted views and summed
 * totals from them. JSON text enters through the load, insert and update methods, which fill
 * ParamMap and MediaQueue objects through JsonUtils and, for main and recent records, keep
 * presetIds, blockedIds and the per-id counts in step. The merge methods take the union of those
 * sets with caller ids and history ids and write it into selectedIds only when the set differs,
 * returning null otherwise. orderedIds and a per-product flag are kept together by pinItem,
 * unpinItem and syncFlags, which runs its full pass on a pooled thread. initFields must run before
 * any other member is used (getInstance does this), and release() nulls most fields, so this
 * instance cannot be used after it.
 */
package app.product;

import android.text.TextUtils;
import android.util.LongSparseArray;

import com.base.common.GTConfig;

import hyh.ph.bn.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.date2.DateUtils;
import app.executor.ThreadPoolManager;
import app.history2.HistoryCache;
import app.home.menu.HomeMenuHelper;
import app.log2.Logger;
import app.math.NumberUtils;
import app.params.ParamMap;
import app.queue.MediaQueue;
import app.json.JsonUtils;
import json.JsonConfigBuilder;
import util.StringUtils;
import sdk.bridge.SdkBridge;
import trade.order.close.CloseMarketOrderFragment;
import visit.shortly.sensitive.ally.GenderRepresentationService;

/**
 * Almost every query and load method catches every exception and gives back an empty queue, a
 * partial result or null, so a parse or lookup failure shows up only as missing data and never
 * reaches the caller.
 */
public class ProductManager {

    /**
     * Decoded once per instance and passed as the tag to every Logger.logInfo and Logger.logError
     * call below.
     */
    public String logTag = PairDecoder.decodePair("", "");
    /**
     * volatile lets the first null test in getInstance read this field without holding the lock.
     */
    public volatile static ProductManager instance;

    /**
     * These five texts are empty until loadDefaultStrings fills them from the app's string
     * resources.
     */
    public static String defaultB = "";
    public static String defaultE = "";
    public static String defaultL = "";
    public static String defaultU = "";
    public static String defaultO = "";

    /**
     * Written by putFlag and read by isFlagged; a key that was never put reads as false.
     */
    public ConcurrentHashMap<String, Boolean> flagMap;
    /**
     * The last id set written by the merge methods; each of them compares its new union against
     * this list to decide whether to replace it and return the union, or to return null.
     */
    public CopyOnWriteArrayList<Integer> selectedIds;
    /**
     * Ordered ids changed by pinItem (inserted at the front), unpinItem, getRecentItems (which
     * prunes missing ids) and the two setters; syncFlags marks each catalogue record by whether
     * its id appears here. setOrderedIds and loadOrderedIds replace the list object, so a list got
     * earlier from getOrderedIds does not see their changes.
     */
    public CopyOnWriteArrayList<Integer> orderedIds;

    /**
     * Ids gathered from mainList records: rebuilt by loadMainItems and removeMainById, added to by
     * insertMainItem, and merged into every id set the merge methods build.
     */
    public HashSet<Integer> presetIds;
    /**
     * Ids gathered from recentList records: rebuilt by loadRecent and removeRecentById, added to
     * by insertRecentItem, and merged like presetIds.
     */
    public HashSet<Integer> blockedIds;

    /**
     * The one record set by setCurrentItem; it is cleared and refilled in place, so a reference
     * got from getSelectedItem always shows its latest contents.
     */
    public ParamMap currentItem;

    public boolean enabled = false;

    /**
     * The catalogue, keyed by the decimal text of each record's id ("" + int), so int lookups must
     * turn the id into text the same way: id 42 is stored under "42".
     */
    public ConcurrentHashMap<String, ParamMap> itemsById;
    public MediaQueue recentList;
    public MediaQueue mainList;
    /**
     * Cache behind getFilteredItems; it is built at declaration, so initFields and release leave
     * it as it is, and once filled nothing in this class empties it.
     */
    public MediaQueue resultList = new MediaQueue();;
    public MediaQueue pendingList;
    public MediaQueue historyList;

    /**
     * Count of main records per id text: loadMainItems and insertMainItem add one, removeMainById
     * takes one away but never goes below 0.
     */
    public ConcurrentHashMap<String, Integer> countMap;

    /**
     * Filled by findItemsByPair with up to 10 matching ids and read by summarizeSelection only as
     * a membership test; the values repeat the keys as Integer.
     */
    public ConcurrentHashMap<String, Integer> tipCache;

    /**
     * Menu key text to the product ids listed for it, filled by loadCategoryIds and read by
     * collectCategoryItems and collectCategoryItemsFiltered.
     */
    public ConcurrentHashMap<String, List<Integer>> categoryIdMap;
    /**
     * Id to index in the queue last passed to rebuildIndex; getIndex reads it and both methods are
     * synchronized on this instance.
     */
    public LongSparseArray<Integer> indexMap;

    /**
     * Cache behind getNameList, holding ids as text; like resultList it is never refreshed here
     * once filled.
     */
    public ArrayList cachedNames = new ArrayList<>();

    /**
     * Double-checked lazy creation: the lock is taken only while no instance exists, and
     * initFields runs inside the lock before this thread returns the new instance.
     */
    public static ProductManager getInstance() {
        if (instance == null) {
            synchronized (ProductManager.class) {
                if (instance == null) {
                    instance = new ProductManager();
                    instance.initFields();
                }
            }
        }
        return instance;
    }

    /**
     * A null record gives ""; otherwise the configured language decides which of two text fields
     * is read.
     */
    public String getDisplayName(ParamMap key) {
        if (key == null) return "";

        if (GTConfig.instance().getLanguage().equals(PairDecoder.decodePair("", ""))) {
            return key.getString(PairDecoder.decodePair("", ""));

        } else {
            return key.getString(PairDecoder.decodePair("", ""));

        }
    }

    /**
     * For each account menu entry in order, scans every catalogue record and keeps the id of each
     * one whose int field, written as text, equals the entry's key; records with that int field at
     * 0 are skipped. When the order string from JsonConfigBuilder is not empty, a record is kept
     * only if that string contains one of the record's text fields. Within one menu entry the
     * order follows the map's iteration order. If anything throws, the ids gathered so far stay in
     * the cache.
     */
    public ArrayList<String> getNameList() {
        try {
            // Once the cache holds anything it is returned without a rebuild, so catalogue or menu
            // changes after the first filled call are not seen here.
            if (cachedNames.size() > 0) return cachedNames;
            MediaQueue sampleFirstPair = HomeMenuHelper.getMenuForAccount();
            
            String orderStr = new JsonConfigBuilder().getOrderString();

            for (int i = 0; i < sampleFirstPair.size(); i++) {

                for (String id : itemsById.keySet()) {
                    ParamMap item = itemsById.get(id);
                    if (item != null) {
                        if (item.getInt(PairDecoder.decodePair("", "")) != 0) {
                            if (("" + item.getInt(PairDecoder.decodePair("", ""))).equals(sampleFirstPair.getItem(i).getString(PairDecoder.decodePair("", "")))) {

                                // An empty order string means no extra filter, so every matching
                                // record is kept.
                                if (!orderStr.isEmpty()) {
                                    if (orderStr.contains(item.getString(PairDecoder.decodePair("", "")))) {
                                        cachedNames.add("" + item.getInt(PairDecoder.decodePair("", "")));
                                    }
                                } else {
                                    cachedNames.add("" + item.getInt(PairDecoder.decodePair("", "")));
                                }
                            }
                        }
                    }
                }
            }


        } catch (Exception e) {

        }

        return cachedNames;
    }

    /**
     * Builds the union of the history cache's ids and selectedIds. Because the union always
     * contains selectedIds, the lists differ only when history adds an id not yet selected.
     * Example: selectedIds [1, 2] and history {2, 3} give {1, 2, 3}, which replaces selectedIds
     * and is returned; history {1} leaves them equal and the method returns null.
     */
    public ArrayList<Integer> syncSelectedIds() {
        try {
            Logger.error(PairDecoder.decodePair("", "") + HistoryCache.getInstance().idSet.size());
            HashSet<Integer> idSet = new HashSet<>();

            idSet.addAll(HistoryCache.getInstance().idSet);
            idSet.addAll(selectedIds);

            ArrayList<Integer> resultList = new ArrayList<>();
            // The list takes HashSet iteration order, so callers must not rely on the order of the
            // returned ids.
            resultList.addAll(idSet);

            // Testing containsAll both ways checks set equality, so duplicates or a different
            // order in selectedIds alone do not count as a change.
            if (!resultList.containsAll(selectedIds) || !selectedIds.containsAll(resultList)) {
                selectedIds.clear();
                selectedIds.addAll(resultList);
            } else {
                Logger.error(PairDecoder.decodePair("", ""));
                // null means no change here, but an exception also returns null, so callers cannot
                // tell the two cases apart.
                return null;
            }

            return resultList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unions the caller's ids with presetIds, blockedIds, the history ids while
     * GenderRepresentationService.running is set, and the fixed id below when isTitleMatchingApp
     * holds; then applies the same compare-and-replace against selectedIds as syncSelectedIds. The
     * raw List is added to a HashSet of Integer without a check on its element type.
     */
    public ArrayList<Integer> mergeIds(List list) {
        try {
            HashSet<Integer> idSet = new HashSet<>();
            idSet.addAll(list);

            idSet.addAll(presetIds);
            idSet.addAll(blockedIds);

            if (GenderRepresentationService.running) {
                idSet.addAll(HistoryCache.getInstance().idSet);
            }

            // The fixed id is added whenever the current record's title field equals the app title
            // resource.
            if (isTitleMatchingApp()) {
                idSet.add(3224113);
            }

            ArrayList<Integer> resultList = new ArrayList<>();
            resultList.addAll(idSet);

            if (!resultList.containsAll(selectedIds) || !selectedIds.containsAll(resultList)) {
                selectedIds.clear();
                selectedIds.addAll(resultList);
            } else {
                Logger.error(PairDecoder.decodePair("", ""));
                return null;
            }

            return resultList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same menu-by-menu matching and order-string filter as getNameList, but the matching records
     * themselves go into resultList. Because resultList is a cache that is never cleared, a
     * partial fill left by an exception is what every later call returns.
     */
    public MediaQueue getFilteredItems() {
        try {
            if (resultList.size() > 0) return resultList;
            MediaQueue sampleFirstPair = HomeMenuHelper.getMenuForAccount();
            
            String orderStr = new JsonConfigBuilder().getOrderString();


            for (int i = 0; i < sampleFirstPair.size(); i++) {

                for (String id : itemsById.keySet()) {
                    ParamMap item = itemsById.get(id);
                    if (item != null) {
                        if (item.getInt(PairDecoder.decodePair("", "")) != 0) {
                            if (("" + item.getInt(PairDecoder.decodePair("", ""))).equals(sampleFirstPair.getItem(i).getString(PairDecoder.decodePair("", "")))) {

                                if (!orderStr.isEmpty()) {
                                    if (orderStr.contains(item.getString(PairDecoder.decodePair("", "")))) {
                                        resultList.add(item);
                                    }
                                } else {
                                    resultList.add(item);
                                }
                            }
                        }
                    }
                }
            }


        } catch (Exception e) {

        }

        return resultList;
    }

    /**
     * Like mergeIds but seeded with a single id; categoryId 0 means no seed, so the result is then
     * the preset, blocked, history and fixed-id parts alone.
     */
    public ArrayList<Integer> mergeIdsWithCategory(int categoryId) {
        try {
            HashSet<Integer> idSet = new HashSet<>();
            if (categoryId != 0) {
                idSet.add(categoryId);
            }

            idSet.addAll(presetIds);
            idSet.addAll(blockedIds);

            if (GenderRepresentationService.running) {
                idSet.addAll(HistoryCache.getInstance().idSet);
            }

            if (isTitleMatchingApp()) {
                idSet.add(3224113);
            }

            ArrayList<Integer> resultList = new ArrayList<>();
            resultList.addAll(idSet);

            if (!resultList.containsAll(selectedIds) || !selectedIds.containsAll(resultList)) {
                selectedIds.clear();
                selectedIds.addAll(resultList);
            } else {
                Logger.error(PairDecoder.decodePair("", ""));
                return null;
            }

            return resultList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Picks the seed ids by key: a key equal to one decoded constant takes all of orderedIds;
     * otherwise each catalogue record whose int field text equals the key (or every record, when
     * the key equals a second constant) adds one int field, provided two int fields are not 0. The
     * usual preset, blocked, history and fixed-id parts are then unioned in and compared with
     * selectedIds. A null key is concatenated into the log text and then throws at key.equals,
     * which the catch turns into null.
     */
    public ArrayList collectIdsByKey(String key) {
        try {
            Logger.logError(logTag, PairDecoder.decodePair("", "") + key);
            HashSet<Integer> idSet = new HashSet<>();

            if (key.equals(PairDecoder.decodePair("", ""))) {
                Logger.logInfo(logTag, PairDecoder.decodePair("", "") + orderedIds.size());
                idSet.addAll(orderedIds);
            } else {
                for (String id : itemsById.keySet()) {
                    ParamMap item = itemsById.get(id);
                    if (item != null) {
                        if (key.equals("" + item.getInt(PairDecoder.decodePair("", ""))) || key.equals(PairDecoder.decodePair("", ""))) {
                            if (item.getInt(PairDecoder.decodePair("", "")) != 0) {
                                if (item.getInt(PairDecoder.decodePair("", "")) != 0) {
                                    idSet.add(item.getInt(PairDecoder.decodePair("", "")));
                                }

                            }
                        }
                    }
                }
            }

            idSet.addAll(presetIds);
            idSet.addAll(blockedIds);

            if (GenderRepresentationService.running) {
                idSet.addAll(HistoryCache.getInstance().idSet);
            }

            if (isTitleMatchingApp()) {
                idSet.add(3224113);
            }

            ArrayList<Integer> resultList = new ArrayList<>();
            resultList.addAll(idSet);

            if (!resultList.containsAll(selectedIds) || !selectedIds.containsAll(resultList)) {
                selectedIds.clear();
                selectedIds.addAll(resultList);
            } else {
                Logger.error(PairDecoder.decodePair("", ""));
                return null;
            }

            return resultList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies the ids first so that iteration does not depend on later changes to the caller's
     * list; the result keeps the input order and skips ids with no catalogue record. A null list
     * throws before the try is reached.
     */
    public MediaQueue getItemsByIds(List<Integer> ids1) {
        MediaQueue resultItems = new MediaQueue();

        List<Integer> idss = new ArrayList<>(ids1);
        try {
            for (int i = 0; i < idss.size(); i++) {
                String id = idss.get(i).toString();

                if (itemsById.get(id) != null) {
                    resultItems.add(itemsById.get(id));
                }
            }
        } catch (Exception e) {

        }

        return resultItems;
    }

    /**
     * Keeps each record where one text field contains id1, or where another field, uppercased,
     * contains id1. Only the record's text is uppercased, so the second test can match only when
     * id1 has no lowercase letters. There is no try here, so any exception reaches the caller.
     */
    public MediaQueue searchItems(String id1) {
        MediaQueue resultItems = new MediaQueue();

        for (String id : itemsById.keySet()) {
            ParamMap item = itemsById.get(id);
            if (item.getString(PairDecoder.decodePair("", "")).contains(id1) || item.getString(PairDecoder.decodePair("", "")).toUpperCase().contains(id1)) {
                resultItems.add(item);
            }
        }

        return resultItems;
    }

    /**
     * Walks a copy of orderedIds so that removing entries does not disturb the loop, and returns
     * catalogue records in that order when their int field is not 0. Ids with no catalogue record
     * are dropped from orderedIds as a side effect, so this call also prunes the order list.
     */
    public MediaQueue getRecentItems() {
        MediaQueue resultItems = new MediaQueue();

        List<Integer> idss = new ArrayList<>(orderedIds);

        try {
            for (int i = 0; i < idss.size(); i++) {
                String id = idss.get(i).toString();

                if (itemsById.get(id) != null) {
                    if (itemsById.get(id).getInt(PairDecoder.decodePair("", "")) != 0) {

                        itemsById.get(id).getString(PairDecoder.decodePair("", ""));

                        resultItems.add(itemsById.get(id));
                    }
                } else {
                    // The element is an Integer, so this is remove(Object): it deletes the first
                    // equal value, not the entry at index i.
                    orderedIds.remove(idss.get(i));
                }
            }
        } catch (Exception e) {
        }

        return resultItems;
    }

    /**
     * Sorts a copy, so the caller's queue keeps its order; null input gives null. With pick 2 a
     * larger first compared value puts arg0 first and ties fall to a second comparison with the
     * same sense, so values 5, 9, 7 come out 9, 7, 5; any other pick flips every sign, giving
     * ascending order. Null records compare as equal, and Collections.sort is stable, so equal
     * records keep their input order.
     */
    public MediaQueue sortItems(MediaQueue resultItems, int pick) {
        if (resultItems == null) return null;

        MediaQueue mediaQueue = new MediaQueue();
        mediaQueue.merge(resultItems);
        try {
            if (mediaQueue.size() > 0) {
                Collections.sort(mediaQueue.getItems(), new Comparator<ParamMap>() {
                    @Override
                    public int compare(ParamMap arg0, ParamMap arg1) {
                        if (arg0 != null && arg1 != null) {
                            if (pick == 2) {
                                if (arg0.getInt(PairDecoder.decodePair("", "")) > arg1.getInt(PairDecoder.decodePair("", ""))) {
                                    return -1;
                                } else if (arg0.getInt(PairDecoder.decodePair("", "")) == arg1.getInt(PairDecoder.decodePair("", ""))) {
                                    if (arg1.getInt(PairDecoder.decodePair("", "")) > arg0.getInt(PairDecoder.decodePair("", ""))) {
                                        return 1;
                                    } else if (arg1.getInt(PairDecoder.decodePair("", "")) == arg0.getInt(PairDecoder.decodePair("", ""))) {
                                        return 0;
                                    } else {
                                        return -1;
                                    }
                                } else {
                                    return 1;
                                }

                            } else {
                                if (arg0.getInt(PairDecoder.decodePair("", "")) > arg1.getInt(PairDecoder.decodePair("", ""))) {
                                    return 1;
                                } else if (arg0.getInt(PairDecoder.decodePair("", "")) == arg1.getInt(PairDecoder.decodePair("", ""))) {
                                    if (arg1.getInt(PairDecoder.decodePair("", "")) > arg0.getInt(PairDecoder.decodePair("", ""))) {
                                        return -1;
                                    } else if (arg1.getInt(PairDecoder.decodePair("", "")) == arg0.getInt(PairDecoder.decodePair("", ""))) {
                                        return 0;
                                    } else {
                                        return 1;
                                    }
                                } else {
                                    return -1;
                                }
                            }
                        }
                        return 0;
                    }
                });
            }
        } catch (Exception e) {

        }

        return mediaQueue;
    }

    /**
     * Sorts the given queue in place and returns the same object; a null or empty queue is
     * returned unchanged. Mode 0 puts records whose int field is 1 first. Mode 3 sorts by (first -
     * second) / third parsed values, largest first: (110 - 100) / 100 = 0.1 comes before (105 -
     * 100) / 100 = 0.05. Mode 1 sorts one parsed value ascending and mode 2 descending. Any other
     * mode makes every comparison 0, so the order stays as it was.
     */
    public MediaQueue sortByMode(MediaQueue items, int mode) {
        if (items != null && items.size() > 0) {
            Logger.error(PairDecoder.decodePair("", "") + mode);

            if (mode == 0) {
                Collections.sort(items.getItems(), new Comparator<ParamMap>() {
                    @Override
                    public int compare(ParamMap arg0, ParamMap arg1) {

                        if (arg0 != null && arg1 != null) {
                            int a = 1;
                            int b = 1;
                            // a and b become 0 for records whose field is 1, and a record with 0
                            // sorts ahead of one with 1, so flagged records lead; the sort is
                            // stable, so each group keeps its order.
                            if (arg0.getInt(PairDecoder.decodePair("", "")) == 1) {
                                a = 0;
                            }

                            if (arg1.getInt(PairDecoder.decodePair("", "")) == 1) {
                                b = 0;
                            }

                            if (a != 0 && b == 0) {
                                return 1;
                            } else if (a != 0 && b != 0) {
                                return 0;
                            } else if (a == 0 && b == 0) {
                                return 0;
                            } else {
                                return -1;
                            }

                        }
                        return 0;
                    }
                });
            } else {
                Collections.sort(items.getItems(), new Comparator<ParamMap>() {
                    @Override
                    public int compare(ParamMap arg0, ParamMap arg1) {
                        if (arg0 != null && arg1 != null) {
                            if (mode == 3) {
                                float rate1 = (NumberUtils.parseFloat(arg0.getString(PairDecoder.decodePair("", ""))) - NumberUtils.parseFloat(arg0.getString(PairDecoder.decodePair("", "")))) / NumberUtils.parseFloat(arg0.getString(PairDecoder.decodePair("", "")));
                                float rate2 = (NumberUtils.parseFloat(arg1.getString(PairDecoder.decodePair("", ""))) - NumberUtils.parseFloat(arg1.getString(PairDecoder.decodePair("", "")))) / NumberUtils.parseFloat(arg1.getString(PairDecoder.decodePair("", "")));
                                if (rate1 > rate2) {

                                    return -1;
                                } else if (rate1 == rate2) {
                                    return 0;
                                } else {
                                    return 1;
                                }
                            } else {
                                if (NumberUtils.parseFloat(arg0.getString(PairDecoder.decodePair("", ""))) > NumberUtils.parseFloat(arg1.getString(PairDecoder.decodePair("", "")))) {
                                    if (mode == 1) return 1;
                                    else if (mode == 2) return -1;
                                    return 0;
                                } else if (NumberUtils.parseFloat(arg0.getString(PairDecoder.decodePair("", ""))) == NumberUtils.parseFloat(arg1.getString(PairDecoder.decodePair("", "")))) {
                                    return 0;
                                } else {
                                    if (mode == 1) return -1;
                                    else if (mode == 2) return 1;
                                    return 0;
                                }

                            }

                        }
                        return 0;
                    }
                });
            }
        }

        return items;
    }

    /**
     * Builds a new queue with the records whose int field is 1 first and all others after, each
     * group in its original order; null entries are dropped. A null queue throws inside the try
     * and gives an empty result.
     */
    public MediaQueue partitionByFlag(MediaQueue items) {
        MediaQueue resultItems = new MediaQueue();
        try {
            MediaQueue posItems = new MediaQueue();
            MediaQueue negItems = new MediaQueue();

            for (int i = 0; i < items.size(); i++) {
                ParamMap item = items.getItem(i);

                if (item != null) {
                    if (item.getInt(PairDecoder.decodePair("", "")) == 1) {
                        posItems.add(item);
                    } else {
                        negItems.add(item);
                    }
                }

            }

            resultItems.merge(posItems);
            resultItems.merge(negItems);
        } catch (Exception e) {

        }

        return resultItems;
    }

    /**
     * GTConfig's quoteChildZone of -1 keeps every record; any other value keeps only records whose
     * int field equals it. Sort 0 then puts records whose flag field is 1 first, with the same
     * comparator as sortByMode mode 0; every other sort value is handed to sortByMode, which sorts
     * resultItems in place, so modes other than 1, 2 and 3 leave the filtered order.
     */
    public MediaQueue filterByQuoteZone(MediaQueue posItems, int sort) {
        MediaQueue resultItems = new MediaQueue();

        if (GTConfig.instance().quoteChildZone == -1) {
            resultItems.merge(posItems);
        } else {
            for (int i = 0; i < posItems.size(); i++) {
                ParamMap item = posItems.getItem(i);
                if (item != null) {
                    if (item.getInt(PairDecoder.decodePair("", "")) == GTConfig.instance().quoteChildZone) {
                        resultItems.add(item);
                    }
                }
            }
        }


        if (sort == 0) {
            Collections.sort(resultItems.getItems(), new Comparator<ParamMap>() {
                @Override
                public int compare(ParamMap arg0, ParamMap arg1) {

                    if (arg0 != null && arg1 != null) {
                        int a = 1;
                        int b = 1;
                        if (arg0.getInt(PairDecoder.decodePair("", "")) == 1) {
                            a = 0;
                        }

                        if (arg1.getInt(PairDecoder.decodePair("", "")) == 1) {
                            b = 0;
                        }

                        if (a != 0 && b == 0) {
                            return 1;
                        } else if (a != 0 && b != 0) {
                            return 0;
                        } else if (a == 0 && b == 0) {
                            return 0;
                        } else {
                            return -1;
                        }

                    }
                    return 0;
                }
            });

        } else {
           sortByMode(resultItems, sort);
        }


        return resultItems;
    }

    /**
     * Returns the first catalogue record whose text field equals name, in map iteration order, so
     * with duplicate names which one is returned is not fixed. A null name never matches and gives
     * null.
     */
    public ParamMap findByName(String name) {
        MediaQueue results = new MediaQueue();

        for (String key : itemsById.keySet()) {
            ParamMap item = itemsById.get(key);
            if (item != null && item.getString(PairDecoder.decodePair("", "")).equals(name)) {

                return item;
            }
        }

        return null;
    }

    /**
     * Compares with equals, so the match is case-sensitive: the argument must already be in the
     * case stored in the record.
     */
    public ParamMap findByNameExact(String nameEnLower) {

        for (String key : itemsById.keySet()) {
            ParamMap item = itemsById.get(key);
            if (item != null && item.getString(PairDecoder.decodePair("", "")).equals(nameEnLower)) {
                return item;
            }
        }

        return null;
    }

    /**
     * When the key equals a decoded constant, scans the whole catalogue: a record is kept if its
     * int field is not 0, its other int field text matches the key (or the key equals a second
     * constant) and it passes the order-string filter; the result is then sorted by a text field.
     * Any other key goes to collectCategoryItems, whose order follows the category id list with no
     * sort. A null key throws at equals, and nothing here catches it.
     */
    public MediaQueue queryItemsByKey(String sampleFirstPairItem) {
        Logger.logError(logTag, PairDecoder.decodePair("", "") + sampleFirstPairItem);
        MediaQueue mediaQueue = new MediaQueue();

        if (sampleFirstPairItem.equals(PairDecoder.decodePair("", ""))) {

            Iterator<String> iterator = itemsById.keySet().iterator();

            String orderStr = new JsonConfigBuilder().getOrderString();

            while (iterator.hasNext()) {
                String key = iterator.next();
                ParamMap product = itemsById.get(key);
                if (product != null) {
                    if (product.getInt(PairDecoder.decodePair("", "")) != 0) {
                        if (sampleFirstPairItem.equals("" + product.getInt(PairDecoder.decodePair("", ""))) || sampleFirstPairItem.equals(PairDecoder.decodePair("", ""))) {


                            if (!orderStr.isEmpty()) {
                                if (orderStr.contains(product.getString(PairDecoder.decodePair("", "")))) {
                                    mediaQueue.add(product);
                                }
                            } else {
                                mediaQueue.add(product);
                            }


                        }
                    }
                }
            }


            Collections.sort(mediaQueue.getItems(), new Comparator<ParamMap>() {
                @Override
                public int compare(ParamMap arg0, ParamMap arg1) {
                    if (arg0 != null && arg1 != null) {
                        // Passing arg1 before arg0 reverses the order StringUtils.compareStrings
                        // gives.
                        return StringUtils.compareStrings(arg1.getString(PairDecoder.decodePair("", "")), arg0.getString(PairDecoder.decodePair("", "")));
                    }
                    return 0;
                }
            });

        } else {
            collectCategoryItems(sampleFirstPairItem, mediaQueue);
        }

        return mediaQueue;
    }

    /**
     * Same as queryItemsByKey, but both the whole-catalogue branch and the category branch keep
     * only records whose flag field is 1.
     */
    public MediaQueue queryItemsByKeyFlagged(String sampleFirstPairItem) {
        Logger.logInfo(logTag, PairDecoder.decodePair("", "") + sampleFirstPairItem);
        MediaQueue mediaQueue = new MediaQueue();

        if (sampleFirstPairItem.equals(PairDecoder.decodePair("", ""))) {

            Iterator<String> iterator = itemsById.keySet().iterator();

            String orderStr = new JsonConfigBuilder().getOrderString();

            while (iterator.hasNext()) {
                String key = iterator.next();
                ParamMap product = itemsById.get(key);
                if (product != null) {
                    if (product.getInt(PairDecoder.decodePair("", "")) != 0) {
                        if (sampleFirstPairItem.equals("" + product.getInt(PairDecoder.decodePair("", ""))) || sampleFirstPairItem.equals(PairDecoder.decodePair("", ""))) {

                            int flag = product.getInt(PairDecoder.decodePair("", ""));

                            Logger.logInfo(logTag, PairDecoder.decodePair("", "") +  flag);
                            if (flag == 1) {
                                if (!orderStr.isEmpty()) {
                                    if (orderStr.contains(product.getString(PairDecoder.decodePair("", "")))) {
                                        mediaQueue.add(product);
                                    }
                                } else {
                                    mediaQueue.add(product);
                                }
                            }

                        }
                    }
                }
            }


            Collections.sort(mediaQueue.getItems(), new Comparator<ParamMap>() {
                @Override
                public int compare(ParamMap arg0, ParamMap arg1) {
                    if (arg0 != null && arg1 != null) {
                        return StringUtils.compareStrings(arg1.getString(PairDecoder.decodePair("", "")), arg0.getString(PairDecoder.decodePair("", "")));
                    }
                    return 0;
                }
            });
        } else {
            collectCategoryItemsFiltered(sampleFirstPairItem, mediaQueue);
        }

        return mediaQueue;
    }

    /**
     * The int is turned into text to match the catalogue keys; an unknown id gives null.
     */
    public ParamMap getItemById(int id) {
        if (itemsById.containsKey("" + id)) {
            return itemsById.get("" + id);
        }

        return null;
    }

    public ParamMap getItemByKey(String key) {
        if (itemsById.containsKey(key)) {
            return itemsById.get(key);
        }

        return null;
    }

    // Returns the first product of the first menu entry (other than 14) that has any
    public ParamMap getFirstAvailableItem() {
        // Menu key 14 is skipped, and loadCategoryIds refuses to store a list for 14 as well. For
        // each other entry the first record of queryItemsByKey is taken, its id is read and looked
        // up again in the catalogue; an id of 0 moves on to the next entry, and any exception
        // gives null.
        try {
            MediaQueue menuItems = HomeMenuHelper.getMenuForAccount();
            if (menuItems != null) {
                for (int i = 0; i < menuItems.size(); i++) {
                    ParamMap menuItem = menuItems.getItem(i);
                    if (menuItem != null) {
                        String key = menuItem.getString(PairDecoder.decodePair("", ""));
                        if (!key.equals(String.valueOf(14))) {
                            MediaQueue items = getInstance().queryItemsByKey(key);
                            if (items != null && items.size() > 0) {
                                int id = ((ParamMap) items.getItems().get(0)).getInt(PairDecoder.decodePair("", ""));
                                if (id != 0) {
                                    return getInstance().getItemById(id);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Orders records case-insensitively by one text field and breaks ties with case-sensitive
     * compareTo, so texts differing only in case still get a fixed order: "ABC" before "abc",
     * since 'A' (65) is less than 'a' (97).
     */
    public static Comparator<ParamMap> ITEM_COMPARATOR = new Comparator<ParamMap>() {
        @Override
        public int compare(ParamMap s1, ParamMap s2) {
            int i = String.CASE_INSENSITIVE_ORDER.compare(s1.getString(PairDecoder.decodePair("", "")), s2.getString(PairDecoder.decodePair("", "")));
            return i == 0 ? s1.getString(PairDecoder.decodePair("", "")).compareTo(s2.getString(PairDecoder.decodePair("", ""))) : i;
        }
    };

    /**
     * Creates every container except resultList, cachedNames and pendingHistoryList, which are
     * built at declaration. The other methods use these fields with no null checks, so this must
     * run first; calling it again drops every loaded record and id set.
     */
    public final void initFields() {
        
        flagMap = new ConcurrentHashMap<>();
        
        currentItem = new ParamMap();
        itemsById = new ConcurrentHashMap<>();
        mainList = new MediaQueue();
        recentList = new MediaQueue();
        pendingList = new MediaQueue();
        historyList = new MediaQueue();
        selectedIds = new CopyOnWriteArrayList<>();
        orderedIds = new CopyOnWriteArrayList<>();
        countMap = new ConcurrentHashMap<>();
        presetIds = new HashSet<>();
        blockedIds = new HashSet<>();
        tipCache = new ConcurrentHashMap<>();
        categoryIdMap = new ConcurrentHashMap<>();
        indexMap = new LongSparseArray<>();
    }

    /**
     * Replaces the catalogue from a JSON array, keying each record by its int id field; a later
     * record with the same id overwrites an earlier one. The array is parsed before the clear, so
     * text that is not an array keeps the old catalogue, while a bad element part way through
     * leaves a partly filled one. The getNameList and getFilteredItems caches are not touched
     * here.
     */
    public void loadItems(String jsonData) {
        try {
            JSONArray products = new JSONArray(jsonData);

            itemsById.clear();
            
            for (int i = 0; i < products.length(); i++) {

                JSONObject obj = products.getJSONObject(i);

                ParamMap item = new ParamMap();
                JsonUtils.fillFromObject(item, obj);
                itemsById.put("" + item.getInt(PairDecoder.decodePair("", "")), item);
            }

        } catch (Exception e) {

        }
    }

    public synchronized void loadHistory(String data) {
        try {
            // The reset comes before parsing, so invalid JSON leaves the history empty rather than
            // as it was.
            historyList.reset();

            JSONArray items = new JSONArray(data);

            JsonUtils.fillFromArray(historyList, items);
        } catch (Exception e) {

        }
    }

    public synchronized void loadPending(String content) {
        try {
            // As in loadHistory, invalid JSON leaves pendingList empty.
            pendingList.reset();

            JSONArray items = new JSONArray(content);

            JsonUtils.fillFromArray(pendingList, items);
        } catch (Exception e) {

        }
    }

    /**
     * Returns main records whose two int fields equal first and second. As a side effect their ids
     * go into tipCache until it holds 10 entries; nothing here removes entries, so ids from
     * earlier calls stay and matches beyond 10 are not recorded. summarizeSelection later counts
     * only records whose ids are in tipCache.
     */
    public MediaQueue findItemsByPair(int first, int second) {
        MediaQueue mediaQueue = new MediaQueue();

        try {
            for (ParamMap item : mainList.getItems()) {

                int id = item.getInt(PairDecoder.decodePair("", ""));
                int byQuote = item.getInt(PairDecoder.decodePair("", ""));
                int byState = item.getInt(PairDecoder.decodePair("", ""));

                if (byQuote == first && byState == second) {

                    mediaQueue.add(item);


                    // The size is checked before the put, so once there are 10 entries even an id
                    // already present is not put again, which changes nothing.
                    if (tipCache != null && tipCache.size() < 10) {
                        tipCache.put("" + id, id);
                    }

                }
            }
        } catch (Exception e) {

        }

        return mediaQueue;
    }

    /**
     * Parses one record and puts it first in historyList; both branches leave the new record at
     * index 0. Invalid JSON gives null and leaves the list as it was.
     */
    public synchronized ParamMap insertHistoryItem(String record) {
        try {
            JSONObject modelJson = new JSONObject(record);
            ParamMap productItem = new ParamMap();

            JsonUtils.fillFromObject(productItem, modelJson);

            if (historyList.size() > 0) {
                historyList.insertAt(0, productItem);
            } else {
                historyList.add(productItem);
            }

            return productItem;

        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Over main records that match quote and state and whose id is in tipCache, sums a*b into all
     * and b into text, sets an int field on each matched record to 0 (changing the shared record),
     * and lists their ids. The header gets the id list, all / text as a weighted average, and text
     * to 2 digits. Example: 1.5 with weight 2 and 1.7 with weight 3 give 8.1 / 5 = 1.62.
     */
    public MediaQueue summarizeSelection(int quote, int state) {

        try {
            MediaQueue resultItems = new MediaQueue();

            float all = 0;
            float text = 0;
            String tValue = "";
            int length = 0;

            JSONArray jsonArray = new JSONArray();
            for (ParamMap item : mainList.getItems()) {

                int id = item.getInt(PairDecoder.decodePair("", ""));
                int byQuote = item.getInt(PairDecoder.decodePair("", ""));
                int byState = item.getInt(PairDecoder.decodePair("", ""));

                // length is read from every main record, matched or not, so the last record in
                // mainList sets the number of digits used for the average.
                length = item.getInt(PairDecoder.decodePair("", ""));

                if (byQuote == quote && byState == state) {

                    if (tipCache != null && tipCache.containsKey("" + id)) {

                        float subQty = StringUtils.parseFloatSafe(item.getString(PairDecoder.decodePair("", "")));
                        float purchaseAmount = StringUtils.parseFloatSafe(item.getString(PairDecoder.decodePair("", "")));

                        all += subQty * purchaseAmount;
                        text += purchaseAmount;

                        item.putInt(PairDecoder.decodePair("", ""), 0);

                        resultItems.add(item);
                        jsonArray.put(id);
                    }

                }
            }


            resultItems.header.putString(PairDecoder.decodePair("", ""), jsonArray.toString());

            tValue = NumberUtils.formatFloatDigits(all / text, length);

            resultItems.header.putString(PairDecoder.decodePair("", ""), tValue);

            tValue = NumberUtils.formatFloatDigits(text, 2);
            resultItems.header.putString(PairDecoder.decodePair("", ""), tValue);

            return resultItems;
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Puts the record first in pendingList; both branches leave it at index 0.
     */
    public synchronized void addPending(ParamMap productInfo) {
        if (pendingList.size() > 0) {
            pendingList.insertAt(0, productInfo);
        } else {
            pendingList.add(productInfo);
        }
    }

    /**
     * Sorts in place with a stable sort: records whose two checked text fields are both empty
     * (TextUtils.isEmpty is true for null or "") are put ahead of the others, and each group keeps
     * its order. A null or empty queue is returned unchanged.
     */
    public MediaQueue sortEmptyLast(MediaQueue resultItems) {
        if (resultItems != null && resultItems.size() > 0) {
            Collections.sort(resultItems.getItems(), new Comparator<ParamMap>() {
                @Override
                public int compare(ParamMap arg0, ParamMap arg1) {

                    if (arg0 != null && arg1 != null) {
                        int a = 1;
                        int b = 1;
                        if (TextUtils.isEmpty(arg0.getString(PairDecoder.decodePair("", ""))) && TextUtils.isEmpty(arg0.getString(PairDecoder.decodePair("", "")))) {
                            a = 0;
                        }

                        if (TextUtils.isEmpty(arg1.getString(PairDecoder.decodePair("", ""))) && TextUtils.isEmpty(arg1.getString(PairDecoder.decodePair("", "")))) {
                            b = 0;
                        }


                        if (a != 0 && b == 0) {
                            return 1;
                        } else if (a != 0 && b != 0) {
                            return 0;
                        } else if (a == 0 && b == 0) {
                            return 0;
                        } else {
                            return -1;
                        }

                    }
                    return 0;
                }
            });
        }

        return resultItems;
    }

    /**
     * Parses a record, copies four int fields from the catalogue record with the same id when one
     * exists, puts it first in recentList and adds its id field to blockedIds when not 0. Unlike
     * removeRecentById this only adds, so blockedIds can keep an id whose record has since left
     * recentList through a reload elsewhere.
     */
    public synchronized void insertRecentItem(String record) {
        try {
            JSONObject modelJson = new JSONObject(record);
            ParamMap productItem = new ParamMap();

            JsonUtils.fillFromObject(productItem, modelJson);

            ParamMap srcItem = itemsById.get("" + productItem.getInt(PairDecoder.decodePair("", "")));
            if (srcItem != null) {

                productItem.putInt(PairDecoder.decodePair("", ""), srcItem.getInt(PairDecoder.decodePair("", "")));
                productItem.putInt(PairDecoder.decodePair("", ""), srcItem.getInt(PairDecoder.decodePair("", "")));

                productItem.putInt(PairDecoder.decodePair("", ""), srcItem.getInt(PairDecoder.decodePair("", "")));

                productItem.putInt(PairDecoder.decodePair("", ""), srcItem.getInt(PairDecoder.decodePair("", "")));
            }

            if (recentList.size() > 0) {
                recentList.insertAt(0, productItem);
            } else {
                recentList.add(productItem);
            }

            if (productItem.getInt(PairDecoder.decodePair("", "")) != 0) {

                blockedIds.add(productItem.getInt(PairDecoder.decodePair("", "")));

            }

        } catch (Exception e) {

        }
    }

    /**
     * Removes every recent record whose int field equals the argument and rebuilds blockedIds from
     * the rest. i-- after removeAt keeps the loop on the element that shifts into slot i: for
     * [A(5), B(5), C(7)] and 5, A is removed, i returns to 0, B is removed, and only C's id stays
     * in blockedIds.
     */
    public synchronized void removeRecentById(int position) {
        try {


            // A new set object is assigned rather than the old one cleared, so a reference to the
            // previous set held elsewhere keeps the old ids.
            blockedIds = new HashSet<>();

            for (int i = 0; i < recentList.size(); i++) {


                ParamMap item = recentList.getItem(i);

                if (item != null) {

                    if (item.getInt(PairDecoder.decodePair("", "")) == position) {
                        recentList.removeAt(i--);
                    } else {
                        if (item.getInt(PairDecoder.decodePair("", "")) != 0) {
                            blockedIds.add(item.getInt(PairDecoder.decodePair("", "")));
                        }
                    }
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Parses a record, copies four int fields from the matching catalogue record, puts it first in
     * mainList, adds its position and a second nonzero id to presetIds, and adds one to countMap
     * under the position. The count is raised even when the position is 0, under the key "0".
     */
    public synchronized void insertMainItem(String record) {
        try {
            JSONObject modelJson = new JSONObject(record);
            ParamMap productItem = new ParamMap();

            JsonUtils.fillFromObject(productItem, modelJson);

            ParamMap srcItem = itemsById.get("" + productItem.getInt(PairDecoder.decodePair("", "")));
            if (srcItem != null) {
                productItem.putInt(PairDecoder.decodePair("", ""), srcItem.getInt(PairDecoder.decodePair("", "")));
                productItem.putInt(PairDecoder.decodePair("", ""), srcItem.getInt(PairDecoder.decodePair("", "")));

                productItem.putInt(PairDecoder.decodePair("", ""), srcItem.getInt(PairDecoder.decodePair("", "")));

                productItem.putInt(PairDecoder.decodePair("", ""), srcItem.getInt(PairDecoder.decodePair("", "")));
            }

            if (mainList.size() > 0) {
                mainList.insertAt(0, productItem);
            } else {
                mainList.add(productItem);
            }


            int position = productItem.getInt(PairDecoder.decodePair("", ""));
            if (position != 0) {

                presetIds.add(position);

                if (productItem.getInt(PairDecoder.decodePair("", "")) != 0) {
                    presetIds.add(productItem.getInt(PairDecoder.decodePair("", "")));
                }

            }


            int count = 0;
            if (countMap.containsKey("" + position)) {
                count = countMap.get("" + position);
            }

            count = count + 1;


            countMap.put("" + position, count);


        } catch (Exception e) {

        }
    }

    /**
     * Removes every main record whose int field equals position, keeping the first removed record
     * for that key in CloseMarketOrderFragment.orderCache, and takes one off the count stored
     * under that record's id value, stopping at 0. presetIds is rebuilt from the records that
     * remain, so it drops the removed ids. A null record throws and stops the loop, leaving
     * presetIds only partly rebuilt.
     */
    public synchronized void removeMainById(int position) {
        try {
            presetIds = new HashSet<>();

            for (int i = 0; i < mainList.size(); i++) {
                ParamMap item = mainList.getItem(i);
                int id = item.getInt(PairDecoder.decodePair("", ""));

                if (item.getInt(PairDecoder.decodePair("", "")) == position) {

                    if (!CloseMarketOrderFragment.orderCache.containsKey(position)) {
                        CloseMarketOrderFragment.orderCache.put(position, item);
                    }

                    // As in removeRecentById, i-- revisits the slot the next record has shifted
                    // into.
                    mainList.removeAt(i--);


                    int count = 0;
                    if (countMap.containsKey("" + id)) {
                        count = countMap.get("" + id);
                    }

                    if (count > 0) {
                        count = count - 1;
                    }

                    countMap.put("" + id, count);

                } else {
                    if (id != 0) {

                        presetIds.add(id);

                        if (item.getInt(PairDecoder.decodePair("", "")) != 0) {
                            presetIds.add(item.getInt(PairDecoder.decodePair("", "")));
                        }

                    }
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Both recentList and blockedIds are emptied before parsing, so invalid JSON leaves both
     * empty; blockedIds then gets every nonzero id field of the loaded records.
     */
    public synchronized void loadRecent(String data) {
        try {
            recentList.reset();

            blockedIds = new HashSet<>();

            JSONArray modelItems = new JSONArray(data);

            JsonUtils.fillFromArray(recentList, modelItems);

            for (int i = 0; i < recentList.size(); i++) {


                ParamMap item = recentList.getItem(i);

                if (item != null) {
                    if (item.getInt(PairDecoder.decodePair("", "")) != 0) {
                        blockedIds.add(item.getInt(PairDecoder.decodePair("", "")));
                    }
                }
            }


        } catch (Exception e) {

        }
    }

    /**
     * Sets the record's flag to 0 in the catalogue and removes the first orderedIds entry whose
     * text matches its id; the break means a repeated id keeps its later copies. Here remove takes
     * an int index, not a value.
     */
    public void unpinItem(ParamMap product) {


        setItemFlag(0, product.getInt(PairDecoder.decodePair("", "")));

        for (int i = 0; i < orderedIds.size(); i++) {

            if (orderedIds.get(i).toString().equals("" + product.getInt(PairDecoder.decodePair("", "")))) {
                orderedIds.remove(i);
                break;
            }
        }
    }

    /**
     * Rebuilds mainList, countMap and presetIds from a JSON array. Each record adds one to the
     * count under its id even when the id is 0, while only nonzero ids feed presetIds. Example:
     * ids 8, 8, 0 give counts {"8": 2, "0": 1} and presetIds holding 8 plus any nonzero second
     * ids.
     */
    public synchronized void loadMainItems(String content) {
        try {
            mainList.reset();

            countMap.clear();

            presetIds = new HashSet<>();

            JSONArray items = new JSONArray(content);

            JsonUtils.fillFromArray(mainList, items);

            for (int i = 0; i < mainList.size(); i += 1) {
                ParamMap item = mainList.getItem(i);
                int id = item.getInt(PairDecoder.decodePair("", ""));

                int byType = item.getInt(PairDecoder.decodePair("", ""));
                if (id != 0) {


                    presetIds.add(id);

                    if (item.getInt(PairDecoder.decodePair("", "")) != 0) {
                        presetIds.add(item.getInt(PairDecoder.decodePair("", "")));
                    }


                }


                int count = 0;
                if (countMap.containsKey("" + id)) {
                    count = countMap.get("" + id);
                }

                count = count + 1;


                countMap.put("" + id, count);

            }

        } catch (Exception e) {

        }

    }

    /**
     * Sets the static instance to null first, so the next getInstance builds a new manager while
     * this one is still being cleared. Most containers are cleared and nulled, tipCache is cleared
     * but kept, and resultList, cachedNames and pendingHistoryList are left as they are. Methods
     * called on this object afterwards reach null fields.
     */
    public void release() {
        
        Logger.logInfo(logTag, PairDecoder.decodePair("", ""));
        
        if (instance != null) {
            instance = null;
        }
        
        if (flagMap != null) {
            flagMap.clear();
            flagMap = null;
        }

        if (currentItem != null) {

            currentItem.clear();
            currentItem = null;
        }
        
        if (itemsById != null) {
            itemsById.clear();
            itemsById = null;
        }

        if (recentList != null) {
            recentList.reset();
            recentList = null;
        }

        if (mainList != null) {
            mainList.reset();
            mainList = null;
        }

        if (pendingList != null) {
            pendingList.reset();
            pendingList = null;
        }

        if (historyList != null) {
            historyList.reset();
            historyList = null;
        }

        if (selectedIds != null) {
            selectedIds.clear();
            selectedIds = null;
        }

        if (orderedIds != null) {
            orderedIds.clear();
            orderedIds = null;
        }

        if (countMap != null) {
            countMap.clear();
            countMap = null;
        }


        if (presetIds != null) {
            presetIds.clear();
            presetIds = null;
        }

        if (blockedIds != null) {
            blockedIds.clear();
            blockedIds = null;
        }


        if (tipCache != null) {
            tipCache.clear();
        }

        if (categoryIdMap != null) {
            categoryIdMap.clear();
            categoryIdMap = null;
        }


        if (indexMap != null) {
            indexMap.clear();
            indexMap = null;
        }

        // The history cache is released here too, so the new manager starts without history ids in
        // its merges.
        HistoryCache.getInstance().release();
        
        enabled = false;
    }

    /**
     * Stores, under the key's text, the int id read from each object of a JSON array; entries that
     * are not objects are skipped by optJSONObject. Key 14 is ignored, and an empty array leaves
     * any earlier list for the key in place. The put comes after the loop, so an object without
     * the id field throws and stores nothing for this call.
     */
    public void loadCategoryIds(int key, String response) {

        if (key == 14) return;

        if (JsonUtils.isValidJson(response)) {
            try {
                JSONArray items = new JSONArray(response);

                if (items.length() > 0) {
                    List<Integer> extra2 = new ArrayList<>();

                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.optJSONObject(i);
                        if (item != null) {
                            extra2.add(item.getInt(PairDecoder.decodePair("", "")));
                        }
                    }


                    categoryIdMap.put("" + key, extra2);
                }

            } catch (Exception e) {

            }
        }
    }

    /**
     * The JSON is parsed before currentItem is cleared, so invalid text keeps the old contents.
     * GTConfig's mCurName is set only while it is empty, so the first record loaded fills it and
     * later ones do not replace it.
     */
    public void setCurrentItem(String jsonResult) {
        try {
            JSONObject curObj = new JSONObject(jsonResult);

            ParamMap product = currentItem;
            product.clear();

            JsonUtils.fillFromObject(product, curObj);

            if ("".equals(GTConfig.instance().mCurName)) {
                GTConfig.instance().mCurName = currentItem.getString(PairDecoder.decodePair("", ""));
            }

        } catch (Exception e) {

        }
    }

    /**
     * Sets the record's flag to 1 and puts its id at the front of orderedIds unless it is already
     * there, so pinning twice does not add a duplicate.
     */
    public void pinItem(ParamMap product) {
        
        setItemFlag(1, product.getInt(PairDecoder.decodePair("", "")));

        if (!orderedIds.contains(product.getInt(PairDecoder.decodePair("", "")))) {
            orderedIds.add(0, product.getInt(PairDecoder.decodePair("", "")));
        }
    }

    /**
     * Replaces orderedIds with the ids of the given records in queue order; with draggable set,
     * syncFlags recomputes every catalogue flag on a pooled thread, so the flags are not yet
     * updated when this method returns.
     */
    public void setOrderedIds(MediaQueue products, boolean draggable) {
        

        this.orderedIds = new CopyOnWriteArrayList<Integer>();

        for (int i = 0; i < products.size(); i++) {

            int id = products.getItem(i).getInt(PairDecoder.decodePair("", ""));
            this.orderedIds.add(id);
            
        }

        if (draggable) syncFlags();
    }

    /**
     * The list is replaced before parsing, so invalid JSON leaves orderedIds empty, and a
     * non-numeric element stops the loop with a partial list and no refresh.
     */
    public void loadOrderedIds(String record) {

        try {

            this.orderedIds = new CopyOnWriteArrayList<Integer>();

            JSONArray items = new JSONArray(record);
            for (int i = 0; i < items.length(); i++) {


                int id = items.getInt(i);

                this.orderedIds.add(id);
            }


            refreshOrderedIds();
        } catch (Exception e) {

        }
    }

    /**
     * The flag pass runs only when both the catalogue and the order list hold something, so with
     * an empty order list the old flags stay as they are.
     */
    public void refreshOrderedIds() {
        if (itemsById.size() != 0 && orderedIds.size() != 0) {
            syncFlags();
        }

    } 

    /**
     * After this, a merge call with a nonempty union always replaces selectedIds and returns it,
     * while an empty union equals the empty list and gives null.
     */
    public void clearSelectedIds() {
        Logger.logError(logTag, PairDecoder.decodePair("", ""));
        
        if (selectedIds != null) {
            selectedIds.clear();
        }

    }

    /**
     * Same filter as findItemsByPair but without writing to tipCache and with no try.
     */
    public MediaQueue findMainItemsByPair(int quote, int state) {
        
        MediaQueue mediaQueue = new MediaQueue();

        for (ParamMap item : mainList.getItems()) {


            int b = item.getInt(PairDecoder.decodePair("", ""));
            int c = item.getInt(PairDecoder.decodePair("", ""));

            if (b == quote && c == state) {
                
                mediaQueue.add(item);
            }

        }
        
        return mediaQueue;
    }

    public void loadDefaultStrings() {
        defaultB = MainApplication.getAppString(R.string.m_default_b);
        defaultE = MainApplication.getAppString(R.string.m_default_e);
        defaultL = MainApplication.getAppString(R.string.m_default_l);
        defaultU = MainApplication.getAppString(R.string.m_default_u);
        defaultO = MainApplication.getAppString(R.string.m_default_o);
    }

    /**
     * Only 1 and 0 change the state; any other value leaves enabled as it was.
     */
    public void setFlag(int preset) {
        
        if (preset == 1) {
            enabled = true;
        } else if (preset == 0) {
            enabled = false;
        }
    }

    /**
     * Linear search that returns the first history record whose int field equals the id, or null.
     */
    public ParamMap findHistoryById(int ticketId) {
        

        for (int i = 0; i < historyList.size(); i++) {
            if (ticketId == historyList.getItem(i).getInt(PairDecoder.decodePair("", ""))) {
                return historyList.getItem(i);
            }
        }

        return null;
    }

    /**
     * optInt gives 0 when the id key is missing, which then matches a recent record whose field is
     * 0. Only the first matching record is updated, through fillFromJson.
     */
    public void updateRecentFromJson(String tkt) {
        try {
            JSONObject update = new JSONObject(tkt);
            int price = update.optInt(PairDecoder.decodePair("", ""));

            for (int i = 0; i < recentList.size(); i += 1) {
                if (price == recentList.getItem(i).getInt(PairDecoder.decodePair("", ""))) {
                    fillFromJson(recentList.getItem(i), update);
                    break;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Appends to the caller's queue without clearing it. Records come in the order of the key's
     * category id list; ids with no catalogue record, a zero int field, a non-matching type or a
     * failed order-string test are skipped. A key with no stored list adds nothing.
     */
    public void collectCategoryItems(String sampleFirstPairItem, MediaQueue mediaQueue) {
        List<Integer> categoryIds = categoryIdMap.get("" + sampleFirstPairItem);
        

        String orderStr = new JsonConfigBuilder().getOrderString();

        if (categoryIds != null && categoryIds.size() > 0) {
            for (int i = 0; i < categoryIds.size(); i++) {
                int pairId = categoryIds.get(i);
                ParamMap product = itemsById.get("" + pairId);
                if (product != null) {
                    if (product.getInt(PairDecoder.decodePair("", "")) != 0) {
                        if (sampleFirstPairItem.equals("" + product.getInt(PairDecoder.decodePair("", ""))) || sampleFirstPairItem.equals(PairDecoder.decodePair("", ""))) {

                            if (!orderStr.isEmpty()) {
                                if (orderStr.contains(product.getString(PairDecoder.decodePair("", "")))) {
                                    mediaQueue.add(product);
                                }
                            } else {
                                mediaQueue.add(product);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * As updateRecentFromJson, for mainList.
     */
    public void updateMainFromJson(String tkt) {
        try {
            JSONObject update = new JSONObject(tkt);

            int price = update.optInt(PairDecoder.decodePair("", ""));

            for (int i = 0; i < mainList.size(); i += 1) {
                if (price == mainList.getItem(i).getInt(PairDecoder.decodePair("", ""))) {
                    fillFromJson(mainList.getItem(i), update);
                    break;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same as collectCategoryItems, but a record must also have its state field at 1, and
     * exceptions are caught here.
     */
    public void collectCategoryItemsFiltered(String sampleFirstPairItem, MediaQueue mediaQueue) {
        try {
            List<Integer> categoryIds = categoryIdMap.get("" + sampleFirstPairItem);
            

            String orderStr = new JsonConfigBuilder().getOrderString();

            if (categoryIds != null && categoryIds.size() > 0) {
                for (int i = 0; i < categoryIds.size(); i++) {
                    int pairId = categoryIds.get(i);
                    ParamMap product = itemsById.get("" + pairId);
                    if (product != null) {
                        if (product.getInt(PairDecoder.decodePair("", "")) != 0) {
                            if (sampleFirstPairItem.equals("" + product.getInt(PairDecoder.decodePair("", ""))) || sampleFirstPairItem.equals(PairDecoder.decodePair("", ""))) {
                                int byState = product.getInt(PairDecoder.decodePair("", ""));

                                Logger.logInfo(logTag, PairDecoder.decodePair("", "") + byState);

                                if (byState == 1) {
                                    if (!orderStr.isEmpty()) {
                                        if (orderStr.contains(product.getString(PairDecoder.decodePair("", "")))) {
                                            mediaQueue.add(product);
                                        }
                                    } else {
                                        mediaQueue.add(product);
                                    }
                                }

                            }
                        }

                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Each object in the array updates at most the first recent record with the same id; objects
     * with no match are ignored, and a bad element stops the rest of the batch.
     */
    public void updateRecentBatch(String record) {
        try {
            JSONArray update = new JSONArray(record);

            for (int j = 0; j < update.length(); j += 1) {
                JSONObject currencyItem = update.getJSONObject(j);
                int price = currencyItem.optInt(PairDecoder.decodePair("", ""));

                for (int i = 0; i < recentList.size(); i += 1) {

                    if (price == recentList.getItem(i).getInt(PairDecoder.decodePair("", ""))) {
                        fillFromJson(recentList.getItem(i), currencyItem);
                        break;
                    }
                }

            }

        } catch (Exception e) {

        }

    }

    /**
     * ConcurrentHashMap.containsKey throws on a null key, so isFlagged(null) throws.
     */
    public boolean isFlagged(String key) {
        if (flagMap.containsKey(key)) {
            return flagMap.get(key);
        }

        return false;
    }

    /**
     * Maps each record's id to its index in the given queue after clearing the old map; with
     * duplicate ids the later index wins: ids [4, 9, 4] give 4 → 2 and 9 → 1.
     */
    public synchronized void rebuildIndex(MediaQueue items) {

        indexMap.clear();

        for (int i = 0; i < items.size(); i++) {
            int id = items.getItem(i).getInt(PairDecoder.decodePair("", ""));
            indexMap.put(id, i);
        }
    }

    /**
     * Collects recent records whose int field equals quote, sums a parsed double into a buy total
     * when a record's side field is 1 and into a sell total otherwise, and writes both totals and
     * the first record's text field into the header. Example: 1.5 (side 1), 2.0 (side 0), 0.5
     * (side 1) give buy 2.0 and sell 2.0. With no match both totals are 0 and the first-record
     * field is not written.
     */
    public MediaQueue computeRecentTotals(int quote) {
         
        MediaQueue resultItems = new MediaQueue();

        try {
            if (mainList == null) {
                return resultItems;
            }


            for (int i = 0; i < recentList.size(); i++) {
                if (recentList.getItem(i).getInt(PairDecoder.decodePair("", "")) == quote) {
                    resultItems.add(recentList.getItem(i));
                }
            }

            double buyValuationTotal = 0;
            double sellValuationTotal = 0;


            for (int i = 0; i < resultItems.size(); i++) {
                ParamMap posItem = resultItems.getItem(i);
                double preVol = NumberUtils.parseDouble(posItem.getString(PairDecoder.decodePair("", "")));
                if (posItem.getInt(PairDecoder.decodePair("", "")) == 1) {
                    buyValuationTotal += preVol;
                } else {
                    sellValuationTotal += preVol;
                }


                if (i == 0) {
                    resultItems.header.putString(PairDecoder.decodePair("", ""), posItem.getString(PairDecoder.decodePair("", "")));
                }
            }

            resultItems.header.putString(PairDecoder.decodePair("", ""), NumberUtils.toStringValue(buyValuationTotal));
            resultItems.header.putString(PairDecoder.decodePair("", ""), NumberUtils.toStringValue(sellValuationTotal));

            return resultItems;
        } catch (Exception e) {

        }

        return resultItems;
    }

    /**
     * Overwrites fields of the item from the update. optInt and optString give 0 and "" for
     * missing keys, so an update that leaves out a key still overwrites that field with 0 or "".
     * In each of the first two blocks a nonzero value is copied and another field set to 0, while
     * a zero or missing value only sets a field to 1.
     */
    public final void fillFromJson(ParamMap item, JSONObject update) {
        if (update.optInt(PairDecoder.decodePair("", "")) != 0) {
            item.putInt(PairDecoder.decodePair("", ""), update.optInt(PairDecoder.decodePair("", "")));
            item.putInt(PairDecoder.decodePair("", ""), 0);
        } else {
            item.putInt(PairDecoder.decodePair("", ""), 1);
        }

        if (update.optInt(PairDecoder.decodePair("", "")) != 0) {
            item.putInt(PairDecoder.decodePair("", ""), update.optInt(PairDecoder.decodePair("", "")));
            item.putInt(PairDecoder.decodePair("", ""), 0);
        } else {
            item.putInt(PairDecoder.decodePair("", ""), 1);
        }

        item.putString(PairDecoder.decodePair("", ""), update.optString(PairDecoder.decodePair("", "")));
        item.putString(PairDecoder.decodePair("", ""), update.optString(PairDecoder.decodePair("", "")));

        item.putString(PairDecoder.decodePair("", ""), update.optString(PairDecoder.decodePair("", "")));
        item.putString(PairDecoder.decodePair("", ""), update.optString(PairDecoder.decodePair("", "")));

        item.putString(PairDecoder.decodePair("", ""), update.optString(PairDecoder.decodePair("", "")));
        item.putString(PairDecoder.decodePair("", ""), update.optString(PairDecoder.decodePair("", "")));

        item.putString(PairDecoder.decodePair("", ""), update.optString(PairDecoder.decodePair("", "")));
        item.putString(PairDecoder.decodePair("", ""), update.optString(PairDecoder.decodePair("", "")));

        item.putString(PairDecoder.decodePair("", ""), update.optString(PairDecoder.decodePair("", "")));
        item.putString(PairDecoder.decodePair("", ""), update.optString(PairDecoder.decodePair("", "")));

        item.putInt(PairDecoder.decodePair("", ""), update.optInt(PairDecoder.decodePair("", "")));
        item.putInt(PairDecoder.decodePair("", ""), update.optInt(PairDecoder.decodePair("", "")));
        item.putInt(PairDecoder.decodePair("", ""), update.optInt(PairDecoder.decodePair("", "")));
        item.putInt(PairDecoder.decodePair("", ""), update.optInt(PairDecoder.decodePair("", "")));
        item.putInt(PairDecoder.decodePair("", ""), update.optInt(PairDecoder.decodePair("", "")));
        item.putInt(PairDecoder.decodePair("", ""), update.optInt(PairDecoder.decodePair("", "")));
        item.putInt(PairDecoder.decodePair("", ""), update.optInt(PairDecoder.decodePair("", "")));
        item.putInt(PairDecoder.decodePair("", ""), update.optInt(PairDecoder.decodePair("", "")));
        item.putInt(PairDecoder.decodePair("", ""), update.optInt(PairDecoder.decodePair("", "")));
        item.putInt(PairDecoder.decodePair("", ""), update.optInt(PairDecoder.decodePair("", "")));

        item.putString(PairDecoder.decodePair("", ""), update.optString(PairDecoder.decodePair("", "")));

        item.putInt(PairDecoder.decodePair("", ""), update.optInt(PairDecoder.decodePair("", "")));
        item.putInt(PairDecoder.decodePair("", ""), update.optInt(PairDecoder.decodePair("", "")));

        item.putString(PairDecoder.decodePair("", ""), update.optString(PairDecoder.decodePair("", "")));
        item.putString(PairDecoder.decodePair("", ""), update.optString(PairDecoder.decodePair("", "")));
        item.putString(PairDecoder.decodePair("", ""), update.optString(PairDecoder.decodePair("", "")));

    }

    /**
     * Linear search over recentList for the first record whose int field equals the id; exceptions
     * give null.
     */
    public ParamMap findRecentById(int ticketId) {
        try {
            for (int i = 0; i < recentList.size(); i++) {
                if (ticketId == recentList.getItem(i).getInt(PairDecoder.decodePair("", ""))) {
                    return recentList.getItem(i);
                }
            }
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Updates the first main record matching each array object and returns the distinct ids that
     * matched, in HashSet order. getInt is used here rather than optInt, so an object missing the
     * id key throws and ends the loop, keeping the ids gathered so far.
     */
    public ArrayList<Integer> updateMainAndCollect(int tag, String record) {
        

        HashSet<Integer> dataSet = new HashSet<>();

        try {
            JSONArray update = new JSONArray(record);

            for (int j = 0; j < update.length(); j += 1) {
                JSONObject currencyItem = update.getJSONObject(j);

                for (int i = 0; i < mainList.size(); i += 1) {


                    if (currencyItem.getInt(PairDecoder.decodePair("", "")) == mainList.getItem(i).getInt(PairDecoder.decodePair("", ""))) {

                        dataSet.add(currencyItem.getInt(PairDecoder.decodePair("", "")));


                        fillFromJson(mainList.getItem(i), currencyItem);
                        break;
                    }

                }
            }

        } catch (Exception e) {

        }
        return new ArrayList<>(dataSet);
    }

    /**
     * Over main records whose int field equals pick, sums two parsed doubles: the second value
     * into an overall total and, by side field, both values into positive or negative totals.
     * Example: (1, 100, side 1) and (2, 50, side 0) give overall 150, positive 1 and 100, negative
     * 2 and 50. The first record's text field goes into the header too.
     */
    public MediaQueue computeMainTotals(int pick) {
        MediaQueue resultItems = new MediaQueue();

        try {
            if (mainList == null) {
                return resultItems;
            }

            for (int i = 0; i < mainList.size(); i++) {
                if (mainList.getItem(i).getInt(PairDecoder.decodePair("", "")) == pick) {
                    resultItems.add(mainList.getItem(i));
                }
            }

            double positiveLoad = 0;
            double buyValuationTotal = 0;

            double negativeLoad = 0;
            double sellValuationTotal = 0;

            double altA = 0;

            for (int i = 0; i < resultItems.size(); i++) {
                ParamMap posItem = resultItems.getItem(i);
                double preVol = NumberUtils.parseDouble(posItem.getString(PairDecoder.decodePair("", "")));
                double preEp = NumberUtils.parseDouble(posItem.getString(PairDecoder.decodePair("", "")));

                altA += preEp;

                if (posItem.getInt(PairDecoder.decodePair("", "")) == 1) {
                    positiveLoad += preVol;
                    buyValuationTotal += preEp;
                } else {
                    negativeLoad += preVol;
                    sellValuationTotal += preEp;
                }


                if (i == 0) {
                    resultItems.header.putString(PairDecoder.decodePair("", ""), posItem.getString(PairDecoder.decodePair("", "")));
                }
            }

            resultItems.header.putString(PairDecoder.decodePair("", ""), NumberUtils.toStringValue(altA));
            resultItems.header.putString(PairDecoder.decodePair("", ""), NumberUtils.toStringValue(positiveLoad));

            resultItems.header.putString(PairDecoder.decodePair("", ""), NumberUtils.toStringValue(buyValuationTotal));

            resultItems.header.putString(PairDecoder.decodePair("", ""), NumberUtils.toStringValue(negativeLoad));
            resultItems.header.putString(PairDecoder.decodePair("", ""), NumberUtils.toStringValue(sellValuationTotal));
        } catch (Exception e) {

        }

        return  resultItems;
    }


    /**
     * Writes i into one int field of the catalogue record with that id; an unknown id is ignored.
     */
    public final void setItemFlag(int i, int id) {    ParamMap item;
        if (itemsById.containsKey("" + id)) {

            item = itemsById.get("" + id);
            item.putInt(PairDecoder.decodePair("", ""), i);

    
        }
    }

    /**
     * -1 means the id was not in the last rebuildIndex queue. LongSparseArray is not thread-safe,
     * which is why this and rebuildIndex are both synchronized.
     */
    public synchronized int getIndex(int pId) {
        Integer cached = indexMap.get(pId);

        if (cached != null) {
            return cached;
        }

        return -1;
    }


    /**
     * A known id is updated in place by fillFullFromJson, which keeps fields it does not write; an
     * unknown id gets a new record holding every key of the JSON. The map key comes from the id
     * argument, not from a field in the JSON, and a null JSON gives null.
     */
    public ParamMap upsertItem(int id, JSONObject item) {
        if (item == null) return null;

        ParamMap product;
        if (itemsById.containsKey("" + id)) {
            product = itemsById.get("" + id);

            fillFullFromJson(product, item);
        } else {
            product = new ParamMap();
            JsonUtils.fillFromObject(product, item);
            itemsById.put("" + id, product);
        }

        return product;
    }

    public ParamMap findMainById(int ticketId) {

        for (int i = 0; i < mainList.size(); i++) {
            if (ticketId == mainList.getItem(i).getInt(PairDecoder.decodePair("", ""))) {
                return mainList.getItem(i);
            }
        }

        return null;
    }

    /**
     * Unlike fillFromJson, several int fields are written only when the update carries a nonzero
     * value, so a zero or missing value keeps the old one. The other writes are unconditional and
     * overwrite with 0 or "" when a key is missing, and the final check writes 0 to a field when a
     * value is zero or missing.
     */
    public void fillFullFromJson(ParamMap item, JSONObject update) {

          if (update.optInt(PairDecoder.decodePair("", "")) != 0) {
            item.putInt(PairDecoder.decodePair("", ""), update.optInt(PairDecoder.decodePair("", "")));
            item.putInt(PairDecoder.decodePair("", ""), 0);
        } else {
            item.putInt(PairDecoder.decodePair("", ""), 1);
        }
          item.putInt(PairDecoder.decodePair("", ""), update.optInt(PairDecoder.decodePair("", "")));

          if (update.optInt(PairDecoder.decodePair("", "")) != 0) {
             item.putInt(PairDecoder.decodePair("", ""), update.optInt(PairDecoder.decodePair("", "")));
         }
          if (update.optInt(PairDecoder.decodePair("", "")) != 0) {
             item.putInt(PairDecoder.decodePair("", ""), update.optInt(PairDecoder.decodePair("", "")));
         }
          if (update.optInt(PairDecoder.decodePair("", "")) != 0) {
             item.putInt(PairDecoder.decodePair("", ""), update.optInt(PairDecoder.decodePair("", "")));
         }
          if (update.optInt(PairDecoder.decodePair("", "")) != 0) {
             item.putInt(PairDecoder.decodePair("", ""), update.optInt(PairDecoder.decodePair("", "")));
         }
          if (update.optInt(PairDecoder.decodePair("", "")) != 0) {
            item.putInt(PairDecoder.decodePair("", ""), update.optInt(PairDecoder.decodePair("", "")));
            item.putInt(PairDecoder.decodePair("", ""), 0);
        } else {
            item.putInt(PairDecoder.decodePair("", ""), 1);
        }

        if (update.optInt(PairDecoder.decodePair("", "")) != 0) {
            item.putInt(PairDecoder.decodePair("", ""), update.optInt(PairDecoder.decodePair("", "")));
            item.putInt(PairDecoder.decodePair("", ""), 0);
        } else {
            item.putInt(PairDecoder.decodePair("", ""), 1);
        }


          item.putString(PairDecoder.decodePair("", ""), update.optString(PairDecoder.decodePair("", "")));
          item.putString(PairDecoder.decodePair("", ""), update.optString(PairDecoder.decodePair("", "")));
          item.putString(PairDecoder.decodePair("", ""), update.optString(PairDecoder.decodePair("", "")));
          item.putString(PairDecoder.decodePair("", ""), update.optString(PairDecoder.decodePair("", "")));
          item.putString(PairDecoder.decodePair("", ""), update.optString(PairDecoder.decodePair("", "")));
          item.putString(PairDecoder.decodePair("", ""), update.optString(PairDecoder.decodePair("", "")));
          item.putString(PairDecoder.decodePair("", ""), update.optString(PairDecoder.decodePair("", "")));
          item.putString(PairDecoder.decodePair("", ""), update.optString(PairDecoder.decodePair("", "")));
          item.putString(PairDecoder.decodePair("", ""), update.optString(PairDecoder.decodePair("", "")));

          item.putString(PairDecoder.decodePair("", ""), update.optString(PairDecoder.decodePair("", "")));
          item.putString(PairDecoder.decodePair("", ""), update.optString(PairDecoder.decodePair("", "")));

          item.putString(PairDecoder.decodePair("", ""), update.optString(PairDecoder.decodePair("", "")));

          item.putInt(PairDecoder.decodePair("", ""), update.optInt(PairDecoder.decodePair("", "")));
          item.putInt(PairDecoder.decodePair("", ""), update.optInt(PairDecoder.decodePair("", "")));

          item.putInt(PairDecoder.decodePair("", ""), update.optInt(PairDecoder.decodePair("", "")));
          item.putInt(PairDecoder.decodePair("", ""), update.optInt(PairDecoder.decodePair("", "")));

          item.putInt(PairDecoder.decodePair("", ""), update.optInt(PairDecoder.decodePair("", "")));
          item.putInt(PairDecoder.decodePair("", ""), update.optInt(PairDecoder.decodePair("", "")));

        if (update.optInt(PairDecoder.decodePair("","")) == 0) {
            item.putInt(PairDecoder.decodePair("", ""), 0);
        }
    }

    /**
     * For each distinct id in mainList, reads a JSON record from SdkBridge, takes a timestamp in
     * seconds and, when DateUtils.daysBetween for now and that time is 0 to 6 and the record has a
     * name, adds a title with the date. Tips are joined by five spaces. If anything outside the
     * inner try throws, the result is "".
     */
    public String buildProductTips() {
        try {
            HashSet<Integer> idSet = new HashSet<>();

            String tips = "";

            for (ParamMap item : mainList.getItems()) {
                if (item != null) {
                    int positionId = item.getInt(PairDecoder.decodePair("", ""));
                    if (!idSet.contains(positionId)) {
                        String dataJson = SdkBridge.getInstance().getRecordText(positionId);

                        try {
                            if (JsonUtils.isValidJson(dataJson)) {
                                JSONObject jsonObject = new JSONObject(dataJson);

                                int openTs = jsonObject.optInt(PairDecoder.decodePair("", ""));
                                String currencyName = item.getString(PairDecoder.decodePair("", ""));
                                if (openTs > 0 && currencyName.length() > 0) {
                                    Calendar now = Calendar.getInstance();
                                    Calendar transactionTime = Calendar.getInstance();
                                    // 1000L makes the multiplication long: any int above 2,147,483
                                    // seconds times an int 1000 would pass Integer.MAX_VALUE.
                                    transactionTime.setTimeInMillis(openTs * 1000L);

                                    int byYear = DateUtils.daysBetween(now, transactionTime);

                                    if (byYear >= 0 && byYear < 7) {
                                        // Calendar.MONTH starts at 0, hence the + 1; a date in
                                        // another year uses the longer format that also shows the
                                        // year.
                                        String dateStr = MainApplication.getAppString(R.string.user_info_product_tips_date, transactionTime.get(Calendar.MONTH) + 1, transactionTime.get(Calendar.DAY_OF_MONTH));

                                        int yearA = now.get(Calendar.YEAR);
                                        int yearB = transactionTime.get(Calendar.YEAR);
                                        if (yearA != yearB) {
                                            dateStr = MainApplication.getAppString(R.string.user_info_product_tips_date2, yearB, transactionTime.get(Calendar.MONTH) + 1, transactionTime.get(Calendar.DAY_OF_MONTH));
                                        }

                                        if (tips.length() > 0) {
                                            String msg = MainApplication.getAppString(R.string.user_info_product_tips_title, currencyName, dateStr);

                                            tips = tips + "     " + msg;
                                        } else {
                                            tips = MainApplication.getAppString(R.string.user_info_product_tips_title, item.getString(PairDecoder.decodePair("", "")), dateStr);
                                        }
                                    }
                                }
                            }

                            // The id is marked as done only after its record was handled without a
                            // JSONException, so a failing id is tried again for its next record.
                            idSet.add(positionId);
                        } catch (JSONException e) {

                        }
                    }
                }
            }

            return tips;
        } catch (Exception e) {

        }

        return "";
    }

    /**
     * True when currentItem's size is greater than 1.
     */
    public boolean hasMultipleItems() {

        return currentItem.size() > 1;
    }

    /**
     * Like upsertItem but never inserts: an unknown id or a null JSON gives null.
     */
    public ParamMap updateExisting(int id, JSONObject item) {
        if (item == null) return null;

        ParamMap product;
        if (itemsById.containsKey("" + id)) {
            product = itemsById.get("" + id);

            fillFullFromJson(product, item);

            return product;
        }

        return null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Ids with no entry give 0, the same as ids whose count has been taken down to 0.
     */
    public int getCount(int pId) {
        int count = 0;
        if (countMap.containsKey("" + pId)) {
            count = countMap.get("" + pId);
        }

        return count;
    }

    /**
     * Returns the live list, not a copy; after setOrderedIds or loadOrderedIds it is no longer the
     * list in use.
     */
    public List<Integer> getOrderedIds() {
        return orderedIds;
    }

    /**
     * Each of these accessors reads one text field of the record and gives "" for a null record.
     */
    public String getProductTitle(ParamMap tkt) {
        if (tkt == null) return "";

        return tkt.getString(PairDecoder.decodePair("", ""));
    }

    public String getProductName(ParamMap tkt) {
        if (tkt == null) return "";

        return tkt.getString(PairDecoder.decodePair("", ""));
    }

    public String getSubTypeName(ParamMap tkt) {
        if (tkt == null) return "";

        return tkt.getString(PairDecoder.decodePair("", ""));
    }

    public String getSubtitle(ParamMap tkt) {
        if (tkt == null) return "";

        return tkt.getString(PairDecoder.decodePair("", ""));
    }

    public String getCode(ParamMap tkt) {
        if (tkt == null) return "";

        return tkt.getString(PairDecoder.decodePair("", ""));
    }

    public String getTradeUnit(ParamMap tkt) {
        if (tkt == null) return "";

        return tkt.getString(PairDecoder.decodePair("", ""));
    }

    public String resolveKey(ParamMap tkt) {
        if (tkt == null) return "";

        return tkt.getString(PairDecoder.decodePair("", ""));
    }

    public String getExpireTime(ParamMap tkt) {
        if (tkt == null) return "";

        return tkt.getString(PairDecoder.decodePair("", ""));
    }

    /**
     * Returns the live record that setCurrentItem clears and refills, not a copy.
     */
    public ParamMap getSelectedItem() {
        return currentItem;
    }

    public ParamMap getPositionItem(int ticketId) {
        return findMainById(ticketId);
    }

    public ParamMap getRecentItem(int ticketId) {
        return findRecentById(ticketId);
    }

    /**
     * Linear search over pendingList for the first record whose int field equals the id.
     */
    public ParamMap getPendingItem(int ticketId) {
        for (int i = 0; i < pendingList.size(); i++) {
            if (ticketId == pendingList.getItem(i).getInt(PairDecoder.decodePair("", ""))) {
                return pendingList.getItem(i);
            }
        }
        return null;
    }

    /**
     * As updateMainAndCollect, for recentList: updates the first matching recent record per object
     * and returns the distinct matched ids.
     */
    public ArrayList<Integer> collectRecentIds(int tag, String record) {
        HashSet<Integer> dataSet = new HashSet<>();
        try {
            JSONArray update = new JSONArray(record);
            for (int j = 0; j < update.length(); j += 1) {
                JSONObject currencyItem = update.getJSONObject(j);
                for (int i = 0; i < recentList.size(); i += 1) {
                    if (currencyItem.getInt(PairDecoder.decodePair("", "")) == recentList.getItem(i).getInt(PairDecoder.decodePair("", ""))) {
                        dataSet.add(currencyItem.getInt(PairDecoder.decodePair("", "")));
                        fillFromJson(recentList.getItem(i), currencyItem);
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return new ArrayList<>(dataSet);
    }

    /**
     * final, so the list object is never replaced; loadPendingHistory clears and refills it, and
     * release leaves it as it is.
     */
    public final List<ParamMap> pendingHistoryList = new ArrayList<>();

    /**
     * Cleared before parsing, so invalid JSON leaves the list empty.
     */
    public synchronized void loadPendingHistory(String data) {
        try {
            pendingHistoryList.clear();
            JsonUtils.fillList(pendingHistoryList, new JSONArray(data));
        } catch (Exception e) {
        }
    }

    /**
     * Updates the first pending record with the same id through fillFromJson and returns it; no
     * match or invalid JSON gives null.
     */
    public ParamMap updatePendingFromJson(String tkt) {
        try {
            JSONObject update = new JSONObject(tkt);
            int id = update.optInt(PairDecoder.decodePair("", ""));
            for (int i = 0; i < pendingList.size(); i += 1) {
                if (id == pendingList.getItem(i).getInt(PairDecoder.decodePair("", ""))) {
                    fillFromJson(pendingList.getItem(i), update);
                    return pendingList.getItem(i);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Compares the current record's title field with a string resource; the merge methods add
     * their fixed id when this holds.
     */
    public boolean isTitleMatchingApp() {
        return currentItem.getString(PairDecoder.decodePair("", "")).equals(MainApplication.getAppString(R.string.app_tmp_title5));
    }

    /**
     * ConcurrentHashMap refuses null keys and values, so a null key throws here.
     */
    public void putFlag(String key, boolean value) {
        flagMap.put(key, value);
    }

    /**
     * Queues the work on the thread pool and returns at once. The pass sets each catalogue
     * record's flag field to 1 when its id is in orderedIds and to 0 otherwise; the cost is
     * products times order length.
     */
    public void syncFlags() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                
                // Copying fixes the set of keys for the pass, but the records are shared, so the
                // flag writes land on the live catalogue records.
                HashMap<String, ParamMap> productsCopy = new HashMap<>(itemsById);

                for (String key : productsCopy.keySet()) {

                    ParamMap product = productsCopy.get(key);
                    if (product == null) continue;
                    // orderedIds is copied again for every product, so a change to the order list
                    // during the pass can give different products different views of it.
                    List<Integer> orderedIdsCopy = new ArrayList<>(orderedIds);

                    boolean inOrder = false;
                    for (int k = 0; k < orderedIdsCopy.size(); k++) {
                        // The Integer from the copy is unboxed, so this compares numbers, not
                        // references.
                        if (product.getInt(PairDecoder.decodePair("", "")) == orderedIdsCopy.get(k)) {
                            // 如果在orderdIds表中，则标记
                            inOrder = true;
                            break;
                        }
                    }

                    if (inOrder) {

                        product.putInt(PairDecoder.decodePair("", ""), 1);

                    } else {

                        product.putInt(PairDecoder.decodePair("", ""), 0);

                    }
                }
            }
        });
    }
}
