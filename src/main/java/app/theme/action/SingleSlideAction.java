/*
 * Pairs the ThemeAction2 base, given an enabled MoveActionBuilder enter animation, with a
 * full-width strip along the y = -1 edge and at most one GlFilter overlay. init supplies the
 * strip's bitmap and band, and initGif creates the overlay from the first frame list. Drawing,
 * teardown and resizing forward to the strip, and to the overlay when it exists.
 */
package app.theme.action;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

public class SingleSlideAction extends ThemeAction2 {

    private ActionFrame secondAction;

    /**
     * Null until initGif finds a non-empty first frame list, so all later uses check it.
     */
    GlFilter leftFilter = null;

    public SingleSlideAction(int duration, boolean noZaxis, int outWidth, int outHeight) {
        // The third super argument and the StayAction length are a fixed 1200 here, independent of
        // duration, whereas the dual and triple actions derive them from duration.
        super(duration, 1200, 1200, 0);
        stayAction = new StayAction(1200, false, 1f, 0.2f, 1.2f);
        enterAnimation =
                new MoveActionBuilder(1200)
                        .setEnabled(true)
                        .build();
        this.isNoZaxis = noZaxis;
        setZView(0f);

        secondAction = new ActionFrame(duration, 1200, 2500, 1200, true);
        secondAction.setEnterAnimation(new MoveActionBuilder(1200)
                .setEnabled(true)
                .setStartValue(0f)
                .setMove(0f, -1f, 0f, 0f).build());
        secondAction.setZView(0f);
    }

    @Override
    public void drawWiget() {
        secondAction.drawFrame();
        if (leftFilter != null) {
            leftFilter.draw();
        }
    }


    @Override
    public void init(Bitmap customBitmap, Bitmap lastBitmap, List frames, int outWidth, int outHeight) {
        super.init(customBitmap, lastBitmap, frames, outWidth, outHeight);
        // Requires a non-empty frames list whose first element is a Bitmap.
        secondAction.init((Bitmap) frames.get(0), outWidth, outHeight);

        float vertex[];
        // The band runs from y = -1 up to -0.8 for portrait, -0.75 for square and -0.7 for
        // landscape, always across the full x range from -1 to 1.
        if (outWidth < outHeight) {
            vertex = new float[]{
                    -1f, -0.8f,
                    -1f, -1f,
                    1f, -0.8f,
                    1f, -1f,
            };
        } else if (outWidth == outHeight) {
            vertex = new float[]{
                    -1f, -0.75f,
                    -1f, -1f,
                    1f, -0.75f,
                    1f, -1f,
            };
        } else {
            vertex = new float[]{
                    -1f, -0.7f,
                    -1f, -1f,
                    1f, -0.7f,
                    1f, -1f,
            };
        }
        secondAction.setVertex(vertex);
    }

    @Override
    public void initGif(List frames, int outWidth, int outHeight) {
        super.initGif(frames, outWidth, outHeight);

        // Only index 0 is read, and get(0) runs with no size check, so frames must hold at least
        // one inner list.
        if (!((List) frames.get(0)).isEmpty()) {
            leftFilter = new GlFilter();
            leftFilter.onCreate();
            leftFilter.setFrames((List) frames.get(0));
            // All three aspects animate from BOTTOM, and only the last argument changes: 1 for
            // portrait, 2 for landscape and 1.25 for square.
            if (outWidth < outHeight) {
                leftFilter.setOrientationAnimation(outWidth, outHeight, AnimateInfo.ORIENTATION.BOTTOM, 0f, 1f);
            } else if (outHeight < outWidth) {
                leftFilter.setOrientationAnimation(outWidth, outHeight, AnimateInfo.ORIENTATION.BOTTOM, 0f, 2f);
            } else {
                leftFilter.setOrientationAnimation(outWidth, outHeight, AnimateInfo.ORIENTATION.BOTTOM, 0f, 1.25f);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        secondAction.onDestroy();
        if (leftFilter != null) {
            leftFilter.onDestroy();
        }
    }


    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        if (leftFilter != null) {
            leftFilter.onSizeChanged(width, height);
        }
    }
}
