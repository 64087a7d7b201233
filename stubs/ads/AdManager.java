package ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import appwall.AppWallData;

/** STAND-IN for the cross-promotion (app wall / gift) service of the ad network, which cannot be had here: the gift count is 0 and the app wall has nothing to open. */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private final List<AppWallData.OnDataChangedListener> listeners = new ArrayList<>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void registerDataListener(AppWallData.OnDataChangedListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterDataListener(AppWallData.OnDataChangedListener listener) {
        listeners.remove(listener);
    }

    public int getGiftCount() {
        return 0;
    }

    /** No gifts: nothing opens. */
    public void openAppWall(Context context) {
    }
}
