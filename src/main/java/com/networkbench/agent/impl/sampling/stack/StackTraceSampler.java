/*
 * Samples the stack of one target thread on a one-thread scheduler and keeps the newest samples in
 * a bounded queue. The constructor sets the interval and the cap from
 * AgentUtils.getTotalTimeMillis(). start() schedules the capture task, which drops the oldest
 * record under the lock before appending once the cap is reached. getSamples copies the queue
 * under the same lock. The static accessors expose the thread, lock, queue and cap to other
 * classes.
 */
package com.networkbench.agent.impl.sampling.stack;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.util.AgentUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 定时采集目标线程的堆栈，只保留最近的若干个样本。
 */
public class StackTraceSampler {
    private static final String logTag = PairDecoder.decodePair("", "");


    //限制库存数
    private final int sampleLimit = 10000;

    private            boolean running    = false;
    //샘플 콜렉션의 시간 간격。
    private            int     intervalMs = 100;
    //全部样本合集
    private final      ConcurrentLinkedQueue<MonitorRecord> samples    = new ConcurrentLinkedQueue<MonitorRecord>();
    //最多保留的样本数
    private            int                                  maxSamples;
    /**
     * Makes the size check, poll and offer one step, so readers copying under it never see more
     * than maxSamples records.
     */
    private final Object lock = new Object();

    private ScheduledExecutorService scheduler;

    private Thread targetThread;

    public static Thread getTargetThread(StackTraceSampler sts) {
        return sts.targetThread;
    }

    public static Object getLock(StackTraceSampler sts) {
        return sts.lock;
    }


    /**
     * 0 throws; -1 selects a fifth of the total time as the interval and a cap of 6, e.g. a total
     * of 3000 gives 600 ms. Any other value is used as is, and scheduleAtFixedRate in start()
     * rejects a period of zero or less.
     */
    public StackTraceSampler(int millSecond, Thread thread) throws Exception {

        if (millSecond == 0) {
            throw new Exception(PairDecoder.decodePair("", ""));
        } else if (millSecond == -1) {
            // 默认：间隔为总时间的五分之一，保留6个样本
            intervalMs = AgentUtils.getTotalTimeMillis() / 5;//间隔设置
            maxSamples = 6;
        } else {
            intervalMs = millSecond;
            computeMaxSamples(AgentUtils.getTotalTimeMillis(), intervalMs);
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();

        targetThread = thread;

    }

    /**
     * Cap is ceil(total / interval) + 1, e.g. 1000 / 250 gives 5 and 1000 / 300 gives ceil(3.33) +
     * 1 = 5; the constructor's check keeps the divisor non-zero.
     */
    private void computeMaxSamples(int totalMilliSeconds, int sampleIntervalMS) {
        if (totalMilliSeconds % sampleIntervalMS == 0) {
            maxSamples = (totalMilliSeconds / sampleIntervalMS) + 1;
        } else {
            maxSamples = (int) Math.ceil(new Double(totalMilliSeconds) / new Double(sampleIntervalMS)) + 1;
        }

    }

    /**
     * Empties the queue and marks the sampler stopped, so a later start() schedules again.
     */
    public synchronized void clear() {
        running = false;
        samples.clear();
    }

    /**
     * The first capture runs at once, then one runs every intervalMs at a fixed rate.
     */
    public synchronized void start() {
        if (running) {
            return;
        }
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Every error is swallowed, because an exception escaping run would cancel the
                // fixed-rate schedule.
                try {
                    long nowMs = System.currentTimeMillis();

                    StackTraceElement[] stackTraceElement = targetThread.getStackTrace();
                    if (stackTraceElement == null) {
                        AgentLog.log(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + stackTraceElement);
                    }

                    // The timestamp is taken before the stack is read, so it marks when the
                    // capture began.
                    MonitorRecord sampleRecord = new MonitorRecord(nowMs, stackTraceElement);

                    synchronized (lock) {
                        // Example: with a cap of 6 and 6 records stored, the oldest is polled
                        // before the new one is offered.
                        if (samples.size() >= maxSamples) {
                            samples.poll();
                        }
                        samples.offer(sampleRecord);
                    }

                } catch (Throwable e) {
                }

            }
        }, 0, intervalMs, TimeUnit.MILLISECONDS);

        running = true;
    }

    /**
     * Copies under the lock, then keeps only the oldest maxSamples - 1 records in queue order;
     * with a cap of 6 and 6 stored, 5 are returned.
     */
    public List<MonitorRecord> getSamples(long start, long end) {
        List<MonitorRecord> tmp = new ArrayList<MonitorRecord>();
        synchronized (lock) {
            tmp.addAll(samples);
        }

        List<MonitorRecord> sampleRecordList = new ArrayList<MonitorRecord>();
        for (int i = 0; i < tmp.size(); i++) {
            MonitorRecord sampleRecord = tmp.get(i);
            if (i < maxSamples - 1) {
                sampleRecordList.add(sampleRecord);
            }
        }

        return sampleRecordList;
    }

    /**
     * Returns the live queue, not a copy; getLock gives the lock that guards it.
     */
    public static ConcurrentLinkedQueue getSampleQueue(StackTraceSampler stackTraceSampler) {
        return stackTraceSampler.samples;
    }

    public static int getMaxSamples(StackTraceSampler stackTraceSampler) {
        return stackTraceSampler.maxSamples;
    }

    /**
     * Lists the running flag, interval, cap, target thread, scheduler, samples and lock, each
     * after its label.
     */
    @Override
    public String toString() {
        return PairDecoder.decodePair("", "") + running +
            PairDecoder.decodePair("", "") + intervalMs +
            PairDecoder.decodePair("", "") + maxSamples +
            PairDecoder.decodePair("", "") + targetThread +
            PairDecoder.decodePair("", "") + scheduler +
            PairDecoder.decodePair("", "") + samples +
            PairDecoder.decodePair("", "") + lock +
            '}';
    }
}
