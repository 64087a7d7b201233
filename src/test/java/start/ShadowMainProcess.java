package start;

import android.os.Process;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of a process: on a device each app process has a /proc entry whose command line is the package name,
 * which MyApplication reads to run its setup in the main process only. Robolectric has no such process (myPid() is 0),
 * so this starts one idle process named after the package and answers its pid.
 */
@Implements(Process.class)
public class ShadowMainProcess {
    private static int pid;

    @Implementation
    protected static synchronized int myPid() {
        if (pid == 0) {
            try {
                java.lang.Process named = new ProcessBuilder("bash", "-c", "exec -a photo.music.video.maker.slideshow cat").start();
                pid = (int) named.pid();
                Runtime.getRuntime().addShutdownHook(new Thread(named::destroy));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return pid;
    }
}
