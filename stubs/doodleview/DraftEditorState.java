package doodleview;

import android.view.MotionEvent;

import drawing.DoodleCanvas;
import drawing.DoodleElement;
import gesture.TouchGestureDetector;

/**
 * Stand-in for the hzw doodle library's DoodleOnTouchGestureListener (the library is not served
 * here): a finger drag on the doodle view draws one stroke with the view's current pen.
 */
public class DraftEditorState implements TouchGestureDetector.OnTouchGestureListener {

    /** Selection callbacks of the library; strokes drawn here are never selectable items. */
    public interface Callback {
        void onTouchCreate(DoodleCanvas item, float touchX, float touchY);

        void onItemSelected(DoodleCanvas item, DoodleElement operation, boolean doneDrawing);
    }

    private final DoodleCanvasView view;
    private final Callback callback;

    public DraftEditorState(DoodleCanvasView view, Callback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onScrollBegin(MotionEvent e) {
        view.beginStroke(view.toBitmapX(e.getX()), view.toBitmapY(e.getY()));
    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        view.extendStroke(view.toBitmapX(e2.getX()), view.toBitmapY(e2.getY()));
    }

    @Override
    public void onScrollEnd(MotionEvent e) {
        view.extendStroke(view.toBitmapX(e.getX()), view.toBitmapY(e.getY()));
        view.endStroke();
    }
}
