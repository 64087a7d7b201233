package app.imagecache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

/**
 * The app's background worker for media jobs (imports, cache clearing). Screens wait for it to go
 * idle, or shut it down and reset it before an export.
 */
public final class BackgroundExecutor {

    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    private ExecutorService executor = newExecutor();
    private final AtomicInteger running = new AtomicInteger();
    private final List<Future<?>> pending = new CopyOnWriteArrayList<>();
    private final Object idleLock = new Object();
    private volatile boolean held;

    private BackgroundExecutor() {
    }

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    private static ExecutorService newExecutor() {
        return Executors.newFixedThreadPool(2, r -> {
            Thread t = new Thread(r, "BackgroundExecutor");
            t.setDaemon(true);
            return t;
        });
    }

    /** Runs the task on the worker; a worker shut down (Home destroyed, an export) is replaced first. */
    public synchronized void execute(Runnable task) {
        if (executor.isShutdown()) {
            executor = newExecutor();
        }
        running.incrementAndGet();
        Future<?>[] self = new Future<?>[1];
        AtomicBoolean started = new AtomicBoolean();
        Runnable finish = () -> {
            pending.remove(self[0]);
            if (running.decrementAndGet() == 0) {
                synchronized (idleLock) {
                    idleLock.notifyAll();
                }
            }
        };
        // A job cancelled before it starts never runs its body, so done() counts it off instead.
        FutureTask<Void> job = new FutureTask<Void>(() -> {
            if (!started.compareAndSet(false, true)) {
                return;
            }
            try {
                task.run();
            } finally {
                finish.run();
            }
        }, null) {
            @Override
            protected void done() {
                if (isCancelled() && started.compareAndSet(false, true)) {
                    finish.run();
                }
            }
        };
        self[0] = job;
        executor.execute(job);
        pending.add(self[0]);
    }

    /** A caller holds the worker while it waits for it (see awaitIdle). */
    public void acquire() {
        held = true;
    }

    public void release() {
        held = false;
    }

    public boolean isHeld() {
        return held;
    }

    /** Waits up to the given seconds for every job to finish; true when idle. */
    public boolean awaitIdle(long seconds) {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds);
        synchronized (idleLock) {
            while (running.get() > 0) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                try {
                    idleLock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }
        return true;
    }

    public synchronized void shutdown() {
        executor.shutdown();
    }

    /** Stops the worker; the jobs it never started are cancelled, so they no longer count as running. */
    public synchronized List<Runnable> shutdownNow() {
        List<Runnable> left = executor.shutdownNow();
        for (Runnable r : left) {
            ((Future<?>) r).cancel(false);
        }
        return left;
    }

    /** Waits up to the given seconds after a shutdown; true when every job has ended. */
    public boolean awaitTermination(long seconds) {
        ExecutorService current;
        synchronized (this) {
            current = executor;
        }
        try {
            return current.awaitTermination(seconds, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /** A fresh worker once the old one has been shut down. */
    public synchronized void reset() {
        if (executor.isShutdown()) {
            executor = newExecutor();
        }
        held = false;
    }

    /** Cancels the jobs not yet started; running ones finish. */
    public void cancel() {
        for (Future<?> f : pending) {
            f.cancel(false);
        }
    }

    /** Cancels every job, interrupting the running ones. */
    public void cancelAll() {
        for (Future<?> f : pending) {
            f.cancel(true);
        }
    }

    public void stopAll() {
        cancelAll();
    }
}
