/*
 * Hands out the JDK default thread factory from a static holder with no instances.
 */
package utils.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ThreadFactories {
    private ThreadFactories() {
    }

    public static ThreadFactory defaultFactory() {
        return Executors.defaultThreadFactory();
    }
}
