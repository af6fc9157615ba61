/*
 * Collects the transactions waiting for the next harvest upload and writes them as one array, with
 * one nested array per transaction in the order they were added.
 */
package com.networkbench.agent.impl.harvest;

import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.com.google.gson.JsonArray;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The HTTP transactions collected for the next upload.
 */
public class ActionDatas extends HarvestableArray {

    /**
     * A copy-on-write list, so asJsonArray and callers of getActionDatas iterate a snapshot while
     * other threads add or clear, without a ConcurrentModificationException.
     */
    private final Collection<ActionData> actionDatas = new CopyOnWriteArrayList<ActionData>();

    public synchronized void add(ActionData actionData) {
        actionDatas.add(actionData);
    }

    public synchronized void remove(ActionData actionData) {
        actionDatas.remove(actionData);
    }

    public Collection<ActionData> getActionDatas() {
        return actionDatas;
    }

    public int count() {
        return actionDatas.size();
    }

    public void clear() {
        actionDatas.clear();
    }

    @Override
    public JsonArray asJsonArray() {
        JsonArray array = new JsonArray();
        for (ActionData actionData : actionDatas) {
            array.add(actionData.asJsonArray());
        }
        return array;
    }
}
