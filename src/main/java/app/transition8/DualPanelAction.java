/*
 * Draws the base transition plus two extra framed panels on top, each fading in with its own enter
 * motion. The constructor builds both panels. init must then run before drawWiget, because init
 * gives each panel its bitmap and placement. The first panel is pinned to a thin strip along the
 * bottom edge whose shape depends on the output's aspect ratio. The second is scaled to full width
 * and half height. onDestroy releases the base action and then both panels.
 */
package app.transition8;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.ixtefen.StayAction;

import java.util.List;

public class DualPanelAction extends ThemeAction2 {

    private ActionFrame leftPanel;
    private ActionFrame rightPanel;

    public DualPanelAction(int totalTime, boolean needRotate) {
        super(totalTime, 1200, 2500, 1200);
        stayAction = new StayAction(2500, false, 1, 0.1f, 1.1f);
        enterAnimation = new MoveActionBuilder(1200).scale(1.1f, 1.1f).smooth(true).build();
        isNoZaxis = needRotate;
        setZView(0);
        // Both panels get the same 1200, 2500, 1200 timing that the constructor passes to super.
        leftPanel = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        leftPanel.setEnterAnimation(
                new MoveActionBuilder(1200).smooth(true).alpha(0f).slide(0f, 1f).build()
        );
        leftPanel.setZView(0);
        rightPanel = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        rightPanel.setEnterAnimation(
                new MoveActionBuilder(1200).smooth(true).alpha(0f).move(0f, 1f, 0f, 0f).build()
        );
        rightPanel.setZView(0);
    }

    @Override
    public void drawWiget() {
        leftPanel.drawFrame();
        rightPanel.drawFrame();
    }

    @Override
    public void init(Bitmap preBitmap, Bitmap nextBitmap, List<Bitmap> panelBitmaps, int outputWidth, int outputHeight) {
        super.init(preBitmap, nextBitmap, panelBitmaps, outputWidth, outputHeight);
        // Needs at least two panel bitmaps, since index 0 and index 1 are both read. A shorter
        // list throws at one of these get calls.
        leftPanel.init(panelBitmaps.get(0), outputWidth, outputHeight);
        float[] vertex;
        // The strip is given as four x,y corner pairs. In portrait, x spans -0.8 to 1 and y spans
        // -1 to -0.8. A square output raises the top to -0.7. Landscape keeps that height but
        // narrows x to 0 to 1.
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
        leftPanel.setVertex(vertex);
        rightPanel.init(panelBitmaps.get(1) , outputWidth, outputHeight);
        // The second bitmap is fitted to the full output width and half the height with bottom
        // orientation. The height uses integer division, so a 1080x1920 output fits it into
        // 1080x960.
        rightPanel.adjustScaling(outputWidth, outputHeight / 2, panelBitmaps.get(1).getWidth(),
                panelBitmaps.get(1).getHeight(), AnimateInfo.ORIENTATION.BOTTOM,2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leftPanel.onDestroy();
        rightPanel.onDestroy();
    }
}
