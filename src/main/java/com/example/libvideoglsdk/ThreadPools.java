/*
 * Holds one process-wide executor for background work, built once when the class loads and handed
 * out by background(). Its thread factory names each thread and drops it to background priority.
 * It also logs any throwable that escapes a task before rethrowing it.
 */
package com.example.libvideoglsdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 统一的后台任务线程池（离线/批处理场景），供非 UI 线程使用，避免频繁创建销毁线程。
 */
public final class ThreadPools {
    private ThreadPools() {}

    /**
     * 返回后台任务线程池：核心可复用线程，适合短任务/轻量 I/O；
     * 队列有限，拒绝策略回退到调用线程以避免任务丢失。
     */
    private static final ExecutorService BACKGROUND =
    new ThreadPoolExecutor(
            Math.max(8, Runtime.getRuntime().availableProcessors()),// 线程池的基本大小
            Math.max(16, Runtime.getRuntime().availableProcessors() * 2),// 线程池最大数量
            30L, TimeUnit.SECONDS, // 线程活动保持时间, 线程池的工作线程空闲后, 保持存活的时间
            new LinkedBlockingQueue<>(256),// 任务队列
            new NamedThreadFactory("mt-bg"), // 线程工厂
            new ThreadPoolExecutor.CallerRunsPolicy()); // 拒绝策略

    /**
     * Every caller shares this one executor, and nothing here shuts it down. After a shutdown,
     * CallerRunsPolicy would silently discard every later task for all callers. On 4 cores the
     * sizes are core 8 and max 16. The first 8 tasks get their own threads; further tasks queue,
     * up to 256. Only when the queue is full does the pool grow to 16 threads. Beyond that, each
     * task runs on the submitting thread, which can be the UI thread.
     */
    public static ExecutorService background() {
        return BACKGROUND;
    }

    /**
     * 命名线程工厂：便于在日志与分析器中定位线程，并确保一致的优先级与行为。
     */
    private static final class NamedThreadFactory implements ThreadFactory {
        private final String mPrefix;
        private final AtomicInteger mSeq = new AtomicInteger(1);

        private NamedThreadFactory(String prefix) {
            mPrefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Priority is set inside the wrapper because android.os.Process.setThreadPriority(int)
            // changes the calling thread, so it has to run on the new thread. 10 is Android's
            // background priority, and a failure to set it is swallowed so the task still runs.
            Runnable wrapped = () -> {
                // 线程优化：降低后台线程优先级，避免抢占 UI/渲染
                try { android.os.Process.setThreadPriority(10 ); } catch (Throwable ignore) {}
                try {
                    r.run();
                } catch (Throwable t) {
                    t.printStackTrace();
                    // Rethrowing lets the throwable still end the worker and reach the
                    // uncaught-exception handler. Tasks given through submit() are caught inside
                    // their Future first, so they never reach this catch.
                    throw t;
                }
            };
            // The atomic counter gives unique names mt-bg-1, mt-bg-2 and so on, even when the pool
            // creates threads concurrently.
            Thread t = new Thread(wrapped, mPrefix + "-" + mSeq.getAndIncrement());
            t.setDaemon(false);
            return t;
        }
    }

}
