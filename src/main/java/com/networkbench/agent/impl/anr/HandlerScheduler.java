/*
 * Schedules delayed checks on one lazily started background HandlerThread through a
 * DelayedTaskPoster that uses AgentUtils.getDelayMillis(). schedule replaces any pending check,
 * cancel drops it, and stop quits the thread and turns later schedule calls into no-ops.
 */
package com.networkbench.agent.impl.anr;

import android.os.HandlerThread;

import app.crypto.PairDecoder;

import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.util.AgentUtils;

public class HandlerScheduler implements Scheduler {
    private static AgentLogger log = LoggerFactory.getLogger();
    private HandlerThread thread;//轮询线程

    private DelayedTaskPoster poster;
    private boolean stopped = false;


    public HandlerScheduler() {
        poster = new DelayedTaskPoster(getThread(), AgentUtils.getDelayMillis());
    }

    public HandlerThread getThread() {
        // Locked on the class object so that concurrent first calls still start only one thread
        // for this instance.
        synchronized (HandlerScheduler.class) {
            if (thread == null) {
                thread = new HandlerThread(PairDecoder.decodePair("", ""));
                thread.start();
            }
            return thread;
        }
    }

    @Override
    public void stop() {
        if (thread != null && thread.isAlive()) {
            thread.quit();//退出线程
        }
        stopped = true;
    }

    @Override
    public void schedule(long delay) {
        if (!stopped) {
            poster.cancelAll();
            // The argument is passed on as the start time the delayed check will report.
            poster.post(delay);
        }

    }

    @Override
    public void cancel() {
        poster.cancelAll();
    }


}
