/*
 * Combines the ThemeAction2 base with a full-width strip image and up to two GlFilter overlays.
 * The constructor sets the timings and the strip's enter move. init gives the strip its bitmap and
 * a band whose height depends on the output aspect. initGif builds the overlays from frame lists,
 * and drawWiget, onDestroy and onSizeChanged then forward to whichever of these members exist.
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

public class DualStripAction extends ThemeAction2 {

    /**
     * Both stay null unless initGif gets a non-empty frame list at index 0 or 1, so every later
     * use checks them for null.
     */
    GlFilter leftFilter = null, rightFilter = null;
    private ActionFrame secondAction;

    public DualStripAction(int duration, boolean noZaxis, int outWidth, int outHeight) {
        // The third super argument and the StayAction length are both duration minus 1200; for
        // example, 3533 gives 2333.
        super(duration, 1200, duration - 1200, 0);
        stayAction = new StayAction(duration - 1200, true, 2f, 0.2f, 1);
        this.isNoZaxis = noZaxis;
        setZView(0f);

        secondAction = new ActionFrame(duration, 1200, 2500, 0, true);
        // A positive second setMove argument goes with this strip sitting at the y = 1 edge, while
        // the slide and triple actions use -1 for their strips at y = -1.
        secondAction.setEnterAnimation(new MoveActionBuilder(1200)
                .setEnabled(true)
                .setStartValue(0f)
                .setMove(0f, 1f, 0f, 0f).build());
        secondAction.setZView(0f);
    }

    @Override
    public void drawWiget() {
        secondAction.drawFrame();
        if (leftFilter != null) {
            leftFilter.draw();
        }
        if (rightFilter != null) {
            rightFilter.draw();
        }
    }

    @Override
    public void init(Bitmap customBitmap, Bitmap lastBitmap, List frames, int outWidth, int outHeight) {
        super.init(customBitmap, lastBitmap, frames, outWidth, outHeight);
        // frames must be non-empty and start with a Bitmap, otherwise the get or the cast throws
        // here.
        secondAction.init((Bitmap) frames.get(0), outWidth, outHeight);

        float vertex[];
        // Each choice is four x,y pairs spanning x -1 to 1, with y running from 1 down to 0.8 for
        // portrait, 0.75 for square or 0.7 for landscape, so wider output gets a taller band.
        if (outWidth < outHeight) {
            vertex = new float[]{
                    -1f, 1f,
                    -1f, 0.8f,
                    1f, 1f,
                    1f, 0.8f,
            };
        } else if (outWidth == outHeight) {
            vertex = new float[]{
                    -1f, 1f,
                    -1f, 0.75f,
                    1f, 1f,
                    1f, 0.75f,
            };
        } else {
            vertex = new float[]{
                    -1f, 1f,
                    -1f, 0.7f,
                    1f, 1f,
                    1f, 0.7f,
            };
        }
        secondAction.setVertex(vertex);
    }

    @Override
    public void initGif(List frames, int outWidth, int outHeight) {
        super.initGif(frames, outWidth, outHeight);

        // Here frames is a list of frame lists, and index 0 feeds the left overlay; if either the
        // outer list or the inner list is empty, the overlay stays null instead of throwing.
        if (!frames.isEmpty() && !((List) frames.get(0)).isEmpty()) {
            leftFilter = new GlFilter();
            leftFilter.onCreate();
            leftFilter.setFrames((List) frames.get(0));
            // Square output uses LEFT_TOP like landscape but ends at 0.7 instead of 1.
            if (outWidth < outHeight) {
                leftFilter.setOrientationAnimation(outWidth, outHeight, AnimateInfo.ORIENTATION.TOP, 0f, 1f);
            } else if (outWidth > outHeight) {
                leftFilter.setOrientationAnimation(outWidth, outHeight, AnimateInfo.ORIENTATION.LEFT_TOP, 0f, 1f);
            } else {
                leftFilter.setOrientationAnimation(outWidth, outHeight, AnimateInfo.ORIENTATION.LEFT_TOP, 0f, 0.7f);
            }
        }


        // The size check lets a single-element outer list skip the right overlay.
        if (frames.size() > 1 && !((List) frames.get(1)).isEmpty()) {
            rightFilter = new GlFilter();
            rightFilter.onCreate();
            rightFilter.setFrames((List) frames.get(1));
            if (outWidth < outHeight) {
                rightFilter.setAnimation(outWidth, outHeight, 0.8f, 0.7f, 3f);
            } else if (outWidth > outHeight) {
                rightFilter.setAnimation(outWidth, outHeight, 0.7f, 0.4f, 4f);
            } else {
                rightFilter.setAnimation(outWidth, outHeight, 0.7f, 0.65f, 5f);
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
        if (rightFilter != null) {
            rightFilter.onDestroy();
        }
    }


    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        if (leftFilter != null) {
            leftFilter.onSizeChanged(width, height);
        }
        if (rightFilter != null) {
            rightFilter.onSizeChanged(width, height);
        }
    }
}
