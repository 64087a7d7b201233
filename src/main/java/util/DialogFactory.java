package util;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects to a dialog fragment under a fixed key instead of through its arguments: the
 * creator puts them, the fragment reads them back (and may take them out) when it builds its dialog.
 */
public final class DialogFactory {

    private static final Map<String, Object> HELD = new HashMap<>();

    private DialogFactory() {
    }

    /** Stores value under key, replacing what was there; a null value clears the key. */
    public static synchronized void put(String key, Object value) {
        if (value == null) {
            HELD.remove(key);
        } else {
            HELD.put(key, value);
        }
    }

    /** The value stored under key, or null; with remove true the key is cleared as it is read. */
    public static synchronized Object get(String key, boolean remove) {
        return remove ? HELD.remove(key) : HELD.get(key);
    }
}
