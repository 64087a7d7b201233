/*
 * Draws the base transition with one extra panel that fades in with a move along the top edge. The
 * panel is built in the constructor. init gives it the first panel bitmap and fixes the strip by
 * aspect ratio, and must run before drawWiget. onDestroy releases the base action and then the
 * panel.
 */
package app.transition8;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.ixtefen.StayAction;

import java.util.List;

public class RightPanelAction extends ThemeAction2 {

    private ActionFrame panel;

    public RightPanelAction(int totalTime, boolean needRotate) {
        // The base is given 0 for its last timing, while the panel uses 1200. Unlike the left and
        // dual actions, no enter animation is set on the base.
        super(totalTime, 1200, 2500, 0);
        stayAction = new StayAction(2500, true, 3, 0.1f, 1);
        isNoZaxis = needRotate;
        setZView(0);
        panel = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        panel.setEnterAnimation(
                new MoveActionBuilder(1200).move(0, 1, 0, 0).smooth(true).alpha(0f).build()
        );
        panel.setZView(0);
    }

    @Override
    public void drawWiget() {
        panel.drawFrame();
    }

    @Override
    public void init(Bitmap preBitmap, Bitmap nextBitmap, List<Bitmap> panelBitmaps, int outputWidth, int outputHeight) {
        super.init(preBitmap, nextBitmap, panelBitmaps, outputWidth, outputHeight);
        // Reads only the first panel bitmap, so the list must hold at least one.
        panel.init(panelBitmaps.get(0), outputWidth, outputHeight);
        float[] vertex;
        // The strip hugs the top edge. In portrait, y spans 0.8 to 1 and x spans -1 to 0.8. A
        // square output lowers the bottom to 0.7. Landscape also narrows x to -1 to 0.
        if (outputWidth < outputHeight) {
            vertex = new float[]{
                    -1f, 1f,
                    -1f, 0.8f,
                    0.8f, 1f,
                    0.8f, 0.8f
            };
        } else if (outputWidth == outputHeight) {
            vertex = new float[]{
                    -1f, 1f,
                    -1f, 0.7f,
                    0.8f, 1f,
                    0.8f, 0.7f
            };
        } else {
            vertex = new float[]{
                    -1f, 1f,
                    -1f, 0.7f,
                    0.0f, 1f,
                    0.0f, 0.7f
            };
        }
        panel.setVertex(vertex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        panel.onDestroy();
    }
}
