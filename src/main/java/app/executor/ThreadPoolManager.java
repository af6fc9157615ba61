/*
 * Provides one shared thread pool for background work, created eagerly when the class loads and
 * reached through getInstance. execute and submit both hand tasks to the same executor, whose
 * threads come from the inner factory. execute is fire-and-forget, while submit returns a Future
 * that can be waited on or cancelled.
 */
package app.executor;

import androidx.annotation.NonNull;

import app.crypto.PairDecoder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {

    //单例
    public static final ThreadPoolManager instance = new ThreadPoolManager();

    public final ThreadPoolExecutor executor;

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    public ThreadPoolManager() {
        // 配置线程池参数
        int corePoolSize = 9;  // 核心线程数
        // The work queue is unbounded, so ThreadPoolExecutor never starts threads beyond the 9
        // core ones. The maximum of 20 and the keep-alive time only apply to threads above the
        // core count.
        int maxPoolSize = 20;  // 最大线程数
        long keepAliveTime = 5L;  // 空闲线程存活时间
        TimeUnit unit = TimeUnit.SECONDS;
        // A LinkedBlockingDeque with no capacity accepts tasks until Integer.MAX_VALUE, so extra
        // work waits in the queue instead of being rejected.
        BlockingQueue<Runnable> workQueue = new LinkedBlockingDeque<>();
        ThreadFactory threadFactory = new NamedThreadFactory();

        executor = new ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                keepAliveTime,
                unit,
                workQueue,
                threadFactory
        );

    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * An exception thrown by the task is captured in the returned Future, not thrown on the pool
     * thread.
     */
    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    public class NamedThreadFactory implements ThreadFactory {
        /**
         * The counter starts at 1 and is atomic because the pool may create threads concurrently.
         * As a result, each thread gets a distinct numeric suffix: 1, 2, 3 and so on.
         */
        public final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable r) {

            // The thread name is a fixed prefix followed by the next counter value.
            Thread thread = new Thread(r, PairDecoder.decodePair("", "") + threadNumber.getAndIncrement());
            // 设置线程优先级
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            // 设置守护线程标志
            thread.setDaemon(false);  // 非守护线程
            return thread;
        }
    }
}
