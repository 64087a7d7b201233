/*
 * Draws the inherited image and two overlay panels that both fade in from alpha 0 to 1 over 1200,
 * using the same timing arguments as the parent. The second panel gets no fixed vertices: init
 * sizes it from the canvas and its own bitmap through adjustScaling. init must run before
 * drawWiget, which draws the parent and then both panels in order.
 */
package app.theme.wipe2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.ixtefen.StayAction;

import java.util.List;

public class DualPanelSlideAction extends ThemeAction2 {

    private ActionFrame firstPanel;
    private ActionFrame secondPanel;

    public DualPanelSlideAction(int totalTime, boolean isNoZaxis, int canvasWidth, int canvasHeight) {
        super(totalTime, 1200, 2500, 1200);
        // No enterAnimation is set for the action itself here, only the stay action and the
        // panels' fades.
        stayAction = new StayAction(2500, true, 2f, 0.2f, 1f);
        this.isNoZaxis = isNoZaxis;
        setZView(0f);
        firstPanel = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        firstPanel.setEnterAnimation(
                new MoveActionBuilder(1200)
                        .alpha(0f, 1f)
                        .smooth(true)
                        .build());
        secondPanel = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        secondPanel.setEnterAnimation(new MoveActionBuilder(1200).alpha(0f,
                1f).smooth(true).build());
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
        // bitmaps must hold at least two Bitmaps: index 0 for the first panel, index 1 for
        // the second.
        firstPanel.init(((List<Bitmap>) bitmaps).get(0), canvasWidth, canvasHeight);
        firstPanel.setVertex(pos);
        secondPanel.init(((List<Bitmap>) bitmaps).get(1), canvasWidth, canvasHeight);
        // Passes the canvas size, the second bitmap's own width and height, ORIENTATION.BOTTOM and
        // 1f; e.g. a 1080×1920 canvas with a 1080×720 bitmap passes 1080, 1920, 1080, 720.
        secondPanel.adjustScaling(canvasWidth,
                canvasHeight, ((List<Bitmap>) bitmaps).get(1).getWidth(), ((List<Bitmap>) bitmaps).get(1).getHeight(), AnimateInfo.ORIENTATION.BOTTOM, 1f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstPanel.onDestroy();
        secondPanel.onDestroy();
    }
}
