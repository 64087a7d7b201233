package executor;

import com.example.libvideoglsdk.ThreadPools;

import java.util.concurrent.ExecutorService;

/** The app's shared background executor (the pool of {@link ThreadPools}). */
public final class ThreadPool {

    private ThreadPool() {
    }

    public static ExecutorService getExecutor() {
        return ThreadPools.background();
    }

    public static ExecutorService getInstance() {
        return ThreadPools.background();
    }
}
