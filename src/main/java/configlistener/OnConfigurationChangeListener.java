package configlistener;

import android.content.res.Configuration;

/** Told when the layout it is set on sees a configuration change. */
public interface OnConfigurationChangeListener {
    void onConfigurationChange(Configuration newConfig);
}
