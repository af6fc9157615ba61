/*
 * Runs a one-shot delayed check on a given HandlerThread: post clears anything pending and queues
 * a single DelayedCheckTask after the fixed delay, and cancelAll removes it before it fires. When
 * the task does run, it hands an ANR harvest record built from the posted start time to the float
 * button manager, unless the data registry's current kind already equals the ANR code.
 */
package com.networkbench.agent.impl.anr;

import android.os.Handler;
import android.os.HandlerThread;

import app.crypto.PairDecoder;

import com.networkbench.agent.impl.data.type.DataType;
import com.networkbench.agent.impl.floatbtnmanager.FloatButtonManager;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.util.AgentException;

public class DelayedTaskPoster {
    private static final int DIVISOR = 5;

    private static AgentLogger log = LoggerFactory.getLogger();
    private final Handler handler;
    private final long delayMillis;

    public DelayedTaskPoster(HandlerThread thread, long delayMillis) {
        this.handler = new Handler(thread.getLooper());
        this.delayMillis = delayMillis;
    }

    public void post(long startTime) {
        try {
            if (handler != null) {
                // Clearing first means a repeated post restarts the countdown instead of stacking
                // a second task.
                cancelAll();//外面调用的也取消
                Thread thread = handler.getLooper().getThread();
                if (thread != null && !thread.isInterrupted()) {
                    DelayedCheckTask task = new DelayedCheckTask(startTime);
                    handler.postDelayed(task, delayMillis);
                }
            }
        } catch (Throwable thr) {
            AgentLog.error(PairDecoder.decodePair("", "") + thr.getMessage());
        }

    }

    public void cancelAll() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);//取消这个Handler的所有队列进去的自定义对象
        }
    }

    public class DelayedCheckTask implements Runnable {

        /**
         * Start time passed to post, carried into the ANR record.
         */
        private long startTime;

        public DelayedCheckTask(long startTime) {
            this.startTime = startTime;
        }

        @Override
        public void run() {
            // Failures stay inside this task: an AgentException is logged at info level, anything
            // else at error level, and neither propagates to the looper thread.
            try {
                if (DataType.registry.getCurrent() != DataType.Kind.ANR.getCode()) {
                    AnrHarvestData data = new AnrHarvestData(startTime);
                    FloatButtonTask task = new FloatButtonTask(data);
                    FloatButtonManager.getInstance().addTask(task);
                }
            } catch (AgentException e) {
                getLog().info(PairDecoder.decodePair("", "") + e.getMessage());
            } catch (Throwable t) {
                getLog().error(PairDecoder.decodePair("", ""), t);
            }
        }
    }

    public static AgentLogger getLog() {
        return log;
    }

    private long getDelayFraction() {
        return delayMillis / DIVISOR;
    }
}
