/*
 * Wraps one named private SharedPreferences file and offers typed reads and writes over it. The
 * file is opened lazily, through the application held by ApplicationHolder, on the first read or
 * write. Each single-key setter makes and applies its own edit, while putAll batches a whole map
 * into one edit.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.ApplicationHolder;

import java.util.Map;

/**
 * A named SharedPreferences store of the application, opened on first use.
 */
public class BasePreference {

    /**
     * The file name given to getSharedPreferences, so two instances built with the same name read
     * and write the same data.
     */
    private final String name;
    private SharedPreferences prefs;

    public BasePreference(String name) {
        this.name = name;
    }

    /**
     * The file is opened on first use rather than in the constructor, so an instance can be
     * created before the application is available.
     */
    protected SharedPreferences getPreferences() {
        if (prefs == null) {
            prefs = ApplicationHolder.getInstance().getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public int getInt(String key, int def) {
        return getPreferences().getInt(key, def);
    }

    public long getLong(String key, long def) {
        return getPreferences().getLong(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return getPreferences().getBoolean(key, def);
    }

    public String getString(String key, String def) {
        return getPreferences().getString(key, def);
    }

    /**
     * apply writes to disk asynchronously, but the new value is visible to getInt on this store
     * right away.
     */
    public void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /** Writes all values in one edit; Integer, Long, Boolean, Float and String are kept by type. */
    public void putAll(Map<String, Object> values) {
        SharedPreferences.Editor editor = getPreferences().edit();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            // The instanceof chain sets the type a key is stored as, and anything unmatched
            // becomes its toString. For example, a Double 1.5 is stored as the string "1.5" and
            // must be read back with getString.
            if (v instanceof Integer) editor.putInt(e.getKey(), (Integer) v);
            else if (v instanceof Long) editor.putLong(e.getKey(), (Long) v);
            else if (v instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) v);
            else if (v instanceof Float) editor.putFloat(e.getKey(), (Float) v);
            else if (v == null) editor.remove(e.getKey());
            else editor.putString(e.getKey(), v.toString());
        }
        // One apply for the whole map, so all values land in the store together rather than key by
        // key.
        editor.apply();
    }
}
