package com.networkbench.agent.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.networkbench.agent.impl.events.EventManager;
import com.networkbench.agent.impl.harvest.ActionData;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.HttpLibType;
import com.networkbench.agent.impl.okhttp3.OkHttpClientFactory;
import com.networkbench.agent.impl.util.PingUtils;
import com.networkbench.collector.Collector;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertTrue;

/**
 * The agent started against the stand-in collector, once per test sandbox (the agent is one per process), and a
 * small HTTP server the app's calls go to: /ok answers 200 "hello", /kept 202 "kept-body", /fail 500 "hello".
 * (The agent's URL split uses a hidden separator that decodes to nothing, so a call's URL reaches the upload empty;
 * a call is known there by its library, status and size.)
 */
final class AgentTestSupport {

    static final String LICENCE = "test-licence-key";

    static Collector collector;
    private static HttpServer target;

    private AgentTestSupport() {
    }

    /** Starts the agent as MainApplication.initParam does, with the collector as the redirect host. */
    static synchronized void startAgent() throws IOException {
        if (collector == null) {
            collector = Collector.fromSettings(AgentTestSupport.class.getResourceAsStream("/collector/collector.properties"));
            collector.start(0);
            target = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            target.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                byte[] body = (path.equals("/kept") ? "kept-body" : "hello").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(path.equals("/fail") ? 500 : path.equals("/kept") ? 202 : 200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            });
            target.start();
        }
        NBSAppAgent.setLicenseKey(LICENCE)
                .setStartOption(16383)
                .setRedirectHost(collector.getBaseUrl())
                .start(RuntimeEnvironment.getApplication());
        waitFor(() -> Harvest.getInstance().getHarvester().isConnect(), 10000);
    }

    static String targetUrl(String path) {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + target.getAddress().getPort() + path;
    }

    /** A call through the agent's OkHttp interceptor, its body read to the end. */
    static void call(String url) throws IOException {
        OkHttpClient client = OkHttpClientFactory.newClientWithInterceptor(new OkHttpClient.Builder());
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            response.body().string();
        }
    }

    /** Whether an upload holds an OkHttp transaction of the status and size. */
    static boolean uploadedCall(int status, long bytes) {
        for (Collector.Request upload : collector.getUploads()) {
            JsonElement json;
            try {
                json = JsonParser.parseString(upload.body);
            } catch (RuntimeException e) {
                continue;
            }
            if (!json.isJsonArray() || json.getAsJsonArray().size() < 2 || !json.getAsJsonArray().get(1).isJsonArray()) {
                continue;
            }
            for (JsonElement call : json.getAsJsonArray().get(1).getAsJsonArray()) {
                JsonArray a = call.getAsJsonArray();
                if (a.get(3).getAsInt() == HttpLibType.OkHttp.ordinal() && a.get(4).getAsInt() == status
                        && a.get(14).getAsLong() == bytes) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the harvest holds an OkHttp transaction of the status and size, once answered calls are handed on. */
    static boolean recorded(int status, long bytes) {
        PingUtils.flushActiveTransactions();
        EventManager.harvest();
        for (ActionData data : Harvest.getInstance().getHarvestData().getActionDatas().getActionDatas()) {
            if (data.getHttpLibType() == HttpLibType.OkHttp && data.getStatusCode() == status
                    && data.getBytesReceived() == bytes) {
                return true;
            }
        }
        return false;
    }

    static boolean uploaded(String text) {
        for (Collector.Request upload : collector.getUploads()) {
            if (upload.body.contains(text)) {
                return true;
            }
        }
        return false;
    }

    static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
