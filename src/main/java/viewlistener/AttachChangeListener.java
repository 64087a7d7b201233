package viewlistener;

import android.view.View;

/** Told when the view it is set on is attached to or detached from its window. */
public interface AttachChangeListener {
    void onAttachChanged(View view, boolean attached);
}
