/*
 * Runs a DNS probe for one configured host on a background worker and turns the outcome into a
 * JSON report. The constructor reads the task config through parseConfig. execute() submits a
 * ProbeThread, which checks connectivity, resolves the host, records the device's DNS server
 * address and runs TraceRoute.traceAll. The worker thread writes the shared fields resolvedIp,
 * status, result and done, and the scheduler is told the task finished. asJsonObject later reads
 * those fields to build the report, so it should only run after that finish callback.
 */
package com.networkbench.agent.impl.plugin.dns;

import android.text.TextUtils;

import com.networkbench.agent.impl.data.c.ConfigEntry;
import com.networkbench.agent.impl.floatbtnmanager.FloatButtonManager;
import com.networkbench.agent.impl.harvest.type.HarvestableType;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.plugin.BasePlugin;
import com.networkbench.agent.impl.plugin.RuleFilter;
import com.networkbench.agent.impl.plugin.scene.PluginScheduler;
import com.networkbench.agent.impl.plugin.scene.RateLimiter;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.NetworkUtils;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.crypto.PairDecoder;

public class DnsProbe extends BasePlugin {
    public static AgentLogger LOG2 = LoggerFactory.getLogger();
    /**
     * Fallback used when the configured timeout is missing, unreadable or not positive; configured
     * values above 100 are capped at 100.
     */
    private static final int DEFAULT_TIMEOUT = 30;

    /**
     * Set by the worker from getPrimaryDns; if still empty when the report is built, the first
     * trace record's ip is used instead.
     */
    private String resolvedIp;
    /**
     * Holds failure text, where an empty string means no error has been recorded; classify maps it
     * to the reported status value.
     */
    private String status;
    /**
     * Assigned only by the trace listener's onComplete, so it stays null after an early return, an
     * exception or a cancelled trace.
     */
    public DnsResult result;


    /**
     * Copied into TraceRoute.pingTimes before each trace.
     */
    private int timeout;
    /**
     * Static, so every DnsProbe instance draws from the same limiter.
     */
    private static RateLimiter rateLimiter = new RateLimiter();
    public JSONObject config;


    public DnsProbe(PluginScheduler callback, ConfigEntry payload) {
        super(HarvestableType.OBJECT, callback, payload);
        LOG2.info(PairDecoder.decodePair("","") + payload.json);
        this.filter = new RuleFilter(payload.json, (String) this.callback.getAttributes().get(PairDecoder.decodePair("","")));

        parseConfig(callback.getAttributes());
        status = "";
    }

    @Override
    public void parseConfig(Map<String, Object> attributes) {
        // Returning here leaves host, timeout and errorCode at their field defaults, not at the
        // fallbacks below.
        if (payload.json == null) return;
        try {
            config = payload.json;
            this.host = payload.json.optString(PairDecoder.decodePair("",""), "");
        } catch (Throwable ignored) {
            this.host = "";
        }
        try {
            timeout = config.optInt(PairDecoder.decodePair("",""), DEFAULT_TIMEOUT);
            // Clamps to 1..100: a configured value of 0 becomes 30, 250 becomes 100, and 45 stays
            // 45.
            if (timeout <= 0) timeout = DEFAULT_TIMEOUT;
            if (timeout > 100) timeout = 100;
        } catch (Throwable ignored) {
            timeout = DEFAULT_TIMEOUT;
        }

        try {
            // Uses 60 when the key is absent or reading it throws.
            this.errorCode = config.optInt(PairDecoder.decodePair("","") , 60);
        } catch (Throwable ignored) {
            this.errorCode = 60;
        }
        // A host equal to this decoded placeholder is replaced with the value of a scheduler
        // attribute.
        if (host.equals(PairDecoder.decodePair("",""))) {
            host = (String) attributes.get(PairDecoder.decodePair("",""));
        }
    }
    @Override
    public void execute() {
        // Asynchronous: this returns before the probe runs, and results arrive through the shared
        // fields and onTaskFinished.
        FloatButtonManager.getInstance().submit(new ProbeThread());
    }

    @Override
    public JsonObject asJsonObject() {
        JsonObject root = new JsonObject();
        JsonObject inner = new JsonObject();

        String hostValue = this.host != null ? this.host : "";
        inner.add(PairDecoder.decodePair("",""), new JsonPrimitive(hostValue));

        if (result != null && result.hosts.size() > 0) {
            String domain = result.hosts.get(0).host;
            inner.add(PairDecoder.decodePair("",""), new JsonPrimitive(domain != null ? domain : ""));
            // The fallback only applies when the first host has at least one record.
            if (TextUtils.isEmpty(resolvedIp) && result.hosts.get(0).records != null && result.hosts.get(0).records.size() > 0) {
                resolvedIp = result.hosts.get(0).records.get(0).ip;
            }

            inner.add(PairDecoder.decodePair("",""), new JsonPrimitive(resolvedIp != null ? resolvedIp : ""));
            JsonArray records = new JsonArray();
            String lastIpAddress = "";
            // Every record is serialized; after the loop lastIpAddress holds the last record's ip,
            // or "" when there are no records.
            for (DnsResult.ProbeRecord record : result.hosts.get(0).records) {
                records.add(record.toJsonArray());
                lastIpAddress = record.ip;
            }
            inner.add(PairDecoder.decodePair("",""), records);
            // Sets status to a decoded value unless the last record's ip is non-empty and equal to
            // the host's domain string, in which case it is cleared.
            if (TextUtils.isEmpty(lastIpAddress) || !lastIpAddress.equals(domain)) {
                status = PairDecoder.decodePair("","");
            } else {
                status = "";
            }

        }else {
            // Without a result, the report still carries the same keys, with an empty domain and
            // an empty record array.
            inner.add(PairDecoder.decodePair("",""), new JsonPrimitive(""));
            inner.add(PairDecoder.decodePair("",""), new JsonPrimitive(resolvedIp != null ? resolvedIp : ""));
            inner.add(PairDecoder.decodePair("",""), new JsonArray());
        }

        // A null status is reported as "", because classify returns "" for null.
        inner.add(PairDecoder.decodePair("",""), new JsonPrimitive(classify(this.status)));
        root.add(PairDecoder.decodePair("",""), inner);
        return root;
    }

    public void validate(String host) {
        if (TextUtils.isEmpty(host)) {
        }
    }

    public class ProbeThread extends Thread {
        @Override
        public void run() {
            try {
                 // Without connectivity, the probe is marked done with a status and skips the
                 // lookup; finally still notifies the scheduler.
                 if (!NetworkUtils.isNetworkAvailable(AgentConfig2.getInstance().getContext())) {
                    status = PairDecoder.decodePair("","");
                    done = true;
                    AgentLog.error(PairDecoder.decodePair("",""));
                    return;
                }
                // An unresolvable host throws UnknownHostException, which is an IOException, so
                // the catch below stores its message as status.
                InetAddress.getByName(host);
                LOG2.info(PairDecoder.decodePair("",""));
                resolvedIp = getPrimaryDns(AgentConfig2.getInstance().getContext());
                LOG2.info(PairDecoder.decodePair("","") + resolvedIp);
                // do trace
                DnsResult traceResult = new DnsResult();
                List<String> domainsList = new ArrayList<String>();
                domainsList.add(host);
                // This field is static, so it is shared by every user of TraceRoute and must be
                // set before traceAll starts.
                TraceRoute.pingTimes = timeout;
                TraceRoute.traceAll(domainsList, traceResult, new TraceRoute.TraceListener() {
                    @Override
                    public boolean shouldStop(DnsResult r) {
                        // Returning true stops the trace; a cancelled run is marked not done.
                        if (FloatButtonManager.isCancelled()) {
                            done = false;
                            LOG2.debug(PairDecoder.decodePair("",""));
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void onComplete(DnsResult r) {
                        result = r;
                        done = true;
                    }

                    @Override
                    public void onError(DnsResult r, String msg) {
                        LOG2.info(PairDecoder.decodePair("","") + msg);
                        // Only the first error message is kept, so a status set earlier is never
                        // overwritten.
                        if (TextUtils.isEmpty(status)) status = msg;
                    }
                });
            } catch (Exception e) {
                // An interrupted probe is marked not done, so it is not counted as complete.
                if (e instanceof InterruptedException) {
                    done = false;
                }
                if (e instanceof IOException) {
                    status = e.getMessage();
                    done = true;
                    LOG2.debug(PairDecoder.decodePair("","") + status + PairDecoder.decodePair("","") + done);
                }
                LOG2.debug(PairDecoder.decodePair("","") + e);
            }finally {
                // Cancellation overrides any done value set earlier in the run.
                if (FloatButtonManager.isCancelled()) {
                    done = false;
                    LOG2.debug(PairDecoder.decodePair("",""));
                }
                // Runs on every path, including success, failure and cancellation, so the
                // scheduler always learns the task ended.
                callback.onTaskFinished(payload.taskName);
            }
        }
    }

    /**
     * Case-insensitively matches the message against two pairs of decoded substrings and returns a
     * category value for each pair; otherwise the message is returned unchanged.
     */
    public static String classify(String errMsg) {
        if (errMsg == null) return "";
        if (errMsg.toLowerCase().contains(PairDecoder.decodePair("",""))
            || errMsg.toLowerCase().contains(PairDecoder.decodePair("",""))) {
            return PairDecoder.decodePair("","");
        } else if (errMsg.toLowerCase().contains(PairDecoder.decodePair("",""))
            || errMsg.toLowerCase().contains(PairDecoder.decodePair("",""))) {
            return PairDecoder.decodePair("","");
        } else if (errMsg.equals(PairDecoder.decodePair("",""))) {
            return errMsg;
        }
        return errMsg;
    }


    @Override
    public boolean checkRateLimit() {
        // When rate limiting is off, every call passes; otherwise a successful acquire at the
        // current time is also recorded, so it counts against later calls.
        if (rateLimited) {
            if (rateLimiter.tryAcquire(System.currentTimeMillis())) {
                rateLimiter.recordAccess(System.currentTimeMillis());
                return true;
            }else {
                return false;
            }
        }
        return true;
    }

}
