package com.networkbench.agent.impl;

import android.app.Application;

import com.networkbench.agent.impl.cache.FileCache;
import com.networkbench.agent.impl.crash.cache.PrefsStore;
import com.networkbench.agent.impl.harvest.ConfigurationName;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.collector.Collector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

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

/** The agent's jobs against the stand-in collector: configuration, HTTP upload, crash upload, the file cache. */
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
