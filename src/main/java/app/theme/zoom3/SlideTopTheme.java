/*
 * Theme action that scales the base layer to 1.2 on entry and draws only an inner frame holding
 * the first cover bitmap. The frame enters with a 1200 ms top-oriented translate and fades out
 * over 1200 ms. Its construction matches FlipTheme; only the adjustScaling values in init differ.
 */
package app.theme.zoom3;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import app.ixtefen.StayAction;

public class SlideTopTheme extends ThemeAction2 {
    private ActionFrame innerAction;

    public SlideTopTheme(int mediaIndex, boolean isM, int textureWidth, int textureHeight) {
        super(mediaIndex, 1200, 2500, 1200);
        this.stayAction = new StayAction(
                2500,
                false,
                1f,
                0.2f,
                1.2f
        );

        enterAnimation = new MoveActionBuilder(1200).setScale(1.2f, 1.2f).setFillAfter(true).build();
        this.isNoZaxis = isM;
        setZView(0);
        innerAction = new ActionFrame(mediaIndex, 1200, 0, 1200, true);
        innerAction.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setFillAfter(true).setOrientation(AnimateInfo.ORIENTATION.TOP).buildTranslate(0.0f, 1f, 0f, 0)));
        innerAction.setOutAnimation(new MoveActionBuilder(1200).setAlpha(1f, 0f).setFillAfter(true).build());

    }

    @Override
    public void drawWiget() {
        innerAction.drawFrame();
    }

    @Override
    public void init(Bitmap coverBitmap, Bitmap bitmap, List coverBitmapList, int textureWidth, int textureHeight) {
        super.init(coverBitmap, bitmap, coverBitmapList, textureWidth, textureHeight);
        innerAction.init((Bitmap) coverBitmapList.get(0), textureWidth, textureHeight);
        Bitmap b = (Bitmap) coverBitmapList.get(0);
        // Scaling is 0, 0.7, 2.0, 2.0 against FlipTheme's 0, 0.8, 1.2, 1.2, and element 0 of
        // coverBitmapList must exist.
        innerAction.adjustScaling(textureWidth, textureHeight, b.getWidth(), b.getHeight(),
                0, 0.7f, 2.0f, 2.0f);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        innerAction.onDestroy();
    }
}
