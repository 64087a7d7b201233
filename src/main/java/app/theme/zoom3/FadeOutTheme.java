/*
 * Theme action that scales the base layer to 1.2 on exit while an inner frame carrying the first
 * cover bitmap fades in over 1200 ms. Both use z view 0, and the inner frame is drawn after the
 * base.
 */
package app.theme.zoom3;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

import app.ixtefen.StayAction;

public class FadeOutTheme extends ThemeAction2 {
    private ActionFrame innerAction;

    public FadeOutTheme(int mediaIndex, boolean isM, int textureWidth, int textureHeight) {
        super(mediaIndex, 1200, 2500, 1200);
        this.stayAction = new StayAction(
                2500,
                true,
                1f,
                0.2f,
                1f
        );

        outAnimation = new MoveActionBuilder(1200).setScale(1.2f, 1.2f).setFillAfter(true).build();
        this.isNoZaxis = isM;
        setZView(0);
        // Built in the constructor, so it exists before init and drawWiget run.
        innerAction = new ActionFrame(mediaIndex, 1200, 2500, 1200, true);
        innerAction.setEnterAnimation(new MoveActionBuilder(1200).setAlpha(0f, 1f).setFillAfter(true).build());
        innerAction.setZView(0);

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
        // Reuses the inherited pos after super.init instead of scaling from the bitmap size as
        // FlipTheme does; coverBitmapList must hold an element 0.
        innerAction.setVertex(pos);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        innerAction.onDestroy();
    }
}
