package com.networkbench.agent.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.networkbench.agent.impl.cache.FileCache;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.crash.cache.PrefsStore;
import com.networkbench.agent.impl.data.action.ActionEvent;
import com.networkbench.agent.impl.data.page.PageActionData;
import com.networkbench.agent.impl.data.page.PageCacheManager;
import com.networkbench.agent.impl.data.page.PageLoadData;
import com.networkbench.agent.impl.events.EventManager;
import com.networkbench.agent.impl.harvest.ActionData;
import com.networkbench.agent.impl.harvest.ConfigurationName;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.HarvestConnection;
import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.agent.impl.harvest.HttpLibType;
import com.networkbench.agent.impl.harvest.request.HarvestEndpointConfig;
import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeX5Client;
import com.networkbench.agent.impl.okhttp3.DnsTracker;
import com.networkbench.agent.impl.okhttp3.OkHttpTransactionListener;
import com.networkbench.agent.impl.okhttp3.TracingResponseBody;
import com.networkbench.agent.impl.upload.UserActionArray;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.PingUtils;
import com.networkbench.collector.Collector;
import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.networkbench.agent.impl.AgentTestSupport.call;
import static com.networkbench.agent.impl.AgentTestSupport.collector;
import static com.networkbench.agent.impl.AgentTestSupport.recorded;
import static com.networkbench.agent.impl.AgentTestSupport.targetUrl;
import static com.networkbench.agent.impl.AgentTestSupport.uploaded;
import static com.networkbench.agent.impl.AgentTestSupport.uploadedCall;
import static com.networkbench.agent.impl.AgentTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The agent's jobs against the stand-in collector: configuration (its own and its plugins'), HTTP upload, crash
 * upload, the file cache, a clicked view's action and its page, an action taken before the store, a web view's
 * timing, a page's load and action records, an OkHttp call's DNS lookup and its body closed part read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgentCollectorTest {

    @Before
    public void start() throws Exception {
        AgentTestSupport.startAgent();
    }

    @Test
    public void startGetsConfigAndUploadsAnOkHttpCall() throws Exception {
        Collector.Request config = collector.getConfigRequests().get(0);
        assertEquals(AgentTestSupport.LICENCE, config.body);

        call(targetUrl("/ok"));
        waitFor(() -> recorded(200, 5), 15000);
        Harvest.getInstance().getHarvester().harvest();

        assertTrue(uploadedCall(200, 5));
        Collector.Request upload = collector.getUploads().get(collector.getUploads().size() - 1);
        assertTrue(upload.path.endsWith(AgentTestSupport.LICENCE));
        assertTrue(Harvest.getInstance().getHarvestData().isEmpty());
    }

    @Test
    public void connectAsksForThePluginConfiguration() {
        assertTrue(collector.getExtensionRequests().get(0).path.endsWith(AgentTestSupport.LICENCE));
        // the app's own licence key is hidden (""): the request's body is empty, the collector's settings answer it
        AgentConfig2.getInstance().setAppToken("");
        HarvestResponse answer = new HarvestConnection(collector.getBaseUrl(), false)
                .getResponse("", HarvestEndpointConfig.EXTENSION_CONFIG);
        AgentConfig2.getInstance().setAppToken(AgentTestSupport.LICENCE);
        assertEquals("{\"\":\"\"}", answer.getResponseBody());
    }

    /** An app page with a button. */
    public static class ClickPage extends Activity {
    }

    @Test
    public void clickedViewIsAStoredUserActionAndItsPageIsUploaded() throws Exception {
        PageCacheManager.maxAgeMillis = 0;
        // the agent starts once per process: this test's app is followed as the first test's was
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(NBSApplicationStateMonitor.getInstance());
        NBSApplicationStateMonitor.getInstance().register(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(ClickPage.class).setup().get();
        Button button = new Button(page);
        button.setText("Buy");
        button.setOnClickListener(v -> { });
        page.setContentView(button);
        shadowOf(Looper.getMainLooper()).idle();

        View window = page.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        UserActionArray.getInstance().loadCache();
        assertTrue(UserActionArray.getInstance().asJsonArray().toString().contains("Buy"));

        Harvest.getInstance().getHarvester().harvest();

        assertTrue(UserActionArray.getInstance().isCacheEmpty());
        // the user actions' upload: its two members share one hidden name, the later (the action summaries) stays
        assertTrue(uploaded("{\"\":[]}"));
        assertTrue(uploaded(ClickPage.class.getName()));
    }

    @Test
    public void actionTakenBeforeTheStoreIsUploadedOnce() throws Exception {
        // the action store as it is before the agent has the app's context
        Field store = UserActionArray.class.getDeclaredField("cacheStore");
        store.setAccessible(true);
        store.set(UserActionArray.getInstance(), null);
        UserActionArray.getInstance().addAction("Early", "click", null);
        UserActionArray.getInstance().addAction("Buy", "click", null);
        Harvest.getInstance().getHarvester().harvest();
        assertTrue(UserActionArray.getInstance().isCacheEmpty());

        UserActionArray.getInstance().addAction("Sell", "click", null);
        UserActionArray.getInstance().loadCache();

        assertFalse(UserActionArray.getInstance().asJsonArray().toString().contains("Early"));
    }

    /** An X5 web view that keeps the callbacks of the scripts put into it, for the page's answers. */
    public static class ScriptedWebView extends WebView {
        final List<ValueCallback<String>> callbacks = new ArrayList<>();

        public ScriptedWebView() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
            callbacks.add(resultCallback);
        }
    }

    @Test
    public void webViewTimingIsUploaded() {
        ScriptedWebView view = new ScriptedWebView();
        view.getSettings().setJavaScriptEnabled(true); // as the app's web pages set it
        NBSWebChromeX5Client.initJSMonitorX5(view, 100);

        // the timing script (the second put in) answers the page's timing, then its resources'
        view.callbacks.get(1).onReceiveValue("[{\"pageUrl\":\"http://page.test/\",\"loadEventEnd\":420},"
                + "{\"name\":\"http://page.test/app.js\",\"responseEnd\":80}]");
        Harvest.getInstance().getHarvester().harvest();

        assertTrue(uploaded("http://page.test/app.js"));
    }

    @Test
    public void reportedErrorIsUploaded() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("work", "registerConfigWork-marker");
        int before = PrefsStore.crashCount();
        NBSAppAgent.reportError("no work manager", new IllegalStateException("boom"), params);
        assertEquals(before + 1, PrefsStore.crashCount());

        Harvest.getInstance().getHarvester().harvest();

        assertTrue(uploaded("registerConfigWork-marker"));
        assertEquals(0, PrefsStore.crashCount());
    }

    @Test
    public void pageLoadWithoutItsTraceIsSerialized() {
        // the record allows a missing trace (its times are 0): its state is then 0 too
        assertEquals("0", new PageLoadData(1, ClickPage.class.getName(), null).asJsonArray().get(4).getAsString());
    }

    @Test
    public void pageActionJustStartedIsNotExpired() {
        long now = System.currentTimeMillis();
        assertFalse(new PageActionData(1, "Buy", new ActionEvent(now, -1, "Buy")).isExpired());
    }

    @Test
    public void dnsLookupIsRecordedOnItsOwnCallsTransaction() throws Exception {
        NBSTransactionState mine = new NBSTransactionState();
        mine.setUrl("http://app.test/a");
        NBSTransactionState other = new NBSTransactionState();
        other.setUrl("http://app.test/b");
        DnsTracker tracker = new DnsTracker(host -> Collections.singletonList(InetAddress.getLoopbackAddress()), mine);
        // a second call on the shared client, started on another thread while this one is about to look up
        Thread second = new Thread(() -> tracker.setTransactionState(other));
        second.start();
        second.join();

        tracker.lookup("app.test");

        assertEquals(InetAddress.getLoopbackAddress().getHostAddress(), mine.getIpAddress());
    }

    @Test
    public void bodyClosedPartReadFinishesItsCall() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        byte[] body = new byte[256 * 1024];
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(203, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            } catch (IOException closedByTheApp) {
                // the app stopped reading
            }
        });
        server.start();
        try {
            // the call followed as the agent's interceptor follows it (its pass-through body names are hidden, empty: it
            // would pass every body on unwrapped)
            String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
            Request request = new Request.Builder().url(url).build();
            NBSTransactionState transaction = new NBSTransactionState();
            OkHttpTransactionListener listener = new OkHttpTransactionListener();
            listener.onRequest(request, transaction);
            Response answer = new OkHttpClient().newCall(request).execute();
            listener.onResponse(answer, transaction);
            try (Response response = answer.newBuilder().body(new TracingResponseBody(answer.body(), transaction, false)).build()) {
                response.body().source().readByte();
            }

            waitFor(() -> {
                PingUtils.flushActiveTransactions();
                EventManager.harvest();
                for (ActionData data : Harvest.getInstance().getHarvestData().getActionDatas().getActionDatas()) {
                    if (data.getHttpLibType() == HttpLibType.OkHttp && data.getStatusCode() == 203) {
                        return true;
                    }
                }
                return false;
            }, 15000);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failedUploadIsKeptInTheFileCacheAndSentLater() throws Exception {
        FileCache cache = new FileCache(AgentConfig2.getInstance().getContext(), ConfigurationName.PROFILE_DATA_STORE_PATH);
        call(targetUrl("/kept"));
        waitFor(() -> recorded(202, 9), 15000);

        int port = collector.getPort();
        collector.stop();
        try {
            Harvest.getInstance().getHarvester().harvest();
            // the agent's save thread keeps the failed upload in the file cache, then clears it from the harvest
            waitFor(() -> cache.getAll().size() > 0 && Harvest.getInstance().getHarvestData().isEmpty(), 5000);
            assertFalse(uploadedCall(202, 9));
        } finally {
            collector.start(port);   // one collector serves every test of the sandbox
        }
        Harvest.getInstance().getHarvester().harvest();

        assertTrue(uploadedCall(202, 9));
        assertEquals(0, cache.getAll().size());
    }
}
