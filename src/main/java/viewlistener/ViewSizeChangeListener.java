package viewlistener;

import android.view.View;

/** Told when the view it is set on changes size. */
public interface ViewSizeChangeListener {
    void onViewSizeChanged(View view, int w, int h, int oldw, int oldh);
}
