/*
 * Runs one HTTP probe per scheduled task and reports its result as JSON. The constructor reads the
 * task's extra config: the target URL into tag, the size limit, the header names to report and
 * errorCode. execute hands a ProbeRunnable to FloatButtonManager; its run builds an HttpProbe,
 * runs it, sets done and then calls callback.onTaskFinished. asJsonObject reads the probe's fields
 * afterwards, so it expects run to have created probe, and throttling goes through one static
 * RateLimiter shared by every instance.
 */
package com.networkbench.agent.impl.plugin.http;

import android.text.TextUtils;

import com.networkbench.agent.impl.data.c.ConfigEntry;
import com.networkbench.agent.impl.floatbtnmanager.FloatButtonManager;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.harvest.type.HarvestableType;
import com.networkbench.agent.impl.plugin.BasePlugin;
import com.networkbench.agent.impl.plugin.scene.PluginScheduler;
import com.networkbench.agent.impl.plugin.scene.RateLimiter;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.AgentUtils;
import com.networkbench.agent.impl.util.NetworkUtils;
import app.crypto.PairDecoder;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProbeHarvest extends BasePlugin
{
    private HttpProbe probe;
    private String tag;
    public JSONObject config;
    // download limit in megabytes
    private int interval = 5;

    private JSONArray headerKeys;

    /**
     * Filled by asJsonObject with the first value of each selected header; entries are never
     * removed, so repeated calls on one instance keep earlier values.
     */
    public HashMap<String, String> headers = new HashMap<>();

    public ProbeHarvest(PluginScheduler task, ConfigEntry settings)
    {
        super(HarvestableType.OBJECT, task, settings);
        parseConfig(task.getAttributes());
    }

    @Override
    public boolean isAllowed()
    {
        return true;
    }

    private static RateLimiter rateLimiter = new RateLimiter();

    @Override
    public boolean checkRateLimit()
    {
        // When rateLimited is set, a run passes only if the shared limiter reports it due, and
        // that pass is recorded with markRun; otherwise every check passes.
        if (rateLimited)
        {
            if (rateLimiter.isDue(System.currentTimeMillis()))
            {
                rateLimiter.markRun(System.currentTimeMillis());
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public void execute()
    {
        FloatButtonManager.getInstance().execute(new ProbeRunnable());
    }

    public class ProbeRunnable implements Runnable
    {
        @Override
        public void run()
        {
            try
            {
                // Building the probe before the network check gives the no-network error a place
                // to go and leaves asJsonObject a probe to read.
                probe = new HttpProbe(tag, interval);
                if(!NetworkUtils.isNetworkAvailable(AgentConfig2.getInstance().getContext())){
                    probe.error = PairDecoder.decodePair("", "");
                    done = true;
                    AgentLog.e(PairDecoder.decodePair("", ""));
                    return;
                }
                // An empty tag leaves the probe unrun and done unchanged.
                if (!TextUtils.isEmpty(tag))
                {
                    probe.probe();
                    done = true;
                }
            } catch (Throwable ex)
            {
                LOG.e(PairDecoder.decodePair("", "") + ex.getMessage());
                done = true;
                if (probe != null)
                    probe.error = ex.getMessage();
                // An interruption clears done again, unlike other failures.
                if (ex instanceof InterruptedException)
                    done = false;
            } finally
            {
                // A stopped FloatButtonManager forces done false, and the callback fires on every
                // path, including the early no-network return.
                if(FloatButtonManager.isStopped()){
                    done = false;
                }
                callback.onTaskFinished(payload.name);
            }
        }
    }


    @Override
    public JsonObject asJsonObject()
    {
        JsonArray headerArray = new JsonArray();
        if (headerKeys != null) {
            for (int i = 0; i < headerKeys.length(); i++) {
                String key = String.valueOf(headerKeys.opt(i));
                // Only keys present in the probe's header map are copied, taking the first value
                // of that key's list.
                if (probe.headerFields.containsKey(key))
                    headers.put(key, probe.headerFields.get(key).get(0));
                headerArray.add(new JsonPrimitive(key));
            }
        }

        JsonObject probeObj = new JsonObject();
        // Fields go in a fixed order (tag, host, ip, cname, timestamp, pingMs, elapsedMs,
        // bodySize, error and the headers object) and are then wrapped under a single key; a null
        // ip or cname is sent as an empty string.
        probeObj.add(PairDecoder.decodePair("", ""), new JsonPrimitive(tag));
        probeObj.add(PairDecoder.decodePair("", ""), new JsonPrimitive(probe.host));
        probeObj.add(PairDecoder.decodePair("", ""), new JsonPrimitive(probe.ip == null ? "" : probe.ip));
        probeObj.add(PairDecoder.decodePair("", ""), new JsonPrimitive(probe.cname == null ? "" : probe.cname));
        probeObj.add(PairDecoder.decodePair("", ""), new JsonPrimitive(probe.timestamp));
        probeObj.add(PairDecoder.decodePair("", ""), new JsonPrimitive(probe.pingMs));
        probeObj.add(PairDecoder.decodePair("", ""), new JsonPrimitive(probe == null ? 0 : probe.elapsedMs));
        probeObj.add(PairDecoder.decodePair("", ""), new JsonPrimitive(probe.bodySize));
        probeObj.add(PairDecoder.decodePair("", ""), new JsonPrimitive(probe == null ? "" : probe.error));
        JsonObject headerObject = AgentUtils.toJsonObject(headers);
        probeObj.add(PairDecoder.decodePair("", ""),headerObject);

        JsonObject probeTag = new JsonObject();
        probeTag.add(PairDecoder.decodePair("", ""), probeObj);
        return probeTag;
    }

    @Override
    public void parseConfig(Map<String, Object> props)
    {
        try
        {
            // If payload.extra is null, the tag read fails and sets done false, and the next
            // optInt throws into the outer catch, so interval stays 5, headerKeys stays null and
            // errorCode keeps its prior value.
            config = payload.extra;

            try
            {
                tag = config.optString(PairDecoder.decodePair("", ""));
            } catch (Throwable ex)
            {
                done = false;
            }

            // A missing key keeps the default of 5.
            interval = config.optInt(PairDecoder.decodePair("", ""), 5);

            try
            {
                headerKeys = config.optJSONArray(PairDecoder.decodePair("", ""));
            } catch (Throwable ex)
            {
                headerKeys = null;
            }

            try
            {
                // errorCode falls back to 60 when the key is missing or the read throws.
                errorCode = config.optInt(PairDecoder.decodePair("", ""), 60);
            } catch (Throwable ex)
            {
                errorCode = 60;
            }
        } catch (Throwable ex)
        {

        }
    }
}
