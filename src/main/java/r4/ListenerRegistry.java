package r4;

import java.util.ArrayList;
import java.util.List;

/** Registered listeners of one kind; notification goes to a copy, so a listener may unregister. */
public class ListenerRegistry<T> {

    private final List<T> listeners = new ArrayList<>();

    public synchronized void register(T listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void unregister(T listener) {
        listeners.remove(listener);
    }

    public synchronized List<T> snapshot() {
        return new ArrayList<>(listeners);
    }
}
