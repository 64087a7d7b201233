/*
 * Builds a theme action that draws its inherited image and then two overlay panels, each an
 * ActionFrame given the same totalTime and 1200, 2500, 1200 timing arguments as the parent. The
 * constructor sets the animations, init loads each panel's bitmap and vertices for the canvas
 * shape, and drawWiget renders the parent first, then the first and second panels, so the second
 * lands on top. init must run before drawWiget because the panels get their bitmaps only there.
 */
package app.theme.wipe2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.ixtefen.StayAction;

import java.util.List;

public class DualPanelFlipAction extends ThemeAction2 {

    private ActionFrame firstPanel;
    private ActionFrame secondPanel;

    public DualPanelFlipAction(int totalTime, boolean isNoZaxis, int canvasWidth, int canvasHeight) {
        super(totalTime, 1200, 2500, 1200);
        // The StayAction's 2500 matches the middle timing argument passed to super.
        stayAction = new StayAction(2500, false, 1f, 0.2f, 1.2f);
        enterAnimation = new MoveActionBuilder(1200)
                .scale(1.2f, 1.2f).smooth(true).zView(0).build();
        this.isNoZaxis = isNoZaxis;
        setZView(0f);
        firstPanel = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        // The first panel enters with translate arguments 0, -1, 0, 0 at zView 0; the second fades
        // its alpha from 0 to 1.
        firstPanel.setEnterAnimation(new MoveActionBuilder(1200).smooth(true).zView(0).translate(0f, -1f
                , 0f, 0f).build());
        secondPanel = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        secondPanel.setEnterAnimation(
                new MoveActionBuilder(1200).smooth(true)
                        .zView(0).alpha(0f, 1f).build());
    }

    @Override
    public void drawWiget() {
        super.drawWiget();
        firstPanel.drawFrame();
        secondPanel.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap next, List bitmaps, int canvasWidth, int canvasHeight) {
        super.init(bitmap, next, bitmaps, canvasWidth, canvasHeight);
        float[] firstVertex;
        // Only a tall canvas differs: the strip's upper edge is -0.65 instead of -0.8, while
        // square and wide canvases get identical quads; e.g. 720×1280 gives -0.65 and 1280×720
        // gives -0.8.
        if (canvasWidth < canvasHeight) {
            // 竖屏视频
            firstVertex = new float[]{
                    -1f, -0.65f,
                    -1f, -1f,
                    1f, -0.65f,
                    1f, -1f
            };
        } else if (canvasWidth == canvasHeight) {
            // 方形视频
            firstVertex = new float[]{
                    -1, -0.8f,
                    -1, -1f,
                    1, -0.8f,
                    1, -1f
            };
        } else {
            // 横屏视频
            firstVertex = new float[]{
                    -1f, -0.8f,
                    -1f, -1f,
                    1f, -0.8f,
                    1f, -1f
            };
        }
        // bitmaps must hold two Bitmaps; index 0 is the strip, index 1 is the full-frame
        // panel.
        firstPanel.init((Bitmap) bitmaps.get(0), canvasWidth, canvasHeight);
        firstPanel.setVertex(firstVertex);

        secondPanel.init((Bitmap) bitmaps.get(1), canvasWidth, canvasHeight);
        // Uses the inherited pos array rather than a strip quad.
        secondPanel.setVertex(pos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstPanel.onDestroy();
        secondPanel.onDestroy();
    }
}
