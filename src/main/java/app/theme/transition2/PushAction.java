/*
 * Runs a transition whose main image scales up by 1.2 on exit, with two extra layers from the
 * first two overlay bitmaps. The front layer is pinned to a fixed quad near the bottom-left and
 * slides in. The back layer is placed at the bottom edge and fades in. drawLast draws only these
 * two layers, front then back, without calling the inherited drawLast.
 */
package app.theme.transition2;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class PushAction extends ThemeAction2 {

    private ActionFrame frontLayer;
    private ActionFrame backLayer;

    public PushAction(int voiceLength, boolean noZaxis, int w, int h) {
        super(voiceLength, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 1, 0.2f, 1);
        outAnimation = new MoveActionBuilder(1200)
                .scale(1.2f, 1.2f)
                .interpolate(true)
                .build();
        this.isNoZaxis = noZaxis;
        setZView(0);

        // Both layers share the action's voice length and timings, and their enter animations last
        // 1200 ms.
        frontLayer = new ActionFrame(voiceLength, 1200, 2500, 1200, true);
        frontLayer.setEnterAnimation(new MoveActionBuilder(1200)
                .interpolate(true)
                .translate(0, -1, 0, 0)
                .build());

        backLayer = new ActionFrame(voiceLength, 1200, 2500, 1200, true);
        backLayer.setEnterAnimation(new MoveActionBuilder(1200)
                .interpolate(true)
                .alpha(0, 1).build());
    }

    @Override
    public void drawLast() {
        frontLayer.drawFrame();
        backLayer.drawFrame();
    }

    @Override
    public void init(Bitmap first, Bitmap second, List<Bitmap> allBitmap,
                     int screenW, int screenH) {
        super.init(first, second, allBitmap, screenW, screenH);
        // allBitmap needs at least two entries, or get throws IndexOutOfBoundsException.
        frontLayer.init(allBitmap.get(0), screenW, screenH);
        // In normalized coordinates, the quad spans x from -1 to 0.4 and y from -1 to -0.8, with
        // corners ordered top-left, bottom-left, top-right, bottom-right.
        final float[] vertex;
        if (screenW < screenH) {
            vertex = new float[]{-1, -0.8f, -1, -1, 0.4f, -0.8f, 0.4f, -1};
        } else if (screenW == screenH) {
            vertex = new float[]{-1, -0.8f, -1, -1, 0.4f, -0.8f, 0.4f, -1};
        } else {
            vertex = new float[]{-1, -0.8f, -1, -1, 0.4f, -0.8f, 0.4f, -1};
        }
        frontLayer.setVertex(vertex);

        backLayer.init(allBitmap.get(1), screenW, screenH);
        backLayer.placeAtEdge(screenW, screenH,
                allBitmap.get(1).getWidth(), allBitmap.get(1).getHeight(),
                AnimateInfo.ORIENTATION.BOTTOM);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        frontLayer.onDestroy();
        backLayer.onDestroy();
    }

}
