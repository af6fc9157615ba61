/*
 * Keeps an ordered list of record ids and an integer set of the same ids in memory, mirrors
 * changes into PreferenceStore, and sets a flag field on the matching products in
 * ProductManager.itemsById. getInstance creates the singleton with init(), then calls load() on
 * every access. load only rebuilds from preferences while needsReload is true and ProductManager
 * reports its flag, falling back to VerifyHelper.selectedIds when nothing is stored. addRecord and
 * removeRecord keep the list, the set, preferences and the product flag in step. getRecords
 * resolves ids to products and prunes ids that have no valid product, and release drops the
 * singleton so the next getInstance starts over.
 */
package app.history2;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import storage.PreferenceStore;
import verify.VerifyHelper;

/**
 * Cached list of record ids, persisted in preferences
 */
public class HistoryCache {

    public static volatile HistoryCache instance = null;
    /**
     * Ids as strings, newest first after addRecord; iteration in getRecords works on a
     * copy-on-write snapshot, so its later removals do not disturb a running loop.
     */
    public CopyOnWriteArrayList<String> ids;
    public boolean needsReload;//Whether the ids must be read again
    /**
     * Kept in step with ids; null until init() and again after release().
     */
    public HashSet<Integer> idSet;//ID set

    public HistoryCache() {
        needsReload = true;
    }

    /**
     * Get public variable, use double-check singleton method to lazy load
     *
     * @return Singleton instance
     */
    public static HistoryCache getInstance() {
        if (instance == null) {
            synchronized (HistoryCache.class) {
                if (instance == null) {
                    // init() must run before load(), because load clears and fills the collections
                    // that init creates.
                    instance = new HistoryCache();
                    instance.init();
                }
            }
        }
        // load() is called on every access but does work only while needsReload is true.
        instance.load();
        return instance;
    }

    /**
     * Reorganize queue and save to cache
     */
    public void saveQueue(MediaQueue queue) {
        // Replaces the list with the queue's ids in queue order and stores them as one string
        // joined by a decoded separator, e.g. ids 5 and 9 become "5", separator, "9"; idSet is not
        // updated here.
        ids = new CopyOnWriteArrayList<>();
        String tmpIdStr = "";
        for (int i = 0; i < queue.size(); i++) {
            ids.add(queue.getItem(i).getInt(PairDecoder.decodePair("", "")) + "");
            String id = ids.get(i);
            if ("".equals(tmpIdStr)) {
                tmpIdStr = id;
            } else {
                tmpIdStr += PairDecoder.decodePair("", "") + id;
            }
        }
        PreferenceStore.getInstance().putIdList(tmpIdStr);
    }

    /**
     * Add record
     */
    public void addRecord(ParamMap item) {
        // The product flag is set to 1 even when the id is already cached; the list, preferences
        // and idSet change only for a new id, which is inserted at the front.
        updateStatus(1, item.getInt(PairDecoder.decodePair("", "")));
        if (!ids.contains(item.getInt(PairDecoder.decodePair("", "")) + "")) {
            ids.add(0, item.getInt(PairDecoder.decodePair("", "")) + "");
            PreferenceStore.getInstance().appendId(item.getInt(PairDecoder.decodePair("", "")));
            idSet.add(item.getInt(PairDecoder.decodePair("", "")));
        }
    }

    /**
     * Get records
     */
    public MediaQueue getRecords() {
        ConcurrentHashMap<String, ParamMap> itemsById = ProductManager.getInstance().itemsById;
        MediaQueue queue = new MediaQueue();
        ArrayList<String> dropList = new ArrayList<>();//ID list to be deleted
        try {
            for (int i = 0; i < ids.size(); i++) {
                String id = ids.get(i);
                ParamMap item = itemsById.get(id);
                // Ids whose product is missing from itemsById, or whose product has the checked
                // field at 0, are collected here and removed after the loop; the removal is in
                // memory only, so preferences keep them.
                if (item != null && item.getInt(PairDecoder.decodePair("", "")) != 0) {
                    queue.add(item);
                } else {
                    dropList.add(id);
                }
            }
        } catch (Exception e) {

        }

        if (dropList.size() > 0) {//Drop ids that have no valid item
            for (int i = 0; i < dropList.size(); i++) {
                String id = dropList.get(i);
                ids.remove(id);
            }
        }
        return queue;
    }

    /**
     * Pagination query
     *
     * @param firstPage Paging parameter (page number)
     */
    public MediaQueue getPage(int firstPage, boolean all) {
        // Page size is stored as a string in preferences and parsed here; e.g. size 10 and
        // firstPage 2 give start 10 and end 20, or end 11 when all is false, and end is then
        // clamped to the record count, so a page past the end yields an empty queue.
        int size = Integer.valueOf(PreferenceStore.getInstance().getString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "")));//Single page items
        int start = (firstPage - 1) * size;
        int end = start + size;
        MediaQueue records = getRecords();
        // A firstPage below 1 would make start negative, so start is pinned to the first record.
        if (start < 0) start = 0;
        if (!all) {
            end = start + 1;
        }
        if (end > records.size()) end = records.size();

        MediaQueue recordKlines = new MediaQueue();
        for (int i = start; i < end; i++) {
            recordKlines.add(records.getItem(i));
        }
        return recordKlines;
    }

    /**
     * Query total items
     */
    public int size() {
        if (ids != null) {
            return ids.size();
        } else {
            return 0;
        }
    }

    public final void init() {
        ids = new CopyOnWriteArrayList<>();
        idSet = new HashSet<>();
    }

    /**
     * Read cache
     */
    public final void load() {
        // needsReload stays true until ProductManager reports the flag, so each later getInstance
        // retries the load.
        if (needsReload) {
            ProductManager dataInstance = ProductManager.getInstance();
            if (dataInstance.isFlagged(PairDecoder.decodePair("", ""))) {
                ids.clear();
                idSet.clear();

                //Read from cache
                ArrayList<String> rawIdList = PreferenceStore.getInstance().getIdList();
                ids.addAll(rawIdList);
                if (ids.size() > 0) {//Copy the stored ids into idSet
                    for (int i = 0; i < ids.size(); i++) {
                        // Every stored id must parse as an integer to be added to idSet.
                        int id = Integer.valueOf(ids.get(i));
                        idSet.add(id);
                    }
                } else {
                    // Defaults are used only when preferences held no ids.
                    loadDefaults();
                }

                // Called for its side effect of dropping ids that no longer resolve to a valid
                // product; the returned queue is discarded.
                getRecords();
                needsReload = false;
            }
        }
    }

    /**
     * Load default collection records
     */
    public void loadDefaults() {
        // Fills only an empty list, copying VerifyHelper.selectedIds into ids and idSet and
        // persisting them in the same joined format as saveQueue.
        if (ids.size() < 1) {
            List<Integer> rawProductList = new ArrayList<>(VerifyHelper.selectedIds);
            int length = rawProductList.size();
            if (length > 0) {
                //ids default
                String tmpIdStr = "";
                for (int i = 0; i < length; i++) {
                    String id = rawProductList.get(i).toString();
                    ids.add(id);
                    int iid = Integer.valueOf(id);
                    idSet.add(iid);

                    if ("".equals(tmpIdStr)) {
                        tmpIdStr = id;
                    } else {
                        tmpIdStr += PairDecoder.decodePair("", "") + id;
                    }
                }

                PreferenceStore.getInstance().putIdList(tmpIdStr);
            }
        }
    }

    /**
     * Remove a record from collection
     */
    public void removeRecord(ParamMap product) {
        // Clears the product flag and the set entry first, then removes only the first matching
        // string from ids and from preferences.
        updateStatus(0, product.getInt(PairDecoder.decodePair("", "")));
        idSet.remove(product.getInt(PairDecoder.decodePair("", "")));
        for (int i = 0; i < ids.size(); i++) {
            String str = ids.get(i);
            if (str.equals(product.getInt(PairDecoder.decodePair("", "")) + "")) {
                ids.remove(i);
                PreferenceStore.getInstance().removeId(product.getInt(PairDecoder.decodePair("", "")));
                break;
            }
        }
    }

    public void release() {
        if (instance != null) {
            // Clearing the static reference makes the next getInstance build and load a fresh
            // instance; this object's collections become null, so it must not be used afterwards.
            instance = null;
        }
        if (ids != null) {
            ids.clear();
            ids = null;
        }
        if (idSet != null) {
            idSet.clear();
            idSet = null;
        }
        needsReload = true;
    }

    /**
     * Marks every product by whether its id is in the cached ids
     */
    public void refreshStates() {
        // With no cached ids nothing is changed, so flags set earlier stay as they are.
        if (ids != null && ids.size() >= 1) {
            boolean isFavo = false;
            ConcurrentHashMap<String, ParamMap> itemsById = ProductManager.getInstance().itemsById;
            Set<String> idStrs = ((AbstractMap<String, ParamMap>) itemsById).keySet();
            for (String str : idStrs) {
                ParamMap item = itemsById.get(str);
                if (item == null) continue;
                isFavo = false;
                // Linear search for each product, so the cost grows with the number of products
                // times the number of cached ids.
                for (int i = 0; i < ids.size(); i++) {
                    if (ids.get(i).equals(item.getInt(PairDecoder.decodePair("", "")) + "")) {
                        isFavo = true;
                        break;
                    }
                }
                if (isFavo) {
                    item.putInt(PairDecoder.decodePair("", ""), 1);
                } else {
                    item.putInt(PairDecoder.decodePair("", ""), 0);
                }
            }
        }
    }

    public final void updateStatus(int state, int pid) {
        ConcurrentHashMap<String, ParamMap> itemsById = ProductManager.getInstance().itemsById;
        // Unknown product ids are ignored, so an id can be cached for a product that is not in
        // itemsById yet.
        if (itemsById == null) return;
        if (!itemsById.containsKey(pid + "")) return;
        ParamMap product = itemsById.get(pid + "");
        product.putInt(PairDecoder.decodePair("", ""), state);
    }

}
