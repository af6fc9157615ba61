/*
 * Probes one configured host from a background task and keeps the timings and DNS detail in the
 * plugin's own fields for later JSON output. The constructor builds the rule filter and then calls
 * parseConfig, which fills host, port and repeat count from the payload's extra object and can
 * fall back to scheduler attributes. execute hands a ProbeTask to FloatButtonManager. The task
 * checks connectivity, resolves the host, runs PingProbe and, for non-IP hosts, runs HostLookup to
 * capture CNAME values. asJsonObject reads those fields afterwards, and the task's finally block
 * always tells the scheduler it has finished.
 */
package com.networkbench.agent.impl.plugin.probe;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.networkbench.agent.impl.data.c.ConfigEntry;
import com.networkbench.agent.impl.floatbtnmanager.FloatButtonManager;
import com.networkbench.agent.impl.harvest.type.HarvestableType;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.plugin.BasePlugin;
import com.networkbench.agent.impl.plugin.RuleFilter;
import com.networkbench.agent.impl.plugin.dns.lookup.HostLookup;
import com.networkbench.agent.impl.plugin.dns.lookup.LookupOptions;
import com.networkbench.agent.impl.plugin.probe.net.PingProbe;
import com.networkbench.agent.impl.plugin.dns.lookup.record.DnsRecord;
import com.networkbench.agent.impl.plugin.scene.PluginScheduler;
import com.networkbench.agent.impl.plugin.scene.RateLimiter;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.AgentUtils;
import com.networkbench.agent.impl.util.NetworkUtils;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;

import org.json.JSONObject;

import app.crypto.PairDecoder;

public class NetworkProbePlugin extends BasePlugin {
    private static final int DEFAULT_COUNT = 1;
    private int port = 80;
    private int repeatCount;
    /**
     * Fallback text given to Integer.parseInt when the config has no port entry; if parsing fails,
     * port becomes 80.
     */
    private static final String DEFAULT_PORT_TEXT = PairDecoder.decodePair("", "");
    public JSONObject config;
    /**
     * Static, so one limiter is shared by every probe plugin instance rather than kept per object.
     */
    private static RateLimiter rateLimiter = new RateLimiter();

    // 网络探测结果数据
    private String address;
    private String networkType;
    /**
     * Starts non-null so classifyNetworkType always gets a value; it later holds either the ping
     * result's type or an exception message.
     */
    private String rawNetworkType = "";
    private int totalTime;
    private int minTime;
    private float avgTime;
    private String errorMessage;

    
    public NetworkProbePlugin(PluginScheduler callback, ConfigEntry payload) {
        super(HarvestableType.OBJECT, callback, payload);
        // The filter's second argument is read from the scheduler attributes at construction time,
        // so that attribute must be put before the plugin is built to have any effect.
        this.filter = new RuleFilter(payload.extra, (String) this.callback.getAttributes().get(PairDecoder.decodePair("", "")));
        // parseConfig reads payload.extra, which comes through the super call, so it must run
        // after super.
        parseConfig(callback.getAttributes());
    }

    @Override
    public boolean checkRateLimit() {
        // Only plugins flagged rateLimited consult the shared limiter; a granted slot records the
        // current time so later calls see it, and unflagged plugins always pass.
        if (this.rateLimited) {
            if (rateLimiter.tryAcquire(System.currentTimeMillis())) {
                rateLimiter.record(System.currentTimeMillis());
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public JsonObject asJsonObject() {
        // Each field falls back to an empty string or a numeric default, so a probe that never ran
        // still gives a complete object; if anything throws, the error is logged and the root is
        // returned without the fields object.
        JsonObject root = new JsonObject();
        try {
            JsonObject fields = new JsonObject();
            fields.add(PairDecoder.decodePair("", ""), new JsonPrimitive(this.host == null ? "" : this.host));
            fields.add(PairDecoder.decodePair("", ""), new JsonPrimitive(String.valueOf(this.port)));
            fields.add(PairDecoder.decodePair("", ""), new JsonPrimitive(this.address == null ? "" : this.address));
            fields.add(PairDecoder.decodePair("", ""), new JsonPrimitive(this.networkType == null ? "" : this.networkType));
            fields.add(PairDecoder.decodePair("", ""), new JsonPrimitive(this.errorMessage == null ? "" : this.errorMessage));
            fields.add(PairDecoder.decodePair("", ""), new JsonPrimitive(this.totalTime));
            fields.add(PairDecoder.decodePair("", ""), new JsonPrimitive(this.minTime));
            fields.add(PairDecoder.decodePair("", ""), new JsonPrimitive(this.avgTime));
            // The raw type is reduced to a category by classifyNetworkType instead of being sent
            // as it stands.
            fields.add(PairDecoder.decodePair("", ""), new JsonPrimitive(classifyNetworkType(this.rawNetworkType)));
            root.add(PairDecoder.decodePair("", ""), fields);
        } catch (Throwable e) {
            LOG.d(PairDecoder.decodePair("", "") + e.getMessage());
        }
        return root;
    }


    @Override
    public void execute() {
        // Returns at once; completion is signalled later through callback.onTaskFinished from the
        // task's finally block.
        FloatButtonManager.getInstance().submit(new ProbeTask());
    }

    public class ProbeTask implements Runnable {
        @Override
        public void run() {
            try {
                // Without connectivity the probe is skipped, but done is set with a fixed raw type
                // so a result is still reported.
                if (NetworkUtils.isNetworkAvailable(AgentConfig2.getInstance().getContext())) {
                    // An empty host does no probing and leaves done unchanged; only the finally
                    // block runs.
                    if (!TextUtils.isEmpty(host)) {
                        // An unresolvable host throws UnknownHostException, an IOException, so it
                        // lands in the catch that stores the message as rawNetworkType and sets
                        // done.
                        InetAddress.getByName(host);
                        networkType = resolveNetworkType(AgentConfig2.getInstance().getContext());
                        LOG.log(PairDecoder.decodePair("", "") + networkType);
                        PingProbe.ping(host, port, repeatCount, new LookupOptions(), new PingProbe.PingCallback() {
                            @Override
                            public void onResult(PingProbe.PingResult pingResult) {
                                // A null ping result marks the probe not done; otherwise the
                                // result is copied into the enclosing plugin's fields.
                                if (pingResult == null) {
                                    done = false;
                                } else {
                                    LOG.log(PairDecoder.decodePair("", "") + pingResult.toString());
                                    address = pingResult.address;
                                    // Computed as the spread between slowest and fastest reply,
                                    // e.g. maxTime 40 and minTime 12 give 28.
                                    totalTime = pingResult.maxTime - pingResult.minTime;
                                    minTime = pingResult.minTime;
                                    avgTime = (float) pingResult.avgTime;
                                    rawNetworkType = pingResult.rawNetworkType;
                                }
                            }
                        });
                        // A literal IP address has no DNS records to inspect, so errorMessage,
                        // which carries the CNAME value here, is cleared.
                        if (AgentUtils.isIpAddress(host)) {
                            errorMessage = "";
                        } else {
                            try {
                                HostLookup.lookup(host, new LookupOptions(), new HostLookup.LookupCallback() {
                                    @Override
                                    public void onResult(HostLookup.HttpResult result) {
                                        if (result != null && result.records != null) {
                                            // When several CNAME records come back, each
                                            // overwrites the previous one, so the last CNAME in
                                            // the list is kept.
                                            for (DnsRecord record : result.records) {
                                                if (record.type == DnsRecord.TYPE_CNAME) {
                                                    errorMessage = record.value;
                                                }
                                            }
                                        } else {
                                            done = false;
                                        }
                                    }
                                });
                            } catch (Throwable e) {
                                // A lookup failure only clears the CNAME slot; the probe still
                                // goes on to mark itself done.
                                errorMessage = "";
                            }
                        }
                        done = true;
                    }
                } else {
                    rawNetworkType = PairDecoder.decodePair("", "");
                    done = true;
                    AgentLog.e(PairDecoder.decodePair("", ""));
                }
            } catch (Throwable e) {
                // Only interruptions and I/O failures change done; any other throwable leaves it
                // as it was and is just logged.
                if (e instanceof InterruptedException) {
                    done = false;
                }
                if (e instanceof IOException) {
                    rawNetworkType = e.getMessage();
                    done = true;
                    LOG.d(PairDecoder.decodePair("", "") + rawNetworkType + PairDecoder.decodePair("", "") + done);
                }
                LOG.log(PairDecoder.decodePair("", ""), e);
            } finally {
                // Both branches notify the scheduler, so each run counts once toward
                // finishedCount; while the float button is showing, done is cleared first, which
                // keeps reportFinished from reporting this plugin.
                if (FloatButtonManager.isShowing()) {
                    done = false;
                    callback.onTaskFinished(payload.name);
                } else {
                    callback.onTaskFinished(payload.name);
                }
            }
        }
    }

    @Override
    public void parseConfig(Map<String, Object> globalAttrs) {
        // With no extra object nothing is parsed, so host stays as it was, port stays 80 and
        // repeatCount stays 0.
        JSONObject extra = payload.extra;
        if (extra == null) {
            return;
        }

        try {
            config = extra;
            host = extra.optString(PairDecoder.decodePair("", ""), "");
        } catch (Throwable e) {
            host = "";
        }

        try {
            // optInt gives 60 when the key is absent or not numeric.
            errorCode = config.optInt(PairDecoder.decodePair("", ""), 60);
        } catch (Throwable e) {
            errorCode = 60;
        }

        try {
            // A missing or non-numeric count falls back to one ping.
            repeatCount = config.optInt(PairDecoder.decodePair("", ""), DEFAULT_COUNT);
        } catch (Throwable e) {
            repeatCount = DEFAULT_COUNT;
        }

        // When host equals a marker value it is replaced from globalAttrs; the cast gives null if
        // that key is absent.
        if (host.equals(PairDecoder.decodePair("", ""))) {
            host = (String) globalAttrs.get(PairDecoder.decodePair("", ""));
        }
        // The port uses the same marker scheme: a matching config value takes the server port from
        // globalAttrs, which must be an Integer or the cast throws, and a missing attribute keeps
        // the current port.
        if (config.optString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
            Object serverPort = globalAttrs.get(PairDecoder.decodePair("", ""));
            if (serverPort != null) {
                port = (Integer) serverPort;
            }
        } else {
            try {
                // A non-numeric port string falls back to 80.
                port = Integer.parseInt(config.optString(PairDecoder.decodePair("", ""), DEFAULT_PORT_TEXT));
            } catch (Throwable e) {
                port = 80;
            }
        }
    }

    /**
     * Gives the active network's type name, or an empty string when context is null or no network
     * is active.
     */
    private String resolveNetworkType(Context context) {
        if (context == null) {
            return "";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm.getActiveNetworkInfo();
        if (active != null) {
            return active.getTypeName();
        }
        return "";
    }

    /**
     * The first two groups match case-insensitively by substring, the third is an exact
     * comparison, null and empty input both give an empty string, and anything else gets a fixed
     * default category.
     */
    public static String classifyNetworkType(String rawNetworkType) {
        LOG.log(PairDecoder.decodePair("", "") + rawNetworkType);
        if (rawNetworkType != null) {
            if (rawNetworkType.toLowerCase().contains(PairDecoder.decodePair("", ""))
                    || rawNetworkType.toLowerCase().contains(PairDecoder.decodePair("", ""))) {
                return PairDecoder.decodePair("", "");
            } else if (rawNetworkType.toLowerCase().contains(PairDecoder.decodePair("", ""))
                    || rawNetworkType.toLowerCase().contains(PairDecoder.decodePair("", ""))) {
                return PairDecoder.decodePair("", "");
            } else if (rawNetworkType.equals(PairDecoder.decodePair("", ""))) {
                return rawNetworkType;
            } else if (rawNetworkType.equals("")) {
                return "";
            } else {
                return PairDecoder.decodePair("", "");
            }
        }
        return "";
    }
}
