/*
 * Extends ThemeAction2 with a full-width strip along the y = -1 edge and up to three GlFilter
 * overlays, each fed from its own frame list. init provides the strip's bitmap and band, and
 * initGif builds each overlay whose frame list exists and is non-empty. drawWiget draws the strip
 * and then the left, right and bottom overlays in that order. Teardown and resizing forward to the
 * same members and skip any overlay that was never created.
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

public class TripleStripAction extends ThemeAction2 {

    /**
     * Each stays null unless its frame list at index 0, 1 or 2 is present and non-empty.
     */
    GlFilter leftFilter = null, rightFilter = null, bottomFilter = null;
    private ActionFrame secondAction;

    public TripleStripAction(int duration, boolean noZaxis, int outWidth, int outHeight) {
        // The third super argument and the StayAction length both equal the whole duration here,
        // so 3550 stays 3550, whereas the dual action subtracts 1200.
        super(duration, 1200, duration, 0);
        stayAction = new StayAction(duration, true, 1f, 0.2f, 1f);
        this.isNoZaxis = noZaxis;
        setZView(0f);
        secondAction = new ActionFrame(duration, 1200, 2500, 1200, true);
        // This is the same 1200-long enter move toward -1 that the slide action uses for its strip
        // at the y = -1 edge.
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
        if (rightFilter != null) {
            rightFilter.draw();
        }
        if (bottomFilter != null) {
            bottomFilter.draw();
        }
    }

    @Override
    public void init(Bitmap customBitmap, Bitmap lastBitmap, List frames, int outWidth, int outHeight) {
        super.init(customBitmap, lastBitmap, frames, outWidth, outHeight);
        // frames must be non-empty and start with a Bitmap, otherwise the get or the cast fails.
        secondAction.init((Bitmap) frames.get(0), outWidth, outHeight);

        float vertex[];
        // These are the same bands as in the slide action: y runs from -1 up to -0.8 for portrait,
        // -0.75 for square and -0.7 for landscape, across x from -1 to 1.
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

        // Both the outer and the inner list are checked for emptiness, so an empty frames list
        // leaves all three overlays null without throwing.
        if (!frames.isEmpty() && !((List) frames.get(0)).isEmpty()) {
            leftFilter = new GlFilter();
            leftFilter.onCreate();
            leftFilter.setFrames((List) frames.get(0));
            // The left and right overlays animate from LEFT_BOTTOM and RIGHT_BOTTOM; landscape and
            // square both end at 3, and portrait ends at 1.5.
            if (outWidth < outHeight) {
                leftFilter.setOrientationAnimation(outWidth, outHeight, AnimateInfo.ORIENTATION.LEFT_BOTTOM, 0f, 1.5f);
            } else if (outWidth > outHeight) {
                leftFilter.setOrientationAnimation(outWidth, outHeight, AnimateInfo.ORIENTATION.LEFT_BOTTOM, 0f, 3f);
            } else {
                leftFilter.setOrientationAnimation(outWidth, outHeight, AnimateInfo.ORIENTATION.LEFT_BOTTOM, 0f, 3f);
            }
        }

        if (frames.size() > 1 && !((List) frames.get(1)).isEmpty()) {
            rightFilter = new GlFilter();
            rightFilter.onCreate();
            rightFilter.setFrames((List) frames.get(1));
            if (outWidth < outHeight) {
                rightFilter.setOrientationAnimation(outWidth, outHeight, AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0f, 1.5f);
            } else if (outWidth > outHeight) {
                rightFilter.setOrientationAnimation(outWidth, outHeight, AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0f, 3f);
            } else {
                rightFilter.setOrientationAnimation(outWidth, outHeight, AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0f, 3f);
            }
        }

        // This needs at least three inner lists; with only two, just the left and right overlays
        // are built.
        if (frames.size() > 2 && !((List) frames.get(2)).isEmpty()) {
            bottomFilter = new GlFilter();
            bottomFilter.onCreate();
            bottomFilter.setFrames((List) frames.get(2));
            // Only the bottom overlay mixes its calls: portrait and square use setAnimation with
            // 0, 0.6, 2 and 0, 0.65, 3, while landscape uses a BOTTOM orientation animation ending
            // at 4.
            if (outWidth < outHeight) {
                bottomFilter.setAnimation(outWidth, outHeight, 0f, 0.6f, 2f);
            } else if (outWidth > outHeight) {
                bottomFilter.setOrientationAnimation(outWidth, outHeight, AnimateInfo.ORIENTATION.BOTTOM, 0f, 4f);
            } else {
                bottomFilter.setAnimation(outWidth, outHeight, 0f, 0.65f, 3f);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        secondAction.onDestroy();
        // Guarded because any overlay may be missing after initGif.
        if (leftFilter != null) {
            leftFilter.onDestroy();
        }
        if (rightFilter != null) {
            rightFilter.onDestroy();
        }
        if (bottomFilter != null) {
            bottomFilter.onDestroy();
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
        if (bottomFilter != null) {
            bottomFilter.onSizeChanged(width, height);
        }
    }
}
