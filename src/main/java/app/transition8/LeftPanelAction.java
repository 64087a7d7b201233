/*
 * Draws the base transition with one extra panel that fades and slides in along the bottom edge.
 * The panel is created in initWidget, not in the constructor. initWidget must therefore run before
 * init and drawWiget, which both use the panel. init binds the first panel bitmap and fixes the
 * strip by aspect ratio. onDestroy releases the base action and then the panel.
 */
package app.transition8;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.ixtefen.StayAction;

import java.util.List;

public class LeftPanelAction extends ThemeAction2 {

    private ActionFrame panel;

    public LeftPanelAction(int totalTime, boolean needRotate) {
        // The last timing passed to super is 0 here, while the panel itself is built with 1200 for
        // that slot.
        super(totalTime, 1200, 2500, 0);
        stayAction = new StayAction(2500, false, 1, 0.1f, 1.1f);
        enterAnimation = new MoveActionBuilder(1200).scale(1.1f, 1.1f).smooth(true).build();
        isNoZaxis = needRotate;
        setZView(0);

    }

    @Override
    public void initWidget() {
        panel = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        panel.setEnterAnimation(//左
                new MoveActionBuilder(1200).smooth(true).alpha(0f).slide(0f, 1f).build()
        );
        panel.setZView(0);
    }
    @Override
    public void init(Bitmap preBitmap, Bitmap nextBitmap, List<Bitmap> panelBitmaps, int outputWidth, int outputHeight) {
        super.init(preBitmap, nextBitmap, panelBitmaps, outputWidth, outputHeight);
        // Only panelBitmaps.get(0) is read, so the list must hold at least one bitmap.
        panel.init(panelBitmaps.get(0), outputWidth, outputHeight);
        float[] vertex;
        // Corner pairs form a bottom strip. In portrait, x runs -1 to 0.8 and y runs -1 to -0.8. A
        // square output raises the top to -0.7. Landscape also cuts the right edge back to 0.
        if (outputWidth < outputHeight) {
            vertex = new float[]{
                    -1f, -0.8f,
                    -1f, -1f,
                    0.8f, -0.8f,
                    0.8f, -1f
            };
        } else if (outputWidth == outputHeight) {
            vertex = new float[]{
                    -1f, -0.7f,
                    -1f, -1f,
                    0.8f, -0.7f,
                    0.8f, -1f
            };
        } else {
            vertex = new float[]{
                    -1f, -0.7f,
                    -1f, -1f,
                    0, -0.7f,
                    0, -1f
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
