/*
 * Two-layer picture effect in which the whole action scales to 1.1 through a repeating 1200 enter
 * animation, with 0 as the parent's last timing value. The layers are built in initWidget rather
 * than the constructor. initWidget must therefore run before init, drawWiget or onDestroy, since
 * each of them uses the layers. init gives the first two bitmaps to the layers and sizes the
 * second by orientation.
 */
package transition.effects;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

public class ScaleSlideAction extends ThemeAction2 {

    private ActionFrame firstLayer;
    private ActionFrame secondLayer;

    public ScaleSlideAction(int totalTime, boolean openStayAnime) {
        super(totalTime, 1200, 2500, 0);
        stayAction = new StayAction(2500, false,
                1.0f, 0.1f, 1.1f);
        enterAnimation = new MoveActionBuilder(1200).scale(1.1f, 1.1f).setRepeat(true).build();
        this.isNoZaxis = openStayAnime;
        this.setZView(0.0f);
    }

    @Override
    public void drawWiget() {
        firstLayer.drawFrame();
        secondLayer.drawFrame();
    }

    @Override
    public void init(Bitmap thumbBitmap, Bitmap myBgBitmap, List bitmapList, int width, int height) {
        super.init(thumbBitmap, myBgBitmap, bitmapList, width, height);
        firstLayer.init((Bitmap) bitmapList.get(0), width, height);
        firstLayer.setVertex(this.pos);
        secondLayer.init((Bitmap) bitmapList.get(1), width, height);
        // Anchor: landscape (0.8, -0.9), square (0.1, -0.9), portrait (0.1, -0.95).
        float centerX = 0.1f;
        float centerY = -0.9f;
        if (width >= height) {
            if (width == height) {
                centerY = -0.9f;
            } else {
                centerX = 0.8f;
                centerY = -0.9f;
            }
        } else {
            centerY = -0.95f;
        }

        // Scale is 6 by 3 in landscape, 3 by 6 in portrait and 3 by 3 when square.
        float scaleX = 6;
        float scaleY = 3;

        if (width < height) {
            scaleX = 3.0f;
            scaleY = 6.0f;
        } else if (width == height) {
            scaleX = 3;
            scaleY = 3;
        }

        // For example, 2000x1000 gives content of 1000x1000.
        int contentWidth = width, contentHeight = height;
        if (width >= height) {
            if (width == height) {
            } else {
                contentWidth /= 2;
            }
        } else {
            contentHeight /= 2;
        }
        secondLayer.adjustScaling(contentWidth, contentHeight,
                ((Bitmap) bitmapList.get(1)).getWidth(), ((Bitmap) bitmapList.get(1)).getHeight(),
                centerX, centerY, scaleX, scaleY);
    }

    @Override
    public void initWidget() {
        // The layers use 1200 as their last timing value even though the parent was given 0.
        firstLayer = new ActionFrame(totalTime, 1200, 2500,
                1200, true);
        firstLayer.setZView(0.0f);

        secondLayer = new ActionFrame(totalTime, 1200, 2500,
                1200, true);
        // Only the second layer slides, by (0, 1).
        secondLayer.setEnterAnimation(new MoveActionBuilder(1200)
                .setRepeat(true).
                        setDelay(0.0f).
                        setTranslation(0.0f, 1.0f).build());
        secondLayer.setZView(0.0f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstLayer.onDestroy();
        secondLayer.onDestroy();
    }
}
