/*
 * Two-layer picture effect that puts its repeating 1.1 scale on the out animation, where
 * EnterZoomAction puts it on the enter one. Layers are created in initWidget, which must run
 * before init, drawWiget or onDestroy. init gives the first two bitmaps to the layers and anchors
 * and scales the second by orientation against half the long side. drawWiget draws the first layer
 * and then the second.
 */
package transition.effects;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

public class ZoomOutAction extends ThemeAction2 {
    private ActionFrame firstLayer;
    private ActionFrame secondLayer;

    public ZoomOutAction(int totalTime, boolean openStayAnime) {
        super(totalTime, 1200, 2500, 1200);
        // Unlike EnterZoomAction, the stay animation passes true and ends at 1.0.
        stayAction = new StayAction(2500, true,
                1.0f, 0.1f, 1.0f);
        outAnimation = new MoveActionBuilder(1200).scale(1.1f, 1.1f).setRepeat(true).build();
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
        // Anchor: landscape (0.82, 0.8), square (0.76, 0.8), portrait (0.76, 0.85).
        float centerX = 0.76f;
        float centerY = 0.8f;
        if (width >= height) {
            if (width == height) {
                centerY = 0.8f;
            } else {
                centerY = 0.8f;
                centerX = 0.82f;
            }
        } else {
            centerY = 0.85f;
        }

        // Scale is 8 by 4 in landscape, 4.5 by 8.5 in portrait and 5 by 5 when square.
        float scaleX = 8;
        float scaleY = 4;

        if (width < height) {
            scaleX = 4.5f;
            scaleY = 8.5f;
        } else if (width == height) {
            scaleX = 5;
            scaleY = 5;
        }

        // For example, 1920x1080 gives content of 960x1080.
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
        firstLayer = new ActionFrame(totalTime, 1200, 2500,
                1200, true);
        firstLayer.setZView(0.0f);

        secondLayer = new ActionFrame(totalTime, 1200, 2500,
                1200, true);
        // Only the second layer has an enter move, a repeating 1200 slide of (0, 1).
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
