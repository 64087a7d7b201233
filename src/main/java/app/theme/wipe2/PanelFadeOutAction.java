/*
 * Draws the inherited image with two overlay panels: the first fades in, the second enters through
 * an EnterMoveAction with a top orientation and translate, then fades out. Both panels receive 0
 * as their third timing argument, while the parent gets 3000 and its stay action 2500. init places
 * the first panel on the inherited pos vertices and sizes the second from its bitmap with
 * adjustScaling; it must run before drawWiget, which draws the parent then the panels.
 */
package app.theme.wipe2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.ixtefen.StayAction;

import java.util.List;

public class PanelFadeOutAction extends ThemeAction2 {

    private ActionFrame firstPanel;
    private ActionFrame secondPanel;

    public PanelFadeOutAction(int totalTime, boolean isNoZaxis, int canvasWidth, int canvasHeight) {
        super(totalTime, 1200, 3000, 1200);
        stayAction = new StayAction(2500, true, 2f, 0.2f, 1f);
        this.isNoZaxis = isNoZaxis;
        firstPanel = new ActionFrame(totalTime, 1200, 0, 1200, true);
        firstPanel.setEnterAnimation(
                new MoveActionBuilder(1200)
                        .smooth(true)
                        .alpha(0f, 1f)
                        .build());
        secondPanel = new ActionFrame(totalTime, 1200, 0, 1200, true);
        secondPanel.setEnterAnimation(
                new EnterMoveAction(new MoveActionBuilder(1200)
                        .smooth(true)
                        .orientation(AnimateInfo.ORIENTATION.TOP)
                        .translate(0f, 1f, 0f, 0f)
                )
        );
        // Only the second panel has an out animation, fading alpha from 1 to 0 over 1200.
        secondPanel.setOutAnimation(new MoveActionBuilder(1200).alpha(1f, 0f)
                .smooth(true).build());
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
        firstPanel.init((Bitmap) bitmaps.get(0), canvasWidth, canvasHeight);
        firstPanel.setVertex(pos);

        float initScaleY = 4;
        float initScaleX;
        // Both branches give 4, so orientation does not change initScaleX here.
        if (canvasWidth < canvasHeight) {
            // 高视频
            initScaleX = 4;
        } else {
            // 宽视频
            initScaleX = 4;
        }
        // The second bitmap's own width and height feed the scaling; e.g. a 1080×1920 canvas and
        // an 800×600 bitmap pass 1080, 1920, 800, 600 before the fixed values.
        secondPanel.init((Bitmap) bitmaps.get(1), canvasWidth, canvasHeight);
        // Passes an offset of 0, a y value of 0.8, and 4 for both initScaleX and initScaleY.
        secondPanel.adjustScaling(canvasWidth, canvasHeight, ((Bitmap) bitmaps.get(1)).getWidth()
                , ((Bitmap) bitmaps.get(1)).getHeight(), 0f,
                0.8f, initScaleX, initScaleY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstPanel.onDestroy();
        secondPanel.onDestroy();
    }
}
