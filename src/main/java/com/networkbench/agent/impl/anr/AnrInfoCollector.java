/*
 * Collects the details of an application-not-responding event for the current process by polling
 * the ActivityManager's list of processes in an error state. collect must run first: it waits up
 * to 20 seconds for a not-responding entry and keeps its short and long messages only when the
 * entry's pid is this process. Until then the getters return the initial field values.
 * getStackTrace builds a new formatted trace, bounded by 50, on each call.
 */
package com.networkbench.agent.impl.anr;

import android.app.ActivityManager;
import android.content.Context;

import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.util.AgentException;
import com.networkbench.agent.impl.util.StackTraceFormatter;

import java.util.List;

public class AnrInfoCollector {
    private static final AgentLogger logger = LoggerFactory.getLogger();
    private String longMessage = "";
    private String shortMessage = app.crypto.PairDecoder.decodePair("", "");
    private static final int MAX_TRACE_LENGTH = 50;

    private String buildTruncatedStack() {
        StackTraceFormatter builder = new StackTraceFormatter(50);
        return builder.format();
    }

    public String getLongMessage() {
        return this.longMessage;
    }

    // Polls the process error states until a "not responding" entry shows up or the timeout passes
    private ActivityManager.ProcessErrorStateInfo waitForAnrState(Context context, long timeoutMs) {
        // Each pass checks the list, then sleeps 500 ms, then tests the retry count. With a 20000
        // ms timeout, maxRetries is 40; the post-increment lets attempts run from 0 to 40, so
        // there are up to 41 polls and about 20.5 s of sleep before null is returned.
        ActivityManager am = (ActivityManager) context.getSystemService(app.crypto.PairDecoder.decodePair("", ""));
        long intervalMs = 500;
        long maxRetries = timeoutMs / intervalMs;
        int attempts = 0;

        while (true) {
            List<ActivityManager.ProcessErrorStateInfo> errorStates = am.getProcessesInErrorState();

            if (errorStates != null) {
                for (ActivityManager.ProcessErrorStateInfo state : errorStates) {
                    // Condition 2 is ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING. The
                    // first such entry is returned even if it belongs to another process.
                    if (state.condition == 2) {
                        return state;
                    }
                }
            }

            try {
                Thread.sleep(intervalMs);
            } catch (Exception e) {
                // An interrupted or failed sleep is only logged, and polling continues.
                logger.debug(app.crypto.PairDecoder.decodePair("", "") + e);
            }

            if (attempts++ >= maxRetries) {
                return null;
            }
        }
    }


    public void collect(Context context) throws AgentException {
        if (context == null)
            return;

        ActivityManager.ProcessErrorStateInfo anrInfo = null;

        try {
            anrInfo = waitForAnrState(context, 20000);

            // An entry from another process still counts as found, so no exception follows, but
            // the messages keep their previous values.
            if (anrInfo != null && anrInfo.pid == android.os.Process.myPid()) {
                this.shortMessage = anrInfo.shortMsg;
                this.longMessage = anrInfo.longMsg;
            }
        } catch (Throwable t) {
            logger.debug(t.getMessage());
        }

        // The exception is thrown when polling timed out, or when it failed before returning an
        // entry.
        if (anrInfo == null)
            throw new AgentException(app.crypto.PairDecoder.decodePair("", ""));
    }


    public String getShortMessage() {
        return this.shortMessage;
    }

    public String getStackTrace() {
        return this.buildTruncatedStack();
    }
}
