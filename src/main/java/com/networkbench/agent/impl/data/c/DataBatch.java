/*
 * Batches PluginData items for upload, and can also rebuild a payload from strings saved earlier
 * in a CrashStore. asJsonObject serializes the in-memory items together with a type value and the
 * device data array. toJsonWithStored builds the same shape, but fills the item array by decoding
 * each stored string with Codec and merging the JSON arrays it yields. ensureStore creates the
 * store from the agent context on first use, and the read path and flushStore share it.
 */
package com.networkbench.agent.impl.data.c;

import android.content.Context;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.crash.CrashStore;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.harvest.type.HarvestableObject;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.AgentException;
import com.networkbench.agent.impl.util.Codec;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonParser;
import com.networkbench.com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.crypto.PairDecoder;

public class DataBatch extends HarvestableObject {

    public final List<HarvestableObject> items = new CopyOnWriteArrayList<HarvestableObject>();
    /**
     * Null until ensureStore first runs; later calls reuse the same store.
     */
    private CrashStore cacheStore;

    private JsonArray toJsonArray() {
        JsonArray jsonArray = new JsonArray();
        for (HarvestableObject item : items) {
            jsonArray.add(item.asJson());
        }
        return jsonArray;
    }

    /**
     * Throws AgentException when the store holds nothing, so toJsonWithStored fails rather than
     * produce a payload with an empty array.
     */
    private JsonArray loadCachedJson() throws AgentException {
        ensureStore();
        List<String> cachedItems = cacheStore.readAll();
        if (cachedItems.size() <= 0) {
            throw (new AgentException(PairDecoder.decode("", "")));
        }
        return parseStoredJson(cachedItems);
    }

    private void ensureStore() {
        if (cacheStore == null) {
            Context context = AgentConfig2.getInstance().getContext();
            cacheStore = new CrashStore(context, PairDecoder.decode("", ""));
        }
    }

    /**
     * The item is serialized once just for the log line before it is added. Only PluginData is
     * accepted here, although the list is typed as HarvestableObject.
     */
    public void addItem(PluginData item) {

        AgentConfig2.LOG.log(PairDecoder.decode("", "") + item.asJsonObject().toString());
        items.add(item);
    }

    @Override
    public synchronized JsonObject asJsonObject() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.add(PairDecoder.decode("", ""), new JsonPrimitive(PairDecoder.decode("", "")));
        jsonObject.add(PairDecoder.decode("", ""), NBSAgent.getDeviceData().asJsonArray());
        jsonObject.add(PairDecoder.decode("", ""), toJsonArray());
        AgentLog.debug(PairDecoder.decode("", "") + jsonObject.toString());
        return jsonObject;
    }

    /**
     * Empties only the persistent store; the in-memory items are cleared separately by clearItems.
     */
    public void flushStore() {

        ensureStore();
        cacheStore.clear();

    }

    public JsonObject toJsonWithStored() throws AgentException {
        JsonObject jsonObject = new JsonObject();
        jsonObject.add(PairDecoder.decode("", ""), new JsonPrimitive(PairDecoder.decode("", "")));
        jsonObject.add(PairDecoder.decode("", ""), NBSAgent.getDeviceData().asJsonArray());
        jsonObject.add(PairDecoder.decode("", ""), loadCachedJson());
        return jsonObject;
    }

    /**
     * Each stored string must decode to a JSON array, whose elements are appended flat. For
     * example, stored strings decoding to [a,b] and [c] give [a,b,c]. A string that fails to
     * decode or parse is logged and skipped, and the others are kept.
     */
    public JsonArray parseStoredJson(List<String> cachedItems) {
        JsonArray parsedArray = new JsonArray();
        for (String str : cachedItems) {
            try {
                String plugindata = Codec.decode(str);
                AgentConfig2.LOG.log(PairDecoder.decode("", "") + plugindata);
                JsonParser parser = new JsonParser();
                JsonArray array = parser.parse(plugindata).getAsJsonArray();
                parsedArray.addAll(array);
            } catch (Throwable e) {
                AgentConfig2.LOG.logError(PairDecoder.decode("", ""), e);
            }

        }

        return parsedArray;


    }

    public void clearItems() {
        items.clear();
    }

    public int getItemCount() {
        return items.size();
    }

}
