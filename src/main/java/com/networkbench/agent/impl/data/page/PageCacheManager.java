/*
 * Groups page-load samples under a string key in a static concurrent map. Once every sample in a
 * group is old enough, the group is merged into one synthetic page-load record of type 3. addPage
 * fills the map, and harvestExpiredPages drains the expired groups. Each merged record uses the
 * earliest sample's page info and a fresh root trace unit, and records counted as slow are
 * dropped. Merging copies the child units of each sample's trace under the new root, then relinks
 * the call-type-1 units by time containment. getCurrentPageName reads the same map, keyed by the
 * current page's UUID.
 */
package com.networkbench.agent.impl.data.page;

import androidx.annotation.VisibleForTesting;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.data.type.PageTrace;
import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSUnit;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.logging.AgentLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class PageCacheManager {

    private static final String LOG_TAG = PairDecoder.decodePair("", "");
    private static final String pageMetricName = PairDecoder.decodePair("", "");

    /**
     * A group counts as expired only when every sample started at least this many milliseconds
     * ago, e.g. at least 8 seconds for 8000.
     */
    public static int maxAgeMillis = 8000;
    /**
     * Each per-key set is a CopyOnWriteArraySet, so iterating it while addPage inserts does not
     * throw.
     */
    private static Map<String, Set<PageLoadData>> pagesByKey = new ConcurrentHashMap<String, Set<PageLoadData>>();

    @VisibleForTesting
    public static void clearAll() {
        pagesByKey.clear();
    }

    public static String getCurrentPageName() {
        try {
            AgentConfig2.LOG.debug(PairDecoder.decodePair("", "") + pagesByKey.size());
            // The lookup uses the UUID of PageLoadData.currentPage, so a name is found only if
            // pages were stored under that UUID; any failure falls through to the empty-string
            // result.
            if (PageLoadData.currentPage != null && pagesByKey.size() > 0) {
                AgentConfig2.LOG.debug(PairDecoder.decodePair("", ""));
                Set<PageLoadData> loadDataList = pagesByKey.get(PageLoadData.currentPage.getUuid());
                if (loadDataList != null && loadDataList.size() > 0) {
                    AgentConfig2.LOG.debug(PairDecoder.decodePair("", ""));
                    PageLoadData pageLoadData = findEarliest(loadDataList);
                    if (pageLoadData != null) {
                        AgentConfig2.LOG.debug(PairDecoder.decodePair("", ""));
                        String key = getPageKey(pageLoadData);
                        AgentConfig2.LOG.debug(PairDecoder.decodePair("", "") + key);
                        return key;
                    }
                }

            }
        } catch (Throwable t) {
            AgentConfig2.LOG.error(PairDecoder.decodePair("", ""), t);
        }
        return "";
    }

    public static List<HarvestableArray> harvestExpiredPages() {
        List<HarvestableArray> pageLoadDataList = new ArrayList<HarvestableArray>();
        List<String> keys = new ArrayList<String>();
        // Expired keys are collected during the scan and removed afterwards; a group is removed
        // even when its merged record is null or slow.
        for (Map.Entry<String, Set<PageLoadData>> entry : pagesByKey.entrySet()) {
            Set<PageLoadData> list = entry.getValue();
            if (allExpired(list)) {
                keys.add(entry.getKey().toString());
                PageLoadData pageLoadData = buildMergedPage(list);
                AgentLog.debug(LOG_TAG, PairDecoder.decodePair("", ""));
                if (pageLoadData != null) {
                    // Slow merged pages (load time above the threshold) are discarded instead of
                    // harvested.
                    if (!pageLoadData.isSlow()) {
                        pageLoadDataList.add(pageLoadData);
                    }
                }
            }
        }
        for (String key : keys) {
            pagesByKey.remove(key);
        }

        return pageLoadDataList;
    }

    private static List<PageTrace> collectPageData(Set<PageLoadData> loadDataList) {
        List<PageTrace> pageDataList = new ArrayList<PageTrace>();
        if (loadDataList.size() > 0) {
            for (PageLoadData pageLoadData : loadDataList) {
                pageDataList.add(pageLoadData.getPageData());
            }
        }
        return pageDataList;
    }

    /**
     * Returns 0 for an empty set; buildMergedPage relies on this zero only for the exit time.
     */
    private static long maxEntryTime(Set<PageLoadData> loadDataList) {
        long max = 0;
        if (loadDataList.size() > 0) {
            for (PageLoadData pageLoadData : loadDataList) {
                if (max < pageLoadData.getStartTime()) {
                    max = pageLoadData.getStartTime();
                }
            }
        }

        return max;
    }

    private static long maxExitTime(Set<PageLoadData> loadDataList) {
        long max = 0;
        if (loadDataList.size() > 0) {
            for (PageLoadData pageLoadData : loadDataList) {
                if (max < pageLoadData.getEndTime()) {
                    max = pageLoadData.getEndTime();
                }
            }
        }

        return max;
    }

    /**
     * A null page or key is ignored. An existing key appends to its set, and a new key gets a
     * fresh one-element set; samples that are equal collapse because storage is a set.
     */
    public static void addPage(PageLoadData pageLoadData, String key) {
        if ((pageLoadData == null) || (key == null)) {
            return;
        }
        if (hasKey(key)) {
            pagesByKey.get(key).add(pageLoadData);
        } else {
            pagesByKey.put(key, newPageSet(pageLoadData));
        }

    }

    public static boolean hasKey(String key) {
        if (pagesByKey.containsKey(key)) {
            return true;
        }
        return false;
    }

    private static Set<PageLoadData> newPageSet(PageLoadData pageLoadData) {
        Set<PageLoadData> loadDataSet = new CopyOnWriteArraySet<PageLoadData>();
        loadDataSet.add(pageLoadData);
        return loadDataSet;
    }

    /**
     * The sample with the smallest entry time anchors the merge. Its entry time becomes the base,
     * and its page info becomes the merged page info after refreshPage rewrites that page info's
     * referrer.
     */
    public static PageLoadData buildMergedPage(Set<PageLoadData> loadDataList) {
        PageLoadData earliest = findEarliest(loadDataList);
        if (earliest == null) {
            return null;
        }
        refreshPage(earliest);
        long pageActivityEntryTime = earliest.getElapsed();
        long maxEntryTime = maxEntryTime(loadDataList);
        long maxExitTime = maxExitTime(loadDataList);
        // No exit time recorded: fall back to the latest entry time
        if (maxExitTime == 0) {
            maxExitTime = maxEntryTime;
        }
        PageTrace rootData = mergePageData(collectPageData(loadDataList), pageActivityEntryTime, maxEntryTime, maxExitTime);
        // Both offsets are measured from the earliest entry time: an entry of 100, a latest start
        // of 400 and a latest end of 900 give 300 and 800.
        return new PageLoadData(3, maxEntryTime - pageActivityEntryTime, maxExitTime - pageActivityEntryTime, earliest.getPageInfo(), rootData);
    }

    /**
     * A group stays alive while any sample started within the last maxAgeMillis, e.g. now 10000
     * and start 3000 give 7000 < 8000. A start time in the future (negative difference) does not
     * keep it alive, and an empty set counts as expired.
     */
    private static boolean allExpired(Set<PageLoadData> loadDataList) {
        for (PageLoadData pageLoadData : loadDataList) {
            if (System.currentTimeMillis() - pageLoadData.getStartTime() >= 0
                    && System.currentTimeMillis() - pageLoadData.getStartTime() < maxAgeMillis) {
                return false;
            }
        }

        return true;
    }

    private static String getPageKey(PageLoadData pageLoadData) {
        return pageLoadData.resolveName();
    }

    /**
     * The smallest getElapsed value wins, and a tie keeps the first sample in iteration order; an
     * empty set yields null.
     */
    private static PageLoadData findEarliest(Set<PageLoadData> loadDataList) {
        PageLoadData earliest = null;
        if (loadDataList.size() > 0) {
            for (PageLoadData pageLoadData : loadDataList) {
                if (earliest == null) {
                    earliest = pageLoadData;
                }
                if (earliest.getElapsed() > pageLoadData.getElapsed()) {
                    earliest = pageLoadData;
                }
            }
        }
        return earliest;
    }

    private static void refreshPage(PageLoadData pageLoadData) {
        pageLoadData.applyPageName();
    }

    /**
     * The root unit is created at activityStartTime, while the trace's entry and exit timestamps
     * are the latest entry and exit across the group.
     */
    private static PageTrace mergePageData(List<PageTrace> pageDataList, long activityStartTime, long maxEntryTime, long maxExitTime) {
        PageTrace pageDataRoot = createPageData(activityStartTime, maxEntryTime, maxExitTime);
        for (PageTrace pageData : pageDataList) {
            mergeInto(pageData, pageDataRoot);
        }
        linkParents(pageDataRoot.getUnits(), pageDataRoot.getRootUnit());
        return pageDataRoot;
    }

    private static NBSTraceUnit createTraceUnit(long entryTime) {
        NBSTraceUnit myUnit = new NBSTraceUnit(entryTime);
        myUnit.metricName =pageMetricName;
        myUnit.setUnitThreadWithUIThread();
        // callType 1 marks this root as a candidate in linkParents, so it can also enclose other
        // units by time.
        myUnit.segmentType = 0;
        myUnit.callType = 1;
        myUnit.nodeType=2;
        return myUnit;
    }

    private static PageTrace createPageData(long startTime, long maxEntryTime, long maxExitTime) {
        NBSTraceUnit myUnit = createTraceUnit(startTime);
        PageTrace pageData = new PageTrace(myUnit);
        pageData.setEntryTimestamp(maxEntryTime);
        pageData.setExitTimestamp(maxExitTime);
        return pageData;
    }

    private static void mergeInto(PageTrace srcData, PageTrace destData) {
        if (srcData.getUnits() == null) {
            return;
        }
        for (Map.Entry<UUID, NBSUnit> kvPair : srcData.getUnits().entrySet()) {
            // Units carrying the page metric name (earlier synthetic roots) and units with a null
            // metric name are skipped. Direct children of the source root are reparented to the
            // destination root. When two units share a UUID, the first one kept wins.
            if (kvPair.getValue().metricName != null && !kvPair.getValue().metricName.equals(pageMetricName)) {
                if (kvPair.getValue().parentUUID == srcData.getRootUnit().myUUID) {
                    kvPair.getValue().parentUUID = destData.getRootUnit().myUUID;
                }
                if (!destData.getUnits().containsKey(kvPair.getKey())) {
                    destData.getUnits().put(kvPair.getKey(), kvPair.getValue());
                }
            }
        }
        // This overwrites the source root's UUID with the destination's, which mutates the source
        // trace itself.
        srcData.getRootUnit().myUUID = destData.getRootUnit().myUUID;
        destData.getUnitIndex().putAll(srcData.getUnitIndex());
    }

    /**
     * Each call-type-1 unit gets as parent the unit whose time window strictly contains its entry
     * time and that starts latest, i.e. the innermost enclosing unit. For example, with A over
     * [0,100], B over [10,50] and C entering at 20, C gets parent B.
     */
    public static void linkParents(Map<UUID, NBSUnit> units, NBSUnit myUnit) {
        // Every value must be an NBSTraceUnit, otherwise the cast below throws ClassCastException.
        Object[] unitArray = units.values().toArray();
        List<NBSUnit> unionDatas = new ArrayList<NBSUnit>();
        for (int i = 0; i < unitArray.length; i++) {
            if (((NBSTraceUnit)unitArray[i]).callType == 1) {
                unionDatas.add(((NBSUnit) unitArray[i]));
            }
        }
        for (int i = 0; i < unionDatas.size(); i++) {
            NBSUnit newParent = null;
            for (int j = 0; j < unionDatas.size(); j++) {
                if (unionDatas.get(i).entryTimestamp > unionDatas.get(j).entryTimestamp &&
                        unionDatas.get(i).entryTimestamp < unionDatas.get(j).exitTimestamp) {
                    if (newParent == null || newParent.entryTimestamp < unionDatas.get(j).entryTimestamp) {
                        newParent = unionDatas.get(j);
                    }
                }
            }
            if (newParent != null) {
                unionDatas.get(i).parentUUID = newParent.myUUID;
            }
            // A unit with no enclosing unit falls back to the root, and the root itself is never
            // made its own parent.
            if ((unionDatas.get(i).parentUUID == null || newParent == null) && !unionDatas.get(i).equals(myUnit)) {
                unionDatas.get(i).parentUUID = myUnit.myUUID;
            }
        }
    }
}
