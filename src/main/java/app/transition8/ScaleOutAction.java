/*
 * Draws the base transition with a scale-up out animation, plus one panel that fades and slides in
 * along the bottom edge. The panel is created in initWidget, so initWidget must run before init
 * and drawWiget. init binds the first panel bitmap and places the strip by aspect ratio. onDestroy
 * releases the base action and then the panel.
 */
package app.transition8;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.ixtefen.StayAction;

import java.util.List;

public class ScaleOutAction extends ThemeAction2 {

    private ActionFrame panel;

    public ScaleOutAction(int totalTime, boolean needRotate) {
        super(totalTime, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 1, 0.1f, 1);
        // Sets an out animation scaling to 1.1, where LeftPanelAction and DualPanelAction set that
        // scale as an enter animation.
        outAnimation = new MoveActionBuilder(1200).scale(1.1f, 1.1f).smooth(true).build();
        isNoZaxis = needRotate;
        setZView(0);
    }

    @Override
    public void initWidget() {
        panel = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        panel.setEnterAnimation(
                new MoveActionBuilder(1200).smooth(true).alpha(0f).slide(0f, 1f).build()
        );
        panel.setZView(0);
    }

    @Override
    public void init(Bitmap preBitmap, Bitmap nextBitmap, List<Bitmap> panelBitmaps, int outputWidth, int outputHeight) {
        super.init(preBitmap, nextBitmap, panelBitmaps, outputWidth, outputHeight);
        // Only the first panel bitmap is used, so the list needs at least one entry.
        panel.init(panelBitmaps.get(0), outputWidth, outputHeight);
        float[] vertex;
        // The strip sits on the bottom edge. In portrait, x spans -0.8 to 1 and y spans -1 to
        // -0.8. A square output raises the top to -0.7. Landscape narrows x to 0 to 1.
        if (outputWidth < outputHeight) {
            vertex = new float[]{
                    -0.8f, -0.8f,
                    -0.8f, -1f,
                    1f, -0.8f,
                    1f, -1f
            };
        } else if (outputWidth == outputHeight) {
            vertex = new float[]{
                    -0.8f, -0.7f,
                    -0.8f, -1f,
                    1f, -0.7f,
                    1f, -1f
            };
        } else {
            vertex = new float[]{
                    -0f, -0.7f,
                    -0f, -1f,
                    1f, -0.7f,
                    1f, -1f
            };
        }
        panel.setVertex(vertex);
    }
    @Override
    public void drawWiget() {
        panel.drawFrame();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        panel.onDestroy();
    }
}
