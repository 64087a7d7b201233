package common;

/** Class whose monitor guards the creation of single instances (synchronized (InstanceLock.class)). */
public final class InstanceLock {

    private InstanceLock() {
    }
}
