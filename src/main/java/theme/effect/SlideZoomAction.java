/*
 * Builds a slide-and-zoom theme over the base ThemeAction2 animation, which enters with an eased
 * 1.2 scale. A strip page made from the first bitmap slides in with a bottom-oriented move, and a
 * zoom page made from the second bitmap fades in. Both are loaded in init, drawn strip first, and
 * freed after the base action.
 */
package theme.effect;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.ixtefen.StayAction;

import java.util.List;

public class SlideZoomAction extends ThemeAction2 {

    private ActionFrame slidePage, zoomPage;

    public SlideZoomAction(int frame, boolean isNoZaxis, int width, int height) {
        super(frame, 1200, 2500, 1200);
        stayAction = new StayAction(2500, false, 1, 0.2f, 1.2f);
        enterAnimation = new MoveActionBuilder(1200)
                .scale(1.2f, 1.2f)
                .setEasing(true)
                .setDepth(0)
                .build();
        this.isNoZaxis = isNoZaxis;
        slidePage = new ActionFrame(frame, 1200, 2500, 1200, true);
        // The strip's move is wrapped in EnterMoveAction, unlike the fade, which is built
        // directly.
        slidePage.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200)
                .setEasing(true)
                .setOrientation(AnimateInfo.ORIENTATION.BOTTOM)
                .translate(0, 1, 0, 0)
        ));

        zoomPage = new ActionFrame(frame, 1200, 2500, 1200, true);
        zoomPage.setEnterAnimation(new MoveActionBuilder(1200).setEasing(true).fade(0, 1)
                .build());
    }


    @Override
    public void drawWiget() {
        slidePage.drawFrame();
        zoomPage.drawFrame();
    }

    @Override
    public void init(Bitmap nextBitmap, Bitmap currentBitmap, List<Bitmap> bitmapList, int width, int height) {
        super.init(nextBitmap, currentBitmap, bitmapList, width, height);
        // Needs at least two bitmaps, since the zoom page reads bitmapList.get(1).
        slidePage.init(bitmapList.get(0), width, height);
        // Four x,y corners spanning the full x range -1 to 1 and y from 0.7 to 1.
        slidePage.setVertex(new float[]{
                -1, 1,
                -1, 0.7f,
                1, 1,
                1, 0.7f
        });
        // Portrait canvases get factor 5 and all others get 4; e.g. 720x1280 gives 5, while
        // 1280x720 or a square gives 4.
        float scalea = (width < height) ? 5 : 4;
        zoomPage.init(bitmapList.get(1), width, height);
        zoomPage.adjustScaling(width, height, bitmapList.get(1).getWidth(), bitmapList.get(1).getHeight(), 0, 0.85f, scalea, scalea);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        slidePage.onDestroy();
        zoomPage.onDestroy();
    }
}
