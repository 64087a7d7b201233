/*
 * Builds a fade theme that overlays one page frame of the first bitmap on the base ThemeAction2
 * animation, fading it in over 1200 with easing. init loads the page after the base action, and
 * drawWiget and onDestroy forward to it.
 */
package theme.effect;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.ixtefen.StayAction;

import java.util.List;

/**
 * 图片淡化效果
 */

public class FadeZoomAction extends ThemeAction2 {

    private ActionFrame fadePage;

    public FadeZoomAction(int frame, boolean isNoZaxis, int width, int height) {
        super(frame, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 2, 0.2f, 1f);
        this.isNoZaxis = isNoZaxis;
        fadePage = new ActionFrame(frame, 1200, 2500, 1200, true);
        fadePage.setEnterAnimation(new MoveActionBuilder(1200).setEasing(true).fade(0, 1)
                .build());
    }


    @Override
    public void drawWiget() {
        fadePage.drawFrame();
    }

    @Override
    public void init(Bitmap nextBitmap, Bitmap currentBitmap, List<Bitmap> bitmapList, int width, int height) {
        super.init(nextBitmap, currentBitmap, bitmapList, width, height);
        // bitmapList must hold at least one bitmap, or get(0) throws.
        fadePage.init(bitmapList.get(0), width, height);
        // The page reuses the inherited pos as it stands after super.init.
        fadePage.setVertex(pos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fadePage.onDestroy();
    }
}
