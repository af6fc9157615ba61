/*
 * Builds one report of a main-thread stall (ANR) from sampled stack records and serializes it as a
 * positional JsonArray for harvest upload. A caller sets stackSamples and then runs
 * collectStackStrings, which turns each usable sample into a depth-limited text block in
 * stackTraceStrings; hasUsefulStack and asJsonArray both read that list. cacheAnrJson snapshots
 * memory, thread and action context into anrJson, and reportAnrEvent fixes anrTimestamp.
 * asJsonArray only reads these cached values, so both calls must come before serialization or
 * those fields go out as empty strings. Whether stacks travel as per-sample text or as grouped
 * frame lists depends on whether the ANR sampling interval is -1.
 */
package com.networkbench.agent.impl.anr;

import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import app.crypto.PairDecoder;

import com.networkbench.agent.impl.sampling.stack.MonitorRecord;
import com.networkbench.agent.impl.crash.CrashStats;
import com.networkbench.agent.impl.crash.ErrorEventReporter;
import com.networkbench.agent.impl.crash.NBSErrorEventType;
import com.networkbench.agent.impl.crash.ThreadStackCollector;
import com.networkbench.agent.impl.data.ActionDetail;
import com.networkbench.agent.impl.harvest.ActionData;
import com.networkbench.agent.impl.harvest.ActionDatas;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.HarvestConfiguration;
import com.networkbench.agent.impl.harvest.type.HarvestableArray;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.AgentException;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.util.AgentUtils;
import com.networkbench.agent.impl.util.NetworkUtils;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonElement;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class AnrHarvestData extends HarvestableArray {

    private static final String logTag = PairDecoder.decodePair("", "");
    private static AgentLogger log = LoggerFactory.getLogger();
    private long startTime;
    /**
     * Written into the action detail object by asJsonArray; it is public so the caller can raise
     * it above the default of 1.
     */
    public int count = 1;
    public String sessionId;
    public List<MonitorRecord> stackSamples;
    public Map<Thread, StackTraceElement[]> threadStackTraces;
    private Map stackTraceMap;
    public StackStringList<String> stackTraceStrings;
    /**
     * Frame budget shared by formatStackTrace, collectStackStrings, getLastStackJson and the
     * grouped sample JSON; the constructor replaces it with the configured depth.
     */
    private int stackDepth = 100;
    private HashMap<String, JsonObject> extraJsonMap;
    private SecureRandom secureRandom = AgentUtils.newSecureRandom();
    /**
     * Stays null until cacheAnrJson runs, and asJsonArray then sends an empty string in its place.
     */
    private String anrJson = null;
    private String anrTag = "";
    public String buildId = PairDecoder.decodePair("", "");
    public String deviceModel = PairDecoder.decodePair("", "");
    private String activityName;
    /**
     * Empty until reportAnrEvent sets it; asJsonArray sends it only when error events are enabled.
     */
    private String anrTimestamp = "";

    /**
     * Captures the current activity or fragment name at construction, so later navigation does not
     * change the screen that this record reports.
     */
    public AnrHarvestData(long startTime) throws AgentException {
        this.startTime = startTime;
        stackTraceStrings = new StackStringList<>();
        activityName = Harvest.currentActivityOrFragmentName;
        extraJsonMap = new HashMap<>();
        this.stackDepth = Harvest.getInstance().getConfiguration().getStackDepth();
        // A configured depth of 0 would make formatStackTrace return nothing, so it falls back to
        // 100.
        if (stackDepth == 0) {
            stackDepth = 100;
        }

    }

    /**
     * Prefers the ANR end time recorded in AgentConfig2 and uses the start time when no positive
     * end time has been recorded.
     */
    private long getTimeoutMillis() {
        long current = AgentConfig2.getInstance().getAnrEndTime();
        return current > 0 ? current : startTime;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public JsonArray asJsonArray() {
        // Field order is the wire format: each value is identified only by its index, so inserting
        // or removing an element shifts every later field. The base layout has 16 elements; error
        // events add 2 and active sampling adds 1, giving lengths of 16 to 19.
        JsonArray data = new JsonArray();
        // startTime is held in milliseconds and is converted to seconds before server-time
        // adjustment.
        data.add(new JsonPrimitive(AgentConfig2.getInstance().toServerTime(TimeUnit.SECONDS.convert(startTime, TimeUnit.MILLISECONDS))));
        data.add(new JsonPrimitive(AgentConfig2.getInstance().toServerTime(getTimeoutMillis())));
        data.add(new JsonPrimitive(AgentUtils.getAppState()));
        data.add(new JsonPrimitive(buildId));
        // Gson's JsonPrimitive rejects a null string, so a missing activity name becomes an empty
        // string.
        data.add(new JsonPrimitive(activityName == null ? "" : activityName));
        data.add(new JsonPrimitive(deviceModel));
        data.add(buildMainThreadStacks());
        data.add(new JsonPrimitive(activityName == null ? "" : activityName));
        data.add(new JsonPrimitive(anrTag));
        data.add(new JsonPrimitive(sessionId));
        data.add(NetworkUtils.getNetworkInfo(AgentConfig2.getInstance().getContext()));
        data.add(NetworkUtils.getConnectionInfo());
        data.add(new JsonPrimitive(anrJson == null ? "" : anrJson));
        data.add(new JsonPrimitive(""));
        // Gson's JsonArray stores a null element as JsonNull, which keeps this slot occupied so
        // later indices stay in place.
        data.add(null);
        // The map built in the constructor is serialized here, and the empty-object fallback keeps
        // the slot filled either way.
        if (extraJsonMap != null) {
            data.add(AgentUtils.mapToJson(extraJsonMap));
        } else {
            data.add(new JsonObject());
        }

        // These two trailing fields exist only when error events are on, and the action detail is
        // sent as a JSON string rather than as a nested object.
        if (AgentConfig2.getInstance().isErrorEventEnabled()) {
            data.add(new JsonPrimitive(anrTimestamp));
            ActionDetail ad = new ActionDetail(AgentConfig2.getInstance(), AgentConfig2.getInstance().getSessionData());

            ad.getDataObject().add(PairDecoder.decodePair("", ""), new JsonPrimitive(count));
            ad.getDataObject().add(PairDecoder.decodePair("", ""), new JsonPrimitive(AgentUtils.getProcessState()));
            ad.getDataObject().add(PairDecoder.decodePair("", ""), new JsonPrimitive(AgentConfig2.getInstance().getAnrSamplingInterval()));
            data.add(new JsonPrimitive(ad.asJsonObject().toString()));
        }

        // An interval of -1 means no sampling. In that case the stacks are carried earlier by
        // buildMainThreadStacks and this field is omitted; otherwise identical samples are grouped
        // and sent as a string.
        if (AgentConfig2.getInstance().getAnrSamplingInterval() != -1) {
            JsonArray sample = buildStackSampleJson(stackSamples, stackDepth);
            data.add(new JsonPrimitive(sample.toString()));
        }
        return data;
    }

    public HashMap<String, JsonObject> getExtraJsonMap() {
        return extraJsonMap;
    }

    public String getAnrTag() {
        return anrTag;
    }

    /**
     * Uses only the newest sample and attributes it to the main looper's thread as an [id, name,
     * text] triple; it returns an empty array when there are no samples.
     */
    public JsonArray getLastStackJson() {
        JsonArray stacks = new JsonArray();
        if (stackSamples != null && stackSamples.size() > 0) {
            MonitorRecord lastStack = stackSamples.get(stackSamples.size() - 1);
            if (lastStack != null) {
                String stack = formatStackTrace(stackDepth, lastStack.getStackTrace(), 0).toString();
                JsonArray x = new JsonArray();
                x.add(new JsonPrimitive(Looper.getMainLooper().getThread().getId()));
                x.add(new JsonPrimitive(Looper.getMainLooper().getThread().getName()));
                x.add(new JsonPrimitive(stack == null ? "" : stack));
                stacks.add(x);
            }
        }

        return stacks;
    }

    /**
     * Needs at least two collected stack strings, and rejects the whole set as soon as any string
     * contains one of the ignored keywords.
     */
    public boolean hasUsefulStack() {
        if (stackTraceStrings == null) {
            return false;
        }
        if (stackTraceStrings.size() <= 1)
            return false;
        for (String line : stackTraceStrings) {
            if (line == null) continue;
            if (containsIgnoredKeyword(line)) return false;
            if (line.contains(PairDecoder.decodePair("", "")) && stackTraceStrings.size() == 1)
                return false;
        }
        return true;
    }

    /**
     * Drops each sample whose top frame matches isFrameIgnored, formats the rest from frame 0
     * within stackDepth, and appends only non-empty text. hasUsefulStack and buildMainThreadStacks
     * depend on this having run first.
     */
    public void collectStackStrings() {
        for (MonitorRecord stack : stackSamples) {
            StackTraceElement[] traces = stack.getStackTrace();
            if (traces.length > 0) {
                if (isFrameIgnored(traces[0].toString())) {
                    continue;
                }
            }
            String stackString = formatStackTrace(stackDepth, traces, 0).toString();
            if (!TextUtils.isEmpty(stackString))
                stackTraceStrings.append(stackString);

        }

    }

    /**
     * Returns an empty array unless sampling is disabled; only then does each collected string
     * become an [id, name, text] entry, all attributed to the main looper's thread.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private JsonArray buildMainThreadStacks() {
        JsonArray stacks = new JsonArray();
        // Without sampling, the collected stack strings are reported as main thread stacks
        if (AgentConfig2.getInstance().getAnrSamplingInterval() == -1) {
            for (String s : stackTraceStrings) {
                JsonArray stack = new JsonArray();
                stack.add(new JsonPrimitive(Looper.getMainLooper().getThread().getId()));
                stack.add(new JsonPrimitive(Looper.getMainLooper().getThread().getName()));
                stack.add((new JsonPrimitive(s)));
                stacks.add(stack);
            }
            AgentLog.debug(logTag, PairDecoder.decodePair("", "") + stackSamples.size());
        }
        return stacks;
    }


    /**
     * Assembles the context snapshot stored as anrJson, made up of two zeroed counters, memory
     * figures, all-thread stacks from ThreadStackCollector, the shared info array and the action
     * timings after startTime.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private String buildAnrJson() {
        JsonObject data = new JsonObject();
        data.addProperty(PairDecoder.decodePair("", ""), 0);
        data.addProperty(PairDecoder.decodePair("", ""), 0);
        // With error events enabled, CrashStats appends its full statistics plus app memory;
        // otherwise only available and total memory are recorded.
        if (AgentConfig2.getInstance().isErrorEventEnabled()) {
            CrashStats.appendStats(AgentConfig2.getInstance().getContext(), data);
            data.addProperty(PairDecoder.decodePair("", ""), CrashStats.getAppMemory());
        } else {
            data.addProperty(PairDecoder.decodePair("", ""), CrashStats.getAvailableMemory(AgentConfig2.getInstance().getContext()));
            data.addProperty(PairDecoder.decodePair("", ""), CrashStats.getTotalMemory());
        }
        JsonElement threadStack = ThreadStackCollector.collect();
        log.debug(PairDecoder.decodePair("", "") + threadStack.toString());
        data.add(PairDecoder.decodePair("", ""), threadStack);
        JsonArray stackSample = AgentUtils.buildInfoArray();
        data.add(PairDecoder.decodePair("", ""), stackSample);
        JsonArray actionArray = buildActionDataArray();
        data.add(PairDecoder.decodePair("", ""), actionArray);
        return data.toString();
    }

    /**
     * Freezes the context at the moment of this call, because asJsonArray reuses the cached string
     * instead of rebuilding it.
     */
    public void cacheAnrJson() {
        anrJson = buildAnrJson();
    }

    /**
     * Decimal text of the start time in milliseconds.
     */
    public String getStartTimeText() {
        String id = "" + startTime;
        return id;
    }

    /**
     * The configured anrAction limit works as follows: -1 disables action reporting, 0 means no
     * limit, and a positive value caps the entries. Only actions stamped strictly after startTime
     * count. Each timing covers startTime up to that action's timestamp.
     */
    public JsonArray buildActionDataArray() {
        JsonArray array = new JsonArray();

        ActionDatas actionDatas = Harvest.getInstance().getHarvestData().getActionDatas();
        int anrAction = HarvestConfiguration.getDefaultHarvestConfiguration().getAnrAction();
        if (anrAction == -1) {

            return array;
        }

        // anrAction == 0 means no limit on the number of actions
        for (ActionData actionData : actionDatas.getActionDatas()) {
            if (actionData.getTimestamp() > startTime) {
                if (anrAction != 0) {
                    // The check runs before adding, so with a limit of 3 the loop stops once three
                    // entries exist; null timing arrays are never added and so do not use up the
                    // limit.
                    if (anrAction <= array.size()) {
                        break;
                    }
                }

                ActionTimingArray actionTimings = new ActionTimingArray(actionData, startTime, actionData.getTimestamp());
                JsonArray timingJsonArray = actionTimings.asJsonArray();
                if (timingJsonArray != null) {
                    array.add(timingJsonArray);
                }
            }
        }

        return array;
    }

    /**
     * Matches a frame's text by prefix against two ignored prefixes; null text is never ignored.
     */
    private boolean isFrameIgnored(String stackString) {
        if (stackString == null) {
            return false;
        }
        if (stackString.startsWith(ignoredPrefix)) {
            return true;
        }
        if (stackString.startsWith(PairDecoder.decodePair("", ""))) {
            return true;
        }

        return false;
    }

    /**
     * Plain substring test against every ignored keyword; it returns false for null input.
     */
    private boolean containsIgnoredKeyword(String stackString) {
        if (stackString != null) {
            for (String ignoredKeyword : ignoredKeywords) {
                if (stackString.contains(ignoredKeyword)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * These lists are static and decoded once at class initialization, and every instance shares
     * them.
     */
    private static String ignoredPrefix = PairDecoder.decodePair("", "");
    private static final String[] ignoredKeywords = {PairDecoder.decodePair("", ""),
            PairDecoder.decodePair("", ""),
            PairDecoder.decodePair("", ""),
            PairDecoder.decodePair("", "")};


    public void setAnrTag(String anrTag) {
        this.anrTag = anrTag;
    }

    // Formats at most maxStackDepth frames starting at index, noting how many frames were left out
    private StringBuilder formatStackTrace(int maxStackDepth, StackTraceElement[] stackTraceElements, int index) {
        // Returns an empty builder when the depth is 0, the array is null or empty, or the index
        // is past the end.
        StringBuilder sb = new StringBuilder();
        if (0 == maxStackDepth || null == stackTraceElements || 0 == stackTraceElements.length || index >= stackTraceElements.length) {
            log.debug(PairDecoder.decodePair("", ""));
            return sb;
        }
        int flag = maxStackDepth;
        boolean isOverflow = false;
        int i = index;
        for (; i < stackTraceElements.length; i++) {
            // The budget is used up before the skip test below, so frames skipped by prefix still
            // count against maxStackDepth. For example, with a depth of 100 and 130 frames, the
            // loop breaks at i = 100 and the suffix reports 130 - 100 = 30 omitted frames.
            if (flag-- <= 0) {
                isOverflow = true;
                break;
            }
            if (stackTraceElements[i].toString().startsWith(PairDecoder.decodePair("", ""))) {
                continue;
            }
            sb.append(PairDecoder.decodePair("", "")).append(stackTraceElements[i]).append("\n");
        }
        // The omitted-frame note is added only when some frame was actually written; a negative
        // depth breaks at once and returns an empty builder.
        if (isOverflow && !TextUtils.isEmpty(sb)) {
            sb.append(PairDecoder.decodePair("", ""));
            sb.append(stackTraceElements.length - i);
            sb.append(PairDecoder.decodePair("", ""));
        }

        return sb;
    }

    public void setThreadStackTraces(Map<Thread, StackTraceElement[]> threadStackTraces) {
        this.threadStackTraces = threadStackTraces;
    }

    public void setStackTraceMap(Map stackTraceMap) {
        this.stackTraceMap = stackTraceMap;
    }


    // Groups identical sampled stacks and counts their occurrences
    public JsonArray buildStackSampleJson(List<MonitorRecord> stackSamples, int maxStackSize) {
        // Each sample becomes a frame list, and Gson's JsonArray compares by elements for equality
        // and hashing, so identical stacks share one HashMap key. Samples A, B, A yield {A: 2, B:
        // 1}. HashMap iteration does not keep sample order, and any Throwable returns whatever
        // items were built before it.
        JsonArray samples = new JsonArray();
        try {
            if (stackSamples == null || stackSamples.size() == 0) {
                return samples;

            }
            HashMap<JsonArray, Integer> traceCounter = new HashMap<>();
            JsonArray first = buildStackJson(stackSamples.get(0).getStackTrace(), maxStackSize);

            // A single sample skips the counting map and is emitted with a count of 1.
            if (stackSamples.size() == 1) {
                JsonObject item = new JsonObject();
                item.add(PairDecoder.decodePair("", ""), new JsonPrimitive(1));
                item.add(PairDecoder.decodePair("", ""), first);
                samples.add(item);
                return samples;
            }

            traceCounter.put(first, 1);
            for (int i = 1; i < stackSamples.size(); i++) {
                JsonArray stack = buildStackJson(stackSamples.get(i).getStackTrace(), maxStackSize);
                if (traceCounter.containsKey(stack)) {
                    Integer count = traceCounter.get(stack);
                    traceCounter.put(stack, count + 1);
                } else {
                    traceCounter.put(stack, 1);
                }
            }
            Set<JsonArray> keys = traceCounter.keySet();
            for (JsonArray trace : keys) {
                JsonObject item = new JsonObject();
                item.add(PairDecoder.decodePair("", ""), new JsonPrimitive(traceCounter.get(trace)));
                item.add(PairDecoder.decodePair("", ""), trace);
                samples.add(item);
            }
        } catch (Throwable t) {
        }
        return samples;
    }

    // Lists frames from the bottom of the stack up, truncated after maxStackSize - 1 frames
    public JsonArray buildStackJson(StackTraceElement[] stackTraceElements, int maxStackSize) {
        // Walks from the last array index, the outermost frame, toward the innermost. Frame k is
        // reached with count k + 1, so for a maxStackSize of 100 the marker follows the 100th
        // frame, even for a stack of exactly 100 frames. A maxStackSize of 1 or less keeps one
        // frame plus the marker.
        JsonArray stackArray = new JsonArray();
        int count = 1;

        if (null == stackTraceElements || 0 == stackTraceElements.length) {
            return stackArray;
        }

        for (int i = stackTraceElements.length - 1; i >= 0; i--) {
            count++;
            StackTraceElement s = stackTraceElements[i];
            String stack = s.toString();
            JsonPrimitive stackObj = new JsonPrimitive(stack);
            stackArray.add(stackObj);
            if (count > maxStackSize) {
                stackArray.add(new JsonPrimitive(PairDecoder.decodePair("", "")));
                break;
            }
        }

        return stackArray;
    }

    /**
     * Stores the same formatted timestamp that it passes to the error-event reporter, so the event
     * and this record's field carry identical text. It must run before asJsonArray for that field
     * to be filled.
     */
    public void reportAnrEvent() {
        anrTimestamp = AgentConfig2.getInstance().formatTime(System.currentTimeMillis());
        ErrorEventReporter.getInstance().report(NBSErrorEventType.anr, anrTimestamp);
    }
}
