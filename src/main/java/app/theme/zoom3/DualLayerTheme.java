/*
 * Theme action that scales the base layer to 1.2 on entry and draws two frames from the first
 * cover bitmap, each fading in over 500 ms, the right one after a 500 ms delay. initWidget creates
 * both frames, init loads and scales them, drawWiget draws left then right, and onDestroy frees
 * them after the base. init and drawWiget need initWidget to have run first.
 */
package app.theme.zoom3;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

import app.ixtefen.StayAction;

public class DualLayerTheme extends ThemeAction2 {
    private ActionFrame leftAction;
    private ActionFrame rightAction;

    public DualLayerTheme(int mediaIndex, boolean isM, int textureWidth, int textureHeight) {
        // The 2500 middle value matches the StayAction length below.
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

    }

    @Override
    public void initWidget() {
        leftAction = new ActionFrame(totalTime, 500, 0, 1200, true);
        leftAction.setEnterAnimation(new MoveActionBuilder(500).setAlpha(0f, 1f).setFillAfter(true).build());

        rightAction = new ActionFrame(totalTime, 1000, 0, 1200, true);
        rightAction.setEnterAnimation(new MoveActionBuilder(500).setDelay(500).setAlpha(0f, 1f).setFillAfter(true).build());

    }

    @Override
    public void drawWiget() {
        leftAction.drawFrame();
        rightAction.drawFrame();
    }

    @Override
    public void init(Bitmap coverBitmap, Bitmap bitmap, List coverBitmapList, int textureWidth, int textureHeight) {
        super.init(coverBitmap, bitmap, coverBitmapList, textureWidth, textureHeight);
        // This is the second adjustScaling value for the left frame: a 720x1280 texture gives 0.7,
        // while landscape or square textures give 0.8.
        float f = textureWidth < textureHeight ? 0.7f : 0.8f;
        // Both frames read element 0, so coverBitmapList must hold at least one bitmap.
        leftAction.init((Bitmap) coverBitmapList.get(0), textureWidth, textureHeight);
        Bitmap b = (Bitmap) coverBitmapList.get(0);
        leftAction.adjustScaling(textureWidth, textureHeight, b.getWidth(), b.getHeight(),
                0, f, 1.2f, 1.2f);

        rightAction.init((Bitmap) coverBitmapList.get(0), textureWidth, textureHeight);
        Bitmap b1 = (Bitmap) coverBitmapList.get(0);
        rightAction.adjustScaling(textureWidth, textureHeight, b1.getWidth(), b1.getHeight(),
                0.8f, -0.8f, 2.0f, 2.0f);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        leftAction.onDestroy();
        rightAction.onDestroy();
    }
}
