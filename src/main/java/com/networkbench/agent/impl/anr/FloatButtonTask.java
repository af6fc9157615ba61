package com.networkbench.agent.impl.anr;


import com.networkbench.agent.impl.data.type.DataType;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.AgentException;
import com.networkbench.agent.impl.util.AgentUtils;

import java.util.concurrent.TimeUnit;

/**
 * The report of a main thread that stayed blocked: waits for the system's not-responding state, takes the stacks
 * sampled while it was blocked and those of all threads, and hands the report to the ANR reporter.
 */
public class FloatButtonTask implements Runnable {

    private final AnrHarvestData data;

    public FloatButtonTask(AnrHarvestData data) {
        this.data = data;
    }

    @Override
    public void run() {
        DataType.registry.setCurrent(DataType.Kind.ANR);
        try {
            report();
        } finally {
            DataType.registry.setCurrent(DataType.Kind.NONE);
        }
    }

    private void report() {
        AnrInfoCollector collector = new AnrInfoCollector();
        try {
            collector.collect(AgentConfig2.getInstance().getContext());
        } catch (AgentException e) {
            // the system did not name the app not responding: the block is still reported from the samples
        }
        long now = System.nanoTime();
        data.stackSamples = MainLooperMonitor.queryRecords(
                now - TimeUnit.MILLISECONDS.toNanos(AgentUtils.getTotalTimeMillis()), now);
        data.collectStackStrings();
        data.setThreadStackTraces(Thread.getAllStackTraces());
        data.setAnrTag(collector.getShortMessage());
        data.sessionId = AgentConfig2.getInstance().getSessionId();
        if (data.stackTraceStrings.isEmpty()) {
            data.stackTraceStrings.append(collector.getStackTrace());
        }
        data.cacheAnrJson();
        data.reportAnrEvent();
        AgentConfig2.getInstance().setAnrEndTime(System.currentTimeMillis());
        AnrReporter.getInstance().reportAnr(data);
    }
}
