/*
 * Builds a two-layer transition: a layer drawn from the first cached bitmap over the inherited pos
 * geometry, and a strip from the second cached bitmap that enters by a smooth 1200 move oriented
 * to TOP. The constructor creates both layers, init binds their bitmaps and corners, drawWiget
 * draws both each frame, and onDestroy releases the parent before the layers.
 */
package app.transition3;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class TopSlideAction extends ThemeAction2 {

    private ActionFrame secondLayer;
    private ActionFrame firstLayer;

    public TopSlideAction(int duration, boolean isNoZaxis) {
        // The timing values 1200, 2500 and 1200 match those given to both layer frames below.
        super(duration, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 4.0f, 0.1f, 1);
        this.isNoZaxis = isNoZaxis;
        setZView(0);
        firstLayer = new ActionFrame(duration, 1200, 2500, 1200, true);
        firstLayer.setZView(0);
        secondLayer = new ActionFrame(duration, 1200, 2500, 1200, true);
        secondLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200)
                .setSmooth(true)
                .setZ(0)
                .setOrientation(AnimateInfo.ORIENTATION.TOP)
                .setTranslate(0, -1, 0, 0)
        ));
        secondLayer.setZView(0);
    }


    @Override
    public void drawWiget() {
        firstLayer.drawFrame();
        secondLayer.drawFrame();
    }

    @Override
    public void init(Bitmap lastBitmap, Bitmap nextBitmap, List<Bitmap> cache, int viewWidth, int viewHeight) {
        super.init(lastBitmap, nextBitmap, cache, viewWidth, viewHeight);
        // cache must hold at least two bitmaps, index 0 for the first layer and index 1 for the
        // second; pos is read only after super.init has run.
        firstLayer.init(cache.get(0), viewWidth, viewHeight);
        firstLayer.setVertex(pos);
        secondLayer.init(cache.get(1), viewWidth, viewHeight);
        float[] vertices;
        // Four x,y corners span the full width from -1 to 1 with the bottom edge at -1; the top
        // edge is -0.5 for portrait (a quarter of the 2-unit height), -0.1 for square and -0.2 for
        // landscape.
        if (viewWidth < viewHeight) {
            vertices = new float[]{
                    -1, -0.5f,
                    -1, -1,
                    1, -0.5f,
                    1, -1
            };
        } else if (viewWidth == viewHeight) {
            vertices = new float[]{
                    -1, -0.1f,
                    -1, -1,
                    1, -0.1f,
                    1, -1
            };
        } else {
            vertices = new float[]{
                    -1, -0.2f,
                    -1, -1,
                    1, -0.2f,
                    1, -1
            };
        }
        secondLayer.setVertex(vertices);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstLayer.onDestroy();
        secondLayer.onDestroy();
    }
}
