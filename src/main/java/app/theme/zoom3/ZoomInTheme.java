/*
 * Theme action whose base layer scales to 1.2 with depth 0 on entry. Over the same 1200 ms an
 * inner frame with the first cover bitmap enters from start y 0.8 with a 0.01, 1 scale, also at
 * depth 0. The inner frame is drawn after the base layer, scaled like FlipTheme's, and freed after
 * it.
 */
package app.theme.zoom3;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

import app.ixtefen.StayAction;

public class ZoomInTheme extends ThemeAction2 {
    private ActionFrame innerAction;

    public ZoomInTheme(int mediaIndex, boolean isM, int textureWidth, int textureHeight) {
        super(mediaIndex, 1200, 2500, 1200);
        this.stayAction = new StayAction(
                2500,
                false,
                1f,
                0.2f,
                1.2f
        );

        enterAnimation = new MoveActionBuilder(1200).setScale(1.2f, 1.2f).setFillAfter(true).setDepth(0).build();
        this.isNoZaxis = isM;
        setZView(0);
        // Uses the same 1200, 2500, 1200 timing as the base, unlike FlipTheme's inner frame, which
        // passes 0 in the middle.
        innerAction = new ActionFrame(mediaIndex, 1200, 2500, 1200, true);
        innerAction.setZView(0);
        innerAction.setEnterAnimation(new MoveActionBuilder(1200).setStartX(0).setStartY(0.8f).setFillAfter(true).setDepth(0).setScale(0.01f, 1).build());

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
        innerAction.adjustScaling(textureWidth, textureHeight, b.getWidth(), b.getHeight(),
                0, 0.8f, 1.2f, 1.2f);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        innerAction.onDestroy();
    }
}
