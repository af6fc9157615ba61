/*
 * Checks rules of the monitoring agent, each test running after AgentTestSupport.startAgent has
 * started it and waited for its harvester to connect. Network tests send calls through the agent's
 * OkHttp interceptor to the local target server, poll the harvest with waitFor until the record
 * shows, then run the harvester, which uploads and empties the harvest data. The crash test stops
 * and restarts the shared collector on the same port to see what survives a failed upload. The
 * other tests drive single classes directly: the crash log queue, action tracking, script
 * injection, ping results and cell sorting.
 */
package com.networkbench.agent.impl;

import android.app.Application;
import android.webkit.ValueCallback;

import com.alipay.mobile.nebula.webview.APWebSettings;
import com.alipay.mobile.nebula.webview.APWebView;

import com.networkbench.agent.impl.crash.cache.PrefsStore;
import com.networkbench.agent.impl.crash.queue.CrashReport;
import com.networkbench.agent.impl.crash.queue.CrashReportQueue;
import com.networkbench.agent.impl.data.action.ActionEvent;
import com.networkbench.agent.impl.data.action.ActionManager2;
import com.networkbench.agent.impl.data.action.ActionTracker;
import com.networkbench.agent.impl.data.type.SlowStartState;
import com.networkbench.agent.impl.e.transaction.ExceptionEvent;
import com.networkbench.agent.impl.e.transaction.NetworkEvent;
import com.networkbench.agent.impl.data.HttpError;
import com.networkbench.agent.impl.harvest.ActionData;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.HarvestConfiguration;
import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.plugin.ping.PingResult;
import com.networkbench.agent.impl.plugin.records.CellInfoCollector;
import com.networkbench.agent.impl.plugin.records.CounterRecord;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.PingUtils;
import com.networkbench.agent.impl.webview.client.InjectingChromeClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.networkbench.agent.impl.AgentTestSupport.call;
import static com.networkbench.agent.impl.AgentTestSupport.collector;
import static com.networkbench.agent.impl.AgentTestSupport.recorded;
import static com.networkbench.agent.impl.AgentTestSupport.targetUrl;
import static com.networkbench.agent.impl.AgentTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The rules the agent's jobs rest on: what a failed call records, what the start option turns off, crashes, the crash
 * log queue, user actions, a ping's and the cells' records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgentRulesTest {

    @Before
    public void start() throws Exception {
        AgentTestSupport.startAgent();
    }

    /**
     * Unlike recorded, this neither flushes active transactions nor harvests events, so it is
     * polled together with recorded, which does both first.
     */
    private static boolean recordedError(int code) {
        for (ActionData data : Harvest.getInstance().getHarvestData().getActionDatas().getActionDatas()) {
            if (data.getErrorCode() == code) {
                return true;
            }
        }
        return false;
    }

    private static boolean reportedHttpError(int type) {
        for (HttpError error : Harvest.getInstance().getHarvestData().getHttpErrors().getErrors()) {
            if (error.getType() == type) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void failedCallsAreRecordedWithTheirStatusOrNetworkCodeAsHttpErrors() throws Exception {
        call(targetUrl("/fail"));
        int closedPort;
        // Binding to port 0 gets a free loopback port; the socket closes when the try ends, so
        // nothing listens there and the next call is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        try {
            call("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + closedPort + "/");
            fail("the refused call is handed on to the app");
        } catch (IOException expected) {
            // the agent records the failure and lets the app see it
        }

        // The two records come from separate calls: status 500 from /fail, whose body "hello" is 5
        // bytes, and error code 902 from the refused call.
        waitFor(() -> recorded(500, 5) && recordedError(902), 15000);
        assertTrue(reportedHttpError(500));
        assertTrue(reportedHttpError(902));

        // Harvesting uploads the collected HTTP errors and must leave the list empty.
        Harvest.getInstance().getHarvester().harvest();
        assertTrue(Harvest.getInstance().getHarvestData().getHttpErrors().getErrors().isEmpty());
    }

    @Test
    public void ignoreRuleThatIsNoPatternStopsNoHarvest() throws Exception {
        HarvestConfiguration given = Harvest.getInstance().getConfiguration();
        // The parsed result holds a single rule, the string "[", which is not a valid pattern; the
        // 500 error must still be harvested and cleared despite it.
        Harvest.getInstance().setConfiguration(new HarvestConfiguration()
                .parseHarvestConfigFromResult(new JSONObject().put("", new JSONArray().put("["))));
        try {
            call(targetUrl("/fail"));
            waitFor(() -> recorded(500, 5), 15000);

            Harvest.getInstance().getHarvester().harvest();
            assertTrue(Harvest.getInstance().getHarvestData().getHttpErrors().getErrors().isEmpty());
        } finally {
            Harvest.getInstance().setConfiguration(given);
        }
    }

    @Test
    public void startOptionWithoutTheHttpBitRecordsNoCall() throws Exception {
        // 16383 & ~1 clears only bit 0, giving 16382, so every other option bit stays as
        // startAgent sets it when the agent is restarted here.
        NBSAppAgent.setLicenseKey(AgentTestSupport.LICENCE)
                .setStartOption(16383 & ~1)
                .setRedirectHost(collector.getBaseUrl())
                .start(RuntimeEnvironment.getApplication());
        int before = PingUtils.activeTransactions.size();

        call(targetUrl("/ok"));

        assertEquals(before, PingUtils.activeTransactions.size());
    }

    @Test
    public void uncaughtCrashIsKeptUntilTheCollectorTookIt() {
        int before = PrefsStore.crashCount();

        // The default handler is called directly, on a thread that is never started, so the test
        // process does not die; it stores the crash, raising the count by one.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), new RuntimeException("crash"));
        assertEquals(before + 1, PrefsStore.crashCount());

        int port = collector.getPort();
        collector.stop();
        Harvest.getInstance().getHarvester().harvest();
        assertEquals(before + 1, PrefsStore.crashCount());

        try {
            // The same port is reused because the agent keeps posting to the collector's base URL,
            // and one collector serves every test.
            collector.start(port);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        Harvest.getInstance().getHarvester().harvest();
        // Once the collector answers, the harvest sends the crash and the store is emptied, not
        // just reduced by one.
        assertEquals(0, PrefsStore.crashCount());
    }

    @Test
    public void crashLogQueueTakesAsManyEntriesAfterItWasClearedAsBefore() {
        AgentConfig2 config = AgentConfig2.getInstance();
        int given = config.extraCapacity;
        // The capacity is lowered only while the queue is built; finally restores it even if the
        // constructor throws, since the config is shared.
        config.extraCapacity = 2;
        CrashReportQueue queue;
        try {
            queue = new CrashReportQueue();
        } finally {
            config.extraCapacity = given;
        }
        queue.add(new CrashReport("first"));
        queue.add(new CrashReport("second"));
        assertEquals(2, queue.asJsonArray().size());

        // After clear the same two entries must fit again, so clearing has to free all the room
        // the first two took.
        queue.clear();
        queue.add(new CrashReport("third"));
        queue.add(new CrashReport("fourth"));

        assertEquals(2, queue.asJsonArray().size());
    }

    @Test
    public void callDuringAUserActionKeepsTheThreadItRanOn() {
        NBSTransactionState state = new NBSTransactionState();
        state.setUrl(targetUrl("/ok"));
        state.setStatusCode(200);
        ExceptionEvent finished = new ExceptionEvent(state);
        // An active action is set only around submit and reset in finally, so no later test sees
        // it.
        ActionManager2.activeAction = new ActionEvent(System.currentTimeMillis(), -1, "buy");
        try {
            PingUtils.submit(finished);
        } finally {
            ActionManager2.activeAction = null;
        }

        NetworkEvent event = finished.getNetworkEvent();
        // As the assertions read it, the event's time holds the submitting thread's id and its url
        // the thread's name.
        assertEquals(Thread.currentThread().getId(), event.time);
        assertEquals(Thread.currentThread().getName(), event.url);
    }

    @Test
    public void timedActionEndsAfterItsPendingRecordWasHarvested() {
        long start = System.currentTimeMillis();
        ActionTracker.recordTimedAction(SlowStartState.ListenerActionType.onClick, "buy", true, -1, start);
        // Flushing before finishing is the order under test: the action must still end, leaving an
        // empty current name and the listener flag off.
        ActionTracker.flushPendingAction();

        ActionTracker.finishTimedAction(start, start + 10, "buy");

        assertEquals("", ActionTracker.getCurrentActionName());
        assertFalse(ActionTracker.inListenerAction);
    }

    @Test
    public void pageLoadLeavesTheAppsJavaScriptSwitchAsTheAppSetIt() {
        boolean[] javaScript = {false};
        List<String> scripts = new ArrayList<>();
        APWebSettings settings = new APWebSettings() {
            public boolean getJavaScriptEnabled() {
                return javaScript[0];
            }

            public void setJavaScriptEnabled(boolean flag) {
                javaScript[0] = flag;
            }
        };
        APWebView view = new APWebView() {
            public APWebSettings getSettings() {
                return settings;
            }

            public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
                scripts.add(script);
            }
        };

        // With JavaScript off the client must neither switch it on nor run a script; once the app
        // enables it, the same progress injects scripts.
        InjectingChromeClient.injectOnProgress(view, 100);
        assertFalse(javaScript[0]);
        assertTrue(scripts.isEmpty());

        javaScript[0] = true;
        InjectingChromeClient.injectOnProgress(view, 100);
        assertFalse(scripts.isEmpty());
    }

    @Test
    public void pingWithoutOutputHasNoTotalLatency() throws Throwable {
        PingResult ping = new PingResult();
        ping.outputLines = new ArrayList<>();

        assertEquals(0f, ping.getTotalLatency(), 0f);
    }

    private static CounterRecord cell(int signal) {
        CounterRecord record = new CounterRecord();
        record.retryCount = signal;
        return record;
    }

    @Test
    public void cellsAreSortedStrongestSignalFirstAndUnknownLast() {
        // Input -90, 0, -80 must come out -80, -90, 0: 0 counts as unknown and goes last although
        // it is numerically largest.
        List<CounterRecord> cells = new ArrayList<>(Arrays.asList(cell(-90), cell(0), cell(-80)));

        CellInfoCollector.getInstance().sortByPriority(cells);

        assertEquals(-80, cells.get(0).retryCount);
        assertEquals(-90, cells.get(1).retryCount);
        assertEquals(0, cells.get(2).retryCount);
    }
}
