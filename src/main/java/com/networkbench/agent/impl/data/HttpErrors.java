/*
 * Gathers HttpError records in the order they are added and writes them out together, each as its
 * own nested array.
 */
package com.networkbench.agent.impl.data;

import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.com.google.gson.JsonArray;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The HTTP errors collected for the next upload.
 */
public class HttpErrors extends HarvestableArray {

    /**
     * The copy-on-write list lets asJsonArray iterate while other threads add or remove; each
     * write copies the list.
     */
    private final Collection<HttpError> errors = new CopyOnWriteArrayList<HttpError>();

    public void add(HttpError error) {
        // Null errors are dropped here, so asJsonArray never meets a null element.
        if (error != null) {
            errors.add(error);
        }
    }

    public void remove(HttpError error) {
        // HttpError does not override equals, so only the same instance is removed.
        errors.remove(error);
    }

    public Collection<HttpError> getErrors() {
        return errors;
    }

    public int count() {
        return errors.size();
    }

    public void clear() {
        errors.clear();
    }

    @Override
    public JsonArray asJsonArray() {
        JsonArray array = new JsonArray();
        for (HttpError error : errors) {
            array.add(error.asJsonArray());
        }
        return array;
    }
}
