/*
 * Bounded harvest queue of page rows. Its capacity is read from the harvest configuration's
 * ui-pages setting, and adding past that capacity drops the oldest rows first.
 */
package com.networkbench.agent.impl.data.page;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.data.b.HarvestArrayData;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.agent.impl.logging.LogUtil;

import java.util.List;

public class PageDataQueue extends HarvestArrayData {
    public PageDataQueue() {
        super();
        this.arrayName = PairDecoder.decodePair("", "");
        this.header = PairDecoder.decodePair("", "");
    }

    /**
     * Add list of data to queue, evicting the oldest entries when it would overflow.
     */
    public void addAll(List<HarvestableArray> dataList) {
        int size = dataList.size();
        // When a batch would overflow, rows go in one by one so each add can evict the head. For
        // example, with max 5, 4 held and 3 incoming, the queue ends with 5 and the two oldest
        // rows are gone.
        if (isFull(size)) {
            for (HarvestableArray data : dataList) {
                addArray(data);
            }
        } else {
            arrays.addAll(dataList);
        }
    }

    @Override
    public void addArray(HarvestableArray data) {
        try {
            if (isFull(1)) {
                // Only one entry is removed per add, so a queue already above a lowered maximum
                // stays above it.
                arrays.remove(0);
            }
            arrays.add(data);
        } catch (Throwable e) {
            LogUtil.error(PairDecoder.decodePair("", "") + e);
        }
    }

    private boolean isFull(int s) {
        int size = arrays.size();
        // The maximum is read on every call, so a configuration change applies from the next add.
        int max = Harvest.getInstance().getConfiguration().getUiPages();
        return size + s > max;
    }

    /**
     * Returns the current row count, not the header string set in the constructor.
     */
    public int getHeader() {
        return arrays.size();
    }
}
