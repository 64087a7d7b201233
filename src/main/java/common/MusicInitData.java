/*
 * A single, eagerly created instance holds a Handler on the main Looper. post queues each Runnable
 * to run later on the main thread.
 */
package common;

import android.os.Handler;
import android.os.Looper;

/** Posts work to the main thread. */
public class MusicInitData {

    private static final MusicInitData INSTANCE = new MusicInitData();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MusicInitData getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
