package viewlistener;

import android.content.res.Configuration;

/** Told when the view it is set on sees a configuration change. */
public interface DraftEditorState {
    void onConfigurationChanged(Configuration newConfig);
}
