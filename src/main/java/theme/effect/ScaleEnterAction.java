/*
 * Builds a scale-in theme: the base action enters with an eased 1.2 scale while one page frame of
 * the first bitmap fades in over it. init loads that page after the base action, and drawWiget and
 * onDestroy forward to it.
 */
package theme.effect;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.ixtefen.StayAction;

import java.util.List;

public class ScaleEnterAction extends ThemeAction2 {
    private ActionFrame zoomPage;

    public ScaleEnterAction(int frame, boolean isNoZaxis, int width, int height) {
        // Uses the same five-argument constructor and StayAction settings as CrossZoomAction; only
        // the drawn pages differ.
        super(frame, 1200, 2500, 1200, true);
        stayAction = new StayAction(2500, false, 1, 0.2f, 1.2f);
        enterAnimation = new MoveActionBuilder(1200)
                .scale(1.2f, 1.2f)
                .setEasing(true)
                .build();
        this.isNoZaxis = isNoZaxis;
        zoomPage = new ActionFrame(frame, 1200, 2500, 1200, true);
        zoomPage.setEnterAnimation(new MoveActionBuilder(1200)
                .setEasing(true)
                .fade(0, 1)
                .build());
    }


    @Override
    public void drawWiget() {
        zoomPage.drawFrame();
    }

    @Override
    public void init(Bitmap nextBitmap, Bitmap currentBitmap, List<Bitmap> bitmapList, int width, int height) {
        super.init(nextBitmap, currentBitmap, bitmapList, width, height);
        zoomPage.init(bitmapList.get(0), width, height);
        // The page reuses the inherited pos as left by super.init, and init needs at least one
        // bitmap.
        zoomPage.setVertex(pos);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        zoomPage.onDestroy();
    }
}
