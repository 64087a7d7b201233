/*
 * Theme action that assigns no enterAnimation or outAnimation to the base layer, only a stay
 * action whose third value is 2 where the other zoom3 themes use 1. An inner frame with the first
 * cover bitmap enters over 1200 ms from start y 1 with a 0.01, 1 scale at depth 0. That frame is
 * drawn after the base and freed after it.
 */
package app.theme.zoom3;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

import app.ixtefen.StayAction;

public class ZoomPulseTheme extends ThemeAction2 {

    private ActionFrame innerAction;

    public ZoomPulseTheme(int mediaIndex, boolean isM, int textureWidth, int textureHeight) {
        super(mediaIndex, 1200, 2500, 1200);
        this.stayAction = new StayAction(
                2500,
                true,
                2f,
                0.2f,
                1f
        );

        this.isNoZaxis = isM;
        setZView(0);
        innerAction = new ActionFrame(mediaIndex, 1200, 2500, 1200, true);
        innerAction.setZView(0);
        innerAction.setEnterAnimation(new MoveActionBuilder(1200).setStartX(0).setStartY(1f).setFillAfter(true).setDepth(0).setScale(0.01f, 1).build());

    }

    @Override
    public void drawWiget() {
        super.drawWiget();
        innerAction.drawFrame();
    }

    @Override
    public void init(Bitmap coverBitmap, Bitmap bitmap, List coverBitmapList, int textureWidth, int textureHeight) {
        super.init(coverBitmap, bitmap, coverBitmapList, textureWidth, textureHeight);
        innerAction.init((Bitmap) coverBitmapList.get(0), textureWidth, textureHeight);
        Bitmap b = (Bitmap) coverBitmapList.get(0);
        // Scaling 0, 1, 1.2, 1.2 is the same as ZoomInTheme except that the second value is 1
        // instead of 0.8.
        innerAction.adjustScaling(textureWidth, textureHeight, b.getWidth(), b.getHeight(),
                0, 1f, 1.2f, 1.2f);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        innerAction.onDestroy();
    }
}
