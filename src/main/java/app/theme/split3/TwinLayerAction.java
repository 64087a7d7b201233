/*
 * Draws two picture layers on top of the base theme action. The first bitmap goes into a strip
 * hanging from the top edge and enters with a move animation. The second fills a full-width strip
 * along the bottom and fades in from alpha 0 to 1. The constructor fixes the timings and the enter
 * animations. init must run before drawWiget because it binds the bitmaps and picks vertex
 * positions by comparing screen width and height. onDestroy releases the superclass first, then
 * both layers.
 */
package app.theme.split3;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

public class TwinLayerAction extends ThemeAction2 {
    private ActionFrame bottomLayer;
    private ActionFrame topLayer;

    public TwinLayerAction(int totalTime, boolean isNoZaxis, int screenWidth, int screenHeight) {
        super(totalTime, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 2.0f, 0.2f, 1.0f);
        this.isNoZaxis = isNoZaxis;
        setZView(0.0f);
        // Built with the same timing values as the superclass call, so the top layer follows the
        // action's own phases.
        this.topLayer = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        this.topLayer.setEnterAnimation(new MoveActionBuilder(1200).setFillAfter(true).setStartOffset(0.0f).setMove(0.0f, 1.0f, 0.0f, 0.0f).build());
        this.topLayer.setZView(0.0f);
        this.bottomLayer = new ActionFrame(totalTime, 1200, 0, 1200, true);
        this.bottomLayer.setZView(0.0f);
        this.bottomLayer.setEnterAnimation(new MoveActionBuilder(1200).setFillAfter(true).setStartOffset(0.0f).setAlpha(0.0f, 1.0f).build());
    }

    @Override
    public void drawWiget() {
        this.topLayer.drawFrame();
        this.bottomLayer.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List<Bitmap> list, int screenWidth, int screenHeight) {
        super.init(bitmap, bitmap2, list, screenWidth, screenHeight);
        // The list must hold at least two bitmaps; otherwise list.get(1) below throws
        // IndexOutOfBoundsException after the top layer is already initialised.
        this.topLayer.init(list.get(0), screenWidth, screenHeight);
        // Four x,y points hanging from y = 1.0: x ±0.8 and 0.25 tall when
        // screenWidth < screenHeight, ±0.7 and 0.3 tall when equal, ±0.4 when
        // screenWidth > screenHeight.
        float[] topVertex = screenWidth < screenHeight ? new float[]{-0.8f, 1.0f, -0.8f, 0.75f, 0.8f, 1.0f, 0.8f, 0.75f} : screenWidth == screenHeight ? new float[]{-0.7f, 1.0f, -0.7f, 0.7f, 0.7f, 1.0f, 0.7f, 0.7f} : new float[]{-0.4f, 1.0f, -0.4f, 0.7f, 0.4f, 1.0f, 0.4f, 0.7f};
        // Pairs are ordered left-top, left-bottom, right-top, right-bottom, so in portrait the
        // layer spans x -0.8 to 0.8 and y 0.75 to 1.0.
        this.topLayer.setVertex(topVertex);
        this.bottomLayer.init(list.get(1), screenWidth, screenHeight);
        // Full-width strip up from y = -1.0. It is 0.35 tall when screenWidth < screenHeight and
        // 0.6 tall otherwise, because the last two arrays are identical.
        float[] bottomVertex = screenWidth < screenHeight ? new float[]{-1.0f, -0.65f, -1.0f, -1.0f, 1.0f, -0.65f, 1.0f, -1.0f} : screenWidth == screenHeight ? new float[]{-1.0f, -0.4f, -1.0f, -1.0f, 1.0f, -0.4f, 1.0f, -1.0f} : new float[]{-1.0f, -0.4f, -1.0f, -1.0f, 1.0f, -0.4f, 1.0f, -1.0f};
        // Same corner order as the top strip. For example, a 1920x1080 screen gets y -1.0 to -0.4
        // across the full width.
        this.bottomLayer.setVertex(bottomVertex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both layers are released even though init may never have run for them.
        this.topLayer.onDestroy();
        this.bottomLayer.onDestroy();
    }
}
